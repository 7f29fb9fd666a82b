package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.media.SoundPool;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test support: what a person sees and hears on an Identify play screen, and the time passing. */
final class PlayScreen {

    private PlayScreen() {
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(PlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    /** "right/wrong" as the toolbar shows them. */
    static String scores(PlayActivity play) {
        return text(play, R.id.tv_correct_score) + "/" + text(play, R.id.tv_incorrect_score);
    }

    /** The grid cell that holds the trial's target picture, or any foil. */
    static View cell(PlayActivity play, boolean target) {
        String picture = ((IdentifyLevel) play.getGameplayPresenter().getCurrentTrial()).getPicture();
        ViewGroup grid = play.findViewById(R.id.images_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (picture.equals(cell.findViewById(R.id.image).getTag()) == target) {
                return cell;
            }
        }
        throw new AssertionError("no such cell");
    }

    /** The engine the app speaks through (one for the whole process, as the app keeps it). */
    static TextToSpeech tts(PlayActivity play) {
        return ReflectionHelpers.getField(TextToSpeechPresenter.getInstance(play), "mTextToSpeech");
    }

    /** The play field's sound pool, where the right and wrong sounds are played. */
    static SoundPool sounds(PlayActivity play) {
        Object presenter = ReflectionHelpers.getField(
                play.getSupportFragmentManager().findFragmentById(R.id.play_fragment_container), "mPresenter");
        return ReflectionHelpers.getField(presenter, "mSoundPool");
    }

    static DaoSession db(PlayActivity play) {
        return new DaoMaster(new DatabaseHelper(play).getReadableDatabase()).newSession();
    }

    static boolean resultsShown(PlayActivity play) {
        return play.getSupportFragmentManager().findFragmentByTag("TAG_PLAY_RESULTS") != null;
    }
}
