/*
 * Identify-activity overlay whose three strings depend on the identify mode preference, read again
 * on each call. An unknown mode value gives empty text for all three.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.overlay;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.OverlayLayout;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

public class IdentifyOverlayPresenter extends BaseOverlayPresenter {

    public IdentifyOverlayPresenter(Context context, OverlayLayout overlayLayout) {
        super(context, overlayLayout);
    }

    private int getMode() {
        return PrefUtils.getIdentifyModeValue(mContext);
    }

    @Override
    protected String getHintInstruction() {
        int mode = getMode();
        // The hint names the help for each mode: limited options for both, the written sentence
        // for listen, and the spoken sentence for read.
        return mode == PrefUtils.MODE_BOTH ? "Limit your options if you need help"
                : mode == PrefUtils.MODE_LISTEN ? "Read the sentence if you need help"
                : mode == PrefUtils.MODE_READ ? "Hear the sentence if you need help"
                : "";
    }

    @Override
    protected String getRepeatInstruction() {
        int mode = getMode();
        // Read mode and unknown modes give an empty repeat label.
        return mode == PrefUtils.MODE_BOTH ? "Repeat"
                : mode == PrefUtils.MODE_LISTEN ? "Listen again - fast or slow"
                : mode == PrefUtils.MODE_READ ? ""
                : "";
    }

    @Override
    protected String getCenterInstruction() {
        int mode = getMode();
        // Only listen mode adds "you hear"; both and read share the same wording.
        return mode == PrefUtils.MODE_BOTH ? "Touch the picture that best matches the sentence"
                : mode == PrefUtils.MODE_READ ? "Touch the picture that best matches the sentence"
                : mode == PrefUtils.MODE_LISTEN ? "Touch the picture that best matches the sentence you hear"
                : "";
    }

}
