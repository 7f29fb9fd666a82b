package com.zennedex.advancedcomprehensiontherapy;

import android.media.SoundPool;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test support: what a person sees and hears on a play screen, and the time passing. */
public final class PlayScreen {

    private PlayScreen() {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Activity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    /** "right/wrong" as the toolbar shows them. */
    public static String scores(PlayActivity play) {
        return text(play, R.id.tv_correct_score) + "/" + text(play, R.id.tv_incorrect_score);
    }

    /** The grid cell that holds the trial's target picture, or any foil. */
    public static View cell(PlayActivity play, boolean target) {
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
    public static TextToSpeech tts(PlayActivity play) {
        return ReflectionHelpers.getField(TextToSpeechPresenter.getInstance(play), "mTextToSpeech");
    }

    /** The play field's sound pool, where the right and wrong sounds are played. */
    public static SoundPool sounds(PlayActivity play) {
        Object presenter = ReflectionHelpers.getField(
                play.getSupportFragmentManager().findFragmentById(R.id.play_fragment_container), "mPresenter");
        return ReflectionHelpers.getField(presenter, "mSoundPool");
    }

    public static DaoSession db(Context context) {
        return new DaoMaster(new DatabaseHelper(context).getReadableDatabase()).newSession();
    }

    /** Taps the visible keyboard word of Build, which places it into the sentence's next free slot. */
    public static void key(Activity play, String word) {
        TextView key = visibleKey(play, word);
        if (key == null) {
            throw new AssertionError("no key " + word);
        }
        key.performClick();
    }

    /** The keyboard's visible button for the word, or null when it is not on the keyboard. */
    public static TextView visibleKey(Activity play, String word) {
        for (TextView key : words(play.findViewById(R.id.keyboard), new ArrayList<TextView>())) {
            if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(word)) {
                return key;
            }
        }
        return null;
    }

    /** The word views of Build's keyboard or sentence. */
    public static List<TextView> words(View view, List<TextView> words) {
        if (view.getId() == R.id.text_word) {
            words.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words(((ViewGroup) view).getChildAt(i), words);
            }
        }
        return words;
    }

    public static boolean resultsShown(PlayActivity play) {
        return play.getSupportFragmentManager().findFragmentByTag("TAG_PLAY_RESULTS") != null;
    }

    /** The results dialog's rows, top to bottom. */
    public static List<String> resultRows(Activity play) {
        ListView list = resultList(play);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    /** Taps the results dialog's row that reads {@code row}. */
    public static void chooseResult(Activity play, String row) {
        ListView list = resultList(play);
        int position = resultRows(play).indexOf(row);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static ListView resultList(Activity play) {
        return ((FragmentActivity) play).getSupportFragmentManager().findFragmentByTag("TAG_PLAY_RESULTS")
                .getView().findViewById(R.id.ct_dialog_list);
    }
}
