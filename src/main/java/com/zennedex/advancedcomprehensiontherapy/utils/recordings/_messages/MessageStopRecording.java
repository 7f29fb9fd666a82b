package com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages;

/**
 * Posted when the current recording must stop.
 */
public class MessageStopRecording {
}
