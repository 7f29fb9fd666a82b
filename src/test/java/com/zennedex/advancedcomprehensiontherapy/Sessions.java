package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the user's way from the home screen to a session of an exercise. */
public final class Sessions {

    private Sessions() {
    }

    /**
     * From the home screen: taps the exercise's button, ticks the Trial row and presses Next.
     * Returns the play screen, or the level screen when it did not hand over.
     */
    public static Activity play(Activity home, int exerciseButtonId) throws Exception {
        home.findViewById(exerciseButtonId).performClick();
        Activity levels = Start.next(home);
        ListView list = levels.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (((LevelNameProperties) list.getItemAtPosition(i)).getName().contains("Trial")) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        levels.findViewById(R.id.nextBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return levels.isFinishing() ? Start.next(levels) : levels;
    }
}
