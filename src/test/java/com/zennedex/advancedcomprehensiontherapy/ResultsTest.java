package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings.RecordController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.db;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.visibleKey;
import static com.zennedex.advancedcomprehensiontherapy.PlayScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results dialog and the e-mailed report, after sessions played as a user plays them: the
 * report's figures are checked against the answers given here.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the roots it read in a static cache, which would still hold an
        // earlier test's files folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void end() {
        Start.end();
    }

    /** J9 after the last trial: no Continue, no recordings row when nothing was recorded; Done opens the upgrade screen and ends the session. */
    @Test
    public void lastTrialOffersNoContinueAndDoneOpensUpgrade() throws Exception {
        Activity play = session(R.id.button_identify);
        for (int trial = 0; trial < 3; trial++) {
            answer(play, true);
        }
        assertEquals(Arrays.asList("E-mail results", "Try again", "Get the full version", "Done"), PlayScreen.resultRows(play));
        assertFalse(RecordController.getRecordings("Identify").exists());

        choose(play, "Done");
        Intent upgrade = shadowOf(play).getNextStartedActivity();
        assertEquals("com.zennedex.advancedcomprehensiontherapy.ui.upgrade.UpgradeActivity", upgrade.getComponent().getClassName());
        assertEquals("Identify", upgrade.getStringExtra("arg_activity_type"));
        assertTrue(play.isFinishing());
    }

    /** J9 from Home and Back: Continue returns to play, Try again starts over, Get full version opens the store. */
    @Test
    public void homeDialogContinuesTriesAgainOrOpensTheStore() throws Exception {
        Activity play = session(R.id.button_identify);
        answer(play, false);
        play.findViewById(R.id.action_home).performClick();
        idle(1);
        assertEquals("Continue", PlayScreen.resultRows(play).get(0));
        choose(play, "Continue");
        assertFalse(PlayScreen.resultsShown((PlayActivity) play));
        assertFalse(play.isFinishing());
        assertEquals("1", text(play, R.id.tv_incorrect_score));

        play.onBackPressed();
        idle(1);
        choose(play, "Try again");
        Gameplay gameplay = ((PlayActivity) play).getGameplayPresenter();
        assertEquals(0, gameplay.getCurrentTrialNumber());
        assertEquals("0", text(play, R.id.tv_incorrect_score));
        for (SessionInfo trial : db(play)
                .getSessionInfoDao().loadAll()) {
            assertFalse(trial.getAnswered());
        }

        play.onBackPressed();
        idle(1);
        choose(play, "Get the full version");
        assertEquals("market://details?id=com.zennedex.advancedcomprehensiontherapy",
                shadowOf(play).getNextStartedActivity().getDataString());
        assertTrue(play.isFinishing());
    }

    /**
     * J10 for Identify (Listen): right after a wrong answer, right after a hint, right after a
     * repeat; the report's score, hint and repeat lines and per-trial rows say the same.
     */
    @Test
    public void identifyReportIsMailedWithThePlayedFigures() throws Exception {
        Activity home = Start.launch();
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("ct_email_results_to", "therapist@clinic.example").commit();
        Activity play = Sessions.play(home, R.id.button_identify);
        dismissHelp(play);
        playWrongHintRepeat(play);
        assertEquals("1", text(play, R.id.tv_correct_score));
        assertEquals("2", text(play, R.id.tv_incorrect_score));

        choose(play, "E-mail results");
        Intent mail = mail(play, "Identify");
        assertEquals("therapist@clinic.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Advanced Comprehension Therapy Lite: Identify results", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertReport(mail.getStringExtra(Intent.EXTRA_TEXT), "answer correctly", true,
                "1) Nouns: 0/1 (0%)", "2) Verbs: 0/1 (0%) - 1 correct with hint", "3) Prepositions: 1/1 (100%)");

        // The screen pausing under the mail adds only the moment since the end to the session's time.
        long active = db(play).getCurrentSessionDao().loadAll().get(0).getActiveTime();
        idle(1);
        Start.controller(play).pause();
        assertTrue(db(play).getCurrentSessionDao().loadAll().get(0).getActiveTime() - active <= 1000);
    }

    /**
     * J10 for Build with recordings above 5 MB: asked first, then sent with the zip. A sentence put
     * right after a wrong check counts as wrong, in the report as on the toolbar.
     */
    @Test
    public void buildReportWithLargeRecordingsAsksFirstAndAttachesTheZip() throws Exception {
        Activity play = session(R.id.button_build);
        record(play, 6 * 1024 * 1024);
        playWrongHintRepeat(play);
        assertEquals("1", text(play, R.id.tv_correct_score));

        choose(play, "E-mail results and recordings");
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(play.getString(R.string.msg_large_attachment), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        Intent mail = mail(play, "Build");
        assertEquals(Uri.parse("content://com.zennedex.advancedcomprehensiontherapy.fileprovider/recordings/BuildRecordings.zip"),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertReport(mail.getStringExtra(Intent.EXTRA_TEXT), "sentence correctly", true,
                "1) Subject + verb: 0/1 (0%)", "2) Subject + verb + object: 0/1 (0%) - 1 correct with hint",
                "3) Longer sentences: 1/1 (100%)");
    }

    /** J10 for Follow in Read mode, from Home with small recordings: sent at once; no repetition line. */
    @Test
    public void followReadModeReportLeavesOutRepetitions() throws Exception {
        Activity home = Start.launch();
        ((RadioGroup) home.findViewById(R.id.follow_mode_switcher)).findViewById(R.id.mode_read).performClick();
        Activity play = Sessions.play(home, R.id.button_follow);
        dismissHelp(play);
        record(play, 1024);
        playWrongHintRepeat(play);
        play.findViewById(R.id.action_home).performClick();
        idle(1);

        choose(play, "E-mail results and recordings");
        Intent mail = mail(play, "Follow");
        assertEquals(Uri.parse("content://com.zennedex.advancedcomprehensiontherapy.fileprovider/recordings/FollowRecordings.zip"),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("text only"));
        assertReport(body, "answer correctly", false,
                "1) Objects: 0/1 (0%)", "2) Colours: 0/1 (0%) - 1 correct with hint", "3) Colours with similar pictures: 1/1 (100%)",
                "4) Two objects: 0/0 (0%)");
    }

    /** The figures of playWrongHintRepeat: only trial 3 right at the first try, trial 2 right after the hint. */
    private static void assertReport(String body, String answerType, boolean repeats, String... rows) {
        assertTrue(body, body.contains("Score: 1/3 (33%)."));
        assertTrue(body, body.contains("With the hint the client got 1 " + answerType + "."));
        assertEquals(body, repeats, body.contains("The client asked for a repetition on 1 item."));
        assertFalse(body, !repeats && body.contains("repetition"));
        assertTrue(body, body.contains("Total score: 1/3 (33%), with 1 correct after a hint."));
        for (String row : rows) {
            assertTrue(body, body.contains("\n" + row + "\n"));
        }
    }

    /** Trial 1 wrong then right, trial 2 a hint then right, trial 3 a repeat (Read mode has none) then right. */
    private static void playWrongHintRepeat(Activity play) {
        answer(play, false);
        answer(play, true);
        play.findViewById(R.id.play_hint_button).performClick();
        idle(2);
        answer(play, true);
        if (play.findViewById(R.id.repeat_button) != null) {
            play.findViewById(R.id.repeat_button).performClick();
            idle(2);
        }
        answer(play, true);
    }

    /** The e-mail chooser's intent; lite starts the upgrade screen first, and play closes. */
    private static Intent mail(Activity play, String type) {
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(type, shadowOf(play).getNextStartedActivity().getStringExtra("arg_activity_type"));
        assertTrue(play.isFinishing());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    private static Activity session(int exercise) throws Exception {
        Activity play = Sessions.play(Start.launch(), exercise);
        dismissHelp(play);
        return play;
    }

    /** The help overlay shows on an exercise's first use; a tap closes it. */
    private static void dismissHelp(Activity play) {
        play.findViewById(R.id.overlay).performClick();
        idle(5);
    }

    /** A recording of the given size, as the record button leaves it for the current trial. */
    private static void record(Activity play, int bytes) throws IOException {
        File dir = RecordController.getRecordings("x").getParentFile();
        byte[] data = new byte[bytes];
        new Random(1).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ADVCT" + ((PlayActivity) play).getActivityType() + "_1.mp4"))) {
            out.write(data);
        }
    }

    /** Gives the current trial a right or a wrong answer, as a user taps it, and waits for what follows. */
    private static void answer(Activity play, boolean right) {
        Gameplay gameplay = ((PlayActivity) play).getGameplayPresenter();
        if (gameplay.getCurrentTrial() instanceof IdentifyLevel || gameplay.getCurrentTrial() instanceof FollowTrial) {
            List<String> targets = targets(gameplay);
            ViewGroup grid = play.findViewById(R.id.images_grid);
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object picture = grid.getChildAt(i).findViewById(R.id.image).getTag();
                if (right ? picture.equals(targets.get(0)) : !targets.contains(picture)) {
                    grid.getChildAt(i).performClick();
                    idle(1);
                    if (right && targets.size() > 1) {
                        targets.remove(0);
                        i = -1;
                        continue;
                    }
                    break;
                }
            }
        } else {
            // A wrong sentence: trial 1's "The dog sleeps." with the extra word "cat". After the
            // check the wrong word leaves the sentence, and a right answer fills its place.
            String sentence = gameplay.getCurrentTrial().getTrialTask().replace("|", "").replace(".", "");
            place(play, right ? sentence.split(" ") : new String[]{"The", "cat", "sleeps"});
            play.findViewById(R.id.checkButton).performClick();
        }
        idle(5);
    }

    /** The pictures to tap, in the order the direction asks for them. */
    private static List<String> targets(Gameplay gameplay) {
        if (gameplay.getCurrentTrial() instanceof IdentifyLevel) {
            return new ArrayList<>(Arrays.asList(((IdentifyLevel) gameplay.getCurrentTrial()).getPicture()));
        }
        FollowTrial trial = (FollowTrial) gameplay.getCurrentTrial();
        List<String> targets = new ArrayList<>(trial.getTargetPictures());
        targets.sort((a, b) -> trial.getTargetsOrder()[trial.getTargetPictures().indexOf(a)]
                - trial.getTargetsOrder()[trial.getTargetPictures().indexOf(b)]);
        return targets;
    }

    /**
     * Taps the keyboard's words in order, each into the sentence's next free place; a word fixed
     * by an earlier check is no longer on the keyboard and is passed over.
     */
    private static void place(Activity play, String... words) {
        for (String word : words) {
            TextView key = visibleKey(play, word);
            if (key != null) {
                key.performClick();
                idle(1);
            }
        }
    }

    private static void choose(Activity play, String row) {
        PlayScreen.chooseResult(play, row);
        idle(1);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
