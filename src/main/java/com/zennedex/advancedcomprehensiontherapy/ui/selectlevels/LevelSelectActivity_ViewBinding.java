/*
 * Wires LevelSelectActivity to its layout: five view fields are filled, and click or check
 * handlers on four views call the activity's methods. The select-all checkbox gets two listeners,
 * one for checked changes and one for clicks, and its container has a separate click handler. Each
 * view that carries a listener is kept in a field of its own, so unbind can remove the listeners
 * as well as null the activity's fields.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

public class LevelSelectActivity_ViewBinding implements Unbinder {
  private LevelSelectActivity target;

  /**
   * Views holding listeners, kept only so unbind can detach them; the activity gets no field for
   * action_home or cbSelectAllContainer.
   */
  private View viewNextBtn;

  private View viewSelectAllCheckBox;

  private View viewActionHome;

  private View viewCbSelectAllContainer;

  @UiThread
  public LevelSelectActivity_ViewBinding(LevelSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelSelectActivity_ViewBinding(final LevelSelectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'mBtnNext' and method 'onNextClick'");
    target.mBtnNext = view;
    viewNextBtn = view;
    // The debouncing state is shared by all such listeners, so a click on any of them right after
    // another click is dropped until the main thread runs the re-enable posted by the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The checkbox gets both listeners: onCheckedChanged fires on every state change, including
    // ones made from code, while the click handler fires only on a tap.
    view = Utils.findRequiredView(source, R.id.selectAllCheckBox, "field 'cbSelectAll', method 'onSelectAllChecked', and method 'onCheckboxSelectAllClick'");
    target.cbSelectAll = Utils.castView(view, R.id.selectAllCheckBox, "field 'cbSelectAll'", CheckBox.class);
    viewSelectAllCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSelectAllChecked(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxSelectAllClick();
      }
    });
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.selectAllCheckBoxText, "field 'tvSelectAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_home, "method 'onHomeClick'");
    viewActionHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbSelectAllContainer, "method 'onSelectAllClick'");
    viewCbSelectAllContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNext = null;
    target.mListView = null;
    target.mTvTitle = null;
    target.cbSelectAll = null;
    target.tvSelectAll = null;

    // Listeners are removed so these views no longer reference the activity through the anonymous
    // classes.
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    ((CompoundButton) viewSelectAllCheckBox).setOnCheckedChangeListener(null);
    viewSelectAllCheckBox.setOnClickListener(null);
    viewSelectAllCheckBox = null;
    viewActionHome.setOnClickListener(null);
    viewActionHome = null;
    viewCbSelectAllContainer.setOnClickListener(null);
    viewCbSelectAllContainer = null;
  }
}
