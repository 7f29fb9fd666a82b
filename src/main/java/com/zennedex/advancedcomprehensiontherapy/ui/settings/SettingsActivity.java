/*
 * Hosts the settings screen: a preference list loaded from XML and wrapped in a toolbar layout,
 * where each row gets an icon, a short title and a help button that opens an explanatory dialog.
 * Every preference key maps through indexes to one position shared by TITLES, TITLES_HELP, IMAGES
 * and MESSAGES, and that position doubles as the dialog id passed to showDialog. When isLite is
 * set, some rows show a full-version prompt instead of working. The speech-rate row has a test
 * button that speaks a sample sentence through the shared text-to-speech presenter, which is
 * stopped again on pause.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageSpeechTextEvent;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences.ClickableCheckBoxPreference;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences.ClickableEditPreference;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences.ClickableListPreference;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences.ClickableSpeedPreference;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences.OnButtonPreferenceClick;
import lannotra.therapylib.ui.preferences.PreferenceLifecycleListener;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import java.util.HashMap;

import lannotra.therapylib.ui.dialog.FullVersionOnlyDialog;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class SettingsActivity extends PreferenceActivity implements PreferenceLifecycleListener,
  OnButtonPreferenceClick {

  private static final String TAG = SettingsActivity.class.getSimpleName();

  /**
   * Maps each preference key to its position in the four parallel arrays; it is filled in onCreate
   * before any row is bound, and every key passed to onPreferenceViewBind must be present or
   * unboxing the result of get() throws.
   */
  private HashMap<String, Integer> indexes = new HashMap<>();

  /**
   * These positions index TITLES, TITLES_HELP, IMAGES and MESSAGES, so all four arrays must keep
   * 13 entries in this order; e.g. INDEX_FIELD_SIZE 2 picks pref_field_size, the field icon,
   * pref_msg_field_size and help dialog id 2.
   */
  private static final int INDEX_EMAIL_RESULTS_TO = 0;
  private static final int INDEX_NUMBER_OF_TRIALS_IDENTIFY = 1;
  private static final int INDEX_FIELD_SIZE = 2;
  private static final int INDEX_NUMBER_OF_TRIALS_BUILD = 3;
  private static final int INDEX_EXTRA_WORDS = 4;
  private static final int INDEX_HEAR_WORDS_ON_TOUCH = 5;
  private static final int INDEX_NUMBER_OF_TRIALS_FOLLOW = 6;
  private static final int INDEX_COLOR_BLIND = 7;
  private static final int INDEX_SPEECH_WITH_EMPHASIS = 8;
  private static final int INDEX_SPEECH_RATE = 9;
  private static final int INDEX_PRESENTATION_ORDER = 10;
  private static final int INDEX_AUTO_ADVANCE = 11;
  private static final int INDEX_DEACTIVATE_LINKS = 12;

  /**
   * Negative so it never collides with the help dialog ids 0 to 12.
   */
  private static final int DIALOG_ID_FULL_VERSION_ONLY = -1;

  @BindView(lannotra.advancedlanguage.R.id.toolbar) Toolbar mToolbar;
  @BindView(lannotra.advancedlanguage.R.id.action_home) View mHomeButton;
  @BindView(lannotra.therapylib.R.id.tv_title) TextView mTitle;

  /**
   * Short row titles; the three trial-count rows share one string here, while TITLES_HELP gives
   * each its own title for the help dialog.
   */
  private static int[] TITLES = {
  R.string.pref_email_results_to,
  R.string.pref_number_of_trials,
  R.string.pref_field_size,
  R.string.pref_number_of_trials,
  R.string.pref_extra_words,
  R.string.pref_hear_words_on_touch,
  R.string.pref_number_of_trials,
  R.string.pref_color_blind,
  R.string.pref_speech_with_emphasis,
  R.string.pref_speech_rate,
  R.string.pref_presentation_order,
  R.string.pref_auto_advance,
  R.string.pref_deactivate_links
  };

private static int[] TITLES_HELP = {
  R.string.pref_email_results_to,
  R.string.pref_number_of_trials_identify,
  R.string.pref_field_size_identify,
  R.string.pref_number_of_trials_build,
  R.string.pref_extra_words_build,
  R.string.pref_hear_words_on_touch_build,
  R.string.pref_number_of_trials_follow,
  R.string.pref_color_blind_follow,
  R.string.pref_speech_with_emphasis,
  R.string.pref_speech_rate,
  R.string.pref_presentation_order,
  R.string.pref_auto_advance,
  R.string.pref_deactivate_links
};



  private static int[] IMAGES = {
  R.drawable.ic_settings_icon_email,
  R.drawable.ic_settings_icon_trials,
  R.drawable.ic_settings_icon_field,
  R.drawable.ic_settings_icon_trials,
  R.drawable.ic_settings_icon_words,
  R.drawable.ic_settings_icon_touch,
  R.drawable.ic_settings_icon_trials,
  R.drawable.ic_settings_icon_colour,
  R.drawable.ic_settings_icon_slow,
  R.drawable.ic_settings_icon_rate,
  R.drawable.ic_settings_icon_presentationorder,
  R.drawable.ic_settings_icon_advance,
  R.drawable.ic_settings_icon_links
  };

  private static int[] MESSAGES = {
  R.string.pref_msg_email,
  R.string.prf_msg_identify_trials,
  R.string.pref_msg_field_size,
  R.string.pref_msg_build_trials,
  R.string.pref_msg_extra_words,
  R.string.pref_msg_speak_touch,
  R.string.pref_msg_follow_trials,
  R.string.pref_msg_color_blind,
  R.string.pref_msg_emphasis,
  R.string.pref_msg_speech_rate,
  R.string.pref_msg_order,
  R.string.pref_msg_advance,
  R.string.pref_msg_links
  };

  private ClickableEditPreference mEmailResultsTo;
  private ClickableListPreference mIdentifyTrials;
  private ClickableListPreference mFieldSize;
  private ClickableListPreference mBuildTrials;
  private ClickableListPreference mExtraWord;
  private ClickableCheckBoxPreference mHearWordsOnTouch;
  private ClickableListPreference mFollowTrials;
  private ClickableCheckBoxPreference mColorBlind;

  private ClickableCheckBoxPreference mSpeechWithEmphasis;
  private ClickableSpeedPreference mSpeechRate;
  private ClickableListPreference mPresentationOrder;
  private ClickableCheckBoxPreference mAutoAdvance;
  private ClickableCheckBoxPreference mDeactivateLinks;

  /**
   * The expression evaluates to true, so disableLiteSettings runs and the color-blind row is
   * locked when bound.
   */
  private static boolean isLite = "lite".toLowerCase().contains("lite");

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Flurry.logEvent("SETTINGS SCREEN");
    indexes.put("ct_email_results_to", INDEX_EMAIL_RESULTS_TO);
    indexes.put("ct_number_trials_identify", INDEX_NUMBER_OF_TRIALS_IDENTIFY);
    indexes.put("ct_field_size", INDEX_FIELD_SIZE);
    indexes.put("ct_number_trial_build", INDEX_NUMBER_OF_TRIALS_BUILD);
    indexes.put("ct_extra_words", INDEX_EXTRA_WORDS);
    indexes.put("ct_hear_on_touch", INDEX_HEAR_WORDS_ON_TOUCH);
    indexes.put("ct_number_trials_follow", INDEX_NUMBER_OF_TRIALS_FOLLOW);
    indexes.put("ct_colorblind", INDEX_COLOR_BLIND);

    indexes.put("ct_speech_with_emphasis", INDEX_SPEECH_WITH_EMPHASIS);
    indexes.put("ct_speech_rate", INDEX_SPEECH_RATE);
    indexes.put("ct_presentation_order", INDEX_PRESENTATION_ORDER);
    indexes.put("ct_auto_advance", INDEX_AUTO_ADVANCE);
    indexes.put("ct_deactivate_links", INDEX_DEACTIVATE_LINKS);

    addPreferencesFromResource(R.xml.ct_pref_general);

    // The toolbar views live in the wrapper layout that the setContentView override installs
    // during super.onCreate, so binding must come after it.
    ButterKnife.bind(this);
    setupToolbar();

    // Must precede the setListener calls, which dereference the fields it assigns; a key missing
    // from the XML leaves a field null, and a different preference type fails the cast.
    bindContentView();
    // Phones run fullscreen; tablets keep the status bar.
    if (!getResources().getBoolean(R.bool.tablet_screen)) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    mEmailResultsTo.setListener(this);
    mIdentifyTrials.setListener(this);
    mFieldSize.setListener(this);
    mBuildTrials.setListener(this);
    mExtraWord.setListener(this);
    mHearWordsOnTouch.setListener(this);
    mFollowTrials.setListener(this);
    mColorBlind.setListener(this);
    mSpeechWithEmphasis.setListener(this);
    mSpeechRate.setListener(this);
    // Speech rate is the only preference with a button, whose clicks come back through
    // onClick(String).
    mSpeechRate.setOnButtonPreferenceClick(this);
    mPresentationOrder.setListener(this);
    mAutoAdvance.setListener(this);
    mDeactivateLinks.setListener(this);

    // Runs after bindContentView because the lite restrictions attach listeners to the preference
    // fields assigned there.
    loadContentView();
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops any speech started by the rate test so it does not keep playing once the screen is
    // left.
    sendStopTTSMessage();
  }

  @Override protected void onResume() {
    super.onResume();

  }

  @Override protected void onDestroy() {
    Flurry.logEvent("SETTINGS ENDED");
    super.onDestroy();
    mEmailResultsTo.onDestroy();
  }

  @Override public void setContentView(int layoutResID) {
    // Every layout set on the activity is nested inside settings_content_wrapper of the toolbar
    // layout, so the toolbar and home button sit alongside the preference list.
    ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.ct_activity_settings, null);
    ViewGroup contentWrapper = contentView.findViewById(R.id.settings_content_wrapper);
    getLayoutInflater().inflate(layoutResID, contentWrapper, true);
    getWindow().setContentView(contentView);
  }

  private void setupToolbar() {
    mTitle.setText(R.string.lbl_settings);

    // Both the toolbar's navigation icon and the home button close the screen with finish().
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void bindContentView(){
    mEmailResultsTo = (ClickableEditPreference) findPreference("ct_email_results_to");
    mIdentifyTrials = (ClickableListPreference) findPreference("ct_number_trials_identify");
    mFieldSize = (ClickableListPreference) findPreference("ct_field_size");
    mBuildTrials = (ClickableListPreference) findPreference("ct_number_trial_build");
    mExtraWord = (ClickableListPreference) findPreference("ct_extra_words");
    mHearWordsOnTouch = (ClickableCheckBoxPreference) findPreference("ct_hear_on_touch");
    mFollowTrials = (ClickableListPreference) findPreference("ct_number_trials_follow");
    mColorBlind = (ClickableCheckBoxPreference) findPreference("ct_colorblind");
    mSpeechWithEmphasis = (ClickableCheckBoxPreference) findPreference("ct_speech_with_emphasis");
    mSpeechRate = (ClickableSpeedPreference) findPreference("ct_speech_rate");
    mPresentationOrder = (ClickableListPreference) findPreference("ct_presentation_order");
    mAutoAdvance = (ClickableCheckBoxPreference) findPreference("ct_auto_advance");
    mDeactivateLinks = (ClickableCheckBoxPreference) findPreference("ct_deactivate_links");

    // Bind the summaries of the text and list preferences to their values,
    // so the summaries are updated when the values change.
    bindPreferenceSummaryToValue(mEmailResultsTo);
    // sBindPreferenceSummaryToValueListener is assigned during construction, before onCreate, even
    // though it is declared further down, so a non-null listener is installed here.
    bindPreferenceSummaryToValue(mIdentifyTrials);
    bindPreferenceSummaryToValue(mFieldSize);
    bindPreferenceSummaryToValue(mBuildTrials);
    bindPreferenceSummaryToValue(mExtraWord);
    bindPreferenceSummaryToValue(mFollowTrials);
    bindPreferenceSummaryToValue(mPresentationOrder);
  }

  private void loadContentView(){
    mHomeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    if (isLite) {
      disableLiteSettings();
    }
  }

  private Preference.OnPreferenceClickListener litePreferenceListener;

  /**
   * Makes taps on the three trial-count rows and the presentation-order row open the full-version
   * dialog and close the preference's own dialog.
   */
  private void disableLiteSettings() {
    litePreferenceListener = new Preference.OnPreferenceClickListener() {
      @Override public boolean onPreferenceClick(Preference preference) {
        // showDialog reuses a dialog already created for an id, so removing it first makes
        // onCreateDialog rebuild it and read the links setting again on every tap.
        removeDialog(DIALOG_ID_FULL_VERSION_ONLY);
        showDialog(DIALOG_ID_FULL_VERSION_ONLY);
        if (preference instanceof DialogPreference) {
          DialogPreference dp = (DialogPreference)preference;
          dp.getDialog().dismiss();
        }
        Flurry.logEvent("SETTINGS SCREEN FEATURE DISABLED");
        // Returning true marks the click as handled.
        return true;
      }
    };

    mIdentifyTrials.setOnPreferenceClickListener(litePreferenceListener);
    mBuildTrials.setOnPreferenceClickListener(litePreferenceListener);
    mFollowTrials.setOnPreferenceClickListener(litePreferenceListener);
    mPresentationOrder.setOnPreferenceClickListener(litePreferenceListener);
  }

  @Override
  public void onPreferenceViewBind(View convertView, final String key) {
    final ImageView hint = convertView.findViewById(R.id.help_image_view);
    hint.setImageDrawable(getResources().getDrawable(IMAGES[indexes.get(key)]));

    View.OnClickListener onHintListener = new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The analytics event name carries the upper-cased short title, so the three trial-count
        // rows log the same name.
        Flurry.logEvent("SETTINGS HELP " + getString(TITLES[indexes.get(key)]).toUpperCase());
        // Help dialogs are never removed, so after the first show the same instance is reused.
        showDialog(indexes.get(key));
      }
    };

    View hintSmall = convertView.findViewById(R.id.help_image_view_small);
    hintSmall.setOnClickListener(onHintListener);
    hint.setOnClickListener(onHintListener);

    TextView textView = convertView.findViewById(R.id.tv_hint_title);
    textView.setText(TITLES[indexes.get(key)]);

    // The color-blind row is not covered by disableLiteSettings; when isLite is set it is locked
    // here as its view is bound, and the whole row opens the full-version dialog instead.
    if (isLite && key.equals("ct_colorblind")) {
      mColorBlind.disablePreference();

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeDialog(DIALOG_ID_FULL_VERSION_ONLY);
          showDialog(DIALOG_ID_FULL_VERSION_ONLY);
          Flurry.logEvent("SETTINGS SCREEN FEATURE DISABLED");
        }
      });
    }
  }

  @Override
  public void onClick(String key) {
    // Only the speech-rate test button has an action; other keys are ignored.
    if (key.equals("ct_speech_rate")) {
      Timber.d("onClick: Test clicked!!! speed = " + PrefUtils.calculateSpeechRate(this));
      // The Timber line only logs the rate PrefUtils computes; the sample sentence is spoken
      // through the application-wide presenter, which onPause later stops.
      TextToSpeechPresenter.getInstance(getApplicationContext())
        .onSpeech(new MessageSpeechTextEvent(getString(R.string.settings_tts_test_text), false)
          .setNeedBindRate(true));
    }
  }

  /**
   * Called by showDialog for ids not yet cached: -1 yields the full-version dialog, and any other
   * id is used as a row index into MESSAGES and TITLES_HELP, so ids outside 0 to 12 would throw.
   */
  @Override protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    if (id == DIALOG_ID_FULL_VERSION_ONLY) {
      dialog = onCreateFullVersionOnlyDialog();
    } else {
      dialog = createDialog(this, getString(MESSAGES[id]), getString(TITLES_HELP[id]));
      // Help dialogs close on back or an outside tap as well as on OK.
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
    }

    return dialog;
  }

  private Dialog createDialog(Context context, String message, String title) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(message);
    // A null listener still dismisses the dialog when OK is pressed, as AlertDialog buttons do by
    // default.
    builder.setPositiveButton(R.string.lbl_ok, null);
    return builder.create();
  }

  private Dialog onCreateFullVersionOnlyDialog(){
    // The stored setting is negated: links are shown unless the user has disabled them.
    final boolean linksEnabled = !PrefUtils.isLinksDisabled(this);
    final String message =  getString(R.string.full_version_dialog_message);
    return FullVersionOnlyDialog.createDialog(this, message, linksEnabled, "SETTINGS SCREEN BUY NOW");
  }

  protected void sendStopTTSMessage() {
    TextToSpeechPresenter.getInstance(getApplicationContext()).onStopTTS();
  }

  /**
   * Binds a preference's summary to its value. More specifically, when the
   * preference's value is changed, its summary (line of text below the
   * preference title) is updated to reflect the value. The exact display
   * format is dependent on the type of preference.

   * @see #sBindPreferenceSummaryToValueListener
   */
  private void bindPreferenceSummaryToValue(Preference preference) {
    // Set the listener to watch for value changes.
    preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
  }

  /**
   * A preference value change listener that updates the preference's summary
   * to reflect its new value.
   */
  private Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener =
    new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
          // For list preferences, look up the correct display value in
          // the preference's 'entries' list.
          ListPreference listPreference = (ListPreference) preference;
          // findIndexOfValue returns -1 when the value matches no entry value, which clears the
          // summary; e.g. entry values {"5","10"} with entries {"Five","Ten"} and a new value "10"
          // give index 1 and the summary "Ten".
          int index = listPreference.findIndexOfValue(stringValue);

          // Set the summary to reflect the new value.
          preference.setSummary(
            index >= 0
              ? listPreference.getEntries()[index]
              : null);

        } else {
          // For all other preferences, set the summary to the value's
          // simple string representation.
          preference.setSummary(stringValue);
        }
        // Returning true lets the new value be saved; false would reject the change.
        return true;
      }
    };
}
