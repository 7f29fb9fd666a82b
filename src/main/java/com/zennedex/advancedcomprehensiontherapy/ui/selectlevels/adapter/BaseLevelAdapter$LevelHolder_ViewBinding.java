/*
 * Binds a LevelHolder's three view fields to children of a row view by id, and clears them again
 * on unbind. The constructor fails fast through findRequiredView when an id is missing from the
 * inflated layout. unbind may run only once per binding: target is nulled first, so a second call
 * throws IllegalStateException.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

public class BaseLevelAdapter$LevelHolder_ViewBinding implements Unbinder {
  private BaseLevelAdapter.LevelHolder target;

  @UiThread
  public BaseLevelAdapter$LevelHolder_ViewBinding(BaseLevelAdapter.LevelHolder target, View source) {
    this.target = target;

    target.mBtnHint = Utils.findRequiredView(source, R.id.iv_level_hint, "field 'mBtnHint'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'mTvName'", TextView.class);
    target.mCbSelected = Utils.findRequiredViewAsType(source, R.id.cb_level_selected, "field 'mCbSelected'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLevelAdapter.LevelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnHint = null;
    target.mTvName = null;
    target.mCbSelected = null;
  }
}
