/*
 * Launch tests: a splash screen recreated during startup must still hand over to MainActivity, and
 * the launcher must reach home with each game's levels imported. The first test advances the main
 * looper by hand with Start.runServices() between the steps; the second reads the imported levels
 * from the database through PlayScreen.db().
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.os.Looper;

import com.zennedex.advancedcomprehensiontherapy.model.database.LevelDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.home.MainActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** A splash turned after the import but within its second still hands over to the home screen. */
    @Test
    public void splashTurnedAfterTheImportStillHandsOver() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Two turns of running services and 100 ms of looper time, with the splash recreated after
        // the first turn only, so the second turn runs on the new instance.
        for (int turn = 0; turn < 2; turn++) {
            Start.runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (turn == 0) {
                splash.recreate();
            }
        }
        // Two seconds covers the splash's remaining wait before it starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher activity imports the CSV data and hands over to the home screen. */
    @Test
    public void launcherEndsOnHomeWithLevelsImported() throws Exception {
        Activity home = Start.launch();
        assertTrue(home instanceof MainActivity);

        // Reads the database the launch filled.
        DaoSession session = PlayScreen.db(home);
        // Three levels a game in the CSV files, plus lite's Trial row holding one trial of each.
        for (String type : new String[]{"Identify", "Build", "Follow"}) {
            List<LevelNameProperties> levels = LevelDatabaseHelper.getLevels(session, type);
            int trialRows = 0;
            for (LevelNameProperties level : levels) {
                // Any level whose name contains "Trial" counts as a trial row; each game must have
                // exactly one.
                if (level.getName().contains("Trial")) {
                    trialRows++;
                    // The game type is the failure message; a Follow trial row holds 9 entries,
                    // the others 3.
                    assertEquals(type, "Follow".equals(type) ? 9 : 3, level.getLevelEntries().size());
                }
            }
            assertEquals(type, 1, trialRows);
            // Follow has 10 levels in all, Identify and Build 4 each, trial row included.
            assertEquals(type, "Follow".equals(type) ? 10 : 4, levels.size());
        }
    }
}
