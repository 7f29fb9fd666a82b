/*
 * Shared behaviour of the play screen's bottom bar. It inflates the layout whose id comes in the
 * fragment arguments, links to the PlayActivity's gameplay presenter and reacts to EventBus
 * messages. A new-trial message sets the task text and the prev button state. TTS start and end
 * messages and the enable messages keep flags that gate repeat, slow repeat, next and prev.
 * Subclasses fill the empty view hooks, and the bus registration made in onResume lasts until
 * onDestroy, so messages still arrive while the fragment is paused.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageSpeechTextEvent;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSEnded;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSStarted;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageEnableBottomControls;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageEnableControls;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.LastTrialException;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.PlayEvent;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BaseFragment;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class BaseBottomBarFragment extends BaseFragment {

    private static final String TAG = "BaseBottomBarFragment";

    protected static final String ARG_LAYOUT_ID = "bottom_layout_id";
    protected Gameplay mGameplayPresenter;

    protected int mLayoutResId;
    /**
     * Text passed to TTS by the repeat actions; it stays null until setTaskText runs, so onRepeat
     * and onRepeatSlowly need a trial message first.
     */
    protected String mSpeakText;
    protected String mTaskText;
    /**
     * True while the first speech of a fresh, unanswered trial plays; it blocks both repeat
     * actions until MessageTTSEnded or onPause clears it.
     */
    protected boolean mIsTTSSpeaking;
    /**
     * Starts false, so repeat does nothing until a MessageEnableBottomControls enables it or
     * onPause sets it true.
     */
    protected boolean mIsRepeatEnabled;
    /**
     * Armed by a new trial that is not yet answered and consumed by the next TTS start.
     */
    protected boolean mIsInitial;
    /**
     * Gates next and prev only; repeat has its own flag.
     */
    protected boolean mIsControlsEnabled = true;

    public void setGameplayPresenter(Gameplay gameplayPresenter) {
        mGameplayPresenter = gameplayPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must supply this argument, as newInstance does; a missing key reads as 0, which
        // is not a layout id.
        mLayoutResId = getArguments().getInt(ARG_LAYOUT_ID);
        Timber.d("onCreateView: mLayoutResId = " + mLayoutResId);
        View rootView = View.inflate(getContext(), mLayoutResId, null);
        // The host must be a PlayActivity. The presenter is set before onCreateFragment and
        // bindLayout so that they and later handlers can use it.
        setGameplayPresenter(((PlayActivity) getActivity()).getGameplayPresenter());

        onCreateFragment(savedInstanceState);
        bindLayout(rootView);

        // This runs after bindLayout because the subclass hide method touches views that
        // bindLayout binds. The bar opens with prev hidden until a trial message says otherwise.
        hidePrevButton();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects a second registration of the same subscriber, so each resume checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets both repeat gates, so repeat is usable after a pause whatever the state was
        // before.
        mIsTTSSpeaking = false;
        mIsRepeatEnabled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BaseBottomBarPresenter();
    }

    @Override
    protected void sendFragmentReadyMessage() {
    }

    protected void bindLayout(View rootView) {
    }

    protected void onNext() {
        if (mIsControlsEnabled) {
            Flurry.logEvent("SESSION NEXT");
            try {
                // After the last trial, goToNextTrial throws LastTrialException, which becomes a
                // "last_trial" click message on the bus for other listeners.
                mGameplayPresenter.goToNextTrial();
            } catch (LastTrialException ex) {
                ex.printStackTrace();
                Timber.d("run: last trial");
                sendMessageOnClick("last_trial");
            }
        }
    }

    protected void onPrev() {
        if (mIsControlsEnabled) {
            Flurry.logEvent("SESSION PREVIOUS");
            try {
                // On the first trial the exception is only logged and nothing else happens.
                mGameplayPresenter.goToPrevTrial();
            } catch (LastTrialException ex) {
                ex.printStackTrace();
                Timber.d("run: already on first trial");
            }
        }
    }

    protected void onRepeat() {
        Timber.d("onRepeat: mIsTTSSpeaking = " + mIsTTSSpeaking);
        // Repeat needs both conditions: no first-trial speech playing and repeat enabled. '|'
        // marks are dropped here, while the slow repeat below turns them into commas.
        if (!mIsTTSSpeaking && mIsRepeatEnabled) {
            speakText(mSpeakText.replace("|", ""));
        }
    }

    protected void onRepeatSlowly() {
        Timber.d("onRepeatSlowly: mIsTTSSPeaking = " + mIsTTSSpeaking);
        if (!mIsTTSSpeaking && mIsRepeatEnabled) {
            speakTextSlowly(mSpeakText.replace("|", ","));
        }
    }

    protected void setTaskText(String taskText) {
        mTaskText = taskText;
        // Only the spoken copy changes: outside the Follow activity and past level 10, "read"
        // becomes "red" wherever it appears, so "Please read the word" is spoken as "Please red
        // the word", while mTaskText keeps the original. For Follow, the && stops before the
        // current trial is asked for.
        if (!((PlayActivity) getActivity()).getActivityType().equals("Follow")
                && mGameplayPresenter.getCurrentTrial().getLevelNumber() > 10)
            mSpeakText = taskText.replace("read", "red");
        else
            mSpeakText = taskText;
    }

    protected void hideNextButton() {
    }

    protected void showNextButton() {
    }

    protected void hidePrevButton() {
    }

    protected void showPrevButton() {
    }

    protected void sendMessageBottomBarPosition() {
    }

    protected void speakText(String text) {
        // Goes through the shared TTS instance built from the application context; only normal
        // speed asks for the rate to be bound.
        TextToSpeechPresenter.getInstance(getContext().getApplicationContext())
                .onSpeech(new MessageSpeechTextEvent(text, false, true).setNeedBindRate(true));
    }

    protected void speakTextSlowly(String text) {
        TextToSpeechPresenter.getInstance(getContext().getApplicationContext())
                .onSpeechSlowly(new MessageSpeechTextEvent(text, false, true));
    }

    private void sendMessageOnClick(String tag) {
        EventBus.getDefault().post(new MessageOnClick(tag));
    }

    protected void sendFlurryPlayEvent(String event) {
        // The event is tagged with the host activity's type, so the host must be a PlayActivity
        // here too.
        Flurry.logEvent(new PlayEvent(((PlayActivity) getActivity()).getActivityType(), getContext(), event));
    }

    @Subscribe
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> message) {
        Timber.d("onNewTrialMessage: ");
        // '|' is removed before setTaskText, so both the stored text and the spoken text lack it.
        setTaskText(message.getTextTrialTask().replace("|", ""));
        mIsTTSSpeaking = false;
        // Only an unanswered trial arms mIsInitial, so when an answered trial is revisited, repeat
        // works at once.
        if (!mGameplayPresenter.isAnswered()) {
            mIsInitial = true;
        }

        // Trial numbers start at 0, so only the first trial hides prev.
        if (message.getCurrentTrialNumber() == 0) {
            hidePrevButton();
        } else {
            showPrevButton();
        }
    }

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        // Only the "show_overlay" tag is handled; other tags are ignored here.
        if (message.getButtonTag().equals("show_overlay")) {
            sendMessageBottomBarPosition();
        }
    }

    @Subscribe
    public void onTTSSpeech(MessageTTSStarted message) {
        Timber.d("onTTSSpeech: ");
        // Only the first speech start after an unanswered new trial blocks repeat; starts caused
        // by repeat itself leave mIsTTSSpeaking false.
        if (this.mIsInitial) {
            mIsTTSSpeaking = true;
            mIsInitial = false;
        }
    }

    @Subscribe
    public void onTTSEnded(MessageTTSEnded message) {
        Timber.d("onTTSEnded: ");
        // Any speech end clears the block.
        mIsTTSSpeaking = false;
    }

    @Subscribe
    public void onEnableBottomControls(MessageEnableBottomControls message) {
        mIsRepeatEnabled = message.isEnabled();
    }

    @Subscribe
    public void onEnableControls(MessageEnableControls message){
        mIsControlsEnabled = message.isEnabled();
    }
}
