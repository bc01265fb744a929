/*
 * Robolectric tests cover the two broadcast paths for payment reminders: a due alarm that posts a
 * notification, and a boot broadcast that schedules stored reminders again. Both store one
 * reminder through DBManager and then drive the alarm through Globle.setAlarm and
 * ShadowAlarmManager. The reminder's database id serves as both the alarm's id and the
 * notification id.
 */
package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.ReminderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiversTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private ReminderInfo storeReminder() {
        // The activity is set up before the database is opened, so its start-up work runs first.
        Robolectric.buildActivity(MainActivity.class).setup();
        DBManager dbManager = new DBManager(context, null).open();
        ReminderInfo info = new ReminderInfo();
        info.setName("Ravi ");
        info.setDate("5/2/2030");
        info.setTime("9:30");
        info.setRemark("Rent due");
        dbManager.insertReminder(info);
        // The lookup uses different case and no trailing space, and the test relies on it still
        // finding the stored row.
        return dbManager.fetchReminderFromName("ravi").get(0);
    }

    @Test
    public void dueAlarmPostsNotificationNamingThePerson() throws Exception {
        ReminderInfo info = storeReminder();
        Globle.setAlarm(context, Calendar.getInstance(), Integer.parseInt(info.getId()));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Sending the scheduled PendingIntent directly fires the alarm without advancing the
        // clock.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(info.getId()));
        assertNotNull(notification);
        // The title carries the name without the trailing space it was stored with.
        assertEquals("Payment Reminder: Ravi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rent due", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootSetsStoredRemindersAgain() {
        ReminderInfo info = storeReminder();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Storing a reminder alone must schedule nothing.
        assertNull(alarms.getNextScheduledAlarm());

        Globle.setAlarm(context, Calendar.getInstance(), Integer.parseInt(info.getId()));
        // Clearing the alarms means the alarm checked below can only have come from the boot
        // broadcast.
        ShadowAlarmManager.reset();
        // Setting the package makes the broadcast explicit, so the app's manifest receiver gets
        // it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Calendar expected = Calendar.getInstance();
        // Calendar months count from 0, so field 2 is March: the stored 5/2/2030 at 9:30 must
        // become day 5, month field 2, 9:30.
        expected.set(2030, 2, 5, 9, 30, 0);
        long due = alarms.getNextScheduledAlarm().triggerAtTime;
        // Both sides are cut to whole seconds because set leaves getInstance's milliseconds in
        // place.
        assertEquals(expected.getTimeInMillis() / 1000, due / 1000);
    }
}
