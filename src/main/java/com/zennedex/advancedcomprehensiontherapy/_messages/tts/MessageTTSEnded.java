package com.zennedex.advancedcomprehensiontherapy._messages.tts;

/**
 * Posted when an utterance ends or speech is stopped while playing.
 */
public class MessageTTSEnded {
}
