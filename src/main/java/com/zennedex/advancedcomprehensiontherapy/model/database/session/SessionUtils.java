/*
 * Static helpers that keep one therapy session's progress in a greenDAO database. startNewSession
 * wipes the six tables and inserts a fresh CurrentSession row, whose id later calls pass as
 * sessionId or currentSessionId. Per-trial SessionInfo rows carry answered, correct, hint and
 * wrong-answer state, ImageState rows record a trial's pictures and clicks, and WordsInfo rows
 * track keyboard words placed into a sentence. Most methods load a row by id, change fields and
 * write it back, so that row must already exist. The value trial helpers take as sessionId is both
 * the SessionInfo key and the SessionId stored on ImageState and WordsInfo rows.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.session;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.CurrentSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTarget;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTrialInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.ImageState;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.ImageStateDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfoDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.WordsInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.WordsInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import timber.log.Timber;

public class SessionUtils {
    private static final String TAG = "SessionUtils";

    /**
     * Every table is cleared before the insert so only the new session's rows remain. The return
     * value is the key greenDAO assigns on insert. Counters start at zero so later increments add
     * to known values, and start is wall-clock milliseconds.
     */
    public static long startNewSession(DaoSession daoSession){
        daoSession.getSessionInfoDao().deleteAll();
        daoSession.getImageStateDao().deleteAll();
        daoSession.getFollowTrialInfoDao().deleteAll();
        daoSession.getFollowTargetDao().deleteAll();
        daoSession.getWordsInfoDao().deleteAll();
        daoSession.getCurrentSessionDao().deleteAll();

        CurrentSession session = new CurrentSession();
        session.setStart(System.currentTimeMillis());
        session.setActiveTime(0L);
        session.setHintRightScore(0);
        session.setRightScore(0);
        session.setWrongScore(0);
        session.setRepeatScore(0);
        return daoSession.getCurrentSessionDao().insert(session);
    }

    /**
     * Adds timeElapsed to the stored active time rather than replacing it, so it can be called
     * once per active stretch; e.g. a stored 30000 plus 12000 gives 42000.
     */
    public static void saveActiveTime(DaoSession daoSession, long sessionId, long timeElapsed){
        Timber.d("saveActiveTime() called with: daoSession = [" + daoSession + "], sessionId = [" + sessionId + "], timeElapsed = [" + timeElapsed + "]");
        CurrentSession session = daoSession.getCurrentSessionDao().load(sessionId);
        session.setActiveTime(session.getActiveTime()+timeElapsed);
        daoSession.getCurrentSessionDao().update(session);
    }

    /**
     * Uses the same accumulation as saveActiveTime so the final stretch is counted, then stamps
     * the stop time in milliseconds.
     */
    public static void saveSessionEnd(DaoSession daoSession, long sessionId, long timeElapsed){
        CurrentSession session = daoSession.getCurrentSessionDao().load(sessionId);
        session.setActiveTime(session.getActiveTime()+timeElapsed);
        session.setStop(System.currentTimeMillis());
        daoSession.getCurrentSessionDao().update(session);
    }

    /**
     * Right and wrong scores are overwritten with the caller's totals, while the hint count only
     * grows, by one per call with afterHint true; e.g. a stored 2 becomes 3.
     */
    public static void saveSessionScore(DaoSession daoSession, long sessionId, int rightScore, int wrongScore, boolean afterHint){
        CurrentSession session = daoSession.getCurrentSessionDao().load(sessionId);
        session.setRightScore(rightScore);
        session.setWrongScore(wrongScore);
        if (afterHint){
            session.setHintRightScore(session.getHintRightScore()+1);
        }
        daoSession.getCurrentSessionDao().update(session);
    }

    /**
     * Same as the five-argument form but leaves the hint count untouched.
     */
    public static void saveSessionScore(DaoSession daoSession, long sessionId, int rightScore, int wrongScore){
        CurrentSession session = daoSession.getCurrentSessionDao().load(sessionId);
        session.setRightScore(rightScore);
        session.setWrongScore(wrongScore);
        daoSession.getCurrentSessionDao().update(session);
    }

    public static void increaseSessionRepeat(DaoSession daoSession, long sessionId, long trialId){
        // The trial's row is loaded by trialId and the session's by sessionId; both must exist.
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(trialId);
        // The flag goes on the trial row while the repeat counter grows on the session row; both
        // rows are written back.
        sessionInfo.setRepeatRequested(true);
        CurrentSession session = daoSession.getCurrentSessionDao().load(sessionId);
        session.setRepeatScore(session.getRepeatScore()+1);
        daoSession.getSessionInfoDao().update(sessionInfo);
        daoSession.getCurrentSessionDao().update(session);
    }

    /**
     * Queries the TrialId column rather than the primary key; unique() gives the single matching
     * row, or null when no row has that trial id.
     */
    public static SessionInfo getSessionForTrialId(long trialId, DaoSession daoSession){
        return daoSession.getSessionInfoDao().queryBuilder()
                .where(SessionInfoDao.Properties.TrialId.eq(trialId))
                .unique();
    }

    /**
     * The caller fills the entity; its key must match an existing row for update to find it.
     */
    public static void updateSessionNewTrial(SessionInfo sessionInfo, DaoSession daoSession){
        daoSession.getSessionInfoDao().update(sessionInfo);
    }

    /**
     * Opening a hint also marks the trial answered; the row is written through the DaoSession's
     * generic update, which picks the DAO by the entity's class.
     */
    public static void updateSessionHintClicked(long sessionId, boolean isTextVisible, DaoSession daoSession){
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(sessionId);
        sessionInfo.setAnswered(true);
        sessionInfo.setHintClicked(true);
        sessionInfo.setHintTextVisible(isTextVisible);
        daoSession.update(sessionInfo);
    }

    /**
     * Leaves answered and correct untouched and records the click position twice: on the picture's
     * ImageState row and as nextAnswer on the FollowTrialInfo row reached through the
     * SessionInfo's trial id, so all three rows must exist.
     */
    public static void updateSessionCorrectAnswer(long sessionId, String picture, int index, DaoSession daoSession){
        updateImageClicked(sessionId, picture, index, daoSession);
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(sessionId);
        FollowTrialInfo trialInfo = daoSession.getFollowTrialInfoDao().load(sessionInfo.getTrialId());
        trialInfo.setNextAnswer(index);
        daoSession.getFollowTrialInfoDao().update(trialInfo);
    }

    /**
     * Marks the trial answered and correct, and adds one to the session's hint-right count only
     * when afterHint; the session row is written even when nothing changed.
     */
    public static void updateSessionCorrectTrial(long sessionId, long currentSessionId, boolean afterHint, DaoSession daoSession){
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(sessionId);
        sessionInfo.setAnswered(true);
        sessionInfo.setCorrect(true);
        daoSession.update(sessionInfo);
        CurrentSession session = daoSession.getCurrentSessionDao().load(currentSessionId);
        if (afterHint){
            session.setHintRightScore(session.getHintRightScore()+1);
        }
        daoSession.getCurrentSessionDao().update(session);
    }

    /**
     * Stores the trial as answered and correct first, then marks the picture's ImageState row
     * clicked.
     */
    public static void updateSessionCorrectAnswer(long sessionId, String picture, boolean result, DaoSession daoSession){
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(sessionId);
        sessionInfo.setAnswered(true);
        sessionInfo.setCorrect(true);
        daoSession.update(sessionInfo);
        updateImageClicked(sessionId, picture, daoSession);
    }

    /**
     * Defaults needFoil to true, so the clicked picture is also marked.
     */
    public static void updateSessionIncorrectAnswer(long sessionId, String picture, DaoSession daoSession){
        updateSessionIncorrectAnswer(sessionId, picture, true, daoSession);
    }

    /**
     * Each wrong answer adds one to the trial's count and turns on task text highlighting; the
     * picture is marked clicked only when needFoil, so a wrong try can be recorded without a
     * picture.
     */
    public static void updateSessionIncorrectAnswer(long sessionId, String picture, boolean needFoil, DaoSession daoSession){
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(sessionId);
        sessionInfo.setAnswered(true);
        sessionInfo.setWrongAnswers(sessionInfo.getWrongAnswers()+1);
        sessionInfo.setTaskTextHighlighted(true);
        daoSession.update(sessionInfo);
        if (needFoil){
            updateImageClicked(sessionId, picture, daoSession);
        }
    }

    public static void updateSessionCheck(long sessionId, boolean result, DaoSession daoSession){
        SessionInfo sessionInfo = daoSession.getSessionInfoDao().load(sessionId);
        sessionInfo.setAnswered(true);
        sessionInfo.setCorrect(result);
        // A wrong check is counted as a wrong answer, so a sentence put right later is not
        // reported as right at the first try.
        if (!result) sessionInfo.setWrongAnswers(sessionInfo.getWrongAnswers()+1);
        daoSession.update(sessionInfo);
    }

    /**
     * Loads every image row of the trial and flags those whose filename is in images; names
     * matching no row are ignored, and all loaded rows are written back in one transaction,
     * changed or not.
     */
    public static void updateWrongImagesFoiled(long id, List<String> images, DaoSession daoSession){
        QueryBuilder<ImageState> queryImage = daoSession.getImageStateDao().queryBuilder()
                .where(ImageStateDao.Properties.SessionId.eq(id));
        ArrayList<ImageState> trialImages = (ArrayList<ImageState>)queryImage.list();
        for (ImageState image : trialImages){
            if (images.contains(image.getFilename())){
                image.setClicked(true);
            }
        }
        daoSession.getImageStateDao().updateInTx(trialImages);
    }

    public static SessionInfo getSessionInfo(long id, DaoSession daoSession){
        return daoSession.getSessionInfoDao().load(id);
    }

    /**
     * unique() expects at most one image row per trial and filename, and that row must exist.
     */
    public static void updateImageClicked(long sessionId, String picture, DaoSession daoSession){
        QueryBuilder<ImageState> queryImage = daoSession.getImageStateDao().queryBuilder()
                .where(ImageStateDao.Properties.SessionId.eq(sessionId), ImageStateDao.Properties.Filename.eq(picture));
        ImageState image = queryImage.unique();
        image.setClicked(true);
        daoSession.getImageStateDao().update(image);
    }

    /**
     * Same lookup as the three-argument form, and the click position is also stored on the row.
     */
    public static void updateImageClicked(long sessionId, String picture, int index, DaoSession daoSession){
        QueryBuilder<ImageState> queryImage = daoSession.getImageStateDao().queryBuilder()
                .where(ImageStateDao.Properties.SessionId.eq(sessionId), ImageStateDao.Properties.Filename.eq(picture));
        ImageState image = queryImage.unique();
        image.setClicked(true);
        image.setIndex(index);
        daoSession.getImageStateDao().update(image);
    }

    /**
     * Returns the same object passed to insert so the caller holds the stored entity.
     */
    public static ImageState addImageInfo(String filename, int position, boolean target, long sessionId, DaoSession daoSession){
        ImageState imageState = new ImageState();
        imageState.setFilename(filename);
        imageState.setPosition(position);
        imageState.setTarget(target);
        imageState.setSessionId(sessionId);
        daoSession.getImageStateDao().insert(imageState);
        return imageState;
    }

    /**
     * No order is set on the query, so rows come back in whatever order the database returns.
     */
    public static ArrayList<ImageState> getImageInfosForTrial(long id, DaoSession daoSession){
        QueryBuilder<ImageState> queryImages = daoSession.getImageStateDao().queryBuilder()
                .where(ImageStateDao.Properties.SessionId.eq(id));
        return (ArrayList<ImageState>)queryImages.list();
    }

    /**
     * Filenames follow the order of getImageInfosForTrial; an id with no rows gives an empty list.
     */
    public static ArrayList<String> getImagesForTrial(long id, DaoSession daoSession){
        ArrayList<String> images = new ArrayList<>();
        ArrayList<ImageState> imageStates = getImageInfosForTrial(id, daoSession);
        for (ImageState imageInfo : imageStates){
            images.add(imageInfo.getFilename());
        }
        return images;
    }

    /**
     * Each word is stored with its index in keyboardWords, so duplicate words become separate
     * rows; all rows go in one transaction, and an empty list inserts nothing.
     */
    public static void addWordInfos(long sessionId, ArrayList<String> keyboardWords, DaoSession daoSession){
        ArrayList<WordsInfo> words = new ArrayList<>();
        for (int i=0; i<keyboardWords.size(); i++){
            WordsInfo word = new WordsInfo(keyboardWords.get(i), i, sessionId);
            words.add(word);
        }
        daoSession.getWordsInfoDao().insertInTx(words);
    }

    public static List<WordsInfo> getWordInfos(long sessionId, DaoSession daoSession){
        QueryBuilder<WordsInfo> queryWords = daoSession.getWordsInfoDao().queryBuilder()
                .where(WordsInfoDao.Properties.SessionId.eq(sessionId));
        return queryWords.list();
    }

    /**
     * Only rows whose position is still negative can be matched, so positions already set are kept
     * and new ones filled in; sentence words with no free row are skipped, and nothing is marked
     * fixed here.
     */
    public static void updateWordsCheck(long sessionId, TreeMap<Integer, String> sentenceWords, DaoSession daoSession){
        List<WordsInfo> words = getWordInfos(sessionId, daoSession);
        for (Integer key : sentenceWords.keySet()){
            WordsInfo wordInfo = findWord(sentenceWords.get(key), words);
            if (wordInfo != null){
                wordInfo.setSentencePosition(key);
            }
        }
        daoSession.getWordsInfoDao().updateInTx(words);
    }

    /**
     * Returns every key of sentenceWords in ascending order, whether or not a word row matched;
     * e.g. {0:"the", 3:"cat"} returns [0, 3].
     */
    public static ArrayList<Integer> updateWordsRight(long sessionId, TreeMap<Integer, String> sentenceWords, DaoSession daoSession){
        List<WordsInfo> words = getWordInfos(sessionId, daoSession);
        ArrayList<Integer> fixedWords = new ArrayList<>();
        // Words missing from the sentence, and words not fixed yet (a pause may have stored their
        // position), lose both their fixed flag and their position first, so findWord finds them
        // again. Fixed words still in it keep their position.
        for (WordsInfo word : words){
            if (!word.getFixed() || !sentenceWords.containsValue(word.getWord())){
                word.setFixed(false);
                word.setSentencePosition(-1);
            }
        }
        // Keys are visited in ascending order, so for a repeated word each key takes the next free
        // row: with two "the" rows and {0:"the", 4:"the"}, key 0 claims the first row, giving it
        // position 0, and key 4 then finds the second.
        for (Integer key : sentenceWords.keySet()){
            fixedWords.add(key);
            WordsInfo wordInfo = findWord(sentenceWords.get(key), words);
            if (wordInfo != null){
                wordInfo.setSentencePosition(key);
                wordInfo.setFixed(true);
            }
        }
        daoSession.getWordsInfoDao().updateInTx(words);
        return fixedWords;
    }

    /**
     * Unfixed words get position -1 so findWord can match them again later; fixed words keep
     * theirs.
     */
    public static void clearNotFixedWords(long sessionId, DaoSession daoSession){
        List<WordsInfo> words = getWordInfos(sessionId, daoSession);
        for (WordsInfo word : words){
            if (!word.getFixed()){
                word.setSentencePosition(-1);
            }
        }
        daoSession.getWordsInfoDao().updateInTx(words);
    }

    /**
     * Returns the first row in list order with this text and a negative position, meaning not yet
     * placed, or null when none is free; word must not be null since equals is called on it.
     */
    public static WordsInfo findWord(String word, List<WordsInfo> wordList){
        for (WordsInfo info : wordList){
            if (word.equals(info.getWord()) && info.getSentencePosition() < 0){
                return info;
            }
        }
        return null;
    }

    /**
     * With equal counts pictures go to targets one by one; otherwise only the first three targets
     * get the first three pictures, which needs at least three of each. All targets are then
     * written in one transaction.
     */
    public static void updateTargetsPictures(ArrayList<FollowTarget> targets, ArrayList<String> pictures, DaoSession daoSession){
        if (targets.size() == pictures.size()){
            for (int i=0; i<targets.size(); i++){
                targets.get(i).setPicture(pictures.get(i));
            }
        }
        else{
            targets.get(0).setPicture(pictures.get(0));
            targets.get(1).setPicture(pictures.get(1));
            targets.get(2).setPicture(pictures.get(2));
        }
        daoSession.getFollowTargetDao().updateInTx(targets);
    }
}
