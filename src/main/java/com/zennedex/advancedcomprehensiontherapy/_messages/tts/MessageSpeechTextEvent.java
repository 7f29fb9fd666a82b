/*
 * Event carrying text to be spoken plus flags for an initial utterance, a repeat, and whether a
 * rate binding is needed.
 */
package com.zennedex.advancedcomprehensiontherapy._messages.tts;

public class MessageSpeechTextEvent {

    private String mText;

    private boolean mIsInitial;
    private boolean mIsRepeat;
    private boolean mNeedBindRate;

    public MessageSpeechTextEvent(String text, boolean isInitial) {
        mText = text;
        mIsInitial = isInitial;
        // The two-argument form always marks the event as not a repeat.
        mIsRepeat = false;
    }

    public MessageSpeechTextEvent(String text, boolean isInitial, boolean isRepeat) {
        mText = text;
        mIsInitial = isInitial;
        mIsRepeat = isRepeat;
    }

    /**
     * Returns this so the flag can be chained onto construction; left unset it stays false.
     */
    public MessageSpeechTextEvent setNeedBindRate(boolean needBindRate) {
        mNeedBindRate = needBindRate;
        return this;
    }

    public String getText() {
        return mText;
    }

    public boolean isInitial() {
        return mIsInitial;
    }

    public boolean isNeedBindRate() {
        return mNeedBindRate;
    }

    public boolean isRepeat() {
        return mIsRepeat;
    }


}
