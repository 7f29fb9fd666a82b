/*
 * Fills the view fields of an ImageGridPlayFragment by looking up each id in a source view, and
 * sets them back to null on unbind. The six lookups match the fragment's six @BindView fields one
 * to one.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.ImageButton;

public class ImageGridPlayFragment_ViewBinding implements Unbinder {
  private ImageGridPlayFragment target;

  @UiThread
  public ImageGridPlayFragment_ViewBinding(ImageGridPlayFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has the wrong type.
    // A layout lacking any of these six views therefore fails when binding.
    target.mImagesGrid = Utils.findRequiredViewAsType(source, R.id.images_grid, "field 'mImagesGrid'", GridLayout.class);
    target.mHintLayout = Utils.findRequiredView(source, R.id.hint_layout, "field 'mHintLayout'");
    target.mHintButton = Utils.findRequiredViewAsType(source, R.id.play_hint_button, "field 'mHintButton'", ImageButton.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'mTextHint'", TextView.class);
    target.mHintSlowly = Utils.findRequiredViewAsType(source, R.id.play_hint_repeat_slowly, "field 'mHintSlowly'", ImageButton.class);
    target.mHintButtonLayout = Utils.findRequiredViewAsType(source, R.id.hint_buttons_layout, "field 'mHintButtonLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind call hits the check
    // above and throws.
    this.target = null;

    target.mImagesGrid = null;
    target.mHintLayout = null;
    target.mHintButton = null;
    target.mTextHint = null;
    target.mHintSlowly = null;
    target.mHintButtonLayout = null;
  }
}
