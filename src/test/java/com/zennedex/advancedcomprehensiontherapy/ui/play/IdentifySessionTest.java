/*
 * Plays a full three-trial Identify session through the real home and play activities, once for
 * each mode on the home screen's mode switcher. It checks what the hint does in that mode, how
 * answers are marked and scored, and that the results dialog opens only after the last trial.
 * playSession carries the whole flow, and the tests differ only in the mode id they pass. Time is
 * advanced with idle so that posted delays and the automatic move to the next trial run.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zennedex.advancedcomprehensiontherapy.PlayScreen;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.Sessions;
import com.zennedex.advancedcomprehensiontherapy.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.cell;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.idle;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.scores;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentifySessionTest {

    @Test
    public void listenSessionShowsTheSentenceAsHint() throws Exception {
        playSession(R.id.mode_listen);
    }

    @Test
    public void readSessionSpeaksTheSentenceAsHint() throws Exception {
        playSession(R.id.mode_read);
    }

    @Test
    public void bothSessionFadesTheFoilsAsHint() throws Exception {
        playSession(R.id.mode_both);
    }

    /**
     * From the home screen to the results dialog: trial 1 takes the hint, a wrong answer and the
     * right one, trial 2 a wrong answer and the right one, trial 3 the right one; each moves on
     * by itself.
     */
    private void playSession(int mode) throws Exception {
        // The mode is checked on the home screen before the play screen opens, so the session
        // starts in that mode.
        Activity home = Start.launch();
        ((RadioGroup) home.findViewById(R.id.identify_mode_switcher)).check(mode);
        PlayActivity play = (PlayActivity) Sessions.play(home, R.id.button_identify);
        // A first session shows the help overlay; tapping it lets the first trial start.
        play.findViewById(R.id.overlay).performClick();
        idle(1000);
        assertEquals("1/3", text(play, R.id.progressText));
        // The auto field size starts at four pictures.
        assertEquals(4, ((ViewGroup) play.findViewById(R.id.images_grid)).getChildCount());

        TextToSpeech tts = PlayScreen.tts(play);
        // Cleared so that only speech caused by the hint is seen.
        shadowOf(tts).clearLastSpokenText();
        play.findViewById(R.id.play_hint_button).performClick();
        idle(1000);
        // Taken after the hint; from here on the false cell serves as a foil and the true cell as
        // the target.
        View foil = cell(play, false);
        if (mode == R.id.mode_listen) {
            assertEquals(View.VISIBLE, play.findViewById(R.id.text_hint).getVisibility());
            assertEquals("This is a cat.", text(play, R.id.text_hint));
        } else if (mode == R.id.mode_read) {
            assertEquals("This is a cat.", shadowOf(tts).getLastSpokenText());
        } else {
            // In the third mode the hint fades the foils to 0.35 alpha while the target stays
            // fully opaque.
            assertEquals(0.35f, foil.getAlpha(), 0.001f);
            assertEquals(1f, cell(play, true).getAlpha(), 0.001f);
        }
        assertEquals("a hint before answering scores the trial wrong", "0/1", scores(play));

        // The missed foil is faded to 0.35 as well, and the incorrect sound plays.
        foil.performClick();
        idle(2000);
        assertEquals(0.35f, foil.getAlpha(), 0.001f);
        assertTrue(shadowOf(PlayScreen.sounds(play)).wasResourcePlayed(R.raw.incorrect));
        cell(play, true).performClick();
        idle(1000);
        assertTrue(shadowOf(PlayScreen.sounds(play)).wasResourcePlayed(R.raw.correct));
        assertEquals(R.drawable.bg_green_round,
                shadowOf(cell(play, true).getBackground()).getCreatedFromResId());
        // Still 0/1, because a right answer after the hint does not score the trial right.
        assertEquals("0/1", scores(play));
        // Lets the session move on by itself to the second trial.
        idle(1500);

        assertEquals("2/3", text(play, R.id.progressText));
        cell(play, false).performClick();
        idle(2000);
        cell(play, true).performClick();
        idle(2500);
        assertEquals("a wrong first answer scores the trial wrong", "0/2", scores(play));
        assertEquals("3/3", text(play, R.id.progressText));
        // The dialog waits for the last trial's answer.
        assertFalse(PlayScreen.resultsShown(play));
        cell(play, true).performClick();
        idle(2500);
        // A right first answer on trial 3 gives 1 right against 2 wrong, and then the results
        // show.
        assertEquals("1/2", scores(play));
        assertTrue(PlayScreen.resultsShown(play));
    }
}
