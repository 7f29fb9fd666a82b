package com.zennedex.advancedcomprehensiontherapy._messages.tts;

/**
 * Posted once the text to speech engine has its language set.
 */
public class MessageTTSReady {
}
