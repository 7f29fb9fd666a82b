/*
 * Binds a LevelCountedHolder to a row view. The superclass constructor first fills the LevelHolder
 * fields, then this class fills the subclass's own same-named fields plus the count TextView, so
 * both sets point to the same views. ButterKnife picks this class from the holder's runtime type.
 * unbind clears the subclass fields and then lets the superclass clear its own; a second call
 * throws IllegalStateException.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

public class ItemCountLevelAdapter$LevelCountedHolder_ViewBinding extends BaseLevelAdapter$LevelHolder_ViewBinding {
  private ItemCountLevelAdapter.LevelCountedHolder target;

  @UiThread
  public ItemCountLevelAdapter$LevelCountedHolder_ViewBinding(ItemCountLevelAdapter.LevelCountedHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.mBtnHint = Utils.findRequiredView(source, R.id.iv_level_hint, "field 'mBtnHint'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'mTvName'", TextView.class);
    target.mCbSelected = Utils.findRequiredViewAsType(source, R.id.cb_level_selected, "field 'mCbSelected'", CheckBox.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_level_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemCountLevelAdapter.LevelCountedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnHint = null;
    target.mTvName = null;
    target.mCbSelected = null;
    target.mTvCount = null;

    super.unbind();
  }
}
