/*
 * Connects BothBottomBarFragment to its inflated layout. The constructor looks up each required
 * view, stores four of them in the fragment's fields and attaches click listeners that call the
 * fragment's click methods. unbind reverses this and clears the fields and listeners once; a
 * second call throws. ButterKnife.bind, called from bindLayout, creates it.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.ImageButton;

public class BothBottomBarFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private BothBottomBarFragment target;

  /**
   * These view fields keep each view that got a listener, so unbind can remove it; repeat_controls
   * gets no listener and is not kept here.
   */
  private View view2131624087;

  private View view2131624083;

  private View view2131624086;

  private View view2131624088;

  private View view2131624089;

  @UiThread
  public BothBottomBarFragment_ViewBinding(final BothBottomBarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the field and method in its
    // message; castView throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.next_trial_button, "field 'mNextButton' and method 'onNextTrialClick'");
    target.mNextButton = Utils.castView(view, R.id.next_trial_button, "field 'mNextButton'", ImageButton.class);
    view2131624087 = view;
    // DebouncingOnClickListener drops further debounced clicks until its reset runs on the main
    // thread, so a quick double tap on next calls onNextTrialClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextTrialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_trial_button, "field 'mPrevButton' and method 'onPrevTrialClick'");
    target.mPrevButton = Utils.castView(view, R.id.prev_trial_button, "field 'mPrevButton'", ImageButton.class);
    view2131624083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevTrialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trial_task, "field 'mTrialTask' and method 'onTrialTaskClick'");
    target.mTrialTask = Utils.castView(view, R.id.tv_trial_task, "field 'mTrialTask'", TextView.class);
    view2131624086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrialTaskClick();
      }
    });
    // This view is only looked up and stored, with no listener; sendMessageBottomBarPosition hands
    // it out.
    target.mRepeatControls = Utils.findRequiredView(source, R.id.repeat_controls, "field 'mRepeatControls'");
    // The repeat buttons feed methods only, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onRepeatClick'");
    view2131624088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_slowly_button, "method 'onRepeatSlowlyClick'");
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatSlowlyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BothBottomBarFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, a pending highlight runnable sees mTrialTask as null and does
    // nothing.
    target.mNextButton = null;
    target.mPrevButton = null;
    target.mTrialTask = null;
    target.mRepeatControls = null;

    // Listeners are removed so the views no longer hold the fragment through them.
    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624083.setOnClickListener(null);
    view2131624083 = null;
    view2131624086.setOnClickListener(null);
    view2131624086 = null;
    view2131624088.setOnClickListener(null);
    view2131624088 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
  }
}
