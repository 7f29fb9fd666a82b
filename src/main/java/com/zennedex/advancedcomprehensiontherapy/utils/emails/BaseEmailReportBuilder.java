/*
 * Builds the subject and plain-text body of a session-results email from the greenDAO database.
 * The constructor loads three things: the single current-session row, every trial row and the
 * subclass's selected levels. getMessageBody then joins localized string resources in a fixed
 * order. Subclasses supply the activity-specific wording, play mode and level lists through the
 * abstract hooks. This class formats times, dates and right/wrong scores, and builds one
 * performance row per level or per trial. The loaded rows sit in protected fields and are not
 * reloaded, so a builder shows the database as it was when constructed.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

import android.content.Context;
import android.text.format.DateFormat;

import com.zennedex.advancedcomprehensiontherapy.AdvancedComprehensionApplication;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.CurrentSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfoDao;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseEmailReportBuilder {
    private static final String TAG = "BaseEmailReportBuilder";
    /**
     * Key of the one CurrentSession row that the report describes.
     */
    private static final long CURRENT_SESSION_ID = 1;

    private boolean isLite = "lite".toLowerCase().contains("lite");
    protected DaoSession mDaoSession;
    protected Context mContext;
    protected String mActivityType;
    protected CurrentSession mCurrentSession;
    /**
     * Every SessionInfo row, loaded once in initData and left for subclasses to read, as the
     * Identify builder does for field sizes.
     */
    protected ArrayList<SessionInfo> mTrialInfos;
    protected StringBuilder mMessageBody;
    /**
     * Levels the subclass reports as selected; the lite performance table reads only the first
     * one.
     */
    protected ArrayList<? extends LevelNameProperties> mLevels;

    /**
     * initData runs after the three fields are set because it queries through mDaoSession. It also
     * calls the subclass's getSelectedLevels before the subclass constructor body has run.
     */
    public BaseEmailReportBuilder(String activityType, DaoSession daoSession, Context context) {
        mActivityType = activityType;
        mDaoSession = daoSession;
        mContext = context;
        initData();
    }

    /**
     * Rebuilds mMessageBody on every call. The stimulus and hint sections get a joining space
     * here. The auditory and activity-specific sections add their own space or return an empty
     * string. The score footer, the per-level table and the closing footer then follow, separated
     * by blank lines.
     */
    public String getMessageBody() {
        mMessageBody = new StringBuilder();
        mMessageBody.append(getSessionSummary());
        mMessageBody.append(" "+getStimulusSummary());
        mMessageBody.append(" "+getHintInfo());
        mMessageBody.append(getAuditoryRepetitionInfo());
        mMessageBody.append(getActivitySpecificInfo());
        mMessageBody.append("\n\n").append(getSummaryFooter()).append("\n\n");
        mMessageBody.append(getSummaryInfo()).append("\n");
        mMessageBody.append(getFooter());
        return mMessageBody.toString();
    }

    public String getSubject() {
        return getString(R.string.email_subject, getAppName(), mActivityType);
    }

    protected String getSessionSummary() {
        return getString(R.string.email_session_summary, getTaskName(),
                getTimeString(mCurrentSession.getStart()), getTimeString(mCurrentSession.getStop()), getActiveTimeString(mCurrentSession.getActiveTime()),
                getDateString(mCurrentSession.getStart()), getAppName());
    }

    protected String getStimulusSummary() {
        return getString(R.string.email_stimulus_summary, getStimulusType(), getScoreSummaryString());
    }

    protected String getHintInfo() {
        return getString(R.string.email_hint_info, getHintType(), getAnsweringMethod(),
                mCurrentSession.getHintRightScore(), getAnswerType());
    }

    /**
     * Left out entirely in read mode. Otherwise it carries its own leading space and passes "item"
     * for a repeat count of exactly 1 and "items" for any other count.
     */
    protected String getAuditoryRepetitionInfo() {
        return getPlayMode() == PrefUtils.MODE_READ ? "" : " " +getString(R.string.email_auditory_info, mCurrentSession.getRepeatScore(),
                mCurrentSession.getRepeatScore() == 1 ? "item" : "items");
    }

    protected abstract String getActivitySpecificInfo();

    protected String getSummaryFooter() {
        return getString(R.string.email_summary_footer, getScoreSummaryString(), mCurrentSession.getHintRightScore());
    }

    protected String getSummaryInfo() {
        StringBuilder table = new StringBuilder();
        for (String row : getLevelsPerformance()) {
            table.append(row).append("\n");
        }
        return table.toString();
    }

    protected String getFooter() {
        return getString(R.string.email_footer, getAppName());
    }

    protected abstract String getTaskName();

    protected abstract String getStimulusType();

    protected abstract String getHintType();

    protected abstract String getAnsweringMethod();

    protected abstract String getAnswerType();

    protected abstract int getPlayMode();

    protected String getAppName() {
        return getString(R.string.app_name_full);
    }

    /**
     * Loads the session, all trials and the selected levels once; later sections read only these
     * fields, except the performance table, which queries trials per level again.
     */
    private void initData() {
        mCurrentSession = mDaoSession.getCurrentSessionDao().load(CURRENT_SESSION_ID);
        mTrialInfos = (ArrayList<SessionInfo>) mDaoSession.getSessionInfoDao().loadAll();
        mLevels = getSelectedLevels();
    }

    /**
     * Wall-clock time as 24-hour "HH:mm" or 12-hour "hh:mm a", following the device setting read
     * from the application instance rather than mContext; Locale.ENGLISH keeps AM/PM markers in
     * English.
     */
    protected String getTimeString(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        SimpleDateFormat simpleDateFormat;
        if (DateFormat.is24HourFormat(AdvancedComprehensionApplication.getInstance())) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Treats the value as a duration. Formatting in GMT stops the local time-zone offset being
     * added, so 3,723,000 ms gives "01:02:03". Because HH is hour of day, durations of 24 hours or
     * more wrap back to 00.
     */
    protected String getActiveTimeString(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Day, full English month name and four-digit year, in the device's default time zone.
     */
    protected String getDateString(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        return dateFormat.format(calendar.getTime());
    }

    protected abstract ArrayList<? extends LevelNameProperties> getAllLevels();

    protected abstract ArrayList<? extends LevelNameProperties> getSelectedLevels();

    protected String getString(int stringId) {
        return mContext.getString(stringId);
    }

    /**
     * Passes the arguments on as format arguments of the string resource.
     */
    protected String getString(int stringId, Object... args) {
        return mContext.getString(stringId, args);
    }

    protected String getScoreSummaryString() {
        return getScoreSummaryString(mCurrentSession.getRightScore(), mCurrentSession.getWrongScore());
    }

    /**
     * Gives "right/total (percent%)" with the percentage truncated, not rounded: 2 right and 1
     * wrong yields "2/3 (66%)". With no answers the float division is 0/0, which is NaN, and the
     * int cast turns NaN into 0, so the result is "0/0 (0%)".
     */
    protected String getScoreSummaryString(int rightScore, int wrongScore) {
        return String.valueOf(rightScore) + "/" + (rightScore+wrongScore) + " ("+(int)(((float)rightScore/((float)rightScore+(float)wrongScore))*100f)+"%)";
    }

    /**
     * The lite path gives one row per trial of the first selected level; the full path gives one
     * row per selected level.
     */
    protected ArrayList<String> getLevelsPerformance() {
        return isLite ? getLevelPerformanceLite() : getLevelPerformanceFull();
    }

    /**
     * Runs one query per selected level and totals its answered trials. A row looks like "3) Name,
     * more: 4/5 (80%) - 1 correct with hint": any "|" in a level name is shown as ",", and the
     * hint suffix is dropped when its count is zero.
     */
    private ArrayList<String> getLevelPerformanceFull() {
        ArrayList<String> levelRows = new ArrayList<>();

        for (LevelNameProperties level : mLevels) {
            QueryBuilder<SessionInfo> queryLevelTrials= mDaoSession.getSessionInfoDao().queryBuilder().where(SessionInfoDao.Properties.LevelId.eq(level.getId()));
            ArrayList<SessionInfo> levelTrials = (ArrayList<SessionInfo>) queryLevelTrials.list();
            TrialScore levelScore = getLevelScore(levelTrials);
            String hintText = levelScore.getRightAfterHint()==0 ? "" : " - " + levelScore.getRightAfterHint() + " correct with hint";
            String levelName = level.getLevelNumber() + ") " + level.getName().replace("|", ",");
            levelRows.add(levelName + ": " + getScoreSummaryString(levelScore.getRight(), levelScore.getWrong())+hintText);
        }
        return levelRows;
    }

    /**
     * Takes the trials of the first selected level, so at least one level must be selected. The
     * n-th trial is labelled with the n-th level from getAllLevels, so that list must hold at
     * least as many entries as there are trials.
     */
    private ArrayList<String> getLevelPerformanceLite() {
        ArrayList<String> levelRows = new ArrayList<>();
        QueryBuilder<SessionInfo> queryLevelTrials = mDaoSession.getSessionInfoDao().queryBuilder().where(SessionInfoDao.Properties.LevelId.eq(mLevels.get(0).getId()));
        ArrayList<SessionInfo> levelTrials = (ArrayList<SessionInfo>) queryLevelTrials.list();

        ArrayList<? extends LevelNameProperties> levels = getAllLevels();
        int levelNumber=0;
        for (SessionInfo trial : levelTrials) {
            TrialScore levelScore = getLevelScore(trial);
            String hintText = levelScore.getRightAfterHint()==0 ? "" : " - " + levelScore.getRightAfterHint() + " correct with hint";
            String levelName = levels.get(levelNumber).getLevelNumber() + ") " + levels.get(levelNumber).getName().replace("|", ",");
            levelRows.add(levelName + ": " + getScoreSummaryString(levelScore.getRight(), levelScore.getWrong())+hintText);
            levelNumber++;
        }
        return levelRows;
    }

    /**
     * Score for one trial. An unanswered trial adds nothing. An answered trial adds one right or
     * one wrong, plus one hinted answer whenever its hint was clicked, correct or not.
     */
    private TrialScore getLevelScore(SessionInfo trial) {
        TrialScore score = new TrialScore();
        if (trial.getAnswered()) {
            score.incrementScore(trial.isCorrect());
            if (trial.getHintClicked()) {
                score.incrementRightAfterHint();
            }
        }
        return score;
    }

    /**
     * Same counting as the single-trial version, summed over the list; an empty list gives
     * all-zero counts.
     */
    protected TrialScore getLevelScore(ArrayList<SessionInfo> trials) {
        TrialScore score = new TrialScore();
        for (SessionInfo trial : trials) {
            if (trial.getAnswered()) {
                score.incrementScore(trial.isCorrect());
                if (trial.getHintClicked()) {
                    score.incrementRightAfterHint();
                }
            }
        }
        return score;
    }
}
