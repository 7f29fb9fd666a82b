package com.zennedex.advancedcomprehensiontherapy._messages.tts;

/**
 * Posted when an utterance starts playing.
 */
public class MessageTTSStarted {
}
