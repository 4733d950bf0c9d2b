/*
 * Carries audio playback commands from an activity to the shared AudioPlayer instance through a
 * broadcast. sendPlayBroadCast builds an intent with the action constant, a "flag" extra and the
 * audio entity extra; onReceive checks the action, then compares the flag with the play, pause and
 * stop constants. Play starts only when BaseActivity reports a network connection, and takes the
 * address from the entity; pause and stop ignore the entity.
 */
package com.alnero.pcuser.main.broadcast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.entity.RadioAudioEntity;
import com.alnero.pcuser.main.utils.AudioPlayer;

/**
 * 广播接收器
 * 播放音频
 */
public class RadioPlayBroadcastReveiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadCastConstant.ACTION_RADIO_PLAY)) {
            // The flag is read again in each branch; a flag matching none of the three constants
            // leaves the player untouched.
            if (intent.getStringExtra("flag").equals(BroadCastConstant.INTENT_FLAG_PLAY)) {//播放
                if (BaseActivity.isNetworkConnected()) {
                    // Only the play branch reads the entity, so pause and stop senders may pass
                    // any entity.
                    RadioAudioEntity audioEntity = (RadioAudioEntity) intent.getSerializableExtra("RadioAudioEntity");
                    String url = audioEntity.getAudioAddress();
                    AudioPlayer.getInstance().playUrl(url);
                }
            } else if (intent.getStringExtra("flag").equals(BroadCastConstant.INTENT_FLAG_PAUSE)) {//暂停
                AudioPlayer.getInstance().pause();
            } else if (intent.getStringExtra("flag").equals(BroadCastConstant.INTENT_FLAG_STOP)) {//结束播放
                AudioPlayer.getInstance().stop();
            }
        }
    }

    private void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 获取PendingIntent，点击时发送该Intent
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.pc_logo)
                .setTicker("TickerText:" + "您有新短消息，请注意查收！")
                .setContentTitle("Notification Title")
                .setContentText("This is the notification message")
                .setContentIntent(pendingIntent).setNumber(1).build();
        notification.flags |= Notification.FLAG_NO_CLEAR; // 通知不可被清除
        // Id 1 is fixed, so each call replaces the same notification rather than adding another.
        manager.notify(1, notification);
    }

    /**
     * The flag should be one of the INTENT_FLAG constants; the entity goes in as a Serializable
     * extra under the same "RadioAudioEntity" key that onReceive reads back.
     */
    public static void sendPlayBroadCast(String flag, Activity activity, RadioAudioEntity
            entity) {
        Intent intent = new Intent();
        intent.setAction(BroadCastConstant.ACTION_RADIO_PLAY);
        intent.putExtra("flag", flag);
        intent.putExtra("RadioAudioEntity", entity);
        activity.sendBroadcast(intent);
    }


}
