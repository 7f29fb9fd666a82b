/*
 * Binds PlayActivity's three container frames and its help overlay to their layout views, and
 * unbind clears them again. Lookups search the window's decor view, so the content view must be
 * set before this binding is made.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.OverlayLayout;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.mPlayContainer = Utils.findRequiredViewAsType(source, R.id.play_fragment_container, "field 'mPlayContainer'", FrameLayout.class);
    target.mBottomBarContainer = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'mBottomBarContainer'", FrameLayout.class);
    target.mToolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbarContainer'", FrameLayout.class);
    target.mOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'mOverlayLayout'", OverlayLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw above instead of running
    // twice.
    this.target = null;

    target.mPlayContainer = null;
    target.mBottomBarContainer = null;
    target.mToolbarContainer = null;
    target.mOverlayLayout = null;
  }
}
