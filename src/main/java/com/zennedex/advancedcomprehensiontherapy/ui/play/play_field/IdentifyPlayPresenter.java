/*
 * Drives the identify exercise's image grid, where a single correct tap ends the trial. Each
 * new-trial message stores the level and fetches its images from the gameplay presenter. It then
 * sizes the grid from the saved field size, or from the gameplay presenter's automatic size when
 * that setting is 0. A right tap locks the UI and requests the next trial. A wrong tap fades the
 * image and may repeat the instruction. The gameplay presenter is cast to
 * IdentifyGameplayPresenter for image states and automatic sizing, so it must be that type.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.IdentifyGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;

import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.providerUtil.MediaProvider;

import timber.log.Timber;

public class IdentifyPlayPresenter extends ImageGridPlayPresenter {
    private static final String TAG = "IdentifyPlayPresenter";

    private IdentifyLevel mCurrentTrial;
    private ArrayList<String> mImagesList;
    /**
     * The last size passed to bindGridSize, taken from preferences or from the automatic size.
     */
    private int mFieldSize;

    public IdentifyPlayPresenter(Context context,
                                 GridLayout imagesGrid,
                                 ImageButton hintButton,
                                 ImageButton hintSlowly,
                                 TextView hintTextView,
                                 RelativeLayout buttonsHintLayout,
                                 Gameplay gameplayPresenter,
                                 String activityType) {
        super(context,
                imagesGrid,
                hintButton,
                hintSlowly,
                hintTextView,
                buttonsHintLayout,
                gameplayPresenter,
                activityType);
        setImageItemResId(R.layout.image_item);
    }

    @Override
    protected void setGridSize() {
        super.setGridSize();

        int fieldSize = PrefUtils.getIdentifyFieldSize(mContext);
        // A saved size of 0 selects the automatic size. For example, a saved 6 is used as is,
        // while 0 asks the gameplay presenter.
        if (fieldSize == 0)
            mFieldSize = getAutoFieldSize();
        else
            mFieldSize = fieldSize;

        bindGridSize(mFieldSize);
    }

    private int getAutoFieldSize() {
        return ((IdentifyGameplayPresenter) mGameplayPresenter).getAutoFieldSize();
    }

    @Override
    protected boolean isOverlayShowing() {
        // Inverted: the overlay shows until the identify overlay is recorded as shown.
        return !PrefUtils.isIdentifyOverlayShowed(mContext);
    }

    @Override
    protected String getImageFileName(int position) {
        return mImagesList.get(position);
    }

    @Override
    protected String getImageUri(String filename) {
        return "content://" + MediaProvider.AUTHORITY + "/images/identify/" + filename;
    }

    @Override
    protected int getImageState(int position) {
        return ((IdentifyGameplayPresenter) mGameplayPresenter).getImageState(position);
    }

    @Override
    protected void inflateBothButtonsHintLayout() {
        super.inflateBothButtonsHintLayout();

        switch (PrefUtils.getIdentifyModeValue(mContext)) {
            case 0:
                mHintButton.setImageResource(R.drawable.ic_hint_button_text);
                break;

            case 1:
                mHintButton.setImageResource(R.drawable.ic_hint_button_audio);
                break;

            case 2:
                mHintButton.setImageResource(R.drawable.ic_hint_button_fade);
                break;
        }
        mHintButton.setTag(PrefUtils.getIdentifyModeValue(mContext));

        mHintSlowly.setImageResource(R.drawable.ic_repeatslowly_button);
    }

    @Override
    protected void inflateSingleButtonHintLayout() {
        super.inflateSingleButtonHintLayout();

        switch (PrefUtils.getIdentifyModeValue(mContext)) {
            case 0:
                mHintButton.setImageResource(R.drawable.ic_hint_button_text);
                break;

            case 1:
                mHintButton.setImageResource(R.drawable.ic_hint_button_audio);
                break;

            case 2:
                mHintButton.setImageResource(R.drawable.ic_hint_button_fade);
                break;
        }
        mHintButton.setTag(PrefUtils.getIdentifyModeValue(mContext));
    }

    @Override
    public void onClick(View v) {
        // Unlike the follow presenter, this runs the base click handling first.
        super.onClick(v);
        PlayImageHolder imageHolder = (PlayImageHolder) v.getTag();
        Timber.d("onClick: image: " + imageHolder.mImage.getTag());
        imageHolder.setSelectedHighlight();

        boolean result = mGameplayPresenter.check(imageHolder.mImage.getTag());
        if (result) {
            // One correct tap completes the trial, so the UI is locked before the highlight, the
            // sound and the request for the next trial.
            enableUICompletion();
            imageHolder.setRightHighlight();
            playCorrectSound();
            getNextTrial();
        } else {
            // Wrong images are always faded here; no checker decides it.
            imageHolder.setWrongHighlightAndFade();
            playIncorrectSound();

            // unless the hint mode is audio, repeat the instruction
            if (!mHintButton.getTag().equals(PrefUtils.MODE_READ))
                repeatAfterError(getTrialTask());
        }

        // redraw workaround for API 17 and below
        if (Build.VERSION.SDK_INT <= 17) {
            invalidateParent();
        }
    }

    /**
     * Refreshes only the image list and grid size; unlike the follow presenter it does not call
     * fillGrid here.
     */
    private void prepareNextTrial() {
        mImagesList = mGameplayPresenter.getTrialImages();
        setGridSize();
    }

    @Override
    protected void foilWrongTargets() {
        for (PlayImageHolder imageHolder : getAllImages()) {
            // Compares each image tag with the level's single picture, so every other image is
            // foiled.
            if (!imageHolder.mImage.getTag().equals(mCurrentTrial.getPicture())) {
                imageHolder.setFoiledHighlight();
            }
        }
    }

    @Override
    protected String getTrialTask() {
        // Levels above 10 swap every "read" for "red" in the task text. For example, at level 11
        // "read it" returns "red it", while at level 10 the text is returned unchanged.
        if (mCurrentTrial.getLevelNumber() > 10) {
            Timber.d("getTrialTask: read replace!" + mCurrentTrial.getTrialTask());
            return mCurrentTrial.getTrialTask().replace("read", "red");
        }
        return mCurrentTrial.getTrialTask();
    }

    @Override
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> message) {
        // The cast requires an IdentifyLevel trial. It is stored before prepareNextTrial so that
        // later calls such as getTrialTask and foilWrongTargets see the new level.
        mCurrentTrial = (IdentifyLevel) message.getTrial();
        prepareNextTrial();
        Timber.d("onNewTrialMessage: trial = " + mCurrentTrial.toString());
        super.onNewTrialMessage(message);
    }

}
