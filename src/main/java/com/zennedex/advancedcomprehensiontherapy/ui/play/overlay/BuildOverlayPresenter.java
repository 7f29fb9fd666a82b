/*
 * Overlay for the build activity, with fixed instruction strings. It turns off the centred
 * instruction and arrow by overriding addCenterInstruction with an empty body. It adds handlers
 * for the check button and the sentence area. The check-button message either labels the button
 * or, in check-overlay mode, puts a tap target over it that hides the overlay and posts
 * "check_answer".
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageCheckPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSentencePosition;
import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.OverlayLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuildOverlayPresenter extends BaseOverlayPresenter {

    public BuildOverlayPresenter(Context context, OverlayLayout overlayLayout) {
        super(context, overlayLayout);
    }

    @Override
    protected String getHintInstruction() {
        return "See the sentence if you need help";
    }

    @Override
    protected String getRepeatInstruction() {
        return "Listen again - fast or slow";
    }

    @Override
    protected String getCenterInstruction() {
        return "Put together the sentence you hear";
    }

    /**
     * Empty, so onBottomBarPosition still cuts holes for the repeat and text views but adds no
     * centre text or arrow.
     */
    @Override
    protected void addCenterInstruction(String instruction, Rect bottomHole, boolean needArrow) {
    }

    @Subscribe
    public void onCheckPosition(MessageCheckPosition message) {
        Rect rect = new Rect();
        message.getCheckButton().getGlobalVisibleRect(rect);
        rect.offset(mViewsOffset.x, mViewsOffset.y);
        mOverlay.addRectangle(rect);
        // In check-overlay mode, a tap on the button rectangle first hides the overlay, which
        // posts "hide_overlay". It then posts "check_answer", and the overlay is shown right away.
        if (!message.isCheckOverlay()) {
            addInstruction(rect, "Submit your answer", TO_LEFT);
        } else {
            View view = addViewOnTop(rect);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOverlay();
                    sendMessageCheck();
                }
            });
            showOverlay();
        }
    }

    @Subscribe
    public void onSentencePosition(MessageSentencePosition message) {
        // No hole is cut here; only the centre instruction is laid over the sentence area.
        Rect rect = new Rect();
        message.getSentenceView().getGlobalVisibleRect(rect);
        rect.offset(mViewsOffset.x, mViewsOffset.y);
        addInstruction(rect, getCenterInstruction(), ON_POSITION);
    }

    private void sendMessageCheck() {
        EventBus.getDefault().post(new MessageOnClick("check_answer"));
    }
}
