/*
 * Robolectric tests drive the counter tab, the second tab of MainActivity, through its income,
 * expense, edit and filter dialogs. They check both the DBManager rows and the views the tab draws
 * from them. setUp builds the activity, selects the tab and keeps the fragment. The helpers then
 * tap keys, type into dialog fields and run the main looper, so posted UI work finishes before
 * each check. Entries are either saved through the dialogs or written straight to the database by
 * store(); after a store() the test calls setIncExAdapterData() so the list reloads.
 */
package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CounterTabTest {

    private MainActivity activity;
    private FregmentCounter counter;

    @Before
    public void setUp() {
        // The dialogs save from an AsyncTask; run its background part at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static Globle filter flags outlive a test, so they are set again here, with
        // incExAllTime alone on, whatever filter an earlier test saved.
        Globle.incExAllTime = 1;
        Globle.incExToday = Globle.incExYestrday = Globle.incEx15day = Globle.incEx30day = 0;
        Globle.incEx90day = Globle.incEx180day = Globle.incExdate = 0;
        // The host has no media for the key sounds.
        RuntimeEnvironment.getApplication().getSharedPreferences(Globle.myPref, 0).edit().putInt(Globle.Prefsound, 0).commit();
        // setup() takes the activity through create, start and resume; the tab's fragment exists
        // only once tab 1 is selected and the looper has run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        idle();
        // The fragment is reached through its static instance field, which the tests use only
        // after the tab was shown.
        counter = FregmentCounter.instance;
    }

    /**
     * Runs every main-looper task due within one second of simulated time, so posted work and
     * short delays finish before a check.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Taps a button of the tab and returns the latest shown dialog, which is the one the tap
     * opened.
     */
    private Dialog open(int key) {
        counter.getView().findViewById(key).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * setText fires the field's text watchers as typing would, without needing focus or a
     * keyboard.
     */
    private void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /**
     * Date text daysBack days before today in dd/MM/yyyy, the form the tab stores and shows;
     * day(0) equals what txtIncExDate displays for today.
     */
    private static String day(int daysBack) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
    }

    /**
     * A day's row by adapter position; findViewByPosition returns null for a row that is not laid
     * out, so callers idle first.
     */
    private View row(int day) {
        RecyclerView days = counter.getView().findViewById(R.id.recycler_inc_ex);
        return days.getLayoutManager().findViewByPosition(day);
    }

    /**
     * The i-th entry row inside a day row, taken from that row's own nested RecyclerView.
     */
    private View entry(int day, int i) {
        RecyclerView entries = row(day).findViewById(R.id.recyclerIncExInfo);
        return entries.getLayoutManager().findViewByPosition(i);
    }

    /** Opens by a tap the edit dialog of today's i-th entry: 0 the income, 1 the expense. */
    private Dialog edit(int i) {
        entry(0, i).findViewById(i == 0 ? R.id.layoutCredit : R.id.layoutDebit).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Entries of one date as stored, looked up through the date row's id; the date row must exist,
     * since getId() is called on the lookup's result.
     */
    private List<IncExInfo> entriesOf(String date) {
        DBManager db = counter.dbManager;
        return db.fetchIncExInfoFromDateId(db.fetchIncExDateFromDate(date).getId());
    }

    /** Stores one entry on the day daysBack days ago, as the dialogs do. */
    private void store(int daysBack, int rs) {
        store(daysBack, rs, "10:00 am");
    }

    private void store(int daysBack, int rs, String time) {
        DBManager db = counter.dbManager;
        // A day gets one date row, created on its first entry with zero totals and a fixed weekday
        // text.
        if (db.fetchIncExDateFromDate(day(daysBack)) == null) {
            IncExDate date = new IncExDate();
            date.setDate(day(daysBack));
            date.setDay("Monday ");
            date.setIncomeRs("0");
            date.setExpenceRs("0");
            db.insertIncExDate(date);
        }
        IncExInfo info = new IncExInfo();
        // The date row is read back to get its id, whether it was just inserted or already there.
        info.setDateId(db.fetchIncExDateFromDate(day(daysBack)).getId());
        info.setTime(time);
        info.setRs("" + rs);
        info.setCrDrId("-1");
        info.setViewId("-1");
        info.setRemark("");
        db.insertIncExInfo(info);
        // Both of the day's totals are refreshed once the new entry is stored, before any view
        // reads them.
        db.updateIncExDateIncRs(info.getDateId());
        db.updateIncExDateExRs(info.getDateId());
    }

    @Test
    public void addIncome() {
        Dialog d = open(R.id.btnIncome);
        type(d, R.id.etCredit, "1500");
        type(d, R.id.etPersonRemark, "Salary");
        click(d, R.id.btnSave);

        assertEquals("1500", counter.dbManager.fetchIncExDateFromDate(day(0)).getIncomeRs());
        assertEquals(day(0), text(row(0), R.id.txtIncExDate));
        assertEquals("₹1,500", text(row(0), R.id.txtIncExDayIncome));
        assertEquals("₹1,500", text(entry(0, 0), R.id.txtCreditRs));
        assertEquals("Salary", text(entry(0, 0), R.id.txtCreditRameark));
        assertEquals("₹1,500", text(counter.getView(), R.id.txtIncExTotalRs));
        assertEquals("₹1,500", text(counter.getView(), R.id.txtIncomeCount));
        assertEquals("", text(counter.getView(), R.id.txtIncExMsg));
    }

    @Test
    public void addExpense() {
        Dialog d = open(R.id.btnExpence);
        type(d, R.id.etDebit, "400");
        click(d, R.id.btnSave);

        assertEquals("-400", entriesOf(day(0)).get(0).getRs());
        assertEquals("-₹400", text(entry(0, 0), R.id.txtDebitRs));
        TextView balance = counter.getView().findViewById(R.id.txtIncExTotalRs);
        assertEquals("-₹400", balance.getText().toString());
        assertEquals("-₹400", text(counter.getView(), R.id.txtExpenceCount));
        assertEquals(Color.parseColor(Globle.debitColor), balance.getCurrentTextColor());
        View bar = counter.getView().findViewById(R.id.layoutIncExBottom);
        assertEquals(Color.parseColor(Globle.lesscolor), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void amountFromCalculatorNoteCounterAndItems() {
        Dialog calc = open(R.id.btnIncome);
        click(calc, R.id.btnShowCalc);
        for (int key : new int[]{R.id.btn2, R.id.btn5, R.id.btn0, R.id.btnMul, R.id.btn2, R.id.btnEqual}) {
            click(calc, key);
        }
        click(calc, R.id.btnSave);

        Dialog notes = open(R.id.btnExpence);
        click(notes, R.id.btnShowCounter);
        type(notes, R.id.et500, "2");
        type(notes, R.id.et100, "3");
        click(notes, R.id.btnSave);

        Dialog items = open(R.id.btnIncome);
        click(items, R.id.btnShowitem);
        // addmoreitem reveals the further item rows, among them rows 6 and 8; the remark names
        // each filled row by its number, and the empty rows add nothing to 130.
        click(items, R.id.addmoreitem);
        type(items, R.id.item6name, "Rice");
        type(items, R.id.rate6, "40");
        type(items, R.id.qt6, "2.5");
        type(items, R.id.rate8, "10");
        type(items, R.id.qt8, "3");
        type(items, R.id.item8name, "Salt");
        click(items, R.id.btnSave);

        List<IncExInfo> saved = entriesOf(day(0));
        assertEquals("500", saved.get(0).getRs());
        assertEquals("-1300", saved.get(1).getRs());
        assertTrue(saved.get(1).getRemark().startsWith("500×2=1000\n100×3=300\n"));
        assertEquals("130", saved.get(2).getRs());
        assertTrue(saved.get(2).getRemark().startsWith("(6) Rice 40x2.5=100\n(8) Salt 10x3=30\n"));
        assertEquals("₹630", text(row(0), R.id.txtIncExDayIncome));
        assertEquals("-₹670", text(counter.getView(), R.id.txtIncExTotalRs));
    }

    @Test
    public void calculatorGoesOnAfterItsPanelIsClosed() {
        int[] tooBig = {R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btnMul,
                R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9, R.id.btnShowCalc};
        // Reopen, shorten to 99999x99 = 9899901, close on it, reopen and add 1.
        int[] onward = {R.id.btnShowCalc, R.id.btnBack, R.id.btnBack, R.id.btnBack, R.id.btnShowCalc,
                R.id.btnShowCalc, R.id.btnPlus, R.id.btn1, R.id.btnSave};
        for (int key : new int[]{R.id.btnIncome, R.id.btnExpence}) {
            Dialog calc = open(key);
            click(calc, R.id.btnShowCalc);
            for (int k : tooBig) {
                click(calc, k);
            }
            assertEquals("Can Not Add More Than 1 Arab", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
            for (int k : onward) {
                click(calc, k);
            }
        }

        List<IncExInfo> saved = entriesOf(day(0));
        assertEquals("9899902", saved.get(0).getRs());
        assertEquals("-9899902", saved.get(1).getRs());
    }

    @Test
    public void negativeAndCroreResultsAreDeletedKeyByKeyAndACroreOfItemsIsSaved() {
        // 5-8 = -3, deleted to nothing; 5000000x3 closed, reopened and one digit deleted.
        int[] keys = {R.id.btnShowCalc, R.id.btn5, R.id.btnMinus, R.id.btn8, R.id.btnEqual, R.id.btnBack,
                R.id.btnBack, R.id.btn5, R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0,
                R.id.btnMul, R.id.btn3, R.id.btnShowCalc, R.id.btnShowCalc, R.id.btnBack, R.id.btnSave};
        for (int key : new int[]{R.id.btnIncome, R.id.btnExpence}) {
            Dialog calc = open(key);
            for (int k : keys) {
                click(calc, k);
            }
            Dialog items = open(key);
            click(items, R.id.btnShowitem);
            type(items, R.id.rate1, "50000");
            type(items, R.id.qt1, "200");
            click(items, R.id.btnSave);
        }

        // Save order is income calculator, income items, expense calculator, expense items.
        // 15,000,000 with its last digit deleted is 1,500,000, and 50000×200 is 10,000,000; both
        // are negated for the expense.
        List<IncExInfo> saved = entriesOf(day(0));
        assertEquals("1500000", saved.get(0).getRs());
        assertEquals("10000000", saved.get(1).getRs());
        assertEquals("-1500000", saved.get(2).getRs());
        assertEquals("-10000000", saved.get(3).getRs());
    }

    @Test
    public void amountBelowOneIsRefused() {
        Dialog d = open(R.id.btnIncome);
        type(d, R.id.etCredit, "0.5");
        click(d, R.id.btnSave);

        assertEquals("Enter Amount", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertTrue(d.isShowing());
        assertNull(counter.dbManager.fetchIncExDateFromDate(day(0)));
        assertEquals("Entry Not Found...!\n\nFirst, Do Any Entry.", text(counter.getView(), R.id.txtIncExMsg));
    }

    @Test
    public void lonePointInAnEditedAmountIsNoAmount() {
        store(0, 700);
        store(0, -300);
        counter.setIncExAdapterData();
        idle();
        for (int i = 0; i < 2; i++) {
            Dialog edit = edit(i);
            type(edit, i == 0 ? R.id.etCredit : R.id.etDebit, ".");
            click(edit, R.id.btnSave);
            assertEquals("Enter Amount", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
            assertTrue(edit.isShowing());
        }
        assertEquals("700", entriesOf(day(0)).get(0).getRs());
    }

    @Test
    public void editByTapAndDeleteByLongPress() {
        store(0, 700);
        counter.setIncExAdapterData();
        idle();

        entry(0, 0).findViewById(R.id.layoutCredit).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Edit This Entry", ((TextView) edit.findViewById(R.id.txtHeading)).getText().toString());
        type(edit, R.id.etCredit, "900");
        click(edit, R.id.btnSave);
        assertEquals("900", entriesOf(day(0)).get(0).getRs());
        assertEquals("₹900", text(counter.getView(), R.id.txtIncExTotalRs));

        entry(0, 0).findViewById(R.id.layoutCredit).performLongClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // No other dialog was opened after the question.
        assertTrue(ShadowDialog.getLatestDialog() == ask);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(counter.dbManager.fetchIncExDateFromDate(day(0)));
        assertEquals(0, ((RecyclerView) counter.getView().findViewById(R.id.recycler_inc_ex)).getAdapter().getItemCount());
        assertEquals("₹0", text(counter.getView(), R.id.txtIncExTotalRs));
    }

    @Test
    public void noonEntryEditedInTheMorningKeepsItsDay() {
        TimeZone saved = LedgerTest.morning();
        try {
            store(3, 700, "12:30 PM");
            store(3, -300, "12:30 PM");
            counter.setIncExAdapterData();
            idle();
            for (int i = 0; i < 2; i++) {
                Dialog edit = edit(i);
                assertEquals(day(3), text(edit.getWindow().getDecorView(), R.id.txtDate));
                click(edit, R.id.btnSave);
            }
            assertEquals(2, entriesOf(day(3)).size());
            assertNull(counter.dbManager.fetchIncExDateFromDate(day(4)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void photoFromImagePickerShowsOnTheEntry() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int key : new int[]{R.id.btnIncome, R.id.btnExpence}) {
            Dialog d = open(key);
            type(d, key == R.id.btnIncome ? R.id.etCredit : R.id.etDebit, "250");
            click(d, R.id.btnClose);
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The camera writes the photo to the output Uri and returns no thumbnail.
            Intent camera = (Intent) picker.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
            click(d, R.id.btnSave);
        }

        // The income entry stores a .jpg file name, and its row shows the image area.
        assertTrue(entriesOf(day(0)).get(0).getImgName().endsWith(".jpg"));
        assertEquals(View.VISIBLE, entry(0, 0).findViewById(R.id.layoutImgCr).getVisibility());
        // Saving an edit keeps the stored photo, not the button-sized copy the dialog shows.
        File folder = new File(activity.getExternalFilesDir(null), "My Cash Counter/Income Expense Image");
        for (int i = 0; i < 2; i++) {
            String name = entriesOf(day(0)).get(i).getImgName();
            click(edit(i), R.id.btnSave);
            assertEquals(name, entriesOf(day(0)).get(i).getImgName());
            // The stored file is still 100 pixels wide after each edit save, so the 100×60 photo
            // was not replaced.
            assertEquals(100, BitmapFactory.decodeFile(new File(folder, name).getPath()).getWidth());
        }
    }

    @Test
    public void filterByPeriod() {
        store(0, 100);
        store(10, 200);
        store(40, -50);

        Dialog f = open(R.id.btnIncExFilter);
        click(f, R.id.last15day);
        click(f, R.id.btnsavesetting);
        assertEquals(2, counter.incExDateList.size());
        assertEquals(day(10), counter.incExDateList.get(0).getDate());
        assertEquals("₹300", text(counter.getView(), R.id.txtIncExTotalRs));

        // The custom filter takes its range from these static Globle calendars, set here instead
        // of through the date pickers.
        Globle.incExStartDate = Calendar.getInstance();
        Globle.incExStartDate.add(Calendar.DAY_OF_MONTH, -45);
        Globle.incExEndDate = Calendar.getInstance();
        Globle.incExEndDate.add(Calendar.DAY_OF_MONTH, -5);
        f = open(R.id.btnIncExFilter);
        click(f, R.id.custom);
        click(f, R.id.btnsavesetting);
        assertEquals(2, counter.incExDateList.size());
        assertEquals(day(40), counter.incExDateList.get(0).getDate());
        assertEquals("₹150", text(counter.getView(), R.id.txtIncExTotalRs));
        assertEquals("-₹50", text(counter.getView(), R.id.txtExpenceCount));

        f = open(R.id.btnIncExFilter);
        click(f, R.id.Today);
        click(f, R.id.btnsavesetting);
        Dialog d = open(R.id.btnIncome);
        type(d, R.id.etCredit, "100");
        click(d, R.id.btnSave);
        assertEquals(1, counter.incExDateList.size());
        assertEquals(day(0), counter.incExDateList.get(0).getDate());
        assertEquals("₹200", text(counter.getView(), R.id.txtIncExTotalRs));
        assertEquals("₹200", text(counter.getView(), R.id.txtIncomeCount));
    }
}
