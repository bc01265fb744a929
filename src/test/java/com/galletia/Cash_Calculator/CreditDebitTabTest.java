/*
 * Robolectric tests drive the credit and debit tab, the third tab of MainActivity: its person list
 * with totals, search and sort, the add, edit and delete dialogs, finger lock, Excel statements
 * and reports, backup export, import and mail, settings, and the help and purchase pages. Persons
 * are written straight into the database by a separate DBManager, then start() rebuilds the
 * activity so the tab loads them. Checks read views, dialogs, toasts, files on the shadowed
 * external storage and the tab's own DBManager. Globle fields, the subscription flag,
 * FileProvider's cache and the backup file outlive a test, so setUp and tearDown put them back.
 */
package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.biometrics.BiometricPrompt;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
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
import com.google.android.material.tabs.TabLayout;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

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
        // Each AsyncTask's background part runs on the calling thread as soon as it is queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The backup path is fixed when DBManager loads; keep each test's storage there.
        ShadowEnvironment.setExternalStorageDirectory(DBManager.DATABASE_DIRECTORY.getParentFile().getParentFile().toPath());
        // Marks the shadowed external storage as mounted, the state in which Android reports it as
        // writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test starts without a backup file, before the activity is built.
        DBManager.IMPORT_FILE.delete();
        resetStatics();
        RuntimeEnvironment.getApplication().getSharedPreferences(Globle.myPref, 0).edit().putInt(Globle.Prefsound, 0).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
    }

    @After
    public void tearDown() {
        // A backup left behind would make the next first start offer to restore it.
        DBManager.IMPORT_FILE.delete();
        resetStatics();
    }

    /** Globle and the subscription flag are static and outlive a test: the ones these tests change. */
    private static void resetStatics() {
        // The defaults the tests assume are isSortCrDrName and figureLock at 0, vibrstion and
        // Rs2000 at 1, and not subscribed; the settings test relies on Rs2000 starting checked.
        Globle.isSortCrDrName = Globle.figureLock = 0;
        Globle.vibrstion = Globle.Rs2000 = 1;
        MainActivity.mSubscribedToDelaroy = false;
    }

    private void start() {
        // Each call builds a fresh activity, so after writing rows a test calls start() again to
        // make the tab load them; the fragment is read through its static Instance once tab 2 is
        // selected and the looper has run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        tab = FregmentCreditDebit.Instance.getView();
    }

    /**
     * Date and time daysBack days ago, in the stored form with a 12-hour clock and am/pm marker;
     * its first ten characters are the dd/MM/yyyy date alone.
     */
    private static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(cal.getTime());
    }

    /** Stores a person last active daysBack days ago with one entry per amount; returns the entry ids. */
    private List<Long> person(String name, int daysBack, int... amounts) {
        // A separate DBManager on the app's database, so the rows exist before start() and reach
        // the list only on the next start().
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), null).open();
        CrDrNameInfo info = new CrDrNameInfo();
        info.setName(name);
        info.setPhno("");
        info.setDate(daysAgo(daysBack));
        db.insertCrDrName(info);
        List<Long> ids = new ArrayList<>();
        for (int rs : amounts) {
            CrDrInfo entry = new CrDrInfo();
            entry.setName(name);
            entry.setDate(daysAgo(daysBack));
            entry.setTime("");
            entry.setRs("" + rs);
            entry.setRemark("");
            // Each entry carries the person's date and an empty time; the id returned by
            // insertCrDr lets a test link other rows to it.
            ids.add(db.insertCrDr(entry));
        }
        return ids;
    }

    private void remind(String name) {
        ReminderInfo reminder = new ReminderInfo();
        reminder.setName(name);
        new DBManager(RuntimeEnvironment.getApplication(), null).open().insertReminder(reminder);
    }

    private DBManager db() {
        return FregmentCreditDebit.Instance.dbManager;
    }

    private RecyclerView list() {
        RecyclerView list = tab.findViewById(R.id.recycler_cr_dr);
        // Measuring and laying out at 480×800 makes the RecyclerView create its rows now, so
        // getChildCount() counts just the rows that fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The names the person list shows, top to bottom. */
    private String names() {
        RecyclerView list = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txtName));
        }
        return String.join(",", names);
    }

    /**
     * Finds the laid-out row whose name matches exactly, and fails the test when none does.
     */
    private View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txtName).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Text of the latest toast, read from the text view inside its custom view.
     */
    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    private void mainMenu(int item) {
        pick(R.id.btnMenu, item);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps a view, runs the looper and returns the latest dialog, which is an earlier one if the
     * tap opened none.
     */
    private Dialog click(View view) {
        view.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Shows a button's popup, then calls its item listener with the chosen item directly, the call
     * a tap on that item makes.
     */
    private void pick(int button, int item) {
        tab.findViewById(button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    @Test
    public void todayStatementIsNamedForToday() throws Exception {
        // Local time is 09:xx, so today's 12:30 pm entry lies ahead of now.
        TimeZone saved = LedgerTest.morning();
        try {
            // person() gives Ram no entry, so the only amount is the 100 at 12:30 pm today.
            person("Ram", 0);
            CrDrInfo noon = new CrDrInfo();
            noon.setName("Ram");
            noon.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " 12:30 pm");
            noon.setTime("");
            noon.setRs("100");
            noon.setRemark("");
            new DBManager(RuntimeEnvironment.getApplication(), null).open().insertCrDr(noon);
            start();
            String folder = "My Cash Counter/Statement Of All Person/";
            String day = new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(new Date());

            pick(R.id.btnFilter, R.id.item_statement);
            Dialog statement = ShadowDialog.getLatestDialog();
            // Moving to yesterday and back to Today before saving writes the file named for today;
            // cell (3,3) holds 100, so the entry later today lies inside the range.
            click(statement.findViewById(R.id.yesterday));
            click(statement.findViewById(R.id.Today));
            click(statement.findViewById(R.id.btnsaveExcel));
            File today = new File(Environment.getExternalStorageDirectory(), folder + "Today's All Person " + day + ".xls");
            assertEquals("100", Workbook.getWorkbook(today).getSheet(0).getCell(3, 3).getContents());
            // With no range tapped, the dialog saves the all-time file under the name asserted.
            pick(R.id.btnFilter, R.id.item_statement);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btnsaveExcel));
            assertTrue(new File(Environment.getExternalStorageDirectory(), folder + "All Time All Person  All Time.xls").exists());

            // The custom range shown before any date is picked runs to the end of today.
            pick(R.id.btnFilter, R.id.item_statement);
            statement = ShadowDialog.getLatestDialog();
            click(statement.findViewById(R.id.custom));
            click(statement.findViewById(R.id.btnsaveExcel));
            File custom = new File(Environment.getExternalStorageDirectory(), folder + "Selected Date All Person " + day + ".xls");
            assertEquals("100", Workbook.getWorkbook(custom).getSheet(0).getCell(3, 3).getContents());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void listShowsPersonsWithTheirTotals() {
        person("Ram", 1, 500);
        person("Sita", 2, -200);
        start();
        assertEquals("Ram,Sita", names());
        assertEquals("-\u20b9200", text(row("Sita"), R.id.txtPersonRs));
        assertEquals("Total : \u20b9300", text(tab, R.id.txtCrDrTotalRs));
        assertEquals("Cr.500", text(tab, R.id.totalCR));
        assertEquals("Dr.-200", text(tab, R.id.totalDR));
    }

    @Test
    public void addPersonRefusesEmptyDuplicateAndShortMobile() {
        person("Ram", 1);
        start();
        Dialog dialog = click(tab.findViewById(R.id.btnAdd));
        TextView name = dialog.findViewById(R.id.etPersonName);
        TextView mobile = dialog.findViewById(R.id.etPhno);
        String[][] cases = {{"", "", "Enter Person Name"}, {" ram ", "", "This Name Already Exists"},
                {"Sita", "98765", "Enter Valid Mobile Number"}, {"Sita", "+5", "Enter Valid Mobile Number"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            mobile.setText(c[1]);
            click(dialog.findViewById(R.id.btnSave));
            assertEquals(c[2], toast());
            assertTrue(dialog.isShowing());
        }
        assertEquals(1, db().fetchCrDrName().size());

        // The reload's background part leaves the shown list alone; the UI thread takes the new one.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Spaces in the mobile are dropped, so "98765 43210" is stored as 9876543210.
        mobile.setText("98765 43210");
        click(dialog.findViewById(R.id.btnSave));
        // Only the first queued background part runs; the adapter still holds the one person shown
        // before.
        background.remove(0).run();
        assertEquals(1, list().getAdapter().getItemCount());
        // With direct execution back, idling lets the UI thread apply the reloaded list, which now
        // puts the new person first.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
        assertEquals("Sita,Ram", names());
        assertEquals("9876543210", db().fetchCrDrNameFromName("Sita").get(0).getPhno());
    }

    @Test
    public void mobilePickedFromContactsFillsThePerson() {
        // The provider registered for the contacts authority answers every query with one row,
        // Gita with +91 98765-43210.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.Data.DISPLAY_NAME});
                contact.addRow(new Object[]{"+91 98765-43210", "Gita"});
                return contact;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        Dialog dialog = click(tab.findViewById(R.id.btnAdd));
        click(dialog.findViewById(R.id.btnPhoneBook));
        // The first phone book tap only asks for READ_CONTACTS; after the grant, the second tap
        // starts an ACTION_PICK for a result.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(dialog.findViewById(R.id.btnPhoneBook));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        assertEquals("Gita", text(dialog.getWindow().getDecorView(), R.id.etPersonName));

        click(dialog.findViewById(R.id.btnSave));
        // The picked number loses its +91 prefix, space and dash, so +91 98765-43210 is stored as
        // 9876543210.
        assertEquals("9876543210", db().fetchCrDrNameFromName("Gita").get(0).getPhno());
    }

    @Test
    public void editRenamesPersonEntriesAndReminder() {
        person("Ram", 1, 500);
        remind("Ram");
        start();
        row("Ram").performLongClick();
        Dialog dialog = click(tab.findViewById(R.id.btnCrDrEdit));
        assertEquals("Ram", text(dialog.getWindow().getDecorView(), R.id.etPersonName));
        ((TextView) dialog.findViewById(R.id.etPersonName)).setText("Shyam");
        click(dialog.findViewById(R.id.btnSave));

        assertEquals("Shyam", names());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutSearch).getVisibility());
        assertEquals(1, db().fetchCrDrFromName("Shyam").size());
        assertEquals(1, db().fetchReminderFromName("Shyam").size());
        assertEquals(0, db().fetchReminderFromName("Ram").size());
    }

    @Test
    public void savedPersonsAreSearchedByTheirNewNamesInTheChosenOrder() {
        person("Ravi", 1);
        start();
        pick(R.id.btnSort, R.id.item_atoz);
        Dialog dialog = click(tab.findViewById(R.id.btnAdd));
        ((TextView) dialog.findViewById(R.id.etPersonName)).setText("Zara");
        click(dialog.findViewById(R.id.btnSave));
        assertEquals("Ravi,Zara", names());
        TextView search = tab.findViewById(R.id.etSearchCrDr);
        search.setText("zar");
        assertEquals("Zara", names());

        search.setText("");
        idle();
        row("Ravi").performLongClick();
        dialog = click(tab.findViewById(R.id.btnCrDrEdit));
        ((TextView) dialog.findViewById(R.id.etPersonName)).setText("Chirag Shah");
        click(dialog.findViewById(R.id.btnSave));
        search.setText("shah");
        assertEquals("Chirag Shah", names());
    }

    @Test
    public void storedDateGivesTheSameMillisEveryTime() {
        // Local time 09:xx, so a 12 pm date is read while the clock says am.
        TimeZone saved = LedgerTest.morning();
        try {
            CustomDialog dialog = (CustomDialog) click(tab.findViewById(R.id.btnAdd));
            for (String[] c : new String[][]{{"09:30 PM", "21"}, {"12:30 PM", "12"}}) {
                CrDrNameInfo info = new CrDrNameInfo();
                info.setDate("05/03/2030 " + c[0]);
                Calendar expected = Calendar.getInstance();
                expected.set(2030, 2, 5, Integer.parseInt(c[1]), 30, 0);
                expected.set(Calendar.MILLISECOND, 0);
                assertEquals(expected.getTimeInMillis(), FregmentCreditDebit.Instance.getDateTimeInMilli(info));
                assertEquals(expected.getTimeInMillis(), dialog.getDateTimeInMilli(info));
            }
            // DBManager's last entry time keeps a 12 pm entry on its day too.
            CrDrInfo entry = new CrDrInfo();
            entry.setName("Ram");
            entry.setDate("05/03/2030 12:30 PM");
            db().insertCrDr(entry);
            Calendar expected = Calendar.getInstance();
            expected.set(2030, 2, 5, 12, 30);
            // expected keeps the seconds and milliseconds of now, so both sides are cut to whole
            // minutes before comparing.
            assertEquals(expected.getTimeInMillis() / 60000, db().getLastDateTime("Ram") / 60000);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void selectedPersonsAreDeletedWithTheirEntriesRemindersAndIncomeRows() {
        long entry = person("Ram", 1, 500).get(0);
        person("Sita", 2, -200);
        person("Gita", 3, 100);
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), null).open();
        IncExDate day = new IncExDate();
        // substring(0, 10) keeps the dd/MM/yyyy part, the form the date rows use.
        day.setDate(daysAgo(1).substring(0, 10));
        day.setDay("Monday ");
        day.setIncomeRs("500");
        day.setExpenceRs("0");
        IncExInfo income = new IncExInfo();
        income.setDateId("" + db.insertIncExDate(day));
        income.setRs("500");
        income.setRemark("");
        income.setCrDrId("" + entry);
        db.insertIncExInfo(income);
        remind("Ram");
        start();

        row("Ram").performLongClick();
        // A long press starts selection and a tap adds Sita. With two persons chosen the edit
        // button hides, and the total text shows their sum, 500 − 200 = 300.
        row("Sita").performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutEdit).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.btnCrDrEdit).getVisibility());
        assertTrue(text(tab, R.id.txtCrDrTotalRs).contains("300"));
        tab.findViewById(R.id.btnCrdrDeleteAll).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure To Delete All Selected Person ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Gita", names());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutSearch).getVisibility());
        assertEquals(0, db.fetchCrDrFromName("Ram").size() + db.fetchCrDrFromName("Sita").size());
        assertEquals(0, db.fetchReminder().size());
        assertEquals(0, db.fetchIncExInfo().size() + db.fetchIncExDate().size());
    }

    @Test
    public void searchFiltersByNameAndEmptyTextShowsAll() {
        person("Ram", 1);
        person("Ramesh", 2);
        person("Sita", 3);
        start();
        TextView search = tab.findViewById(R.id.etSearchCrDr);
        search.setText("RAM");
        assertEquals("Ramesh,Ram", names());
        search.setText("");
        idle();
        assertEquals("Ram,Ramesh,Sita", names());
    }

    @Test
    public void sortsAtoZCreditorsDebtorsAndByTimeKeepingTheChoice() {
        person("Bina", 1, 500);
        person("Chetan", 2);
        person("Amit", 3, -300);
        start();
        assertEquals("Bina,Chetan,Amit", names());
        pick(R.id.btnSort, R.id.item_atoz);
        assertEquals("List Sorted From A to Z", toast());
        assertEquals("Amit,Bina,Chetan", names());
        Globle.isSortCrDrName = 0;
        start();
        assertEquals("Amit,Bina,Chetan", names());

        pick(R.id.btnSort, R.id.item_creditor);
        assertEquals("Bina", names());
        pick(R.id.btnSort, R.id.item_debtor);
        assertEquals("Amit", names());
        pick(R.id.btnSort, R.id.item_default);
        assertEquals("Bina,Chetan,Amit", names());
        Globle.isSortCrDrName = 1;
        start();
        assertEquals("Bina,Chetan,Amit", names());
    }

    /**
     * Columns 2 to 5 of one row, joined by commas; in a total row these are the label, credit,
     * debit and balance.
     */
    private static String cells(Sheet sheet, int row) {
        List<String> cells = new ArrayList<>();
        for (int col = 2; col <= 5; col++) cells.add(sheet.getCell(col, row).getContents());
        return String.join(",", cells);
    }

    /** The sheet that the shown CustomDialogEXCEL offers, checked to be the report of that folder. */
    private Sheet report(String folder) throws Exception {
        File offered = ((CustomDialogEXCEL) ShadowDialog.getLatestDialog()).ssFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "My Cash Counter/" + folder + "/Report Of All Person.xls"), offered);
        return Workbook.getWorkbook(offered).getSheet(0);
    }

    @Test
    public void excelOfAllPersonsHasABlockPerPersonAndAGrandTotal() throws Exception {
        person("Ram", 1, 500, -200);
        person("Sita", 2, -100);
        person("Esha", 0);
        start();
        pick(R.id.btnFilter, R.id.item_excel);
        Sheet sheet = report("Credit Debit Single Report");
        assertTrue(sheet.getCell(0, 3).getContents().contains("Ram"));
        assertEquals("-,-,-200,300", cells(sheet, 4));
        assertEquals("Total,500,-200,300", cells(sheet, 5));
        assertTrue(sheet.getCell(0, 8).getContents().contains("Sita"));
        assertEquals("Total,500,-300,200", cells(sheet, 11));
    }

    @Test
    public void excelOfSelectedPersonsHoldsOnlyThem() throws Exception {
        person("Ram", 1, 500);
        person("Sita", 2, -100);
        person("Esha", 0);
        start();
        row("Esha").performLongClick();
        row("Sita").performClick();
        pick(R.id.btnCrDrGPdf, R.id.item_excel);
        Sheet sheet = report("Credit Debit Group Single Report");
        assertTrue(sheet.getCell(0, 3).getContents().contains("Sita"));
        assertEquals("Total,0,-100,-100", cells(sheet, 6));
    }

    @Test
    public void pdfItemsOnlyShowTheirNotice() {
        person("Ram", 1, 500);
        start();
        pick(R.id.btnFilter, R.id.item_pdf);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Temporary can use Excel"));
        ShadowAlertDialog.reset();
        row("Ram").performLongClick();
        pick(R.id.btnCrDrGPdf, R.id.item_pdf);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Temporary can use Excel"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void exportWritesTheBackupAndRestoreBringsItBack() {
        person("Ram", 1, 500);
        start();
        mainMenu(R.id.item_export_backup);
        assertTrue(DBManager.IMPORT_FILE.exists());
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told instanceof dilog_Export);
        assertEquals(DBManager.IMPORT_FILE.getPath(), text(told.getWindow().getDecorView(), R.id.txtBackupPath));

        db().deleteCrDrName("Ram");
        FregmentCreditDebit.Instance.resetList();
        idle();
        assertEquals("", names());
        mainMenu(R.id.item_import_backup);
        assertEquals("Backup Successfully Imported", toast());
        assertEquals("Ram", names());
        assertEquals(500, db().getTotalRs("Ram"));
    }

    @Test
    public void mailSendsTheBackupFileToGmail() throws Exception {
        person("Ram", 1, 500);
        start();
        mainMenu(R.id.item_export_backup);
        mainMenu(R.id.item_share_mail);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", send.getPackage());
        assertEquals("Backup Of Cash Counter", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(FileProvider.getUriForFile(activity, "com.galletia.Cash_Calculator.provider", DBManager.IMPORT_FILE),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backupStepsRefuseWithoutPersonsOrBackupFile() throws Exception {
        mainMenu(R.id.item_export_backup);
        assertTrue(toast().startsWith("First, Add Person By Click The Below Green Button."));
        assertFalse(DBManager.IMPORT_FILE.exists());
        mainMenu(R.id.item_import_backup);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Backup file not available"));
        person("Ram", 1);
        start();
        mainMenu(R.id.item_share_mail);
        assertTrue(toast().startsWith("First, Enter Some Amount in Added Person."));
        // A full disk: the copy fails partway and the backup is not reported as written.
        DBManager.DATABASE_DIRECTORY.mkdirs();
        // The backup path becomes a symbolic link to /dev/full, whose writes fail with no space
        // left; its folder is made first so the link can be created.
        Files.createSymbolicLink(DBManager.IMPORT_FILE.toPath(), Paths.get("/dev/full"));
        mainMenu(R.id.item_export_backup);
        assertEquals("Export Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsReachGlobleTheEntryDialogsAndARestart() {
        person("Ram", 1);
        start();
        mainMenu(R.id.setting_menu);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) settings.findViewById(R.id.chkRs2000)).isChecked());
        for (int box : new int[]{R.id.chkSound, R.id.chkVibration, R.id.chkFingerLock, R.id.chkRs2000}) {
            settings.findViewById(box).performClick();
        }
        click(settings.findViewById(R.id.btnSettingSave));
        assertEquals("1,0,1,0", Globle.sound + "," + Globle.vibrstion + "," + Globle.figureLock + "," + Globle.Rs2000);

        row("Ram").performClick();
        idle();
        Dialog credit = click(tab.findViewById(R.id.btnChatCredit));
        assertEquals(View.GONE, credit.findViewById(R.id.layout2000).getVisibility());
        assertEquals(View.VISIBLE, credit.findViewById(R.id.layout500).getVisibility());

        Globle.sound = Globle.figureLock = 0;
        Globle.vibrstion = Globle.Rs2000 = 1;
        start();
        assertEquals("1,0,1,0", Globle.sound + "," + Globle.vibrstion + "," + Globle.figureLock + "," + Globle.Rs2000);
    }

    @Test
    public void fingerLockMakesDeleteAndEditWaitForTheFingerprint() {
        person("Ram", 1, 500);
        Globle.figureLock = 1;
        start();
        row("Ram").performLongClick();
        tab.findViewById(R.id.btnCrdrDeleteAll).performClick();
        idle();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("[ Ram ]") && message.contains("500"));

        Dialog before = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.btnCrDrEdit).performClick();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        tab.findViewById(R.id.btnCrDrEdit).performClick();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void helpAndPurchasePagesNeedTheNetwork() {
        mainMenu(R.id.item_help_support);
        assertEquals("https://www.app-help.example/2020/06/calc.html", page());
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.Subscribe_menu).isVisible());
        mainMenu(R.id.Subscribe_menu);
        assertEquals("https://www.app-help.example/2020/12/app-purchases-cash-counter.html", page());

        ShadowDialog.reset();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mainMenu(R.id.item_help_support);
        assertTrue(toast().startsWith("Ohh...!   Internet Not Connected"));
        mainMenu(R.id.Subscribe_menu);
        assertTrue(toast().startsWith("Ohh...!   Internet Not Connected"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidUserSeesNoSubscribeItemAndItsOwnHelpPage() {
        activity.getSharedPreferences("CashCounter", 0).edit().putInt(Globle.lifetime_no_ads, 1).commit();
        start();
        mainMenu(R.id.item_help_support);
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.Subscribe_menu).isVisible());
        assertEquals("https://www.app-help.example/2020/12/cash-counter-help-support-with-purchase.html", page());
    }

    /**
     * URL last loaded by the web view of the latest dialog, which must be a CustomDialogWebView.
     */
    private static String page() {
        return shadowOf(((CustomDialogWebView) ShadowDialog.getLatestDialog()).webView).getLastLoadedUrl();
    }
}
