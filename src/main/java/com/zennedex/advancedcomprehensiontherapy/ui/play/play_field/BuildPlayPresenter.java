/*
 * Runs one sentence-building trial screen: a zoomable picture, a hint button that swaps with its
 * text, a row of sentence slots, and a keyboard of word tiles whose taps fill the slots. It
 * listens on the EventBus for new-trial, score, hint-visibility and click messages. Each new trial
 * loads its words and picture, and can restore the sentence, fixed words and disabled keys saved
 * in the gameplay presenter. Checking passes the slot words to the gameplay presenter: a right
 * answer fixes them and asks for the next trial, a wrong one clears the wrong words and repeats
 * the task aloud. Picture scale limits are computed only after the image loads, from the gap
 * between the hint row and the sentence layout.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageCheckPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintVisibility;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageScored;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.BuildGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.KeyboardInteractionListener;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.KeyboardLayout;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.SentenceInteractionListener;
import com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop.SentenceLayout;
import com.zennedex.advancedcomprehensiontherapy.utils.AnimationHelper;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.flurry.Flurry;
import lannotra.therapylib.util.providerUtil.MediaProvider;

import timber.log.Timber;

/**
 * Presenter of the play screen.
 */
public class BuildPlayPresenter extends BasePlayPresenter implements SentenceInteractionListener, KeyboardInteractionListener {

    private static final String TAG = "BuildPlayPresenter";

    // region CONSTANTS

    /**
     * Navigation bar offset used on phones.
     */
    private int NAVBAR_PHONE_OFFSET = 16;

    private static final long CLICK_DETECTION_DELAY = 70;

    /**
     * Starts from the preference read in the constructor, then follows the "show_overlay" and
     * "hide_overlay" click messages; while true, the task of a new unanswered trial is not spoken
     * right away.
     */
    protected boolean mIsOverlayShowing;

    /**
     * Shown in place of the hint button, and the reverse; setTextVisible switches the two.
     */
    private TextView mHintText;

    private ImageButton mHintButton;

    //region FIELDS

    private SentenceLayout mSentenceView;

    /**
     * Keyboard word indexes are the ones the sentence layout hands back in onSentenceWordClick and
     * that onWordClick reads words by.
     */
    private KeyboardLayout mKeyboardView;

    private final SubsamplingScaleImageView mTargetImage;

    private ImageView mCloseImage;

    /**
     * Only its size is used here, to set how many slots the sentence layout has.
     */
    private ArrayList<String> mWords;
    private BuildLevel mCurrentTrial;
    private ImageButton mCheckButton;
    private AnimationHelper mAnimationHelper;
    /**
     * Screen width minus the navigation bar allowance, computed once in the constructor and split
     * into tile widths by calcLongestWordWidth.
     */
    private float mWordsLayoutWidth;
    /**
     * These three defaults hold only until onImageLoaded replaces them through calcScales.
     */
    private float mScaleMinimum = 0.5f;
    private float mScaleMaximum = 5.0f;
    private float mScaleFitHeight = 1.2f;

    /** Flag for not speak the task when Overlay is showing. */
    protected boolean mNeedSpeakTask;

    /**
     * Set by the gesture detector's onScroll and read and reset on ACTION_UP, so that the end of a
     * drag is not taken as a tap.
     */
    private boolean mIsPictureScrolled;
    private GestureDetector mGestureDetector;

    /**
     * Animates back to the minimum scale; the scale listener also hides the button once the scale
     * gets there.
     */
    private View.OnClickListener mOnCloseImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Flurry.logEvent("BUILD - CLOSE IMAGE BUTTON");
            mTargetImage.animateScale(mScaleMinimum).start();
            mCloseImage.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * mContext must be assigned before isOverlayShowing and the init methods, since all of them
     * read preferences or resources through it; initImage also builds the gesture detector with
     * it.
     */
    public BuildPlayPresenter(Context context, Gameplay gameplayPresenter, ImageButton hintButton, TextView hintText, SentenceLayout sentenceView, KeyboardLayout keyboardView,
                              SubsamplingScaleImageView target, ImageButton checkButton, ImageView closeImage, String trialType) {
        super(gameplayPresenter, trialType);
        mCheckButton = checkButton;
        mContext = context;
        mHintButton = hintButton;
        mHintText = hintText;
        mSentenceView = sentenceView;
        mKeyboardView = keyboardView;
        mTargetImage = target;
        mCloseImage = closeImage;

        mAnimationHelper = new AnimationHelper();
        mIsOverlayShowing = isOverlayShowing();
        initImage();
        initWordsLayouts();
        initHintLayout();
        initCheckButton();
        initSoundPool();
    }

    /**
     * Every event first goes to the gesture detector so that onScroll can flag a drag before
     * ACTION_UP is judged. Events other than ACTION_UP return false, which under Android's touch
     * rules leaves them to the image view's own pan and pinch handling.
     */
    private View.OnTouchListener mImageOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result = false;
            mGestureDetector.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Returning false here leaves a multi-pointer release to the view itself.
                if (motionEvent.getPointerCount() > 1) {
                    return result;
                }
                // After a drag the release reaches the view as ACTION_CANCEL, so it ends the
                // gesture without acting on the lift.
                if (mIsPictureScrolled) {
                    Timber.d("onTouch: end of the scroll");
                    mIsPictureScrolled = false;
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mTargetImage.onTouchEvent(motionEvent);
                    result = true;
                } else {
                    mIsPictureScrolled = false;
                    float imageX = motionEvent.getAxisValue(MotionEvent.AXIS_X);
                    float imageY = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
                    // Hit bounds are a box of the scaled source size centered on the view's
                    // middle. Example: view 1000x800, source 800x600 at scale 0.5 gives a 400x300
                    // box spanning x 300..700 and y 250..550.
                    PointF pointF = new PointF(mTargetImage.getWidth() / 2f, mTargetImage.getHeight() / 2f);
                    // get the image's size on screen at the current scale
                    float sizeWidth = (mTargetImage.getSWidth() * mTargetImage.getScale());
                    float sizeHeight = (mTargetImage.getSHeight() * mTargetImage.getScale());

                    // A tap outside the box is cancelled in the view and does not zoom.
                    if ((imageX < pointF.x - sizeWidth / 2) ||
                            (imageX > pointF.x + sizeWidth / 2) ||
                            (imageY < pointF.y - sizeHeight / 2) ||
                            (imageY > pointF.y + sizeHeight / 2)) {
                        Timber.d("onTouch: outside");
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        mTargetImage.onTouchEvent(motionEvent);
                    } else {
                        Timber.d("onTouch: zoom");
                        mTargetImage.onTouchEvent(motionEvent);
                        // Toggles the zoom: from anywhere between minimum and fit-height it zooms
                        // to fit-height, and from fit-height up it returns to minimum; below
                        // minimum nothing animates.
                        if (mTargetImage.getScale() >= mScaleMinimum && mTargetImage.getScale() < mScaleFitHeight) {
                            Flurry.logEvent("BUILD - TAPPED IMAGE TO ZOOM IN");
                            mTargetImage.animateScale(mScaleFitHeight).start();
                        } else if (mTargetImage.getScale() >= mScaleFitHeight) {
                            Flurry.logEvent("BUILD - TAPPED IMAGE TO ZOOM OUT");
                            mTargetImage.animateScale(mScaleMinimum).start();
                        }
                    }
                    // The release is consumed whether it landed inside or outside the picture.
                    result = true;
                }
            }
            return result;
        }
    };

    /**
     * Keeps the close button visible only while the scale is 0.01 or more above the minimum, and
     * pins it to the picture's top-right corner.
     */
    private SubsamplingScaleImageView.OnStateChangedListener mOnScaleListener = new SubsamplingScaleImageView.OnStateChangedListener() {
        @Override
        public void onScaleChanged(float newScale, int origin) {
            if (newScale - mScaleMinimum < 0.01f) {
                mCloseImage.setVisibility(View.INVISIBLE);
            } else {
                mCloseImage.setVisibility(View.VISIBLE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCloseImage.getLayoutParams();

            // Top margin = picture top edge (half view height minus half scaled height) minus hint
            // layout height plus close offset plus half the button height. Example: view height
            // 800, source 600 at scale 1 gives 100; with hint 60, offset 20 and button 40 the
            // result is 100 - 60 + 20 + 20 = 80. Negative results are clamped to 0.
            int top = (int) (mTargetImage.getHeight() / 2f - (mTargetImage.getSHeight() * newScale) / 2f - mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.play_hint_layout_height) +
                    mContext.getResources().getDimensionPixelOffset(R.dimen.build_close_offset) + mCloseImage.getHeight() / 2f);
            // The picture's right edge, clamped so the whole button stays inside its parent.
            int left = (int) (mTargetImage.getWidth() / 2f + (mTargetImage.getSWidth() * newScale) / 2f);
            params.topMargin = top > 0 ? top : 0;

            if (left > ((View) mCloseImage.getParent()).getWidth() - mCloseImage.getWidth()) {
                left = ((View) mCloseImage.getParent()).getWidth() - mCloseImage.getWidth();
            }

            params.leftMargin = left;
            mCloseImage.setLayoutParams(params);
        }

        @Override
        public void onCenterChanged(PointF newCenter, int origin) {
            // Do nothing.
        }
    };

    private SubsamplingScaleImageView.OnImageEventListener mImageEventListener = new SubsamplingScaleImageView.OnImageEventListener() {
        @Override
        public void onReady() {
            // Do nothing.
        }

        // Scales depend on laid-out view sizes, so they are computed here, after loading, and not
        // in the constructor; with no context the image keeps its current limits.
        @Override
        public void onImageLoaded() {
            Timber.d("onImageLoaded: mContext == null : " + (mContext == null));
            if (mContext != null) {
                calcScales();
                mTargetImage.setScaleAndCenter(mScaleMinimum, getInitialCenter());
                mTargetImage.setMaxScale(mScaleMaximum);
                mTargetImage.setMinScale(mScaleMinimum);
                mTargetImage.setDoubleTapZoomScale(mScaleFitHeight);
            }
        }

        @Override
        public void onPreviewLoadError(Exception e) {
            // Do nothing.
        }

        @Override
        public void onImageLoadError(Exception e) {
            // Do nothing.
        }

        @Override
        public void onTileLoadError(Exception e) {
            // Do nothing.
        }

        @Override
        public void onPreviewReleased() {
            // Do nothing.
        }
    };
    //endregion

    @Subscribe
    public void onChangeTextVisibility(MessageHintVisibility event) {
        setTextVisible(event.isVisible());
    }

    /**
     * true shows the text and removes the button from layout with GONE; false does the opposite.
     */
    protected void setTextVisible(boolean isVisible) {
        mHintButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mHintText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume: ");
    }

    /**
     * Saves the current slot words in the gameplay presenter; setupWordsLayouts restores them when
     * the screen is built again.
     */
    @Override
    public void onFragmentPause() {
        Timber.d("onFragmentPause: ");
        super.onFragmentPause();
        ((BuildGameplayPresenter) mGameplayPresenter).setSentenceWords(mSentenceView.getWords());
    }

    /**
     * Release resources of the target image.
     */
    @Override
    public void onDestroy() {
        Timber.d("onDestroy: ");
        super.onDestroy();
        // Releases the picture's bitmaps after the base presenter has torn down.
        mTargetImage.recycle();
    }

    //region OVERRIDE METHODS

    /**
     * Play a correct sound when user has entered correct sentence.
     */
    @Override
    protected void playCorrectSound() {
        // Stops any speech first so the sound is not drowned out; play arguments are full left and
        // right volume, priority 1, no loop and normal rate.
        sendStopTTSMessage();
        mSoundPool.play(mSoundCorrect, 1, 1, 1, 0, 1f);
    }

    @Override
    protected void playIncorrectSound(){
        mSoundPool.play(mSoundIncorrect, 1, 1, 1, 0, 1f);
        // checkAnswer disabled the controls, and a wrong answer hands them back here so the user
        // can try again.
        enableControls(true);
    }

    @Override
    protected boolean isOverlayShowing() {
        // The overlay is pending until the preference records that it has been shown.
        return !PrefUtils.isBuildOverlayShowed(mContext);
    }

    // endregion OVERRIDE METHODS

    /**
     * Init UI.
     */
    //region INIT METHODS & PRESETS
    private void initImage() {
        mTargetImage.setOnImageEventListener(mImageEventListener);
        mTargetImage.setOnTouchListener(mImageOnTouchListener);
        // The custom scale type makes the view use the minimum scale set through setMinScale,
        // which onImageLoaded supplies.
        mTargetImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        mTargetImage.setOnStateChangedListener(mOnScaleListener);
        mCloseImage.setOnClickListener(mOnCloseImageListener);
        // Only onScroll is overridden; it just raises the drag flag for the touch listener.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mIsPictureScrolled = true;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * Init layouts for words.
     */
    private void initWordsLayouts() {
        // The width is needed before any trial arrives, since setWordWidth divides it among the
        // tiles.
        calcWordsLayoutWidth();
        mSentenceView.setListener(this);
        mKeyboardView.setListener(this);
    }

    /**
     * Set button and text features.
     */
    private void initHintLayout() {

        // Opening the hint tells the gameplay presenter through hintClicked; closing it through
        // the text tap does not.
        mHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFlurryPlayEvent("HINT BUTTON");
                setTextVisible(true);
                mGameplayPresenter.hintClicked(false);
            }
        });

        mHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFlurryPlayEvent("HINT TEXT");
                setTextVisible(false);
            }
        });
    }

    /**
     * Activate a check button.
     */
    private void initCheckButton() {
        mCheckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps are ignored while speech is playing.
                if (!mIsTTSSpeaks) {
                    sendStopTTSMessage();
                    checkAnswer();
                }
            }
        });
    }

    /**
     * Minimum scale fits the picture's height into the gap between the hint row's parent bottom
     * and the sentence top, less a margin; fit-height fills the view's height; maximum fills its
     * width. Example: sentence top 900, hint bottom 200, margin 20 leave 680 px, so a 1360 px tall
     * source gets a minimum of 0.5.
     */
    private void calcScales() {
        float realHeight = (mSentenceView.getTop() - ((View) mHintButton.getParent()).getBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.play_hint_bottom_margin));
        mScaleMinimum = realHeight / mTargetImage.getSHeight();
        Timber.d("calcScales() minScale = " + mScaleMinimum);
        mScaleFitHeight = (float) mTargetImage.getHeight() / mTargetImage.getSHeight();
        Timber.d("calcScales: fitHeightScale = " + mScaleFitHeight);
        mScaleMaximum = (float) mTargetImage.getWidth() / mTargetImage.getSWidth();
        Timber.d("calcScales: maxScale = " + mScaleMaximum);
    }

    private PointF getInitialCenter() {
        // The margin is subtracted twice here but only once in calcScales, and the x coordinate
        // keeps the view's current center.
        float height = mSentenceView.getTop() - ((View) mHintButton.getParent()).getBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.play_hint_bottom_margin) * 2;
        return new PointF(mTargetImage.getCenter().x, height / 2f);
    }

    /**
     * Fill the hint text field.
     */
    private void setHintText(String text) {
        // Pipe marks are dropped from the shown hint; for speech they become commas or are
        // removed, depending on the emphasis setting.
        mHintText.setText(text.replace("|", ""));
        setTextVisible(false);
    }

    /**
     * Set up main image of the activity.
     */
    private void setTargetImage(){
        Timber.d("setTargetImage: ");
        // Old tiles are released before the new source loads; loading runs asynchronously and
        // finishes in onImageLoaded.
        mTargetImage.recycle();
        mTargetImage.setImage(ImageSource.uri(getImagePath(mCurrentTrial.getPicture())));
        mCloseImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Set up layouts for words.
     */
    private void setupWordsLayouts() {
        // Calculate word layout width
        setWordWidth();

        // The keyboard always gets the full play word list, while the slot count comes from the
        // trial's word list.
        mKeyboardView.setWords(getPlayWords());
        mSentenceView.setWordCount(mWords.size());

        // Saved sentence words mean this trial is being rebuilt, so fixed words, their keyboard
        // positions and the used keys are restored as well.
        if (((BuildGameplayPresenter)mGameplayPresenter).getSentenceWords().size() > 0) {
            mSentenceView.setWords(((BuildGameplayPresenter)mGameplayPresenter).getSentenceWords());
            mSentenceView.fixWordsRestore(((BuildGameplayPresenter)mGameplayPresenter).getFixedWords(), ((BuildGameplayPresenter)mGameplayPresenter).getKeyboardPositions());
            mKeyboardView.disableWords(((BuildGameplayPresenter)mGameplayPresenter).getIndexesForDisable());
        }
    }

    /**
     * Set width of the words views.
     */
    private void setWordWidth() {
        // The same width goes to slots and tiles so that a word takes the same room in either
        // layout.
        int wordViewWidth = calcLongestWordWidth();
        Timber.d("setWordWidth: wordWidth = " + wordViewWidth);
        mSentenceView.setWordViewWidth(wordViewWidth);
        mKeyboardView.setWordViewWidth(wordViewWidth);
    }

    /**
     * Get width of words layout in accordance with screen size.
     */
    private void calcWordsLayoutWidth() {
        // Tablets take the platform navigation_bar_width dimension when it exists, otherwise 0;
        // phones use the fixed 16 px offset.
        float navigationBarWidth = 0; //get by get dimension id: navigation_bar_width
        float screenWidth;

        if (mContext.getResources().getBoolean(R.bool.tablet_screen)) {
            int resourceId = mContext.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
            if (resourceId > 0) {
                navigationBarWidth = mContext.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            navigationBarWidth = NAVBAR_PHONE_OFFSET;
        }

        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mWordsLayoutWidth = screenWidth - navigationBarWidth;
    }

    /**
     * Calculate the width for word buttons.
     *
     * @return the width of the longest word button.
     */
    private int calcLongestWordWidth() {
        // Splits the line width by the number of play words, capped at 6 per line. Example: layout
        // 1200, margin 40 on a phone gives 1200 - 40 * 2.6 = 1096, and 8 words are divided by 6,
        // giving 182 px.
        int maxWordsInLine = 6;
        // margin coefficient: 2.2 for tablets, 2.6 for phones
        float coef = mContext.getResources().getBoolean(R.bool.tablet_screen) ? 2.2f : 2.6f;

        float lineWidth = (mWordsLayoutWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.build_line_horizontal_margin) * coef);
        return (int) lineWidth / (getPlayWords().size() <= maxWordsInLine ? getPlayWords().size() : maxWordsInLine);
    }

    /**
     * Get content uri of the picture.
     *
     * @param imagePath - name of the image.
     * @return string with image's location.
     */
    private String getImagePath(String imagePath) {
        // Builds a content URI under the MediaProvider authority in the identify images folder.
        return "content://" + MediaProvider.AUTHORITY + "/images/identify/" + imagePath;
    }

    /**
     * Prepare necessary views for new trial.
     */
    private void prepareNextTrial() {
        // mWords must be set before setupWordsLayouts, which reads its size.
        mWords = mCurrentTrial.getWords();
        setHintText(mCurrentTrial.getTrialTask());
        setupWordsLayouts();
        setTargetImage();
        // A trial that is already answered keeps its check button hidden, even though
        // onNewTrialMessage has just shown it.
        if (mGameplayPresenter.isAnswered()) {
            mCheckButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Get words needed for this trial.
     *
     * @return words to play.
     */
    private ArrayList<String> getPlayWords() {
        return ((BuildGameplayPresenter)mGameplayPresenter).getPlayWords();
    }
    //endregion INIT METHODS & PRESETS

    /**
     * Check the answer.
     */
    //region CHECK METHODS
    protected void checkAnswer() {
        // Controls stay off after a right answer; on a wrong answer playIncorrectSound turns them
        // back on. Either way the slot words are stored in the gameplay presenter afterwards.
        enableControls(false);
        boolean isTrialComplete = mGameplayPresenter.check(mSentenceView.getWords());
        Timber.d("checkAnswer: result = " + isTrialComplete);
        if (isTrialComplete) {
            mCheckButton.setVisibility(View.INVISIBLE);
            mSentenceView.fixWords();
            playCorrectSound();
            getNextTrial();
        } else {
            playIncorrectSound();
            // The checker's wrong-word list is read after check has run, so it matches this
            // attempt.
            mSentenceView.clearWrongWords(((BuildGameplayPresenter)mGameplayPresenter).getChecker().getWrongWords());
            repeatAfterError(getTrialTask());
        }
        ((BuildGameplayPresenter)mGameplayPresenter).setRightSentenceWords(mSentenceView.getWords());
    }

    /**
     * A word in the sentence was clicked; enable it again on the keyboard.
     *
     * @param wordIndex word's number.
     */
    @Override
    public void onSentenceWordClick(int wordIndex) {
        // The index received is a keyboard index, so the tile that filled this slot becomes
        // available again.
        mKeyboardView.enableWord(wordIndex);
    }

    /**
     * A fixed word in the sentence was clicked; speak it.
     *
     * @param word - the clicked word.
     */
    @Override
    public void onRightSentenceWordClick(String word) {
        // From level 11 up the word "read" is spoken as "red"; other words are spoken as shown.
        if (mCurrentTrial.getLevelNumber() > 10) {
            if (word.equals("read")) {
                speakText("red", false);
            } else {
                speakText(word, false);
            }
        } else {
            speakText(word, false);
        }
    }

    @Override
    public String getWordOnIndex(int index) {
        // Looks a word up in the keyboard's list by index.
        return mKeyboardView.getWords().get(index);
    }

    /**
     * Speak the sentence.
     */
    @Override
    public void onSpeakerClick() {
        // A TreeMap iterates in ascending key order, so the words are spoken in slot order, each
        // followed by a space; from level 11 up "read" becomes "red".
        if(!mIsTTSSpeaks) {
            Timber.d("onSpeakerClick: ");
            sendFlurryPlayEvent("SPEAK CURRENT BUTTON ANSWER");
            StringBuilder sentence = new StringBuilder();
            TreeMap<Integer, String> items = mSentenceView.getWords();
            for (int key : items.keySet()) {
                String word = items.get(key);
                if (mCurrentTrial.getLevelNumber() > 10) {
                    if (word.equals("read")) {
                        word = "red";
                    }
                }
                sentence.append(word).append(" ");
            }
            speakText(sentence.toString(), false);
        }
    }

    // endregion CHECK METHODS

    /**
     * Add word on free position in sentence layout.
     *
     * @param wordIndex word's number.
     */
    @Override
    public boolean onWordClick(int wordIndex) {
        // Puts the keyboard word at this index into a free sentence slot and returns the sentence
        // layout's result.
        return mSentenceView.addWordInFreeCell(wordIndex, mKeyboardView.getWords().get(wordIndex));
    }

    @Override
    public void speakWord(String word) {
        // Speaks only when no speech is playing and the speak-on-touch preference is on, with the
        // same "read" to "red" rule for levels above 10.
        if (!mIsTTSSpeaks) {
            if (PrefUtils.isSpeakWordsOnTouch(mContext)) {
                if (mCurrentTrial.getLevelNumber() > 10) {
                    if (word.equals("read")) {
                        speakText("red", false);
                    } else {
                        speakText(word, false);
                    }
                } else {
                    speakText(word, false);
                }
            }
        }
    }

    /**
     * Set touch for layouts enable/disable.
     *
     * @param enable enabled/disabled
     */
    @Override
    protected void enableUI(boolean enable) {
        // The sentence layout follows the enable flag. The keyboard is disabled only when
        // disabling an unanswered trial; when enabling, or once the trial is answered, keyboard
        // touch is left on.
        mSentenceView.setTouchDisabled(!enable);
        enable = !mGameplayPresenter.isAnswered() && !enable ? true : false;
        mKeyboardView.setTouchDisabled(enable);
    }

    /**
     * Check if cheks overlay can be shown.
     *
     * @return true if it's necessary to show check overlay, false otherwise
     */
    private boolean needShowCheckOverlay() {
        // True only when at least one slot is filled, the trial is unanswered, and the check
        // overlay has not been shown yet.
        return mSentenceView.getWords().size() != 0
                && !mGameplayPresenter.isAnswered()
                && !mGameplayPresenter.isOverlayShowed();
    }

    /**
     * Send message to show check button related overlays.
     */
    private void sendShowCheckOverlayMessage() {
        // Posts the check button as the overlay target with the check-overlay flag set, then marks
        // the overlay shown so needShowCheckOverlay is false afterwards.
        MessageCheckPosition checkPositionMessage = new MessageCheckPosition(mCheckButton);
        checkPositionMessage.setCheckOverlay(true);
        EventBus.getDefault().post(checkPositionMessage);
        mGameplayPresenter.setOverlayShowed(true);
    }

    /**
     * From level 11 up, every occurrence of the substring "read" in the task is replaced with
     * "red"; lower levels use the task text unchanged.
     */
    private String getTrialTask() {
        String task = null;
        if (mCurrentTrial.getLevelNumber() > 10) {
            Timber.d("getTrialTask: read replace!" + mCurrentTrial.getTrialTask());
            task =  mCurrentTrial.getTrialTask().replace("read", "red");
        } else {
            task = mCurrentTrial.getTrialTask();
        }
        return task;
    }


    //region NEW TRIAL METHODS

    /**
     * Called when new trials appears.
     *
     * @param event event containing trial data
     */
    @Override
    @Subscribe
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> event) {
        // The base handler runs first, then the trial is cast to BuildLevel; the callbacks that
        // read mCurrentTrial rely on this having happened first.
        Timber.d("onNewTrialMessage: isOverlayShowing = " + mIsOverlayShowing);
        super.onNewTrialMessage(event);
        mCurrentTrial = (BuildLevel) event.getTrial();
        mCheckButton.setVisibility(View.VISIBLE);

        // While an overlay covers the screen, speaking the task is deferred through mNeedSpeakTask
        // until "hide_overlay" arrives; answered trials are not spoken at all.
        if (mIsOverlayShowing && !mGameplayPresenter.isAnswered()) {
            mNeedSpeakTask = true;
        } else if (!mGameplayPresenter.isAnswered()) {
            speechFirst(
                    PrefUtils.isSpeakWithEmphasis(mContext)
                            ? getTrialTask().replace("|", ",")
                            : getTrialTask().replace("|", "")
            );
            mNeedSpeakTask = false;
        }
        // Any pulse on the hint button from the previous trial is stopped before the new trial's
        // views are set up.
        if (mAnimationHelper != null) {
            mAnimationHelper.stopPulseAnimation(mHintButton);
        }
        prepareNextTrial();
    }

    //endregion NEW TRIAL METHODS

    /**
     * Called when trial was scored.
     *
     * @param messageScored - event containing isScored status.
     */
    @Override
    @Subscribe
    public void onScoreMessage(MessageScored messageScored) {
        Timber.d("onScoreMessage() called with: message = [" + messageScored.isAnimateHint() + ", " + messageScored.isWrongAfterHint() + "]");
        // The hint button pulses only when the score message asks for it.
        if (messageScored.isAnimateHint()) {
            Flurry.logEvent("PLAY SCREEN PULSATE HINT");
            mAnimationHelper.startPulseAnimation(mHintButton);
        }
    }

    /**
     * Called when the OnClick was detected.
     *
     * @param messageOnClick event contain button tag with metadata.
     */
    //region BUS METHODS
    @Subscribe
    public void onClickMessage(MessageOnClick messageOnClick) {
        // Each tag is compared separately. "next_trial" shows the check overlay first when
        // needShowCheckOverlay allows it, and otherwise moves straight on.
        if (messageOnClick.getButtonTag().equals("next_trial")) {
            if (needShowCheckOverlay()) {
                sendShowCheckOverlayMessage();
            } else {
                goToNextTrial();
            }
        }

        if (messageOnClick.getButtonTag().equals("check_answer")) {
            checkAnswer();
        }

        if (messageOnClick.getButtonTag().equals("show_overlay")) {
            Timber.d("onClickEvent: SHOW_OVERLAY");
            // Only records the overlay state; this is what defers speaking the task in
            // onNewTrialMessage.
            mIsOverlayShowing = true;
        }

        if (messageOnClick.getButtonTag().equals("hide_overlay")) {
            // Speaks the task deferred by onNewTrialMessage, with pipes handled the same way as
            // there.
            mIsOverlayShowing = false;
            if (mNeedSpeakTask) {
                speechFirst(
                        PrefUtils.isSpeakWithEmphasis(mContext)
                                ? getTrialTask().replace("|", ",")
                                : getTrialTask().replace("|", "")
                );
            }
        }
    }
    //endregion BUS METHODS
}
