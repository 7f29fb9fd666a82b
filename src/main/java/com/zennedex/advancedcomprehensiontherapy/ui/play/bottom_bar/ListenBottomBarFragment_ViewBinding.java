/*
 * Connects ListenBottomBarFragment to its inflated layout. The constructor looks up each required
 * view, stores the buttons and the repeat container in the fragment's fields, and attaches
 * debouncing click listeners that call the matching handlers. It keeps its own reference to every
 * clicked view so that unbind can detach the listeners later. Binding is marked for the UI thread,
 * and unbind may succeed only once.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.ImageButton;

public class ListenBottomBarFragment_ViewBinding implements Unbinder {
  private ListenBottomBarFragment target;

  private View nextTrialView;
  private View prevTrialView;
  private View repeatView;
  private View repeatSlowlyView;

  @UiThread
  public ListenBottomBarFragment_ViewBinding(final ListenBottomBarFragment target, View view) {
    this.target = target;

    View view1;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method for that error.
    view1 = Utils.findRequiredView(view, R.id.next_trial_button, "field 'mNextButton' and method 'onNextTrialClick'");
    target.mNextButton = Utils.castView(view1, R.id.next_trial_button, "field 'mNextButton'", ImageButton.class);
    this.nextTrialView = view1;
    // DebouncingOnClickListener ignores further clicks until the main looper has run after the
    // first one, so a quick double tap does not call the handler twice.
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
    // The repeat container is bound as a plain View and gets no listener. Only its two buttons
    // below are clickable.
    target.mRepeatControls = Utils.findRequiredView(view, R.id.repeat_controls, "field 'mRepeatControls'");
    view1 = Utils.findRequiredView(view, R.id.repeat_button, "method 'onRepeatClick'");
    this.repeatView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.repeat_slowly_button, "method 'onRepeatSlowlyClick'");
    this.repeatSlowlyView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatSlowlyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenBottomBarFragment target = this.target;
    // Clearing target first makes a second unbind fail here, before it can touch the fields that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mPrevButton = null;
    target.mRepeatControls = null;

    // The listeners are removed because the anonymous listeners capture the fragment, so views
    // that outlive it would otherwise keep it reachable.
    this.nextTrialView.setOnClickListener(null);
    this.nextTrialView = null;
    this.prevTrialView.setOnClickListener(null);
    this.prevTrialView = null;
    this.repeatView.setOnClickListener(null);
    this.repeatView = null;
    this.repeatSlowlyView.setOnClickListener(null);
    this.repeatSlowlyView = null;
  }
}
