/*
 * Connects ReadBottomBarFragment to its layout. Both trial buttons are looked up, stored and given
 * debouncing click listeners, while the task text view is stored without a listener. unbind nulls
 * those fields, detaches the listeners and throws if it is called a second time.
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

public class ReadBottomBarFragment_ViewBinding implements Unbinder {
  private ReadBottomBarFragment target;

  private View nextTrialView;
  private View prevTrialView;

  @UiThread
  public ReadBottomBarFragment_ViewBinding(final ReadBottomBarFragment target, View view) {
    this.target = target;

    View view1;
    // If next_trial_button is missing from the layout, binding stops here with an error that names
    // mNextButton and onNextTrialClick.
    view1 = Utils.findRequiredView(view, R.id.next_trial_button, "field 'mNextButton' and method 'onNextTrialClick'");
    target.mNextButton = Utils.castView(view1, R.id.next_trial_button, "field 'mNextButton'", ImageButton.class);
    this.nextTrialView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextTrialClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.prev_trial_button, "field 'mPrevButton' and method 'onPrevTrialClick'");
    target.mPrevButton = Utils.castView(view1, R.id.prev_trial_button, "field 'mPrevButton'", ImageButton.class);
    this.prevTrialView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevTrialClick();
      }
    });
    // findRequiredViewAsType fails if the view is absent or is not a TextView, so the read layout
    // must provide tv_trial_task.
    target.mTrialTask = Utils.findRequiredViewAsType(view, R.id.tv_trial_task, "field 'mTrialTask'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadBottomBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mPrevButton = null;
    // With mTrialTask nulled, the fragment's pending highlight runnable sees an unbound view and
    // skips setText.
    target.mTrialTask = null;

    // Only the two buttons were given listeners, so only they are detached.
    this.nextTrialView.setOnClickListener(null);
    this.nextTrialView = null;
    this.prevTrialView.setOnClickListener(null);
    this.prevTrialView = null;
  }
}
