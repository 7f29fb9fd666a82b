/*
 * Play-field fragment for the layout that holds a sentence, a keyboard and a target image. It
 * binds those views together with the hint button, hint text, check button and close image, then
 * hands them with the shared Gameplay and activity type to a BuildPlayPresenter. When the overlay
 * is requested, it posts the hint button, check button and sentence views in position messages.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageCheckPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSentencePosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.KeyboardLayout;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.SentenceLayout;

import org.greenrobot.eventbus.EventBus;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.view.ImageButton;

public class BuildPlayFragment extends BasePlayFragment {

    private static final String TAG = BuildPlayFragment.class.getSimpleName();

    @BindView(R.id.play_hint_button)
    ImageButton mHintButton;
    @BindView(R.id.text_hint)
    TextView mHintText;
    @BindView(R.id.sentence)
    SentenceLayout mSentenceView;
    @BindView(R.id.keyboard)
    KeyboardLayout mKeyboardView;
    @BindView(R.id.image_target)
    SubsamplingScaleImageView mTargetImage;

    @BindView(R.id.checkButton)
    ImageButton mCheckButton;

    @BindView(R.id.close_image)
    ImageView mCloseImage;


    public static BuildPlayFragment newInstance(Gameplay gameplay) {
        BuildPlayFragment fragment = new BuildPlayFragment();
        fragment.setGameplayPresenter(gameplay);
        Bundle args = new Bundle();
        // The layout id travels in the arguments, which BasePlayFragment.onCreateView reads to
        // inflate the view; there, the Gameplay set here is replaced by the activity's.
        args.putInt(ARG_LAYOUT_ID, com.zennedex.advancedcomprehensiontherapy.R.layout.ct_build_play_fragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This passes the bound view fields, so it must run after bindLayout; called earlier, it
        // would hand the presenter null views.
        return new BuildPlayPresenter(getContext(), mGameplayPresenter, mHintButton, mHintText, mSentenceView, mKeyboardView, mTargetImage, mCheckButton, mCloseImage, ((PlayActivity) getActivity()).getActivityType());
    }

    @Override
    protected void bindLayout(View rootView) {
        ButterKnife.bind(this, rootView);
        // ButterKnife fills the annotated fields first, since bindHintLayout uses mHintButton.
        bindHintLayout(mHintButton, mHintText);
    }

    @Override
    protected void bindHintLayout(ImageButton hintButton, TextView textHint) {
        // Only the icon changes; the text view is left as the layout defines it.
        hintButton.setImageResource(com.zennedex.advancedcomprehensiontherapy.R.drawable.ic_hint_button_text);
    }


    @Override
    protected void sendHintPositionMessage() {
        EventBus.getDefault().post(new MessageHintPosition(mHintButton));
    }

    private void sendCheckPositionMessage() {
        EventBus.getDefault().post(new MessageCheckPosition(mCheckButton));
    }

    private void sendSentencePosition(){
        EventBus.getDefault().post(new MessageSentencePosition(mSentenceView));
    }

    @Override
    public void onClickEvent(MessageOnClick message) {
        if(message.getButtonTag().equals("show_overlay")) {
            sendHintPositionMessage();
            sendCheckPositionMessage();
            sendSentencePosition();
        }
    }
}
