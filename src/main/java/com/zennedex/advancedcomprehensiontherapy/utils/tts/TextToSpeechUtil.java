/*
 * Static helpers around the platform TextToSpeech engine: creating it, speaking with a fixed
 * stream and utterance id, and stopping it. createTextToSpeech prefers the Google engine package
 * when it is installed, and speakText picks the Bundle or HashMap form of speak by API level.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.tts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Text to speech class
 */

public class TextToSpeechUtil {

  private static final String TAG = "TextToSpeechUtil";

  private static final String GOOGLE_TTS_PACKAGE = "com.google.android.tts";

  /**
   * getPackageInfo throws NameNotFoundException when the package is absent; that exception
   * triggers the fallback to the system default engine.
   */
  public static TextToSpeech createTextToSpeech(Context context,
      TextToSpeech.OnInitListener initListener) {

    PackageManager packageManager = context.getPackageManager();
    TextToSpeech textToSpeech;
    try {
      packageManager.getPackageInfo(GOOGLE_TTS_PACKAGE, 0);
      Timber.d("createTextToSpeech: Google TTS engine founded");
      textToSpeech =
          new TextToSpeech(context, initListener, GOOGLE_TTS_PACKAGE);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      textToSpeech = new TextToSpeech(context, initListener);
    }
    return textToSpeech;
  }

  public static void speakText(CharSequence text, TextToSpeech textToSpeech) {
    HashMap<String, String> ttsParams = new HashMap<>();
    ttsParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String
        .valueOf(AudioManager.STREAM_MUSIC));
    // Every utterance gets the same id, so progress callbacks cannot tell one utterance from
    // another.
    ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");

    Bundle bundle = convertParamsHashMaptoBundle(ttsParams);
    bundle.putString(TextToSpeech.Engine.KEY_PARAM_STREAM,
        String.valueOf(AudioManager.STREAM_MUSIC));
    bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
        "SOME MESSAGE");

    // API 21 and newer take the Bundle and an explicit utterance id, while older levels take the
    // HashMap form. Both use QUEUE_FLUSH, which drops anything already queued.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, "SOME MESSAGE");
    } else {
      textToSpeech.speak(String.valueOf(text), TextToSpeech.QUEUE_FLUSH, ttsParams);
    }

  }

  /**
   * A null or empty map yields an empty Bundle. The loop copies every entry as a string, so the
   * result holds exactly the map's entries, whatever the three copies before it did.
   */
  private static Bundle convertParamsHashMaptoBundle(
      HashMap<String, String> params) {
    Bundle bundle = new Bundle();

    if (params != null && !params.isEmpty()) {
      copyStringParam(bundle, params, TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID);

      copyStringParam(bundle, params,
          TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS);

      copyStringParam(bundle, params,
          TextToSpeech.Engine.KEY_FEATURE_EMBEDDED_SYNTHESIS);

      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        bundle.putString(key, value);
      }
    }
    return bundle;
  }

  private static void copyStringParam(Bundle bundle, HashMap<String, String> params,
      String key) {
    String value = params.get(key);
    if (value != null) {
      bundle.putString(key, value);
    }
  }

  /**
   * Stops the current utterance and discards queued ones; the engine itself stays usable.
   */
  public static void stopSpeaking(TextToSpeech textToSpeech) {
    textToSpeech.stop();
  }
}
