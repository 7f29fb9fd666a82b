package com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages;

/**
 * Posted when playback of a recording ends or must stop.
 */
public class MessagePlayComplete {
}
