package com.galletia.Cash_Calculator.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.ReminderInfo;
import com.galletia.Cash_Calculator.Globle;

import java.util.Calendar;

/**
 * Alarms do not survive a reboot: after one, sets the alarm of every stored reminder again.
 * Globle.setAlarm enables this receiver while reminders exist.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        DBManager dbManager = new DBManager(context, null).open();
        for (ReminderInfo info : dbManager.fetchReminder()) {
            // Stored as "day/month/year" with a 0-based month and "hour:minute" in 24 hours.
            String[] date = info.getDate().split("/");
            String[] time = info.getTime().split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0]),
                    Integer.parseInt(time[0]), Integer.parseInt(time[1]), 0);
            Globle.setAlarm(context, calendar, Integer.parseInt(info.getId()));
        }
    }
}
