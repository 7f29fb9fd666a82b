/*
 * Fills the four WordsLineHolder fields from the row view when ButterKnife.bind runs, and clears
 * them on unbind.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.view.ImageButton;

public class WordsLineHolder_ViewBinding implements Unbinder {
  private WordsLineHolder target;

  @UiThread
  public WordsLineHolder_ViewBinding(WordsLineHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source. The typed lookups also throw on a view
    // of another type, while the full stop may be any View.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.line_root, "field 'mRoot'", RelativeLayout.class);
    target.mWordsLine = Utils.findRequiredViewAsType(source, R.id.words_line, "field 'mWordsLine'", LinearLayout.class);
    target.mFullStop = Utils.findRequiredView(source, R.id.full_stop, "field 'mFullStop'");
    target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsLineHolder target = this.target;
    // Unbinding twice throws IllegalStateException, because the target reference is dropped before
    // its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mWordsLine = null;
    target.mFullStop = null;
    target.mSpeaker = null;
  }
}
