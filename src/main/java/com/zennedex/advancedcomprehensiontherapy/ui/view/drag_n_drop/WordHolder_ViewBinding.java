/*
 * Fills WordHolder.mText when ButterKnife.bind binds a holder to a view, and clears it on unbind.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

public class WordHolder_ViewBinding implements Unbinder {
  private WordHolder target;

  @UiThread
  public WordHolder_ViewBinding(WordHolder target, View source) {
    this.target = target;

    // Throws if source has no text_word view or that view is not a TextView.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text_word, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
