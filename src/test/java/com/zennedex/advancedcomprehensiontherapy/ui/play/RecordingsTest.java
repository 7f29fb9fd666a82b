/*
 * Tests recording from the play screen. It covers the microphone permission request and the route
 * to app settings once the permission is refused, and the record button's cycle through record,
 * stop and play. It also covers deleting a take, the automatic stop after three minutes, a take
 * surviving recreation, and the zip of takes built for each results dialog. The registered shadow
 * makes a stopped recorder write its output file, so later steps can check, play, delete and zip
 * it. Each test sets the microphone feature and permission, then starts an Identify session
 * through PlayControlsTest.identifySession.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.PlayScreen;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice recording from the play toolbar (J8), in an Identify session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingsTest.FinishingMediaRecorder.class)
public class RecordingsTest {

    /** A recorder that, as the device's does, finishes its file when it is stopped. */
    @Implements(MediaRecorder.class)
    public static class FinishingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Writes four bytes to the recorder's output path after the normal stop, so the take
         * exists on disk; the IOException is rethrown unchecked because stop declares none.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24});
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder where the tests expect the play screen to put the takes and their zip.
     */
    private final File folder = new File(app.getFilesDir(), "adv_comprhnsn_recordings");
    /**
     * Replaced with the new activity after each recreate.
     */
    private PlayActivity play;

    private void startSession(boolean microphoneAllowed) throws Exception {
        // The device reports a microphone; the permission is granted only when asked for.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        if (microphoneAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Started after the grants so the play screen sees them from the start.
        play = PlayControlsTest.identifySession();
    }

    private void tap(int id) {
        play.findViewById(id).performClick();
        // Lets the click's posted work run before the next check.
        idle(100);
    }

    private int recordIcon() {
        // Returns the resource id of the record button's icon, which tells the record, stop and
        // play states apart.
        return shadowOf(((ImageView) play.findViewById(R.id.record_button)).getDrawable()).getCreatedFromResId();
    }

    private boolean deleteShown() {
        // The play_button view serves here as the delete control, and it is expected to be visible
        // only while a take exists.
        return play.findViewById(R.id.play_button).getVisibility() == android.view.View.VISIBLE;
    }

    @Test
    public void recordAsksForTheMicrophoneOnceThenPointsToTheSettings() throws Exception {
        startSession(false);
        tap(R.id.record_button);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(play).getLastRequestedPermission().requestedPermissions);
        // Cleared so that the settings intent read below is the one the dialog starts.
        shadowOf(play).clearNextStartedActivities();

        // A second tap after the request shows the denial dialog instead of asking again; its
        // negative button opens the app's details page in settings.
        tap(R.id.record_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(play.getString(R.string.msg_mirophone_permission_denied),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        Intent settings = shadowOf(play).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Trial 1 has no take because nothing was recorded.
        assertFalse(new File(folder, "ADVCTIdentify_1.mp4").exists());
    }

    @Test
    public void recordStopsOnTapOrAfterThreeMinutesPlaysDeletesAndOutlivesARecreate() throws Exception {
        startSession(true);
        File take = new File(folder, "ADVCTIdentify_1.mp4");
        tap(R.id.record_button);
        assertEquals(R.drawable.ic_stop_button, recordIcon());
        tap(R.id.record_button);
        // This holds only because the shadow's stop writes the file.
        assertTrue("the stopped recording is finished", take.exists());
        assertEquals(R.drawable.ic_play_button, recordIcon());
        assertTrue(deleteShown());

        // Registers a 1000 ms length for the take's URI so the shadow player can play it; after
        // 1500 ms it has played to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play, Uri.fromFile(take)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(R.id.record_button);
        assertEquals("playing", 0.5f, play.findViewById(R.id.record_button).getAlpha(), 0.001f);
        idle(1500);
        assertEquals("played to the end", 1f, play.findViewById(R.id.record_button).getAlpha(), 0.001f);

        // Deleting removes the file and puts the record icon back.
        tap(R.id.play_button);
        assertFalse(take.exists());
        assertFalse(deleteShown());
        assertEquals(R.drawable.ic_record_button, recordIcon());

        tap(R.id.record_button);
        // 3 × 60 × 1000 = 180000 ms, three minutes with no second tap; the take exists afterwards,
        // so the recording stopped by itself.
        idle(3 * 60 * 1000);
        assertTrue(take.exists());
        assertTrue(deleteShown());

        Start.controller(play).recreate();
        idle(1000);
        play = (PlayActivity) Start.controller(play).get();
        assertTrue("a recreated screen keeps the trial's recording", take.exists());
        assertTrue(deleteShown());
    }

    /**
     * One file a trial, ADVCT<Type>_<n>.mp4. Each results dialog (Back, Home while a take runs,
     * the last trial) offers exactly the session's takes; a new session clears them, and with no
     * take there is no recordings row.
     */
    @Test
    public void eachResultsDialogOffersExactlyTheSessionsTakes() throws Exception {
        // Trial 1 records, stops and presses Back; trial 2 records and taps Home while still
        // recording; trial 3 records and stops, and its Next ends the session.
        startSession(true);
        List<String> takes = new ArrayList<>();
        for (int trial = 1; trial <= 3; trial++) {
            tap(R.id.record_button);
            if (trial == 2) {
                tap(R.id.action_home);
            } else {
                tap(R.id.record_button);
            }
            if (trial == 1) {
                play.onBackPressed();
                idle(100);
            }
            // Each name is ADVCTIdentify_ plus the trial number; single digits keep this list in
            // sorted order, so it compares directly with the sorted zip entries.
            takes.add("ADVCTIdentify_" + trial + ".mp4");
            if (trial < 3) {
                // The zip at each dialog holds the takes of the trials so far, including trial 2's
                // take that was still running.
                assertEquals(takes, zipped());
                PlayControlsTest.chooseResult(play, R.string.result_dialog_continue);
            }
            tap(R.id.next_trial_button);
            idle(1000);
        }
        assertTrue(PlayScreen.resultsShown(play));
        assertEquals(takes, zipped());

        // Try again starts a new session; the dialog that Back opens in it finds the folder empty
        // and shows no recordings row.
        PlayControlsTest.chooseResult(play, R.string.result_dialog_try_again);
        idle(1000);
        assertFalse(deleteShown());
        play.onBackPressed();
        idle(100);
        assertEquals(0, folder.list().length);
        assertFalse(PlayScreen.resultRows(play).contains(play.getString(R.string.email_results_recordings)));
    }

    private List<String> zipped() throws IOException {
        List<String> names = new ArrayList<>();
        // Throws if the zip is absent; the names are sorted so that the zip's entry order does not
        // matter.
        try (ZipFile zip = new ZipFile(new File(folder, "IdentifyRecordings.zip"))) {
            zip.stream().forEach(entry -> names.add(entry.getName()));
        }
        Collections.sort(names);
        return names;
    }
}
