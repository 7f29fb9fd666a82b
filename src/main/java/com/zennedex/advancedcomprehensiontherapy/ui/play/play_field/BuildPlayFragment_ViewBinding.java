/*
 * Connects BuildPlayFragment to its views: the constructor looks up each annotated view id in the
 * given root view and assigns the view to the matching fragment field, and unbind clears those
 * fields again. An instance can be unbound only once.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.KeyboardLayout;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.SentenceLayout;

import lannotra.therapylib.ui.view.ImageButton;

public class BuildPlayFragment_ViewBinding implements Unbinder {
  private BuildPlayFragment target;

  @UiThread
  public BuildPlayFragment_ViewBinding(BuildPlayFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent from the
    // layout or the view has another type.
    target.mHintButton = Utils.findRequiredViewAsType(source, R.id.play_hint_button, "field 'mHintButton'", ImageButton.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'mHintText'", TextView.class);
    target.mSentenceView = Utils.findRequiredViewAsType(source, R.id.sentence, "field 'mSentenceView'", SentenceLayout.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboardView'", KeyboardLayout.class);
    target.mTargetImage = Utils.findRequiredViewAsType(source, R.id.image_target, "field 'mTargetImage'", SubsamplingScaleImageView.class);
    target.mCheckButton = Utils.findRequiredViewAsType(source, R.id.checkButton, "field 'mCheckButton'", ImageButton.class);
    target.mCloseImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'mCloseImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildPlayFragment target = this.target;
    // A second call finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to these views.
    target.mHintButton = null;
    target.mHintText = null;
    target.mSentenceView = null;
    target.mKeyboardView = null;
    target.mTargetImage = null;
    target.mCheckButton = null;
    target.mCloseImage = null;
  }
}
