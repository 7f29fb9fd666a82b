/*
 * Builds an answer sentence of empty word cells that the user fills by dropping words from another
 * view or through addWordInFreeCell, and lets placed words be moved, swapped, tapped back out and
 * finally locked. Each cell is a TextView from WordsLayout whose tag is a WordHolder with its
 * word, sentence position and the keyboard position the word came from. mWords maps sentence
 * position to word for every placed word that is not mid-drag. A drag started in onTouch carries
 * the origin's sentence position under the label "sentence"; onDrag tells such drags from others
 * by that label, and the drag-end event then clears or empties the origin cell. Calls go
 * setListener, then setWordCount, then optionally setWords and one of the fix methods.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;

import java.util.ArrayList;
import java.util.TreeMap;

import lannotra.therapylib.util.DeprecatedWrapper;

import timber.log.Timber;

public class SentenceLayout extends WordsLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String LAYOUT_TAG = "sentence";
    private static final String TAG = "SentenceLayout";

    //region Members

    private SentenceInteractionListener mListener;

    //endregion

    //region Listeners

    private OnClickListener onSpeakerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.onSpeakerClick();
        }
    };
    /**
     * Click handler given to locked words by fix; it reports the holder's word instead of removing
     * it, so a locked cell stays filled.
     */
    private OnClickListener onRightWordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WordHolder holder = (WordHolder) v.getTag();
            mListener.onRightSentenceWordClick(holder.getWord());
        }
    };

    //endregion

    //region Init
    public SentenceLayout(Context context) {
        super(context);
    }

    public SentenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SentenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SentenceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run before any word is placed, because initTextView, onClick, onDrag and the fix
     * methods all call mListener with no null check. Both speakers get the same handler, though
     * addFullStop shows only one of them.
     */
    public void setListener(SentenceInteractionListener listener) {
        mListener = listener;
        mTopLine.mSpeaker.setOnClickListener(onSpeakerClickListener);
        mBottomLine.mSpeaker.setOnClickListener(onSpeakerClickListener);
    }

    //endregion

    //region Layout

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected TextView initTextView(int position) {
        // Replaces the base class's String index tag with a WordHolder, so every later getTag
        // lookup in this class can cast to WordHolder.
        TextView tvItem = super.initTextView(position);
        WordHolder holder = new WordHolder(tvItem, position);
        holder.mText.setTag(holder);
        // A cell whose position is in mWords is drawn filled and reported with its sentence
        // position. Its holder keeps keyboard position -1 and gets no touch or click handler here,
        // so it can't be dragged or tapped until one of the fix methods runs.
        if (mWords.get(position) != null) {
            holder.mText.setText(mWords.get(position));
            DeprecatedWrapper.setBackgroundForView(holder.mText, R.drawable.bg_filled_word, getContext());
            holder.setWord(mWords.get(position));
            mListener.onSentenceWordClick(position);
        } else {
            DeprecatedWrapper.setBackgroundForView(holder.mText, R.drawable.bg_empty_word, getContext());
            holder.mText.setText("");
        }
        return tvItem;
    }

    @Override
    protected void setListenersToChild(TextView tvItem) {
        // Keeps the base drag listener, so every cell, empty or not, accepts drops, and clears any
        // click listener so an empty cell does nothing on tap.
        super.setListenersToChild(tvItem);
        tvItem.setOnClickListener(null);
    }

    //endregion

    //region Methods

    public void setWordCount(int value) {
        // Resets the sentence to value empty cells; the map is replaced before addViews so
        // initTextView finds no words and makes no listener calls. For value 8, cells 0 to 5 go in
        // the top line and 6 to 7 in the bottom one, both lines are underlined, and the full stop
        // and speaker move to the bottom line.
        mWordsCount = value;
        mWords = new TreeMap<>();
        addViews();
        setupLines();
        addFullStop();
    }

    //endregion

    //region Private methods

    private void setupLines() {
        DeprecatedWrapper.setBackgroundForView(mTopLine.mWordsLine, R.drawable.bg_sentence_underline, getContext());
        // The top line is always underlined; the bottom one only when it holds words, otherwise it
        // gets the transparent background.
        if (mWordsCount > MAX_WORDS_IN_LINE) {
            DeprecatedWrapper.setBackgroundForView(mBottomLine.mWordsLine, R.drawable.bg_sentence_underline, getContext());
        } else {
            DeprecatedWrapper.setBackgroundForView(mBottomLine.mWordsLine, R.drawable.bg_transparent_round, getContext());
        }
    }

    private void addFullStop() {
        // Exactly one line shows the full stop and speaker: the top one for up to six words, the
        // bottom one otherwise, so they follow the last word.
        mTopLine.showLineEnding(mWordsCount <= MAX_WORDS_IN_LINE);
        mBottomLine.showLineEnding(mWordsCount > MAX_WORDS_IN_LINE);
    }

    public boolean addWordInFreeCell(int keyboardPosition, String word) {
        boolean result = false;
        // A full map means every cell is taken, so nothing is scanned. A cell mid-drag is missing
        // from mWords but its holder still has its word, so the scan can also find no empty cell
        // and return false.
        if (mWordsCount != mWords.size()) {
            for (int i = 0; i < mWordsCount; i++) {
                WordHolder holder = (WordHolder) getChildTextViewAt(i).getTag();
                // The first empty cell in sentence order wins; with cells 0 and 2 filled, the word
                // lands in cell 1.
                if (holder.getWord() == null) {
                    addWord(word, i, keyboardPosition);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void addWord(String word, int position, int keyboardPosition) {
        Timber.d("addWord: ");
        // A fresh holder replaces the cell's tag, dropping the old holder's dragged flag. The cell
        // gets this class as touch, drag and click handler, so it can be dragged out, take drops
        // and be tapped back out.
        WordHolder holder = new WordHolder(getChildTextViewAt(position), word, keyboardPosition, position);
        holder.mText.setText(word);
        DeprecatedWrapper.setTextColorForTextView(holder.mText, android.R.color.white, getContext());
        DeprecatedWrapper.setBackgroundForView(holder.mText, R.drawable.bg_filled_word, getContext());
        mWords.put(position, word);
        holder.mText.setOnTouchListener(this);
        holder.mText.setOnDragListener(this);
        holder.mText.setOnClickListener(this);
        holder.mText.setTag(holder);
    }

    private void removeWord(int position) {
        Timber.d("removeWord: ");
        // The map entry is removed by the holder's own sentence position. clear then drops the
        // word, keyboard position and tap and touch handlers, while the drag listener stays so the
        // cell still takes drops; the text color is left for addWord to reset on refill.
        WordHolder holder = (WordHolder) getChildTextViewAt(position).getTag();
        DeprecatedWrapper.setBackgroundForView(holder.mText, R.drawable.bg_empty_word, getContext());
        mWords.remove(holder.getSentencePosition());
        holder.clear();
    }

    private void swapViews(int myPosition, int draggedSentencePosition) {
        // Runs on a drop from this layout onto a filled cell. onTouch already took the origin's
        // word out of mWords, so it is read from the holder; resetting the dragged flag stops the
        // drag-end handler from clearing the origin afterwards.
        Timber.d("swapViews: ");
        WordHolder draggedHolder = (WordHolder) getChildTextViewAt(draggedSentencePosition).getTag();
        draggedHolder.setDragged(false);
        String myWord = mWords.get(myPosition);
        String draggedWord = draggedHolder.getWord();
        mWords.remove(myPosition);
        mWords.remove(draggedSentencePosition);
        // Dragging "cat" from 0 onto "dog" at 3 leaves 0 mapped to "dog" and 3 to "cat".
        mWords.put(myPosition, draggedWord);
        mWords.put(draggedSentencePosition, myWord);
        // The target's keyboard position must be read here, before the next line replaces the
        // target's holder. draggedHolder is the origin's old holder and stays readable after its
        // tag is replaced on this line.
        updateHolder(draggedSentencePosition, ((WordHolder) getChildTextViewAt(myPosition).getTag()).getKeyboardPosition());
        updateHolder(myPosition, draggedHolder.getKeyboardPosition());
    }

    private void updateHolder(int index, int keyboardPosition) {
        // Rebuilds the holder at index from the word now in mWords and the given keyboard
        // position, and styles it as filled. The view's listeners are not touched, so they must
        // already be set; fixWordsRestore attaches them before calling this.
        WordHolder oldHolder = (WordHolder) getChildTextViewAt(index).getTag();
        WordHolder holder = new WordHolder(oldHolder.mText, mWords.get(index), keyboardPosition, index);
        holder.mText.setText(holder.getWord());
        DeprecatedWrapper.setTextColorForTextView(holder.mText, android.R.color.white, getContext());
        DeprecatedWrapper.setBackgroundForView(holder.mText, R.drawable.bg_filled_word, getContext());
        holder.mText.setTag(holder);
    }

    //endregion

    //region Interface implementataion

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, the drag start included, keeps each cell registered for
        // the later events of the drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                if (v instanceof TextView) {
                    WordHolder holder = (WordHolder) v.getTag();
                    // A word dropped back onto its own cell goes through onClick, which reports it
                    // and empties the cell, the same as a tap.
                    if (holder.isDragged()) {
                        v.callOnClick();
                        break;
                    }
                    // For a drag from this layout the clip text holds the origin's sentence
                    // position set in onTouch; for any other drag it holds a keyboard position.
                    int draggedKeyboardPosition = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());
                    if (holder.getWord() != null) {
                        if (event.getClipDescription().getLabel().toString().equals(LAYOUT_TAG)) {
                            swapViews(holder.getSentencePosition(), draggedKeyboardPosition);
                            break;
                        } else {
                            // A keyboard word dropped on a filled cell first sends the current
                            // word back through onClick, then falls through to place the new word.
                            v.callOnClick();
                        }
                    }
                    if (!event.getClipDescription().getLabel().toString().equals(LAYOUT_TAG)) {
                        addWord(mListener.getWordOnIndex(draggedKeyboardPosition), holder.getSentencePosition(), draggedKeyboardPosition);
                    } else {
                        // Moves the word into the empty target with its original keyboard
                        // position; the origin cell keeps it until ACTION_DRAG_ENDED clears it.
                        WordHolder originHolder = (WordHolder) getChildTextViewAt(draggedKeyboardPosition).getTag();
                        addWord(originHolder.getWord(), holder.getSentencePosition(), originHolder.getKeyboardPosition());
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Every cell gets this event, but only the origin cell of a drag from this layout
                // has isDragged set. A failed drop returns that word through onClick; a successful
                // one clears the origin, whose word now sits in another cell.
                WordHolder holder = (WordHolder) v.getTag();
                if (!event.getResult()) {
                    if (holder.isDragged()) {
                        v.callOnClick();
                    }
                } else if (holder.isDragged()) {
                    holder.clear();
                }
                break;
        }
        return true;
    }

    //endregion

    //region Listeners implementation

    @Override
    public void onClick(View v) {
        if (!mIsTouchDisabled) {
            WordHolder holder = (WordHolder) v.getTag();
            Timber.d("onClick: " + holder.getSentencePosition() + "" + holder.getKeyboardPosition());
            // The keyboard position is reported before removeWord resets it to -1.
            mListener.onSentenceWordClick(holder.getKeyboardPosition());
            removeWord(holder.getSentencePosition());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (!mIsTouchDisabled) {
            // A press starts a drag at once. The shadow is drawn from the view inside startDrag,
            // so the cell is emptied visually only afterwards. The word leaves mWords but stays in
            // the holder, where onDrag and the drag-end handler read it. Returning false leaves
            // the view's own touch handling in place.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                WordHolder holder = (WordHolder) v.getTag();
                ClipData.Item item = new ClipData.Item(String.valueOf(holder.getSentencePosition()));
                ClipData data = new ClipData(LAYOUT_TAG, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(v);
                v.startDrag(data, dragShadow, null, 0);
                DeprecatedWrapper.setTextColorForTextView(holder.mText, android.R.color.transparent, getContext());
                DeprecatedWrapper.setBackgroundForView(holder.mText, R.drawable.bg_empty_word, getContext());
                mWords.remove(holder.getSentencePosition());
                holder.setDragged(true);
            }
        }
        return result;
    }

    //endregion

    //region Restore

    /**
     * Inverse of getWords: puts saved words back into their slots. Call after setWordCount.
     */
    public void setWords(TreeMap<Integer, String> words) {
        // Copies the map so later changes to the argument leave the layout alone; positions at or
        // beyond mWordsCount get no cell.
        mWords = new TreeMap<>(words);
        addViews();
    }

    public void clearWrongWords(ArrayList<Integer> fixedPositions) {
        // With no placed words nothing happens, not even for the listed positions. Each listed
        // position is reported by its keyboard position and emptied, then every word left is
        // locked; words at 0, 1 and 2 with list [1] leave 0 and 2 locked and 1 empty.
        if (mWords.size() != 0) {
            for (int i : fixedPositions) {
                WordHolder holder = (WordHolder) getChildTextViewAt(i).getTag();
                mListener.onSentenceWordClick(holder.getKeyboardPosition());
                removeWord(i);
            }
            for (int i : mWords.keySet()) {
                WordHolder holder = (WordHolder) getChildTextViewAt(i).getTag();
                if (holder.getWord() != null) {
                    holder.fix(onRightWordClickListener);
                }
            }
        }
    }

    public void fixWords() {
        // Locks every placed word: drag and touch handling are removed, and a tap reports the word
        // through onRightSentenceWordClick.
        for (int i : mWords.keySet()) {
            WordHolder holder = (WordHolder) getChildTextViewAt(i).getTag();
            if (holder.getWord() != null) {
                holder.fix(onRightWordClickListener);
            }
        }

    }

    public void fixWordsRestore(ArrayList<Integer> correctPositions, TreeMap<Integer, Integer> allPositions) {
        // Meant to follow setWords, whose cells have no handlers or keyboard positions. Positions
        // in correctPositions are locked. Every other placed word gets this class's handlers back
        // and its keyboard position from allPositions, keyed by sentence position; a missing key
        // gives null, and unboxing it throws.
        for (int i : mWords.keySet()) {
            WordHolder holder = (WordHolder) getChildTextViewAt(i).getTag();
            if (holder.getWord() != null) {
                if (correctPositions.contains(i)) {
                    holder.fix(onRightWordClickListener);
                } else {
                    holder.updateListeners(SentenceLayout.this, SentenceLayout.this, SentenceLayout.this);
                    updateHolder(i, allPositions.get(i));
                }
            }
        }
    }

    //endregion
}
