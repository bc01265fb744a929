/*
 * Handles a reminder alarm broadcast. It looks up the reminder by the id extra, capitalises the
 * stored name and posts a high-importance notification whose tap opens MainActivity. The id string
 * is parsed to serve as both the PendingIntent request code and the notification id, so it must
 * hold an int.
 */
package com.galletia.Cash_Calculator.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.ReminderInfo;
import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.MainActivity;
import com.galletia.Cash_Calculator.R;

import java.util.List;

/**
 * Fires when the alarm of a payment reminder is due (Globle.setAlarm) and posts a notification
 * with the reminder's person and remark. Tapping it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Shared by channel creation and the builder, so on API 26 and above notifications land in the
     * channel created here.
     */
    public static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra(Globle.EXTRA_REMINDER_ID);
        // A missing id, or a reminder no longer in the database, ends the broadcast with no
        // notification.
        if (id == null) {
            return;
        }
        DBManager dbManager = new DBManager(context, null).open();
        List<ReminderInfo> reminders = dbManager.fetchReminderFromId(id);
        if (reminders.isEmpty()) {
            return;
        }
        ReminderInfo info = reminders.get(0);
        String name = info.getName();
        // Only the first letter changes, e.g. "abc" becomes "Abc". The empty check keeps
        // substring(0, 1) from throwing.
        if (!name.isEmpty()) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating one with an existing id again is
        // allowed, so this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Payment Reminder", NotificationManager.IMPORTANCE_HIGH));
        }
        // A request code per reminder keeps different reminders' PendingIntents apart.
        // FLAG_UPDATE_CURRENT reuses a matching one.
        PendingIntent open = PendingIntent.getActivity(context, Integer.parseInt(id),
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icone)
                .setContentTitle("Payment Reminder: " + name)
                .setContentText(info.getRemark())
                .setContentIntent(open)
                .setAutoCancel(true);
        // Reusing the reminder id means a later alarm for the same reminder replaces its
        // notification rather than adding a second one.
        manager.notify(Integer.parseInt(id), builder.build());
    }
}
