/*
 * Row of word views, built on WordsLayout, that the user can drag or tap to send words into a
 * sentence. Each word view carries a WordHolder tag with its sentence position. Touching a word
 * speaks it through the listener and, when touches are enabled, starts a drag whose clip data
 * holds that position. A tap, or a drop back onto the dragged word, calls onClick, which asks the
 * listener to place the word and hides it on success; enableWord shows a word again. setListener
 * must be called before any touch, since the touch and click handlers call mListener.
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

import java.util.ArrayList;

import timber.log.Timber;

public class KeyboardLayout extends WordsLayout implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = "KeyboardLayout";
    /**
     * Clip label for drags started here; onDrag ignores drags that carry any other label.
     */
    private static final String LAYOUT_TAG ="keyboard";
    private KeyboardInteractionListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(KeyboardInteractionListener listener){
        mListener = listener;
    }

    @Override
    public void setWords(ArrayList<String> words) {
        mWordsCount = words.size();
        super.setWords(words);
    }

    @Override
    protected TextView initTextView(int position){
        TextView tvItem = super.initTextView(position);
        WordHolder holder = new WordHolder(tvItem, position);
        // Every handler reads the WordHolder back from the view tag, so each child has to be
        // created through this method.
        holder.mText.setTag(holder);
        return tvItem;
    }

    @Override
    protected void setListenersToChild(TextView tvItem) {
        tvItem.setOnDragListener(this);
        tvItem.setOnTouchListener(this);
        tvItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!mIsTouchDisabled) {
            Timber.d("onClick: ");
            WordHolder holder = (WordHolder) v.getTag();
            // The listener returns false when the sentence has no free slot, and the word then
            // stays visible; either way the dragged flag is reset.
            if (mListener.onWordClick(holder.getSentencePosition())) {
                Timber.d("onClick: added");
                holder.mText.setVisibility(INVISIBLE);
            }else{
                Timber.d("onClick: no free space");
            }
            holder.setDragged(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The word is spoken on every press, even while touches are disabled; only the drag is
        // skipped then.
        if (event.getAction()== MotionEvent.ACTION_DOWN) {
            if (mIsTouchDisabled){
                WordHolder holder = (WordHolder) v.getTag();
                mListener.speakWord(holder.mText.getText().toString());
            }else {
                WordHolder holder = (WordHolder) v.getTag();
                mListener.speakWord(holder.mText.getText().toString());

                // The position travels as text so the drop handler can find the source view:
                // position 4 becomes "4" and is parsed back to 4.
                ClipData.Item itemIndex = new ClipData.Item(String.valueOf(holder.getSentencePosition()));
                ClipData data = new ClipData(LAYOUT_TAG, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, itemIndex);
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                v.startDrag(data, shadowBuilder, null, 0);
                // The source view is made transparent rather than hidden during the drag; onDrag
                // later uses alpha 0 to tell which view to hide.
                v.setAlpha(0f);
                holder.setDragged(true);
            }
        }
        // Returning false lets the view's own touch handling continue, so a tap still reaches
        // onClick.
        return false;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        boolean end = false;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                // Returning false for drags with another label means this view gets no further
                // events for that drag.
                if (!event.getClipDescription().getLabel().toString().equals(LAYOUT_TAG)) {
                    return false;
                }
                break;
            }
            case DragEvent.ACTION_DROP:{
                end = true;
                int index = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());
                getChildTextViewAt(index).setAlpha(1f);
            }
            // a drop also runs the drag-ended handling
            case DragEvent.ACTION_DRAG_ENDED: {
                // DRAG_ENDED reaches every word view. When getResult is false, each view is
                // restored; when it is true, the dragged flag is cleared and only the transparent
                // source view is hidden.
                WordHolder holder = (WordHolder) v.getTag();
                if (!event.getResult()) {
                    v.setVisibility(View.VISIBLE);
                    v.setAlpha(1f);
                }else{
                    if (holder.isDragged()){
                        holder.setDragged(false);
                    }
                    if (v.getAlpha()==0f) {
                        v.setVisibility(View.INVISIBLE);
                    }
                }
                // end is set only on the drop path, so a drop onto a view whose holder is still
                // marked as dragged is treated as a tap on it.
                if (end && holder.isDragged()){
                    v.callOnClick();
                }
                break;
            }
        }
        return true;
    }

    public void enableWord(int index) {
        Timber.d("enableWord() called with: " + "index = [" + index + "]");
        // A negative index, such as -1, is ignored.
        if (index>=0) {
            getChildTextViewAt(index).setVisibility(VISIBLE);
            getChildTextViewAt(index).setAlpha(1f);
        }
    }

    public void disableWords(ArrayList<Integer> words){
        for (int index : words){
            // Each index must be a valid child position; that word's holder is disabled in place.
            WordHolder holder = (WordHolder) getChildTextViewAt(index).getTag();
            holder.disable();
        }
    }
}
