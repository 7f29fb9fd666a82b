package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;

import com.zennedex.advancedcomprehensiontherapy.model.database.LevelDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The launcher activity imports the CSV data and hands over to the home screen. */
    @Test
    public void launcherEndsOnHomeWithLevelsImported() throws Exception {
        Activity home = Start.launch();
        assertTrue(home instanceof MainActivity);

        DaoSession session = PlayScreen.db(home);
        // Three levels a game in the CSV files, plus lite's Trial row holding one trial of each.
        for (String type : new String[]{"Identify", "Build", "Follow"}) {
            List<LevelNameProperties> levels = LevelDatabaseHelper.getLevels(session, type);
            int trialRows = 0;
            for (LevelNameProperties level : levels) {
                if (level.getName().contains("Trial")) {
                    trialRows++;
                    assertEquals(type, "Follow".equals(type) ? 9 : 3, level.getLevelEntries().size());
                }
            }
            assertEquals(type, 1, trialRows);
            assertEquals(type, "Follow".equals(type) ? 10 : 4, levels.size());
        }
    }
}
