package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

/**
 * Callbacks from the keyboard of words.
 */
public interface KeyboardInteractionListener {

    /**
     * @return true if the word was placed in the sentence.
     */
    boolean onWordClick(int wordIndex);

    void speakWord(String word);
}
