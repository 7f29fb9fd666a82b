/*
 * Robolectric tests of the home screen and the level-selection screen. They cover how the mode
 * radio buttons are stored and shown again, which level list each exercise button opens and how it
 * is closed, the rule that only the Trial row can be selected and its dialogs, and the lite
 * adapter's toggling checked without a screen. The screen tests move between activities with the
 * Start helpers, which tap views, take the activity started next and return to home. They read
 * rows through rowText(), which joins a row's name with its item count when the row has one.
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar.ReadBottomBarFragment;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.LevelSelectActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter.BaseLevelAdapter;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter.LevelAdapterFactory;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the home screen's modes and exercise buttons, and the level screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeLevelsTest {

    @Test
    public void presentationModeIsStoredShownAgainAndReadByThePlayScreen() throws Exception {
        Activity home = Start.launch();
        RadioGroup identify = home.findViewById(R.id.identify_mode_switcher);
        // Identify starts in Listen mode before anything is tapped.
        assertEquals(R.id.mode_listen, identify.getCheckedRadioButtonId());
        Start.tap(identify.findViewById(R.id.mode_read));
        Start.tap(home.findViewById(R.id.follow_mode_switcher).findViewById(R.id.mode_both));
        // The taps are saved in the preferences that PrefUtils reads.
        assertEquals(PrefUtils.MODE_READ, PrefUtils.getIdentifyModeValue(home));
        assertEquals(PrefUtils.MODE_BOTH, PrefUtils.getFollowModeValue(home));

        // Opened again: recreated (as on rotation), and after a new start.
        Activity turned = Start.controller(home).recreate().get();
        Activity again = Start.launch();
        for (Activity screen : new Activity[]{turned, again}) {
            assertEquals(R.id.mode_read, ((RadioGroup) screen.findViewById(R.id.identify_mode_switcher)).getCheckedRadioButtonId());
            assertEquals(R.id.mode_both, ((RadioGroup) screen.findViewById(R.id.follow_mode_switcher)).getCheckedRadioButtonId());
        }
        // Recreating the screen did not change the stored Identify mode.
        assertEquals(PrefUtils.MODE_READ, PrefUtils.getIdentifyModeValue(home));

        // Read: the text-only bottom bar, and the hint speaks the sentence (hint type 1).
        AppCompatActivity play = (AppCompatActivity) Sessions.play(again, R.id.button_identify);
        boolean readBar = false;
        for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
            // The OR keeps the flag true once any fragment is the read bottom bar.
            readBar |= fragment instanceof ReadBottomBarFragment;
        }
        assertTrue(readBar);
        // The hint button's tag carries the mode, so it must equal MODE_READ.
        assertEquals(PrefUtils.MODE_READ, play.findViewById(R.id.play_hint_button).getTag());
    }

    @Test
    public void eachExerciseOpensItsOwnLevelsAndHomeOrBackClosesThem() throws Exception {
        Activity home = Start.launch();
        // These arrays line up by index: the button, the expected type extra, and the texts of the
        // first two rows.
        int[] buttons = {R.id.button_identify, R.id.button_build, R.id.button_follow};
        String[] types = {"Identify", "Build", "Follow"};
        String[] firstRows = {"Trial 3 items", "Trial 3 items", "Trial"};
        String[] secondRows = {"1: Nouns 2 items", "1: Subject + verb 2 items", "1: Objects"};
        for (int i = 0; i < 3; i++) {
            Start.tap(home.findViewById(buttons[i]));
            Activity levels = Start.next(home);
            // The levels screen receives the exercise type as an intent extra.
            assertEquals(types[i], levels.getIntent().getStringExtra(LevelSelectActivity.ARG_ACTIVITY_TYPE));
            ListView list = levels.findViewById(R.id.listview);
            // The Follow list has 10 rows; Identify and Build have 4 each.
            assertEquals("Follow".equals(types[i]) ? 10 : 4, list.getCount());
            // Follow rows have no count view, so rowText gives their name alone.
            assertEquals(firstRows[i], rowText(list.getChildAt(0)));
            assertEquals(secondRows[i], rowText(list.getChildAt(1)));

            // Identify is closed with the toolbar's home action, while Build and Follow are closed
            // with a back key down and up pair.
            if (i == 0) {
                Start.tap(levels.findViewById(R.id.action_home));
            } else {
                levels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                levels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            // The type is passed as the assertion message so a failure names the exercise.
            assertTrue(types[i], levels.isFinishing());
            Start.back(levels, home);
        }
    }

    @Test
    public void onlyTheTrialRowStartsASessionAndTheSelectionIsKept() throws Exception {
        Activity home = Start.launch();
        Start.tap(home.findViewById(R.id.button_identify));
        LevelSelectActivity levels = (LevelSelectActivity) Start.next(home);
        ListView list = levels.findViewById(R.id.listview);
        // Row 0 holds the Trial level.
        assertEquals("Trial", ((LevelNameProperties) list.getItemAtPosition(0)).getName());

        // Another row: refused, with the full-version dialog (links are on, so Buy is offered).
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Clicking row 1 must open the full-version dialog instead of selecting the row.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(levels.getString(R.string.full_version_dialog_title), shadowOf(dialog).getTitle());
        // The Buy button is the dialog's negative button.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The refused row stays unchecked.
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_level_selected)).isChecked());
        dialog.dismiss();

        // Its preview: the level's picture and name.
        Start.tap(list.getChildAt(1).findViewById(R.id.iv_level_hint));
        // The preview dialog is found by its fragment tag, "HINT_DIALOG".
        DialogFragment hint = (DialogFragment) levels.getSupportFragmentManager().findFragmentByTag("HINT_DIALOG");
        assertEquals("Level 1: Nouns", ((TextView) hint.getView().findViewById(R.id.tv_level_name)).getText().toString());
        ImageView picture = hint.getView().findViewById(R.id.iv_hint);
        // The preview shows the picture for Identify level 1.
        assertEquals(R.drawable.levelpreview_identify_1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        hint.dismiss();

        // Next with nothing selected: the alert, and the screen stays.
        Start.tap(levels.findViewById(R.id.nextBtn));
        // With no row selected, Next shows this message and starts nothing.
        assertEquals(levels.getString(R.string.lbl_level_selection_incorrect),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(levels.isFinishing());
        assertNull(shadowOf(levels).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The Trial row is selected, the screen closes, and the choice is there on return.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // The looper runs once so the list can redraw the checked row.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_level_selected)).isChecked());
        Start.tap(levels.findViewById(R.id.action_home));
        Start.back(levels, home);
        Start.tap(home.findViewById(R.id.button_identify));
        LevelSelectActivity again = (LevelSelectActivity) Start.next(home);
        ListView listAgain = again.findViewById(R.id.listview);
        // The Trial row is still checked when the levels screen opens again.
        assertTrue(((CheckBox) listAgain.getChildAt(0).findViewById(R.id.cb_level_selected)).isChecked());

        // Next starts the Identify session and closes the level screen.
        Start.tap(again.findViewById(R.id.nextBtn));
        // Once a row is selected, Next closes the levels screen and starts the Identify play
        // screen.
        assertTrue(again.isFinishing());
        Activity play = Start.next(again);
        assertTrue(play instanceof PlayActivity);
        assertEquals("Identify", ((PlayActivity) play).getActivityType());
    }

    /** Lite: only rows named Trial toggle, in every exercise; Next needs at least one selected. */
    @Test
    public void liteAdapterSelectsOnlyTrialRowsAndRefusesAnEmptySelection() {
        for (String type : new String[]{"Identify", "Build", "Follow"}) {
            ArrayList<LevelNameProperties> rows = new ArrayList<>();
            for (String name : new String[]{"Trial", "Nouns", "Verbs"}) {
                // Each exercise builds the same three rows, named Trial, Nouns and Verbs, with its
                // own level-name class.
                rows.add("Follow".equals(type) ? new LevelNamesFollow(null, "1", name, false, false, false)
                        : "Build".equals(type) ? new LevelNamesBuild(null, "1", name, false, false)
                        : new LevelNamesIdentify(null, "1", name, false, false));
            }
            // The factory picks the adapter for the given exercise type.
            BaseLevelAdapter adapter = LevelAdapterFactory.getAdapter(RuntimeEnvironment.getApplication(), rows, type);
            // No row starts selected, so the selection is not valid.
            assertFalse(type, adapter.isSelectionCorrect(type));
            // toggleSelection returns the row's new state, so only the Trial row turns on.
            assertEquals(type, Arrays.asList(true, false, false),
                    Arrays.asList(adapter.toggleSelection(0), adapter.toggleSelection(1), adapter.toggleSelection(2)));
            // The adapter writes the state into the row objects it was given.
            assertEquals(type, Arrays.asList(true, false, false),
                    Arrays.asList(rows.get(0).getSelected(), rows.get(1).getSelected(), rows.get(2).getSelected()));
            assertTrue(type, adapter.isSelectionCorrect(type));
            // Toggling Trial again clears it, which leaves the selection empty and invalid again.
            adapter.toggleSelection(0);
            assertFalse(type, adapter.isSelectionCorrect(type));
        }
    }

    private static String rowText(View row) {
        // Rows without a count view give null here, and then the name is returned alone.
        TextView count = row.findViewById(R.id.tv_level_count);
        String name = ((TextView) row.findViewById(R.id.tv_level_name)).getText().toString();
        return count == null ? name : name + " " + count.getText();
    }
}
