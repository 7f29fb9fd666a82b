/*
 * Connects UpgradeActivity's bound fields and click handlers to the views in its layout, and
 * undoes this in unbind. The constructor looks up each id under a root view, casts it to the
 * field's type and stores it on the target. It also keeps the same view in a private field so that
 * its listener can be removed later. unbind clears the target fields first and then the listeners,
 * and it may be called only once.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.ImageButton;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View view2131624080;

  private View view2131624081;

  private View view2131624082;

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    view = Utils.findRequiredView(source, R.id.iv_upgrade, "field 'mUpdateImage' and method 'onBackGroundClick'");
    target.mUpdateImage = Utils.castView(view, R.id.iv_upgrade, "field 'mUpdateImage'", ImageView.class);
    view2131624080 = view;
    // Clicks go through ButterKnife's DebouncingOnClickListener, whose doClick forwards to the
    // matching handler on target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackGroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notnow, "field 'btnNotNow' and method 'onNotNowClick'");
    target.btnNotNow = Utils.castView(view, R.id.btn_notnow, "field 'btnNotNow'", ImageButton.class);
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yesplease, "field 'btnYesPlease' and method 'onYesPleaseClick'");
    target.btnYesPlease = Utils.castView(view, R.id.btn_yesplease, "field 'btnYesPlease'", ImageButton.class);
    view2131624082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesPleaseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeActivity target = this.target;
    // target is set to null below, so a second unbind finds null and throws instead of clearing
    // the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mUpdateImage = null;
    target.btnNotNow = null;
    target.btnYesPlease = null;

    // Listeners are removed through the kept view fields because the target's own fields were
    // already set to null above.
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624082.setOnClickListener(null);
    view2131624082 = null;
  }
}
