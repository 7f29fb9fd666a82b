/*
 * Writes text into one TextView, found by id under a root view given later, and skips writes whose
 * text equals the last one applied. onDestroy drops both the root and the cached text, so
 * checkText does nothing until setRootView is called again.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.settings;

import android.view.View;
import android.widget.TextView;

public class TextChangeController {

    private int viewId;
    private CharSequence mOldVal;
    private View mViewHolder;


    public TextChangeController(int viewId) {
        this.viewId = viewId;
    }

    public void setRootView(View rootView){
        mViewHolder = rootView;
    }

    public void checkText(CharSequence charSequence){
        if(charSequence!= null && !charSequence.equals(mOldVal) && mViewHolder != null){
            final TextView textView = mViewHolder.findViewById(viewId);
            // Cached before setText, so calling checkText("a") twice updates the view only once.
            mOldVal = charSequence;
            textView.setText(charSequence);
        }

    }

    public View getView() {
        return mViewHolder;
    }

    public void onDestroy(){
        mViewHolder = null;
        mOldVal = null;
    }
}
