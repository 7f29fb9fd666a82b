/*
 * Binds a PlayImageHolder's image, counter image and root frame to views found under the given
 * source view, and clears those fields on unbind. Ids are searched only under that source, not in
 * the whole window.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

public class PlayImageHolder_ViewBinding implements Unbinder {
  private PlayImageHolder target;

  @UiThread
  public PlayImageHolder_ViewBinding(PlayImageHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounter'", ImageView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayImageHolder target = this.target;
    // A second unbind throws, since target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mCounter = null;
    target.mRoot = null;
  }
}
