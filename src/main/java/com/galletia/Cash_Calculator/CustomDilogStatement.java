/*
 * Lets the user pick one reporting period in a dialog and exports every listed person's credit and
 * debit entries for that period to an .xls workbook on external storage. Eight check boxes act as
 * a radio group through ChkListener: checking one sets its 0/1 flag and clears the others, and
 * each resulting uncheck event re-checks the chosen box and writes the shared Globle.filename and
 * Globle.filenameextenton. The Excel button starts saveExcel. Its background step reads those
 * flags, StartDate, EndDate and the copied person list, fetches each person's entries through
 * DBManager, and writes one block of rows per person followed by a grand total. When the workbook
 * is written, onPostExecute hands the file to CustomDialogEXCEL; on a failure the task returns
 * null and only the progress dialog closes.
 */
package com.galletia.Cash_Calculator;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Dialog that holds the period selection as int flags instead of reading the check boxes, so the
 * export only sees what ChkListener has recorded.
 */
public class CustomDilogStatement extends Dialog implements
        View.OnClickListener {

    /**
     * Activity the dialog belongs to; used to request the storage permission and to host the
     * dialog shown after export.
     */
    public Activity activity;
    public Button btnSavePdf, btnSaveExcel;
    /**
     * Bounds of the custom period; the date pickers edit these same objects, and the export reads
     * them directly when the custom box is selected.
     */
    public Calendar StartDate, EndDate;
    public CheckBox chkAllTime, chkToday, chkYestrday, chkDay15, chkDay30, chkDay90, chkDay180, chkDate;
    public TextView txtStartDate, txtEndDate;
    /**
     * One flag per period box, each 0 or 1. ChkListener leaves exactly one of them at 1, and All
     * time is the starting selection.
     */
    public int AllTime = 1, Today = 0, Yestrday = 0, day15 = 0, day30 = 0, day90 = 0, day180 = 0, date = 0;
    /**
     * Private copy of the caller's list, so later changes to the caller's list do not change which
     * people are exported.
     */
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<>();
    DBManager dbManager;

    /**
     * Copies the people to export and opens the database here, so saveExcel can query it later
     * without opening it itself.
     */
    public CustomDilogStatement(Activity activity, List<CrDrNameInfo> cashNameInfoList) {
        super(activity);
        this.activity = activity;

        StartDate = Calendar.getInstance();
        EndDate = Calendar.getInstance();
        // The default custom range runs from the first day of January of the current year at 00:00
        // to today at 23:59, the times the date pickers pin.
        StartDate.set(Calendar.DATE, 1);
        StartDate.set(Calendar.MONTH, 0);
        StartDate.set(Calendar.HOUR_OF_DAY, 0);
        StartDate.set(Calendar.MINUTE, 0);
        EndDate.set(Calendar.HOUR_OF_DAY, 23);
        EndDate.set(Calendar.MINUTE, 59);
        dbManager = new DBManager(getContext(), activity);
        dbManager.open();
        this.cashNameInfoList = new ArrayList<>();
        this.cashNameInfoList.addAll(cashNameInfoList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_statement);
        // The dialog opens on All time, so the file name starts there too.
        Globle.filename = "All Time All Person ";
        Globle.filenameextenton = "All Time";
        chkAllTime = findViewById(R.id.alltime);
        chkToday = findViewById(R.id.Today);
        chkYestrday = findViewById(R.id.yesterday);
        chkDay15 = findViewById(R.id.last15day);
        chkDay30 = findViewById(R.id.last30day);
        chkDay90 = findViewById(R.id.last90day);
        chkDay180 = findViewById(R.id.last180day);
        chkDate = findViewById(R.id.custom);

        txtStartDate = findViewById(R.id.txtStartDate);
        txtStartDate.setOnClickListener(this);

        txtEndDate = findViewById(R.id.txtEndDate);
        txtEndDate.setOnClickListener(this);

        btnSavePdf = findViewById(R.id.btnsavePdf);
        btnSavePdf.setOnClickListener(this);

        btnSaveExcel = findViewById(R.id.btnsaveExcel);
        btnSaveExcel.setOnClickListener(this);

        // The boxes are set from the flags before any listener is attached, so these setChecked
        // calls cause no cascade through ChkListener and leave the file name as set above.
        if (AllTime == 0)
            chkAllTime.setChecked(false);
        else
            chkAllTime.setChecked(true);

        if (Today == 0)
            chkToday.setChecked(false);
        else
            chkToday.setChecked(true);

        if (Yestrday == 0)
            chkYestrday.setChecked(false);
        else
            chkYestrday.setChecked(true);

        if (day15 == 0)
            chkDay15.setChecked(false);
        else
            chkDay15.setChecked(true);

        if (day30 == 0)
            chkDay30.setChecked(false);
        else
            chkDay30.setChecked(true);

        if (day90 == 0)
            chkDay90.setChecked(false);
        else
            chkDay90.setChecked(true);

        if (day180 == 0)
            chkDay180.setChecked(false);
        else
            chkDay180.setChecked(true);

        if (date == 0)
            chkDate.setChecked(false);
        else
            chkDate.setChecked(true);

        // Each listener keeps its own box, so one listener class can tell from the view id which
        // period was touched.
        chkAllTime.setOnCheckedChangeListener(new ChkListener(chkAllTime));
        chkToday.setOnCheckedChangeListener(new ChkListener(chkToday));
        chkYestrday.setOnCheckedChangeListener(new ChkListener(chkYestrday));
        chkDay15.setOnCheckedChangeListener(new ChkListener(chkDay15));
        chkDay30.setOnCheckedChangeListener(new ChkListener(chkDay30));
        chkDay90.setOnCheckedChangeListener(new ChkListener(chkDay90));
        chkDay180.setOnCheckedChangeListener(new ChkListener(chkDay180));
        chkDate.setOnCheckedChangeListener(new ChkListener(chkDate));

        // Shows the day and month without zero padding, with the month shifted from Calendar's
        // zero-based index: month index 2 on day 5 reads 5/3/ followed by the year.
        txtStartDate.setText("" + StartDate.get(Calendar.DATE) + "/" + (StartDate.get(Calendar.MONTH) + 1) + "/" + StartDate.get(Calendar.YEAR));
        txtEndDate.setText("" + EndDate.get(Calendar.DATE) + "/" + (EndDate.get(Calendar.MONTH) + 1) + "/" + EndDate.get(Calendar.YEAR));
    }

    /**
     * Handles the two date texts and the two save buttons; any other id does nothing.
     */
    public void onClick(View v) {
        // A short vibration on every click when the shared vibration setting is 1.
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }
        switch (v.getId()) {
            case R.id.txtStartDate:
                // Touching a date text selects the custom period first; if that box changes,
                // ChkListener clears the others and the file name becomes the selected-date one.
                // When custom is already checked no event fires and the name stays as it is.
                chkDate.setChecked(true);
                int mYear, mMonth, mDay;
                mYear = StartDate.get(Calendar.YEAR);
                mMonth = StartDate.get(Calendar.MONTH);
                mDay = StartDate.get(Calendar.DATE);
                // The picker opens on the stored start date; months passed to and from it are
                // zero-based like Calendar's, so they are stored without adjustment.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                StartDate.set(Calendar.YEAR, year);
                                StartDate.set(Calendar.MONTH, monthOfYear);
                                StartDate.set(Calendar.DATE, dayOfMonth);
                                // Pins the start to the beginning of the picked day, so entries
                                // from earlier that day fall inside the range.
                                StartDate.set(Calendar.HOUR_OF_DAY, 0);
                                StartDate.set(Calendar.MINUTE, 0);
                                txtStartDate.setText("" + StartDate.get(Calendar.DATE) + "/" + (StartDate.get(Calendar.MONTH) + 1) + "/" + StartDate.get(Calendar.YEAR));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.txtEndDate:
                chkDate.setChecked(true);
                int mYeardd, mMonthdd, mDaydd;

                mYeardd = EndDate.get(Calendar.YEAR);
                mMonthdd = EndDate.get(Calendar.MONTH);
                mDaydd = EndDate.get(Calendar.DATE);
                DatePickerDialog datePickerDialogend = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                EndDate.set(Calendar.YEAR, year);
                                EndDate.set(Calendar.MONTH, monthOfYear);
                                EndDate.set(Calendar.DATE, dayOfMonth);
                                // Pins the end to 23:59, so entries from later in the picked day
                                // are included.
                                EndDate.set(Calendar.HOUR_OF_DAY, 23);
                                EndDate.set(Calendar.MINUTE, 59);
                                txtEndDate.setText("" + EndDate.get(Calendar.DATE) + "/" + (EndDate.get(Calendar.MONTH) + 1) + "/" + EndDate.get(Calendar.YEAR));
                            }
                        }, mYeardd, mMonthdd, mDaydd);
                datePickerDialogend.show();
                break;
            case R.id.btnsavePdf:
                // hasPermissions comes from MainActivity; when WRITE_EXTERNAL_STORAGE is missing,
                // a request with code 1 is raised, and the dialog then closes.
                boolean canSavePdf = MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!canSavePdf) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                dismiss();
                break;
            case R.id.btnsaveExcel:
                boolean canSaveExcel = MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without the permission only the request is raised and nothing is written here;
                // with it the export task starts before the dialog closes.
                if (!canSaveExcel) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    new saveExcel().execute();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the export off the UI thread: onPreExecute shows a blocking progress dialog,
     * doInBackground builds the workbook and returns the file or null, and onPostExecute reports
     * the result.
     */
    private class saveExcel extends AsyncTask<Void, Void, File> {
        /**
         * Created when the task object is built, which happens in onClick on the UI thread.
         */
        ProgressDialog pdLoading = new ProgressDialog(getContext());


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            // Not cancelable, so the user cannot dismiss it while the workbook is written;
            // onPostExecute closes it in every case.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {


            String root = Environment.getExternalStorageDirectory().toString();
            File extstore_file = new File(root + "/My Cash Counter/Statement Of All Person");
            // The name joins the two Globle parts with one space. With the defaults from onCreate
            // that is "All Time All Person " plus " All Time" plus ".xls", so two spaces sit in
            // the middle; for a dated period it is the period text, a space, and the dd-MM-yy text
            // taken when the period was chosen.
            File file = new File(extstore_file, Globle.filename + " " + Globle.filenameextenton + ".xls");

            // The folder is created before createWorkbook so the file can be opened inside it.
            if (!extstore_file.exists()) {
                extstore_file.mkdirs();
            }
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));

            WritableWorkbook workbook;
            WritableSheet sheet;
            try {
                workbook = Workbook.createWorkbook(file, ws);
                sheet = workbook.createSheet("All Person", 0);

                // Sets fixed widths in characters: 22 for the name and date columns, 28 for the
                // detail column, 15 for credit and debit, and 18 for the balance.
                sheet.getColumnView(2).setAutosize(true);
                sheet.setColumnView(2, 28);
                sheet.getColumnView(3).setAutosize(true);
                sheet.setColumnView(3, 15);
                sheet.getColumnView(4).setAutosize(true);
                sheet.setColumnView(4, 15);
                sheet.getColumnView(5).setAutosize(true);
                sheet.setColumnView(5, 18);
                sheet.getColumnView(1).setAutosize(true);
                sheet.setColumnView(1, 22);
                sheet.getColumnView(0).setAutosize(true);
                sheet.setColumnView(0, 22);

                int rownumber = 0;
                try {


                    // The title uses Globle.filename, for example "Credit / Debit Report of
                    // Today's All Person", spans columns 0 to 5 through the merge, and gets a
                    // taller row.
                    sheet.addCell(new Label(0, 0, "Credit / Debit Report of " + Globle.filename, getCellFormatFont(0, 16, false, Colour.WHITE)));
                    sheet.setRowView(0, 600);
                    sheet.mergeCells(0, 0, 5, 0);
                    // Row 1 stays empty; person blocks start at row 2.
                    rownumber = 2;
                    // Grand totals across every exported person; debits are summed as negative
                    // numbers.
                    long totalCredit = 0;
                    long totalDebit = 0;
                    for (int i = 0; i < cashNameInfoList.size(); i++) {

                        List<CrDrInfo> infoList = new ArrayList<>();
                        // Each person's entries are fetched by name and sorted by
                        // FregmentCreditDebit before filtering, so rows within a block follow that
                        // order.
                        infoList.addAll(FregmentCreditDebit.BubbleSortAscMethod(dbManager.fetchCrDrFromName(cashNameInfoList.get(i).getName())));


                        // The range is rebuilt for each person from the current moment: it starts
                        // at 00:00 today and ends at 23:59 today, which is the Today range when no
                        // flag below changes it.
                        Calendar cs = Calendar.getInstance();
                        Calendar ce = Calendar.getInstance();
                        cs.set(Calendar.HOUR_OF_DAY, 0);
                        cs.set(Calendar.MINUTE, 0);
                        ce.set(Calendar.HOUR_OF_DAY, 23);
                        ce.set(Calendar.MINUTE, 59);

                        // Only one branch runs, in this order. Yesterday moves both ends back one
                        // day. The 15, 30, 90 and 180 day periods move only the start back, so the
                        // range still ends today at 23:59; for 15 days it runs from 00:00 fifteen
                        // days ago to 23:59 today, sixteen calendar days in all. All time and
                        // Today fall through with no change.
                        if (Yestrday == 1) {
                            cs.add(Calendar.DATE, -1);
                            ce.add(Calendar.DATE, -1);
                        } else if (day15 == 1) {
                            cs.add(Calendar.DATE, -15);
                        } else if (day30 == 1) {
                            cs.add(Calendar.DATE, -30);
                        } else if (day90 == 1) {
                            cs.add(Calendar.DATE, -90);
                        } else if (day180 == 1) {
                            cs.add(Calendar.DATE, -180);
                        } else if (date == 1) {
                            // The custom range uses StartDate and EndDate themselves, not copies.
                            // The date pickers store them as 00:00 on the start day and 23:59 on
                            // the end day. Until a day is picked, StartDate is 1 January of the
                            // current year at 00:00, and EndDate is today at 23:59.
                            cs = StartDate;
                            ce = EndDate;
                        }

                        List<CrDrInfo> filteredList = new ArrayList<>();
                        for (int j = 0; j < infoList.size(); j++) {
                            // All time keeps every entry without reading its date text.
                            if (AllTime == 1)
                                filteredList.add(infoList.get(j));
                            else {

                                // Starts at the current moment; only the fields parsed below are
                                // overwritten.
                                Calendar entryTime = Calendar.getInstance();
                                try {
                                    // entries whose date text is not 19 characters long are skipped
                                    if (infoList.get(j).getDate().length() == 19) {
                                        // The text is read as dd/MM/yyyy hh:mm followed by AM or
                                        // PM, exactly 19 characters. Splitting on "/" gives the
                                        // day, the month and "yyyy hh:mm AM"; splitting that part
                                        // on spaces gives the year, the time and the marker;
                                        // splitting the time on ":" gives the hour and minute. If
                                        // a split yields a different count, entryTime keeps the
                                        // current date and time and is still compared below.
                                        String dateandtime[] = infoList.get(j).getDate().split("/");
                                        if (dateandtime.length == 3) {

                                            String yeartime[] = dateandtime[2].split(" ");

                                            if (yeartime.length == 3) {
                                                String times[] = yeartime[1].split(":");
                                                if (times.length == 2) {

                                                    Log.d("aaaaaaa", Integer.valueOf(dateandtime[0]) + "");

                                                    entryTime.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateandtime[0]));
                                                    // Calendar months are zero-based, so month text 03
                                                    // becomes index 2.
                                                    entryTime.set(Calendar.MONTH, Integer.valueOf(dateandtime[1]) - 1);
                                                    entryTime.set(Calendar.YEAR, Integer.valueOf(yeartime[0]));
                                                    // HOUR is the 12-hour field, paired with AM_PM
                                                    // below: "04:30 PM" ends as 16:30 and "12:15 AM" as
                                                    // 00:15.
                                                    entryTime.set(Calendar.HOUR, Integer.valueOf(times[0]));
                                                    entryTime.set(Calendar.MINUTE, Integer.valueOf(times[1]));

                                                    if (yeartime[2].toLowerCase().equals("pm")) {
                                                        // 12 PM is noon, so the 12-hour field becomes 0.
                                                        if (Integer.valueOf(times[0]) == 12)
                                                            entryTime.set(Calendar.HOUR, 0);
                                                        entryTime.set(Calendar.AM_PM, 1);
                                                    } else {
                                                        if (Integer.valueOf(times[0]) == 12)
                                                            entryTime.set(Calendar.HOUR, 0);
                                                        entryTime.set(Calendar.AM_PM, 0);
                                                    }

                                                }
                                            }
                                        }


                                        // Keeps entries inside cs to ce, both ends included. Of
                                        // the rest, an entry later than cs or earlier than ce is
                                        // skipped. The last branch is reached only when ce lies
                                        // before cs, as with a custom end picked before the start;
                                        // then entries lying between the two ends are kept. For a
                                        // start on day 10 and an end on day 5, an entry on day 7
                                        // fails the first test, is not after the start, is not
                                        // before the end, and is added.
                                        if (entryTime.getTimeInMillis() >= cs.getTimeInMillis() && entryTime.getTimeInMillis() <= ce.getTimeInMillis())
                                            filteredList.add(infoList.get(j));
                                        else if (entryTime.getTimeInMillis() > cs.getTimeInMillis())
                                            continue;
                                        else if (entryTime.getTimeInMillis() < ce.getTimeInMillis())
                                            continue;
                                        else
                                            filteredList.add(infoList.get(j));
                                    }
                                } catch (Exception e) {
                                    // entries whose date cannot be parsed are skipped
                                }
                            }
                        }

                        // A person with no entries in the period gets no rows at all.
                        if (filteredList.size() > 0) {
                            // Header text uses size 14 in white on blue, since amount 0 with the
                            // white flag picks white.
                            sheet.addCell(new Label(0, rownumber, "  Name/Mobile  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                            sheet.addCell(new Label(1, rownumber, "  Date  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                            sheet.addCell(new Label(2, rownumber, "  Detail  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                            sheet.addCell(new Label(3, rownumber, "Credit (In)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                            sheet.addCell(new Label(4, rownumber, "Debit (Out)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                            sheet.addCell(new Label(5, rownumber, "  Cls. Balance  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                            sheet.setRowView(rownumber, 500);
                            rownumber++;

                            sheet.addCell(new Label(0, rownumber, "  " + cashNameInfoList.get(i).getName() + "\n " + cashNameInfoList.get(i).getPhno() + "  ", getCellFormatFont(0, 12, false, Colour.WHITE)));
                            // The name and phone cell covers the whole block: for the first person
                            // with three entries, the name starts at row 3 and column 0 is merged
                            // over rows 3 to 5.
                            sheet.mergeCells(0, rownumber, 0, (rownumber + (filteredList.size() - 1)));


                            // Per-person running sums; totalrs holds the current entry's amount,
                            // not a total.
                            long totalrs = 0, creditrs = 0, Debitrs = 0;
                            for (int j = 0; j < filteredList.size(); j++) {
                                sheet.setRowView(rownumber, 350);
                                CrDrInfo crDrInfo = filteredList.get(j);

                                // The amount text is parsed as a signed whole number; text that
                                // does not parse throws to the outer catch, and the whole export
                                // returns null.
                                totalrs = Long.parseLong(crDrInfo.getRs());
                                // Zero is counted on the debit side but adds nothing.
                                if (totalrs > 0) {
                                    creditrs += totalrs;
                                    totalCredit += totalrs;
                                } else {
                                    Debitrs += totalrs;
                                    totalDebit += totalrs;
                                }

                                // The date and time share one cell, separated by a blank line.
                                sheet.addCell(new Label(1, rownumber, crDrInfo.getDate() + "\n\n" + crDrInfo.getTime(), getCellFormatFont(0, 12, false, Colour.WHITE)));
                                if (crDrInfo.getRemark().toString().isEmpty() || crDrInfo.getRemark().toString() == "") {
                                    sheet.addCell(new Label(2, rownumber, "-", getCellFormatFont(0, 12, false, Colour.WHITE)));
                                } else {
                                    sheet.addCell(new Label(2, rownumber, crDrInfo.getRemark(), getCellFormatFont(0, 12, false, Colour.WHITE)));
                                }

                                // A credit shows in column 3 in green, a debit keeps its minus
                                // sign in column 4 in red, and a zero amount shows "-" in both.
                                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                                    sheet.addCell(new Label(3, rownumber, "-", getCellFormatFont(totalrs, 12, false, Colour.WHITE)));
                                    sheet.addCell(new Label(4, rownumber, "" + totalrs, getCellFormatFont(totalrs, 12, false, Colour.WHITE)));
                                }
                                else if (Long.parseLong(crDrInfo.getRs()) > 0) {
                                    sheet.addCell(new Label(3, rownumber, "" + totalrs, getCellFormatFont(totalrs, 12, false, Colour.WHITE)));
                                    sheet.addCell(new Label(4, rownumber, "-", getCellFormatFont(totalrs, 12, false, Colour.WHITE)));
                                } else {
                                    sheet.addCell(new Label(3, rownumber, "-", getCellFormatFont(totalrs, 12, false, Colour.WHITE)));
                                    sheet.addCell(new Label(4, rownumber, "-", getCellFormatFont(totalrs, 12, false, Colour.WHITE)));
                                }
                                // Closing balance after this entry: entries of +500, -200 and +100
                                // give 500, 300 and 400.
                                Long cl = creditrs + Debitrs;
                                sheet.addCell(new Label(5, rownumber, "" + cl, getCellFormatFont(cl, 12, false, Colour.WHITE)));
                                rownumber++;
                            }

                            // Person total row on pale blue; for the example above it holds credit
                            // 600, debit -200 and balance 400, each colored by sign.
                            sheet.addCell(new Label(0, rownumber, "", getCellFormatFont(0, 13, false, Colour.PALE_BLUE)));
                            sheet.addCell(new Label(1, rownumber, "", getCellFormatFont(0, 13, false, Colour.PALE_BLUE)));
                            sheet.addCell(new Label(2, rownumber, "Total", getCellFormatFont(0, 13, false, Colour.PALE_BLUE)));
                            sheet.addCell(new Label(3, rownumber, "" + creditrs, getCellFormatFont(creditrs, 13, false, Colour.PALE_BLUE)));
                            sheet.addCell(new Label(4, rownumber, "" + Debitrs, getCellFormatFont(Debitrs, 13, false, Colour.PALE_BLUE)));
                            sheet.addCell(new Label(5, rownumber, "" + (creditrs + Debitrs), getCellFormatFont((creditrs + Debitrs), 13, false, Colour.PALE_BLUE)));
                            rownumber++;

                            // The second increment leaves one empty row before the next person's
                            // header.
                            rownumber++;
                        }
                    }
                    // The grand total row comes right after the last block, or at row 2 with zeros
                    // when no person had entries in the period.
                    sheet.setRowView(rownumber, 350);
                    sheet.addCell(new Label(0, rownumber, " ", getCellFormatFont(0, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(1, rownumber, " ", getCellFormatFont(0, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, rownumber, "Total", getCellFormatFont(0, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(3, rownumber, "" + totalCredit, getCellFormatFont(totalCredit, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(4, rownumber, "" + totalDebit, getCellFormatFont(totalDebit, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(5, rownumber, "" + (totalCredit + totalDebit), getCellFormatFont((totalCredit + totalDebit), 14, false, Colour.YELLOW)));

                    sheet.addCell(new Label(0, rownumber + 2, "", getCellFormatFont(0, 13, false, Colour.WHITE)));
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;

                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
                // The workbook is written and closed only after every cell is added; an
                // IOException here, or a runtime exception above such as an unparsable amount,
                // reaches the outer catch.
                workbook.write();

                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Only a written file opens CustomDialogEXCEL; on null, nothing is shown beyond the
            // progress dialog closing.
            if (file != null) {
                CustomDialogEXCEL customDialogEXCEL = new CustomDialogEXCEL(activity, file);
                customDialogEXCEL.show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Builds a new Arial cell format of the given point size, centered, with a thin border on all
     * sides and the given background. The text color follows the sign of amount: green above zero,
     * red below. At zero, iswhitecolor picks white or black, so headers get white on blue and
     * plain cells black. Returns null when jxl rejects a setting.
     */
    public WritableCellFormat getCellFormatFont(long amount, int size, boolean iswhitecolor, Colour baground) {
        WritableCellFormat format;
        if (amount > 0) {
            WritableFont font = new WritableFont(WritableFont.ARIAL, size);
            try {
                font.setColour(Colour.GREEN);
                format = new WritableCellFormat(font);
                format.setBackground(baground);
                format.setAlignment(jxl.format.Alignment.CENTRE);
                format.setBorder(Border.ALL, BorderLineStyle.THIN);
            } catch (WriteException e) {
                e.printStackTrace();
                return null;
            }
            return format;
        } else if (amount < 0) {
            WritableFont font = new WritableFont(WritableFont.ARIAL, size);
            try {
                font.setColour(Colour.RED);
                format = new WritableCellFormat(font);
                format.setBackground(baground);
                format.setAlignment(jxl.format.Alignment.CENTRE);
                format.setBorder(Border.ALL, BorderLineStyle.THIN);
            } catch (WriteException e) {
                e.printStackTrace();
                return null;
            }
            return format;
        } else {
            if (iswhitecolor) {
                WritableFont font = new WritableFont(WritableFont.ARIAL, size);
                try {
                    font.setColour(Colour.WHITE);
                    format = new WritableCellFormat(font);
                    format.setBackground(baground);
                    format.setAlignment(jxl.format.Alignment.CENTRE);
                    format.setBorder(Border.ALL, BorderLineStyle.THIN);
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
                return format;

            } else {
                WritableFont font = new WritableFont(WritableFont.ARIAL, size);
                try {
                    font.setColour(Colour.BLACK);
                    format = new WritableCellFormat(font);
                    format.setBackground(baground);
                    format.setAlignment(jxl.format.Alignment.CENTRE);
                    format.setBorder(Border.ALL, BorderLineStyle.THIN);
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
                return format;
            }
        }
    }

    /**
     * Listener for one period box; the box passed in, not the event source, decides which case
     * runs, and the setChecked calls made here re-enter the listeners of the other boxes.
     */
    private class ChkListener implements CompoundButton.OnCheckedChangeListener {
        private View view;

        private ChkListener(View view) {
            this.view = view;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // Each case sets its flag to 1 and the rest to 0, then unchecks every other box.
                switch (view.getId()) {
                    case R.id.Today:
                        if (isChecked) {
                            // The flags are set before the other boxes are cleared. Each box that
                            // actually changes re-enters this listener with isChecked false, and that
                            // branch reads the flags to re-check the chosen box and pick the file
                            // name.
                            AllTime = 0;
                            Today = 1;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 0;
                            day90 = 0;
                            day180 = 0;
                            date = 0;
                            // Example: moving from All time to Today, unchecking the All time box
                            // fires its listener with false. Today is then 1, so the Today box is
                            // re-checked, with no further event since it is already checked, and
                            // the file name becomes "Today's All Person" with today's dd-MM-yy.
                            // Boxes that were already unchecked fire nothing.
                            chkAllTime.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            Today = 0;
                        break;
                    case R.id.yesterday:
                        if (isChecked) {
                            AllTime = 0;
                            Today = 0;
                            Yestrday = 1;
                            day15 = 0;
                            day30 = 0;
                            day90 = 0;
                            day180 = 0;
                            date = 0;
                            chkAllTime.setChecked(false);
                            chkToday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            AllTime = 0;

                        break;
                    case R.id.last30day:
                        if (isChecked) {
                            AllTime = 0;
                            Today = 0;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 1;
                            day90 = 0;
                            day180 = 0;
                            date = 0;
                            chkAllTime.setChecked(false);
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            day30 = 0;

                        break;
                    case R.id.last15day:
                        if (isChecked) {
                            AllTime = 0;
                            Today = 0;
                            Yestrday = 0;
                            day15 = 1;
                            day30 = 0;
                            day90 = 0;
                            day180 = 0;
                            date = 0;
                            chkAllTime.setChecked(false);
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            day15 = 0;
                        break;
                    case R.id.last90day:
                        if (isChecked) {
                            AllTime = 0;
                            Today = 0;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 0;
                            day90 = 1;
                            day180 = 0;
                            date = 0;
                            chkAllTime.setChecked(false);
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            day90 = 0;
                        break;
                    case R.id.last180day:
                        if (isChecked) {
                            AllTime = 0;
                            Today = 0;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 0;
                            day90 = 0;
                            day180 = 1;
                            date = 0;
                            chkAllTime.setChecked(false);
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            day180 = 0;
                        break;
                    case R.id.custom:
                        if (isChecked) {
                            AllTime = 0;
                            Today = 0;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 0;
                            day90 = 0;
                            day180 = 0;
                            date = 1;
                            chkAllTime.setChecked(false);
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                        } else
                            date = 0;
                        break;
                    case R.id.alltime:
                        if (isChecked) {
                            AllTime = 1;
                            Today = 0;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 0;
                            day90 = 0;
                            day180 = 0;
                            date = 0;
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else
                            AllTime = 0;
                        break;
                    default:

                        break;
                }
            } else {
                // An uncheck event lands here. Whichever flag is still 1 gets its box re-checked,
                // so clearing the selected box by hand just selects it again and one period always
                // stays selected. After onCreate, this branch is the only place that sets
                // Globle.filename and Globle.filenameextenton, so the file name follows the flags
                // as they stand when a box is cleared.
                SimpleDateFormat sdh = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                // The date in the file name is taken here, when the period changes, not when the
                // export runs.
                String dateandtime = sdh.format(new Date());
                // The flags are tested in this order and a later match would overwrite the name,
                // but the checked branch leaves only one flag at 1.
                if (AllTime != 0) {
                    chkAllTime.setChecked(true);
                    Globle.filename = "All Time All Person ";
                    Globle.filenameextenton = "All Time";
                }
                if (Today != 0) {
                    chkToday.setChecked(true);
                    Globle.filename = "Today's All Person";
                    Globle.filenameextenton = dateandtime;
                }
                if (Yestrday != 0) {
                    chkYestrday.setChecked(true);
                    Globle.filename = "Yesterday's All Person";
                    Globle.filenameextenton = dateandtime;
                }
                if (day15 != 0) {
                    chkDay15.setChecked(true);
                    Globle.filename = "15 Day's All Person";
                    Globle.filenameextenton = dateandtime;
                }
                if (day30 != 0) {
                    chkDay30.setChecked(true);
                    Globle.filename = "30 Day's All Person";
                    Globle.filenameextenton = dateandtime;
                }
                if (day90 != 0) {
                    chkDay90.setChecked(true);
                    Globle.filename = "90 Day's All Person";
                    Globle.filenameextenton = dateandtime;
                }
                if (day180 != 0) {
                    chkDay180.setChecked(true);
                    Globle.filename = "180 Day's All Person";
                    Globle.filenameextenton = dateandtime;
                }
                if (date != 0) {
                    chkDate.setChecked(true);
                    Globle.filename = "Selected Date All Person";
                    Globle.filenameextenton = dateandtime;
                }
            }
        }
    }
}
