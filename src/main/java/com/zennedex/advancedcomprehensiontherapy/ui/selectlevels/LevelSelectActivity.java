/*
 * Shows the level selection screen for one activity type, read from the launching intent, and
 * reacts to the user through ButterKnife-bound handlers and EventBus messages. Button presses are
 * posted as messages. The LevelSelectPresenter built in createPresenter answers the next button
 * with a MessageSelectionCorrect, which this activity turns into either starting PlayActivity or
 * showing an alert. Select-all taps post MessageSelectAll for the presenter, and
 * MessageSelectedAllState keeps the checkbox in step with the list. Hint and disabled-level
 * messages open dialogs.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.base.BaseActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageSelectAll;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageSelectedAllState;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageSelectionCorrect;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageShowHint;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.hint.HintDialog;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.dialog.FullVersionOnlyDialog;
import lannotra.therapylib.util.DeprecatedWrapper;
import lannotra.therapylib.util.flurry.Flurry;

public class LevelSelectActivity extends BaseActivity {

  /**
   * Intent extra key for the activity type. getActivityType reads it on every call, and the value
   * feeds analytics, the presenter and PlayActivity.
   */
  public static final String ARG_ACTIVITY_TYPE = "arg_activity_type";

  @BindView(R.id.nextBtn)
  View mBtnNext;

  @BindView(R.id.listview)
  ListView mListView;

  @BindView(lannotra.therapylib.R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.selectAllCheckBox)
  CheckBox cbSelectAll;

  @BindView(R.id.selectAllCheckBoxText)
  TextView tvSelectAll;

  private static boolean isLite = "lite".toLowerCase().contains("lite");

  // region Activity Lifecycle Methods

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onCreateBase(com.zennedex.advancedcomprehensiontherapy.R.layout.ct_activity_select_levels, savedInstanceState);
    // The extra must be present here, because calling toUpperCase on a missing value throws a
    // NullPointerException.
    Flurry.logEvent("CATEGORY SCREEN - " + getActivityType().toUpperCase());

    mTvTitle.setText(com.zennedex.advancedcomprehensiontherapy.R.string.title_select_levels);
    DeprecatedWrapper.setTextColorForTextView(mTvTitle, com.zennedex.advancedcomprehensiontherapy.R.color.mainRed, this);
    DeprecatedWrapper.setTextColorForTextView(tvSelectAll, com.zennedex.advancedcomprehensiontherapy.R.color.mainRed, this);

    // In lite mode the select-all checkbox and its label are hidden.
    if (isLite) {
      cbSelectAll.setVisibility(View.GONE);
      tvSelectAll.setVisibility(View.GONE);
    }
  }

  // endregion

  // region BaseActivity Methods

  @Override
  protected BasePresenter createPresenter() {
    // The presenter calls setAdapter on the list view in its constructor, so mListView must
    // already be bound when this runs.
    return new LevelSelectPresenter(this, mListView, getActivityType());
  }

  // endregion

  // region Activity / Fragment Lifecycle Methods

  @Override
  public void onBackPressed() {
    Flurry.logEvent("CATEGORY SCREEN BACK");
    super.onBackPressed();
  }

  // endregion


  // region Touch Delay Methods

  @Override
  protected int getDelayTouch() {
    return 0;
  }

  // endregion

  // region User Actions

  @OnClick(com.zennedex.advancedcomprehensiontherapy.R.id.action_home)
  public void onHomeClick() {
    Flurry.logEvent("CATEGORY SCREEN BACK");
    finish();
  }

  @OnClick(R.id.nextBtn)
  public void onNextClick() {
    // No checking happens here; the presenter handles the "button_next" tag and replies with
    // MessageSelectionCorrect.
    sendMessageOnClick("button_next");
  }

  /**
   * Runs on every change of checked state, including setChecked calls from onSelectAllClick and
   * onSelectedAllStateEvent, so the label follows the box.
   */
  @OnCheckedChanged(R.id.selectAllCheckBox)
  public void onSelectAllChecked(CompoundButton button, boolean isChecked) {
    tvSelectAll.setText(isChecked
        ? com.zennedex.advancedcomprehensiontherapy.R.string.lbl_deselect_all
        : com.zennedex.advancedcomprehensiontherapy.R.string.lbl_select_all);
  }

  /**
   * Tapping the container toggles the box itself, and the state is read after setChecked so the
   * message carries the toggled value.
   */
  @OnClick(R.id.cbSelectAllContainer)
  public void onSelectAllClick() {
    cbSelectAll.setChecked(!cbSelectAll.isChecked());
    sendMessageSelectAll(cbSelectAll.isChecked());
  }

  /**
   * A direct tap on the checkbox has already toggled it, so only the message is sent.
   */
  @OnClick(R.id.selectAllCheckBox)
  public void onCheckboxSelectAllClick() {
    sendMessageSelectAll(cbSelectAll.isChecked());
  }

  // endregion

  // region Helper Methods

  private void showAlert(int messageResId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(messageResId)
        .setPositiveButton(com.zennedex.advancedcomprehensiontherapy.R.string.lbl_ok, null);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * finish removes this screen from the back stack once the game starts.
   */
  private void startPlayActivity() {
    startActivity(PlayActivity.getPlayStartIntent(getActivityType(), this));
    finish();
  }

  private String getActivityType() {
    return getIntent().getStringExtra(ARG_ACTIVITY_TYPE);
  }

  private void showFullVersionOnlyDialog() {
    // Links in the dialog are shown unless the preference disables them.
    boolean showLinks = !PrefUtils.isLinksDisabled(this);
    String message = getString(com.zennedex.advancedcomprehensiontherapy.R.string.full_version_dialog_message);
    FullVersionOnlyDialog.createDialog(this, message, showLinks, "CATEGORY SCREEN BUY NOW").show();
  }

  // endregion

  // region EventBus methods

  private void sendMessageOnClick(String tag) {
    EventBus.getDefault().post(new MessageOnClick(tag));
  }

  private void sendMessageSelectAll(boolean isSelected) {
    EventBus.getDefault().post(new MessageSelectAll(isSelected));
  }

  @Subscribe
  public void onClickEvent(MessageOnClick message) {
    // Both tags come from the presenter's item click listener when toggleSelection refuses an
    // item; other tags, such as "button_next", are ignored here.
    if (message.getButtonTag().equals("disabled_colorblind_level")) {
      showAlert(com.zennedex.advancedcomprehensiontherapy.R.string.msg_disabled_colorblind_level);
    }
    if (message.getButtonTag().equals("full_version_level")) {
      showFullVersionOnlyDialog();
    }
  }

  @Subscribe
  public void onSelectionCorrectEvent(MessageSelectionCorrect message) {

    // A wrong selection logs the buy-now event and shows an alert; a correct one moves on to the
    // game.
    if (message.isCorrect()) {
      startPlayActivity();
    } else {
      Flurry.logEvent("CATEGORY SCREEN BUY NOW");
      showAlert(com.zennedex.advancedcomprehensiontherapy.R.string.lbl_level_selection_incorrect);
    }
  }

  @Subscribe
  public void onShowHintEvent(MessageShowHint message) {
    Flurry.logEvent("LEVEL PREVIEW BUTTON PRESSED");
    HintDialog dialog = HintDialog.newInstance(message.getResId(), message.getLevelName());
    dialog.show(getSupportFragmentManager(), "HINT_DIALOG");
  }

  @Subscribe
  public void onSelectedAllStateEvent(MessageSelectedAllState message) {
    // Worked example: if the box is checked and at least one item is still selected, it stays
    // checked; if the box is checked and zero items are selected, it unchecks; if the box is
    // unchecked, it becomes checked only when every item is selected.
    boolean newState = cbSelectAll.isChecked()
        ? !message.isZeroSelected()
        : message.isAllSelected();
    cbSelectAll.setChecked(newState);
  }

  // endregion

}
