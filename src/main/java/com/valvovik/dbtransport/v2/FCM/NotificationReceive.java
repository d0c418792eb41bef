/*
 * Turns incoming FCM data messages into system notifications that open MainActivity, and passes
 * refreshed tokens on. onMessageReceived reads "message" and "id" from the data payload, refreshes
 * the hire-car list if one is held, and calls sendNotification. That method picks the push type,
 * priority, channel and notification id by whether the id is empty, then getNotificationBuilder
 * builds the notification. onNewToken saves a non-empty token in preferences and always sends it
 * to the server through APImodule.
 */
package com.valvovik.dbtransport.v2.FCM;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarActiveList;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class NotificationReceive extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    /**
     * Called when message is received.
     *
     * @param message FCM 메세지 Payload 를 표현하는 RemoteMessage Objects
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Util.debugLog(TAG, "FCM Push From: " + message.getFrom());
        Util.debugLog(TAG, "FCM Push From: " + message.getData());

        Util.debugLog(TAG, "FCM Push Notification Message Body: " + message.getData().get("id"));


        String msg = message.getData().get("message");
        // A missing id becomes "", which sendNotification treats as an announcement push.
        String key = message.getData().get("id") == null ? "" : message.getData().get("id");
        // The static reference is refreshed only while it is set.
        if (HireCarActiveList.hireCarActiveList != null) HireCarActiveList.hireCarActiveList.refresh();
        sendNotification(msg, key);
    }


    /**
     * 받은 알림으로 알림을 만듭니다.
     */
    private void sendNotification(String mMessage, String PK) {

        Intent intent = new Intent(this, MainActivity.class);

        // An open MainActivity receives the intent, and activities above it are closed, instead of
        // a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("isPush", true);


        boolean isHighPriority;

        // An empty id gives an announcement push at default priority with id "0". Any other id
        // gives a high-priority hire push that carries the id.
        if(PK.isEmpty()){
            isHighPriority = false;
            intent.putExtra("PushType", Constant.AnnounPush);
            intent.putExtra("intent_Push_Id","0");
        }else{
            isHighPriority = true;
            intent.putExtra("intent_Push_Id", PK);
            intent.putExtra("PushType", Constant.HirePush);
        }


        // A non-empty id must be numeric, or parseInt throws. It also serves as notification id
        // and request code, so a repeated id replaces the earlier notification.
        int notificationId = PK.isEmpty() ? 0 : Integer.parseInt(PK);
        // nextInt(7998) + 2 gives a value from 2 to 7999.
        if(PK.isEmpty()) notificationId = new Random().nextInt(8000 - 2) + 2; // random id when none is given



        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The request code equals the notification id, so different notifications keep their own
        // intents, and FLAG_UPDATE_CURRENT swaps in the new extras when an id repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // From Android O, importance comes from the channel. Creating a channel whose id already
        // exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            // Android O and later: one channel for each priority
            String channelId = isHighPriority ? "push_high" : "push_default";
            @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(channelId, "My_Name", isHighPriority ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_DEFAULT);
            Notification notification = getNotificationBuilder(mMessage, pendingIntent, defaultSoundUri,isHighPriority).setChannelId(channelId).build();

            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(notificationId, notification);
        } else {
            // Before Android O, the builder's priority alone sets how the notification is shown.
            notificationManager.notify(notificationId, getNotificationBuilder(mMessage, pendingIntent, defaultSoundUri,isHighPriority).build());
        }

    }



    /**
     * 알림 구성을 만들어줍니다.
     */
    private NotificationCompat.Builder getNotificationBuilder(String message, PendingIntent pendingIntent,
                                                              Uri defaultSoundUri,Boolean isHighPriority) {
        // No channel is set here. On Android O and later the caller adds it.
        return new NotificationCompat.Builder(this)
               .setSmallIcon(getNotificationIcon())
               .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
               .setContentTitle("DBay")
               .setContentText(message)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
               .setAutoCancel(true)
               .setPriority(isHighPriority ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_DEFAULT)
               .setSound(defaultSoundUri)
               .setContentIntent(pendingIntent);
    }

    /**
     * FCM Token이 신규 발행, 변경되었을 때 호출됩니다.
     *
     * @param token 발행된 FCM token String
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Util.debugLog(TAG, "Refreshed token: " + token);

        // An empty token is not saved, but it is still sent to the server.
        if(token.length() > 0) {
            Pref.editSharedPreferences(getApplicationContext(), Pref.string_type, "PushToken",token);
        }// if

        sendRegistrationToServer(token);
    }

    /**
     * backend server등 필요한 곳에 FCM token 값을 전달합니다.
     */
    private void sendRegistrationToServer(String FCMtoken) {
        Context context = getApplicationContext();

        // The server's response is not handled.
        APImodule.getInstance(context).regtoken(FCMtoken, (status, statusMessage, result) -> {

        });
    }

    private int getNotificationIcon() {
        // From Lollipop on, db_pushnoti is the small icon; earlier versions use the launcher icon.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.db_pushnoti : R.mipmap.ic_launcher;
    }
}
