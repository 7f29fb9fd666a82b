/*
 * Bottom bar for listen mode, with previous and next trial buttons plus repeat and repeat-slowly
 * controls but no task text. Clicks go to the inherited navigation and playback handlers, and the
 * show and hide overrides let the base class toggle the trial buttons. In its position message on
 * the default EventBus, the bar reports its repeat-control view in place of a task text view.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageBottomBarPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.BuildGameplayPresenter;

import org.greenrobot.eventbus.EventBus;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.ui.view.ImageButton;

public class ListenBottomBarFragment extends BaseBottomBarFragment {

    @BindView (R.id.next_trial_button)
    ImageButton mNextButton;

    @BindView (R.id.prev_trial_button)
    ImageButton mPrevButton;

    @BindView (R.id.repeat_controls)
    View mRepeatControls;

    /**
     * The layout id goes into the arguments bundle rather than a field because Android restores
     * fragment arguments when it recreates a fragment. Every id bound below must exist in that
     * layout.
     */
    public static ListenBottomBarFragment newInstance() {
        ListenBottomBarFragment fragment = new ListenBottomBarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, com.zennedex.advancedcomprehensiontherapy.R.layout.listen_bottom_bar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindLayout(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @OnClick(R.id.prev_trial_button)
    public void onPrevTrialClick() {
        onPrev();
    }

    @OnClick(R.id.next_trial_button)
    public void onNextTrialClick() {
        // Presses are ignored while controls are disabled. In the Build gameplay, a next press is
        // posted as a click message tagged next_trial instead of advancing directly, so whoever
        // handles that message makes the move.
        if (mIsControlsEnabled) {
            if (mGameplayPresenter instanceof BuildGameplayPresenter) {
                sendOnClickMessage("next_trial");
            } else {
                onNext();
            }
        }
    }

    @OnClick(R.id.repeat_button)
    public void onRepeatClick() {
        onRepeat();
    }

    @OnClick(R.id.repeat_slowly_button)
    public void onRepeatSlowlyClick() {
        onRepeatSlowly();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not shift.
     */
    @Override
    protected void hideNextButton() {
        mNextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showNextButton() {
        mNextButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePrevButton() {
        mPrevButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showPrevButton() {
        mPrevButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void sendMessageBottomBarPosition() {
        // The first slot, which carries the task text view in the read bar, is null here. Only the
        // repeat controls are reported.
        EventBus.getDefault().post(new MessageBottomBarPosition(null, mRepeatControls));
    }

    private void sendOnClickMessage(String buttonTag) {
        EventBus.getDefault().post(new MessageOnClick(buttonTag));
    }
}
