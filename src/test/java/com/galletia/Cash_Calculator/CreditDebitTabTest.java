package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreditDebitTabTest {

    private MainActivity activity;
    private View tab;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RuntimeEnvironment.getApplication().getSharedPreferences(Globle.myPref, 0).edit().putInt(Globle.Prefsound, 0).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        tab = FregmentCreditDebit.Instance.getView();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Dialog click(View view) {
        view.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void pick(int button, int item) {
        tab.findViewById(button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    private void addPersonWithCreditAndOpenLedger() {
        Dialog person = click(tab.findViewById(R.id.btnAdd));
        ((TextView) person.findViewById(R.id.etPersonName)).setText("Ram");
        click(person.findViewById(R.id.btnSave));
        RecyclerView list = tab.findViewById(R.id.recycler_cr_dr);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        idle();
        Dialog credit = click(tab.findViewById(R.id.btnChatCredit));
        ((TextView) credit.findViewById(R.id.etCredit)).setText("500");
        click(credit.findViewById(R.id.btnSave));
    }

    @Test
    public void addsPersonOpensLedgerAndTakesCredit() {
        addPersonWithCreditAndOpenLedger();
        assertEquals(View.GONE, tab.findViewById(R.id.layoutCreditDebit).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutCreditDebitChat).getVisibility());
        assertEquals("Ram", ((TextView) tab.findViewById(R.id.txtChatName)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.txtCreditCount)).getText().toString().contains("500"));
    }

    @Test
    public void ledgerExcelGoesToWhatsAppAsSpreadsheet() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        addPersonWithCreditAndOpenLedger();
        pick(R.id.btnChatMenu, R.id.item_exl);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("application/vnd.ms-excel", sent.getType());
    }

    @Test
    public void todayStatementIsNamedForToday() {
        pick(R.id.btnFilter, R.id.item_statement);
        Dialog statement = ShadowDialog.getLatestDialog();
        click(statement.findViewById(R.id.yesterday));
        click(statement.findViewById(R.id.Today));
        click(statement.findViewById(R.id.btnsaveExcel));
        String day = new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(new Date());
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "My Cash Counter/Statement Of All Person/Today's All Person " + day + ".xls").exists());
    }
}
