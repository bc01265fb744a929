/*
 * Robolectric tests drive MainActivity through its start-up paths: restoring the saved tab, hiding
 * the ad bar for a paid user, the double back exit, the remote-config update prompt and the
 * first-install backup restore. Each test builds a fresh activity through start(). Preferences are
 * written to the same application context before start, so the activity reads them during
 * creation. setUp and tearDown reset static and system-wide state (the subscription flag,
 * StoreAccount, the remote-config source property) so one test's setup never reaches the next.
 */
package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.StoreAccount;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application context shares its SharedPreferences and databases with the activity under
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Mounting external storage lets storage-dependent work, such as the backup export below,
        // run as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This static field outlives a single activity, so it is set back to false before every
        // test; one test turns it on.
        MainActivity.mSubscribedToDelaroy = false;
        // StoreAccount keeps owned products between tests; reset clears them so only a test that
        // calls own sees a purchase.
        StoreAccount.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup only reaches the resumed state, so idling the main looper runs any work posted
        // during creation before assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsWithThreeTabsOnTheSavedTab() {
        // Index 2 is the third tab, so both the ViewPager and the TabLayout must open on it.
        context.getSharedPreferences(Globle.myPref, 0).edit().putInt(Globle.keyCurrentTab, 2).commit();
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.tab_calculator), tabs.getTabAt(0).getText().toString());
        assertEquals(context.getString(R.string.tab_Counter), tabs.getTabAt(1).getText().toString());
        assertEquals(context.getString(R.string.tab_CreditDebit), tabs.getTabAt(2).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void adBarShowsUnpaidAndHidesWhenPaid() {
        assertEquals(View.VISIBLE, start().findViewById(R.id.toolbar1).getVisibility());

        // A value of 1 under this key in the "CashCounter" file marks no-ads as bought, and the
        // second start() reads it fresh.
        context.getSharedPreferences("CashCounter", 0).edit().putInt(Globle.lifetime_no_ads, 1).commit();
        assertEquals(View.GONE, start().findViewById(R.id.toolbar1).getVisibility());
    }

    @Test
    public void ownedPurchaseFoundAtStartIsSaved() {
        // No preference is written here, so the hidden bar and the stored 1 must both come from
        // the activity finding the owned product at start.
        StoreAccount.own("lifetime_no_ads");
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar1).getVisibility());
        assertEquals(1, context.getSharedPreferences("CashCounter", 0).getInt(Globle.lifetime_no_ads, 0));
    }

    @Test
    public void secondBackOnTheCounterTabLeavesTheApp() {
        MainActivity.mSubscribedToDelaroy = true;
        MainActivity activity = start();
        // The first press only arms the exit; the activity must still be running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The returned dialog is whatever chekupdate showed after reading new_version_code from a temp
     * properties file, or null if it showed none.
     */
    private Dialog updateCheckWith(String versionCode) throws Exception {
        File published = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(published)) {
            writer.write("new_version_code=" + versionCode + "\n");
        }
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, published.getPath());
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the cached singleton forces the next lookup to build a config that reads the
        // new source property.
        instance.set(null, null);
        MainActivity activity = start();
        // Resetting after start keeps any dialog shown during start-up from being taken as the
        // update prompt.
        ShadowDialog.reset();
        MainActivity.chekupdate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finishing lets the helper be called twice in one test without two live activities.
        activity.finish();
        return dialog;
    }

    @Test
    public void newerPublishedVersionPromptsUpdate() throws Exception {
        // A published 56 must prompt and 55 must not.
        assertTrue(updateCheckWith("56") instanceof dilog_Check_update);
        assertNull(updateCheckWith("55"));
    }

    @Test
    public void firstStartOffersToRestoreTheBackup() {
        DBManager dbManager = new DBManager(context, null).open();
        CrDrNameInfo person = new CrDrNameInfo();
        person.setName("Ravi");
        person.setPhno("");
        dbManager.insertCrDrName(person);
        assertTrue(dbManager.exportDb(0));
        dbManager.close();
        // The live database is deleted so the only copy of the record is the exported backup in
        // slot 0.
        context.deleteDatabase("CASH_CALCULATOR_INFO.DB");
        context.getSharedPreferences("CashCounter", 0).edit().putBoolean("isFirstInstall", true).commit();

        start();
        // Advancing the looper clock two seconds runs delayed posts due within that time,
        // including the restore offer.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof dilog_restore);
        dialog.findViewById(R.id.btnRestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // A fresh DBManager reads the recreated database, proving the restore wrote the backed-up
        // record back.
        assertEquals("Ravi", new DBManager(context, null).open().fetchCrDrName().get(0).getName());
    }
}
