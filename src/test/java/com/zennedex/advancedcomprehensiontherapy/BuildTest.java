/*
 * Robolectric tests of the Build exercise. Most tests open a PlayActivity on the Trial level, tap
 * keyboard words, sentence slots and the Check, Next and Previous buttons, and then compare what
 * the slots and keyboard show with the scores and trial number the BuildGameplayPresenter reports.
 * The UI helpers work together: session() opens the screen, texts() and slot() read the word
 * TextViews that PlayScreen.words collects under a layout, and idle() moves the main looper on so
 * that delayed steps run before the next assertion. Two tests skip the UI. One sets preferences
 * and asks BuildSessionFormer for a trial count, and the other feeds BuildChecker slot maps built
 * by sentence().
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.BuildChecker;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.BuildGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.BuildSessionFormer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;


import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.key;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.sounds;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner runs these tests on the JVM with Android shadows, which is what lets
 * shadowOf inspect the main looper and the sounds played.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @After
    public void closeApp() {
        // As an @After method this runs after every test, whether it passed or failed, so this
        // teardown is never skipped.
        Start.end();
    }

    /**
     * The three Trial sentences: a word placed and sent back, a right Check, a wrong Check, Next
     * over a checked trial, Next before Check with the tip's Check, and the results dialog.
     */
    @Test
    public void buildSession() throws Exception {
        PlayActivity play = session();
        BuildGameplayPresenter game = (BuildGameplayPresenter) play.getGameplayPresenter();
        // The Trial level gives three sentences, which the rest of this test walks through in
        // turn.
        assertEquals(3, game.getTrialCount());
        SubsamplingScaleImageView picture = play.findViewById(R.id.image_target);
        // This polls up to 100 times with 50 ms sleeps, about 5 seconds in all, and idles the
        // looper on each pass so the decoded result can be delivered on the main thread.
        for (int i = 0; i < 100 && !picture.isImageLoaded(); i++) {
            Thread.sleep(50); // the picture is decoded off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picture.isImageLoaded());

        // "The dog| sleeps." with the three extra words.
        List<String> keys = texts(play, R.id.keyboard);
        // The list is sorted so the assertion does not depend on the order in which the keyboard
        // lays out its buttons.
        Collections.sort(keys);
        assertEquals(Arrays.asList("The", "bone", "cat", "dog", "runs", "sleeps"), keys);
        // A tapped word goes into the first empty slot, whatever its place in the sentence, so
        // "dog" lands in slot 0 here.
        key(play, "dog");
        assertEquals(Arrays.asList("dog", "", ""), texts(play, R.id.sentence));
        // texts() keeps only visible keyboard buttons, so a placed word no longer appears among
        // them.
        assertFalse(texts(play, R.id.keyboard).contains("dog"));
        // Tapping a slot that holds a placed, unchecked word empties it and shows the word's
        // button again.
        slot(play, 0).performClick();
        assertEquals(Arrays.asList("", "", ""), texts(play, R.id.sentence));
        assertTrue(texts(play, R.id.keyboard).contains("dog"));
        key(play, "The");
        key(play, "dog");
        key(play, "sleeps");
        // The words were tapped in the right order, so this Check counts one right answer, plays
        // the correct sound and hides the Check button.
        play.findViewById(R.id.checkButton).performClick();
        assertEquals(1, game.getScoreRight());
        assertTrue(game.isAnswered());
        assertTrue(shadowOf(sounds(play)).wasResourcePlayed(R.raw.correct));
        assertEquals(View.INVISIBLE, play.findViewById(R.id.checkButton).getVisibility());
        slot(play, 1).performClick(); // fixed
        assertEquals(Arrays.asList("The", "dog", "sleeps"), texts(play, R.id.sentence));
        // No Next is pressed, yet the trial number below is 1, so a right answer moves on by
        // itself within these three seconds of looper time.
        idle();

        // "The boy| kicks the ball.": the wrong words go back, the right ones stay fixed.
        assertEquals(1, game.getCurrentTrialNumber());
        // Tapping in this order puts "boy" in slot 0 and "The" in slot 1, the two words swapped,
        // while slots 2 to 4 are right.
        for (String word : new String[]{"boy", "The", "kicks", "the", "ball"}) {
            key(play, word);
        }
        play.findViewById(R.id.checkButton).performClick();
        assertEquals(1, game.getScoreWrong());
        assertTrue(shadowOf(sounds(play)).wasResourcePlayed(R.raw.incorrect));
        // Only the wrong slots 0 and 1 are emptied; the three checked-right words stay where they
        // are.
        assertEquals(Arrays.asList("", "", "kicks", "the", "ball"), texts(play, R.id.sentence));
        assertTrue(texts(play, R.id.keyboard).containsAll(Arrays.asList("boy", "The")));
        // Slot 2 was checked right, so tapping it leaves "kicks" in place.
        slot(play, 2).performClick();
        assertEquals("kicks", texts(play, R.id.sentence).get(2));
        idle();
        // After a wrong Check the trial does not move on by itself; Next takes it to trial 2.
        play.findViewById(R.id.next_trial_button).performClick();
        idle();

        // "The man| is washing the car.": Next before Check shows the tip, whose Check checks.
        assertEquals(2, game.getCurrentTrialNumber());
        key(play, "The");
        key(play, "man");
        // Next is pressed before any Check has been made on this trial.
        play.findViewById(R.id.next_trial_button).performClick();
        idle();
        // The trial is still 2: Next does not leave an unchecked trial but opens the overlay
        // instead.
        assertEquals(2, game.getCurrentTrialNumber());
        ViewGroup overlay = play.findViewById(R.id.overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tipCheck(overlay).performClick();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // The half-built sentence counts as wrong, raising the wrong score from 1 to 2.
        assertEquals(2, game.getScoreWrong());
        // The sentence has six slots. After the Check only "The" and "man" remain, so the four
        // empty slots were counted as wrong.
        assertEquals(Arrays.asList("The", "man", "", "", "", ""), texts(play, R.id.sentence));

        for (String word : new String[]{"is", "washing", "the", "car"}) {
            key(play, word);
        }
        play.findViewById(R.id.checkButton).performClick();
        idle();
        // The last trial is complete, so the results dialog appears.
        assertTrue(PlayScreen.resultsShown(play));
        // Each trial scores once: trial 3 was already counted wrong through the tip, so its later
        // right Check leaves the right score at 1.
        assertEquals(1, game.getScoreRight());
        assertEquals(2, game.getScoreWrong());
    }

    /** Past twice the Trial level's three sentences, in either order, the level is gone round again. */
    @Test
    public void trialCountBeyondTwiceTheLevelGoesRoundItAgain() throws Exception {
        Activity home = Start.launch();
        DaoSession db = PlayScreen.db(home);
        // Only levels whose names contain "Trial" are selected, and each row is saved back so
        // BuildSessionFormer reads the new flags.
        for (LevelNamesBuild level : db.getLevelNamesBuildDao().loadAll()) {
            level.setSelected(level.getName().contains("Trial"));
            db.getLevelNamesBuildDao().update(level);
        }
        // The check is repeated for both values of the presentation order preference.
        for (String order : new String[]{"0", "1"}) {
            // The requested count of 10 is more than twice the three Trial sentences, which is 6.
            PreferenceManager.getDefaultSharedPreferences(home).edit().putString("ct_number_trial_build", "10")
                    .putString("ct_presentation_order", order).commit();
            // The former returns the full 10 in both orders, so it reuses the level's sentences
            // beyond the first two passes.
            assertEquals(10, new BuildSessionFormer(home).getSessionsTrials());
        }
    }

    /**
     * Previous to a half-built sentence brings back its checked (fixed) words; a pause brings back
     * the placed ones too; a right Check after that pause is kept when the trial is left.
     */
    @Test
    public void halfBuiltSentenceIsRestored() throws Exception {
        PlayActivity play = session();
        BuildGameplayPresenter game = (BuildGameplayPresenter) play.getGameplayPresenter();
        // "dog" and "The" land swapped in slots 0 and 1, while "sleeps" is right in slot 2.
        key(play, "dog");
        key(play, "The");
        key(play, "sleeps");
        // Only slot 2 passes this Check, so "sleeps" becomes fixed and the other two words go back
        // to the keyboard.
        play.findViewById(R.id.checkButton).performClick();
        idle();
        key(play, "The"); // placed, not checked
        // Next moves on even though a placed but unchecked word is still in the sentence.
        play.findViewById(R.id.next_trial_button).performClick();
        idle();
        assertEquals(1, game.getCurrentTrialNumber());

        play.findViewById(R.id.prev_trial_button).performClick();
        idle();
        assertEquals(0, game.getCurrentTrialNumber());
        // Coming back shows only the checked word; the unchecked "The" that was placed before
        // leaving is not restored.
        assertEquals(Arrays.asList("", "", "sleeps"), texts(play, R.id.sentence));
        assertFalse(texts(play, R.id.keyboard).contains("sleeps"));
        assertTrue(texts(play, R.id.keyboard).containsAll(Arrays.asList("The", "dog")));
        slot(play, 2).performClick(); // fixed
        assertEquals("sleeps", texts(play, R.id.sentence).get(2));

        key(play, "The");
        // A pause and resume are driven through the activity controller so the screen has to
        // rebuild the trial from what it saved.
        Start.controller(play).pause().resume();
        idle();
        // After the pause the placed "The" is back in slot 0 and its keyboard button is hidden
        // again.
        assertEquals(Arrays.asList("The", "", "sleeps"), texts(play, R.id.sentence));
        assertFalse(texts(play, R.id.keyboard).contains("The"));
        slot(play, 0).performClick(); // placed: goes back
        assertEquals(Arrays.asList("", "", "sleeps"), texts(play, R.id.sentence));
        assertTrue(texts(play, R.id.keyboard).contains("The"));

        // These words complete the sentence correctly, so this Check is right.
        key(play, "The");
        key(play, "dog");
        play.findViewById(R.id.checkButton).performClick();
        idle();
        // The right answer after the pause still advances the trial by itself.
        assertEquals(1, game.getCurrentTrialNumber());
        play.findViewById(R.id.prev_trial_button).performClick();
        idle();
        // Back on trial 0 the whole right sentence is shown and Check stays hidden, as it is for
        // an answered trial.
        assertEquals(Arrays.asList("The", "dog", "sleeps"), texts(play, R.id.sentence));
        assertEquals(View.INVISIBLE, play.findViewById(R.id.checkButton).getVisibility());
    }

    @Test
    public void buildCheckerComparesSlotByWordIgnoringCase() {
        // The BuildLevel holds "The dog| sleeps." as the sentence and "cat", "runs" and "bone" as
        // the extra words; its other arguments do not affect these checks.
        BuildChecker checker = new BuildChecker(new BuildLevel(1L, "The dog| sleeps.", "dog_sleeping.png",
                "cat", "runs", "bone", true, 1, 1L));

        // Each slot is compared with its word while ignoring case, so "the", "DOG" and "Sleeps"
        // all match.
        assertTrue(checker.check(sentence("the", "DOG", "Sleeps")));
        assertTrue(checker.isRightAnswer());
        assertTrue(checker.getWrongWords().isEmpty());

        // An extra word in a slot is wrong there only; a missing word is wrong too.
        assertFalse(checker.check(sentence("The", "cat", "sleeps")));
        // getWrongWords lists the indexes of the wrong slots; here only slot 1, which holds "cat"
        // instead of "dog".
        assertEquals(Collections.singletonList(1), checker.getWrongWords());
        TreeMap<Integer, String> twoWords = sentence("The", "dog");
        assertFalse(checker.check(twoWords));
        // A map with no entry for slot 2 makes slot 2 wrong, even though slots 0 and 1 match.
        assertEquals(Collections.singletonList(2), checker.getWrongWords());

        // A wrong word in one slot, the others right.
        assertFalse(checker.check(sentence("The", "dog", "runs")));
        assertEquals(Collections.singletonList(2), checker.getWrongWords());
    }

    /**
     * This builds a map from slot index to word, counting from 0 in argument order, which is the
     * shape BuildChecker.check takes.
     */
    private static TreeMap<Integer, String> sentence(String... words) {
        TreeMap<Integer, String> slots = new TreeMap<>();
        for (int i = 0; i < words.length; i++) {
            slots.put(i, words[i]);
        }
        return slots;
    }

    private static PlayActivity session() throws Exception {
        // The Build button on the launched home screen opens the play screen through
        // Sessions.play.
        PlayActivity play = (PlayActivity) Sessions.play(Start.launch(), R.id.button_build);
        play.findViewById(R.id.overlay).performClick(); // the help shown on first use
        // This lets delayed UI work after closing the overlay finish before the test starts
        // tapping.
        idle();
        return play;
    }

    /** The visible word buttons of the keyboard, or the slots of the sentence ("" when empty). */
    private static List<String> texts(Activity play, int layoutId) {
        List<String> texts = new ArrayList<>();
        // PlayScreen.words fills the new list with the TextViews found under the given layout.
        for (TextView word : words(play.findViewById(layoutId), new ArrayList<TextView>())) {
            // Sentence slots are kept even when hidden or empty so that list positions match slot
            // indexes; keyboard buttons are kept only while visible.
            if (layoutId == R.id.sentence || word.getVisibility() == View.VISIBLE) {
                texts.add(word.getText().toString());
            }
        }
        return texts;
    }

    private static View slot(Activity play, int position) {
        // Position counts from 0 among the sentence's TextViews, the same order texts() reports.
        return words(play.findViewById(R.id.sentence), new ArrayList<TextView>()).get(position);
    }

    /** The tip's Check: the clickable view the help overlay lays over the Check button. */
    private static View tipCheck(ViewGroup overlay) {
        View found = null;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View child = overlay.getChildAt(i);
            // The exact class test skips View subclasses such as TextView and ImageView; if
            // several plain Views have click listeners, the last one wins.
            if (child.getClass() == View.class && child.hasOnClickListeners()) {
                found = child;
            }
        }
        // If no such view exists, the test fails here instead of with a null pointer on click.
        assertNotNull(found);
        return found;
    }

    private static void idle() {
        // Idling for three seconds of looper time runs every task posted with a delay up to then,
        // such as the automatic move to the next trial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
