/*
 * Loads the levels of one activity type from the database into an adapter for the given list view,
 * lets taps toggle each level's selection, and saves the selection back on pause. It talks to the
 * activity only through EventBus. A MessageOnClick with the tag "button_next" is answered with
 * MessageSelectionCorrect, MessageSelectAll selects or clears every item, and refused toggles post
 * a MessageOnClick naming the dialog to show. The constructor's order matters: the session must be
 * open before levels are read, and the adapter must exist before it is set on the list.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.LevelDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageSelectAll;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageSelectionCorrect;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter.BaseLevelAdapter;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter.LevelAdapterFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.util.flurry.Flurry;

public class LevelSelectPresenter extends BasePresenter {

  private Context mContext;
  private String mActivityType;
  private DaoSession mDaoSession;
  private BaseLevelAdapter mAdapter;
  private ListView mListView;

  private static boolean isLite = "lite".toLowerCase().contains("lite");

  // region Lifecycle methods

  public LevelSelectPresenter(Context context, ListView listView, String activityType) {
    mContext = context;
    mListView = listView;
    mActivityType = activityType;

    openDaoSession();

    bindLevelData(); // need mActivityType and mContext
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A false result means the item was not toggled; the posted tag then tells the activity
        // whether to show the full-version dialog or the colour-blind alert.
        if (!mAdapter.toggleSelection(position)) {
          if (isLite) {
            Flurry.logEvent("CATEGORY SCREEN FEATURE DISABLED");
            sendMessageOnClick("full_version_level");
          } else {
            Flurry.logEvent("CATEGORY SCREEN COLOR BLIND ALERT");
            sendMessageOnClick("disabled_colorblind_level");
          }
        }
      }
    });

    // small hack to scroll with delay
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The Runnable runs 50 ms later on the looper of the thread that built the presenter, and
        // scrolls to the first selected level.
        mListView.smoothScrollToPosition(mAdapter.getFirstSelectedItemPosition());
      }
    }, 50);
  }

  @Override public void onPause() {
    super.onPause();
    // Writes the adapter's current selections to the database each time the screen pauses.
    saveLevelSelection();
  }

  @Override public void onDestroy() {
    mContext = null;
  }

  // endregion

  // region Database methods

  private void openDaoSession() {
    DatabaseHelper helper = new DatabaseHelper(mContext);
    // One session is opened per presenter and reused by both the level read and the later saves.
    mDaoSession = new DaoMaster(helper.getReadableDatabase()).newSession();
  }

  private void bindLevelData() {
    try {
      ArrayList levels = LevelDatabaseHelper.getLevels(mDaoSession, mActivityType);
      mAdapter = LevelAdapterFactory.getAdapter(mContext, levels, mActivityType);
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    }
  }

  private void saveLevelSelection() {
    ArrayList levels = mAdapter.getAllItems();
    // Saves every item the adapter holds, not only the selected ones, under the current activity
    // type.
    LevelDatabaseHelper.saveLevels(mDaoSession, mActivityType, levels);
  }

  // endregion

  // region EventBus methods

  private void sendMessageSelectionCorrect(boolean isCorrect) {
    EventBus.getDefault().post(new MessageSelectionCorrect(isCorrect));
  }

  private void sendMessageOnClick(String tag) {
    EventBus.getDefault().post(new MessageOnClick(tag));
  }

  @Subscribe
  public void onClickEvent(MessageOnClick message) {
    if (message.getButtonTag().equals("button_next")) {
      // The check depends on the activity type, and the result goes back to the activity as a
      // message.
      boolean isCorrect = mAdapter.isSelectionCorrect(mActivityType);
      sendMessageSelectionCorrect(isCorrect);
    }
  }

  @Subscribe
  public void onSelectAll(MessageSelectAll message) {
    // The flag mirrors the activity's select-all checkbox state at the moment it was tapped.
    if (message.isSelected()) {
      mAdapter.selectAll();
    } else {
      mAdapter.deselectAll();
    }
  }


  // endregion
}
