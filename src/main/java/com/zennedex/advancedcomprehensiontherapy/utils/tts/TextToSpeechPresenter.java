/*
 * Wraps one shared TextToSpeech engine for the app and reports its progress on the EventBus.
 * getInstance builds the engine once through TextToSpeechUtil. When the engine calls the init
 * listener, it picks a locale and speech rate and posts MessageTTSReady. The utterance listener
 * later posts MessageTTSStarted and MessageTTSEnded around each spoken text. Callers speak through
 * onSpeech or onSpeechSlowly and stop through onStopTTS or onPause; onDestroy shuts the engine
 * down and clears the singleton, so the next getInstance creates a fresh one.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.tts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageInstallVoice;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageSpeechTextEvent;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSEnded;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSReady;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSStarted;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import lannotra.therapylib.base.BasePresenter;

import timber.log.Timber;

/**
 * Text to speech presenter
 * send bus message after text to speech start speaking or complete
 */
public class TextToSpeechPresenter extends BasePresenter {

  private static final String TAG = "TextToSpeechPresenter";

  private static TextToSpeechPresenter mInstance;

  /**
   * Runs once the engine has bound. setLanguageResult starts at LANG_NOT_SUPPORTED, so a
   * setLanguage call that throws falls into the not-supported branch, where setLanguageFailed
   * blocks a second setLanguage attempt.
   */
  private TextToSpeech.OnInitListener mInitListener = new TextToSpeech.OnInitListener() {
    @Override
    public void onInit(int status) {
      Timber.d("onInit: ");
      boolean setLanguageFailed = false;
      int setLanguageResult = TextToSpeech.LANG_NOT_SUPPORTED;
      try {

        Locale ttsLocale;
        Timber.d("onInit: locale.getDefault = " + Locale.getDefault());
        // When PrefUtils.isEnglish() is false the engine uses US English; otherwise it follows the
        // device locale.
        if (!PrefUtils.isEnglish()) {
          ttsLocale = Locale.US;
        } else {
          ttsLocale = Locale.getDefault();
        }
        Timber.d("onInit: ttsLocale = " + ttsLocale);
        setLanguageResult = mTextToSpeech.setLanguage(ttsLocale);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        setLanguageFailed = true;
      }

      mTextToSpeech.setSpeechRate(PrefUtils.calculateSpeechRate(mContext));
      // LANG_AVAILABLE, LANG_COUNTRY_AVAILABLE and LANG_COUNTRY_VAR_AVAILABLE are the non-negative
      // results, so ready is posted only for them; missing data and not supported are negative and
      // post no ready message.
      if (setLanguageResult>=0){
        sendMessageTTSReady();
      }
      switch (setLanguageResult) {
        case TextToSpeech.LANG_AVAILABLE:
          break;
        case TextToSpeech.LANG_COUNTRY_AVAILABLE:
          break;
        case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
          break;
        case TextToSpeech.LANG_MISSING_DATA:
          // Asks listeners to offer installing the voice data; no ready message is sent in this
          // case.
          EventBus.getDefault().post(new MessageInstallVoice());
          break;
        case TextToSpeech.LANG_NOT_SUPPORTED:
          Timber.d("onInit: not supported language");
          // Falls back to US English only when setLanguage returned this result rather than threw;
          // even then no ready message is sent.
          if (!setLanguageFailed)
          mTextToSpeech.setLanguage(Locale.US);
          break;
      }

      if (status == TextToSpeech.ERROR) {
        Timber.d("TextToSpeech onInit error status=" + status);
      }
    }
  };

  private Context mContext;
  private TextToSpeech mTextToSpeech;

  /**
   * Builds the instance on the first call only; the Context given then is kept until onDestroy,
   * and the contexts passed on later calls are ignored.
   */
  public static TextToSpeechPresenter getInstance(Context context) {
    if(mInstance == null) {
      mInstance = new TextToSpeechPresenter(context);
    }
    return mInstance;
  }

  private TextToSpeechPresenter(Context context) {
    mContext = context;
    mTextToSpeech =
        TextToSpeechUtil.createTextToSpeech(mContext, mInitListener);

    // onDone restores the preference rate after each utterance, which undoes a slow rate set by
    // bindRateSlow. onError only logs, so a failed utterance posts no MessageTTSEnded.
    mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
      @Override
      public void onStart(String utteranceId) {
        Timber.d("onStart:");
        sendMessageTTSStarted();
      }

      @Override
      public void onDone(String utteranceId) {
        Timber.d("onDone: ");
        bindRate();
        sendMessageTTSEnd();
      }

      @Override
      public void onError(String utteranceId) {
        Timber.d("onError: ");
      }
    });
  }


  public void bindRate() {
    mTextToSpeech.setSpeechRate(PrefUtils.calculateSpeechRate(mContext));
  }

  public void bindRateSlow() {
    // Sets the rate to 0.01 of normal speed. It stays in effect until bindRate runs, which happens
    // at the latest in onDone.
    mTextToSpeech.setSpeechRate(0.01f);
  }

  @Override
  public void onDestroy() {
    Timber.d("onDestroy: ");
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    TextToSpeechUtil.stopSpeaking(mTextToSpeech);
    // Dropping the context and listener here, and mInstance below, lets a later getInstance
    // rebuild everything with a new engine.
    mContext = null;
    mInitListener = null;

    if (mTextToSpeech != null) {
      mTextToSpeech.shutdown();
      mTextToSpeech = null;
    }
    mInstance = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    TextToSpeechUtil.stopSpeaking(mTextToSpeech);
  }

  private void sendMessageTTSReady(){
    EventBus.getDefault().post(new MessageTTSReady());
  }

  private void sendMessageTTSStarted(){
    EventBus.getDefault().post(new MessageTTSStarted());
  }

  private void sendMessageTTSEnd(){
    EventBus.getDefault().post(new MessageTTSEnded());
  }

  /**
   * Posts the message itself on the bus before speaking. speakText flushes the queue, so anything
   * still being spoken is cut off.
   */
  public void onSpeech(MessageSpeechTextEvent message) {
    if (message.isNeedBindRate()) {
      bindRate();
    }
    EventBus.getDefault().post(message);
    TextToSpeechUtil.speakText(message.getText(), mTextToSpeech);
    Timber.d("onSpeech: ");
  }

  public void onSpeechSlowly(MessageSpeechTextEvent message) {
    // The slow rate holds only when message.isNeedBindRate() is false, because otherwise onSpeech
    // resets the rate from preferences before speaking.
    bindRateSlow();
    onSpeech(message);

  }

  public boolean isPlaying(){
    return mTextToSpeech.isSpeaking();
  }

  public void onStopTTS(){
    // Posts MessageTTSEnded only while speech is in progress and only on API 23 and newer; in
    // every other case this method posts nothing.
    if (isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      sendMessageTTSEnd();
    }
    TextToSpeechUtil.stopSpeaking(mTextToSpeech);
  }
}
