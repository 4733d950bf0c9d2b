/*
 * Holds the broadcast action string and the three flag values that select play, pause or stop on
 * the receiver.
 */
package com.alnero.pcuser.main.broadcast;

/**
 * 广播
 */
public class BroadCastConstant {
    public static final String ACTION_RADIO_PLAY = "com.alnero.pcuser.main.broadcast.RadioPlayBroadcastReveiver";
    public static final String INTENT_FLAG_PLAY = "play";
    public static final String INTENT_FLAG_PAUSE = "pause";
    public static final String INTENT_FLAG_STOP = "stop";
}
