/*
 * Bottom bar for read mode, with previous and next buttons and a text view showing the current
 * trial's task. It reacts to new-trial and scoring events on the default EventBus. For Follow
 * trials it underlines target names and colours key words in the task text once the presenter's
 * highlight delay has passed. In its position message it reports the task text view and no repeat
 * controls.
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

public class ReadBottomBarFragment extends BaseBottomBarFragment {

    @BindView (R.id.next_trial_button)
    ImageButton mNextButton;

    @BindView (R.id.prev_trial_button)
    ImageButton mPrevButton;

    @BindView (R.id.tv_trial_task)
    TextView mTrialTask;

    public static ReadBottomBarFragment newInstance() {
        ReadBottomBarFragment fragment = new ReadBottomBarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, com.zennedex.advancedcomprehensiontherapy.R.layout.read_bottom_bar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindLayout(View rootView) {
        ButterKnife.bind(this, rootView);
        // Only a Follow activity on a tablet-sized screen overrides the text size with the
        // dedicated dimension; otherwise the layout's size stays. The cast assumes the host is
        // PlayActivity and throws ClassCastException if it is not.
        if (((PlayActivity) getActivity()).getActivityType().equals("Follow")) {
            if (getResources().getBoolean(com.zennedex.advancedcomprehensiontherapy.R.bool.tablet_screen)) {
                mTrialTask.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.zennedex.advancedcomprehensiontherapy.R.dimen.bottom_text_size_follow));
            }
        }
    }

    @OnClick(R.id.prev_trial_button)
    public void onPrevTrialClick() {
        onPrev();
    }

    @OnClick(R.id.next_trial_button)
    public void onNextTrialClick() {
        // Unlike the listen bar, this does not check the enabled flag or the gameplay type here.
        // It goes straight to the inherited handler.
        onNext();
    }

    @Override
    public void setTaskText(String taskText) {
        // Pipe characters are removed before display, so "Touch the |cup|" shows as "Touch the
        // cup". highlightTaskText later searches this cleaned text. A null task text throws
        // NullPointerException.
        mTrialTask.setText(taskText.replace("|", ""));
    }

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
        EventBus.getDefault().post(new MessageBottomBarPosition(mTrialTask, null));
    }

    @Subscribe
    @Override
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> messageNewTrial) {
        super.onNewTrialMessage(messageNewTrial);
        mIsInitial = false;
        if (mGameplayPresenter.getCurrentTrial() instanceof FollowTrial && mGameplayPresenter.isTaskTextHighlighted()) {
            highlightTaskText();
        }
    }

    @Subscribe
    public void onScoredMessage(MessageScored messageScored) {
        // Highlighting after a score needs both the message's request and a Follow current trial,
        // because highlightTaskText casts the trial to FollowTrial.
        if (mGameplayPresenter.getCurrentTrial() instanceof FollowTrial && messageScored.isNeedHighlightWords()) {
            highlightTaskText();
        }
    }

    private void highlightTaskText() {
        Timber.d("READ_BOTTOM", "highlightTaskText: ");
        // The text is copied now so that the delayed runnable can tell whether the view has
        // changed since.
        final String taskText = mTrialTask.getText().toString();
        final SpannableString taskTextSpannable = new SpannableString(taskText);

        // Only the first case-sensitive match of each target name is underlined. A name missing
        // from the shown text is skipped.
        ArrayList<String> targets = ((FollowTrial) mGameplayPresenter.getCurrentTrial()).getTargetNames();

        for (String target : targets) {
            // With the text "Touch the cup" and the target "cup", indexOf returns 10, so the
            // underline covers characters 10 to 13.
            if (taskText.indexOf(target) >= 0) taskTextSpannable.setSpan(new UnderlineSpan(), taskText.indexOf(target), taskText.indexOf(target) + target.length(), 0);
        }
        ArrayList<String> keyWords = ((FollowTrial) mGameplayPresenter.getCurrentTrial()).getKeyWords();

        // Key words are matched against the lower-cased text, so they must be lower case to be
        // found. Only the first match is coloured, and a missing word is skipped.
        for (String word : keyWords) {
            // With the text "Touch the Red cup" and the key word "red", the lower-cased match is
            // at 10, so characters 10 to 13 are coloured mainRed.
            if (taskText.toLowerCase().indexOf(word) >= 0) taskTextSpannable.setSpan(new ForegroundColorSpan(DeprecatedWrapper.getColor(com.zennedex.advancedcomprehensiontherapy.R.color.mainRed, getContext())), taskText.toLowerCase().indexOf(word),
                    taskText.toLowerCase().indexOf(word) + word.length(), 0);
        }
        // The spans are set after the presenter's delay plus 30 ms, e.g. 500 → 530 ms, only if the
        // view still shows the text copied above (not another trial's, nor an unbound view).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Timber.d("READ_BOTTOM", "run: highlightTaskText");
                if (mTrialTask != null && taskText.equals(mTrialTask.getText().toString())) mTrialTask.setText(taskTextSpannable);
            }
        }, mGameplayPresenter.getHighlightDelay() + 30);

    }

}
