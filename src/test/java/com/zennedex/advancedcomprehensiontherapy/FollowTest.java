/*
 * Robolectric tests of the Follow exercise. The session tests choose a presentation mode on the
 * home screen, open a PlayActivity on the Trial level's directions, tap picture cells in the image
 * grid, and then check fading, underlining, step counters and the scores the
 * FollowGameplayPresenter reports. The helpers work together: cell() finds a grid cell by the
 * picture name stored as its image tag, answer() taps a trial's targets in the order it asks, and
 * idle() moves the main looper on so that delayed steps run. The remaining tests skip the UI. They
 * build FollowTrial objects with trial() and level() and check TargetOrderChecker,
 * ConditionalChecker and LiteTrialGenerator directly, the last one against an in-memory database.
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLiteLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.ImageState;
import com.zennedex.advancedcomprehensiontherapy.model.database.session.SessionUtils;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.FollowGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker.ConditionalChecker;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker.TargetOrderChecker;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator.LiteTrialGenerator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.db;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner gives these tests shadowed Android classes, so shadowOf can drive the
 * looper and read drawable resource ids.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @After
    public void closeApp() {
        // As an @After method this runs after each test, including ones that fail.
        Start.end();
    }

    /**
     * Both mode, the nine Trial directions: a wrong picture, the hint, two and three ordered
     * answers with their step counters, a temporal order tapped the wrong way, the condition's own
     * picture tapped before the answer, and
     * the results dialog at the end.
     */
    @Test
    public void followSessionInBothMode() throws Exception {
        PlayActivity play = session(R.id.mode_both);
        FollowGameplayPresenter game = (FollowGameplayPresenter) play.getGameplayPresenter();
        // The Trial level in Both mode gives nine directions, which this test walks through one by
        // one.
        assertEquals(9, game.getTrialCount());

        FollowTrial trial = (FollowTrial) game.getCurrentTrial();
        assertEquals("Touch the |fish|.", trial.getDescription());
        // The first foil is a wrong picture, so this tap is the trial's first wrong answer.
        cell(play, trial.getTargetFoils().get(0)).performClick();
        idle();
        // A wrong, non-target picture is faded to alpha 0.35, within a tolerance of 0.01.
        assertEquals(0.35f, cell(play, trial.getTargetFoils().get(0)).getAlpha(), 0.01f);
        assertEquals("1", ((TextView) play.findViewById(R.id.tv_incorrect_score)).getText().toString());
        // After the wrong tap the direction's marked word "fish" is the only underlined text in
        // the task.
        assertUnderlined(play, "fish");
        // The Both hint fades every picture but the target, and records them as faded.
        play.findViewById(R.id.play_hint_button).performClick();
        for (String foil : trial.getTargetFoils()) {
            assertEquals(foil, 0.35f, cell(play, foil).getAlpha(), 0.01f);
        }
        // These are the image states saved for trial 1 of the session: every picture except the
        // target is recorded as clicked.
        for (ImageState image : SessionUtils.getImageInfosForTrial(1, db(play))) {
            assertEquals(image.getFilename(), !image.getTarget(), image.getClicked());
        }
        // answer() taps the target, ending the first trial.
        answer(play, trial);
        idle();

        List<String> types = new ArrayList<>();
        // Trials 1 to 8 are counted from 0, so this loop covers the eight directions that follow
        // the first.
        for (int n = 1; n < 9; n++) {
            assertEquals(n, game.getCurrentTrialNumber());
            trial = (FollowTrial) game.getCurrentTrial();
            types.add(trial.getType());
            // Only the temporal direction at trial 4 gets a wrong-order tap; the temporal
            // direction at trial 6 is answered directly.
            if (trial.getType().equals(FollowTrial.TYPE_TEMPORAL) && n == 4) {
                // "Touch the car after the bottle": the car first is wrong, and a target never fades.
                assertEquals("Touch the |car| after the |bottle|.", trial.getDescription());
                // Picture 0 is the car, but the order puts the bottle first, so tapping the car
                // now is wrong.
                cell(play, trial.getTargetPictures().get(0)).performClick();
                idle();
                assertEquals(1f, cell(play, trial.getTargetPictures().get(0)).getAlpha(), 0.01f);
                // The wrong counter moves from 1 to 2.
                assertEquals("2", ((TextView) play.findViewById(R.id.tv_incorrect_score)).getText().toString());
            }
            if (trial.getType().equals(FollowTrial.TYPE_CONDITIONAL)) {
                // The picture the condition is about is not the answer; being named, it does not fade.
                cell(play, trial.getTargetPictures().get(0)).performClick();
                idle();
                // The trial stays the same after the wrong tap.
                assertEquals(n, game.getCurrentTrialNumber());
                assertEquals(1f, cell(play, trial.getTargetPictures().get(0)).getAlpha(), 0.01f);
                // This is the third wrong tap in the session.
                assertEquals("3", ((TextView) play.findViewById(R.id.tv_incorrect_score)).getText().toString());
            }
            answer(play, trial);
            if (trial.getAnswers() > 1) {
                // Each answer shows its step, in the order asked.
                int[] order = trial.getTargetsOrder();
                int[] steps = {R.drawable.ic_step_one, R.drawable.ic_step_two, R.drawable.ic_step_three};
                for (int k = 0; k < order.length; k++) {
                    ImageView counter = cell(play, trial.getTargetPictures().get(k)).findViewById(R.id.counter);
                    assertEquals(View.VISIBLE, counter.getVisibility());
                    // The step badge comes from the step index: with order {1, 0}, picture 0 shows
                    // ic_step_two and picture 1 shows ic_step_one.
                    assertEquals(steps[order[k]], shadowOf(counter.getDrawable()).getCreatedFromResId());
                }
            }
            // The three seconds let the answered trial move on before the next pass reads the
            // trial number.
            idle();
        }
        // These are the types of the directions at trials 1 to 8; the first, a basic one, was
        // checked before the loop.
        assertEquals(Arrays.asList("basic", "basic", "basic", "temporal", "basic", "temporal", "basic", "conditional"), types);

        assertTrue(PlayScreen.resultsShown(play));
        assertEquals(6, game.getScoreRight());
        // Trials 0, 4 and 8 each had a wrong tap and count as wrong, so 9 − 3 = 6 trials are
        // right.
        assertEquals(3, game.getScoreWrong());
    }

    /** Read mode: a wrong tap after the hint has spoken the direction reveals the hint text. */
    @Test
    public void readModeWrongTapAfterHintRevealsHintText() throws Exception {
        // The same session flow runs here in Read mode.
        PlayActivity play = session(R.id.mode_read);
        FollowGameplayPresenter game = (FollowGameplayPresenter) play.getGameplayPresenter();
        FollowTrial trial = (FollowTrial) game.getCurrentTrial();

        play.findViewById(R.id.play_hint_button).performClick();
        // In Read mode the hint speaks the direction but does not show the hint text yet.
        assertFalse(game.isHintTextVisible());
        // A wrong tap made after the hint is what reveals the text.
        cell(play, trial.getTargetFoils().get(0)).performClick();
        idle();

        assertTrue(game.isHintTextVisible());
        // The visible hint text is also stored in session 1's saved info.
        assertTrue(SessionUtils.getSessionInfo(1, db(play)).getHintTextVisible());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_hint_repeat_slowly).getVisibility());
        // The direction is shown without its "|" marks, and "fish" is underlined again.
        assertEquals("Touch the fish.", ((TextView) play.findViewById(R.id.tv_trial_task)).getText().toString());
        assertUnderlined(play, "fish");
    }

    /** Next, as soon as a wrong tap lets it, keeps the next direction's text when that tap's highlight falls due. */
    @Test
    public void highlightDueAfterNextLeavesTheNextDirectionAlone() throws Exception {
        PlayActivity play = session(R.id.mode_both);
        FollowTrial trial = (FollowTrial) play.getGameplayPresenter().getCurrentTrial();
        // This wrong tap sets up a highlight of the direction that is not due yet.
        cell(play, trial.getTargetFoils().get(0)).performClick();
        // Only 210 ms of looper time pass, so Next is pressed before the tap's highlight has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(210));
        play.findViewById(R.id.next_trial_button).performClick();
        // The full three seconds let the pending highlight run after the trial has already
        // changed.
        idle();
        String next = ((FollowTrial) play.getGameplayPresenter().getCurrentTrial()).getDescription().replace("|", "");
        // The task view must show the next direction's plain text, not the earlier trial's text.
        assertEquals(next, ((TextView) play.findViewById(R.id.tv_trial_task)).getText().toString());
    }

    @Test
    public void targetOrderCheckerFollowsTheOrderAsked() {
        // "Touch the car after the bottle": order 1|0.
        FollowTrial trial = trial("temporal", 2, "1|0", "car-red.png", "bottle-blue.png");
        TargetOrderChecker checker = new TargetOrderChecker(trial);
        // Tapping the car first is wrong, yet as a target it does not fade.
        assertFalse(checker.check("car-red.png"));
        assertFalse(checker.isNeedFade());
        // A picture that is not a target fades when tapped.
        assertFalse(checker.check("fish-red.png"));
        assertTrue(checker.isNeedFade());
        assertFalse(checker.isTrialEnded());

        // The bottle is step 0, so this tap is right and one target is done.
        assertTrue(checker.check("bottle-blue.png"));
        assertEquals(1, checker.targetNumber());
        assertFalse(checker.isTrialEnded());
        // The same picture tapped twice does not count as the second step.
        assertFalse("the bottle again is not the car", checker.check("bottle-blue.png"));
        assertEquals(1, checker.targetNumber());
        // The car completes both steps, and the trial ends.
        assertTrue(checker.check("car-red.png"));
        assertEquals(2, checker.targetNumber());
        assertTrue(checker.isTrialEnded());
    }

    @Test
    public void conditionalCheckerWantsThePictureTheConditionPoints() {
        // "If the feather is orange, touch the notebook. If not, touch the car."
        FollowTrial trial = trial("conditional", 1, "0", "feather-orange.png", "notebook-orange.png", "car-blue.png");
        trial.setCondition(true);
        ConditionalChecker checker = new ConditionalChecker(trial);
        // The condition's own picture is wrong but does not fade.
        assertFalse(checker.check("feather-orange.png"));
        assertFalse(checker.isNeedFade());
        // With the condition true, the car is the other branch's answer; it is wrong here and does
        // fade.
        assertFalse(checker.check("car-blue.png"));
        assertTrue(checker.isNeedFade());
        assertFalse(checker.check("fish-red.png"));
        assertTrue(checker.isNeedFade());
        // The notebook is picture 1, the right answer when the condition is true, so the trial
        // ends.
        assertTrue(checker.check("notebook-orange.png"));
        assertTrue(checker.isTrialEnded());

        // Flipping the condition on the same checker changes the right answer, so the checker
        // reads the condition on each check.
        trial.setCondition(false);
        assertFalse(checker.check("notebook-orange.png"));
        assertTrue(checker.check("car-blue.png"));
    }

    /** The lite generator fills each [..] with the values of its level's follow_lite_targets row. */
    @Test
    public void placeholdersAreFilledFromTheLiteTargets() {
        // A null database name makes SQLiteOpenHelper open an in-memory database, so each run
        // starts with empty tables.
        DaoSession dao = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null)
                .getWritableDatabase()).newSession();
        // The lite targets row for the level supplies the words used below: circle, red, large,
        // solid, shirt and green.
        dao.getFollowLiteLevelDao().insert(new FollowLiteLevel(null, 1L, 1, 2,
                "circle", "red", "large", "solid", "shirt", "green", null, null, null, null, null, null));
        // Each row's instruction holds [..] placeholders that the generator must fill.
        ArrayList<FollowLevel> rows = new ArrayList<>(Arrays.asList(
                level("basic", "Touch the [size|color|name]."),
                level("temporal", "Before you touch the [color1|name1], touch the [color2|name2]."),
                level("conditional", "If the [name1] is [color], touch the [name2]. If not, touch the [name3].")));

        // The generator is asked for three trials, one for each level row.
        List<FollowTrial> trials = new LiteTrialGenerator(rows, dao, RuntimeEnvironment.getApplication()).getTrials(3);

        // [size|color|name] becomes "large red circle", with each filled word followed by a "|"
        // mark.
        assertEquals("Touch the |large| red| circle|.", trials.get(0).getDescription());
        // The words filled into one placeholder are kept together as one target array.
        assertArrayEquals(new String[]{"large", "red", "circle"}, trials.get(0).getTargets().get(0));
        assertEquals("Before you touch the |red| circle|, touch the |green| shirt|.", trials.get(1).getDescription());
        // Target names join each target's words with spaces.
        assertEquals(Arrays.asList("red circle", "green shirt"), trials.get(1).getTargetNames());

        FollowTrial conditional = trials.get(2);
        // The targets follow the placeholders in order: name1, color, name2 and name3.
        String first = conditional.getTargets().get(0)[0];
        String color = conditional.getTargets().get(1)[0];
        String third = conditional.getTargets().get(3)[0];
        // name2 is filled with "circle", while name1 and name3 are other names that differ from
        // circle and from each other.
        assertEquals("circle", conditional.getTargets().get(2)[0]);
        assertNotEquals("circle", first);
        assertNotEquals("circle", third);
        assertNotEquals(first, third);
        assertEquals("If the |" + first + "| is |" + color + "|, touch the |circle|. If not, touch the |" + third + "|.",
                conditional.getDescription());
        // The generator sets the condition to true for this conditional trial.
        assertTrue(conditional.getCondition());
    }

    private static PlayActivity session(int modeId) throws Exception {
        Activity home = Start.launch();
        ((RadioGroup) home.findViewById(R.id.follow_mode_switcher)).check(modeId);
        PlayActivity play = (PlayActivity) Sessions.play(home, R.id.button_follow);
        // This dismisses the help overlay shown the first time the screen is used.
        play.findViewById(R.id.overlay).performClick(); // the help shown on first use
        idle();
        return play;
    }

    /** Taps the targets in the order the direction asks (the conditional: the picture it points to). */
    private static void answer(Activity play, FollowTrial trial) {
        if (trial.getType().equals(FollowTrial.TYPE_CONDITIONAL)) {
            // A conditional trial takes one tap: picture 1 if the condition holds, picture 2 if
            // not.
            cell(play, trial.getTargetPictures().get(trial.getCondition() ? 1 : 2)).performClick();
            return;
        }
        // For each step, the inner loop finds the picture with that step, so order {1, 0} taps
        // picture 1 and then picture 0.
        int[] order = trial.getTargetsOrder();
        for (int step = 0; step < order.length; step++) {
            for (int k = 0; k < order.length; k++) {
                if (order[k] == step) {
                    cell(play, trial.getTargetPictures().get(k)).performClick();
                    // The 500 ms pause between taps lets each tap be handled before the next one.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
            }
        }
    }

    private static View cell(Activity play, String picture) {
        ViewGroup grid = play.findViewById(R.id.images_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells are matched by the picture name stored as the tag of their image view.
            if (picture.equals(grid.getChildAt(i).findViewById(R.id.image).getTag())) {
                return grid.getChildAt(i);
            }
        }
        // An unknown picture fails the test with its name.
        throw new AssertionError("no picture " + picture);
    }

    private static void assertUnderlined(Activity play, String words) {
        Spanned task = (Spanned) ((TextView) play.findViewById(R.id.tv_trial_task)).getText();
        // The task text must carry exactly one underline span, and it must cover just the given
        // words.
        UnderlineSpan[] spans = task.getSpans(0, task.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        assertEquals(words, task.subSequence(task.getSpanStart(spans[0]), task.getSpanEnd(spans[0])).toString());
    }

    private static FollowTrial trial(String type, int answers, String order, String... pictures) {
        // The type, the number of answers and the order string come from the arguments; the other
        // FollowLevel fields are the same for every checker test.
        FollowTrial trial = new FollowTrial(new FollowLevel(1L, type, answers, 4, "all", "", order, 2, false, true, 1, 1L));
        // The given pictures become the trial's target pictures, in the given order.
        trial.setTargetPictures(new ArrayList<>(Arrays.asList(pictures)));
        return trial;
    }

    private static FollowLevel level(String type, String instruction) {
        // Each generator row asks for one answer with order "0"; only the type and instruction
        // vary.
        return new FollowLevel(null, type, 1, 4, "all", instruction, "0", 2, false, true, 1, 1L);
    }

    private static void idle() {
        // Three seconds of looper time run every task posted with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
