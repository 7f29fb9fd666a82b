/*
 * Builds the play screen for the identify exercise on the shared image-grid layout. It creates an
 * identify presenter over the bound views and sets the hint button from the saved identify hint
 * mode.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.os.Bundle;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.view.ImageButton;

public class IdentifyPlayFragment extends ImageGridPlayFragment {
    /**
     * Uses the same argument key and layout as the follow fragment. The gameplay presenter is held
     * on the instance, not in the bundle.
     */
    public static IdentifyPlayFragment newInstance(Gameplay gameplayPresenter) {
        IdentifyPlayFragment fragment = new IdentifyPlayFragment();
        Bundle args = new Bundle();
        args.putInt("play_layout_id", R.layout.image_grid_play_fragment);
        fragment.setArguments(args);
        fragment.setGameplayPresenter(gameplayPresenter);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Needs bindLayout to have run, since the bound view fields are passed as they stand. The
        // cast needs a PlayActivity host.
        return new IdentifyPlayPresenter(getContext(),
                mImagesGrid,
                mHintButton,
                mHintSlowly,
                mTextHint,
                mHintButtonLayout,
                mGameplayPresenter,
                ((PlayActivity) getActivity()).getActivityType());
    }

    @Override
    protected void bindHintLayout(ImageButton hintButton, TextView textHint) {
        // mode values: 0 = text, 1 = audio, 2 = fade
        switch (PrefUtils.getIdentifyModeValue(getContext())) {
            case 0:
                hintButton.setImageResource(R.drawable.ic_hint_button_text);
                break;

            case 1:
                hintButton.setImageResource(R.drawable.ic_hint_button_audio);
                break;

            case 2:
                hintButton.setImageResource(R.drawable.ic_hint_button_fade);
                break;
        }
        // The mode is read again and stored as a boxed Integer tag. The presenter compares this
        // tag when deciding whether to repeat the instruction after a wrong tap.
        hintButton.setTag(PrefUtils.getIdentifyModeValue(getContext()));
    }

}
