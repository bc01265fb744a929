package com.galletia.Cash_Calculator;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class FregmentCreditDebit extends BaseActivity {

    DBManager dbManager;
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<>();
    List<CrDrNameInfo> deleteItemList = new ArrayList<>();

    /**
     * Exports every person in cashNameInfoList to one sheet, one block per person, followed by a
     * grand total row. Work runs off the UI thread and the result is shown on it.
     */
    private class saveExcel extends AsyncTask<Void,Void,File>{

        /**
         * Built when the task object is constructed, so the task must be created while
         * getContext() returns a usable context.
         */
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

            final File file;

            File externalstoragedirectory = Environment.getExternalStorageDirectory();
            String SdCardPath = externalstoragedirectory.toString();
            // Every run writes the same file name in this folder, so a later export replaces the
            // earlier one.
            file = new File(SdCardPath + "/My Cash Counter/Credit Debit Single Report");
            File exlFile = new File(file, "Report Of All Person" + ".xls");

            // The folders must exist before createWorkbook writes the file.
            if (!file.exists()) {
                file.mkdirs();
            }
            WorkbookSettings obj= new WorkbookSettings();
            obj.setLocale(new Locale("en","EN"));
            try {
                WritableWorkbook workbook= Workbook.createWorkbook(exlFile,obj);
                WritableSheet sheet = workbook.createSheet("All Person",0);

                // Six columns, 0 to 5: name, date, detail, credit, debit, balance. Each ends with
                // a fixed width in characters.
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

                try {
                    Label ss = new Label(0,0,"CREDIT / DEBIT REPORT OF ALL PERSON", getCellFormatFont(0, 16, false, Colour.WHITE));
                    sheet.addCell(ss);
                    sheet.setRowView(0, 600);
                    // The title spans all six report columns in row 0.
                    sheet.mergeCells(0, 0, 5, 0);

                    long allCr = 0;
                    long allDb = 0;
                    // Starts at 2 so row 1 stays empty between the title and the first person.
                    int rowIndex = 2;
                    //All Person Entry Work Start
                    for (int allPerson=0; allPerson< cashNameInfoList.size();allPerson++){

                        sheet.addCell(new Label(0,rowIndex,"  Name/Mobile  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"  Date  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"  Detail  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(3,rowIndex,"Credit (In)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(4,rowIndex,"Debit (Out)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(5,rowIndex,"  Cls. Balance  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.setRowView(rowIndex,500);

                        rowIndex++;

                        long crTotal = 0;
                        long drTotal = 0;

                        List<CrDrInfo> crDrInfoList = new ArrayList<>();
                        // Entries are sorted before writing because the balance column is a
                        // running total and follows this order.
                        crDrInfoList.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(cashNameInfoList.get(allPerson).getName())));

                        sheet.addCell(new Label(0,rowIndex,"  "+cashNameInfoList.get(allPerson).getName()+"\n "+cashNameInfoList.get(allPerson).getPhno()+"  ",getCellFormatFont(0,12,false,Colour.WHITE)));
                        // The name cell spans all of this person's entry rows. For example, 3
                        // entries starting at row 3 merge rows 3 to 5.
                        sheet.mergeCells(0,rowIndex,0,rowIndex+crDrInfoList.size()-1);

                        for (int i=0;i<crDrInfoList.size();i++){

                            sheet.setRowView(rowIndex,350);
                            CrDrInfo crDrInfo = crDrInfoList.get(i);
                            // The sign of Rs decides the side: positive is credit, anything else
                            // goes to the debit totals. Debit totals therefore hold negative sums,
                            // and the balance is crTotal + drTotal. A non-numeric Rs throws
                            // NumberFormatException. Only the outer catch handles it, so the
                            // export returns null and no dialog appears.
                            Long cr = Long.parseLong(crDrInfo.getRs());

                            // In this task the grand totals grow per entry. saveGroupExcel adds
                            // per-person totals instead, and both give the same sums.
                            if (cr>0){
                                crTotal  += cr;
                                allCr += cr;
                            }else{
                                drTotal += cr;
                                allDb += cr;
                            }

                            sheet.addCell(new Label(1,rowIndex,crDrInfo.getDate()+"\n\n"+crDrInfo.getTime(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            // An empty remark is written as "-" so the detail cell is never blank.
                            // A null remark throws here and ends the export through the outer
                            // catch.
                            if (crDrInfo.getRemark().toString().isEmpty() || crDrInfo.getRemark().toString() == ""){
                                sheet.addCell(new Label(2,rowIndex,"-",getCellFormatFont(0,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(2,rowIndex,crDrInfo.getRemark(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            }

                            // A zero amount shows "-" in both the credit and debit columns, and
                            // the running balance is unchanged.
                            if (Long.parseLong(crDrInfo.getRs())<0){
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,""+cr,getCellFormatFont(cr,12,false,Colour.WHITE)));
                            }else if (Long.parseLong(crDrInfo.getRs())>0){
                                sheet.addCell(new Label(3,rowIndex,""+cr,getCellFormatFont(cr,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                            }


                            // Running closing balance after this entry. For example, entries 500,
                            // -200, -100 give 500, 300, 200.
                            Long Total = crTotal+drTotal;
                            sheet.addCell(new Label(5,rowIndex,""+Total,getCellFormatFont(Total,12,false,Colour.WHITE)));

                            rowIndex++;
                        }

                        // The per-person total row. Its credit and debit match the sums of the
                        // entry rows above.
                        sheet.addCell(new Label(0,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(3,rowIndex,""+crTotal,getCellFormatFont(crTotal,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(4,rowIndex,""+drTotal,getCellFormatFont(drTotal,13,false,Colour.PALE_BLUE)));
                        Long bal = crTotal+drTotal;
                        sheet.addCell(new Label(5,rowIndex,""+bal,getCellFormatFont(bal,13,false,Colour.PALE_BLUE)));

                        // The second increment leaves one empty row before the next person's
                        // header.
                        rowIndex++;
                        rowIndex++;
                    }
                    //All Person Entry Work End

                    //last total calculate work

                    sheet.setRowView(rowIndex,350);
                    sheet.addCell(new Label(0,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(1,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(3,rowIndex,""+allCr,getCellFormatFont(allCr,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(4,rowIndex,""+allDb,getCellFormatFont(allDb,14,false,Colour.YELLOW)));
                    Long aLLamt = allDb+allCr;
                    sheet.addCell(new Label(5,rowIndex,""+aLLamt,getCellFormatFont(aLLamt,14,false,Colour.YELLOW)));
                    // Writes an empty cell two rows below the grand total.
                    sheet.addCell(new Label(0,rowIndex+1 +1,"",getCellFormatFont(0,13,false,Colour.WHITE)));//empty row make

                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                // The workbook is written out, then closed. The file is returned only if both
                // steps succeed.
                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                return exlFile;

        } catch (Exception e ) {
                e.printStackTrace();
                return null;
        }

    }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            // A null result shows nothing. The progress dialog is dismissed whether the export
            // succeeded or failed.
            if (file != null){
                new CustomDialogEXCEL(getActivity(), file).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Same layout as saveExcel, but it exports the people in deleteItemList into a separate
     * folder.
     */
    private class saveGroupExcel extends AsyncTask<Void,Void,File>{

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

            final File file1;

            File externalstoragedirectory = Environment.getExternalStorageDirectory();
            String SdCardPath = externalstoragedirectory.toString();
            file1 = new File(SdCardPath + "/My Cash Counter/Credit Debit Group Single Report");
            File exlFile = new File(file1, "Report Of All Person" + ".xls");

            // The folders must exist before createWorkbook writes the file.
            if (!file1.exists()) {
                file1.mkdirs();
            }
            WorkbookSettings obj= new WorkbookSettings();
            obj.setLocale(new Locale("en","EN"));
            try {
                WritableWorkbook workbook= Workbook.createWorkbook(exlFile,obj);
                WritableSheet sheet = workbook.createSheet("All Person",0);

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


                try {
                    Label ss = new Label(0,0,"CREDIT / DEBIT REPORT OF ALL PERSON", getCellFormatFont(0, 16, false, Colour.WHITE));
                    sheet.addCell(ss);
                    sheet.setRowView(0, 600);
                    sheet.mergeCells(0, 0, 5, 0);

                    long allCr = 0;
                    long allDb = 0;
                    int rowIndex = 2;
                    //All Person Entry Work Start
                    for (int allPerson=0; allPerson< deleteItemList.size();allPerson++){

                        sheet.addCell(new Label(0,rowIndex,"  Name/Mobile  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"  Date  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"  Detail  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(3,rowIndex,"Credit (In)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(4,rowIndex,"Debit (Out)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(5,rowIndex,"  Cls. Balance  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.setRowView(rowIndex,500);

                        rowIndex++;

                        long crTotal = 0;
                        long drTotal = 0;

                        List<CrDrInfo> crDrInfoList = new ArrayList<>();
                        // Sorted before writing because the balance column is a running total in
                        // this order.
                        crDrInfoList.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(deleteItemList.get(allPerson).getName())));

                        sheet.addCell(new Label(0,rowIndex,"  "+deleteItemList.get(allPerson).getName()+"\n "+deleteItemList.get(allPerson).getPhno()+"  ",getCellFormatFont(0,12,false,Colour.WHITE)));
                        // The name cell spans this person's entry rows, for example rows 3 to 5
                        // for 3 entries.
                        sheet.mergeCells(0,rowIndex,0,rowIndex+crDrInfoList.size()-1);

                        for (int i=0;i<crDrInfoList.size();i++){

                            sheet.setRowView(rowIndex,350);
                            CrDrInfo crDrInfo = crDrInfoList.get(i);
                            // Positive amounts go to credit, zero and negative to debit. drTotal
                            // is therefore zero or negative, and the balance is crTotal + drTotal.
                            // A non-numeric Rs ends the export with null through the outer catch.
                            Long cr = Long.parseLong(crDrInfo.getRs());

                            if (cr>0){
                                crTotal  += cr;
                            }else{
                                drTotal += cr;
                            }

                            sheet.addCell(new Label(1,rowIndex,crDrInfo.getDate()+"\n\n"+crDrInfo.getTime(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            // An empty remark shows as "-". A null remark throws and ends the
                            // export through the outer catch.
                            if (crDrInfo.getRemark().toString().isEmpty() || crDrInfo.getRemark().toString() == ""){
                                sheet.addCell(new Label(2,rowIndex,"-",getCellFormatFont(0,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(2,rowIndex,crDrInfo.getRemark(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            }

                            // A zero amount shows "-" in both the credit and debit columns.
                            if (Long.parseLong(crDrInfo.getRs())<0){
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,""+cr,getCellFormatFont(cr,12,false,Colour.WHITE)));
                            }else if (Long.parseLong(crDrInfo.getRs())>0){
                                sheet.addCell(new Label(3,rowIndex,""+cr,getCellFormatFont(cr,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(cr,12,false,Colour.WHITE)));
                            }


                            // Running closing balance, for example 500 then -200 gives 500 then
                            // 300.
                            Long Total = crTotal+drTotal;
                            sheet.addCell(new Label(5,rowIndex,""+Total,getCellFormatFont(Total,12,false,Colour.WHITE)));

                            rowIndex++;
                        }

                        sheet.addCell(new Label(0,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(3,rowIndex,""+crTotal,getCellFormatFont(crTotal,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(4,rowIndex,""+drTotal,getCellFormatFont(drTotal,13,false,Colour.PALE_BLUE)));
                        Long bal = crTotal+drTotal;
                        sheet.addCell(new Label(5,rowIndex,""+bal,getCellFormatFont(bal,13,false,Colour.PALE_BLUE)));

                        // Grand totals are added once per person from that person's totals. For
                        // example, persons with credit 500 and 300 give allCr 800.
                        allCr += crTotal;
                        allDb += drTotal;

                        // The second increment leaves an empty row between person blocks.
                        rowIndex++;
                        rowIndex++;
                    }
                    //All Person Entry Work End

                    //last total calculate work

                    sheet.setRowView(rowIndex,350);
                    sheet.addCell(new Label(0,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(1,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(3,rowIndex,""+allCr,getCellFormatFont(allCr,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(4,rowIndex,""+allDb,getCellFormatFont(allDb,14,false,Colour.YELLOW)));
                    Long aLLamt = allDb+allCr;
                    sheet.addCell(new Label(5,rowIndex,""+aLLamt,getCellFormatFont(aLLamt,14,false,Colour.YELLOW)));
                    // Writes an empty cell two rows below the grand total.
                    sheet.addCell(new Label(0,rowIndex+1 +1,"",getCellFormatFont(0,13,false,Colour.WHITE)));//empty row make

                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                return exlFile;

            } catch (Exception e ) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            // Null means the export failed. The progress dialog is dismissed in both cases.
            if (file != null){
                new CustomDialogEXCEL(getActivity(), file).show();
            }
            pdLoading.dismiss();
        }
    }

}
