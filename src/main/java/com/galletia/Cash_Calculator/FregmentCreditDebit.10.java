package com.galletia.Cash_Calculator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Both export tasks read currentCrDrNameInfoChat and cashInfoChatList, so these must be filled
 * before a task starts. The list order becomes the row order in the sheet.
 */
public class FregmentCreditDebit extends BaseActivity {
    CrDrNameInfo currentCrDrNameInfoChat;
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();

    /**
     * Writes a four-column report (date, details, credit, debit) with totals, then shows
     * CustomDialogEXCEL for the file. Produces no file and no dialog if writing fails.
     */
    private class selectCrDrChatExcel extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            // The dialog can't be dismissed by the user while the file is written. onPostExecute
            // always closes it, whether or not a file was produced.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            String Excel_root = Environment.getExternalStorageDirectory().toString();
            File directory = new File(Excel_root + "/My Cash Counter/Person Report");
            // Needs a name of at least one character, because substring(0, 1) throws on an empty
            // string and this line runs outside the try. Example: "rAMesh" becomes "Ramesh" in the
            // file name.
            File file = new File(directory, (currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase() + currentCrDrNameInfoChat.getName().substring(1).toLowerCase()) + " " + Globle.filename + " " + Globle.filenameextenton + ".xls");
            // The folder must exist before createWorkbook opens the file inside it.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            WorkbookSettings workbookSettings = new WorkbookSettings();
            workbookSettings.setLocale(new Locale("en", "EN"));
            try {
                WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
                WritableSheet sheet = workbook.createSheet("First Sheet", 0);
                CellView autoFilter3 = sheet.getColumnView(2);
                autoFilter3.setAutosize(true);
                sheet.setColumnView(2, autoFilter3);
                CellView autoFilter4 = sheet.getColumnView(3);
                autoFilter4.setAutosize(true);
                sheet.setColumnView(3, autoFilter4);
                CellView autoFilter1 = sheet.getColumnView(1);
                autoFilter1.setAutosize(true);
                // In jxl, a numeric width is in characters. Columns 0 and 1 get fixed widths,
                // while 2 and 3 use the autosize views set above.
                sheet.setColumnView(1, 35);
                sheet.setColumnView(0, 25);
                try {
                    // Rows 0 to 2 hold the title, name and mobile number, and row 3 holds the
                    // column headers, so entries start at row 4.
                    sheet.addCell(new Label(0, 0, "Credit / Debit Report (" + Globle.filename + ")", getCellFormatFont(0, 16, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 3, "Date", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(1, 3, "  Details  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(2, 3, "  Credit (In)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(3, 3, "  Debit (Out)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.mergeCells(0, 0, 3, 0);
                    // Row heights are in 1/20 of a point, so 600 gives a 30-point title row.
                    sheet.setRowView(0, 600);
                    sheet.setRowView(3, 500);
                    sheet.addCell(new Label(0, 1, "  Name  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 2, "  Mobile No.  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(1, 1, currentCrDrNameInfoChat.getName(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    if (currentCrDrNameInfoChat.getPhno().length() > 0) {
                        sheet.addCell(new Label(1, 2, currentCrDrNameInfoChat.getPhno(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    } else {
                        sheet.addCell(new Label(1, 2, "  Number Not Added  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    }
                    // Dt sums positive amounts, and Dr sums the rest, so Dr is never above zero.
                    // TotalPrice is always Dt + Dr. Example: 500, -200 and 0 give Dt 500, Dr -200
                    // and a total of 300.
                    long Dt = 0;
                    long Dr = 0;
                    int i = 0;
                    long TotalPrice = 0;
                    for (; i < cashInfoChatList.size(); i++) {
                        int i2 = i + 4;
                        sheet.setRowView(i2, 350);
                        CrDrInfo cashInfoChatmodel = cashInfoChatList.get(i);
                        // A non-numeric amount throws NumberFormatException. The inner catches
                        // don't handle it, so the outer catch ends the whole export with null.
                        Long rupees = Long.parseLong(cashInfoChatmodel.getRs());
                        if (rupees > 0) {
                            Dt = Dt + rupees;
                        } else {
                            Dr = Dr + rupees;
                        }
                        TotalPrice += rupees;
                        sheet.addCell(new Label(0, i2, (cashInfoChatmodel.getDate() + " " + cashInfoChatmodel.getTime()), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        // An empty remark is written as "-" so the cell isn't left blank.
                        if (cashInfoChatmodel.getRemark().toString().isEmpty() || cashInfoChatmodel.getRemark().toString() == "") {
                            sheet.addCell(new Label(1, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(1, i2, cashInfoChatmodel.getRemark(), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                        // A debit is written with its stored minus sign. A zero amount shows "-"
                        // in both columns.
                        if (Long.parseLong(cashInfoChatmodel.getRs()) < 0) {
                            sheet.addCell(new Label(2, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, i2, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else if (Long.parseLong(cashInfoChatmodel.getRs()) > 0) {
                            sheet.addCell(new Label(2, i2, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(2, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                    }
                    // Totals go right below the last entry, the balance one row further down
                    int i4 = i + 4;
                    sheet.setRowView(i4, 350);
                    sheet.addCell(new Label(0, i4, "", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(1, i4, "Total", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, i4, "" + Dt, getCellFormatFont(Dt, 13, false, Colour.YELLOW)));
                    sheet.addCell(new Label(3, i4, "" + Dr, getCellFormatFont(Dr, 13, false, Colour.YELLOW)));
                    // After the loop, i equals the entry count. The totals row is at i + 4 and the
                    // balance row at i + 6, which leaves row i + 5 empty. Example: 3 entries fill
                    // rows 4 to 6, totals go on row 7 and the balance on row 9.
                    int i5 = i + 1 + 1 + 4;
                    sheet.setRowView(i5, 350);
                    sheet.addCell(new Label(1, i5, "Total Balanced Amount", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, i5, "" + TotalPrice, getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e4) {
                    e4.printStackTrace();
                    return null;
                }
                // The sheet is only written to the file by write(). close() must come after it to
                // finish the file.
                workbook.write();
                try {
                    workbook.close();
                    return file;
                } catch (WriteException e7) {
                    e7.printStackTrace();
                    return null;
                }
            } catch (Exception e5) {
                e5.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null file means the export failed. Only the progress dialog is closed.
            if (file != null) {
                new CustomDialogEXCEL(getActivity(), file).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Same layout as selectCrDrChatExcel, plus a fifth "Cls Balance" column. It writes to the same
     * path. Globle.sharecode decides whether the file is shown in a dialog or sent to WhatsApp.
     */
    private class saveCrDrChatExcel extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            String Excel_root = Environment.getExternalStorageDirectory().toString();
            File directory = new File(Excel_root + "/My Cash Counter/Person Report");
            File file = new File(directory, (currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase() + currentCrDrNameInfoChat.getName().substring(1).toLowerCase()) + " " + Globle.filename + " " + Globle.filenameextenton + ".xls");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            WorkbookSettings workbookSettings = new WorkbookSettings();
            workbookSettings.setLocale(new Locale("en", "EN"));
            try {
                WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
                WritableSheet sheet = workbook.createSheet("First Sheet", 0);
                CellView autoFilter3 = sheet.getColumnView(2);
                autoFilter3.setAutosize(true);
                sheet.setColumnView(2, autoFilter3);
                CellView autoFilter4 = sheet.getColumnView(3);
                autoFilter4.setAutosize(true);
                sheet.setColumnView(3, autoFilter4);
                CellView autoFilter5 = sheet.getColumnView(4);
                autoFilter5.setAutosize(true);
                sheet.setColumnView(4, autoFilter5);
                CellView autoFilter1 = sheet.getColumnView(1);
                autoFilter1.setAutosize(true);
                sheet.setColumnView(1, 30);
                sheet.setColumnView(0, 25);
                try {
                    sheet.addCell(new Label(0, 0, "Credit / Debit Report (" + Globle.filename + ")", getCellFormatFont(0, 16, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 3, "Date", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(1, 3, "  Details  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(2, 3, "  Credit (In)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(3, 3, "  Debit (Out)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(4, 3, "  Cls Balance  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    // The title now spans five columns, 0 to 4, to cover the closing balance
                    // column.
                    sheet.mergeCells(0, 0, 4, 0);
                    sheet.setRowView(0, 600);
                    sheet.setRowView(3, 500);
                    sheet.addCell(new Label(0, 1, "  Name  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 2, "  Mobile No.  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(1, 1, currentCrDrNameInfoChat.getName(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    if (currentCrDrNameInfoChat.getPhno().length() > 0) {
                        sheet.addCell(new Label(1, 2, currentCrDrNameInfoChat.getPhno(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    } else {
                        sheet.addCell(new Label(1, 2, "  Number Not Added  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    }
                    int i = 0;
                    long Dt = 0;
                    long Dr = 0;
                    long TotalPrice = 0;
                    for (i = 0; i < cashInfoChatList.size(); i++) {
                        int i2 = i + 4;
                        sheet.setRowView(i2, 350);
                        CrDrInfo cashInfoChatmodel = cashInfoChatList.get(i);
                        Long rupees = Long.parseLong(cashInfoChatmodel.getRs());
                        if (rupees > 0) {
                            Dt = Dt + rupees;
                        } else {
                            Dr = Dr + rupees;
                        }
                        TotalPrice += rupees;
                        sheet.addCell(new Label(0, i2, (cashInfoChatmodel.getDate() + " " + cashInfoChatmodel.getTime()), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        if (cashInfoChatmodel.getRemark().toString().isEmpty() || cashInfoChatmodel.getRemark().toString() == "") {
                            sheet.addCell(new Label(1, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(1, i2, cashInfoChatmodel.getRemark(), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                        if (Long.parseLong(cashInfoChatmodel.getRs()) < 0) {
                            sheet.addCell(new Label(2, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, i2, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else if (Long.parseLong(cashInfoChatmodel.getRs()) > 0) {
                            sheet.addCell(new Label(2, i2, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(2, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, i2, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                        // The closing balance is taken from each entry as stored, not computed
                        // from the amounts above. It must also parse as a long, or the export
                        // returns null.
                        Long ClosingBal = Long.parseLong(cashInfoChatmodel.getEClosingBal());
                        sheet.addCell(new Label(4, i2, "" + ClosingBal, getCellFormatFont(ClosingBal, 12, false, Colour.WHITE)));
                    }
                    // Totals go right below the last entry, the balance one row further down
                    int i4 = i + 4;
                    sheet.setRowView(i4, 350);
                    sheet.addCell(new Label(0, i4, "", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(1, i4, "Total", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, i4, "" + Dt, getCellFormatFont(Dt, 13, false, Colour.YELLOW)));
                    sheet.addCell(new Label(3, i4, "" + Dr, getCellFormatFont(Dr, 13, false, Colour.YELLOW)));
                    // The closing balance cell on the totals row is empty but still styled, so the
                    // yellow band covers all five columns.
                    sheet.addCell(new Label(4, i4, "", getCellFormatFont(Dr, 14, false, Colour.YELLOW)));
                    // As in the other task, the balance row is two rows below the totals row.
                    int i5 = i + 1 + 1 + 4;
                    sheet.setRowView(i5, 350);
                    sheet.addCell(new Label(1, i5, "Total Balanced Amount", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, i5, "" + TotalPrice, getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e4) {
                    e4.printStackTrace();
                    return null;
                }
                workbook.write();
                try {
                    workbook.close();
                    return file;
                } catch (WriteException e7) {
                    e7.printStackTrace();
                    return null;
                }
            } catch (Exception e5) {
                e5.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null) {
                // With sharecode 0 the file is only shown. Any other value sends it to WhatsApp.
                if (Globle.sharecode == 0) {
                    new CustomDialogEXCEL(getActivity(), file).show();
                } else {
                    // WhatsApp is checked first because an intent limited to its package has no
                    // other app to open it.
                    if (Globle.appInstalledOrNot(requireContext(), "com.whatsapp")) {
                        // This authority must match the FileProvider declared for the app, or
                        // getUriForFile throws. A content URI is used so another app can read the
                        // file.
                        Uri uri = FileProvider.getUriForFile(requireContext(), "com.galletia.Cash_Calculator.provider",file );
                        Log.d("aaaaaaaaaa", "" + uri);
                        // setAction below replaces ACTION_MAIN, so the intent is sent as
                        // ACTION_SEND.
                        Intent share = new Intent(Intent.ACTION_MAIN);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // The chat id is built from the stored mobile number with a "91" prefix.
                        // An empty number leaves only the prefix.
                        share.putExtra("jid", "91" + currentCrDrNameInfoChat.getPhno() + "@s.whatsapp.net");
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("application/pdf");
                        share.setPackage("com.whatsapp");
                        startActivity(share);
                    } else {
                        // Shown only when WhatsApp is not installed. Nothing is shared, but the
                        // file stays on disk.
                        View layout = getLayoutInflater().inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                        TextView text = (TextView) layout.findViewById(R.id.text);
                        text.setText("Ohh...  Whatsapp Is Not Installed In Your Device...!");
                        Toast toast = new Toast(requireActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }
            // Dismissed on every path, after any dialog, share or toast has been started.
            pdLoading.dismiss();
        }
    }
}
