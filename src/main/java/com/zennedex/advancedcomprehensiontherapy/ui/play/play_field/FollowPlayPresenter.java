/*
 * Drives the follow exercise's image grid. On each new-trial message it stores the trial, pulls
 * the trial's images from the gameplay presenter, sizes and fills the grid, redraws answer numbers
 * and reapplies a hint already used in the session. Taps are checked through the gameplay
 * presenter, which is cast to FollowGameplayPresenter for image state, answer indexes and the
 * checker, so it must be that type. A trial can need several correct taps. isLastAnswer records
 * whether the latest tap ended the trial, so the delayed correct-sound task either re-enables the
 * UI or stops speech.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.FollowGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker.BaseFollowChecker;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;

import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.providerUtil.MediaProvider;

import timber.log.Timber;

public class FollowPlayPresenter extends ImageGridPlayPresenter {
    private static final String TAG = "FollowPlayPresenter";

    private ArrayList<String> mImagesList;
    private FollowTrial mCurrentTrial;
    /**
     * Set by onClick and read later, when the delayed task from playCorrectSound runs.
     */
    private boolean isLastAnswer;

    public FollowPlayPresenter(Context context,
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

        Timber.d("FollowPlayPresenter: gameplay = " + mGameplayPresenter.getClass().getSimpleName());
        // Starts empty, so getImageFileName fails with an index error until the first trial
        // supplies images.
        mImagesList = new ArrayList<>();

        setImageItemResId(R.layout.image_item_follow);
    }

    @Override
    protected void setGridSize() {
        super.setGridSize();
        // Before the first trial only the base sizing applies. Once a trial is set, its own field
        // size is bound on top.
        if (mCurrentTrial != null)
            bindGridSize(mCurrentTrial.getFieldSize());
    }

    @Override
    protected void playCorrectSound() {
        // The task runs after the gameplay's highlight delay and reads isLastAnswer at that
        // moment, not when it is posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSoundPool.play(mSoundCorrect, 1, 1, 1, 0, 1f);
                enableHint(true);
                if (!isLastAnswer) {
                    enableUI(true);
                } else {
                    sendStopTTSMessage();
                }
            }
        }, mGameplayPresenter.getHighlightDelay());
    }

    @Override
    protected boolean isOverlayShowing() {
        // Inverted preference: the overlay shows while the follow overlay is not yet recorded as
        // shown.
        return !PrefUtils.isFollowOverlayShowed(mContext);
    }

    @Override
    protected String getImageFileName(int position) {
        return mImagesList.get(position);
    }

    @Override
    protected String getImageUri(String filename) {
        return "content://" + MediaProvider.AUTHORITY + "/images/follow/" + filename;
    }

    @Override
    protected int getImageState(int position) {
        return ((FollowGameplayPresenter) mGameplayPresenter).getImageState(position);
    }

    @Override
    protected void inflateBothButtonsHintLayout() {
        super.inflateBothButtonsHintLayout();
        // Picks the hint icon for modes 0 to 2 as the fragment does and tags the button with the
        // mode. Any other mode leaves the icon as it was.
        switch (PrefUtils.getFollowModeValue(mContext)) {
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
        mHintButton.setTag(PrefUtils.getFollowModeValue(mContext));

        mHintSlowly.setImageResource(R.drawable.ic_repeatslowly_button);
    }

    @Override
    protected void inflateSingleButtonHintLayout() {
        super.inflateSingleButtonHintLayout();
        switch (PrefUtils.getFollowModeValue(mContext)) {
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
        mHintButton.setTag(PrefUtils.getFollowModeValue(mContext));
    }

    private void prepareNewTrial() {
        // The list is replaced before the grid is sized and filled. setGridSize reads
        // mCurrentTrial, which the caller sets first.
        mImagesList = mGameplayPresenter.getTrialImages();
        setGridSize();
        fillGrid();
    }

    private void setAnsweredCounters() {
        for (int i = 0; i < getAllImages().size(); i++) {
            int index = ((FollowGameplayPresenter) mGameplayPresenter).getImageIndex(i);
            // Only positive indexes are drawn; 0 or less leaves the image without a number.
            if (index > 0)
                getAllImages().get(i).showItemIndex(index);
        }

        // redraw workaround for API 17 and below
        if (Build.VERSION.SDK_INT <= 17)
            invalidateParent();
    }

    @Override
    public void onClick(View v) {
        // Reset on each tap. Only a correct answer that ends the trial sets it back to true.
        isLastAnswer = false;
        PlayImageHolder imageHolder = (PlayImageHolder) v.getTag();
        Timber.d("onClick: image: " + imageHolder.mImage.getTag());
        imageHolder.setSelectedHighlight();

        boolean result = mGameplayPresenter.check(imageHolder.mImage.getTag());
        BaseFollowChecker checker = ((FollowGameplayPresenter) mGameplayPresenter).getChecker();
        if (result) {
            imageHolder.setRightHighlight();
            // Numbers appear only when the trial needs more than one answer. The number shown is
            // whatever checker.targetNumber() returns after this check.
            if (mCurrentTrial.getAnswers() > 1) {
                imageHolder.setItemIndex(checker.targetNumber());
            }

            playCorrectSound();

            if (checker.isTrialEnded()) {
                enableUICompletion();
                // Drops the task queued by the first playCorrectSound, and anything else pending
                // on mHandler, so only the next task runs. isLastAnswer is set after that task is
                // posted but read when it runs, so it stops speech instead of re-enabling the UI.
                mHandler.removeCallbacksAndMessages(null);
                playCorrectSound();
                isLastAnswer = true;
                getNextTrial();
            }
        } else {
            // The checker decides whether a wrong tap also fades the image.
            if (checker.isNeedFade()) {
                imageHolder.setWrongHighlightAndFade();
            } else {
                imageHolder.setWrongHighlight();
            }

            playIncorrectSound();

            // unless the hint mode is audio, repeat the instruction
            if (!mHintButton.getTag().equals(PrefUtils.MODE_READ)) {
                repeatAfterError(mCurrentTrial.getTrialTask());
            }
        }

        // redraw workaround for API 17 and below
        if (Build.VERSION.SDK_INT <= 17)
            invalidateParent();
    }

    @Override
    protected void foilWrongTargets() {
        for (PlayImageHolder imageHolder : getAllImages()) {
            if (!isTarget(imageHolder.mImage.getTag().toString())) {
                imageHolder.setFoiledHighlight();
            }
        }
    }

    @Override
    protected String getTrialTask() {
        return mCurrentTrial.getTrialTask();
    }

    private boolean isTarget(String item) {
        // Plain string equality over the trial's target pictures, returning on the first match.
        for (String target : mCurrentTrial.getTargetPictures()) {
            if (item.equals(target))
                return true;
        }

        return false;
    }

    @Override
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> message) {
        // The cast requires these messages to carry a FollowTrial. The trial must be stored before
        // prepareNewTrial because setGridSize reads it.
        mCurrentTrial = (FollowTrial) message.getTrial();
        prepareNewTrial();

        Timber.d("onNewTrialMessage: trial = " + mCurrentTrial.toString());

        super.onNewTrialMessage(message);
        // Runs after the base handling, so the indexes held by the gameplay presenter are drawn
        // over the freshly filled grid.
        setAnsweredCounters();
        // mode 2 = fade
        if (message.getSessionInfo().getHintClicked()
                && 2 == PrefUtils.getFollowModeValue(mContext)) {
            // A hint already clicked this session is reapplied: in mode 2 the non-target images
            // are foiled again.
            foilWrongTargets();
        }
        // mode 1 = audio
        if (message.getSessionInfo().getHintClicked()
                && 1 == PrefUtils.getFollowModeValue(mContext)
                && 0 < message.getSessionInfo().getWrongAnswers()) {
            // In mode 1 the slow-repeat button appears only if a hint was clicked and there has
            // been at least one wrong answer.
            showRepeatSlowly();
        }
    }
}
