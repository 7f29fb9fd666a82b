/*
 * Robolectric tests of the settings screen, reached by tapping the home screen's settings button.
 * Each test calls openSettings, which launches the app through Start and keeps the home activity
 * so a test can go back to it later. The tests address rows by the position constants and use them
 * as indexes into the preference screen too. The helpers scroll a row into view, pick entries in
 * list dialogs and read the value a row shows, so each test can compare what the screen shows with
 * what PrefUtils reads back.
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the settings screen, opened with the home screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Positions of the thirteen rows, top to bottom. The tests also pass these to getPreference,
     * so they hold only while the list rows and the preferences share one order.
     */
    private static final int EMAIL = 0, IDENTIFY_TRIALS = 1, FIELD_SIZE = 2, BUILD_TRIALS = 3, EXTRA_WORDS = 4,
            HEAR_ON_TOUCH = 5, FOLLOW_TRIALS = 6, COLOUR_BLIND = 7, EMPHASIS = 8, SPEECH_RATE = 9, ORDER = 10,
            AUTO_ADVANCE = 11, DEACTIVATE_LINKS = 12;

    /**
     * Set by openSettings. Later steps tap the home screen's views or return to it with
     * Start.back.
     */
    private Activity home;

    /**
     * Start.launch clears Start's controllers, so each test starts from a fresh home screen.
     * Start.next then builds the activity the settings tap started.
     */
    private Activity openSettings() throws Exception {
        home = Start.launch();
        Start.tap(home.findViewById(R.id.action_settings));
        return Start.next(home);
    }

    /**
     * Each row is checked as its title, then ": ", then its value. For the e-mail row the value is
     * empty, which leaves the trailing space in "E-mail results to: ". The three "Number of
     * trials: All" rows are the identify, build and follow rows.
     */
    @Test
    public void thirteenRowsShowTheirValuesUnderTheToolbarWhichClosesTheScreen() throws Exception {
        Activity settings = openSettings();
        assertEquals(settings.getString(R.string.lbl_settings), ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        ListView list = settings.findViewById(android.R.id.list);
        String[] rows = {"E-mail results to: ", "Number of trials: All", "Field size: Auto", "Number of trials: All",
                "Extra words: 3", "Hear words on touch: true", "Number of trials: All", "Colour blind: false",
                "Speech with emphasis: false", "Speech rate: 50", "Presentation order: Sequential", "Auto advance: true",
                "Deactivate links: false"};
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            assertEquals(rows[i], text(row, R.id.tv_hint_title) + ": " + value(row));
            assertNotNull(((ImageView) row.findViewById(R.id.help_image_view)).getDrawable());
        }

        // The toolbar's navigation button has no id here, so the loop finds it by type and taps
        // every ImageButton child.
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                Start.tap(toolbar.getChildAt(i));
            }
        }
        assertTrue(settings.isFinishing());
        // The settings screen is closed and home is resumed before the second opening. This lets
        // the settings button start a new activity that Start.next can pick up.
        Start.back(settings, home);
        Start.tap(home.findViewById(R.id.action_settings));
        Activity again = Start.next(home);
        Start.tap(again.findViewById(R.id.action_home));
        assertTrue(again.isFinishing());
    }

    @Test
    public void rowsStoreTheirValuesUnderPrefUtilsKeysAndTheRateIsHeard() throws Exception {
        Activity settings = openSettings();
        ListView list = settings.findViewById(android.R.id.list);

        Start.touch(row(list, EMAIL));
        AlertDialog email = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) email.findViewById(android.R.id.edit)).setText("therapist@example.org");
        Start.tap(email.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("therapist@example.org", PrefUtils.getEmailResultsTo(settings));
        assertEquals("therapist@example.org", value(row(list, EMAIL)));

        // The list entry index is not the stored value. Field-size entry 2 stores 3, while
        // extra-words entry 1 stores 1.
        Start.touch(row(list, FIELD_SIZE));
        choose(2);
        assertEquals(3, PrefUtils.getIdentifyFieldSize(settings));
        Start.touch(row(list, EXTRA_WORDS));
        choose(1);
        assertEquals(1, PrefUtils.getBuildExtraWords(settings));

        // One touch flips each checkbox from the default the first test shows. Hear-on-touch goes
        // from true to false, emphasis from false to true, auto advance from true to false, and
        // deactivate links from false to true.
        for (int checkbox : new int[]{HEAR_ON_TOUCH, EMPHASIS, AUTO_ADVANCE, DEACTIVATE_LINKS}) {
            Start.touch(row(list, checkbox));
        }
        assertFalse(PrefUtils.isSpeakWordsOnTouch(settings));
        assertTrue(PrefUtils.isSpeakWithEmphasis(settings));
        assertFalse(PrefUtils.isAutoAdvance(settings));
        assertTrue(PrefUtils.isLinksDisabled(settings));
        assertTrue(((CheckBox) row(list, EMPHASIS).findViewById(R.id.cb_value)).isChecked());

        // Setting the progress directly runs the seek bar's listener. That listener stores 80 and
        // writes it into tv_speed, with no touch needed.
        View rate = row(list, SPEECH_RATE);
        ((SeekBar) rate.findViewById(R.id.seek_speed)).setProgress(80);
        assertEquals(80, PrefUtils.getSpeechRate(settings));
        assertEquals("80", text(rate, R.id.tv_speed));
        Start.tap(rate.findViewById(R.id.btn_test));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(settings.getString(R.string.settings_tts_test_text), shadowOf(tts).getLastSpokenText());
        // The rate the test button gave the engine sits only in TextToSpeech's private mParams
        // bundle, so it is read by reflection.
        Field params = TextToSpeech.class.getDeclaredField("mParams");
        params.setAccessible(true);
        // The engine's rate in percent: 80 stored gives 0.81.
        assertEquals(81, ((Bundle) params.get(tts)).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    /**
     * The same index picks both the row whose small help icon is tapped and the preference whose
     * title the dialog must carry.
     */
    @Test
    public void eachHelpIconExplainsItsRow() throws Exception {
        PreferenceActivity settings = (PreferenceActivity) openSettings();
        ListView list = settings.findViewById(android.R.id.list);
        int[] messages = {R.string.pref_msg_email, R.string.prf_msg_identify_trials, R.string.pref_msg_field_size,
                R.string.pref_msg_build_trials, R.string.pref_msg_extra_words, R.string.pref_msg_speak_touch,
                R.string.pref_msg_follow_trials, R.string.pref_msg_color_blind, R.string.pref_msg_emphasis,
                R.string.pref_msg_speech_rate, R.string.pref_msg_order, R.string.pref_msg_advance, R.string.pref_msg_links};
        for (int i = 0; i < messages.length; i++) {
            Start.tap(row(list, i).findViewById(R.id.help_image_view_small));
            AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(help.isShowing());
            assertEquals(settings.getPreferenceScreen().getPreference(i).getTitle(), shadowOf(help).getTitle());
            assertEquals(settings.getString(messages[i]), shadowOf(help).getMessage().toString());
            help.dismiss();
        }
    }

    /**
     * In the lite build, touching a locked row shows the full-version dialog with a visible
     * negative button. For a DialogPreference, a null getDialog shows that its own dialog never
     * opened. The getters afterwards still return 0 or false, so no touch stored a value.
     */
    @Test
    public void liteLocksOpenTheFullVersionDialogAndStoreNothing() throws Exception {
        PreferenceActivity settings = (PreferenceActivity) openSettings();
        ListView list = settings.findViewById(android.R.id.list);
        for (int locked : new int[]{IDENTIFY_TRIALS, BUILD_TRIALS, FOLLOW_TRIALS, ORDER, COLOUR_BLIND}) {
            Start.touch(row(list, locked));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(settings.getString(R.string.full_version_dialog_message), shadowOf(dialog).getMessage().toString());
            assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            Object preference = settings.getPreferenceScreen().getPreference(locked);
            if (preference instanceof DialogPreference) {
                assertNull(((DialogPreference) preference).getDialog());
            }
            dialog.dismiss();
        }
        assertEquals(0, PrefUtils.getIdentifyNumberOfTrials(settings));
        assertEquals(0, PrefUtils.getBuildNumberOfTrials(settings));
        assertEquals(0, PrefUtils.getFollowNumberOfTrials(settings));
        assertFalse(PrefUtils.isRandomOrder(settings));
        assertFalse(PrefUtils.isColorblind(settings));
        assertFalse(((CheckBox) row(list, COLOUR_BLIND).findViewById(R.id.cb_value)).isChecked());
    }

    @Test
    public void deactivatedLinksGreyTheHomeLinksAndHideBuy() throws Exception {
        Activity settings = openSettings();
        ListView list = settings.findViewById(android.R.id.list);
        // Links are deactivated before ORDER is touched. The full-version dialog then hides its
        // negative button, which is the change being checked.
        Start.touch(row(list, DEACTIVATE_LINKS));
        Start.touch(row(list, ORDER));
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // action_home finishes settings, and Start.back resumes home before its link views are
        // read.
        Start.tap(settings.findViewById(R.id.action_home));
        Start.back(settings, home);

        int grey = home.getResources().getColor(R.color.inactiveGray);
        for (int link : new int[]{R.id.connect_button, R.id.buy_now}) {
            assertFalse(home.findViewById(link).isEnabled());
            assertEquals(grey, ((TextView) home.findViewById(link)).getCurrentTextColor());
        }
        assertFalse(home.findViewById(R.id.otherAppsButton).isEnabled());

        // Opening the identify levels and clicking position 1 brings up the full-version dialog.
        // The dialog also lacks its negative button here while links are deactivated.
        Start.tap(home.findViewById(R.id.button_identify));
        Activity levels = Start.next(home);
        ListView rows = levels.findViewById(R.id.listview);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Dialog fullVersion = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(fullVersion.isShowing());
        assertEquals(View.GONE, ((AlertDialog) fullVersion).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** The row at {@code position}, scrolled into view. */
    private static View row(ListView list, int position) {
        // ListView holds views only for visible rows. setSelection scrolls the row in, idle lets
        // the layout pass run, and the child index is the position minus the first visible
        // position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks an entry in the list dialog a list row opened. */
    private static void choose(int entry) {
        // The click is sent to the newest alert dialog, which must be the one the last row touch
        // opened. Idling then runs the work the click posted, such as storing the choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text rows show tv_value and the speech-rate row shows tv_speed. A row with neither is taken
     * to be a checkbox row and reads as "true" or "false", so the hear-on-touch row reads "true"
     * by default.
     */
    private static String value(View row) {
        View value = row.findViewById(R.id.tv_value);
        if (value == null) value = row.findViewById(R.id.tv_speed);
        if (value != null) return ((TextView) value).getText().toString();
        return String.valueOf(((CheckBox) row.findViewById(R.id.cb_value)).isChecked());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
