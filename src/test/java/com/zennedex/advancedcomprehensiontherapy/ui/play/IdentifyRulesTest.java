/*
 * Checks the rules of an Identify session under Robolectric: which trials the session former picks
 * from the selected levels and the trial count setting, how many pictures each trial shows, and
 * how hints and wrong answers are scored. The setup launches the home activity and takes its
 * database. The helpers then rewrite level selection and shared preferences before a former or
 * presenter is built, so each reads the values just committed. Presenters are driven directly
 * through check, hintClicked and goToNextTrial, and results are read both from the presenter and
 * from the CurrentSession and SessionInfo rows.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.zennedex.advancedcomprehensiontherapy.PlayScreen;
import com.zennedex.advancedcomprehensiontherapy.Start;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.CurrentSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.IdentifyGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.IdentifySessionFormer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules an Identify session rests on: which trials it holds, the field size, the scores. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyRulesTest {

    /**
     * Context for the former, the presenter and the default shared preferences; it is relaunched
     * before each test.
     */
    private Activity home;
    private DaoSession db;
    /**
     * Set only by startGame and left null in tests that use just the former; the teardown destroys
     * whichever presenter it holds last.
     */
    private IdentifyGameplayPresenter game;

    @Before
    public void importData() throws Exception {
        home = Start.launch();
        db = PlayScreen.db(home);
    }

    @After
    public void leaveTheBus() {
        if (game != null) {
            // Only the last presenter is destroyed here, so a test that starts a second one must
            // destroy the first itself, as the field size test does.
            game.onDestroy();
        }
    }

    /** Selects the Trial level (the lite one) or every level, and sets the trial count setting. */
    private void select(boolean allLevels, String trialCount) {
        // Every level row is rewritten, so a level selected by an earlier call is cleared unless
        // it matches again.
        for (LevelNamesIdentify level : db.getLevelNamesIdentifyDao().loadAll()) {
            level.setSelected(allLevels || level.getName().contains("Trial"));
            db.getLevelNamesIdentifyDao().update(level);
        }
        // commit writes synchronously, so the former or presenter created next already sees the
        // new count; "0" leaves the count to the selected levels, which gives 3 trials for the
        // Trial level and 9 for all levels.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("ct_number_trials_identify", trialCount).commit();
    }

    /**
     * Gives one picture per SessionInfo row in load order, found through the row's trial id in the
     * IdentifyLevel table.
     */
    private List<String> sessionTargets() {
        List<String> targets = new ArrayList<>();
        for (SessionInfo info : db.getSessionInfoDao().loadAll()) {
            targets.add(db.getIdentifyLevelDao().load(info.getTrialId()).getPicture());
        }
        return targets;
    }

    private void startGame() {
        game = new IdentifyGameplayPresenter(home);
        game.onCreate(null);
        game.onResume();
    }

    /**
     * Removes the current target from a copy of the shown pictures and returns the first one left,
     * which is a wrong answer; it needs at least two pictures on the field.
     */
    private String foil() {
        List<String> images = new ArrayList<>(game.getTrialImages());
        images.remove(((IdentifyLevel) game.getCurrentTrial()).getPicture());
        return images.get(0);
    }

    @Test
    public void formerTakesTheSelectedLevelsInOrderAndTheTrialCount() {
        select(false, "0");
        assertEquals(3, new IdentifySessionFormer(home).getSessionsTrials());
        assertEquals(Arrays.asList("cat.png", "boy_running.png", "ball_under_table.png"), sessionTargets());

        select(true, "0");
        assertEquals(9, new IdentifySessionFormer(home).getSessionsTrials());
        assertEquals(Arrays.asList("cat.png", "boy_running.png", "ball_under_table.png",
                "cat.png", "bus.png", "boy_running.png", "girl_reading.png",
                "ball_under_table.png", "box_on_chair.png"), sessionTargets());

        // Four trials from a level of three wrap back to its first trial, cat.png.
        select(false, "4");
        assertEquals(4, new IdentifySessionFormer(home).getSessionsTrials());
        assertEquals(Arrays.asList("cat.png", "boy_running.png", "ball_under_table.png", "cat.png"),
                sessionTargets());

        // Past twice the level's three trials, in either order, the level is gone round again.
        for (String order : new String[]{"0", "1"}) {
            select(false, "10");
            PreferenceManager.getDefaultSharedPreferences(home).edit().putString("ct_presentation_order", order).commit();
            assertEquals(10, new IdentifySessionFormer(home).getSessionsTrials());
            // Drops the DAO session's cached entities so the rows are loaded afresh from the
            // database for the assertion.
            db.clear();
            // Index 8 is the ninth of ten trials, which is the third trial of the third pass over
            // the level.
            assertEquals("ball_under_table.png", sessionTargets().get(8));
        }
    }

    /**
     * The field size setting holds for every trial; on auto (0) three first answers right grow the
     * field and three misses (a hint first is one) shrink it, within 2..4.
     */
    @Test
    public void fieldSizeFollowsTheSettingOrStepsAfterThreeInARowWithinTwoToFour() throws Exception {
        // Sixteen trials over all levels, one for each answer in the sequence below.
        select(true, "16");
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("ct_field_size", "3").commit();
        startGame();
        for (int trial = 0; trial < 4; trial++) {
            assertEquals(3, game.getTrialImages().size());
            game.check(foil());
            game.goToNextTrial();
        }
        // Destroyed before startGame replaces the field, because the teardown sees only the second
        // presenter.
        game.onDestroy();

        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("ct_field_size", "0").commit();
        startGame();
        // '+' picks the target first, '-' picks a foil, and 'h' takes the hint and then picks a
        // foil; the spaces only group the answers in threes and are stripped below.
        String answers = "+++ -h- --- --- +++ +";
        List<Integer> sizes = new ArrayList<>();
        for (char answer : answers.replace(" ", "").toCharArray()) {
            sizes.add(game.getTrialImages().size());
            if (answer == 'h') {
                game.hintClicked(false);
            }
            game.check(answer == '+' ? ((IdentifyLevel) game.getCurrentTrial()).getPicture() : foil());
            // The sixteenth answer is the last one, so there is no move past it.
            if (sizes.size() < 16) {
                game.goToNextTrial();
            }
        }
        // Auto mode starts at 4: +++ keeps 4 at the top; -h- drops it to 3 from the seventh trial;
        // --- drops it to 2 from the tenth; a further --- stays at 2, the floor; +++ raises it to
        // 3 for the sixteenth trial.
        assertEquals(Arrays.asList(4, 4, 4, 4, 4, 4, 3, 3, 3, 2, 2, 2, 2, 2, 2, 3), sizes);
    }

    /** Try again after three misses starts at 4 pictures again, as the session's report records. */
    @Test
    public void tryAgainStartsTheAutoFieldSizeAfresh() throws Exception {
        select(false, "0");
        startGame();
        for (int trial = 0; trial < 3; trial++) {
            game.check(foil());
            if (trial < 2) {
                game.goToNextTrial();
            }
        }
        // Started after three misses that would have shrunk the field to 3; no move follows the
        // third trial, because it is the session's last.
        game.startNewSession();
        List<Integer> sizes = new ArrayList<>();
        for (int trial = 0; trial < 3; trial++) {
            sizes.add(game.getTrialImages().size());
            game.check(foil());
            if (trial < 2) {
                game.goToNextTrial();
            }
        }
        assertEquals(Arrays.asList(4, 4, 4), sizes);
        // Every SessionInfo row left in the table must record 4 images.
        for (SessionInfo info : db.getSessionInfoDao().loadAll()) {
            assertEquals(4, (int) info.getImagesCount());
        }
    }

    @Test
    public void wrongAnswerOrHintFirstScoresTheTrialWrong() throws Exception {
        select(false, "0");
        startGame();
        String target = ((IdentifyLevel) game.getCurrentTrial()).getPicture();
        // check returns false for a foil and true for the target; the miss comes first, so this
        // trial is scored wrong.
        assertFalse(game.check(foil()));
        assertTrue(game.check(target));
        game.goToNextTrial();
        // A hint before any answer on trial 2 scores it wrong, even though the answer is right.
        game.hintClicked(false);
        game.check(((IdentifyLevel) game.getCurrentTrial()).getPicture());
        game.goToNextTrial();
        game.check(((IdentifyLevel) game.getCurrentTrial()).getPicture());
        // A hint after the right answer leaves trial 3 scored right, which gives 1 right and 2
        // wrong.
        game.hintClicked(false);

        assertEquals(1, game.getScoreRight());
        assertEquals(2, game.getScoreWrong());
        CurrentSession session = db.getCurrentSessionDao().loadAll().get(0);
        assertEquals(1, (int) session.getRightScore());
        assertEquals(2, (int) session.getWrongScore());
        List<SessionInfo> trials = db.getSessionInfoDao().loadAll();
        assertEquals(1, trials.get(0).getWrongAnswers());
        assertFalse(trials.get(0).getHintClicked());
        assertTrue(trials.get(1).getHintClicked());
        assertEquals(0, trials.get(1).getWrongAnswers());
    }
}
