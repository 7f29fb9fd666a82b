/*
 * Shared base for the image-grid play screens. It binds the grid and hint views from the root view
 * and lets each subclass set up its hint button. When asked for the hint position, it posts the
 * hint button's view on the default event bus.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.ui.view.ImageButton;

public abstract class ImageGridPlayFragment extends BasePlayFragment {

    @BindView(R.id.images_grid)
    GridLayout mImagesGrid;
    @BindView(R.id.hint_layout)
    View mHintLayout;
    @BindView(R.id.play_hint_button)
    ImageButton mHintButton;
    @BindView(R.id.text_hint)
    TextView mTextHint;
    @BindView(R.id.play_hint_repeat_slowly)
    ImageButton mHintSlowly;
    @BindView(R.id.hint_buttons_layout)
    RelativeLayout mHintButtonLayout;

    @Override
    protected void bindLayout(View rootView) {
        // Binding must come first because bindHintLayout uses the bound fields.
        ButterKnife.bind(this, rootView);

        // initialize hint button
        bindHintLayout(mHintButton, mTextHint);
    }

    @Override
    protected void sendHintPositionMessage() {
        // Replaces the bound mHintButton with the view found by id in the activity's view tree,
        // then posts that view.
        mHintButton = ButterKnife.findById(getActivity(),
                com.zennedex.advancedcomprehensiontherapy.R.id.play_hint_button);
        EventBus.getDefault().post(new MessageHintPosition(mHintButton));
    }

    @Subscribe
    public void onNewTrialMessage(MessageNewTrial message) {

    }

}
