/*
 * Holds app-wide static state that other classes read and write directly. This includes key-name
 * strings, integer setting flags, date-range filter flags with their start and end Calendars,
 * colour strings, and shared sound and vibration objects. A few helpers trim amount strings,
 * remove the rupee sign and check whether a package is installed. setAlarm and cancelAlarm share
 * the static AlarmManager and PendingIntent fields, and they keep BootReceiver enabled while any
 * reminder is stored.
 */
package com.galletia.Cash_Calculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Receiver.AlarmReceiver;
import com.galletia.Cash_Calculator.Receiver.BootReceiver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Globle {

    public static String myPref = "CashCalc";
    public static String PrefplusMin = "PrefplusMin1";
    public static String PrefPlayerNameNo = "PrefPlayerNameNo";
    public static String PrefplayerRs = "PrefplayerRs";
    public static String Prefsound = "Prefsound";
    public static String Prefvibrstion = "Prefvibrstion";
    /**
     * vibrstion is read by the reminder dialog, which vibrates only when it equals 1.
     */
    public static int playerRs = 1, playerNameNo = 1, plusMin = 1, sound = 1, vibrstion = 1;
    public static Vibrator vibe;
    public static String pref_yourName = "yourName";
    public static String pref_mobileNo = "mobileNo";
    public static String pref_companyName = "companyName";
    public static String PrefwithImage = "PrefwithImage";
    public static String personName;
    public static String gstcount = "";
    public static String phoneNo;
    public static String companyName;
    public static String packageName = "";
    public static MediaPlayer mpCalc;
    public static MediaPlayer mpUpDown, clearsound;

    public static String PrefRs01 = "PrefRs01";
    public static String PrefRs02 = "PrefRs02";
    public static String PrefRs05 = "PrefRs05";
    public static String PrefRs10 = "PrefRs10";
    public static String PrefRs20 = "PrefRs20";
    public static String PrefRs50 = "PrefRs50";
    public static String PrefRs100 = "PrefRs100";
    public static String PrefRs200 = "PrefRs200";
    public static String PrefRs500 = "PrefRs500";
    public static String PrefRs2000 = "PrefRs2000";
    public static String PrefRemark = "PrefRemark";
    public static String PrefIsSaveIncEx = "saveIncEx";
    public static String PrefIsSortCRDRName = "isSrtCrDrName";

    public static int Rs01 = 1, Rs02 = 1, Rs05 = 1, Rs10 = 1, Rs20 = 1, Rs50 = 1, Rs100 = 1, Rs200 = 1, Rs500 = 1, Rs2000 = 1, Remark = 1, isSaveIncEx, isSortCrDrName;

    public static int sloweffect = 0;
    public static float m_slot1 = 3;
    public static float m_slot2 = 5;
    public static float m_slot3 = 12;
    public static float m_slot4 = 18;
    public static float m_slot5 = 28;

    public static float p_slot1 = 3;
    public static float p_slot2 = 5;
    public static float p_slot3 = 12;
    public static float p_slot4 = 18;
    public static float p_slot5 = 28;
    public static String prefP_slot1 = "p1_slot1";
    public static String prefP_slot2 = "p1_slot2";
    public static String prefP_slot3 = "p1_slot3";
    public static String prefP_slot4 = "p1_slot4";
    public static String prefP_slot5 = "p1_slot5";
    public static String prefM_slot1 = "m1_slot1";
    public static String prefM_slot2 = "m1_slot2";
    public static String prefM_slot3 = "m1_slot3";
    public static String prefM_slot4 = "m1_slot4";
    public static String prefM_slot5 = "m1_slot5";

    //..............IncExList
    public static int CurrentDAte = 30;
    public static int incEx180day = 0, incEx90day = 0, incEx30day = 0, incEx15day = 0, incExdate = 0, incExToday = 0, incExYestrday = 0, incmepxlistsetbottom = 0;
    public static long forwardanim;
    public static int incExAllTime = 1;
    public static long incExAnimId = -1;
    /**
     * Calendar.getInstance() captures the current time when the class is first loaded, so these
     * ranges start at that moment rather than at midnight.
     */
    public static Calendar incExStartDate = Calendar.getInstance();
    public static Calendar incExEndDate = Calendar.getInstance();
    public static int entrycopymovecode = 1;
    public static int addnotecode = 0;
    public static int adloadcode = 2;

    public static int viewAllTime = 1, viewToday = 0, viewYestrday = 0, view15day = 0, view30day = 0, view90day = 0, view180day = 0, viewdate = 0;
    public static Calendar viewStartDate = Calendar.getInstance();
    public static Calendar viewEndDate = Calendar.getInstance();

    public static int crDrChatAllTime = 1, crDrChatToday = 0, crDrChatYestrday = 0, crDrChat15day = 0, crDrChat30day = 0, crDrChat90day = 0, crDrChat180day = 0, crdrChatdate = 0;
    public static Calendar crDrChatStartDate = Calendar.getInstance();
    public static Calendar crDrChatEndDate = Calendar.getInstance();

    /**
     * These stay null until some screen assigns a date.
     */
    public static Calendar viewExpandDate = null;
    public static Calendar IncExExpandDate = null;

    /**
     * setAlarm stores the reminder id under this key as a decimal string.
     */
    public static final String EXTRA_REMINDER_ID = "Reminder_ID";

    public static long viewAnimId = -1;
    public static long viewMainAnimId = -1;
    public static long crDrPersonAnimId = -1;
    public static long crDrChatAnimId = -1;

    // Tab Selection
    public static String keyCurrentTab = "CurrentTab";
    public static int CurrentTab = 1;
    public static int withImage = 1;

    public static String keyOneTime = "OneTime";
    public static int onetime = 1;

    public static String filename = "All Time";
    public static String filenameextenton = "All Time";
    public static int updatecountforcounter = 2;
    public static int bannerad = 2;
    public static FragmentActivity fregActivity;
    public static String creditColorinex = "#215500";
    public static String creditColor = "#215500";
    public static String debitColor = "#D50000";
    public static String blackColor = "#000000";
    public static String whiteColor = "#000000";

    public static String lifetime_no_ads="lifetime_no_ads";

    public static int editcode=1;
    public static int timeeditcode=1;
    public static int plesewaitcode=1;
    public static int saveagain=1;

    //........................pdf save
    public static int savepdfvalyu=1;
    public static int pdlodingsave=1;
    public static int pdf_auto;
    public static int sharecode;
    public static boolean isSearch=false;
    public static boolean isAppStart=false;

    public static int nolistrefreshcode=1;
    public static int alpviramcome=0;
    public static int keyboardHidden=0;
    public static int exitbanner=0;
    public static boolean isSaveSetting=true;


    public static String Crforblacsrc="#215500";
    public static String drforblacksrc="#D50000";
    public static String lesscolor = "#FFF0F0";
    public static String greatcolor="#F7FFF0";
    public static String samecolor="#65E0F0FF";
    public static int figureLock=0;
    public static String PrefFugureLock="PrefFugureLock";
    public static int firstopen;


    /**
     * Strips a trailing ".00" only when the string is longer than 3 characters. "12.00" becomes
     * "12", while ".00" and "12.50" come back unchanged. A null argument throws on length().
     */
    public static String getRs(String rs) {
        if (rs.length() > 3) {
            if (rs.substring(rs.length() - 3).equals(".00")) {
                return rs.substring(0, rs.length() - 3);
            } else {
                return rs;
            }
        } else {
            return rs;
        }
    }
    /**
     * Drops a trailing ".0" only when the string is longer than 2 characters. "5.0" becomes "5",
     * while ".0" and "10.50" come back unchanged. A float's exponent form is written out in plain
     * digits first, so "2.0E7" becomes "20000000".
     */
    public static String getCalcRs(String rs) {
        String calcRs = rs.contains("E") ? new BigDecimal(rs).toPlainString() : rs;
        if (calcRs.length() > 2) {
            if (calcRs.substring(calcRs.length() - 2).equals(".0")) {
                return calcRs.substring(0, calcRs.length() - 2);
            } else {
                return calcRs;
            }
        } else {
            return calcRs;
        }
    }
    /**
     * Copies every character except the rupee sign one at a time, so "₹1,200" becomes "1,200". A
     * string with no rupee sign comes back with the same content.
     */
    public static String removeRsSymbol(String rs) {
        String strRate = "";
        for (int i = 0; i < rs.length(); i++) {
            if (rs.charAt(i) != '₹')
                strRate = strRate.concat("" + rs.charAt(i));
        }
        return strRate;
    }
    /**
     * appPackageName is passed to getPackageInfo. The result is true only if that lookup
     * does not throw NameNotFoundException.
     */
    public static boolean appInstalledOrNot(Context context, String appPackageName) {

        PackageManager pm = context.getPackageManager();

        boolean app_installed;
        try {
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    //..............alarm
    static PendingIntent mPendingIntent;
    /**
     * Both fields are overwritten on every setAlarm or cancelAlarm call and hold only the most
     * recent values.
     */
    static AlarmManager mAlarmManager;

    /**
     * Each reminder id is also the PendingIntent request code, so alarms for different ids stay
     * separate, and a second call with the same id replaces the earlier alarm. RTC_WAKEUP fires at
     * the calendar's wall-clock time and wakes the device. Every call enables BootReceiver.
     */
    public static void setAlarm(Context context, Calendar calendar, int reminderId) {
        Log.d("aaaaa",""+calendar.getTime());
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_REMINDER_ID, Integer.toString(reminderId));
        mPendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, 0);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mPendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

    /**
     * The intent is rebuilt with the same target and request code but no extra. PendingIntent
     * matching ignores extras, so this cancels the alarm that setAlarm made for the same id.
     */
    public static void cancelAlarm(Context context, int reminderId) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        mPendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, 0);
        mAlarmManager.cancel(mPendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // Disables BootReceiver, reversing the enable in setAlarm, once no reminder is stored.
        DBManager dbManager = new DBManager(context, null).open();
        // Callers should delete the reminder row before calling this; otherwise the table is not
        // yet empty and the receiver stays enabled.
        if (dbManager.fetchReminder().isEmpty()) {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        dbManager.close();
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing Globle instance.
     */
    public class TmpCrDrList {
        public String key;
        public List<CrDrInfo> value = new ArrayList<>();
    }

    public enum FilterData {
        IncEx,
        ViewData,
        CrDrChat
    }

}
