/*
 * Robolectric tests that drive the credit/debit ledger tab of MainActivity through its real
 * buttons, dialogs, popup menus and pickers, then check both the views and what DBManager stored.
 * setUp seeds two people, builds the activity, selects tab 2 and keeps the fragment's root view in
 * tab, which every view lookup here searches. Entries are either written straight into the
 * database with entry() or typed through the entry dialogs; amounts are stored as text, with
 * debits negative. Every interaction helper idles the paused main looper before the test inspects
 * views, toasts or the latest dialog. Tests that call morning() change the JVM default time zone
 * and restore it in a finally block.
 */
package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;
import com.galletia.Cash_Calculator.Database.ReminderInfo;
import com.galletia.Cash_Calculator.Receiver.BootReceiver;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    /**
     * The application context shares its database and shared preferences with the activity, so
     * rows written through db are the rows the UI reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    /**
     * Opened in setUp and used both to seed entries behind the UI and to read back what the UI
     * saved.
     */
    private DBManager db;
    /**
     * Root view of the credit/debit fragment, captured once the tab is selected; the person list
     * and the open ledger are both found inside it.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Runs AsyncTask work inline on the calling thread, so a ledger load finishes within the
        // click that starts it; the first test swaps this executor for a queue for a while.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage is reported as mounted and both permissions are granted, so code that checks
        // them before writing photos or Excel files goes on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        context.getSharedPreferences(Globle.myPref, 0).edit().putInt(Globle.Prefsound, 0).commit();
        Globle.incExAllTime = 1;
        db = new DBManager(context, null).open();
        // Ravi has a phone number and Mohan has an empty one; the tests rely on both, for the
        // WhatsApp jid and for the "Mobile Number Not Added" text.
        for (String[] person : new String[][]{{"Ravi", "9876543210"}, {"Mohan", ""}}) {
            CrDrNameInfo info = new CrDrNameInfo();
            info.setName(person[0]);
            info.setPhno(person[1]);
            db.insertCrDrName(info);
        }
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist before one is selected.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Globle.CurrentDAte = 1; // no backup or purchase offer when a ledger closes
        selectTab(2);
        // FregmentCreditDebit.Instance is read only after the tab was selected and the looper
        // idled.
        tab = FregmentCreditDebit.Instance.getView();
    }

    /**
     * Formats the date daysBack days before now in the current default zone, so tests that call
     * morning() must build dates after it. day(0) is today and day(1) yesterday, both in
     * dd/MM/yyyy.
     */
    private static String day(int daysBack) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
    }

    /** Stores an entry daysBack days ago at 10:00 AM, as the entry dialogs store it. */
    private void entry(String name, int rs, int daysBack, String remark) {
        // The fixed time keeps the 12-hour "hh:mm AM/PM" form that stored dates use elsewhere,
        // such as "09:05 PM".
        entry(name, rs, day(daysBack) + " 10:00 AM", remark);
    }

    /**
     * Writes through DBManager and bypasses the dialogs, so a ledger that is already open only
     * shows the entry after it is closed and reopened. The amount is the signed rupee value as
     * text; the time field stays empty and both ids are "-1".
     */
    private void entry(String name, int rs, String date, String remark) {
        CrDrInfo info = new CrDrInfo();
        info.setName(name);
        info.setRs("" + rs);
        info.setDate(date);
        info.setTime("");
        info.setRemark(remark);
        info.setViewId("-1");
        info.setIncExId("-1");
        db.insertCrDr(info);
    }

    private void idle() {
        // Runs everything posted to the paused main looper within one second of virtual time,
        // which is what shows dialogs, delivers load results and refreshes totals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void selectTab(int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
    }

    /**
     * Dialogs are searched through their window's decor view and anything else is taken to be a
     * View, so text() and click() accept either.
     */
    private static View root(Object parent) {
        return parent instanceof Dialog ? ((Dialog) parent).getWindow().getDecorView() : (View) parent;
    }

    private String text(Object parent, int id) {
        return ((TextView) root(parent).findViewById(id)).getText().toString();
    }

    private void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    /**
     * Returns the most recent dialog anyone showed, so after a click that opens none, such as a
     * save button, it is an older dialog and callers ignore it.
     */
    private Dialog click(Object parent, int id) {
        root(parent).findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Date and time picker dialogs are AlertDialogs as well, so this also confirms a picked date
     * or time.
     */
    private void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the day that lies days before today in the dialog's date picker. */
    private void daysBack(Dialog dialog, int days) {
        DatePickerDialog date = (DatePickerDialog) click(dialog, R.id.txtDate);
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DAY_OF_MONTH, -days);
        // The picker takes the calendar's zero-based month, so the date set is exactly the one
        // days before today.
        date.updateDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        ok(date);
    }

    /** Moves the default zone to one where the clock now reads 09:xx; returns the zone to put back. */
    static TimeZone morning() {
        TimeZone saved = TimeZone.getDefault();
        // h is the UTC offset in whole hours that makes the local hour 9 while the minutes stay as
        // they are. At 14:xx UTC, h is -5; at 23:xx UTC, h is -14, and adding 24 gives +10, which
        // reads 09:xx on the next day. The resulting offsets run from -12 to +11.
        int h = 9 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        if (h < -12) h += 24;
        TimeZone.setDefault(new SimpleTimeZone(h * 3600000, "Morning"));
        return saved;
    }

    private View row(int listId, int position) {
        RecyclerView list = tab.findViewById(listId);
        // A zero height spec is UNSPECIFIED; measuring and laying out at 480 by 4000 pixels makes
        // the RecyclerView bind child views, and findViewByPosition gives null for any position
        // that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private View bubble(int position) {
        return row(R.id.recycler_cr_dr_chat, position);
    }

    private int shown() {
        // Counts the adapter's items rather than laid-out children, so entries outside the
        // laid-out area still count.
        return ((RecyclerView) tab.findViewById(R.id.recycler_cr_dr_chat)).getAdapter().getItemCount();
    }

    private void open(String name) {
        // The loop has no end test: the name must be in the person list, or a null row ends it
        // with an exception.
        for (int i = 0; ; i++) {
            View person = row(R.id.recycler_cr_dr, i);
            if (text(person, R.id.txtName).equals(name)) {
                person.performClick();
                idle();
                return;
            }
        }
    }

    private List<CrDrInfo> ledger(String name) {
        // Reads the database directly and sorts with the fragment's own ascending sort, so index i
        // here matches bubble i of an unfiltered ledger, oldest first.
        return FregmentCreditDebit.BubbleSortAscMethod(db.fetchCrDrFromName(name));
    }

    /**
     * The dialog comes back unsaved, so callers can fill in more fields or pick dates before
     * saving.
     */
    private Dialog add(int key, int field, String amount) {
        Dialog dialog = click(tab, key);
        type(dialog, field, amount);
        return dialog;
    }

    /** Taps the entry's bubble, which opens its credit or debit menu. */
    private PopupMenu menu(int position) {
        // Each bubble shows either its credit or its debit side; the bubble is looked up again for
        // the debit side, which lays the list out once more.
        View credit = bubble(position).findViewById(R.id.layoutCredit);
        (credit.getVisibility() == View.VISIBLE ? credit : bubble(position).findViewById(R.id.layoutDebit)).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void pick(PopupMenu popup, int item) {
        // Calls the menu's item listener directly with the chosen item instead of clicking a shown
        // menu row.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private void chatMenu(int item) {
        tab.findViewById(R.id.btnChatMenu).performClick();
        pick(ShadowPopupMenu.getLatestPopupMenu(), item);
    }

    private void yes() {
        // Confirms whichever AlertDialog was shown last, normally the delete confirmation the
        // previous step raised.
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    private String toast() {
        // The app's toasts carry a custom view; the message is read from its R.id.text view.
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    @Test
    public void openLedgerShowsEntriesInDateOrderWithClosingBalance() {
        // Stored out of order: Salary five days back, Rent one day back, and 200 today. Sorted,
        // they give running balances 1000, 700 and 900.
        entry("Ravi", -300, 1, "Rent");
        entry("Ravi", 1000, 5, "Salary");
        entry("Ravi", 200, 0, "");
        // The load's background part leaves the emptied list alone; the UI thread takes the new one.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        open("Ravi");
        background.remove(0).run();
        // The background part has already run, yet until the looper delivers its result the
        // adapter has no items.
        assertEquals(0, shown());
        // With the executor back to inline, idling delivers the queued UI-thread part, which fills
        // the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();

        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutCreditDebitChat).getVisibility());
        assertEquals("Ravi", text(tab, R.id.txtChatName));
        assertEquals("9876543210", text(tab, R.id.txtChatPhno));
        assertEquals("₹1,000", text(bubble(0), R.id.txtCreditRs));
        assertEquals("-₹300", text(bubble(1), R.id.txtDebitRs));
        // 1000 - 300 = 700 on the debit bubble, then 700 + 200 = 900 on the last credit bubble;
        // the totals split into credits 1,200 and debits -300.
        assertEquals("Cls BL. ₹700", text(bubble(1), R.id.txtDebitClBal));
        assertEquals("Cls BL. ₹900", text(bubble(2), R.id.txtCreditClBal));
        assertEquals("₹900", text(tab, R.id.txtChatCount));
        assertEquals("Cr. ₹1,200", text(tab, R.id.txtCreditCount));
        assertEquals("Dr. -₹300", text(tab, R.id.txtDebitCount));

        // Back closes the open ledger and returns to the person list; it is reopened to pick up
        // entries written straight to the database.
        activity.onBackPressed();
        idle();
        open("Mohan");
        assertEquals("Mobile Number Not Added", text(tab, R.id.txtChatPhno));
        assertEquals(0, shown());
        assertEquals("Entry Not Found...!\n\nFirst, Do Any Entry.", text(tab, R.id.crDrMsg));

        // Two entries of 2,000,000,000 sum past Java's int maximum of 2,147,483,647; the closing
        // balance of 4,000,000,000, then 3,999,999,999 after -1, shows the running balance is kept
        // in a wider type.
        entry("Mohan", 2000000000, 2, "");
        entry("Mohan", 2000000000, 1, "");
        entry("Mohan", -1, 0, "");
        activity.onBackPressed();
        idle();
        open("Mohan");
        assertEquals("Cls BL. ₹4,000,000,000", text(bubble(1), R.id.txtCreditClBal));
        assertEquals("Cls BL. ₹3,999,999,999", text(bubble(2), R.id.txtDebitClBal));
    }

    @Test
    public void addCreditWithDateTimeIntoIncomeAndDebitStoredNegative() {
        open("Ravi");
        Dialog credit = add(R.id.btnChatCredit, R.id.etCredit, "1500");
        type(credit, R.id.etPersonRemark, "Advance");
        daysBack(credit, 2);
        // 21:05 from the picker is stored in 12-hour form as 09:05 PM on the picked day.
        TimePickerDialog time = (TimePickerDialog) click(credit, R.id.txtTime);
        time.updateTime(21, 5);
        ok(time);
        ((CheckBox) credit.findViewById(R.id.chkAddInEx)).setChecked(true);
        click(credit, R.id.btnSave);
        Dialog debit = add(R.id.btnChatDebit, R.id.etDebit, "400");
        ((CheckBox) debit.findViewById(R.id.chkAddInEx)).setChecked(false);
        click(debit, R.id.btnSave);

        List<CrDrInfo> saved = ledger("Ravi");
        assertEquals("1500", saved.get(0).getRs());
        assertEquals("Advance", saved.get(0).getRemark());
        assertEquals(day(2) + " 09:05 PM", saved.get(0).getDate());
        assertEquals("-400", saved.get(1).getRs());
        // 1500 - 400 = 1,100.
        assertEquals("₹1,100", text(tab, R.id.txtChatCount));
        IncExInfo income = db.fetchIncExInfoFromCRDRId(saved.get(0).getId()).get(0);
        assertEquals("1500", income.getRs());
        assertEquals("Ravi:- Advance", income.getRemark());
        assertEquals(0, db.fetchIncExInfoFromCRDRId(saved.get(1).getId()).size());
        selectTab(1);
        assertEquals("₹1,500", text(FregmentCounter.instance.getView(), R.id.txtIncomeCount));
    }

    @Test
    public void amountFromCalculatorNoteCounterAndItemRows() {
        open("Ravi");
        Dialog calc = click(tab, R.id.btnChatCredit);
        click(calc, R.id.btnShowCalc);
        // 250 × 2 = 500 on the calculator becomes the credit amount.
        for (int key : new int[]{R.id.btn2, R.id.btn5, R.id.btn0, R.id.btnMul, R.id.btn2, R.id.btnEqual}) {
            click(calc, key);
        }
        click(calc, R.id.btnSave);

        Dialog notes = click(tab, R.id.btnChatDebit);
        click(notes, R.id.btnShowCounter);
        // Two 500 notes and three 100 notes give 1300, saved as a debit of -1300 with each line
        // written into the remark.
        type(notes, R.id.et500, "2");
        type(notes, R.id.et100, "3");
        click(notes, R.id.btnSave);

        for (int key : new int[]{R.id.btnChatCredit, R.id.btnChatDebit}) {
            Dialog items = click(tab, key);
            click(items, R.id.btnShowitem);
            // Adding more item rows exposes rows 6 and 8; Rice 40 × 2.5 = 100 plus Salt 10 × 3 =
            // 30 gives 130 on both the credit and the debit side, and the fields can be filled in
            // any order.
            click(items, R.id.addmoreitem);
            type(items, R.id.item6name, "Rice");
            type(items, R.id.rate6, "40");
            type(items, R.id.qt6, "2.5");
            type(items, R.id.rate8, "10");
            type(items, R.id.qt8, "3");
            type(items, R.id.item8name, "Salt");
            click(items, R.id.btnSave);
        }

        List<CrDrInfo> saved = ledger("Ravi");
        assertEquals("500", saved.get(0).getRs());
        assertEquals("-1300", saved.get(1).getRs());
        assertTrue(saved.get(1).getRemark().startsWith("500×2=1000\n100×3=300\n"));
        assertEquals("130", saved.get(2).getRs());
        assertEquals("-130", saved.get(3).getRs());
        for (CrDrInfo items : saved.subList(2, 4)) {
            assertTrue(items.getRemark().startsWith("(6) Rice 40x2.5=100\n(8) Salt 10x3=30\n"));
        }
        // 500 - 1300 + 130 - 130 = -800.
        assertEquals("-₹800", text(tab, R.id.txtChatCount));
    }

    @Test
    public void calculatorGoesOnAfterItsPanelIsClosed() {
        open("Ravi");
        // 99999 × 99999 = 9,999,800,001, more than 1 Arab (1,000,000,000), which brings up the
        // refusal toast.
        int[] tooBig = {R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btnMul,
                R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btnShowCalc};
        // Reopen, shorten to 99999x99 = 9899901, close on it, reopen and add 1.
        int[] onward = {R.id.btnShowCalc, R.id.btnBack, R.id.btnBack, R.id.btnBack, R.id.btnShowCalc,
                R.id.btnShowCalc, R.id.btnPlus, R.id.btn1, R.id.btnSave};
        // Credit and debit dialogs share the calculator behaviour; only the stored sign differs.
        for (int key : new int[]{R.id.btnChatCredit, R.id.btnChatDebit}) {
            Dialog calc = click(tab, key);
            click(calc, R.id.btnShowCalc);
            for (int k : tooBig) {
                click(calc, k);
            }
            assertEquals("Can Not Add More Than 1 Arab", toast());
            for (int k : onward) {
                click(calc, k);
            }
        }

        List<CrDrInfo> saved = ledger("Ravi");
        assertEquals("9899902", saved.get(0).getRs());
        assertEquals("-9899902", saved.get(1).getRs());
    }

    @Test
    public void negativeAndCroreResultsAreDeletedKeyByKeyAndACroreOfItemsIsSaved() {
        open("Ravi");
        // 5-8 = -3, deleted to nothing; 5000000x3 closed, reopened and one digit deleted.
        int[] keys = {R.id.btnShowCalc, R.id.btn5, R.id.btnMinus, R.id.btn8, R.id.btnEqual, R.id.btnBack,
                R.id.btnBack, R.id.btn5, R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0,
                R.id.btnMul, R.id.btn3, R.id.btnShowCalc, R.id.btnShowCalc, R.id.btnBack, R.id.btnSave};
        for (int key : new int[]{R.id.btnChatCredit, R.id.btnChatDebit}) {
            Dialog calc = click(tab, key);
            for (int k : keys) {
                click(calc, k);
            }
            Dialog items = click(tab, key);
            click(items, R.id.btnShowitem);
            // 50,000 × 200 is exactly 10,000,000, one crore, and the item total is saved.
            type(items, R.id.rate1, "50000");
            type(items, R.id.qt1, "200");
            click(items, R.id.btnSave);
        }

        List<CrDrInfo> saved = ledger("Ravi");
        assertEquals("1500000", saved.get(0).getRs());
        assertEquals("10000000", saved.get(1).getRs());
        assertEquals("-1500000", saved.get(2).getRs());
        assertEquals("-10000000", saved.get(3).getRs());
    }

    @Test
    public void amountBelowOneIsRefused() {
        open("Ravi");
        // 0.5 is below one rupee and the debit amount is empty; both saves are refused with the
        // same toast.
        Dialog credit = add(R.id.btnChatCredit, R.id.etCredit, "0.5");
        click(credit, R.id.btnSave);
        Dialog debit = add(R.id.btnChatDebit, R.id.etDebit, "");
        click(debit, R.id.btnSave);

        assertEquals("Enter Amount", toast());
        // A refused save leaves its dialog open, and nothing reaches the database.
        assertTrue(credit.isShowing() && debit.isShowing());
        assertEquals(0, db.fetchCrDrFromName("Ravi").size());
    }

    @Test
    public void lonePointInAnEditedAmountIsNoAmount() {
        entry("Ravi", 500, 0, "");
        entry("Ravi", -200, 0, "");
        open("Ravi");
        for (int i = 0; i < 2; i++) {
            pick(menu(i), R.id.item_editEntry);
            Dialog edit = ShadowDialog.getLatestDialog();
            // A lone "." in either the credit or the debit amount counts as no amount.
            type(edit, i == 0 ? R.id.etCredit : R.id.etDebit, ".");
            click(edit, R.id.btnSave);
            assertEquals("Enter Amount", toast());
            assertTrue(edit.isShowing());
        }
        assertEquals("500", ledger("Ravi").get(0).getRs());
    }

    @Test
    public void photoFromImagePickerReachesEachDialogAndIsViewedFromTheMenu() {
        open("Ravi");
        for (int key : new int[]{R.id.btnChatCredit, R.id.btnChatDebit}) {
            Dialog dialog = add(key, key == R.id.btnChatCredit ? R.id.etCredit : R.id.etDebit, "250");
            // In these dialogs btnClose starts an activity for a result; the test answers with a
            // 100×60 bitmap in the "data" extra, which the dialog takes as the entry's photo.
            click(dialog, R.id.btnClose);
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            Intent result = new Intent().putExtra("data", Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
            click(dialog, R.id.btnSave);
        }

        // Saved photos go under the app's external files directory in this subfolder, named by
        // each entry's image name.
        File folder = new File(context.getExternalFilesDir(null), "My Cash Counter/Credit Debit Image");
        for (CrDrInfo saved : ledger("Ravi")) {
            assertTrue(new File(folder, saved.getImgName()).exists());
        }
        assertEquals(View.VISIBLE, bubble(0).findViewById(R.id.layoutImgCr).getVisibility());
        assertEquals(View.VISIBLE, bubble(1).findViewById(R.id.layoutImgDr).getVisibility());
        PopupMenu popup = menu(1);
        assertTrue(popup.getMenu().findItem(R.id.item_viewImage).isVisible());
        pick(popup, R.id.item_viewImage);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpg", view.getType());

        // Saving an edit keeps the stored photo, not the button-sized copy the dialog shows.
        for (int i = 0; i < 2; i++) {
            String name = ledger("Ravi").get(i).getImgName();
            pick(menu(i), R.id.item_editEntry);
            click(ShadowDialog.getLatestDialog(), R.id.btnSave);
            assertEquals(name, ledger("Ravi").get(i).getImgName());
            // A width of 100 shows the file still holds the full photo that was received.
            assertEquals(100, BitmapFactory.decodeFile(new File(folder, name).getPath()).getWidth());
        }
    }

    @Test
    public void entryMenuEditsConvertsSharesAndDeletes() {
        entry("Ravi", 500, 1, "Tea");
        entry("Ravi", -200, 0, "Milk");
        open("Ravi");
        // The menu button on the credit bubble is invisible; the menu opens from tapping the
        // bubble itself.
        assertEquals(View.INVISIBLE, bubble(0).findViewById(R.id.btnMenuCr).getVisibility());

        pick(menu(0), R.id.item_editEntry);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("500", text(edit, R.id.etCredit));
        type(edit, R.id.etCredit, "800");
        click(edit, R.id.btnSave);
        assertEquals("800", ledger("Ravi").get(0).getRs());

        pick(menu(1), R.id.item_Share_entry);
        // Ravi's balance after the edit is 800 - 200 = 600, the closing balance the shared text
        // carries.
        assertEquals("Debited Rs.200/-\nMilk \n\n" + day(0) + " 10:00 AM \n\nClo. Balance Rs.600/-",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // The debit is copied into income and expense first, so the conversion below can be seen
        // to carry into that copy.
        pick(menu(1), R.id.item_Send_IncEx);
        pick(menu(1), R.id.item_convertToDebit);
        // Converting the debit flips its sign to a credit of 200; the balance becomes 800 + 200 =
        // 1,000, and the copied row and its day's totals move from expense to income.
        assertEquals("200", ledger("Ravi").get(1).getRs());
        assertEquals("₹1,000", text(tab, R.id.txtChatCount));
        assertEquals("200", db.fetchIncExInfo().get(0).getRs());
        assertEquals("200,0", db.fetchIncExDate().get(0).getIncomeRs() + "," + db.fetchIncExDate().get(0).getExpenceRs());

        pick(menu(1), R.id.item_Share_entry);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Credited Rs.200/-\nMilk \n\n" + day(0) + " 10:00 AM \n\nClo. Balance Rs.1000/-",
                share.getStringExtra(Intent.EXTRA_TEXT));

        pick(menu(0), R.id.item_Send_IncEx);
        // Copying the first entry as well gives two income and expense rows.
        assertEquals(2, db.fetchIncExInfo().size());
        pick(menu(0), R.id.item_deleteEntry);
        yes();
        assertEquals(1, ledger("Ravi").size());
        // Deleting the entry removes its income and expense copy, leaving only the converted
        // entry's copy and a balance of 200.
        assertEquals(1, db.fetchIncExInfo().size());
        assertEquals("₹200", text(tab, R.id.txtChatCount));
    }

    @Test
    public void noonEntryEditedInTheMorningKeepsItsDay() {
        // Dates are built only after the zone changes, so day(3) names the same day in the shifted
        // zone as the entries do.
        TimeZone saved = morning();
        try {
            entry("Ravi", 500, day(3) + " 12:30 PM", "");
            entry("Ravi", -200, day(3) + " 12:30 PM", "");
            open("Ravi");
            for (int i = 0; i < 2; i++) {
                pick(menu(i), R.id.item_editEntry);
                Dialog edit = ShadowDialog.getLatestDialog();
                // The edit dialog shows the entry's own day even though it is now morning and the
                // entry is at 12:30 PM.
                assertEquals(day(3), text(edit, R.id.txtDate));
                click(edit, R.id.btnSave);
            }
            for (CrDrInfo entry : ledger("Ravi")) {
                assertEquals(day(3) + " 12:30 PM", entry.getDate());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void mirroredEntryMovedToAnotherDayLeavesNoStaleDay() {
        open("Ravi");
        for (int key : new int[]{R.id.btnChatCredit, R.id.btnChatDebit}) {
            Dialog dialog = add(key, key == R.id.btnChatCredit ? R.id.etCredit : R.id.etDebit, "300");
            ((CheckBox) dialog.findViewById(R.id.chkAddInEx)).setChecked(true);
            click(dialog, R.id.btnSave);
        }
        for (int i = 0; i < 2; i++) {
            pick(menu(i), R.id.item_editEntry);
            Dialog edit = ShadowDialog.getLatestDialog();
            daysBack(edit, 1);
            click(edit, R.id.btnSave);
        }

        // Once both mirrored entries have moved, today's day row no longer exists and yesterday's
        // holds the whole 300 and -300.
        assertNull(db.fetchIncExDateFromDate(day(0)));
        IncExDate moved = db.fetchIncExDateFromDate(day(1));
        assertEquals("300,-300", moved.getIncomeRs() + "," + moved.getExpenceRs());
    }

    @Test
    public void sendEntryToAnotherPerson() {
        entry("Ravi", -700, 0, "Loan");
        entry("Mohan", 100, 1, "");
        open("Ravi");

        // The person picker lists everyone except the ledger's own person, so only Mohan appears.
        pick(menu(0), R.id.item_Send_Person);
        RecyclerView persons = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_person);
        persons.measure(0, 0);
        persons.layout(0, 0, 480, 800);
        assertEquals(1, persons.getAdapter().getItemCount());
        persons.getChildAt(0).performClick();
        idle();

        assertEquals(0, ledger("Ravi").size());
        assertEquals(0, shown());
        // Mohan's own entry is from yesterday and the moved one is from today, so after sorting
        // the moved -700 is second.
        assertEquals("-700", ledger("Mohan").get(1).getRs());
    }

    @Test
    public void copyEntriesIntoIncomeAndExpenseShowsInCounterTab() {
        entry("Ravi", 600, 0, "Fees");
        entry("Ravi", -250, 0, "Bus");
        open("Ravi");

        pick(menu(0), R.id.item_Send_IncEx);
        assertEquals("Successfully Copied into Income.", toast());
        pick(menu(1), R.id.item_Send_IncEx);
        // Moved to yesterday and copied again: today's day row gives its income up.
        pick(menu(0), R.id.item_editEntry);
        Dialog edit = ShadowDialog.getLatestDialog();
        daysBack(edit, 1);
        ((CheckBox) edit.findViewById(R.id.chkAddInEx)).setChecked(false);
        click(edit, R.id.btnSave);
        pick(menu(0), R.id.item_Send_IncEx);
        assertEquals("0", db.fetchIncExDateFromDate(day(0)).getIncomeRs());

        IncExInfo expense = db.fetchIncExInfoFromCRDRId(ledger("Ravi").get(1).getId()).get(0);
        assertEquals("-250", expense.getRs());
        // A copy made from the entry menu uses "name", a line break and the remark, unlike the
        // "name:- remark" form of the dialog's check box.
        assertEquals("Ravi\nBus", expense.getRemark());
        selectTab(1);
        View counter = FregmentCounter.instance.getView();
        assertEquals("₹600", text(counter, R.id.txtIncomeCount));
        assertEquals("-₹250", text(counter, R.id.txtExpenceCount));
        // The counter tab shows income ₹600, expense -₹250 and their difference ₹350.
        assertEquals("₹350", text(counter, R.id.txtIncExTotalRs));
    }

    @Test
    public void selectSeveralEntriesToDeleteThenDeleteAllShown() {
        entry("Ravi", 100, 3, "");
        entry("Ravi", -40, 2, "");
        entry("Ravi", 70, 1, "");
        entry("Ravi", 10, 0, "");
        open("Ravi");

        // A long click starts multiple selection with the oldest bubble, and a plain click on the
        // second bubble adds it.
        bubble(0).findViewById(R.id.layoutCredit).performLongClick();
        bubble(1).findViewById(R.id.layoutDebit).performClick();
        click(tab, R.id.btnCrDrChatDeleteMulti);
        yes();
        assertEquals(2, ledger("Ravi").size());
        assertEquals(2, shown());
        // After the selected entries are deleted, the multi-delete button is hidden again.
        assertEquals(View.GONE, tab.findViewById(R.id.btnCrDrChatDeleteMulti).getVisibility());

        chatMenu(R.id.item_deleteAll);
        yes();
        assertEquals(0, ledger("Ravi").size());
        assertEquals("Entry Not Found...!\n\nFirst, Do Any Entry.", text(tab, R.id.crDrMsg));
        // With no entries left, delete all does nothing but show a toast.
        chatMenu(R.id.item_deleteAll);
        assertEquals("Please Enter Some Data First.", toast());
    }

    /**
     * Opens the ledger's filter dialog, picks one period option and saves the setting.
     */
    private void filter(int option) {
        Dialog dialog = click(tab, R.id.btnCrDrChatFilter);
        click(dialog, option);
        click(dialog, R.id.btnsavesetting);
    }

    @Test
    public void filterLedgerByPeriod() {
        for (int back : new int[]{0, 1, 10, 20, 60, 120, 200}) {
            // Entries 0, 1, 10, 20, 60, 120 and 200 days back, 100 each.
            entry("Ravi", 100, back, "");
        }
        open("Ravi");

        int[] options = {R.id.Today, R.id.yesterday, R.id.last15day, R.id.last30day, R.id.last90day, R.id.last180day, R.id.alltime};
        // Today and yesterday each match one entry; 15 days adds the 10-day entry (3), 30 the
        // 20-day one (4), 90 the 60-day one (5), 180 the 120-day one (6), and all time gives 7.
        int[] counts = {1, 1, 3, 4, 5, 6, 7};
        for (int i = 0; i < options.length; i++) {
            filter(options[i]);
            assertEquals(counts[i], shown());
        }
        filter(R.id.Today);
        // Under Today, the only bubble still shows a balance of ₹700, all seven entries, not only
        // the one shown.
        assertEquals("Cls BL. ₹700", text(bubble(0), R.id.txtCreditClBal));
        // Saved again unchanged, the filter keeps the Today file name.
        click(click(tab, R.id.btnCrDrChatFilter), R.id.btnsavesetting);
        chatMenu(R.id.item_share);
        // The Excel name ends in today's date in dd-MM-yy form.
        String day = new SimpleDateFormat("dd-MM-yy").format(Calendar.getInstance().getTime());
        assertEquals("Ravi Today " + day + ".xls", ((CustomDialogEXCEL) ShadowDialog.getLatestDialog()).ssFile.getName());

        Dialog range = click(tab, R.id.btnCrDrChatFilter);
        // The range is picked with the start date five days back and the end date 25 days back;
        // the entries 10 and 20 days back are shown, and the total is their ₹200.
        for (int[] end : new int[][]{{R.id.txtStartDate, 5}, {R.id.txtEndDate, 25}}) {
            DatePickerDialog date = (DatePickerDialog) click(range, end[0]);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -end[1]);
            date.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            ok(date);
        }
        click(range, R.id.btnsavesetting);
        assertEquals(2, shown());
        assertEquals("₹200", text(tab, R.id.txtChatCount));
    }

    @Test
    public void noonEntryKeepsItsDayWhenTheClockSaysMorning() {
        TimeZone saved = morning();
        try {
            entry("Ravi", 100, day(0) + " 12:30 PM", "Lunch");
            entry("Ravi", -40, day(1) + " 06:00 PM", "Tea");
            open("Ravi");
            // Yesterday's 06:00 PM entry sorts before today's 12:30 PM one.
            assertEquals("-40", ledger("Ravi").get(0).getRs());
            filter(R.id.Today);
            assertEquals(1, shown());
            pick(menu(0), R.id.item_Send_IncEx);
            // The income and expense day row takes the entry's own day, today, not a day shifted
            // by the PM time.
            assertEquals(day(0), db.fetchIncExDate().get(0).getDate());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void ledgerExcelIsWrittenSharedAndSentToWhatsApp() throws Exception {
        entry("Ravi", 900, 1, "Sale");
        entry("Ravi", -350, 0, "");
        open("Mohan");
        // The filter is set in Mohan's ledger; Ravi's export below is still named for All Time, so
        // it does not carry over.
        filter(R.id.last15day);
        activity.onBackPressed();
        idle();
        open("Ravi");

        chatMenu(R.id.item_share);
        CustomDialogEXCEL excel = (CustomDialogEXCEL) ShadowDialog.getLatestDialog();
        assertEquals("Ravi All Time All Time.xls", excel.ssFile.getName());
        // jxl's getCell takes column, then row: row 4 holds the Sale credit, row 5 the debit and
        // the running balance 900 - 350 = 550.
        Sheet sheet = Workbook.getWorkbook(excel.ssFile).getSheet(0);
        assertEquals("Sale", sheet.getCell(1, 4).getContents());
        assertEquals("900", sheet.getCell(2, 4).getContents());
        assertEquals("-350", sheet.getCell(3, 5).getContents());
        assertEquals("550", sheet.getCell(4, 5).getContents());
        click(excel, R.id.btnShare);
        assertEquals("application/vnd.ms-excel", shadowOf(activity).getNextStartedActivity().getType());

        chatMenu(R.id.item_exl);
        // Without a package named com.whatsapp installed, sending shows this toast and starts
        // nothing.
        assertEquals("Ohh...  Whatsapp Is Not Installed In Your Device...!", toast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        chatMenu(R.id.item_exl);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The jid is "91", Ravi's stored number and the WhatsApp suffix.
        assertEquals("919876543210@s.whatsapp.net", sent.getStringExtra("jid"));
        assertEquals("application/vnd.ms-excel", sent.getType());
    }

    @Test
    public void reminderIsSetFiresAndIsDeletedWithItsAlarm() throws Exception {
        open("Ravi");
        chatMenu(R.id.item_reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        DatePickerDialog date = (DatePickerDialog) click(reminder, R.id.btnReminderDate);
        // The picker month 2 is March, while the stored string reads 5/2/2030.
        date.updateDate(2030, 2, 5);
        ok(date);
        TimePickerDialog time = (TimePickerDialog) click(reminder, R.id.btnReminderTime);
        time.updateTime(9, 30);
        ok(time);
        type(reminder, R.id.etReminderRemark, "Rent due");
        click(reminder, R.id.btnReminderSave);

        assertEquals("5/2/2030", db.fetchReminderFromName("Ravi").get(0).getDate());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btnreminder).getVisibility());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Calendar due = Calendar.getInstance();
        due.set(2030, 2, 5, 9, 30, 0);
        // Compared in whole seconds, so leftover milliseconds on either time do not matter.
        assertEquals(due.getTimeInMillis() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
        // Sending the alarm's PendingIntent stands in for the alarm going off, and it posts the
        // payment reminder notification.
        alarms.peekNextScheduledAlarm().operation.send();
        idle();
        NotificationManager notes = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Payment Reminder: Ravi", shadowOf(notes).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        chatMenu(R.id.item_reminder);
        // A person can have one reminder; asking again only shows a toast.
        assertEquals("Reminder Already Exists", toast());

        ReminderInfo other = new ReminderInfo();
        other.setName("Mohan");
        // Mohan's reminder is still stored after Ravi's is deleted; with it there, the boot
        // receiver is still reported enabled.
        db.insertReminder(other);
        click(tab, R.id.btnreminder);
        yes();
        assertEquals(0, db.fetchReminderFromName("Ravi").size());
        // Deleting Ravi's reminder also cancels its alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        ComponentName boot = new ComponentName(context, BootReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(boot));
        assertEquals(View.GONE, tab.findViewById(R.id.btnreminder).getVisibility());
    }

    @Test
    public void closingLedgerReturnsToPersonListWithNewTotals() {
        open("Mohan");
        // The save click is made on the debit dialog that add() returns.
        click(add(R.id.btnChatDebit, R.id.etDebit, "450"), R.id.btnSave);
        activity.onBackPressed();
        idle();

        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutCreditDebit).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layoutCreditDebitChat).getVisibility());
        // Closing the ledger recomputes the person list, whose total and Mohan's row show -₹450.
        assertEquals("Total : -₹450", text(tab, R.id.txtCrDrTotalRs));
        assertEquals("Mohan", text(row(R.id.recycler_cr_dr, 0), R.id.txtName));
        assertEquals("-₹450", text(row(R.id.recycler_cr_dr, 0), R.id.txtPersonRs));
        // Back only closed the ledger; the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
