package com.zennedex.advancedcomprehensiontherapy._messages.tts;

/**
 * Posted when the voice data for the speech language is missing.
 */
public class MessageInstallVoice {
}
