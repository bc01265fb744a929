/*
 * Dialog for adding a person with a name and an optional phone number, or for editing one when an
 * id other than -1 and a stored entry are passed. Save checks the name against every stored name
 * and reduces the phone to digits, then save() writes the row through DBManager and starts
 * setAdapterData. setAdapterData reloads all rows on a background thread and orders them newest
 * first. Back on the UI thread it refills the caller's list, recomputes the net, credit and debit
 * totals into the passed TextViews and notifies the adapter. The phone-book button starts a
 * contact pick on the host activity, and onActivityResult fills both fields from the picked
 * contact.
 */
package com.galletia.Cash_Calculator;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapter;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CustomDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Button yes,phoneBook;
    public TextView txtHeading;
    public EditText etPersonName, etPhno;
    public OnCompleteListener callback;
    /**
     * -1 means add mode; any other value is the id of the row being edited, and tmpinfo then holds
     * that row's stored name, phone and list position.
     */
    int id;
    CrDrNameInfo tmpinfo;
    DBManager dbManager;
    List<CrDrNameInfo> cashInfoNameList;
    RecyclerView recyclerView;
    CrDrAdapter crDrAdapter;
    TextView txtMsg;
    /**
     * Only stores references: the views are looked up in onCreate, and the passed list and
     * TextViews are written later by setAdapterData.
     */
    public CustomDialog(Activity activity, DBManager dbManager, CrDrAdapter crDrAdapter, List<CrDrNameInfo> cashInfoNameList,
                        TextView txtTotalRs, TextView totalCR, TextView totalDR, int id, CrDrNameInfo tmpinfo, RecyclerView recyclerView,
                        OnCompleteListener callback, TextView txtMsg) {
        super(activity);
        c = activity;
        this.dbManager=dbManager;
        this.crDrAdapter=crDrAdapter;
        this.cashInfoNameList=cashInfoNameList;
        this.txtTotalRs=txtTotalRs;
        this.totalCR=totalCR;
        this.totalDR=totalDR;
        this.recyclerView=recyclerView;
        this.id=id;
        this.tmpinfo=tmpinfo;
        this.callback=callback;
        this.txtMsg=txtMsg;
    }
    public TextView txtTotalRs,totalCR,totalDR;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        yes = findViewById(R.id.btnSave);
        phoneBook = findViewById(R.id.btnPhoneBook);
        etPersonName = findViewById(R.id.etPersonName);
        etPhno = findViewById(R.id.etPhno);
        txtHeading = findViewById(R.id.txtHeading);
        yes.setOnClickListener(this);
        phoneBook.setOnClickListener(this);
        // Edit mode needs both a real id and the stored entry; otherwise the fields start empty
        // under the add heading.
        if (id != -1 && tmpinfo !=null) {
            etPersonName.setText(tmpinfo.getName());
            etPhno.setText(tmpinfo.getPhno());
            txtHeading.setText("Edit Person");
        }else {
            txtHeading.setText("Add New Person");
        }
    }
    @Override
    public void onClick(View v) {
        if (Globle.vibrstion==1)
            Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnSave:
                if (!etPersonName.getText().toString().isEmpty()) {
                    boolean nameExists=false;
                    // The name is normalised the way save() stores it (trimmed, '/' turned into
                    // '-') and then lowercased, and each stored name is lowercased before
                    // comparing, so "AB" clashes with a stored "ab".
                    String nmString=etPersonName.getText().toString().trim().toLowerCase().replace("/","-");
                    for (CrDrNameInfo nameInfo:dbManager.fetchCrDrName()){
                        if (nmString.equals(nameInfo.getName().toLowerCase()) || nmString==nameInfo.getName().toLowerCase()){
                            // In edit mode a match on the row's own id is ignored, so keeping or
                            // recasing the current name is allowed; in add mode any match blocks
                            // the save.
                            if (id==-1 || !nameInfo.getId().equals(tmpinfo.getId())){
                                nameExists=true;
                                break;
                            }
                        }
                    }
                    if (nameExists==false){
                        String number=etPhno.getText().toString().trim();
                        String finalNumber="";
                        if (number.length()>0){
                            // A leading '+' is taken as a prefix to drop: 4 characters at length
                            // 14, otherwise 3 when there are 3. For example, a 13-character "+"
                            // number keeps its last 10 characters, and "+5" stays as typed.
                            if (number.charAt(0)=='+'){
                                if (number.length()==14){
                                    number=etPhno.getText().toString().substring(4,number.length());
                                }else if (number.length()>=3){
                                    number=etPhno.getText().toString().substring(3,number.length());
                                }
                            }else {
                                number=etPhno.getText().toString();
                            }
                            // Every non-digit is dropped, so "12-34-56-78-90" becomes
                            // "1234567890".
                            for (int i=0;i<number.length();i++){
                                if (Character.isDigit(number.charAt(i))){
                                    finalNumber=finalNumber+number.charAt(i);
                                }
                            }
                        }
                        // Writing the digits back matters because save() reads the phone from this
                        // field, not from finalNumber.
                        etPhno.setText(finalNumber);
                        // An empty result saves without a phone, including input with no digits at
                        // all such as "abc". Otherwise exactly 10 digits are required, and any
                        // other count only shows a toast and keeps the dialog open.
                        if (!finalNumber.isEmpty()) {
                            if (finalNumber.length()==10){
                                save();
                                dismiss();
                            }else {
                                // Each validation message uses the toast2 layout, inflated with
                                // the activity's toast_layout_root as parent, and is centred
                                // vertically.
                                LayoutInflater llayoutInflater = getLayoutInflater();
                                View view = llayoutInflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                                TextView text = view.findViewById(R.id.text);
                                text.setText("Enter Valid Mobile Number");
                                Toast toast = new Toast(c.getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(view);
                                toast.show();
                            }
                        }else {
                            save();
                            dismiss();
                        }
                    }else {
                        LayoutInflater llayoutInflater = getLayoutInflater();
                        View view = llayoutInflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                        TextView text = view.findViewById(R.id.text);
                        text.setText("This Name Already Exists");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                } else {
                    LayoutInflater llayoutInflater = getLayoutInflater();
                    View view = llayoutInflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                    TextView text = view.findViewById(R.id.text);
                    text.setText("Enter Person Name");
                    Toast toast = new Toast(c.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                }
                break;
            case R.id.btnPhoneBook:
                // With READ_CONTACTS granted, the pick starts on the activity with
                // FregmentCreditDebit.REQUEST_PICK_CONTACT, so the result is delivered to the
                // activity, not to this dialog. Without the permission, only a request with code 1
                // is made.
                if (MainActivity.hasPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
                    Intent intent= new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    c.startActivityForResult(intent, FregmentCreditDebit.REQUEST_PICK_CONTACT);
                }else {
                    ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
                break;
            case R.id.btnClose:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, builds a new entry from the fields stamped with the current time, then
     * inserts it when id is -1 or updates row id otherwise, and finally starts the reload.
     */
    public void save(){
        InputMethodManager inputManager = (InputMethodManager)getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etPhno.getWindowToken(), 0);
        if (!etPersonName.getText().toString().isEmpty()) {
            String phno=etPhno.getText().toString();
            if (phno.indexOf(0)=='+'){
                phno=etPhno.getText().toString().substring(2,phno.length());
            }else {
                phno=etPhno.getText().toString();
            }
            CrDrNameInfo crDrNameInfo = new CrDrNameInfo();
            crDrNameInfo.setName(etPersonName.getText().toString().trim().replace("/","-"));
            crDrNameInfo.setPhno(phno);
            // This is the pattern getDateTimeInMilli parses; its 19-character check relies on the
            // zero-padded day, month, hour and minute these patterns produce.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
            crDrNameInfo.setDate(sdf.format(Calendar.getInstance().getTime())+" "+sdfTime.format(Calendar.getInstance().getTime()));
            Log.d("Name Added", crDrNameInfo.getName());
            if (id==-1){
                // The new row's id from insertCrDrName, or the edited id below, goes into
                // Globle.crDrPersonAnimId. The scroll is posted so it runs on a later pass of the
                // UI thread's queue.
                Globle.crDrPersonAnimId=dbManager.insertCrDrName(crDrNameInfo);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
            }else {
                Globle.crDrPersonAnimId=id;
                dbManager.updateCrDrName(id,crDrNameInfo,tmpinfo.getName());
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int pos=tmpinfo.getPos();
                        // Scrolls to four rows past the position stored for the edited entry.
                        recyclerView.smoothScrollToPosition(pos+4);
                    }
                });
            }
            // The reload runs asynchronously, and onClick dismisses the dialog right after save()
            // returns. The callback fires once the reload has finished.
            new setAdapterData().execute(new Void[0]);
        }
    }

    /**
     * Turns a stored "dd/MM/yyyy hh:mm a" date into millis. Any other length, shape or a parse
     * failure leaves the current time, so such entries sort as "now".
     */
    public long getDateTimeInMilli(CrDrNameInfo crDrNameInfo){
        Calendar calendar = Calendar.getInstance();
        String date = crDrNameInfo.getDate().trim();
        try{
            // Length 19 fits "dd/MM/yyyy hh:mm a" with a two-letter marker. Splitting on '/'
            // leaves "yyyy hh:mm a" as the third part, and the space split breaks that into year,
            // time and marker.
            if (date.length() == 19){
                String[] datePair = date.split("/");
                if (datePair.length == 3){//date
                    String[] timePair = datePair[2].split(" ");
                    if (timePair.length == 3){//time
                        String[] times = timePair[1].split(":");
                        if (times.length == 2){// hrs:min
                            Log.d("aaaaaaa",""+Integer.valueOf(datePair[0]));
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(datePair[0]));
                            // Calendar months are zero-based, hence the minus one.
                            calendar.set(Calendar.MONTH, Integer.valueOf(datePair[1])-1);
                            calendar.set(Calendar.YEAR, Integer.valueOf(timePair[0]));
                            // HOUR is the 12-hour field (0 to 11), so the AM_PM value set below
                            // decides morning or afternoon; for example "12:15 pm" becomes hour 0
                            // with PM, which is 12:15 in 24-hour time.
                            calendar.set(Calendar.HOUR, Integer.valueOf(times[0]));
                            calendar.set(Calendar.MINUTE, Integer.valueOf(times[1]));
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            // Only "pm", in any case, selects the afternoon; every other marker is
                            // taken as AM, so "12:15 am" gives 00:15.
                            if (timePair[2].toLowerCase().equals("pm")){
                                if (Integer.valueOf(times[0]) == 12) // If 12 pm, set hour to 0 else it rolls over to the next midnight.
                                    calendar.set(Calendar.HOUR, 0);
                                calendar.set(Calendar.AM_PM, Calendar.PM);
                            }else {
                                if (Integer.valueOf(times[0]) == 12) // If 12 am, set hour to 0 else it will show 12 am again.
                                    calendar.set(Calendar.HOUR, 0);
                                calendar.set(Calendar.AM_PM, Calendar.AM);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }
        return calendar.getTimeInMillis();
    }

    /**
     * The progress dialog is created with the task, shown without a cancel option in onPreExecute,
     * and dismissed in onPostExecute.
     */
    private class setAdapterData extends AsyncTask<Void, Void, Void> {
        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        List<CrDrNameInfo> shownList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The rows are built in the task's own list; onPostExecute puts them in the adapter's
            // list on the UI thread.
            List<CrDrNameInfo> cashInfoNameList = shownList;
            List<CrDrNameInfo> fetchCrDrName;
            fetchCrDrName = new ArrayList<>();
                fetchCrDrName = dbManager.fetchCrDrName();
                // Dated rows are collected in reverse fetch order. Rows with a null date are held
                // back because getDateTimeInMilli calls trim on the date before its try block.
                for (int j = fetchCrDrName.size()-1; j >=0; j--) {
                    if (fetchCrDrName.get(j).getDate()!=null)
                        cashInfoNameList.add(fetchCrDrName.get(j));
                }

            // Bubble sort, newest first. Each pass swaps neighbours whose left time is strictly
            // earlier, so equal times keep their reversed fetch order, and every comparison parses
            // both dates again. Example: times 1, 3, 2 become 3, 2, 1 in the first pass.
            for (int j = 0; j < cashInfoNameList.size() - 1; j++) {
                for (int l = 1; l < cashInfoNameList.size() - j; l++) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTimeInMillis(getDateTimeInMilli(cashInfoNameList.get(l - 1)));
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(getDateTimeInMilli(cashInfoNameList.get(l)));
                    if (calendar1.getTimeInMillis()<calendar2.getTimeInMillis()){
                        CrDrNameInfo tmpicash = cashInfoNameList.get(l - 1);
                        cashInfoNameList.set(l - 1, cashInfoNameList.get(l));
                        cashInfoNameList.set(l, tmpicash);
                    }
                }
            }

            // Undated rows go last, again in reverse fetch order.
            for (int m = fetchCrDrName.size()-1; m >=0; m--) {
                if (fetchCrDrName.get(m).getDate()==null)
                    cashInfoNameList.add(fetchCrDrName.get(m));
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The caller's list is emptied and refilled here on the UI thread;
            // notifyDataSetChanged below then tells the adapter.
            cashInfoNameList.clear();
            cashInfoNameList.addAll(shownList);
            long Totalrs = 0, crTotalrs = 0, drTotalrs=0;
            // Each person's balance from getTotalRs adds to the net total. Positive balances add
            // to credit and all others to debit, so debit is zero or negative. Example: balances
            // 500, -200 and 0 give a net of 300, credit 500 and debit -200.
            for (CrDrNameInfo crDrNameInfo:cashInfoNameList){
                long ttlRs=dbManager.getTotalRs(crDrNameInfo.getName());
                Totalrs+=ttlRs;
                if (ttlRs>0){
                    crTotalrs+=ttlRs;
                }else {
                    drTotalrs+=ttlRs;
                }
            }
            // All three amounts use the Indian-English currency format and pass through
            // Globle.getRs; the credit and debit strings also go through Globle.removeRsSymbol.
            Format format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String out = format.format(Totalrs);
            if (Totalrs>0){
                txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
            }else if(Totalrs<0){
                txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
            }else if(Totalrs==0){
                txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtTotalRs.setText("Total : "+Globle.getRs(out));
            String crTotal = format.format(crTotalrs);
            totalCR.setText("Cr."+Globle.removeRsSymbol(Globle.getRs(crTotal)));
            String drTotal = format.format(drTotalrs);
            totalDR.setText("Dr."+Globle.removeRsSymbol(Globle.getRs(drTotal)));
            // The empty-list message replaces the list when no person is stored.
            if (cashInfoNameList.size()>0){
                txtMsg.setText("");
            }else {
                txtMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
            }
            crDrAdapter.notifyDataSetChanged();
            pdLoading.dismiss();
            // The callback runs last, after the list, totals and adapter are updated, and is
            // skipped when null.
            if (callback != null) {
                callback.OnComplete();
            }
        }
    }
    /**
     * Implemented by the caller to learn when the reload after a save has finished.
     */
    public interface OnCompleteListener {
        void OnComplete();
    }
    /**
     * Reads only the first row of the picked contact and puts its number and display name into the
     * fields. The number is kept as picked and is reduced to digits only when Save is tapped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String contactName = null;
        Uri contactUri = data.getData();
        Cursor cursor = getContext().getContentResolver().query(contactUri, null, null,null, null);
        if (cursor.moveToFirst()) {
            String contactNumber;
            int columnNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int columnIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            contactNumber = cursor.getString(columnNumberIndex);
            contactName = cursor.getString(columnIndex);
            etPersonName.setText(contactName);
            etPhno.setText(contactNumber);
            Log.e("onActivityResult()", "" + columnNumberIndex + " " + contactNumber + " " + columnIndex + " " + contactName);
        }
        cursor.close();
    }
}
