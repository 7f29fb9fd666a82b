/*
 * Bottom bar with prev, next, repeat and slow-repeat buttons and the trial task text. Its layout
 * id comes from newInstance, and ButterKnife binds the views in bindLayout, routing clicks to the
 * base class actions; tapping the task text acts like repeat. It shows the task text from each
 * trial message. For Follow trials it also underlines target names and colours key words after the
 * presenter's highlight delay, either on a new trial or when a scored message asks for it.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageBottomBarPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageScored;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.DeprecatedWrapper;

import timber.log.Timber;

public class BothBottomBarFragment extends BaseBottomBarFragment {

    @BindView(R.id.next_trial_button)
    ImageButton mNextButton;
    @BindView(R.id.prev_trial_button)
    ImageButton mPrevButton;
    @BindView(R.id.tv_trial_task)
    TextView mTrialTask;
    @BindView(R.id.repeat_controls)
    View mRepeatControls;

    public static BothBottomBarFragment newInstance() {
        BothBottomBarFragment fragment = new BothBottomBarFragment();

        Bundle args = new Bundle();
        // The base onCreateView reads this id back to inflate the bar.
        args.putInt(ARG_LAYOUT_ID, com.zennedex.advancedcomprehensiontherapy.R.layout.ct_both_bottom_bar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindLayout(View rootView) {
        ButterKnife.bind(this, rootView);
        // On tablets, the Follow activity uses a text size taken in pixels from a dimension, so it
        // is not scaled again.
        if (((PlayActivity) getActivity()).getActivityType().equals("Follow") && getResources().getBoolean(com.zennedex.advancedcomprehensiontherapy.R.bool.tablet_screen)) {
            mTrialTask.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.zennedex.advancedcomprehensiontherapy.R.dimen.bottom_text_size_follow));
        }
    }

    @OnClick(R.id.prev_trial_button)
    public void onPrevTrialClick() {
        onPrev();
    }

    @OnClick(R.id.next_trial_button)
    public void onNextTrialClick() {
        // Both prev and next go through the base class, which ignores them while controls are
        // disabled.
        onNext();
    }

    @OnClick(R.id.repeat_button)
    public void onRepeatClick() {
        sendFlurryPlayEvent("REPEAT BUTTON");
        onRepeat();
    }

    @OnClick(R.id.repeat_slowly_button)
    public void onRepeatSlowlyClick() {
        sendFlurryPlayEvent("REPEAT SLOWER BUTTON");
        onRepeatSlowly();
    }

    /**
     * Tapping the text logs its own event but speaks the same way as the repeat button.
     */
    @OnClick(R.id.tv_trial_task)
    public void onTrialTaskClick() {
        sendFlurryPlayEvent("HELP STIMULUS TEXT");
        onRepeat();
    }

    @Override
    public void setTaskText(String taskText) {
        super.setTaskText(taskText);
        // The view gets the same text with '|' removed; the base class has already kept the spoken
        // copy.
        mTrialTask.setText(taskText.replace("|", ""));
    }

    @Override
    protected void hideNextButton() {
        // INVISIBLE keeps the button's space, so the bar's layout does not shift when a button
        // hides; the same holds for prev.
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
        // Hands out the task text view and the repeat controls view in answer to a "show_overlay"
        // click handled by the base class.
        EventBus.getDefault().post(new MessageBottomBarPosition(mTrialTask, mRepeatControls));
    }

    @Override
    @Subscribe
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> message) {
        // super sets the new text first, because highlightTaskText reads its text from the view.
        super.onNewTrialMessage(message);
        if (mGameplayPresenter.getCurrentTrial() instanceof FollowTrial && mGameplayPresenter.isTaskTextHighlighted()) {
            highlightTaskText();
        }
    }

    @Subscribe
    public void onScoredMessage(MessageScored message) {
        // Scoring highlights only when the message asks for it; the two-argument MessageScored
        // never does.
        if (mGameplayPresenter.getCurrentTrial() instanceof FollowTrial && message.isNeedHighlightWords()) {
            highlightTaskText();
        }
    }

    /**
     * Spans are built now from the text shown now, and that snapshot replaces the view's text
     * after the delay while it still shows that text. Each target and key word is marked at its
     * first occurrence only.
     */
    private void highlightTaskText() {
        Timber.d("BOTH_BOTTOM", "highlightTaskText: ");
        // Indexes found below refer to this shown text, including any line break added by
        // getTextTrialTask. Example: in "Touch the cup." plus a line break plus " Then the pen.",
        // target "cup" is underlined at 10 to 13, and key word "then" matches at 16 in the
        // lower-cased text.
        String taskText = mTrialTask.getText().toString();
        final SpannableString taskTextSpannable = new SpannableString(taskText);
        ArrayList<String> targets = ((FollowTrial) mGameplayPresenter.getCurrentTrial()).getTargetNames();
        for (String target : targets) {
            // Target names are matched against the text with its case as shown; a missing one is
            // skipped.
            if (taskText.indexOf(target) >= 0) taskTextSpannable.setSpan(new UnderlineSpan(), taskText.indexOf(target), taskText.indexOf(target) + target.length(), 0);
        }
        ArrayList<String> keyWords = ((FollowTrial) mGameplayPresenter.getCurrentTrial()).getKeyWords();
        for (String word : keyWords) {
            // Key words are searched in the lower-cased text but are not lowered themselves, so a
            // key word with a capital letter never matches.
            if (taskText.toLowerCase().indexOf(word) >= 0) taskTextSpannable.setSpan(new ForegroundColorSpan(DeprecatedWrapper.getColor(com.zennedex.advancedcomprehensiontherapy.R.color.mainRed, getContext())), taskText.toLowerCase().indexOf(word), taskText.toLowerCase().indexOf(word) + word.length(), 0);
        }
        // The Handler binds to the calling thread's looper, so this must be called on the main
        // thread. The spans are set only if the view still shows this text (not another trial's,
        // nor an unbound view).
        new Handler().postDelayed(new Runnable() {
            // Runs getHighlightDelay() plus 30 ms after it is scheduled.
            @Override
            public void run() {
                Timber.d("BOTH_BOTTOM", "run: highlightTaskText");
                if (mTrialTask != null && taskText.equals(mTrialTask.getText().toString())) mTrialTask.setText(taskTextSpannable);
            }
        }, mGameplayPresenter.getHighlightDelay() + 30);
    }
}
