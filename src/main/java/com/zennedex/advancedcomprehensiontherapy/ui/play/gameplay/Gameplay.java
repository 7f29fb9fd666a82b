/*
 * Lists what every gameplay presenter offers the play screen: session and trial navigation,
 * scores, answer checking, hint and overlay flags, and delay values shared by the presenters.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;

import java.util.ArrayList;

public interface Gameplay {

    int HIGHLIGHT_DELAY = 1000;
    int AFTER_ERROR_DELAY = 1200;
    int NEXT_TRIAL_DELAY = 1500;
    int FIRST_TTS_DELAY = 600;

    void startNewSession();

    /**
     * Both navigation methods can throw LastTrialException.
     */
    void goToNextTrial() throws LastTrialException;

    void goToPrevTrial() throws LastTrialException;

    int getCurrentTrialNumber();

    int getTrialCount();

    int getScoreRight();

    int getScoreWrong();

    int getHighlightDelay();

    int getNextTrialDelay();

    boolean isNeedSpeakFirst();

    void setNeedSpeakFirst(boolean needSpeakFirst);

    void hintClicked(boolean textIsHided);

    boolean isHintTextVisible();

    LevelProperties getCurrentTrial();

    LevelProperties getTrialAtPosition(int position);

    ArrayList<String> getTrialImages();

    /**
     * The answer's type is up to the presenter; the Follow presenter accepts only a filename
     * String.
     */
    boolean check(Object objAnswer);

    boolean isOverlayShowed();

    void setOverlayShowed(boolean overlayShowed);

    boolean isAnswered();

    boolean isTaskTextHighlighted();
}
