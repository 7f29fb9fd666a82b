package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

/**
 * Callbacks from the sentence slots.
 */
public interface SentenceInteractionListener {

    /**
     * A word left the sentence; wordIndex is its keyboard position.
     */
    void onSentenceWordClick(int wordIndex);

    void onRightSentenceWordClick(String word);

    String getWordOnIndex(int index);

    void onSpeakerClick();
}
