/*
 * Connects a ToolbarFragment to the views of its layout. The constructor looks up each required
 * view in the source view, stores five text and progress views and two image buttons in the
 * fragment's fields, and attaches click listeners to four views that forward taps to the
 * fragment's handler methods. The four clicked views are also kept in fields so that unbind can
 * detach their listeners later. unbind may run only once after construction: it clears the
 * fragment's fields and listeners, and a second call throws.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.ImageButton;

public class ToolbarFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as cleared.
   */
  private ToolbarFragment target;

  private View view2131624103;

  private View view2131624104;

  private View view2131624101;

  private View view2131624110;

  @UiThread
  public ToolbarFragment_ViewBinding(final ToolbarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails instead of returning null when the id is missing or the view
    // has another type; the quoted text names the field in that error.
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'mLevelName'", TextView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'mProgressText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mCorrectScore = Utils.findRequiredViewAsType(source, R.id.tv_correct_score, "field 'mCorrectScore'", TextView.class);
    target.mIncorrectScore = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_score, "field 'mIncorrectScore'", TextView.class);
    // The record button both fills a field and gets a click listener, so it is found first as a
    // plain View and then cast separately.
    view = Utils.findRequiredView(source, R.id.record_button, "field 'mRecordButton' and method 'onRecordClick'");
    target.mRecordButton = Utils.castView(view, R.id.record_button, "field 'mRecordButton'", ImageButton.class);
    view2131624103 = view;
    // DebouncingOnClickListener passes the click to doClick, which calls the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick();
      }
    });
    // Follows the same pattern as the record button: a field plus a listener that calls
    // onDeleteRecording.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mDeleteButton' and method 'onDeleteRecording'");
    target.mDeleteButton = Utils.castView(view, R.id.play_button, "field 'mDeleteButton'", ImageButton.class);
    view2131624104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteRecording();
      }
    });
    // The home and hint views only get listeners and are not stored in the fragment, so only the
    // listener reference is kept here.
    view = Utils.findRequiredView(source, R.id.action_home, "method 'onHomeClick'");
    view2131624101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button, "method 'onHintClick'");
    view2131624110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that this binding no longer holds the fragment.
    this.target = null;

    target.mLevelName = null;
    target.mProgressText = null;
    target.mProgressBar = null;
    target.mCorrectScore = null;
    target.mIncorrectScore = null;
    target.mRecordButton = null;
    target.mDeleteButton = null;

    // Removing each listener drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    view2131624103.setOnClickListener(null);
    view2131624103 = null;
    view2131624104.setOnClickListener(null);
    view2131624104 = null;
    view2131624101.setOnClickListener(null);
    view2131624101 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
  }
}
