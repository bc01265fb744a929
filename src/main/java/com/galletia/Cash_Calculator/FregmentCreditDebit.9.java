package com.galletia.Cash_Calculator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapter;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Screen listing credit/debit persons with their totals. cashNameInfoList holds the rows as
 * ordered or filtered for display, and both background tasks rebuild it. cashNameInfoList1 holds
 * the names as fetched from dbManager.
 */
public class FregmentCreditDebit extends BaseActivity {
    RecyclerView recyclerView;
    CrDrAdapter crDrAdapter;
    DBManager dbManager;

    EditText etSearchCrDr;
    TextView txtTotalRs;
    TextView txtNameMsg;
    TextView totalCR,totalDR;

    boolean isSort=false,isFilter=false;

    List<CrDrNameInfo> cashNameInfoList =new ArrayList<CrDrNameInfo>();
    List<CrDrNameInfo> cashNameInfoList1 =new ArrayList<CrDrNameInfo>();

    int sortName=0;

    public void saveIncEx1(final CrDrInfo info){
        // The id must be an integer string. A non-numeric id throws here, before the try block
        // below, and nothing in this method catches it.
        long id = Integer.parseInt(info.getId());
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat stf=new SimpleDateFormat("hh:mm a");
        final Calendar cal=Calendar.getInstance();

        // Entry date is expected as "dd/MM/yyyy hh:mm a"
        String crdrDate = info.getDate().trim();
        try {
            if (crdrDate.length() == 19) {
                String s1[] = crdrDate.split("/");
                if (s1.length == 3) {
                    String s2[] = s1[2].split(" ");
                    if (s2.length == 3) {
                        String s3[] = s2[1].split(":");
                        if (s3.length == 2) {

                            Log.d("aaaaaaa",""+Integer.valueOf(s1[0]));

                            cal.set(Calendar.DAY_OF_MONTH,Integer.valueOf(s1[0]));
                            cal.set(Calendar.MONTH,Integer.valueOf(s1[1])-1);
                            cal.set(Calendar.YEAR,Integer.valueOf(s2[0]));
                            // Calendar.HOUR is the 12-hour field and takes values 0–11. A 12
                            // therefore needs the adjustments in the AM/PM branches below.
                            cal.set(Calendar.HOUR,Integer.valueOf(s3[0]));
                            cal.set(Calendar.MINUTE,Integer.valueOf(s3[1]));

                            if(s2[2].toLowerCase().equals("pm")){
                                if(Integer.valueOf(s3[0])==12){
                                    cal.add(Calendar.DAY_OF_MONTH,-1);
                                }
                                cal.set(Calendar.AM_PM,Calendar.PM);
                            }
                            else {
                                // 12 AM means hour 0 of the day.
                                if (Integer.valueOf(s3[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.AM);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        long rs = 0,recipt=0,payment=0;
        // Positive amounts count as receipts and negative ones as payments. Example: rs = -250
        // gives recipt 0, payment 250, and the stored Rs is "-250". A non-numeric Rs throws here.
        rs=Long.parseLong(info.getRs());

        if(rs>0)
            recipt=rs;
        else
            recipt=0;

        if(rs<0)
            payment=Math.abs(rs);
        else
            payment=0;

        // This stays "" when the date row is created just below. It only gets an id when a row for
        // that date already existed.
        String Incolnpindateid="";
        IncExDate incExDate = dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime()));

        // The date row is created before the zero-amount check on the write below. An amount of 0
        // therefore still leaves a date row behind.
        if(incExDate==null){
            IncExDate date=new IncExDate();
            date.setDate(sdf.format(cal.getTime()));
            date.setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " ");
            date.setIncomeRs(""+recipt);
            date.setExpenceRs(""+payment);
            dbManager.insertIncExDate(date);
        }
        else
            Incolnpindateid=incExDate.getId();

        IncExInfo info1=new IncExInfo();

        // The row is fetched again so a newly inserted date row supplies its generated id.
        info1.setDateId(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId());
        info1.setTime(stf.format(cal.getTime()));

        info1.setRs(""+(recipt-payment));
        info1.setCrDrId(""+id);
        info1.setViewId("-1");
        info1.setRemark(info.getName()+"\n"+info.getRemark());
        info1.setImgName(info.getImgName());

        // An amount of zero writes no income/expense entry.
        if((recipt-payment)!=0) {
            // Each CrDr id maps to at most one income/expense entry. If one exists it is updated,
            // otherwise a new one is inserted.
            if (dbManager.fetchIncExInfoFromCRDRId("" + id).size()>0) {
                dbManager.updateIncExInfoFromCrDrId(id, info1);

                // After an update, this recomputes the stored totals of the existing date row. The
                // row is deleted once no entries reference it.
                if(Incolnpindateid!=""){
                    dbManager.updateIncExDateIncRs(Incolnpindateid);
                    dbManager.updateIncExDateExRs(Incolnpindateid);

                    List<IncExInfo> incExDateList = dbManager.fetchIncExInfoFromDateId(Incolnpindateid);
                    if (incExDateList == null || incExDateList.size() <= 0)
                        dbManager.deleteIncExDateFrimId(Incolnpindateid);
                }

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=(TextView)dialogView.findViewById(R.id.text);
                txt.setText("Successfully Copied into Expense.");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();
            }
            else {
                dbManager.insertIncExInfo(info1);

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=(TextView)dialogView.findViewById(R.id.text);
                txt.setText("Successfully Copied into Income.");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();

                if(FregmentCounter.instance!=null){
                    FregmentCounter.instance.setIncExAdapterData();
                }
            }
            Log.d("aaa",dbManager.fetchIncExInfoFromDateId("1").size()+" ");
            // This recomputes the totals of the date the entry now belongs to, on both the insert
            // and the update path.
            dbManager.updateIncExDateIncRs(info1.getDateId());
            dbManager.updateIncExDateExRs(info1.getDateId());
        }
    }

    public void resetData() {
        isSort=false;
        isFilter=false;
        showCreditDebitLayout();
    }

    @Override
    public void ScreenLoad() {

        Log.d("aaaaaaaa","ScreenLoad");
    }

    @Override
    public void resetList(){
        // Runs a new AsyncTask on each call. Nothing here prevents two runs from overlapping on
        // the shared lists.
        new setAdapterData().execute();
    }

    private class setAdapterData extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txtNameMsg.setText("Please Wait...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            cashNameInfoList.clear();
            cashNameInfoList1.clear();

            // cashNameInfoList1 is replaced by the fetched list, so the clear above only empties
            // the previous list object.
            cashNameInfoList1=dbManager.fetchCrDrName();

            // With mode 1, names are sorted case-insensitively. Otherwise, dated entries come
            // first, newest first, followed by undated ones in reverse fetch order.
            if(Globle.isSortCrDrName==1){
                Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                    @Override
                    public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                    }
                });
                cashNameInfoList.addAll(cashNameInfoList1);
            }
            else {

                for(int i=cashNameInfoList1.size()-1;i>=0;i--) {
                    if (cashNameInfoList1.get(i).getDate() != null)
                        cashNameInfoList.add(cashNameInfoList1.get(i));
                }

                // Bubble sort, descending by date-time. It makes O(n²) getDateTimeInMilli calls
                // and swaps only on strict inequality, so equal times keep their order.
                for (int i = 0; i < cashNameInfoList.size() - 1; i++) {
                    for (int j = 1; j < (cashNameInfoList.size() - i); j++) {

                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTimeInMillis(getDateTimeInMilli(cashNameInfoList.get(j-1)));
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTimeInMillis(getDateTimeInMilli(cashNameInfoList.get(j)));

                        if (cal1.getTimeInMillis() < cal2.getTimeInMillis()) {
                            CrDrNameInfo temp = cashNameInfoList.get(j - 1);
                            cashNameInfoList.set(j - 1, cashNameInfoList.get(j));
                            cashNameInfoList.set(j, temp);
                        }
                    }
                }
                for(int i=cashNameInfoList1.size()-1;i>=0;i--) {
                    if (cashNameInfoList1.get(i).getDate() == null)
                        cashNameInfoList.add(cashNameInfoList1.get(i));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Cr sums positive totals. Dr sums zero and negative totals, so Dr is never above 0.
            long total=0,Cr=0,Dr=0;

            // An exception stops the loop and keeps the partial sums computed so far.
            try {
                for(CrDrNameInfo nameInfo : cashNameInfoList){
                    long t=dbManager.getTotalRs(nameInfo.getName());
                    total+=t;
                    if(t>0)
                        Cr+=t;
                    else
                        Dr+=t;
                }
            } catch (Exception e) {
            }

            // Formats amounts as Indian-locale currency before the display helpers adjust the
            // symbol.
            Format format=NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String FREE = format.format(total);
            if (total > 0) {
                txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
            } else if (total < 0) {
                txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
            } else if (total == 0) {
                txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtTotalRs.setText("Total : "+Globle.getRs(FREE));

            String fCr=format.format(Cr);
            totalCR.setText("Cr."+Globle.removeRsSymbol(Globle.getRs(fCr)));
            String fDr=format.format(Dr);
            totalDR.setText("Dr."+Globle.removeRsSymbol(Globle.getRs(fDr)));

            String Search=etSearchCrDr.getText().toString();

            if(Search.isEmpty()){
                crDrAdapter.notifyDataSetChanged();
            }
            else
            {
                // The search runs over the fetched list in reverse fetch order, not over the
                // sorted cashNameInfoList, so results do not follow the chosen sort.
                List<CrDrNameInfo> crDrInfoItemsList=new ArrayList<>();

                for(int i=cashNameInfoList1.size()-1;i>=0;i--){
                    if(cashNameInfoList1.get(i).getName().toLowerCase().contains(Search.toLowerCase()))
                        crDrInfoItemsList.add(cashNameInfoList1.get(i));
                }

                crDrAdapter.DataChange(crDrInfoItemsList);
            }

            if(cashNameInfoList.size()>0)
                txtNameMsg.setText("");

            // Rows clear the message at once. The empty-list message only shows after 700 ms,
            // checked against the list at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(cashNameInfoList.size()>0)
                        txtNameMsg.setText("");
                    else
                        txtNameMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
                }
            }, 700);
        }
    }

    /**
     * Returns an ascending copy ordered by "dd/MM/yyyy hh:mm a" date-time and leaves the input
     * list untouched. Every getDate() must be non-null. Unparseable dates compare as the current
     * time at the moment they are read.
     */
    public static List<CrDrInfo> BubbleSortAscMethod(List<CrDrInfo> cashInfoItemsList) {

        List<CrDrInfo> list = new ArrayList<>();
        list.addAll(cashInfoItemsList);

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {
                String datetime = list.get(j-1).getDate().trim();

                Calendar cal1 = Calendar.getInstance();

                // This is the same parse as in saveIncEx1, repeated for each element on every
                // comparison.
                if (datetime.length() == 19) {
                    String s1[] = datetime.split("/");
                    if (s1.length == 3) {

                        String s2[] = s1[2].split(" ");
                        if (s2.length == 3) {
                            String s3[] = s2[1].split(":");
                            if (s3.length == 2) {

                                cal1.set(Calendar.DAY_OF_MONTH, Integer.valueOf(s1[0]));
                                cal1.set(Calendar.MONTH, Integer.valueOf(s1[1]) - 1);
                                cal1.set(Calendar.YEAR, Integer.valueOf(s2[0]));
                                cal1.set(Calendar.HOUR, Integer.valueOf(s3[0]));
                                cal1.set(Calendar.MINUTE, Integer.valueOf(s3[1]));

                                if (s2[2].toLowerCase().equals("pm")) {
                                    if (Integer.valueOf(s3[0]) == 12) {
                                        cal1.add(Calendar.DAY_OF_MONTH, -1);
                                    }
                                    cal1.set(Calendar.AM_PM, Calendar.PM);
                                } else {
                                    if (Integer.valueOf(s3[0]) == 12) {
                                        cal1.set(Calendar.HOUR, 0);
                                    }
                                    cal1.set(Calendar.AM_PM, Calendar.AM);
                                }

                            }
                        }
                    }
                }

                String datetime1 = list.get(j).getDate().trim();

                Calendar cal2 = Calendar.getInstance();

                if (datetime1.length() == 19) {
                    String s1[] = datetime1.split("/");
                    if (s1.length == 3) {

                        String s2[] = s1[2].split(" ");
                        if (s2.length == 3) {
                            String s3[] = s2[1].split(":");
                            if (s3.length == 2) {

                                Log.d("aaaaaaa",""+Integer.valueOf(s1[0]));

                                cal2.set(Calendar.DAY_OF_MONTH,Integer.valueOf(s1[0]));
                                cal2.set(Calendar.MONTH,Integer.valueOf(s1[1])-1);
                                cal2.set(Calendar.YEAR,Integer.valueOf(s2[0]));
                                cal2.set(Calendar.HOUR,Integer.valueOf(s3[0]));
                                cal2.set(Calendar.MINUTE,Integer.valueOf(s3[1]));

                                if(s2[2].toLowerCase().equals("pm")){
                                    if(Integer.valueOf(s3[0])==12){
                                        cal2.add(Calendar.DAY_OF_MONTH,-1);
                                    }
                                    cal2.set(Calendar.AM_PM,Calendar.PM);
                                }
                                else {
                                    if (Integer.valueOf(s3[0]) == 12) {
                                        cal2.set(Calendar.HOUR, 0);
                                    }
                                    cal2.set(Calendar.AM_PM, Calendar.AM);
                                }

                            }
                        }
                    }
                }

                // Swaps only when strictly later, so entries with equal times keep their relative
                // order.
                if (cal1.getTimeInMillis() > cal2.getTimeInMillis()) {

                    CrDrInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    /**
     * Returns an ascending copy ordered by getTotalRs. Each comparison runs two getTotalRs
     * lookups, which comes to O(n²) lookups per sort.
     */
    public List<CrDrNameInfo> BubbleSortAscMethodNameList(List<CrDrNameInfo> cashInfoItemsList) {

        List<CrDrNameInfo> list = new ArrayList<>();
        list.addAll(cashInfoItemsList);

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {

                if (dbManager.getTotalRs(list.get(j-1).getName()) > dbManager.getTotalRs(list.get(j).getName())) {

                    CrDrNameInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    /**
     * Returns a descending copy ordered by getTotalRs, with the same lookup cost as the ascending
     * version.
     */
    public List<CrDrNameInfo> BubbleSortDscMethodNameList(List<CrDrNameInfo> cashInfoItemsList) {

        List<CrDrNameInfo> list = new ArrayList<>();
        list.addAll(cashInfoItemsList);

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {

                if (dbManager.getTotalRs(list.get(j-1).getName()) < dbManager.getTotalRs(list.get(j).getName())) {

                    CrDrNameInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }
    
    private class setAscDscSorting extends AsyncTask<Void,Void,Void>
    {
        /**
         * The dialog is built when the task object is created, on the caller's thread, using the
         * current context.
         */
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tPlease Wait, Sorting List...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // sortName 0 keeps only persons with a positive total, largest first. Any other value
            // keeps only negative totals, most negative first. Zero totals appear in neither.
            if(sortName==0) {
                List<CrDrNameInfo> list = BubbleSortDscMethodNameList(cashNameInfoList1);
                for (int i=0;i<list.size();i++) {
                    // Matches are appended. Nothing in this task clears cashNameInfoList first.
                    if (dbManager.getTotalRs(list.get(i).getName()) > 0)
                        cashNameInfoList.add(list.get(i));
                }
            }
            else {
                List<CrDrNameInfo> list = BubbleSortAscMethodNameList(cashNameInfoList1);
                for (int i=0;i<list.size();i++) {
                    if (dbManager.getTotalRs(list.get(i).getName()) < 0)
                        cashNameInfoList.add(list.get(i));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdLoading.dismiss();

            crDrAdapter.notifyDataSetChanged();

            if(Globle.vibrstion==1)
                Globle.vibe.vibrate(30);

            if(sortName==0){
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=(TextView)dialogView.findViewById(R.id.text);
                txt.setText("List Sorted With Creditor Person");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();
            }
            else{
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=(TextView)dialogView.findViewById(R.id.text);
                txt.setText("List Sorted With Debtors Person.");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();
            }
            // Posted so the scroll runs after the RecyclerView has processed the data change.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }
    }
}
