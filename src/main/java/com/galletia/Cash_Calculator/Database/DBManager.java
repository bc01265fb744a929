/*
 * Stores and reads the app's cash counts, credit/debit ledgers, ledger names, reminders and daily
 * income/expense records in one SQLite database, and copies that database file to and from a fixed
 * folder on external storage. Every query goes through the single database field, which open()
 * fills from a new DatabaseHelper, so open() must run before any other call, and after close()
 * nothing works until the next open(). Amounts are kept as signed text: positive values are summed
 * as credit or income and negative values as debit or expense. Deleting ledger entries also
 * removes their first linked IncomeExpence row, recomputes that day's totals and drops the day
 * once it has no entries left, while renaming a ledger name rewrites the matching CreditDebit and
 * Reminder rows. Reminder names are normalised to trimmed lower case on the way in.
 */
package com.galletia.Cash_Calculator.Database;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.MainActivity;
import com.galletia.Cash_Calculator.R;
import com.galletia.Cash_Calculator.dilog_Export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no cache: each fetch runs a fresh query and builds new model objects, and each write goes
 * straight to the database. The database field is shared by every method and can be replaced by
 * insertOldDataInCrDrNameInfo and isFieldExist, which both store the handle they are given.
 */
public class DBManager {
    /**
     * Log tag used only by restoreDb's missing-backup message; the other log calls pass their own
     * literal tags.
     */
    public static final String TAG = "DeManager";
    private DatabaseHelper dbHelper;
    /**
     * Used for the helper, the database path, toasts and dialogs. exportDb casts it to Activity
     * when it has to request permissions, and restoreDb builds a DBManager with a null context
     * that it uses only for isTableExists, which never touches it.
     */
    private Context context;
    /**
     * May be null; the rename and restore success toasts then fall back to a plain Toast.makeText
     * instead of the custom toast layout.
     */
    private Activity activity;
    /**
     * Null until open(). close() leaves the field pointing at the closed handle, so methods called
     * between close() and the next open() work on a closed database.
     */
    private SQLiteDatabase database;
    /**
     * Storage permissions that exportDb checks through MainActivity.hasPermissions and requests
     * with request code 1 for a user-started export.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Only stores the references; no database is opened here, so open() must be called before any
     * query or write.
     */
    public DBManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Builds a new DatabaseHelper on each call and stores its writable handle in the shared
     * database field; returns this so construction and opening can be chained.
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        // From API 28 write-ahead logging is turned off, so committed changes are written into the
        // single database file, which is the only file exportDb copies and restoreDb overwrites.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            database.disableWriteAheadLogging();
        }
        return this;
    }

    /**
     * Closes through the helper, which closes the handle it gave out; restoreDb relies on this
     * before overwriting the database file.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Writes one CashCalc row from the CashInfo getters, one column per getter of the same name;
     * id is not supplied. Returns the new row id from SQLiteDatabase.insert, which is -1 when the
     * insert fails.
     */
    public long insert(CashInfo cashInfo) {
        long row=0;
        ContentValues contentValue = new ContentValues();
        contentValue.put("name", cashInfo.getName());
        contentValue.put("n2000", cashInfo.getN2000());
        contentValue.put("n500", cashInfo.getN500());
        contentValue.put("n200", cashInfo.getN200());
        contentValue.put("n100", cashInfo.getN100());
        contentValue.put("n50", cashInfo.getN50());
        contentValue.put("n20", cashInfo.getN20());
        contentValue.put("n10", cashInfo.getN10());
        contentValue.put("n05", cashInfo.getN05());
        contentValue.put("n02", cashInfo.getN02());
        contentValue.put("n01", cashInfo.getN01());
        contentValue.put("tNotes", cashInfo.gettNotes());
        contentValue.put("tRs", cashInfo.gettRs());
        contentValue.put("date", cashInfo.getDate());
        contentValue.put("plusRs", cashInfo.getPlusRs());
        contentValue.put("minusRs", cashInfo.getMinusRs());
        contentValue.put("time", cashInfo.getTime());
        contentValue.put("payerName", cashInfo.getPayerName());
        contentValue.put("phoneNo", cashInfo.getPhoneNo());
        contentValue.put("accountNo", cashInfo.getAccountNo());
        row = database.insert("CashCalc", null, contentValue);
        Log.d("dbManaget","insert data");
        return row;
    }

    /**
     * Returns every CashCalc row as a CashInfo, in the order SQLite yields them since no ordering
     * is given. Each column, numeric or not, is read with getString and stored as text; an empty
     * table gives an empty list.
     */
    public List<CashInfo> fetch() {
        // The names here must match the ones read back below, because getColumnIndex returns -1
        // for a column that was not selected.
        String[] columns = new String[]{"id", "name", "n2000", "n500", "n200", "n100", "n50", "n20", "n10", "n05", "n02", "n01",
                "tNotes", "tRs", "date", "plusRs", "minusRs", "time", "payerName", "phoneNo", "accountNo"};
        Cursor cursor = database.query("CashCalc", columns, null, null, null, null, null);
        List<CashInfo> userList = new ArrayList<>();
        // The count check guards the do/while loop, which reads before it tests; without it an
        // empty cursor would be read at an invalid position.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashInfo user = new CashInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setN2000(cursor.getString(cursor.getColumnIndex("n2000")));
                user.setN500(cursor.getString(cursor.getColumnIndex("n500")));
                user.setN200(cursor.getString(cursor.getColumnIndex("n200")));
                user.setN100(cursor.getString(cursor.getColumnIndex("n100")));
                user.setN50(cursor.getString(cursor.getColumnIndex("n50")));
                user.setN20(cursor.getString(cursor.getColumnIndex("n20")));
                user.setN10(cursor.getString(cursor.getColumnIndex("n10")));
                user.setN05(cursor.getString(cursor.getColumnIndex("n05")));
                user.setN02(cursor.getString(cursor.getColumnIndex("n02")));
                user.setN01(cursor.getString(cursor.getColumnIndex("n01")));
                user.settNotes(cursor.getString(cursor.getColumnIndex("tNotes")));
                user.settRs(cursor.getString(cursor.getColumnIndex("tRs")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setPlusRs(cursor.getString(cursor.getColumnIndex("plusRs")));
                user.setMinusRs(cursor.getString(cursor.getColumnIndex("minusRs")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setPayerName(cursor.getString(cursor.getColumnIndex("payerName")));
                user.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
                user.setAccountNo(cursor.getString(cursor.getColumnIndex("accountNo")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns one CashInfo per distinct payerName by grouping on that column. The other fields of
     * each result come from a row of the group chosen by SQLite, so id and amounts are not tied to
     * any particular entry. Rows with a null payerName form one group. Example: payers A, A and B
     * give two results.
     */
    public List<CashInfo> fetchUniqPayerName() {
        String[] columns = new String[]{"id", "name", "n2000", "n500", "n200", "n100", "n50", "n20", "n10", "n05", "n02", "n01",
                "tNotes", "tRs", "date", "plusRs", "minusRs", "time", "payerName", "phoneNo", "accountNo"};
        Cursor cursor = database.query(true, "CashCalc", columns, null, null, "payerName", null, null, null);
        List<CashInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashInfo user = new CashInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setN2000(cursor.getString(cursor.getColumnIndex("n2000")));
                user.setN500(cursor.getString(cursor.getColumnIndex("n500")));
                user.setN200(cursor.getString(cursor.getColumnIndex("n200")));
                user.setN100(cursor.getString(cursor.getColumnIndex("n100")));
                user.setN50(cursor.getString(cursor.getColumnIndex("n50")));
                user.setN20(cursor.getString(cursor.getColumnIndex("n20")));
                user.setN10(cursor.getString(cursor.getColumnIndex("n10")));
                user.setN05(cursor.getString(cursor.getColumnIndex("n05")));
                user.setN02(cursor.getString(cursor.getColumnIndex("n02")));
                user.setN01(cursor.getString(cursor.getColumnIndex("n01")));
                user.settNotes(cursor.getString(cursor.getColumnIndex("tNotes")));
                user.settRs(cursor.getString(cursor.getColumnIndex("tRs")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setPlusRs(cursor.getString(cursor.getColumnIndex("plusRs")));
                user.setMinusRs(cursor.getString(cursor.getColumnIndex("minusRs")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setPayerName(cursor.getString(cursor.getColumnIndex("payerName")));
                user.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
                user.setAccountNo(cursor.getString(cursor.getColumnIndex("accountNo")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Same grouped read as fetchUniqPayerName but on phoneNo, giving one entry per distinct phone
     * number. restoreDb may add phoneNo as an INTEGER column, and getString returns such values in
     * their text form.
     */
    public List<CashInfo> fetchUniqPhoneNo() {
        String[] columns = new String[]{"id", "name", "n2000", "n500", "n200", "n100", "n50", "n20", "n10", "n05", "n02", "n01",
                "tNotes", "tRs", "date", "plusRs", "minusRs", "time", "payerName", "phoneNo", "accountNo"};
        Cursor cursor = database.query(true, "CashCalc", columns, null, null, "phoneNo", null, null, null);
        List<CashInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashInfo user = new CashInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setN2000(cursor.getString(cursor.getColumnIndex("n2000")));
                user.setN500(cursor.getString(cursor.getColumnIndex("n500")));
                user.setN200(cursor.getString(cursor.getColumnIndex("n200")));
                user.setN100(cursor.getString(cursor.getColumnIndex("n100")));
                user.setN50(cursor.getString(cursor.getColumnIndex("n50")));
                user.setN20(cursor.getString(cursor.getColumnIndex("n20")));
                user.setN10(cursor.getString(cursor.getColumnIndex("n10")));
                user.setN05(cursor.getString(cursor.getColumnIndex("n05")));
                user.setN02(cursor.getString(cursor.getColumnIndex("n02")));
                user.setN01(cursor.getString(cursor.getColumnIndex("n01")));
                user.settNotes(cursor.getString(cursor.getColumnIndex("tNotes")));
                user.settRs(cursor.getString(cursor.getColumnIndex("tRs")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setPlusRs(cursor.getString(cursor.getColumnIndex("plusRs")));
                user.setMinusRs(cursor.getString(cursor.getColumnIndex("minusRs")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setPayerName(cursor.getString(cursor.getColumnIndex("payerName")));
                user.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
                user.setAccountNo(cursor.getString(cursor.getColumnIndex("accountNo")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Grouped read on accountNo: one CashInfo per distinct account number, with the remaining
     * fields taken from one row of that group chosen by SQLite.
     */
    public List<CashInfo> fetchUniqAccNo() {
        String[] columns = new String[]{"id", "name", "n2000", "n500", "n200", "n100", "n50", "n20", "n10", "n05", "n02", "n01",
                "tNotes", "tRs", "date", "plusRs", "minusRs", "time", "payerName", "phoneNo", "accountNo"};
        Cursor cursor = database.query(true, "CashCalc", columns, null, null, "accountNo", null, null, null);
        List<CashInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashInfo user = new CashInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setN2000(cursor.getString(cursor.getColumnIndex("n2000")));
                user.setN500(cursor.getString(cursor.getColumnIndex("n500")));
                user.setN200(cursor.getString(cursor.getColumnIndex("n200")));
                user.setN100(cursor.getString(cursor.getColumnIndex("n100")));
                user.setN50(cursor.getString(cursor.getColumnIndex("n50")));
                user.setN20(cursor.getString(cursor.getColumnIndex("n20")));
                user.setN10(cursor.getString(cursor.getColumnIndex("n10")));
                user.setN05(cursor.getString(cursor.getColumnIndex("n05")));
                user.setN02(cursor.getString(cursor.getColumnIndex("n02")));
                user.setN01(cursor.getString(cursor.getColumnIndex("n01")));
                user.settNotes(cursor.getString(cursor.getColumnIndex("tNotes")));
                user.settRs(cursor.getString(cursor.getColumnIndex("tRs")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setPlusRs(cursor.getString(cursor.getColumnIndex("plusRs")));
                user.setMinusRs(cursor.getString(cursor.getColumnIndex("minusRs")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setPayerName(cursor.getString(cursor.getColumnIndex("payerName")));
                user.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
                user.setAccountNo(cursor.getString(cursor.getColumnIndex("accountNo")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Grouped read on name: one CashInfo per distinct name, with the remaining fields taken from
     * one row in the group.
     */
    public List<CashInfo> fetchUniqName() {
        String[] columns = new String[]{"id", "name", "n2000", "n500", "n200", "n100", "n50", "n20", "n10", "n05", "n02", "n01",
                "tNotes", "tRs", "date", "plusRs", "minusRs", "time", "payerName", "phoneNo", "accountNo"};
        Cursor cursor = database.query(true, "CashCalc", columns, null, null, "name", null, null, null);
        List<CashInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashInfo user = new CashInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setN2000(cursor.getString(cursor.getColumnIndex("n2000")));
                user.setN500(cursor.getString(cursor.getColumnIndex("n500")));
                user.setN200(cursor.getString(cursor.getColumnIndex("n200")));
                user.setN100(cursor.getString(cursor.getColumnIndex("n100")));
                user.setN50(cursor.getString(cursor.getColumnIndex("n50")));
                user.setN20(cursor.getString(cursor.getColumnIndex("n20")));
                user.setN10(cursor.getString(cursor.getColumnIndex("n10")));
                user.setN05(cursor.getString(cursor.getColumnIndex("n05")));
                user.setN02(cursor.getString(cursor.getColumnIndex("n02")));
                user.setN01(cursor.getString(cursor.getColumnIndex("n01")));
                user.settNotes(cursor.getString(cursor.getColumnIndex("tNotes")));
                user.settRs(cursor.getString(cursor.getColumnIndex("tRs")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setPlusRs(cursor.getString(cursor.getColumnIndex("plusRs")));
                user.setMinusRs(cursor.getString(cursor.getColumnIndex("minusRs")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setPayerName(cursor.getString(cursor.getColumnIndex("payerName")));
                user.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
                user.setAccountNo(cursor.getString(cursor.getColumnIndex("accountNo")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the CashCalc rows whose date text equals the argument exactly. The string must be in
     * the same format the rows were saved with; no match gives an empty list.
     */
    public List<CashInfo> fetchCashInfoFromDat(String date) {
        String[] columns = new String[]{"id", "name", "n2000", "n500", "n200", "n100", "n50", "n20", "n10", "n05", "n02", "n01",
                "tNotes", "tRs", "date", "plusRs", "minusRs", "time", "payerName", "phoneNo", "accountNo"};
        Cursor cursor = database.query("CashCalc", columns, "date=?", new String[]{date}, null, null, null);
        List<CashInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashInfo user = new CashInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setN2000(cursor.getString(cursor.getColumnIndex("n2000")));
                user.setN500(cursor.getString(cursor.getColumnIndex("n500")));
                user.setN200(cursor.getString(cursor.getColumnIndex("n200")));
                user.setN100(cursor.getString(cursor.getColumnIndex("n100")));
                user.setN50(cursor.getString(cursor.getColumnIndex("n50")));
                user.setN20(cursor.getString(cursor.getColumnIndex("n20")));
                user.setN10(cursor.getString(cursor.getColumnIndex("n10")));
                user.setN05(cursor.getString(cursor.getColumnIndex("n05")));
                user.setN02(cursor.getString(cursor.getColumnIndex("n02")));
                user.setN01(cursor.getString(cursor.getColumnIndex("n01")));
                user.settNotes(cursor.getString(cursor.getColumnIndex("tNotes")));
                user.settRs(cursor.getString(cursor.getColumnIndex("tRs")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setPlusRs(cursor.getString(cursor.getColumnIndex("plusRs")));
                user.setMinusRs(cursor.getString(cursor.getColumnIndex("minusRs")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setPayerName(cursor.getString(cursor.getColumnIndex("payerName")));
                user.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
                user.setAccountNo(cursor.getString(cursor.getColumnIndex("accountNo")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Overwrites every stored column of the CashCalc row with id _id from the CashInfo; fields
     * that are null in the object become null in the row. Returns the number of rows changed, 0
     * when no row has that id.
     */
    public int update(long _id, CashInfo cashInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", cashInfo.getName());
        contentValues.put("n2000", cashInfo.getN2000());
        contentValues.put("n500", cashInfo.getN500());
        contentValues.put("n200", cashInfo.getN200());
        contentValues.put("n100", cashInfo.getN100());
        contentValues.put("n50", cashInfo.getN50());
        contentValues.put("n20", cashInfo.getN20());
        contentValues.put("n10", cashInfo.getN10());
        contentValues.put("n05", cashInfo.getN05());
        contentValues.put("n02", cashInfo.getN02());
        contentValues.put("n01", cashInfo.getN01());
        contentValues.put("tNotes", cashInfo.gettNotes());
        contentValues.put("tRs", cashInfo.gettRs());
        contentValues.put("date", cashInfo.getDate());
        contentValues.put("plusRs", cashInfo.getPlusRs());
        contentValues.put("minusRs", cashInfo.getMinusRs());
        contentValues.put("time", cashInfo.getTime());
        contentValues.put("payerName", cashInfo.getPayerName());
        contentValues.put("phoneNo", cashInfo.getPhoneNo());
        contentValues.put("accountNo", cashInfo.getAccountNo());
        int i = database.update("CashCalc", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Removes the CashCalc row with this id; an id with no row deletes nothing and raises no
     * error.
     */
    public void delete(long _id) {
        database.delete("CashCalc", "id=" + _id, null);
    }

    /**
     * Empties CashCalc only; the ledger, reminder and income/expense tables are untouched.
     */
    public void deleteAll() {
        database.delete("CashCalc",  null, null);
    }

    /**
     * Deletes every CashCalc row that shares the given entry's date, not only that entry; the
     * other fields of cashInfo are ignored.
     */
    public void deleteCashInfoFromDate(CashInfo cashInfo) {
        database.delete("CashCalc", "date=\"" + cashInfo.getDate()+"\"", null);
    }

    /**
     * Adds a CreditDebit ledger row. Rs is signed text: getTotalCreditRs counts positive values
     * and getTotalDebitRs negative ones. Returns the new row id, or -1 when the insert fails.
     */
    public long insertCrDr(CrDrInfo crDrInfo) {
        long row=0;
        ContentValues contentValue = new ContentValues();
        contentValue.put("name", crDrInfo.getName());
        contentValue.put("date", crDrInfo.getDate());
        contentValue.put("time", crDrInfo.getTime());
        contentValue.put("Rs", crDrInfo.getRs());
        contentValue.put("remark", crDrInfo.getRemark());
        contentValue.put("imgName", crDrInfo.getImgName());
        contentValue.put("viewId", crDrInfo.getViewId());
        contentValue.put("incExId", crDrInfo.getIncExId());
        row = database.insert("CreditDebit", null, contentValue);
        Log.d("dbManaget","insert data");
        return row;
    }

    /**
     * Returns every CreditDebit row in table order with every field as text; an empty table gives
     * an empty list.
     */
    public List<CrDrInfo> fetchCrDr() {
        String[] columns = new String[]{"id", "name", "date", "time", "Rs", "remark", "imgName", "viewId", "incExId"};
        Cursor cursor = database.query("CreditDebit", columns, null, null, null, null, null);
        List<CrDrInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrInfo user = new CrDrInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                user.setIncExId(cursor.getString(cursor.getColumnIndex("incExId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Groups CreditDebit by remark, so each distinct remark appears once with its other fields
     * taken from one row of its group. The distinct flag is not set here, unlike the grouped
     * CashCalc reads.
     */
    public List<CrDrInfo> fetchCrDrUniqRemark() {
        String[] columns = new String[]{"id", "name", "date", "time", "Rs", "remark", "imgName", "viewId", "incExId"};
        Cursor cursor = database.query("CreditDebit", columns, null, null, "remark", null, null);
        List<CrDrInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrInfo user = new CrDrInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                user.setIncExId(cursor.getString(cursor.getColumnIndex("incExId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the CreditDebit rows whose viewId equals the argument exactly.
     */
    public List<CrDrInfo> fetchCrDrFromViewId(String viewId) {
        String[] columns = new String[]{"id", "name", "date", "time", "Rs", "remark", "imgName", "viewId", "incExId"};
        Cursor cursor = database.query("CreditDebit", columns, "viewId=?", new String[]{viewId}, null, null, null);
        List<CrDrInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrInfo user = new CrDrInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                user.setIncExId(cursor.getString(cursor.getColumnIndex("incExId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the CreditDebit rows whose incExId equals the argument exactly.
     */
    public List<CrDrInfo> fetchCrDrFromINCEXId(String incExId) {
        String[] columns = new String[]{"id", "name", "date", "time", "Rs", "remark", "imgName", "viewId", "incExId"};
        Cursor cursor = database.query("CreditDebit", columns, "incExId=?", new String[]{incExId}, null, null, null);
        List<CrDrInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrInfo user = new CrDrInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                user.setIncExId(cursor.getString(cursor.getColumnIndex("incExId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns every CreditDebit row for one ledger name by exact match. getTotalRs,
     * getLastDateTime, the credit and debit totals, deleteCrDr and fetchCrDrName all build on it,
     * so they share its matching rule.
     */
    public List<CrDrInfo> fetchCrDrFromName(String Name) {
        String[] columns = new String[]{"id", "name", "date", "time", "Rs", "remark", "imgName", "viewId", "incExId"};
        Cursor cursor = database.query("CreditDebit", columns, "name=?", new String[]{Name}, null, null, null);
        List<CrDrInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrInfo user = new CrDrInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                user.setIncExId(cursor.getString(cursor.getColumnIndex("incExId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Looks up CreditDebit rows by id. The id is lower-cased before binding, which leaves a
     * digit-only id unchanged.
     */
    public List<CrDrInfo> fetchCrDrFromId(String _id) {
        String[] columns = new String[]{"id", "name", "date", "time", "Rs", "remark", "imgName", "viewId", "incExId"};
        Cursor cursor = database.query("CreditDebit", columns, "id=?", new String[]{_id.toLowerCase()}, null, null, null);
        List<CrDrInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrInfo user = new CrDrInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                user.setIncExId(cursor.getString(cursor.getColumnIndex("incExId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Overwrites every column of the CreditDebit row with id _id and returns the number of rows
     * changed.
     */
    public int updateCrDr(long _id, CrDrInfo crDrInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", crDrInfo.getName());
        contentValues.put("date", crDrInfo.getDate());
        contentValues.put("time", crDrInfo.getTime());
        contentValues.put("Rs", crDrInfo.getRs());
        contentValues.put("remark", crDrInfo.getRemark());
        contentValues.put("imgName", crDrInfo.getImgName());
        contentValues.put("viewId", crDrInfo.getViewId());
        contentValues.put("incExId", crDrInfo.getIncExId());
        int i = database.update("CreditDebit", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Renames every CreditDebit row from oldName to newName and returns how many rows changed. The
     * success toast is shown whatever that count is, including 0.
     */
    public int updateCrDrNameValue(String oldName, String newName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", newName);
        int i = database.update("CreditDebit", contentValues, "name = ?", new String[]{oldName});
        // With an activity the message uses the app's custom toast layout, centred vertically.
        // Otherwise a plain short toast is shown through context.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast,activity.findViewById(R.id.toast_layout_root));
            TextView text = layout.findViewById(R.id.text);
            text.setText("Name Edited Successfully...");
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } else {
            Toast.makeText(context, "Name Edited Successfully...", Toast.LENGTH_SHORT).show();
        }
        return i;
    }

    /**
     * Deletes all CreditDebit rows for a name, then unwinds their links into IncomeExpence. The
     * rows are fetched before the delete because their ids are needed afterwards to find the
     * linked entries.
     */
    public void deleteCrDr(String Name) {
        List<CrDrInfo> userList = fetchCrDrFromName(Name);
        database.delete("CreditDebit", "name=?", new String[]{Name});
        for (int i = 0; i < userList.size(); i++) {
            // For each removed entry, only the first IncomeExpence row with a matching crDrId is
            // deleted; any further matches stay.
            List<IncExInfo> incExList = fetchIncExInfoFromCRDRId(userList.get(i).getId());
            if (incExList.size() > 0) {
                // deleteIncExInfo also removes the day row when this was its last entry. The total
                // update below then matches no row and changes nothing.
                deleteIncExInfo(incExList.get(0).getId(), incExList.get(0).getDateId());
                // The sign of the deleted amount decides which total is recomputed. For example,
                // Rs -300 on dateId 4 refreshes ExpenceRs of day 4 from the remaining negative
                // entries, while Rs 500 would refresh IncomeRs. Rs must parse as a long; otherwise
                // NumberFormatException ends the loop and later entries are left unprocessed.
                if (Long.parseLong(incExList.get(0).getRs()) < 0) {
                    updateIncExDateExRs(incExList.get(0).getDateId());
                } else {
                    updateIncExDateIncRs(incExList.get(0).getDateId());
                }
            }
        }
    }

    /**
     * Same cascade as deleteCrDr, but for the single CreditDebit row with this id. The id is bound
     * in the lookup and quoted in the delete clause.
     */
    public void deleteCrDrFromId(String _Id) {
        List<CrDrInfo> userList = fetchCrDrFromId(_Id);
        database.delete("CreditDebit", "id=\"" + _Id+"\"", null);
        for (int i = 0; i < userList.size(); i++) {
            List<IncExInfo> incExList = fetchIncExInfoFromCRDRId(userList.get(i).getId());
            if (incExList.size() > 0) {
                deleteIncExInfo(incExList.get(0).getId(), incExList.get(0).getDateId());
                if (Long.parseLong(incExList.get(0).getRs()) < 0) {
                    updateIncExDateExRs(incExList.get(0).getDateId());
                } else {
                    updateIncExDateIncRs(incExList.get(0).getDateId());
                }
            }
        }
    }

    /**
     * Seeds CreditDebitName with one row per distinct name already in CreditDebit, each with an
     * empty phone number and the current moment as its date. It also makes the given handle this
     * manager's database for all later calls; insertCrDrName needs this because it writes through
     * the field.
     */
    public void insertOldDataInCrDrNameInfo(SQLiteDatabase crdrData) {
        database=crdrData;
        // Reads from the handle passed in. Inserts go through the field, which now points at the
        // same handle.
        Cursor cursor = crdrData.rawQuery("SELECT DISTINCT(name) FROM CreditDebit",null);
        List<CrDrNameInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrNameInfo user = new CrDrNameInfo();
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setPhno("");
                // The formatters use the device's default locale and time zone. Together they give
                // the dd/MM/yyyy hh:mm a shape: 10 + 1 + 8 = 19 characters with a two-character
                // AM/PM marker, the same length the parsers of CreditDebit dates check for.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat tf = new SimpleDateFormat("hh:mm a");
                // Date and time of day are packed together into the single date field.
                user.setDate(df.format(Calendar.getInstance().getTime())+" "+tf.format(Calendar.getInstance().getTime()));
                // Each name is inserted as soon as it is read; userList only feeds the logged
                // count.
                insertCrDrName(user);
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
    }

    /**
     * Adds one CreditDebitName row (name, phno, date, time) through the shared database field and
     * returns its row id, or -1 on failure. The name is stored as given, without the trimming that
     * updateCrDrName applies.
     */
    public long insertCrDrName(CrDrNameInfo cashInfo) {
        long row=0;
        ContentValues contentValue = new ContentValues();
        contentValue.put("name", cashInfo.getName());
        contentValue.put("phno", cashInfo.getPhno());
        contentValue.put("date", cashInfo.getDate());
        contentValue.put("time", cashInfo.getTime());
        row = database.insert("CreditDebitName", null, contentValue);
        Log.d("dbManaget","insert data");
        return row;
    }

    /**
     * Returns all CreditDebitName rows split into two groups, each group keeping table order.
     * Deciding the group runs one fetchCrDrFromName query per name, so the cost grows with the
     * number of names times their entries.
     */
    public List<CrDrNameInfo> fetchCrDrName() {
        String[] columns = new String[]{"id", "name", "phno", "date", "time"};
        Cursor cursor = database.query("CreditDebitName", columns, null, null, null, null, null);
        List<CrDrNameInfo> userList = new ArrayList<>();
        // todayList collects names with an entry dated today and otherList the rest; otherList is
        // returned after todayList has been appended to it.
        List<CrDrNameInfo> todayList = new ArrayList<>();
        List<CrDrNameInfo> otherList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrNameInfo user = new CrDrNameInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setPhno(cursor.getString(cursor.getColumnIndex("phno")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        // Names with an entry dated today go to the end of the returned list
        for(int i=0;i<userList.size();i++){
            List<CrDrInfo> entryList = new ArrayList<>();
            entryList.addAll(fetchCrDrFromName(userList.get(i).getName()));
            boolean today=false;
            for(int j=0;j<entryList.size();j++){
                // Dates are expected in the 19-character dd/MM/yyyy hh:mm a shape the app writes;
                // surrounding spaces are trimmed first.
                String stringDate = entryList.get(j).getDate().trim();
                // now takes entryDay's exact instant, so the two differ only by what the parse
                // below changes. A date that fails any shape check leaves entryDay untouched, so
                // it compares equal to now and the name counts as today.
                Calendar entryDay = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(entryDay.getTimeInMillis());
                try {
                    if (stringDate.length()==19) {
                        // Shape check: DD/MM/YYYY hh:mm AM splits on the slash into DD, MM and
                        // YYYY hh:mm AM. The last part splits on spaces into YYYY, hh:mm and AM,
                        // and the time splits on the colon into hh and mm. Every count must match
                        // before any field is set.
                        String[] dateParts = stringDate.split("/");
                        if (dateParts.length == 3) {
                            String year = dateParts[2];
                            String[] yearParts = year.split(" ");
                            if (yearParts.length == 3) {
                                String time = yearParts[1];
                                String[] timeParts = time.split(":");
                                if (timeParts.length == 2) {
                                    // Only day, month and year are replaced and the time of day
                                    // stays that of now, so equal milliseconds means the
                                    // entry falls on today's date.
                                    entryDay.set(Calendar.DATE, Integer.valueOf(dateParts[0]));
                                    // Calendar months start at 0, so a stored month of 01 becomes
                                    // 0.
                                    entryDay.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) - 1);
                                    entryDay.set(Calendar.YEAR, Integer.valueOf(yearParts[0]));
                                }
                            }
                        }
                    }
                }catch(Exception e){

                }
                if(entryDay.getTimeInMillis()==now.getTimeInMillis()){

                    today=true;
                    // One entry dated today is enough; the remaining entries of this name are not
                    // checked.
                    break;
                }else {
                    today=false;
                }
            }
            if(today){
                todayList.add(userList.get(i));
            }else {
                otherList.add(userList.get(i));
            }
        }
        // Names with an entry dated today are appended after the others, keeping their table
        // order.
        for(int k=0;k<todayList.size();k++){
            otherList.add(todayList.get(k));

        }
        return otherList;
    }

    /**
     * Returns the CreditDebitName rows whose name matches exactly; an empty list means the name is
     * not stored in that exact form.
     */
    public List<CrDrNameInfo> fetchCrDrNameFromName(String Name) {
        String[] columns = new String[]{"id", "name", "phno", "date", "time"};
        Cursor cursor = database.query("CreditDebitName", columns, "name=?", new String[]{Name}, null, null, null);
        List<CrDrNameInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CrDrNameInfo user = new CrDrNameInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setPhno(cursor.getString(cursor.getColumnIndex("phno")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                userList.add(user);

            } while (cursor.moveToNext());
            Log.d("dbManager", "" + userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Rewrites the CreditDebitName row with id _id, then renames OldName in CreditDebit and
     * Reminder. Only the CreditDebitName change is counted in the result, and the CreditDebit
     * rename also shows its success toast.
     */
    public int updateCrDrName(long _id, CrDrNameInfo crDrNameInfo,String OldName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", crDrNameInfo.getName().trim());
        contentValues.put("phno", crDrNameInfo.getPhno());
        contentValues.put("date", crDrNameInfo.getDate());
        contentValues.put("time", crDrNameInfo.getTime());
        int i = database.update("CreditDebitName", contentValues, "id = " + _id, null);
        // CreditDebitName receives the trimmed name, while CreditDebit receives
        // getName() as passed. They agree only when the name has no surrounding spaces.
        updateCrDrNameValue(OldName,crDrNameInfo.getName());
        updateReminderNameValue(OldName,crDrNameInfo.getName());
        return i;
    }

    /**
     * Rewrites name, phone, date and time of the CreditDebitName row whose id comes from the
     * object itself, without touching CreditDebit or Reminder. A name changed through this method
     * leaves the ledger rows under the old name.
     */
    public int updateCrDrNameTime(CrDrNameInfo crDrNameInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", crDrNameInfo.getName().trim());
        contentValues.put("phno", crDrNameInfo.getPhno());
        contentValues.put("date", crDrNameInfo.getDate());
        contentValues.put("time", crDrNameInfo.getTime());
        int i = database.update("CreditDebitName", contentValues, "id = " + crDrNameInfo.getId(), null);
        return i;
    }

    /**
     * Deletes a ledger name with everything tied to it: the CreditDebitName row, then its
     * CreditDebit entries together with their first linked IncomeExpence rows and recomputed day
     * totals, then its reminders. The name must match the CreditDebit rows exactly, while
     * reminders are matched after lower-casing and trimming.
     */
    public void deleteCrDrName(String Name) {
        database.delete("CreditDebitName", "name=?", new String[]{Name});
        deleteCrDr(Name);
        deleteReminder(Name);
    }

    /**
     * Net balance of a name: every signed Rs is added, so entries 500, -200 and 300 give 600. Each
     * Rs is parsed with Integer.parseInt, so a value that is not numeric or is outside the int
     * range throws NumberFormatException; the sum itself is kept in a long. No entries gives 0.
     */
    public long getTotalRs(String Name){
        long rs=0;
        List<CrDrInfo> entries = fetchCrDrFromName(Name);
        for(CrDrInfo entry:entries){
            rs=rs+Integer.parseInt(entry.getRs());
        }
        return rs;
    }

    /**
     * Returns the latest date and time among a name's CreditDebit entries, as epoch milliseconds.
     * With no entries the loop never runs and the result is the current time. An entry whose date
     * fails the shape checks keeps the moment its Calendar was created, which is about now, so it
     * can win as the latest.
     */
    public long getLastDateTime(String Name) {
        Calendar latest = Calendar.getInstance();
        boolean first=false;
        List<CrDrInfo> userList = fetchCrDrFromName(Name);
        for(int j=0;j<userList.size();j++){
            // Seconds and milliseconds are not set below, so they keep the values of the instant
            // this Calendar was made; two entries in the same minute can still differ slightly.
            Calendar entryTime = Calendar.getInstance();
            String stringDate = userList.get(j).getDate().trim();
            try {
                if (stringDate.length()==19) {
                    String[] dateParts = stringDate.split("/");
                    if (dateParts.length == 3) {
                        String year = dateParts[2];
                        String[] yearParts = year.split(" ");
                        if (yearParts.length == 3) {
                            String time = yearParts[1];
                            String[] timeParts = time.split(":");
                            if (timeParts.length == 2) {
                                Log.d("aaaaaaa",""+Integer.valueOf(dateParts[0]));
                                entryTime.set(Calendar.DATE, Integer.valueOf(dateParts[0]));
                                entryTime.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) -1);
                                entryTime.set(Calendar.YEAR, Integer.valueOf(yearParts[0]));
                                // Calendar.HOUR is the 12-hour field, 0 to 11, read together with
                                // AM_PM; a text hour of 12 falls outside that range and is reset
                                // below.
                                entryTime.set(Calendar.HOUR, Integer.valueOf(timeParts[0]));
                                entryTime.set(Calendar.MINUTE, Integer.valueOf(timeParts[1]));
                                if(yearParts[2].toLowerCase().equals("pm")){
                                    // 12 PM is noon, so the hour becomes 0.
                                    if(Integer.valueOf(timeParts[0])==12) {
                                        entryTime.set(Calendar.HOUR,0);
                                    }
                                    entryTime.set(Calendar.AM_PM, Calendar.PM);
                                }else {
                                    // 12 AM is midnight: hour 0 with AM, so 12:30 AM becomes
                                    // 00:30, while 12:30 PM becomes 12:30.
                                    if(Integer.valueOf(timeParts[0])==12) {
                                        entryTime.set(Calendar.HOUR,0);
                                    }
                                    entryTime.set(Calendar.AM_PM, Calendar.AM);
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){

            }
            // The first entry's Calendar becomes latest itself. Later entries only copy their
            // milliseconds into it when they are later, so it is the first entry's object that
            // gets moved forward.
            if(!first){
                latest=entryTime;
                first=true;
            }else {
                if (latest.getTimeInMillis() < entryTime.getTimeInMillis()) {
                    latest.setTimeInMillis(entryTime.getTimeInMillis());
                }
            }
        }
        return latest.getTimeInMillis();
    }

    /**
     * Sum of positive amounts only: entries 500, -200 and 300 give 800. Each Rs goes through
     * Integer.parseInt, so non-numeric text throws.
     */
    public long getTotalCreditRs(String Name){
        long rs=0;
        List<CrDrInfo> entries = fetchCrDrFromName(Name);
        for(CrDrInfo entry:entries){
            if(Integer.parseInt(entry.getRs())>0) {
                rs = rs + Integer.parseInt(entry.getRs());
            }
        }
        return rs;
    }

    /**
     * Sum of negative amounts only, returned as a negative number: entries 500, -200 and -50 give
     * -250. With no debits the result is 0.
     */
    public long getTotalDebitRs(String Name){
        long rs=0;
        List<CrDrInfo> entries = fetchCrDrFromName(Name);
        for(CrDrInfo entry:entries){
            if(Integer.parseInt(entry.getRs())<0) {
                rs = rs + Integer.parseInt(entry.getRs());
            }
        }
        return rs;
    }

    /**
     * Stores a reminder with its name lower-cased and trimmed, so " Shop A " becomes "shop a". The
     * insert result is dropped, so a failed insert is not reported to the caller.
     */
    public void insertReminder(ReminderInfo cashInfo) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("name", cashInfo.getName().toLowerCase().trim());
        contentValue.put("date", cashInfo.getDate());
        contentValue.put("time", cashInfo.getTime());
        contentValue.put("remark", cashInfo.getRemark());
        database.insert("Reminder", null, contentValue);
        Log.d("dbManaget","insert data");
    }

    /**
     * Returns every Reminder row in table order; names come back in the lower-cased form they were
     * stored in.
     */
    public List<ReminderInfo> fetchReminder() {
        String[] columns = new String[]{"id", "name", "date", "time", "remark"};
        Cursor cursor = database.query("Reminder", columns, null, null, null, null, null);
        List<ReminderInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ReminderInfo user = new ReminderInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager", "" + userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Lower-cases the argument to match the stored form but does not trim it, so a name with
     * surrounding spaces finds no rows.
     */
    public List<ReminderInfo> fetchReminderFromName(String Name) {
        String[] columns = new String[]{"id", "name", "date", "time", "remark"};
        Cursor cursor = database.query("Reminder", columns, "name=?", new String[]{Name.toLowerCase()}, null, null, null);
        List<ReminderInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ReminderInfo user = new ReminderInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager", "" + userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Looks up reminders by id; the list is empty when no row has that id.
     */
    public List<ReminderInfo> fetchReminderFromId(String ID) {
        String[] columns = new String[]{"id", "name", "date", "time", "remark"};
        Cursor cursor = database.query("Reminder", columns, "id=?", new String[]{ID}, null, null, null);
        List<ReminderInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ReminderInfo user = new ReminderInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager", "" + userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Replaces name, date, time and remark of the Reminder row with id _id, normalising the name
     * as insertReminder does; returns the number of rows changed.
     */
    public int updateReminder(long _id, ReminderInfo reminderInfo,String OldName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", reminderInfo.getName().trim().toLowerCase());
        contentValues.put("date", reminderInfo.getDate());
        contentValues.put("time", reminderInfo.getTime());
        contentValues.put("remark", reminderInfo.getRemark());
        int i = database.update("Reminder", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Name is matched lower-cased and trimmed, as insertReminder stores it.
     */
    public void deleteReminder(String Name) {
        database.delete("Reminder", "name=?", new String[]{Name.toLowerCase().trim()});
    }

    /**
     * Both names are lower-cased and trimmed, as insertReminder stores them.
     */
    public int updateReminderNameValue(String oldName, String newName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", newName.toLowerCase().trim());
        int i = database.update("Reminder", contentValues, "name = ?", new String[]{oldName.toLowerCase().trim()});
        return i;
    }

    /**
     * mode == 1 marks a user-started export: it then shows the export dialog or requests storage
     * permission, and reports failure by toast. Other values copy silently, except for the
     * missing-database toast.
     */
    public boolean exportDb(int mode) {
        // Without mounted external storage the export returns false with no message, in every
        // mode.
        if(SdIsPresent()) {
            // The source is the app's private database file of that name, as resolved by
            // Context.getDatabasePath.
            File CashCalDb = new File(context.getDatabasePath("CASH_CALCULATOR_INFO.DB").getPath());
            if (CashCalDb.exists()) {
                // The backup goes into DATABASE_DIRECTORY under the same file name as the source,
                // so IMPORT_FILE points at exactly the file an export writes.
                File exportDir = DATABASE_DIRECTORY;
                File file = new File(exportDir, "CASH_CALCULATOR_INFO.DB");
                // Creates the backup folder and any missing parent folders on the first export.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                try {
                    if(mode==1 && !MainActivity.hasPermissions(context,PERMISSIONS)) {
                        // Requires context to be an Activity whenever mode is 1 and the
                        // permission is missing. Nothing is written until it is granted.
                        ActivityCompat.requestPermissions((Activity) context,
                                PERMISSIONS, 1);
                        return false;
                    }
                    // createNewFile does nothing when the file already exists; copyFile then
                    // truncates and overwrites it, so each export replaces the previous backup.
                    file.createNewFile();
                    copyFile(CashCalDb, file);
                    // The confirmation dialog appears only for a user-started export, and only
                    // after the copy has finished.
                    if(mode==1) {
                        dilog_Export dilog_export = new dilog_Export(context);
                        dilog_export.show();
                    }
                    return true;
                } catch (IOException e) {
                    // Failures are printed in every mode but reported to the user only when mode
                    // is 1.
                    if(mode==1) {
                        Toast.makeText(context, "Export Failed", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                    return false;
                }
            } else {
                // This toast is shown in every mode, silent exports included.
                Toast.makeText(context, "DB Not Exist", Toast.LENGTH_SHORT).show();
                return false;
            }

        }else {
            return false;
        }
    }

    /**
     * Closes this manager's connection, overwrites the app's database file with the backup at
     * IMPORT_FILE and opens it again, then adds any tables and columns the fetch and insert
     * methods expect. Returns false when storage is not mounted, the backup is missing, or the
     * copy throws.
     */
    public boolean restoreDb() {
        if(SdIsPresent()) {
            // The target is the app's own database file, which is overwritten in place.
            File CashCalDb = new File(context.getDatabasePath("CASH_CALCULATOR_INFO.DB").getPath());

            // The backup must sit at IMPORT_FILE, the fixed path an export writes to.
            if (IMPORT_FILE.exists()) {
                try {
                    {
                        // The connection is closed before the copy so the helper is not holding
                        // the file while its bytes are replaced; open() afterwards reads the
                        // restored contents.
                        close();
                        // Creates the file if it is absent; copyFile truncates it either way.
                        CashCalDb.createNewFile();
                        copyFile(IMPORT_FILE, CashCalDb);
                        // Reopening builds a new helper whose handle replaces the database field;
                        // every upgrade step below runs on that handle.
                        open();
                        if(activity!=null) {
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast, activity.findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Backup Successfully Imported");
                            Toast toast = new Toast(context);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }else {
                            Toast.makeText(context, "Backup Successfully Imported", Toast.LENGTH_SHORT).show();
                        }

                        // A DBManager with no context or activity is enough for isTableExists,
                        // which only queries the handle passed to it.
                        DBManager dbManager=new DBManager(null,null);

                        // A backup without the income/expense tables gets them created empty, with
                        // the columns that the IncomeExpence and IncomeExpenceDate methods read
                        // and write.
                        if(! dbManager.isTableExists("IncomeExpenceDate",  database)){
                            String CREATE_TABLE=  "create table IncomeExpenceDate(id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT , day TEXT , IncomeRs TEXT , ExpenceRs TEXT  );";
                            database.execSQL(CREATE_TABLE);
                        }

                        // IncomeExpence is created here, before its viewId column is checked
                        // below, because isFieldExist needs the table to exist.
                        if(! dbManager.isTableExists("IncomeExpence",  database)){
                            String CREATE_TABLE=  "create table IncomeExpence(id INTEGER PRIMARY KEY AUTOINCREMENT, dateId TEXT , time TEXT , Rs TEXT , remark TEXT , imgName TEXT,  crDrId TEXT,  viewId TEXT  );";
                            database.execSQL(CREATE_TABLE);
                        }

                        // Each missing column is added with ALTER TABLE, and existing rows hold
                        // null in it until written. isFieldExist also reassigns this.database,
                        // here to the same handle.
                        if (! isFieldExist( database,"CashCalc", "time")){
                            String INSERTTABLE = "ALTER TABLE CashCalc ADD COLUMN time TEXT";
                            database.execSQL(INSERTTABLE);
                        }

                        if (! isFieldExist( database,"CashCalc", "payerName")){
                            String INSERTTABLE = "ALTER TABLE CashCalc ADD COLUMN payerName TEXT";
                            database.execSQL(INSERTTABLE);
                        }

                        // phoneNo and accountNo are added with INTEGER type, so later values that
                        // look like numbers are stored numerically; the fetch methods still read
                        // them back as text.
                        if (!isFieldExist( database,"CashCalc", "phoneNo")){
                            String INSERTTABLE = "ALTER TABLE CashCalc ADD COLUMN phoneNo INTEGER";
                            database.execSQL(INSERTTABLE);
                        }

                        if (! isFieldExist( database,"CashCalc", "accountNo")){
                            String INSERTTABLE = "ALTER TABLE CashCalc ADD COLUMN accountNo INTEGER";
                            database.execSQL(INSERTTABLE);
                        }

                        if (! isFieldExist( database,"IncomeExpence", "viewId")){
                            String INSERTTABLE = "ALTER TABLE IncomeExpence ADD COLUMN viewId TEXT";
                            database.execSQL(INSERTTABLE);
                        }
                        if (! isFieldExist( database,"CreditDebit", "viewId")){
                            String INSERTTABLE = "ALTER TABLE CreditDebit ADD COLUMN viewId TEXT";
                            database.execSQL(INSERTTABLE);
                        }
                        if (! isFieldExist( database,"CreditDebit", "incExId")){
                            String INSERTTABLE = "ALTER TABLE CreditDebit ADD COLUMN incExId TEXT";
                            database.execSQL(INSERTTABLE);
                        }

                        if (! isFieldExist( database,"CreditDebitName", "date")){
                            String INSERTTABLE = "ALTER TABLE CreditDebitName ADD COLUMN date TEXT";
                            database.execSQL(INSERTTABLE);
                        }
                        if (! isFieldExist( database,"CreditDebitName", "time")){
                            String INSERTTABLE = "ALTER TABLE CreditDebitName ADD COLUMN time TEXT";
                            database.execSQL(INSERTTABLE);
                        }

                        // true means the file was copied and every listed table and column is now
                        // present.
                        return true;
                    }
                } catch (IOException e) {
                    // close() has already run, so the database is reopened before reporting,
                    // leaving the manager usable with whatever the file now holds.
                    open();
                    Toast.makeText(context, "Import Failed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return false;
                }
            } else {
                Log.d(TAG, "File Does Not Exist !");
                // The dialog is built on activity rather than context. It is cancelable, so the
                // back key dismisses it as well as OK.
                new AlertDialog.Builder(activity)
                        .setMessage("Backup file not available in your internal Storage.\n\nOR\n\nFile name should be only CASH_CALCULATOR INFO.DB\n\nCheck your Gmail Draft, and follow the steps mentioned there.")
                        .setCancelable(true)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK calls Globle.vibe.vibrate(30) only when
                                        // Globle.vibrstion is 1; the positive button closes the
                                        // dialog either way.
                                        if (Globle.vibrstion==1) {
                                            Globle.vibe.vibrate(30);
                                        }
                                    }
                                })
                        .show();
                return false;
            }
        }else {
            return false;
        }
    }

    public void cloudBackup(){
    }

    /**
     * The destination is truncated when it is opened. Errors during the transfer are printed and
     * rethrown, so callers see IOException from opening, copying or closing the files.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try{
            // Copies from position 0 for the source's full size in a single transferTo call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }catch (Exception e){e.printStackTrace(); throw e;}finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Resolved once, when the class loads, from the external storage root; export writes into it
     * and restore reads from it.
     */
    public static final File DATABASE_DIRECTORY = new
            File(Environment.getExternalStorageDirectory(), "My Cash Counter/Backup");
    /**
     * The file restoreDb checks for and copies from; a backup placed by hand must sit here under
     * this exact name.
     */
    public static final File IMPORT_FILE = new
            File(DATABASE_DIRECTORY, "CASH_CALCULATOR_INFO.DB");

    /**
     * True only in the MEDIA_MOUNTED state; read-only or removed storage gives false, which makes
     * export and restore stop without a message.
     */
    public static boolean SdIsPresent() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Adds one day row to IncomeExpenceDate with its income and expense totals as text; returns
     * the new row id, or -1 on failure.
     */
    public long insertIncExDate(IncExDate cashInfo) {
        long row=0;
        ContentValues contentValue = new ContentValues();
        contentValue.put("date", cashInfo.getDate());
        contentValue.put("day", cashInfo.getDay());
        contentValue.put("IncomeRs", cashInfo.getIncomeRs());
        contentValue.put("ExpenceRs", cashInfo.getExpenceRs());
        row = database.insert("IncomeExpenceDate", null, contentValue);
        Log.d("dbManaget","insert data");
        return row;
    }

    /**
     * Returns all day rows in table order, every field as text.
     */
    public List<IncExDate> fetchIncExDate() {
        String[] columns = new String[]{"id", "date", "day", "IncomeRs", "ExpenceRs"};
        Cursor cursor = database.query("IncomeExpenceDate", columns, null, null, null, null, null);
        List<IncExDate> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExDate user = new IncExDate();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setDay(cursor.getString(cursor.getColumnIndex("day")));
                user.setIncomeRs(cursor.getString(cursor.getColumnIndex("IncomeRs")));
                user.setExpenceRs(cursor.getString(cursor.getColumnIndex("ExpenceRs")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the first IncomeExpenceDate row whose date text matches, or null when none does. The
     * argument is lower-cased before matching, which changes only letters.
     */
    public IncExDate fetchIncExDateFromDate(String Date) {
        String[] columns = new String[]{"id", "date", "day", "IncomeRs", "ExpenceRs"};
        Cursor cursor = database.query("IncomeExpenceDate", columns, "date=?", new String[]{Date.toLowerCase()}, null, null, null);
        List<IncExDate> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExDate user = new IncExDate();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setDay(cursor.getString(cursor.getColumnIndex("day")));
                user.setIncomeRs(cursor.getString(cursor.getColumnIndex("IncomeRs")));
                user.setExpenceRs(cursor.getString(cursor.getColumnIndex("ExpenceRs")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        if(userList.size()>0) {
            return userList.get(0);
        }else {
            return null;
        }
    }

    /**
     * Returns the day row with this id, or null when none exists, so callers must check for null.
     */
    public IncExDate fetchIncExDateFromId(String Id) {
        String[] columns = new String[]{"id", "date", "day", "IncomeRs", "ExpenceRs"};
        Cursor cursor = database.query("IncomeExpenceDate", columns, "id=?", new String[]{Id.toLowerCase()}, null, null, null);
        List<IncExDate> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExDate user = new IncExDate();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDate(cursor.getString(cursor.getColumnIndex("date")));
                user.setDay(cursor.getString(cursor.getColumnIndex("day")));
                user.setIncomeRs(cursor.getString(cursor.getColumnIndex("IncomeRs")));
                user.setExpenceRs(cursor.getString(cursor.getColumnIndex("ExpenceRs")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        if(userList.size()>0) {
            return userList.get(0);
        }else {
            return null;
        }
    }

    /**
     * Overwrites all four columns of the day row. _id is written into the clause as given, so it
     * must be the plain numeric id text. Returns the number of rows changed.
     */
    public int updateIncExDate(String _id, IncExDate crDrInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", crDrInfo.getDate());
        contentValues.put("day", crDrInfo.getDay());
        contentValues.put("IncomeRs", crDrInfo.getIncomeRs());
        contentValues.put("ExpenceRs", crDrInfo.getExpenceRs());
        int i = database.update("IncomeExpenceDate", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Recomputes IncomeRs for one day from its entries rather than adjusting it: entries 500, -200
     * and 300 store 800. Returns 0 when the day row no longer exists.
     */
    public int updateIncExDateIncRs(String _id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("IncomeRs", fetchIncExInfoIncomeRsFromDateId(""+_id));
        int i = database.update("IncomeExpenceDate", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Recomputes ExpenceRs the same way from the negative entries, stored as a negative figure:
     * entries 500, -200 and -50 store -250.
     */
    public int updateIncExDateExRs(String _id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ExpenceRs", fetchIncExInfoExpenceRsFromDateId(""+_id));
        int i = database.update("IncomeExpenceDate", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Removes the day row, then every IncomeExpence entry that points at it by dateId.
     */
    public void deleteIncExDate(IncExDate cashInfo) {
        database.delete("IncomeExpenceDate", "id=\"" + cashInfo.getId()+"\"", null);
        deleteIncExInfoFromDateId(cashInfo.getId());
    }

    /**
     * Clears only the day rows; IncomeExpence entries keep their dateId values with no matching
     * day left.
     */
    public void deleteAllIncExDate() {
        database.delete("IncomeExpenceDate",  null, null);
    }

    /**
     * Removes only the day row and leaves its entries; deleteIncExInfo calls it once no entries
     * remain.
     */
    public void deleteIncExDateFrimId(String Id) {
        database.delete("IncomeExpenceDate", "id=\"" + Id+"\"", null);
    }

    /**
     * Adds one entry under a day. dateId holds an IncomeExpenceDate id, and crDrId holds the
     * CreditDebit id that deleteCrDr and deleteCrDrFromId search for. Rs is signed like the ledger
     * amounts. Returns the row id, or -1 on failure.
     */
    public long insertIncExInfo(IncExInfo cashInfo) {
        long row=0;
        ContentValues contentValue = new ContentValues();
        contentValue.put("dateId", cashInfo.getDateId());
        contentValue.put("time", cashInfo.getTime());
        contentValue.put("Rs", cashInfo.getRs());
        contentValue.put("remark", cashInfo.getRemark());
        contentValue.put("imgName", cashInfo.getImgName());
        contentValue.put("crDrId", cashInfo.getCrDrId());
        contentValue.put("viewId", cashInfo.getViewId());
        row = database.insert("IncomeExpence", null, contentValue);
        Log.d("dbManaget","insert data");
        return row;
    }

    /**
     * Returns all IncomeExpence entries in table order.
     */
    public List<IncExInfo> fetchIncExInfo() {
        String[] columns = new String[]{"id", "dateId", "time", "Rs", "remark", "imgName", "crDrId", "viewId"};
        Cursor cursor = database.query("IncomeExpence", columns, null, null, null, null, null);
        List<IncExInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExInfo user = new IncExInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDateId(cursor.getString(cursor.getColumnIndex("dateId")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setCrDrId(cursor.getString(cursor.getColumnIndex("crDrId")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns one entry per distinct remark, with the other fields from one row of each group
     * chosen by SQLite.
     */
    public List<IncExInfo> fetchIncExInfoUniqRemark() {
        String[] columns = new String[]{"id", "dateId", "time", "Rs", "remark", "imgName", "crDrId", "viewId"};
        Cursor cursor = database.query("IncomeExpence", columns, null, null, "remark", null, null);
        List<IncExInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExInfo user = new IncExInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDateId(cursor.getString(cursor.getColumnIndex("dateId")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setCrDrId(cursor.getString(cursor.getColumnIndex("crDrId")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the entries of one day by dateId; the argument is lower-cased first, which leaves a
     * digit-only id unchanged.
     */
    public List<IncExInfo> fetchIncExInfoFromDateId(String dateId) {
        String[] columns = new String[]{"id", "dateId", "time", "Rs", "remark", "imgName", "crDrId", "viewId"};
        Cursor cursor = database.query("IncomeExpence", columns, "dateId=?", new String[]{dateId.toLowerCase()}, null, null, null);
        List<IncExInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExInfo user = new IncExInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDateId(cursor.getString(cursor.getColumnIndex("dateId")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setCrDrId(cursor.getString(cursor.getColumnIndex("crDrId")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the entries linked to one CreditDebit row by crDrId; deleteCrDr and deleteCrDrFromId
     * act only on the first of them.
     */
    public List<IncExInfo> fetchIncExInfoFromCRDRId(String crdrId) {
        String[] columns = new String[]{"id", "dateId", "time", "Rs", "remark", "imgName", "crDrId", "viewId"};
        Cursor cursor = database.query("IncomeExpence", columns, "crDrId=?", new String[]{crdrId.toLowerCase()}, null, null, null);
        List<IncExInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExInfo user = new IncExInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDateId(cursor.getString(cursor.getColumnIndex("dateId")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setCrDrId(cursor.getString(cursor.getColumnIndex("crDrId")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Returns the entries whose viewId equals the lower-cased argument.
     */
    public List<IncExInfo> fetchIncExInfoFromVIEWId(String viewId) {
        String[] columns = new String[]{"id", "dateId", "time", "Rs", "remark", "imgName", "crDrId", "viewId"};
        Cursor cursor = database.query("IncomeExpence", columns, "viewId=?", new String[]{viewId.toLowerCase()}, null, null, null);
        List<IncExInfo> userList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IncExInfo user = new IncExInfo();
                user.setId(cursor.getString(cursor.getColumnIndex("id")));
                user.setDateId(cursor.getString(cursor.getColumnIndex("dateId")));
                user.setTime(cursor.getString(cursor.getColumnIndex("time")));
                user.setRs(cursor.getString(cursor.getColumnIndex("Rs")));
                user.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                user.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                user.setCrDrId(cursor.getString(cursor.getColumnIndex("crDrId")));
                user.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
                userList.add(user);
            } while (cursor.moveToNext());
            Log.d("dbManager",""+userList.size());
        }
        cursor.close();
        return userList;
    }

    /**
     * Adds up the positive Rs of a day's entries and returns the total as decimal text, "0" when
     * there are none. Each Rs must parse as a long.
     */
    public String fetchIncExInfoIncomeRsFromDateId(String dateId) {
        String[] columns = new String[]{"Rs"};
        Cursor cursor = database.query("IncomeExpence", columns, "dateId=?", new String[]{dateId.toLowerCase()}, null, null, null);
        long total=0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                long Rs=Long.parseLong(cursor.getString(cursor.getColumnIndex("Rs")));
                if(Rs>0) {
                    total = total + Rs;
                }
            } while (cursor.moveToNext());
            Log.d("dbManager",""+total);
        }
        cursor.close();
        return ""+total;
    }

    /**
     * Same walk, keeping only negative Rs, so the text is either negative or "0".
     */
    public String fetchIncExInfoExpenceRsFromDateId(String dateId) {
        String[] columns = new String[]{"Rs"};
        Cursor cursor = database.query("IncomeExpence", columns, "dateId=?", new String[]{dateId.toLowerCase()}, null, null, null);
        long total=0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                long Rs=Long.parseLong(cursor.getString(cursor.getColumnIndex("Rs")));
                if(Rs<0) {
                    total = total + Rs;
                }
            } while (cursor.moveToNext());
            Log.d("dbManager",""+total);
        }
        cursor.close();
        return ""+total;
    }

    /**
     * Overwrites every column of the entry with this id and returns the number of rows changed.
     */
    public int updateIncExInfo(long _id, IncExInfo crDrInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("dateId", crDrInfo.getDateId());
        contentValues.put("time", crDrInfo.getTime());
        contentValues.put("Rs", crDrInfo.getRs());
        contentValues.put("remark", crDrInfo.getRemark());
        contentValues.put("imgName", crDrInfo.getImgName());
        contentValues.put("crDrId", crDrInfo.getCrDrId());
        contentValues.put("viewId", crDrInfo.getViewId());
        int i = database.update("IncomeExpence", contentValues, "id = " + _id, null);
        return i;
    }

    /**
     * Overwrites every entry whose crDrId equals _id with the same values, crDrId included, so all
     * entries linked to that ledger row end up identical apart from their id.
     */
    public int updateIncExInfoFromCrDrId(long _id, IncExInfo crDrInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("dateId", crDrInfo.getDateId());
        contentValues.put("time", crDrInfo.getTime());
        contentValues.put("Rs", crDrInfo.getRs());
        contentValues.put("remark", crDrInfo.getRemark());
        contentValues.put("imgName", crDrInfo.getImgName());
        contentValues.put("crDrId", crDrInfo.getCrDrId());
        contentValues.put("viewId", crDrInfo.getViewId());
        int i = database.update("IncomeExpence", contentValues, "crDrId = " + _id, null);
        return i;
    }

    /**
     * Same as the crDrId form but selects entries by viewId; every match receives the same values.
     */
    public int updateIncExInfoFromVIEWId(long _id, IncExInfo crDrInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("dateId", crDrInfo.getDateId());
        contentValues.put("time", crDrInfo.getTime());
        contentValues.put("Rs", crDrInfo.getRs());
        contentValues.put("remark", crDrInfo.getRemark());
        contentValues.put("imgName", crDrInfo.getImgName());
        contentValues.put("crDrId", crDrInfo.getCrDrId());
        contentValues.put("viewId", crDrInfo.getViewId());
        int i = database.update("IncomeExpence", contentValues, "viewId = " + _id, null);
        return i;
    }

    /**
     * Deletes one entry, then deletes its day row if that day has no entries left. dateId must be
     * the day the entry belonged to, because it is not read from the deleted row.
     */
    public void deleteIncExInfo(String IncExId,String dateId) {
        database.delete("IncomeExpence", "id=\"" + IncExId+"\"", null);
        List<IncExInfo> incExinfo=fetchIncExInfoFromDateId(dateId);
        if(incExinfo==null || incExinfo.size() <= 0){
            deleteIncExDateFrimId(dateId);
        }
    }

    /**
     * Empties IncomeExpence; day rows and their stored totals stay as they were.
     */
    public void deleteAllIncExInfo() {
        database.delete("IncomeExpence",  null, null);
    }

    /**
     * Deletes every entry of one day without touching the day row or its totals.
     */
    public void deleteIncExInfoFromDateId(String dateId) {
        database.delete("IncomeExpence", "dateId=\"" + dateId+"\"", null);
    }

    public boolean isFieldExist(SQLiteDatabase database,String tableName, String fieldName) {

        this.database=database;
        boolean isExist = false;
        Cursor res = database.rawQuery("PRAGMA table_info("+tableName+")",null);
        res.moveToFirst();
        do {
            String currentColumn = res.getString(1);
            // Names are compared case-sensitively, and the loop runs on to the last column even
            // after a match.
            if (currentColumn.equals(fieldName)) {
                isExist = true;
            }
        } while (res.moveToNext());
        res.close();
        return isExist;
    }

    public boolean isTableExists(String tableName, SQLiteDatabase mDatabase) {
        // sqlite_master lists tables, indexes, views and triggers, each with the table it belongs
        // to in tbl_name, so any object on that table counts and DISTINCT collapses them to one
        // row. The name is placed inside single quotes, so it must not contain one itself.
        Cursor cursor = mDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
