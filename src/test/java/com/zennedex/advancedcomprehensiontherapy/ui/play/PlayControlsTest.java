/*
 * Drives the play screen's in-session controls through real clicks and checks what they leave
 * behind. The checks cover progress text, the previous button's visibility, picture alpha and
 * background, spoken text and speech rate, database rows, the help overlay, the results dialog,
 * and the state saved and restored across recreation and across stop and restart. identifySession
 * and chooseResult are package-visible so that RecordingsTest starts and answers sessions the same
 * way. Each step is followed by idle so that queued delays, speech and the automatic move to the
 * next trial run before the asserts.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.PlayScreen;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.Sessions;
import com.zennedex.advancedcomprehensiontherapy.Start;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.CurrentSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.IdentifyGameplayPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.cell;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.idle;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.scores;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-session controls (J8, J16), run in an Identify session in Listen mode. */
@RunWith(RobolectricTestRunner.class)
public class PlayControlsTest {

    /** From home to trial 1, past the help overlay of a first session. */
    static PlayActivity identifySession() throws Exception {
        // Launches the home screen and opens the Identify session from its button; no mode is
        // chosen here.
        Activity home = Start.launch();
        PlayActivity play = (PlayActivity) Sessions.play(home, R.id.button_identify);
        // Tapping the overlay dismisses it, and the 1000 ms idle lets trial 1 start.
        play.findViewById(R.id.overlay).performClick();
        idle(1000);
        return play;
    }

    static void chooseResult(PlayActivity play, int label) {
        // The option is found by its displayed text, so the string resource is resolved first.
        PlayScreen.chooseResult(play, play.getString(label));
        idle(100);
    }

    @Test
    public void nextAndPreviousMoveBetweenTrialsAndShowTheLeftOneAsItWas() throws Exception {
        PlayActivity play = identifySession();
        // No previous trial exists on trial 1.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.prev_trial_button).getVisibility());
        View foil = cell(play, false);
        // The picture name is kept in the image view's tag, which lets the test find the same
        // picture again after the grid is redrawn.
        String foilPicture = (String) foil.findViewById(R.id.image).getTag();
        foil.performClick();
        idle(2000);
        cell(play, true).performClick();
        // 3000 ms covers the marking and the automatic move to trial 2.
        idle(3000);
        assertEquals("2/3", text(play, R.id.progressText));
        assertEquals(View.VISIBLE, play.findViewById(R.id.prev_trial_button).getVisibility());

        // Going back shows trial 1 as it was left: the missed foil is still faded, the target is
        // green, and the score is unchanged at 0/1.
        play.findViewById(R.id.prev_trial_button).performClick();
        idle(1000);
        assertEquals("1/3", text(play, R.id.progressText));
        assertEquals(View.INVISIBLE, play.findViewById(R.id.prev_trial_button).getVisibility());
        // Looked up by picture rather than by position in the grid.
        assertEquals(0.35f, cellShowing(play, foilPicture).getAlpha(), 0.001f);
        assertEquals(R.drawable.bg_green_round,
                shadowOf(cell(play, true).getBackground()).getCreatedFromResId());
        assertEquals("0/1", scores(play));

        // Next from a past trial returns to trial 2.
        play.findViewById(R.id.next_trial_button).performClick();
        idle(1000);
        assertEquals("2/3", text(play, R.id.progressText));
    }

    @Test
    public void repeatSpeaksTheSentenceAndCountsOnceOnThatTrial() throws Exception {
        PlayActivity play = identifySession();
        // Next on an unanswered trial 1 moves on without scoring, so trial 2's sentence is the one
        // that gets repeated.
        play.findViewById(R.id.next_trial_button).performClick();
        idle(2000);
        TextToSpeech tts = PlayScreen.tts(play);
        shadowOf(tts).clearLastSpokenText();
        play.findViewById(R.id.repeat_button).performClick();
        idle(100);
        assertEquals("The boy is running.", shadowOf(tts).getLastSpokenText());
        shadowOf(tts).clearLastSpokenText();
        play.findViewById(R.id.repeat_slowly_button).performClick();
        // The rate is read by reflection from the engine's params bundle right after the click,
        // before idle lets the speech finish.
        assertEquals("at the slow rate", 1,
                ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
        idle(100);
        assertEquals("The boy is running.", shadowOf(tts).getLastSpokenText());

        DaoSession db = PlayScreen.db(play);
        List<Boolean> repeated = new ArrayList<>();
        for (SessionInfo trial : db.getSessionInfoDao().loadAll()) {
            repeated.add(trial.getRepeatRequested());
        }
        // Both repeats mark only trial 2's row; there is one row for each of the three trials.
        assertEquals(Arrays.asList(false, true, false), repeated);
        CurrentSession session = db.getCurrentSessionDao().loadAll().get(0);
        // Two repeat requests on one trial count only once.
        assertEquals(1, (int) session.getRepeatScore());
    }

    @Test
    public void helpOverlayShowsOnTheFirstSessionAndAgainFromHelp() throws Exception {
        Activity home = Start.launch();
        PlayActivity play = (PlayActivity) Sessions.play(home, R.id.button_identify);
        ViewGroup overlay = play.findViewById(R.id.overlay);
        List<String> captions = Arrays.asList("Record yourself", "Read the sentence if you need help",
                "Listen again - fast or slow", "Touch the picture that best matches the sentence you hear");
        // Visible with no click, because this is the first session.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(captions(overlay).containsAll(captions));
        TextToSpeech tts = PlayScreen.tts(play);
        // Cleared before dismissal to show that trial 1's sentence is spoken only once the overlay
        // is gone.
        shadowOf(tts).clearLastSpokenText();

        overlay.performClick();
        idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("the sentence waits for the overlay", "This is a cat.", shadowOf(tts).getLastSpokenText());

        // The help button brings the overlay back with the same captions, and dismissing it needs
        // no idle.
        play.findViewById(R.id.hint_button).performClick();
        idle(100);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(captions(overlay).containsAll(captions));
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // A recreated screen in the same mode does not show the overlay again by itself.
        Start.controller(play).recreate();
        idle(1000);
        assertEquals("shown by itself only once in a mode", View.GONE,
                Start.controller(play).get().findViewById(R.id.overlay).getVisibility());
    }

    /**
     * Collects the text of direct TextView children only; nested views are not searched.
     */
    private static List<String> captions(ViewGroup overlay) {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof TextView) {
                captions.add(((TextView) overlay.getChildAt(i)).getText().toString());
            }
        }
        return captions;
    }

    @Test
    public void homeAndBackOpenTheResults() throws Exception {
        PlayActivity play = identifySession();
        play.findViewById(R.id.action_home).performClick();
        idle(100);
        assertTrue(PlayScreen.resultsShown(play));
        chooseResult(play, R.string.result_dialog_continue);
        assertFalse(PlayScreen.resultsShown(play));

        // Back is sent as a down and up key pair, as a device sends it; it opens the results
        // instead of finishing the activity.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(PlayScreen.resultsShown(play));
        assertFalse(play.isFinishing());
    }

    /** The results dialog opened as a trial starts, before its sentence is spoken, leaves the pictures open to touch. */
    @Test
    public void dialogOverTheTrialsStartLeavesThePicturesTouchable() throws Exception {
        PlayActivity play = identifySession();
        // Only 100 ms pass after Next, so trial 2 has started but its sentence has not yet been
        // spoken when Home opens the dialog.
        play.findViewById(R.id.next_trial_button).performClick();
        idle(100);
        play.findViewById(R.id.action_home).performClick();
        idle(1000);
        chooseResult(play, R.string.result_dialog_continue);
        // Reads the grid's private touch flag after Continue; the pictures must accept touches
        // again.
        assertFalse((Boolean) ReflectionHelpers.getField(play.findViewById(R.id.images_grid), "isTouchesDisabled"));
    }

    @Test
    public void recreatedPlayScreenKeepsTrialScoresAndState() throws Exception {
        PlayActivity play = identifySession();
        // A hint followed by the right answer scores trial 1 wrong and moves on; the foil miss on
        // trial 2 then makes two wrong.
        play.findViewById(R.id.play_hint_button).performClick();
        cell(play, true).performClick();
        idle(3000);
        View foil = cell(play, false);
        String foilPicture = (String) foil.findViewById(R.id.image).getTag();
        foil.performClick();
        idle(2000);

        ActivityController<?> controller = Start.controller(play);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The saved state at this point holds 3 trials, current index 1 (shown as 2/3), 0 right, 2
        // wrong and a score of -2. It keeps four pictures because only two misses ran in a row,
        // not three, and it holds session 1 and one map entry for each of the two visited trials.
        assertEquals(3, saved.getInt("trials_count"));
        assertEquals(1, saved.getInt("current_trial_number"));
        assertEquals(0, saved.getInt("right_score"));
        assertEquals(2, saved.getInt("wrong_score"));
        assertEquals(-2, saved.getInt("current_score"));
        assertEquals(4, saved.getInt("current_field_size"));
        // The key is spelled as the play screen saves it.
        assertEquals(1L, saved.getLong("current_sessiopn_id"));
        assertEquals(2, ((HashMap<?, ?>) saved.getSerializable("trials_map")).size());
        assertFalse(saved.getBoolean("need_speak_first"));

        controller.recreate();
        idle(1000);
        play = (PlayActivity) controller.get();
        assertEquals("2/3", text(play, R.id.progressText));
        assertEquals("0/2", scores(play));
        assertEquals(0.35f, cellShowing(play, foilPicture).getAlpha(), 0.001f);
        // The presenter reached through the recreated activity kept the auto field size at 4.
        IdentifyGameplayPresenter game = (IdentifyGameplayPresenter) play.getGameplayPresenter();
        assertEquals(4, game.getAutoFieldSize());

        // A stop and restart of the same activity must also keep the current trial, its faded foil
        // and trial 1's shown hint text.
        controller.pause().stop();
        controller.restart().start().resume();
        idle(1000);
        assertEquals("2/3", text(play, R.id.progressText));
        assertEquals(0.35f, cellShowing(play, foilPicture).getAlpha(), 0.001f);
        play.findViewById(R.id.prev_trial_button).performClick();
        idle(1000);
        assertEquals("the hint text shown on trial 1 is still shown", View.VISIBLE,
                play.findViewById(R.id.text_hint).getVisibility());
    }

    /**
     * Finds the grid cell whose image tag is the given picture; failing with that picture's name
     * makes a missing picture visible in the test output.
     */
    private static View cellShowing(PlayActivity play, String picture) {
        ViewGroup grid = play.findViewById(R.id.images_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (picture.equals(grid.getChildAt(i).findViewById(R.id.image).getTag())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(picture + " not shown");
    }
}
