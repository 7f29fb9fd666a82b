/*
 * Connects MainActivity's annotated fields and click methods to the views of its layout, and later
 * undoes that connection. The constructor looks up each id in the source view, assigns the view to
 * the activity's field (checking the type where the field is narrower than View), and gives each
 * of the seven clickable views a debouncing listener that calls the matching handler. Those seven
 * views are also kept in fields here. unbind may run only once: it nulls the activity's fields,
 * then detaches and drops the click listeners.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.OtherApps;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to reject a second call.
   */
  private MainActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the activity's own fields
   * have been cleared.
   */
  private View view2131624164;

  private View view2131624165;

  private View view2131624062;

  private View view2131624065;

  private View view2131624066;

  private View view2131624167;

  private View view2131624168;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description, naming the field and method, when the id
    // is not in the layout.
    view = Utils.findRequiredView(source, R.id.action_info, "field 'mInfoButton' and method 'onInfoClick'");
    target.mInfoButton = view;
    view2131624164 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // finished with an earlier one, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_settings, "field 'mSettingsButton' and method 'onSettingsClick'");
    target.mSettingsButton = view;
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_identify, "field 'mIdentifyButton' and method 'onIdentifyClick'");
    target.mIdentifyButton = view;
    view2131624062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdentifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_build, "field 'mBuildButton' and method 'onBuildClick'");
    target.mBuildButton = view;
    view2131624065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuildClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_follow, "field 'mFollowButton' and method 'onFollowClick'");
    target.mFollowButton = view;
    view2131624066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_button, "field 'mConnectLink' and method 'onConnectClick'");
    // The raw view is looked up first because both the TextView field and the click listener need
    // it. castView then checks the type before the field is assigned.
    target.mConnectLink = Utils.castView(view, R.id.connect_button, "field 'mConnectLink'", TextView.class);
    view2131624167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    // Has no click handler, so it is looked up and cast in one call and no view is kept here for
    // unbind.
    target.mOtherAppsLink = Utils.findRequiredViewAsType(source, R.id.otherAppsButton, "field 'mOtherAppsLink'", OtherApps.class);
    view = Utils.findRequiredView(source, R.id.buy_now, "field 'mBuyLink' and method 'onBuyNowClick'");
    target.mBuyLink = Utils.castView(view, R.id.buy_now, "field 'mBuyLink'", TextView.class);
    view2131624168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyNowClick();
      }
    });
    // The radio groups are only assigned here, because MainActivity.bindSwitchers attaches their
    // listener itself.
    target.mIdentifySwitcher = Utils.findRequiredViewAsType(source, R.id.identify_mode_switcher, "field 'mIdentifySwitcher'", RadioGroup.class);
    target.mFollowSwitcher = Utils.findRequiredViewAsType(source, R.id.follow_mode_switcher, "field 'mFollowSwitcher'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field of the activity is null, so the activity must not touch
    // these views again.
    target.mInfoButton = null;
    target.mSettingsButton = null;
    target.mIdentifyButton = null;
    target.mBuildButton = null;
    target.mFollowButton = null;
    target.mConnectLink = null;
    target.mOtherAppsLink = null;
    target.mBuyLink = null;
    target.mIdentifySwitcher = null;
    target.mFollowSwitcher = null;

    // Removing the listeners stops the views from calling into the activity once it is unbound.
    view2131624164.setOnClickListener(null);
    view2131624164 = null;
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624062.setOnClickListener(null);
    view2131624062 = null;
    view2131624065.setOnClickListener(null);
    view2131624065 = null;
    view2131624066.setOnClickListener(null);
    view2131624066 = null;
    view2131624167.setOnClickListener(null);
    view2131624167 = null;
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
  }
}
