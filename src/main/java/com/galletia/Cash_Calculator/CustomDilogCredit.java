/*
 * Runs a dialog that records one credit entry for one person, either new (id -1) or an edit of the
 * row tmpinfo, with an amount, a remark, a date and time, and an optional image. The amount can be
 * typed or filled from one of three helper panels: a strictly left-to-right calculator, a note
 * counter and an eight-row item list, each of which writes the amount field and a text breakdown
 * into the remark field. Saving runs in a fixed order: the save button dismisses the dialog and
 * posts saveImage, whose onPostExecute calls save(), which writes the entry, optionally mirrors it
 * as income through saveIncEx, reloads the person's list and recolours the caller's total views.
 * The image state in ImgBitmap, ImgName and imageUri is shared by the edit loader, the camera
 * button, onActivityResult and saveImage. onActivityResult is a plain method here, so the host
 * activity must call it with the camera result.
 */
package com.galletia.Cash_Calculator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A Dialog that is its own click listener for the image button, the save button and the date and
 * time labels; every other listener is attached in ClickListener or as a text watcher in onCreate.
 */
public class CustomDilogCredit extends Dialog implements View.OnClickListener {
    public Button yes;
    public ImageView no;
    public CheckBox chkAddIncEx;
    public EditText etCreditRs;
    public TextView txtDate;
    public TextView txtTime;
    /**
     * Content Uri of the image file: the temporary capture target while an image is being picked,
     * or the stored file when an edit loads one. The delete prompt takes its last path segment as
     * the file name to remove.
     */
    Uri imageUri;

    private Button divide,add,subtract,multiply,equal,delete;
    private Button one,two,three,four,five,six,seven,eight,nine,zero,point;
    private Button btnShowCalc,btnShowCounter,btnShowitem;
    /**
     * The calculator expression in the form the evaluators parse, with '/' and '*' where textView
     * shows '÷' and 'x'. Each symbol is one character in both strings, so an index into the
     * display is the same index into ans, which operatorPositions relies on.
     */
    private String ans="";
    /**
     * For each operator typed, the index of the last character of the operand before it, so the
     * operator sits at index + 1 and the next operand starts at index + 2. Example: typing "12+3"
     * records 1, and "12+3x2" records 1 and 3.
     */
    ArrayList<Integer> operatorPositions = new ArrayList<Integer>();
    /**
     * File name of the stored image. It is null until saveImage writes a new bitmap or an edit
     * loads an existing file, and save() stores whatever it holds at that moment, null included.
     */
    public String ImgName=null;
    /**
     * Non-null exactly while an image is attached; the image button uses it to choose between
     * starting a pick and offering to delete.
     */
    public Bitmap ImgBitmap=null;

    /**
     * The owning activity, used for system services, resources, permission requests and as the
     * target that receives the camera result.
     */
    public Activity c;
    DBManager dbManager;
    CrDrAdapterChat crDrAdapterChat;
    List<CrDrInfo> cashInfoList;
    String personName;
    public TextView txtChatTotalRs;
    TextView txtCreditCount;
    int id;
    CrDrInfo tmpinfo;
    CrDrNameInfo currentCrDrNameInfoChat;
    RelativeLayout layoutbottom;
    RelativeLayout layoutChatName;
    LinearLayout layoutbottomtotal;
    TextView txtMsg;
    RecyclerView recyclerViewChat;

    /**
     * Date and time of the entry. Both pickers change it, and save() and saveIncEx format it, so
     * it is the only source of the date that gets stored.
     */
    Calendar cal;
    /**
     * With sdf1 it gives the stored form "dd/MM/yyyy hh:mm a", whose 19 characters are what
     * onCreate checks for before it parses an edited entry.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;

    /**
     * id is the row being edited, or -1 for a new entry, and info is the entry to edit. The field
     * tmpinfo holds info, and crDrNameInfo, the person, goes to currentCrDrNameInfoChat.
     */
    public CustomDilogCredit(Activity activity, DBManager dbManager, CrDrAdapterChat crDrAdapterChat, List<CrDrInfo> cashInfoList, String personName, TextView txtChatTotalRs, TextView txtCreditCount, int id,CrDrInfo info,CrDrNameInfo crDrNameInfo,RecyclerView recyclerViewChat,RelativeLayout layoutbottom,LinearLayout layoutbottomtotal,RelativeLayout layoutChatName,TextView txtMsg) {
        super(activity);
        this.c = activity;
        this.dbManager = dbManager;
        this.crDrAdapterChat = crDrAdapterChat;
        this.cashInfoList = cashInfoList;
        this.personName = personName;
        this.txtChatTotalRs = txtChatTotalRs;
        this.txtCreditCount = txtCreditCount;
        this.id = id;
        this.tmpinfo=info;
        this.currentCrDrNameInfoChat=crDrNameInfo;
        this.layoutbottom=layoutbottom;
        this.layoutChatName=layoutChatName;
        this.layoutbottomtotal=layoutbottomtotal;
        this.txtMsg=txtMsg;
        this.recyclerViewChat=recyclerViewChat;

        // cal starts at the current time; for an edit onCreate overwrites it with the stored date
        // when that date parses.
        cal = Calendar.getInstance();
        sdf=new SimpleDateFormat("dd/MM/yyyy");
        sdf1=new SimpleDateFormat("hh:mm a");
    }

    /**
     * Builds the view, finds every widget, attaches the watchers and listeners, then fills the
     * fields either from tmpinfo for an edit or with the current date and time for a new entry.
     * The amount watcher is added last, after the edit branch has already set the amount text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_custom_credit);

        yes =  findViewById(R.id.btnSave);
        no = findViewById(R.id.btnClose);
        etCreditRs = findViewById(R.id.etCredit);
        etPersonDeetail = findViewById(R.id.etPersonRemark);
        // The amount field gets focus and a forced soft keyboard at once; the window's
        // SOFT_INPUT_STATE_VISIBLE, set further down, asks for the keyboard to be shown when the
        // window appears.
        etCreditRs.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_FORCED);

        txtDate=findViewById(R.id.txtDate);
        txtTime=findViewById(R.id.txtTime);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtTime.setOnClickListener(this);


        divide=findViewById(R.id.btnDiv);
        add=findViewById(R.id.btnPlus);
        subtract=findViewById(R.id.btnMinus);
        multiply=findViewById(R.id.btnMul);
        equal=findViewById(R.id.btnEqual);
        delete=findViewById(R.id.btnBack);
        one=findViewById(R.id.btn1);
        two=findViewById(R.id.btn2);
        three=findViewById(R.id.btn3);
        four=findViewById(R.id.btn4);
        five=findViewById(R.id.btn5);
        six=findViewById(R.id.btn6);
        seven=findViewById(R.id.btn7);
        eight=findViewById(R.id.btn8);
        nine=findViewById(R.id.btn9);
        point=findViewById(R.id.buttonPoint);
        zero=findViewById(R.id.btn0);
        btnShowCalc= findViewById(R.id.btnShowCalc);
        btnShowCounter= findViewById(R.id.btnShowCounter);
        btnShowitem= findViewById(R.id.btnShowitem);
        txtHeading=findViewById(R.id.txtHeading);
        layout_item=findViewById(R.id.layout_item);
        // All three helper panels and the extra item rows start hidden, with the heading shown in
        // their place; the toggle buttons later keep at most one panel open.
        layout_item.setVisibility(View.GONE);
        layoutCalc=findViewById(R.id.layoutCalc);
        layoutCalc.setVisibility(View.GONE);
        layoutCounter=findViewById(R.id.layoutCounter);
        layoutCounter.setVisibility(View.GONE);
        txtHeading.setVisibility(View.VISIBLE);
        moreitem=findViewById(R.id.moreitem);
        moreitem.setVisibility(View.GONE);
        addmoreitem=findViewById(R.id.addmoreitem);
        // textView is the calculator display, holding the expression with '÷' and 'x' as shown to
        // the user; ans holds the parsable twin.
        textView=findViewById(R.id.txtCalc);
        item1name=findViewById(R.id.item1name);
        item2name=findViewById(R.id.item2name);
        item3name=findViewById(R.id.item3name);
        item4name=findViewById(R.id.item4name);
        item5name=findViewById(R.id.item5name);
        item6name=findViewById(R.id.item6name);
        item7name=findViewById(R.id.item7name);
        item8name=findViewById(R.id.item8name);
        rate1=findViewById(R.id.rate1);
        rate2=findViewById(R.id.rate2);
        rate3=findViewById(R.id.rate3);
        rate4=findViewById(R.id.rate4);
        rate5=findViewById(R.id.rate5);
        rate6=findViewById(R.id.rate6);
        rate7=findViewById(R.id.rate7);
        rate8=findViewById(R.id.rate8);
        qt1=findViewById(R.id.qt1);
        qt2=findViewById(R.id.qt2);
        qt3=findViewById(R.id.qt3);
        qt4=findViewById(R.id.qt4);
        qt5=findViewById(R.id.qt5);
        qt6=findViewById(R.id.qt6);
        qt7=findViewById(R.id.qt7);
        qt8=findViewById(R.id.qt8);
        total1=findViewById(R.id.total1);
        total2=findViewById(R.id.total2);
        total3=findViewById(R.id.total3);
        total4=findViewById(R.id.total4);
        total5=findViewById(R.id.total5);
        total6=findViewById(R.id.total6);
        total7=findViewById(R.id.total7);
        total8=findViewById(R.id.total8);
        layout2000 = findViewById(R.id.layout2000);
        layout500 = findViewById(R.id.layout500);
        layout200 = findViewById(R.id.layout200);
        layout100 = findViewById(R.id.layout100);
        layout50 = findViewById(R.id.layout50);
        layout20 = findViewById(R.id.layout20);
        layout10 = findViewById(R.id.layout10);
        layout05 = findViewById(R.id.layout05);
        layout02 = findViewById(R.id.layout02);
        layout01 = findViewById(R.id.layout01);
        et2000 = findViewById(R.id.et2000);
        et500 = findViewById(R.id.et500);
        et200 = findViewById(R.id.et200);
        et100 = findViewById(R.id.et100);
        et50 = findViewById(R.id.et50);
        et20 = findViewById(R.id.et20);
        et10 = findViewById(R.id.et10);
        et05 = findViewById(R.id.et05);
        et02 = findViewById(R.id.et02);
        et01 = findViewById(R.id.et01);
        txt2000= findViewById(R.id.txt2000);
        txt500= findViewById(R.id.txt500);
        txt200= findViewById(R.id.txt200);
        txt100= findViewById(R.id.txt100);
        txt50= findViewById(R.id.txt50);
        txt20= findViewById(R.id.txt20);
        txt10= findViewById(R.id.txt10);
        txt05= findViewById(R.id.txt05);
        txt02= findViewById(R.id.txt02);
        txt01= findViewById(R.id.txt01);

        // Counter fields get GenericTextWatcher, which multiplies the count by the note value;
        // rate, quantity and name fields get GenericTextWatcher1, which recomputes item totals and
        // rebuilds the remark.
        et2000.addTextChangedListener(new GenericTextWatcher(et2000));
        et500.addTextChangedListener(new GenericTextWatcher(et500));
        et200.addTextChangedListener(new GenericTextWatcher(et200));
        et100.addTextChangedListener(new GenericTextWatcher(et100));
        et50.addTextChangedListener(new GenericTextWatcher(et50));
        et20.addTextChangedListener(new GenericTextWatcher(et20));
        et10.addTextChangedListener(new GenericTextWatcher(et10));
        et05.addTextChangedListener(new GenericTextWatcher(et05));
        et02.addTextChangedListener(new GenericTextWatcher(et02));
        et01.addTextChangedListener(new GenericTextWatcher(et01));
        rate1.addTextChangedListener(new GenericTextWatcher1(rate1));
        rate2.addTextChangedListener(new GenericTextWatcher1(rate2));
        rate3.addTextChangedListener(new GenericTextWatcher1(rate3));
        rate4.addTextChangedListener(new GenericTextWatcher1(rate4));
        rate5.addTextChangedListener(new GenericTextWatcher1(rate5));
        rate6.addTextChangedListener(new GenericTextWatcher1(rate6));
        rate7.addTextChangedListener(new GenericTextWatcher1(rate7));
        rate8.addTextChangedListener(new GenericTextWatcher1(rate8));
        qt1.addTextChangedListener(new GenericTextWatcher1(qt1));
        qt2.addTextChangedListener(new GenericTextWatcher1(qt2));
        qt3.addTextChangedListener(new GenericTextWatcher1(qt3));
        qt4.addTextChangedListener(new GenericTextWatcher1(qt4));
        qt5.addTextChangedListener(new GenericTextWatcher1(qt5));
        qt6.addTextChangedListener(new GenericTextWatcher1(qt6));
        qt7.addTextChangedListener(new GenericTextWatcher1(qt7));
        qt8.addTextChangedListener(new GenericTextWatcher1(qt8));
        // Name fields share the item watcher only to rebuild the remark when a name changes; their
        // ids match no case in its switch, so no row total is recomputed for them.
        item1name.addTextChangedListener(new GenericTextWatcher1(item1name));
        item2name.addTextChangedListener(new GenericTextWatcher1(item2name));
        item3name.addTextChangedListener(new GenericTextWatcher1(item3name));
        item4name.addTextChangedListener(new GenericTextWatcher1(item4name));
        item5name.addTextChangedListener(new GenericTextWatcher1(item5name));
        item6name.addTextChangedListener(new GenericTextWatcher1(item6name));
        item7name.addTextChangedListener(new GenericTextWatcher1(item7name));
        item8name.addTextChangedListener(new GenericTextWatcher1(item8name));

        chkAddIncEx = findViewById(R.id.chkAddInEx);
        // The checkbox starts from the last saved choice in Globle.isSaveIncEx, which the save
        // button writes back to both Globle and SharedPreferences.
        if(Globle.isSaveIncEx==1){
            chkAddIncEx.setChecked(true);
        }else{
            chkAddIncEx.setChecked(false);
        }

        // Suggestions for the remark field are the distinct remarks already stored; null and empty
        // remarks are skipped so the drop-down has no blank rows.
        List<CrDrInfo> infoRemark = dbManager.fetchCrDrUniqRemark();
        List<String> values=new ArrayList<>();
        for(int i=0;i<infoRemark.size();i++){
            if(infoRemark.get(i).getRemark()!=null && infoRemark.get(i).getRemark().length()!=0) {
                values.add(infoRemark.get(i).getRemark());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, values);
        etPersonDeetail.setThreshold(1);//will start working from first character
        etPersonDeetail.setAdapter(adapter);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // ClickListener must run after every view above is found because it attaches listeners to
        // them; setLayout then hides the counter rows whose note value is switched off.
        ClickListener();
        setLayout();

        // Edit mode needs both a real id and the entry; otherwise the dialog starts as a new
        // credit.
        if(!(id==-1)&&tmpinfo!=null) {
            txtHeading.setText("Edit This Entry");
            etPersonDeetail.setText(tmpinfo.getRemark());
            etCreditRs.setText("" + tmpinfo.getRs());
            etCreditRs.setSelection(etCreditRs.getText().length());

            // The stored date is trimmed and parsed by hand rather than through sdf; the fields of
            // cal are set one by one from the split pieces.
            String storedDate=tmpinfo.getDate().trim();

            try{
                // Only the exact stored layout is parsed, "dd/MM/yyyy hh:mm" followed by AM or PM,
                // 19 characters in all. Any other length, or any exception caught below, leaves
                // cal at the current time, and the fields then show that time.
                if(storedDate.length()==19){
                    // Splitting on "/" gives the day, the month, and "yyyy hh:mm a" as the third
                    // piece, which is split again on spaces into the year, the time and the
                    // marker.
                    String[] date=storedDate.split("/");
                    if(date.length==3){
                        String[] datetime=date[2].split(" ");
                        if(datetime.length==3){
                            String[] time=datetime[1].split(":");
                            if(time.length==2){
                                Log.d("aaaaaaa",""+Integer.valueOf(date[0]));
                                cal.set(Calendar.DAY_OF_MONTH,
                                        Integer.valueOf(date[0]));
                                // Calendar months count from 0, so a stored month 03 becomes 2.
                                cal.set(Calendar.MONTH,
                                        Integer.valueOf(date[1])-1);
                                cal.set(Calendar.YEAR,
                                        Integer.valueOf(datetime[0]));
                                // Calendar.HOUR takes 0 to 11 and AM_PM is set afterwards; example
                                // "09:15 PM" gives HOUR 9, MINUTE 15 and PM.
                                cal.set(Calendar.HOUR,
                                        Integer.valueOf(time[0]));
                                cal.set(Calendar.MINUTE,
                                        Integer.valueOf(time[1]));
                                if(datetime[2].toLowerCase().equals("pm")){
                                    // "12" in the PM half means noon, which is hour 0 as well.
                                    if(Integer.valueOf(time[0])==12)
                                        cal.set(Calendar.HOUR,0);
                                    cal.set(Calendar.AM_PM, Calendar.PM);
                                }else{
                                    // In the AM half "12" is midnight, so "12:05 AM" becomes HOUR
                                    // 0, MINUTE 5, AM.
                                    if(Integer.valueOf(time[0])==12)
                                        cal.set(Calendar.HOUR,0);
                                    cal.set(Calendar.AM_PM, Calendar.AM);
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){}


            // The fields show cal in the same two formats that save() joins, so an edit saved
            // without touching the pickers stores the same date text.
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));

            // An image is loaded only when the entry names one; otherwise ImgBitmap and ImgName
            // stay null and the button keeps its empty icon.
            if (tmpinfo.getImgName() != null) {
                // The loading runs later on the UI thread through post, and it reads the button's
                // width and height there to scale the bitmap to the button.
                no.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap b;
                            // Above Android Q the image folder is in the app's external files
                            // directory, otherwise under the external storage root; saveImage, the
                            // camera button and the delete prompt choose the folder the same way.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                String baseFolder = c.getExternalFilesDir(null).getAbsolutePath();
                                File folder = new File(baseFolder + "/My Cash Counter/Credit Debit Image/");
                                File file = new File( folder,tmpinfo.getImgName());

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                b = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                // decodeFile gives null for a missing or unreadable file; then
                                // nothing is attached, ImgName stays null, and save() stores no
                                // image name for this entry.
                                if (b != null) {
                                    Bitmap bitmap = Bitmap.createScaledBitmap(b, no.getWidth(), no.getHeight(), true);
                                    // The camerabtn2 icon marks an attached image; the delete
                                    // prompt puts back camerabtn when it clears the image.
                                    Drawable d = c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(d);
                                    // The bitmap marks the image as attached. While ImgName is
                                    // set, saveImage leaves the stored file as it is.
                                    ImgBitmap=bitmap;
                                    ImgName=tmpinfo.getImgName();
                                    // imageUri points at the stored file, so the delete prompt
                                    // removes exactly that file by its last path segment.
                                    imageUri = FileProvider.getUriForFile(
                                            getContext(), getContext().getPackageName() + ".provider", file);
                                }
                            }else{
                                String root = Environment.getExternalStorageDirectory().toString();
                                File folder = new File( root + "/My Cash Counter/Credit Debit Image/");
                                File file = new File( folder,tmpinfo.getImgName());

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                b = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                if (b != null) {
                                    Bitmap bitmap = Bitmap.createScaledBitmap(b, no.getWidth(), no.getHeight(), true);
                                    Drawable d = c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(d);
                                    ImgBitmap=bitmap;
                                    ImgName=tmpinfo.getImgName();
                                    imageUri = FileProvider.getUriForFile(
                                            getContext(), getContext().getPackageName() + ".provider", file);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        }else{
            // A new entry keeps cal at the current time and shows it in both labels.
            txtHeading.setText("Credit Receive (जमा लेना)");
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));
        }

        // Watches the amount field in one of two modes chosen by Globle.alpviramcome: digit
        // grouping with a length limit, or a plain numeric limit.
        etCreditRs.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Grouping mode reformats the whole amount after every change.
                if(Globle.alpviramcome==1){
                    // The listener removes itself before its own setText and adds itself back
                    // afterwards, so the reformatting does not run this method again.
                    etCreditRs.removeTextChangedListener(this);

                    try {
                        String originalString = s.toString();
                        Long longval;
                        // Commas from an earlier pass are stripped so the text parses as a long.
                        // Text with a point makes parseLong throw NumberFormatException, which is
                        // caught below, and the text stays as typed.
                        if (originalString.contains(",")) {
                            originalString = originalString.replaceAll(",", "");
                        }
                        longval = Long.parseLong(originalString);

                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        // DecimalFormat groups by the interval after the last comma of the
                        // pattern, so 1234567 is shown as "1,234,567".
                        formatter.applyPattern("##,##,##,###");
                        String formattedString = formatter.format(longval);
                        //setting text after format to EditText
                        etCreditRs.setText(formattedString);
                        // setText puts the cursor at the start, so it is moved back to the end for
                        // the next digit.
                        etCreditRs.setSelection(etCreditRs.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    etCreditRs.addTextChangedListener(this);
                    // The length test counts the formatted text, commas included: "123,456,789"
                    // has 11 characters and stays, "1,234,567,890" has 13 and is cleared. The
                    // listener is back in place by then, so clearing runs this method once more
                    // with empty text, whose parse fails and is caught.
                    if (etCreditRs.getText().toString().length() > 11) {
                        etCreditRs.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                        TextView tv = layout.findViewById(R.id.text);
                        tv.setText("Can Not Add More Than 1 Arab");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }else{
                    // Plain mode parses the text as a float and clears it with a toast when it is
                    // above 1E08F. Example: 200000000 is cleared, 100000000 stays.
                    String edt = s.toString();
                    // A lone point counts as no amount yet.
                    if(!edt.isEmpty() && !edt.equals(".")){
                        if(Float.parseFloat(edt)>1E08F){
                            etCreditRs.setText("");
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                            TextView tv = layout.findViewById(R.id.text);
                            tv.setText("Can Not Add More Than 1 Arab");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }
    LinearLayout layout2000,layout500,layout200,layout100,layout50,layout20,layout10,layout05,layout02,layout01,layoutCalc;
    LinearLayout layoutCounter;
    TextView txtHeading;
    LinearLayout layout_item;
    EditText et2000,et500,et200,et100,et50,et20,et10,et05,et02,et01;
    TextView txt2000,txt500,txt200,txt100,txt50,txt20,txt10,txt05,txt02,txt01;
    EditText item1name,item2name,item3name,item4name,item5name,item6name,item7name,item8name;
    EditText rate1,rate2,rate3,rate4,rate5,rate6,rate7,rate8;
    EditText qt1,qt2,qt3,qt4,qt5,qt6,qt7,qt8;
    TextView total1,total2,total3,total4,total5,total6,total7,total8,textView;
    LinearLayout moreitem;
    TextView addmoreitem;
    AutoCompleteTextView etPersonDeetail;

    /**
     * Shows a counter row only when its Globle flag is non-zero, so a switched-off note value
     * cannot be entered; a hidden row keeps any text it already held and still counts in
     * getTotalRs.
     */
    public void setLayout(){
        if(Globle.Rs2000==0){
            layout2000.setVisibility(View.GONE);
        }else{layout2000.setVisibility(View.VISIBLE);}
        if(Globle.Rs500==0){
            layout500.setVisibility(View.GONE);
        }else{layout500.setVisibility(View.VISIBLE);}
        if(Globle.Rs200==0){
            layout200.setVisibility(View.GONE);
        }else{layout200.setVisibility(View.VISIBLE);}
        if(Globle.Rs100==0){
            layout100.setVisibility(View.GONE);
        }else{layout100.setVisibility(View.VISIBLE);}
        if(Globle.Rs50==0){
            layout50.setVisibility(View.GONE);
        }else{layout50.setVisibility(View.VISIBLE);}
        if(Globle.Rs20==0){
            layout20.setVisibility(View.GONE);
        }else{layout20.setVisibility(View.VISIBLE);}
        if(Globle.Rs10==0){
            layout10.setVisibility(View.GONE);
        }else{layout10.setVisibility(View.VISIBLE);}
        if(Globle.Rs05==0){
            layout05.setVisibility(View.GONE);
        }else{layout05.setVisibility(View.VISIBLE);}
        if(Globle.Rs02==0){
            layout02.setVisibility(View.GONE);
        }else{layout02.setVisibility(View.VISIBLE);}
        if(Globle.Rs01==0){
            layout01.setVisibility(View.GONE);
        }else{layout01.setVisibility(View.VISIBLE);}
    }
    /**
     * Watches one item-list field, named by view. After each change it rechecks that field's row,
     * turns a lone point in any rate or quantity into "0.", and rebuilds the amount and remark.
     */
    private class GenericTextWatcher1 implements TextWatcher {
        private View view;
        private GenericTextWatcher1(View view) {
            this.view = view;
        }
        public void afterTextChanged(Editable editable) {
            // A rate change passes the rate as the checked field and the quantity as its partner,
            // and a quantity change the reverse, so rateQtyChange trims only the field the user
            // edited; 3 allows three digits after the point.
            switch (view.getId()) {
                case R.id.rate1:
                    rateQtyChange(rate1,qt1,total1,3);
                    break;
                case R.id.qt1:
                    rateQtyChange(qt1,rate1,total1,3);
                    break;
                case R.id.rate2:
                    rateQtyChange(rate2,qt2,total2,3);
                    break;
                case R.id.qt2:
                    rateQtyChange(qt2,rate2,total2,3);
                    break;
                case R.id.rate3:
                    rateQtyChange(rate3,qt3,total3,3);
                    break;
                case R.id.qt3:
                    rateQtyChange(qt3,rate3,total3,3);
                    break;
                case R.id.rate4:
                    rateQtyChange(rate4,qt4,total4,3);
                    break;
                case R.id.qt4:
                    rateQtyChange(qt4,rate4,total4,3);
                    break;
                case R.id.rate5:
                    rateQtyChange(rate5,qt5,total5,3);
                    break;
                case R.id.qt5:
                    rateQtyChange(qt5,rate5,total5,3);
                    break;
                case R.id.rate6:
                    rateQtyChange(rate6,qt6,total6,3);
                    break;
                case R.id.qt6:
                    rateQtyChange(qt6,rate6,total6,3);
                    break;
                case R.id.rate7:
                    rateQtyChange(rate7,qt7,total7,3);
                    break;
                case R.id.qt7:
                    rateQtyChange(qt7,rate7,total7,3);
                    break;
                case R.id.rate8:
                    rateQtyChange(rate8,qt8,total8,3);
                    break;
                case R.id.qt8:
                    rateQtyChange(qt8,rate8,total8,3);
                    break;

            }
            // A lone "." becomes "0." with the cursor at the end. That setText runs this watcher
            // again, and the second pass finds "0.", which parses as 0 and changes nothing.
            if(rate1.getText().toString().equals(".")){
                rate1.setText("0.");
                rate1.setSelection(rate1.getText().length());
            }
            if(rate2.getText().toString().equals(".")){
                rate2.setText("0.");
                rate2.setSelection(rate2.getText().length());
            }
            if(rate3.getText().toString().equals(".")){
                rate3.setText("0.");
                rate3.setSelection(rate3.getText().length());
            }
            if(rate4.getText().toString().equals(".")){
                rate4.setText("0.");
                rate4.setSelection(rate4.getText().length());
            }
            if(rate5.getText().toString().equals(".")){
                rate5.setText("0.");
                rate5.setSelection(rate5.getText().length());
            }
            if(rate6.getText().toString().equals(".")){
                rate6.setText("0.");
                rate6.setSelection(rate6.getText().length());
            }
            if(rate7.getText().toString().equals(".")){
                rate7.setText("0.");
                rate7.setSelection(rate7.getText().length());
            }
            if(rate8.getText().toString().equals(".")){
                rate8.setText("0.");
                rate8.setSelection(rate8.getText().length());
            }
            if(qt1.getText().toString().equals(".")){
                qt1.setText("0.");
                qt1.setSelection(qt1.getText().length());
            }
            if(qt2.getText().toString().equals(".")){
                qt2.setText("0.");
                qt2.setSelection(qt2.getText().length());
            }
            if(qt3.getText().toString().equals(".")){
                qt3.setText("0.");
                qt3.setSelection(qt3.getText().length());
            }
            if(qt4.getText().toString().equals(".")){
                qt4.setText("0.");
                qt4.setSelection(qt4.getText().length());
            }
            if(qt5.getText().toString().equals(".")){
                qt5.setText("0.");
                qt5.setSelection(qt5.getText().length());
            }
            if(qt6.getText().toString().equals(".")){
                qt6.setText("0.");
                qt6.setSelection(qt6.getText().length());
            }
            if(qt7.getText().toString().equals(".")){
                qt7.setText("0.");
                qt7.setSelection(qt7.getText().length());
            }
            if(qt8.getText().toString().equals(".")){
                qt8.setText("0.");
                qt8.setSelection(qt8.getText().length());
            }
            // findViewById(view.getId()) returns the edited field, which setItemRemark clears if
            // the grand total goes over its limit.
            setItemRemark(findViewById(view.getId()));
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }
    /**
     * Recomputes the grand total of all item rows. Within the limit it writes the total to the
     * amount field and rewrites the remark as one line per filled row plus a total line, then
     * returns true; over 1E07F it clears et, shows the toast and returns false.
     */
    public boolean setItemRemark(EditText et){
        float calculated=getTotalItemValue();
        if(calculated>1E07F){
            // Clearing et runs its watcher again, which recomputes with that field empty, so an
            // over-limit total does not reach the amount field.
            et.setText("");
            morthanarab();
            return false;
        }else{
            // Float's string form uses exponent notation from ten million up, so BigDecimal's
            // plain string turns "1.0E7" into "10000000"; smaller values such as 12.5 stay "12.5".
            etCreditRs.setText(new BigDecimal("" +calculated).toPlainString());
        }
        String pd="";
        // A row counts only when both rate and quantity are filled; the name is optional and adds
        // "(1) name " in front. Example: name Rice, rate 40 and quantity 2.5 give a line of 40,
        // 2.5 and 100, each passed through Globle.getCalcRs.
        if((!rate1.getText().toString().isEmpty())&&(!qt1.getText().toString().isEmpty())){
            if(!item1name.getText().toString().isEmpty()){
                pd+="(1) "+item1name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate1.getText().toString());
            float qty=Float.parseFloat(qt1.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate2.getText().toString().isEmpty())&&(!qt2.getText().toString().isEmpty())){
            if(!item2name.getText().toString().isEmpty()){
                pd+="(2) "+item2name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate2.getText().toString());
            float qty=Float.parseFloat(qt2.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate3.getText().toString().isEmpty())&&(!qt3.getText().toString().isEmpty())){
            if(!item3name.getText().toString().isEmpty()){
                pd+="(3) "+item3name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate3.getText().toString());
            float qty=Float.parseFloat(qt3.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate4.getText().toString().isEmpty())&&(!qt4.getText().toString().isEmpty())){
            if(!item4name.getText().toString().isEmpty()){
                pd+="(4) "+item4name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate4.getText().toString());
            float qty=Float.parseFloat(qt4.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate5.getText().toString().isEmpty())&&(!qt5.getText().toString().isEmpty())){
            if(!item5name.getText().toString().isEmpty()){
                pd+="(5) "+item5name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate5.getText().toString());
            float qty=Float.parseFloat(qt5.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate6.getText().toString().isEmpty())&&(!qt6.getText().toString().isEmpty())){
            if(!item6name.getText().toString().isEmpty()){
                pd+="(6) "+item6name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate6.getText().toString());
            float qty=Float.parseFloat(qt6.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate7.getText().toString().isEmpty())&&(!qt7.getText().toString().isEmpty())){
            if(!item7name.getText().toString().isEmpty()){
                pd+="(7) "+item7name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate7.getText().toString());
            float qty=Float.parseFloat(qt7.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        if((!rate8.getText().toString().isEmpty())&&(!qt8.getText().toString().isEmpty())){
            if(!item8name.getText().toString().isEmpty()){
                pd+="(8) "+item8name.getText().toString()+" ";
            }
            float rate=Float.parseFloat(rate8.getText().toString());
            float qty=Float.parseFloat(qt8.getText().toString());
            pd+=Globle.getCalcRs(""+rate)+"x"+Globle.getCalcRs(""+qty)+"="+Globle.getCalcRs(""+rate*qty)+"\n";
        }
        // The separator and total are added only for a non-zero total, so with no complete rows
        // the remark becomes empty.
        if(getTotalItemValue()!=0){
            pd+="=============\n";
            // The total line shows the float's own string, for example "Total Rs.130.0/-", not the
            // getCalcRs form used on the row lines.
            pd+="Total Rs."+getTotalItemValue()+"/-";
        }

        // The remark is replaced each time, so text typed there by hand is overwritten as soon as
        // any item field changes.
        etPersonDeetail.setText(pd);
        return true;
    }
    /**
     * Checks the field just edited (et) and recomputes that row's total from it and its partner
     * field otherEt. A value with more than digit places after the point, or above 99999, loses its
     * last character. That setText fires the watcher again with the shorter text, so "1.2345" with
     * digit 3 becomes "1.234".
     */
    public void rateQtyChange(EditText et,EditText otherEt,TextView total,int digit){
        String edt = et.getText().toString();
        float rate = 0;
        // A lone point counts as 0 here; the watcher turns it into "0." only after this method
        // returns.
        if (!edt.isEmpty() && !edt.equals(".")){
            rate = Float.parseFloat(edt);
        }
        String[] after_dot = new String[0];
        boolean isValueAllow=true;
        if (edt.contains(".")) {
            // Splitting on the point gives the whole and fraction parts: "1.2345" gives "1" and
            // "2345", and 4 digits against a limit of 3 rejects it. "12." splits to just "12", so
            // a trailing point passes.
            after_dot = edt.split("\\.");
            if (after_dot.length > 1) {
                if(after_dot[1].length()> digit){
                    isValueAllow = false;
                }
            }
        }
        // Values above 99999 take the same trimming: "123456" loses its last digit and becomes
        // "12345".
        if(rate>99999){
            isValueAllow=false;
        }
        if(isValueAllow){
            float qt=0;
            // An empty partner counts as 0, so the row total shows zero until both fields are
            // filled.
            if(!otherEt.getText().toString().isEmpty()) {
                qt=Float.parseFloat(otherEt.getText().toString());
            }
            // The product is formatted as en-IN currency and then passed through Globle.getRs and
            // Globle.removeRsSymbol before it is shown.
            NumberFormat currencyFormat=NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String text=currencyFormat.format(rate*qt);
            total.setText(Globle.removeRsSymbol(Globle.getRs(text)));
        }else{
            // Trimming one character runs the watcher again with the shorter text, so an over-long
            // paste shrinks one character per pass until it is allowed.
            et.setText(edt.substring(0, edt.length() - 1));
            et.setSelection(et.getText().toString().length());
        }
        if(!otherEt.getText().toString().isEmpty()) {
            float qt=Float.parseFloat(otherEt.getText().toString());
        }
    }
    /**
     * Shows the over-limit message as a short toast, centred vertically, built from the toast2
     * layout; several handlers in this class build the same toast inline.
     */
    public void morthanarab(){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
        TextView tv = layout.findViewById(R.id.text);
        tv.setText("Can Not Add More Than 1 Arab");
        Toast toast = new Toast(c.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Sums rate times quantity over the eight rows, skipping a row when either field is empty.
     * Example: rows 40 × 2.5 and 10 × 3 give 130.
     */
    public float getTotalItemValue(){
        float total=0;
        if((!rate1.getText().toString().isEmpty())&&(!qt1.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate1.getText().toString())*Float.parseFloat(qt1.getText().toString()));
        }
        if((!rate2.getText().toString().isEmpty())&&(!qt2.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate2.getText().toString())*Float.parseFloat(qt2.getText().toString()));
        }
        if((!rate3.getText().toString().isEmpty())&&(!qt3.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate3.getText().toString())*Float.parseFloat(qt3.getText().toString()));
        }
        if((!rate4.getText().toString().isEmpty())&&(!qt4.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate4.getText().toString())*Float.parseFloat(qt4.getText().toString()));
        }
        if((!rate5.getText().toString().isEmpty())&&(!qt5.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate5.getText().toString())*Float.parseFloat(qt5.getText().toString()));
        }
        if((!rate6.getText().toString().isEmpty())&&(!qt6.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate6.getText().toString())*Float.parseFloat(qt6.getText().toString()));
        }
        if((!rate7.getText().toString().isEmpty())&&(!qt7.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate7.getText().toString())*Float.parseFloat(qt7.getText().toString()));
        }
        if((!rate8.getText().toString().isEmpty())&&(!qt8.getText().toString().isEmpty())){
            total+=(Float.parseFloat(rate8.getText().toString())*Float.parseFloat(qt8.getText().toString()));
        }


        return total;
    }

    /**
     * Adds up the note counts of all ten counter rows, with empty rows counting as 0. Example: 3
     * notes of 500 and 2 of 100 give 5.
     */
    public int getTotalNotes() {
        int total = 0;
        if (!et2000.getText().toString().isEmpty()) {
            total += Integer.parseInt(et2000.getText().toString());
        }
        if (!et500.getText().toString().isEmpty()) {
            total += Integer.parseInt(et500.getText().toString());
        }
        if (!et200.getText().toString().isEmpty()) {
            total += Integer.parseInt(et200.getText().toString());
        }
        if (!et100.getText().toString().isEmpty()) {
            total += Integer.parseInt(et100.getText().toString());
        }
        if (!et50.getText().toString().isEmpty()) {
            total += Integer.parseInt(et50.getText().toString());
        }
        if (!et20.getText().toString().isEmpty()) {
            total += Integer.parseInt(et20.getText().toString());
        }
        if (!et10.getText().toString().isEmpty()) {
            total += Integer.parseInt(et10.getText().toString());
        }
        if (!et05.getText().toString().isEmpty()) {
            total += Integer.parseInt(et05.getText().toString());
        }
        if (!et02.getText().toString().isEmpty()) {
            total += Integer.parseInt(et02.getText().toString());
        }
        if (!et01.getText().toString().isEmpty()) {
            total += Integer.parseInt(et01.getText().toString());
        }

        return total;
    }
    /**
     * Adds count times note value over the ten rows, with empty rows counting as 0. Example: 3 ×
     * 500 plus 2 × 100 gives 1700.
     */
    public int getTotalRs() {
        int total = 0;
        if (!et2000.getText().toString().isEmpty()) {
            total += Integer.parseInt(et2000.getText().toString()) * 2000;
        }
        if (!et500.getText().toString().isEmpty()) {
            total += Integer.parseInt(et500.getText().toString()) * 500;
        }
        if (!et200.getText().toString().isEmpty()) {
            total += Integer.parseInt(et200.getText().toString()) * 200;
        }
        if (!et100.getText().toString().isEmpty()) {
            total += Integer.parseInt(et100.getText().toString()) * 100;
        }
        if (!et50.getText().toString().isEmpty()) {
            total += Integer.parseInt(et50.getText().toString()) * 50;
        }
        if (!et20.getText().toString().isEmpty()) {
            total += Integer.parseInt(et20.getText().toString()) * 20;
        }
        if (!et10.getText().toString().isEmpty()) {
            total += Integer.parseInt(et10.getText().toString()) * 10;
        }
        if (!et05.getText().toString().isEmpty()) {
            total += Integer.parseInt(et05.getText().toString()) * 5;
        }
        if (!et02.getText().toString().isEmpty()) {
            total += Integer.parseInt(et02.getText().toString()) * 2;
        }
        if (!et01.getText().toString().isEmpty()) {
            total += Integer.parseInt(et01.getText().toString()) * 1;
        }
        return total;
    }
    /**
     * Empties every counter field and its subtotal label. Each field's setText runs
     * GenericTextWatcher with empty text, which writes a zero subtotal into that label, and the
     * labels are cleared afterwards.
     */
    public void CleanAllData() {
        et2000.setText("");
        et500.setText("");
        et200.setText("");
        et100.setText("");
        et50.setText("");
        et20.setText("");
        et10.setText("");
        et05.setText("");
        et02.setText("");
        et01.setText("");
        txt2000.setText("");
        txt500.setText("");
        txt200.setText("");
        txt100.setText("");
        txt50.setText("");
        txt20.setText("");
        txt10.setText("");
        txt05.setText("");
        txt02.setText("");
        txt01.setText("");
    }

    /**
     * Attaches the listeners for the three panel toggles, for the two text fields that close open
     * panels, and for the calculator keys. Opening a panel hides the other two and the heading,
     * and the toggle backgrounds change to show which panel is open.
     */
    public void ClickListener(){
        btnShowCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggles and keys vibrate for 30 ms only when Globle.vibrstion is 1.
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                // Pressing the calculator toggle while its panel shows closes the panel, and first
                // evaluates any expression into the amount.
                if(layoutCalc.isShown()){
                    //input complete
                    if(!textView.getText().toString().isEmpty()){
                        // Evaluation works on ans, not on the display text. A trailing operator or
                        // point makes the expression incomplete, so only the Invalid toast is
                        // shown, and the panel still closes afterwards.
                        String tmptotal=ans;
                        char lastChar=tmptotal.charAt(tmptotal.length()-1);
                        if(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='*'||lastChar=='/'
                                ||lastChar=='.'||lastChar=='÷'||lastChar=='x'){
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                            TextView tv = layout.findViewById(R.id.text);
                            tv.setText("Invalid");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }else{
                            // The end of the last operand is added as a final position. Example:
                            // ans "12+3*2" with positions 1 and 3 gets 5; the first operand is
                            // "12", pass 0 reads '+' and "3" for 15, and pass 1 reads '*' and "2"
                            // for 30. Operators apply strictly left to right, with no precedence.
                            operatorPositions.add(tmptotal.length()-1);
                            tmptotal=tmptotal+'=';
                            float totl1=Float.parseFloat(tmptotal.substring(0,operatorPositions.get(0)+1));
                            for(int j=0;j<operatorPositions.size()-1;j++){
                                Log.d("aaaaaaa",tmptotal);
                                Log.d("aaaaaaa",tmptotal.substring(operatorPositions.get(j)+2,operatorPositions.get(j+1)+1));
                                float totl2=Float.parseFloat(tmptotal.substring(operatorPositions.get(j)+2,operatorPositions.get(j+1)+1));
                                if(tmptotal.charAt(operatorPositions.get(j)+1)=='+'){
                                    totl1+=totl2;
                                }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='-'){
                                    totl1-=totl2;
                                }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='/'||tmptotal.charAt(operatorPositions.get(j)+1)=='÷'){
                                    totl1/=totl2;
                                }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='*'||tmptotal.charAt(operatorPositions.get(j)+1)=='x'){
                                    totl1*=totl2;
                                }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='%'){
                                    totl1*=totl2;
                                    totl1/=10000;
                                }
                            }
                            // The toggle accepts results below 1000000000. On success the
                            // positions are cleared because the display now holds a single number,
                            // and the amount gets the rounded result, so 12.5 becomes 13.
                            if(totl1<1000000000){
                                String strTotal=String.valueOf(totl1);
                                operatorPositions.clear();
                                textView.setText(Globle.getCalcRs(strTotal));
                                ans=Globle.getCalcRs(strTotal);
                                etPersonDeetail.requestFocus();
                                etCreditRs.setText(""+Math.round(totl1));
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            }else{
                                // The expression stays, so its end position goes again.
                                operatorPositions.remove(operatorPositions.size()-1);
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                                TextView tv = layout.findViewById(R.id.text);
                                tv.setText("Can Not Add More Than 1 Arab");
                                Toast toast = new Toast(c.getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        }
                    }

                    // The panel shrinks and fades over 300 ms; the hide runs at 295 ms, close to
                    // the end of the animation, and only then are the heading and the toggle
                    // backgrounds restored.
                    layoutCalc.setAlpha(1);
                    layoutCalc.setScaleX(1);
                    layoutCalc.setScaleY(1);
                    layoutCalc.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                layoutCalc.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            // Focus goes back to the amount only when it is empty, so a computed
                            // amount leaves the focus on the remark.
                            if(etCreditRs.getText().toString().isEmpty()){
                                etCreditRs.requestFocus();
                            }
                        }
                    }, 295);

                    // The keyboard is shown for whichever of the amount or remark field has focus
                    // when the toggle is pressed.
                    if(etCreditRs.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }else{
                    // hideSoftInputFromWindow needs the field's window token, which is null while
                    // the field is not attached to a window, so the call is skipped then.
                    if (etCreditRs.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etCreditRs.getWindowToken(), 0);
                    }
                    // Opening starts the panel small and faint and grows it to full size over 300
                    // ms, while the other panels and the heading are hidden at once.
                    layoutCalc.setVisibility(View.VISIBLE);
                    layoutCalc.setAlpha(.1f);
                    layoutCalc.setScaleX(.5f);
                    layoutCalc.setScaleY(.5f);
                    layoutCalc.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
                    layoutCounter.setVisibility(View.GONE);
                    layout_item.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);
                    btnShowCalc.setBackgroundResource(R.drawable.calc2);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    btnShowitem.setBackgroundResource(R.drawable.item);
                }
            }
        });
        // Reveals the extra item rows and hides the link; opening the item panel again collapses
        // the rows and brings the link back.
        addmoreitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moreitem.setVisibility(View.VISIBLE);
                addmoreitem.setVisibility(View.GONE);
            }
        });

        // Toggles the note counter panel in the same way as the calculator toggle, but with no
        // evaluation on close, since the counter fields have already written the amount through
        // their watchers.
        btnShowCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(layoutCounter.isShown()){
                    layoutCounter.setAlpha(1);
                    layoutCounter.setScaleX(1);
                    layoutCounter.setScaleY(1);
                    layoutCounter.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCounter.setVisibility(View.GONE);
                            layoutCalc.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                            // The hide above runs before this focus request, so the focus
                            // listeners below find no panel showing and start no second closing
                            // animation.
                            if(!etCreditRs.getText().toString().isEmpty()){
                                etPersonDeetail.requestFocus();
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            }else{
                                etCreditRs.requestFocus();
                            }
                        }
                    }, 295);
                    if(etCreditRs.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }else{
                    // Opening the counter gives the 2000 row focus and the keyboard before the
                    // panel grows into view.
                    et2000.requestFocus();
                    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et2000, InputMethodManager.SHOW_IMPLICIT);
                    layoutCounter.setVisibility(View.VISIBLE);
                    layoutCounter.setAlpha(.1f);
                    layoutCounter.setScaleX(.4f);
                    layoutCounter.setScaleY(.4f);
                    layoutCounter.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
                    layoutCalc.setVisibility(View.GONE);
                    layout_item.setVisibility(View.GONE);
                    layoutCounter.setVisibility(View.VISIBLE);
                    txtHeading.setVisibility(View.GONE);
                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                    btnShowCounter.setBackgroundResource(R.drawable.counter2);
                    btnShowitem.setBackgroundResource(R.drawable.item);
                }
            }
        });

        // Toggles the item panel. Opening it focuses the first name field, shows the link for the
        // extra rows and keeps those rows collapsed.
        btnShowitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);

                if(layout_item.isShown()){
                    layout_item.setAlpha(1);
                    layout_item.setScaleX(1);
                    layout_item.setScaleY(1);
                    layout_item.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout_item.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                            if(!etCreditRs.getText().toString().isEmpty()){
                                etPersonDeetail.requestFocus();
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            }else{
                                etCreditRs.requestFocus();
                            }
                        }
                    }, 295);
                    if(etCreditRs.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }else{
                    item1name.requestFocus();
                    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(item1name, InputMethodManager.SHOW_IMPLICIT);
                    addmoreitem.setVisibility(View.VISIBLE);
                    moreitem.setVisibility(View.GONE);
                    layout_item.setVisibility(View.VISIBLE);
                    layout_item.setAlpha(.1f);
                    layout_item.setScaleX(.4f);
                    layout_item.setScaleY(.4f);
                    layout_item.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
                    layoutCalc.setVisibility(View.GONE);
                    layoutCounter.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);
                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    // The item toggle uses the counter2 drawable as its active background.
                    btnShowitem.setBackgroundResource(R.drawable.counter2);
                }
            }
        });
        // Tapping the amount closes whichever panel is open without changing focus. The focus
        // listener below does the same when focus arrives; this click handler covers taps on a
        // field that already has focus.
        etCreditRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(layout_item.isShown()){
                    layout_item.setAlpha(1);
                    layout_item.setScaleX(1);
                    layout_item.setScaleY(1);
                    layout_item.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout_item.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                        }
                    }, 295);
                }
                if(layoutCalc.isShown()){
                    layoutCalc.setAlpha(1);
                    layoutCalc.setScaleX(1);
                    layoutCalc.setScaleY(1);
                    layoutCalc.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCalc.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                        }
                    }, 295);
                }
                if(layoutCounter.isShown()){
                    layoutCounter.setAlpha(1);
                    layoutCounter.setScaleX(1);
                    layoutCounter.setScaleY(1);
                    layoutCounter.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCounter.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                        }
                    }, 295);
                }
            }
        });
        // Gaining focus on the amount closes any open panel with the same shrink-then-hide
        // sequence as the toggles.
        etCreditRs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(layout_item.isShown()){
                        layout_item.setAlpha(1);
                        layout_item.setScaleX(1);
                        layout_item.setScaleY(1);
                        layout_item.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout_item.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            }
                        }, 295);
                    }
                    if(layoutCalc.isShown()){
                        layoutCalc.setAlpha(1);
                        layoutCalc.setScaleX(1);
                        layoutCalc.setScaleY(1);
                        layoutCalc.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutCalc.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            }
                        }, 295);
                    }
                    if(layoutCounter.isShown()){
                        layoutCounter.setAlpha(1);
                        layoutCounter.setScaleX(1);
                        layoutCounter.setScaleY(1);
                        layoutCounter.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutCounter.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            }
                        }, 295);
                    }
                }
            }
        });
        // Tapping the remark closes any open panel, as tapping the amount does.
        etPersonDeetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layout_item.isShown()){
                    layout_item.setAlpha(1);
                    layout_item.setScaleX(1);
                    layout_item.setScaleY(1);
                    layout_item.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout_item.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                        }
                    }, 295);
                }
                if(layoutCalc.isShown()){
                    layoutCalc.setAlpha(1);
                    layoutCalc.setScaleX(1);
                    layoutCalc.setScaleY(1);
                    layoutCalc.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCalc.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                        }
                    }, 295);
                }
                if(layoutCounter.isShown()){
                    layoutCounter.setAlpha(1);
                    layoutCounter.setScaleX(1);
                    layoutCounter.setScaleY(1);
                    layoutCounter.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCounter.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                        }
                    }, 295);
                }
            }
        });
        // Gaining focus on the remark closes any open panel; a panel's own closing runnable hides
        // it before moving focus here, so this listener finds nothing to close then.
        etPersonDeetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(layout_item.isShown()){
                        layout_item.setAlpha(1);
                        layout_item.setScaleX(1);
                        layout_item.setScaleY(1);
                        layout_item.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout_item.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            }
                        }, 295);
                    }
                    if(layoutCalc.isShown()){
                        layoutCalc.setAlpha(1);
                        layoutCalc.setScaleX(1);
                        layoutCalc.setScaleY(1);
                        layoutCalc.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutCalc.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            }
                        }, 295);

                    }
                    if(layoutCounter.isShown()){
                        layoutCounter.setAlpha(1);
                        layoutCounter.setScaleX(1);
                        layoutCounter.setScaleY(1);
                        layoutCounter.animate().alpha(0.1f).scaleX(.5f).scaleY(.5f).setDuration(300).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutCounter.setVisibility(View.GONE);
                                txtHeading.setVisibility(View.VISIBLE);
                                btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                btnShowitem.setBackgroundResource(R.drawable.item);
                            }
                        }, 295);
                    }

                }
            }
        });



        // Each digit key appends to both ans and the display, replaces the remark with the
        // expression followed by a space, and calls setTotal, which appends the running total to
        // that remark when the expression is complete.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"1";
                textView.setText(textView.getText()+"1");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"2";
                textView.setText(textView.getText()+"2");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"3";
                textView.setText(textView.getText()+"3");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"4";
                textView.setText(textView.getText()+"4");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"5";
                textView.setText(textView.getText()+"5");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"6";
                textView.setText(textView.getText()+"6");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"7";
                textView.setText(textView.getText()+"7");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"8";
                textView.setText(textView.getText()+"8");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"9";
                textView.setText(textView.getText()+"9");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        // A point is added only when the display is non-empty, the last character is not an
        // operator or a point, and the current operand has none yet. Unlike the digit keys, it
        // does not rewrite the remark.
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=textView.getText().toString();
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    // Splitting the display on its operator symbols leaves the current operand
                    // last: "3.5+2" ends in "2" and takes a point, while "3.5" already has one and
                    // does not.
                    String[] separated = tmptotal.split("[-+x÷%]");
                    for(int i=0;i<separated.length;i++){
                        Log.d("aaaaaaaaaaa",separated[i]);
                    }
                    if(!(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='x'||lastChar=='÷'||lastChar=='.')){
                        if(!separated[separated.length-1].contains(".")) {
                            ans = ans + ".";
                            textView.setText(textView.getText() + ".");
                        }
                    }
                }
                setTotal();
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans=ans+"0";
                textView.setText(textView.getText()+"0");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        // Removes the last character from both the display and ans, and rewrites the remark from
        // the shortened expression.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=textView.getText().toString();
                    String tmp="";
                    // Builds every character except the last; for a one-character display the
                    // result is empty.
                    for(int i=0;i<tmptotal.length()-1;i++){
                        tmp+=tmptotal.charAt(i);
                    }
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    // Removing an operator must also drop its entry from operatorPositions.
                    // Removing a digit or a point leaves the list alone, as does removing a '-'
                    // left alone at the start, the sign of a negative result.
                    if(!tmp.isEmpty()&&(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='x'||lastChar=='÷')){
                        operatorPositions.remove(operatorPositions.size()-1);
                    }
                    ans=tmp;
                    textView.setText(tmp);
                    etPersonDeetail.setText(textView.getText().toString()+" ");
                }
                setTotal();
            }
        });
        // A long press clears the display, ans and every recorded position; setTotal then finds
        // the display empty and clears the amount, while the remark keeps its text.
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                ans="";
                textView.setText(null);
                operatorPositions.clear();
                setTotal();
                return true;
            }
        });
        // The operator keys share one rule: an operator is accepted only when the display is
        // non-empty and does not end in an operator or a point. The recorded position is the index
        // of the current last character, taken before the operator is appended.
        divide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=textView.getText().toString();
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    if(!(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='x'||lastChar=='÷'||lastChar=='.')){
                        // Taken before appending: for a display of "12" this records 1, and "÷"
                        // then lands at index 2.
                        operatorPositions.add(tmptotal.length()-1);
                        // ans gets '/' while the display shows '÷'; the evaluators accept either
                        // symbol.
                        ans=ans+"/";
                        textView.setText(textView.getText()+"÷");
                        etPersonDeetail.setText(textView.getText().toString()+" ");
                    }
                }
                setTotal();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=textView.getText().toString();
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    if(!(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='x'||lastChar=='÷'||lastChar=='.')){
                        // Example: on "7" this records 0, then "7+" follows in both ans and the
                        // display.
                        operatorPositions.add(tmptotal.length()-1);
                        ans=ans+"+";
                        textView.setText(textView.getText()+"+");
                        etPersonDeetail.setText(textView.getText().toString()+" ");
                    }
                }
                setTotal();
            }
        });
        // Because '-' is refused on an empty display, a typed expression cannot begin with a minus
        // sign; only a result left by equals can start with one.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=textView.getText().toString();
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    if(!(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='x'||lastChar=='÷'||lastChar=='.')){
                        // Same position rule as the other operators; a leading minus sign of a
                        // negative result is part of the first operand when it is parsed.
                        operatorPositions.add(tmptotal.length()-1);
                        ans=ans+"-";
                        textView.setText(textView.getText()+"-");
                        etPersonDeetail.setText(textView.getText().toString()+" ");
                    }
                }
                setTotal();
            }
        });
        multiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=textView.getText().toString();
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    if(!(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='x'||lastChar=='÷'||lastChar=='.')){
                        // ans gets '*' while the display shows 'x'; both are single characters, so
                        // the positions fit both strings.
                        operatorPositions.add(tmptotal.length()-1);
                        ans=ans+"*";
                        textView.setText(textView.getText()+"x");
                        etPersonDeetail.setText(textView.getText().toString()+" ");
                    }
                }
                setTotal();
            }
        });
        // Equals evaluates like the calculator toggle but keeps the panel open and accepts only
        // results below 10000000. An over-limit result resets the whole calculator, display, ans
        // and positions, instead of keeping the expression.
        equal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                if(Globle.sound==1)Globle.mpCalc.start();
                if(!textView.getText().toString().isEmpty()){
                    String tmptotal=ans;
                    char lastChar=tmptotal.charAt(tmptotal.length()-1);
                    if(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='*'||lastChar=='/'
                            ||lastChar=='.'||lastChar=='÷'||lastChar=='x'){
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                        TextView tv = layout.findViewById(R.id.text);
                        tv.setText("Invalid");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }else{
                        // The final position is added to the field list itself, which is then
                        // cleared on success or in the over-limit branch.
                        operatorPositions.add(tmptotal.length()-1);
                        tmptotal=tmptotal+'=';
                        float totl1=Float.parseFloat(tmptotal.substring(0,operatorPositions.get(0)+1));
                        for(int j=0;j<operatorPositions.size()-1;j++){
                            Log.d("aaaaaaa",tmptotal);
                            Log.d("aaaaaaa",tmptotal.substring(operatorPositions.get(j)+2,operatorPositions.get(j+1)+1));
                            float totl2=Float.parseFloat(tmptotal.substring(operatorPositions.get(j)+2,operatorPositions.get(j+1)+1));
                            if(tmptotal.charAt(operatorPositions.get(j)+1)=='+'){
                                totl1+=totl2;
                            }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='-'){
                                totl1-=totl2;
                            }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='/'||tmptotal.charAt(operatorPositions.get(j)+1)=='÷'){
                                totl1/=totl2;
                            }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='*'||tmptotal.charAt(operatorPositions.get(j)+1)=='x'){
                                totl1*=totl2;
                            }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='%'){
                                totl1*=totl2;
                                totl1/=10000;
                            }
                        }
                        // Example: 4000 × 3000 gives 12000000, which is not below 10000000, so the
                        // calculator resets and the toast is shown.
                        if(totl1<10000000){
                            String strTotal=String.valueOf(totl1);
                            operatorPositions.clear();
                            textView.setText(Globle.getCalcRs(strTotal));
                            ans=Globle.getCalcRs(strTotal);
                            // The amount gets the rounded result, so 99.5 becomes 100, while the
                            // display keeps the decimal form from Globle.getCalcRs.
                            etCreditRs.setText(""+Math.round(totl1));
                            etPersonDeetail.requestFocus();
                            etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            // The calculator stays open after equals, with the counter and the
                            // heading hidden, so the result can be used in a further expression.
                            layoutCalc.setVisibility(View.VISIBLE);
                            layoutCounter.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.GONE);
                        }else{
                            ans="";
                            textView.setText(null);
                            operatorPositions.clear();
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                            TextView tv = layout.findViewById(R.id.text);
                            tv.setText("Can Not Add More Than 1 Arab");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the dialog's own buttons: the image button no, the save button, and the date and
     * time labels.
     */
    @Override
    public void onClick(View v) {
        if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
       switch (v.getId()) {
           case R.id.btnClose:
               // With no image attached the button starts a pick or capture; with one attached it
               // offers to delete it.
               if(ImgBitmap==null) {
                   // Without camera permission only the request is made, with code 1; nothing is
                   // picked until the button is pressed again after permission is granted.
                   if (!MainActivity.hasPermissions(c, Manifest.permission.CAMERA)) {
                       ActivityCompat.requestPermissions(c,
                               new String[]{Manifest.permission.CAMERA},
                               1);
                   }else{
                       if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                           String baseFolder = c.getExternalFilesDir(null).getAbsolutePath();

                           // The capture target .tmp.jpeg sits in the image folder, which is
                           // created first; ImagePicker gets its content Uri from the app's
                           // ".provider" authority.
                           File folder = new File( baseFolder + "/My Cash Counter/Credit Debit Image");
                           if (!folder.exists()) {
                               folder.mkdirs();
                           }
                           File file = new File(folder, ".tmp.jpeg");
                           imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                       }else {
                           String root = Environment.getExternalStorageDirectory().toString();
                           File folder = new File(root + "/My Cash Counter/Credit Debit Image");
                           if (!folder.exists()) {
                               folder.mkdirs();
                           }
                           File file = new File(folder, ".tmp.jpeg");
                           imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                       }
                       Intent chooserIntent = ImagePicker.getPickImageIntent(c, imageUri);
                       // The result goes to the activity c, not to this dialog; onActivityResult
                       // here takes it only when it is called with CAMERA_REQUEST_C.
                       c.startActivityForResult(chooserIntent, FregmentCreditDebit.CAMERA_REQUEST_C);
                   }
               }else{
                   // Asks before deleting; the file is removed only on Yes, and No just vibrates.
                   AlertDialog alertDialog = new AlertDialog.Builder(c)
                           .setMessage("Are you sure to Delete this Image ?")
                           .setCancelable(true)
                           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                                   // imageUri is a content Uri; its last segment names the file
                                   // in the image folder.
                                   File file = new File((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? c.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().toString()) + "/My Cash Counter/Credit Debit Image", imageUri.getLastPathSegment());
                                   file.delete() ;
                                   // The state is reset only when the file is gone; if deleting
                                   // fails, the image stays attached and the prompt can be used
                                   // again.
                                   if(!file.exists()) {
                                       Drawable d = c.getResources().getDrawable(R.drawable.camerabtn);
                                       no.setImageDrawable(d);
                                       ImgBitmap=null;
                                       ImgName=null;
                                       imageUri=null;
                                   }
                               }
                           })
                           .setNegativeButton("No", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   if(Globle.vibrstion==1)Globle.vibe.vibrate(30);
                               }
                           }).show();
               }
               break;
           case R.id.btnSave:
               long amount=0;
               // The amount text loses every character except digits and points before parsing, so
               // "1,234" reads as 1234. The cast truncates, so an amount below 1, such as 0.6,
               // counts as zero and gets the Enter Amount toast.
               if(!etCreditRs.getText().toString().isEmpty() && !etCreditRs.getText().toString().equals("."))
                   amount = (long)Float.parseFloat(etCreditRs.getText().toString().replaceAll("[^0-9.]", ""));
               if(amount-0!=0){
                   if (etCreditRs.getWindowToken() != null) {
                       InputMethodManager imm = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(etCreditRs.getWindowToken(), 0);
                   }
                   // saveImage runs 150 ms later, after the keyboard has been asked to close. Its
                   // onPostExecute calls save(), so the database write happens after this dialog
                   // is dismissed, using the values its views still hold.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           new saveImage().execute(ImgBitmap);
                       }
                   }, 150);
                   dismiss();
                   // The checkbox choice is kept in Globle and written to SharedPreferences, so
                   // the next dialog starts with the same setting.
                   if(chkAddIncEx.isChecked()){
                       Globle.isSaveIncEx=1;
                   }else{
                       Globle.isSaveIncEx=0;
                   }
                   SharedPreferences prefs = c.getSharedPreferences(
                           Globle.myPref, Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putInt(Globle.PrefIsSaveIncEx, Globle.isSaveIncEx);
                   editor.apply();
                   Globle.nolistrefreshcode=1;
               }else{
                   LayoutInflater inflater = getLayoutInflater();
                   View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                   TextView tv = layout.findViewById(R.id.text);
                   tv.setText("Enter Amount");
                   Toast toast = new Toast(c.getApplicationContext());
                   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                   toast.setDuration(Toast.LENGTH_SHORT);
                   toast.setView(layout);
                   toast.show();
               }
               break;
           case R.id.txtDate:
               // The date picker starts at the date held in cal, whether parsed from the entry or
               // the current one.
               int mYear = cal.get(Calendar.YEAR);
               int mMonth = cal.get(Calendar.MONTH);
               int mDay = cal.get(Calendar.DAY_OF_MONTH);
               DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                       new DatePickerDialog.OnDateSetListener() {
                           @Override
                           public void onDateSet(DatePicker view, int year,
                                                 int monthOfYear, int dayOfMonth) {
                               cal.set(Calendar.YEAR, year);
                               cal.set(Calendar.MONTH, monthOfYear);
                               cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                               txtDate.setText(sdf.format(cal.getTime()));
                           }
                       }, mYear, mMonth, mDay);
               datePickerDialog.show();
               break;
           case R.id.txtTime:
               // Calendar.HOUR runs from 0 to 11, so 12 is added in the PM half to seed the picker
               // with a 0 to 23 hour; 3 PM seeds 15.
               int mHour = cal.get(Calendar.HOUR);
               int mminute = cal.get(Calendar.MINUTE);
               if(cal.get(Calendar.AM_PM)==Calendar.PM){
                   mHour+=12;
               }
               TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                   @Override
                   public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                       // The picker returns 0 to 23, split back into HOUR and AM_PM: 15 becomes
                       // HOUR 3 PM, 0 stays HOUR 0 AM, and 12 becomes HOUR 0 PM.
                       cal.set(Calendar.HOUR,selectedHour);
                       cal.set(Calendar.MINUTE,selectedMinute);
                       cal.set(Calendar.AM_PM,Calendar.AM);
                       if(selectedHour>=12){
                           cal.set(Calendar.HOUR,selectedHour-12);
                           cal.set(Calendar.AM_PM,Calendar.PM);
                       }
                       txtTime.setText(sdf1.format(cal.getTime()));
                   }
               }, mHour, mminute, false);
               timePickerDialog.show();
               break;
       }
    }
    // Shows the picked or captured image on the camera button
    public void onActivityResult( int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only a successful result for CAMERA_REQUEST_C is taken. ImgName is left unchanged; while
        // it is null, saveImage writes this bitmap as a new file at save time.
        if (requestCode == FregmentCreditDebit.CAMERA_REQUEST_C &&
                resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = ImagePicker.getImageFromResult(c, resultCode, imageReturnedIntent);
            Drawable d = c.getResources().getDrawable(R.drawable.camerabtn2);
            no.setImageDrawable(d);
            ImgBitmap=bitmap;
        }
    }
    /**
     * Writes the entry and refreshes the caller's chat views. It is reached from saveImage's
     * onPostExecute, after any new image file is written and ImgName set.
     */
    public void save(){
        long amount = 0;
        // Here the amount is rounded, not truncated, so "12.6" stores 13.
        if(!etCreditRs.getText().toString().isEmpty())
            amount = Math.round(Double.parseDouble(etCreditRs.getText().toString().replaceAll("[^0-9.]", "")));
        CrDrInfo info = new CrDrInfo();
        info.setName(personName);
        info.setRemark(etPersonDeetail.getText().toString());
        info.setRs("" + (amount-0));
        info.setViewId("-1");
        info.setIncExId("-1");
        // The stored date joins both formats, for example a time part of "09:15 PM", giving the
        // 19-character form that onCreate parses on a later edit.
        info.setDate(sdf.format(cal.getTime())+" "+sdf1.format(cal.getTime()));
        info.setTime("");
        info.setImgName(ImgName);
        long insId=0;
        // Nothing is written for a zero amount; only a toast is shown.
        if(amount-0!=0) {
            // insId becomes the new row id for an insert or the edited id for an update; it links
            // the income row in saveIncEx and is handed to Globle.crDrChatAnimId.
            if (id == -1) {
                insId = dbManager.insertCrDr(info);
            } else {
                insId = id;
                dbManager.updateCrDr(id, info);
            }
            // The person's row takes the current clock time, not the entry's date, so even an
            // entry dated in the past sets that row to now.
            currentCrDrNameInfoChat.setDate(sdf.format(Calendar.getInstance().getTime())+" "+sdf1.format(Calendar.getInstance().getTime()));
            currentCrDrNameInfoChat.setTime("");
            dbManager.updateCrDrNameTime(currentCrDrNameInfoChat);
            // The income copy depends on the checkbox at save time; saveIncEx reads the amount and
            // remark from this dialog's views again.
            if(chkAddIncEx.isChecked()){
                saveIncEx(insId,info.getName());
            }

            Globle.crDrChatAnimId=insId;

            // The caller's list object is refilled in place rather than replaced, and
            // notifyDataSetChanged further down redraws the chat from it; the rows come back
            // ordered by FregmentCreditDebit.BubbleSortAscMethod.
            cashInfoList.clear();
            cashInfoList.addAll(FregmentCreditDebit.BubbleSortAscMethod(dbManager.fetchCrDrFromName(personName)));
            long totalcredit = 0;
            long totaly = 0;
            long countcredit = 0;

            // Each row gets the running balance up to itself. Example: rows 500, -200 and 300 get
            // 500, 300 and 600, the total is 600, and the credit count adds only the positive
            // rows, 800.
            for (int i = 0; i < cashInfoList.size(); i++) {
                totaly += Double.parseDouble(cashInfoList.get(i).getRs());
                totalcredit += Double.parseDouble(cashInfoList.get(i).getRs());
                if (Double.parseDouble(cashInfoList.get(i).getRs()) > 0) {
                    countcredit += Double.parseDouble(cashInfoList.get(i).getRs());
                }
                cashInfoList.get(i).setEClosingBal("" + totaly);
            }

            NumberFormat a=NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String Scredit=a.format(totalcredit);

            // The total's text colour and the three bars' backgrounds follow its sign: Globle's
            // credit colours when positive, debit colours when negative, and the neutral ones at
            // zero.
            if(totalcredit>0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            }else if(totalcredit<0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            }else if(totalcredit==0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }

            txtChatTotalRs.setText(Globle.getRs(Scredit));


            NumberFormat b=NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String Scountcredit=b.format(countcredit);

            // The credit count can only be zero or positive, since it adds positive rows only; it
            // is shown with a "Cr. " prefix.
            if(countcredit>0){
                txtCreditCount.setTextColor(Color.parseColor(Globle.creditColor));
            }else if(countcredit<0){
                txtCreditCount.setTextColor(Color.parseColor(Globle.debitColor));
            }else if(countcredit==0){
                txtCreditCount.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtCreditCount.setText("Cr. "+Globle.getRs(Scountcredit));

            // The empty-list message shows only when the reloaded list has no rows.
            if(cashInfoList.size()==0)
            {
                txtMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            }
            else {
                txtMsg.setText("");
            }
            crDrAdapterChat.notifyDataSetChanged();
            // Only a new entry scrolls the chat to its last row; the scroll is posted so it runs
            // after the adapter change is processed.
            if (id == -1) {
                recyclerViewChat.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
                    }
                });
            }
            dismiss();
            // The database export runs after the views are refreshed and the dialog is dismissed.
            dbManager.exportDb(0);
        }else{
            Toast.makeText(c, "Enter Some Amount Please...\n\n" +
                    "कृपया कुछ राशि दर्ज करें...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies the credit as an income row on the day held in cal, linked to the credit by insId,
     * and creates the day row when none exists. On an edit it updates the linked row and tidies
     * the day row it may have left.
     */
    public void saveIncEx(long insId, String crDrName) {

        long amount = 0;
        String incexDateId="";
        // The amount is rounded in the same way as save(), so both rows store the same figure.
        if(!etCreditRs.getText().toString().isEmpty())
            amount = Math.round(Double.parseDouble(etCreditRs.getText().toString().replaceAll("[^0-9.]", "")));

        // When no day row exists, one is created with this amount as its income. incexDateId stays
        // empty in that case and is set here only when the day row already existed.
        if(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime()))==null){
            IncExDate incexdate=new IncExDate();
            incexdate.setDate(sdf.format(cal.getTime()));
            incexdate.setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " ");
            incexdate.setExpenceRs("0");
            incexdate.setIncomeRs("" + (amount-0));
            dbManager.insertIncExDate(incexdate);
        }else{
            incexDateId=dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId();
        }
        IncExInfo info = new IncExInfo();
        // The day id is looked up again after any insert above, so it is set whether or not the
        // day row already existed.
        info.setDateId(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId());
        info.setTime(sdf1.format(cal.getTime()));
        info.setRs("" + (amount-0));
        info.setCrDrId(""+insId);
        info.setViewId("-1");
        // The income remark carries the person's name before the credit's remark, for example
        // "name:- text".
        info.setRemark(crDrName+":- "+etPersonDeetail.getText().toString());
        info.setImgName(ImgName);

        if(amount-0!=0) {
            // A linked income row already exists only when this credit was mirrored before, so the
            // edit case updates that row instead of adding a second one.
            if(dbManager.fetchIncExInfoFromCRDRId(""+insId).size()>0){
                // The day row the income row leaves is recomputed, and deleted if it no longer
                // has any entries.
                incexDateId=dbManager.fetchIncExInfoFromCRDRId(""+insId).get(0).getDateId();
                dbManager.updateIncExInfoFromCrDrId(insId,info);
                if(incexDateId!="")
                {
                    dbManager.updateIncExDateIncRs(incexDateId);
                    List<IncExInfo> incexinfo = dbManager.fetchIncExInfoFromDateId(incexDateId);
                    if(incexinfo==null || incexinfo.size() <= 0){
                        dbManager.deleteIncExDateFrimId(incexDateId);
                    }
                }
            }else{
                // A credit that was not mirrored before gets a fresh income row.
                dbManager.insertIncExInfo(info);
            }
            Log.d("aaa",dbManager.fetchIncExInfoFromDateId("1").size()+" ");
            // updateIncExDateIncRs runs on the entry's current day row after the insert or update,
            // so the new or moved amount is in place when it runs.
            dbManager.updateIncExDateIncRs(info.getDateId());
        }else{
            Toast.makeText(c, "Enter Some Amount Please...\n\n" +
                    "कृपया कुछ राशि दर्ज करें...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes a newly chosen image, if any, as a JPEG at quality 100, then calls save() on the UI
     * thread whether or not an image was written. ImgName is set to the new file name once it is
     * written, before save() reads it.
     */
    private class saveImage extends AsyncTask<Bitmap, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
        }
        @Override
        protected File doInBackground(Bitmap... params) {
            // With no bitmap nothing is written, and ImgName keeps its current value. Nor is the
            // stored image of an edited entry, which keeps ImgName set.
            if (params[0] != null && ImgName == null) {
                // The file name comes from the time stamp in "dd-MM-yy hh:mm:ss a", so two saves
                // within the same second would use the same name.
                String timeStamp = (String) DateFormat.format("dd-MM-yy hh:mm:ss a", new java.util.Date());
                try {
                    File file;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        String baseFolder = c.getExternalFilesDir(null).getAbsolutePath();

                        File path = new File( baseFolder + "/My Cash Counter/Credit Debit Image");
                        file = new File(path, timeStamp + ".jpg");

                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // The stream is closed by try-with-resources even when compress or flush
                        // throws.
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        // ImgName is set only after the file is written; a Throwable skips this
                        // line, returns null and leaves ImgName as it was.
                        ImgName=timeStamp + ".jpg";
                        return file;
                    }else{
                        String root = Environment.getExternalStorageDirectory().toString();
                        File path = new File(root + "/My Cash Counter/Credit Debit Image");
                        file = new File(path, timeStamp + ".jpg");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        ImgName=timeStamp + ".jpg";
                        return file;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);


            save();

            //this method will be running on UI thread
            pdLoading.dismiss();
        }
    }
    /**
     * Writes a bitmap to a file with a progress dialog showing, then opens the file with an
     * ACTION_VIEW intent from onPostExecute.
     */
    private class saveOpenImage extends AsyncTask<Bitmap, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }
        @Override
        protected File doInBackground(Bitmap... params) {
            if (params[0] != null) {

                try {
                    String root = Environment.getExternalStorageDirectory().toString();
                    File path = new File(root + "/My Cash Counter/.tmpImg");
                    File file;
                    // In edit mode the target is a File built from the entry's stored image name
                    // alone; otherwise it is temp.jpg in the .tmpImg folder under external
                    // storage.
                    if(!(id==-1)&&tmpinfo!=null) {
                        file = new File(tmpinfo.getImgName());
                    }else {
                        file = new File(path, "temp" + ".jpg");
                    }
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Both branches set ImgName to "temp.jpg" after writing.
                    ImgName="temp" + ".jpg";
                    return file;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            //this method will be running on UI thread
            pdLoading.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // From Android N a content Uri from the ".provider" authority with a read grant is
            // used; before that a file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", result), "image/jpg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                intent.setDataAndType(Uri.fromFile(result), "image/jpg");
            }
            c.startActivity(intent);
        }
    }
    /**
     * Evaluates the current expression for a live preview after each key without changing the
     * calculator state: it works on a copy of operatorPositions, so the added end position never
     * stays in the field.
     */
    private void setTotal(){
        if(!textView.getText().toString().isEmpty()){
            String tmptotal=ans;
            char lastChar=tmptotal.charAt(tmptotal.length()-1);
            // An expression ending in an operator or a point has no total yet, so the amount and
            // remark are left as they are.
            if(lastChar=='+'||lastChar=='-'||lastChar=='%'||lastChar=='*'||lastChar=='/'
                    ||lastChar=='.'||lastChar=='÷'||lastChar=='x'){
                // expression is incomplete, nothing to total yet
            }else{
                // The copy keeps the positions that equals and the calculator toggle still need;
                // adding to the field here would leave a stale entry after every key press.
                ArrayList<Integer> operatorPositions = new ArrayList<Integer>();
                operatorPositions.addAll(this.operatorPositions);
                operatorPositions.add(tmptotal.length()-1);
                tmptotal=tmptotal+'=';
                float totl1=Float.parseFloat(tmptotal.substring(0,operatorPositions.get(0)+1));
                for(int j=0;j<operatorPositions.size()-1;j++){
                    float totl2=Float.parseFloat(tmptotal.substring(operatorPositions.get(j)+2,operatorPositions.get(j+1)+1));
                    if(tmptotal.charAt(operatorPositions.get(j)+1)=='+'){
                        totl1+=totl2;
                    }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='-'){
                        totl1-=totl2;
                    }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='/'||tmptotal.charAt(operatorPositions.get(j)+1)=='÷'){
                        totl1/=totl2;
                    }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='*'||tmptotal.charAt(operatorPositions.get(j)+1)=='x'){
                        totl1*=totl2;
                    }else if(tmptotal.charAt(operatorPositions.get(j)+1)=='%'){
                        // The preview divides by 100 for '%', so 200 % 5 previews as 10.
                        totl1*=totl2;
                        totl1/=100;
                    }
                }
                // Below 1000000000 the amount gets the rounded result, and the remark, which the
                // digit key has just set to the expression plus a space, gets a separator and the
                // unrounded total. Example: "12+3x2" previews 30 and appends "Total Rs.30.0/-".
                if(totl1<1000000000){
                    operatorPositions.clear();
                    etCreditRs.setText(""+Math.round(totl1));
                    etCreditRs.setSelection(etCreditRs.getText().length());

                    String deetail=etPersonDeetail.getText().toString();
                    deetail+="\n";
                    deetail+="=============\n";
                    deetail+="Total Rs."+totl1+"/-";
                    etPersonDeetail.setText(deetail);
                }else{
                    // An over-limit preview clears the amount but leaves the remark showing the
                    // expression.
                    etCreditRs.setText(null);
                }
            }
        }else{
            // An empty display clears the amount, which is how the long-press reset empties it.
            etCreditRs.setText(null);
        }
    }
    /**
     * Watches one counter field, named by view: it shows that row's subtotal, then rewrites the
     * amount and a note-by-note remark from all rows.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            long value = 0;
            // Counter fields are parsed as whole numbers; empty text counts as 0.
            if(!text.isEmpty()){
                value=Integer.parseInt(text);
            }
            switch (view.getId()) {
                case R.id.et2000:
                    long total2000= value*2000;
                    // The row subtotal is shown while it is at most 100000000; otherwise the field
                    // is cleared, which runs this watcher again with 0. Example: 50001 notes of
                    // 2000 make 100002000 and are cleared.
                    if((total2000<=100000000)) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total2000);
                        txt2000.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et2000.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et500:
                    long total500= value*500;
                    if(total500<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total500);
                        txt500.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et500.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et200:
                    long total200= value*200;
                    if(total200<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total200);
                        txt200.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et200.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et100:
                    long total100= value*100;
                    if(total100<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total100);
                        txt100.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et100.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et50:
                    long total50= value*50;
                    if(total50<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total50);
                        txt50.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et50.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et20:
                    long total20= value*20;
                    if(total20<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total20);
                        txt20.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et20.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et10:
                    long total10= value*10;
                    if(total10<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total10);
                        txt10.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et10.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et05:
                    long total05= value*5;
                    if(total05<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total05);
                        txt05.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et05.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et02:
                    long total02= value*2;
                    if(total02<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total02);
                        txt02.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et02.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et01:
                    long total01= value*1;
                    if(total01<=100000000) {
                        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String formatted = currencyFormat.format(total01);
                        txt01.setText(Globle.removeRsSymbol(Globle.getRs(formatted)));
                    }else{
                        et01.setText("");
                        morthanarab();
                    }
                    break;
            }
            // The amount and remark are rewritten only while the counter total is non-zero, so
            // clearing every row leaves the last amount and remark in place.
            if(getTotalRs()!=0){
                etCreditRs.setText(""+getTotalRs());

                // The remark lists each filled row, then the total and the note count. Example: 3
                // of 500 and 2 of 100 give "500×3=1500", "100×2=200", the separator, "Total 1700"
                // and "[Total 5 Notes]".
                String deetail="";
                if (!et2000.getText().toString().isEmpty()) {
                    deetail+= "2000×"+et2000.getText().toString()+"="
                            + (Integer.parseInt(et2000.getText().toString()) * 2000)+"\n";
                }
                if (!et500.getText().toString().isEmpty()) {
                    deetail+= "500×"+et500.getText().toString()+"="
                            + (Integer.parseInt(et500.getText().toString()) * 500)+"\n";
                }
                if (!et200.getText().toString().isEmpty()) {
                    deetail += "200×"+et200.getText().toString()+"="
                            + (Integer.parseInt(et200.getText().toString()) * 200)+"\n";
                }
                if (!et100.getText().toString().isEmpty()) {
                    deetail+= "100×"+et100.getText().toString()+"="
                            + (Integer.parseInt(et100.getText().toString()) * 100)+"\n";
                }
                if (!et50.getText().toString().isEmpty()) {
                    deetail+= "50×"+et50.getText().toString()+"="
                            + (Integer.parseInt(et50.getText().toString()) * 50)+"\n";
                }
                if (!et20.getText().toString().isEmpty()) {
                    deetail+= "20×"+et20.getText().toString()+"="
                            + (Integer.parseInt(et20.getText().toString()) * 20)+"\n";
                }
                if (!et10.getText().toString().isEmpty()) {
                    deetail+= "10×"+et10.getText().toString()+"="
                            + (Integer.parseInt(et10.getText().toString()) * 10)+"\n";
                }
                if (!et05.getText().toString().isEmpty()) {
                    deetail+= "05×"+et05.getText().toString()+"="
                            + (Integer.parseInt(et05.getText().toString()) * 5)+"\n";
                }
                if (!et02.getText().toString().isEmpty()) {
                    deetail+= "02×"+et02.getText().toString()+"="
                            + (Integer.parseInt(et02.getText().toString()) * 2)+"\n";
                }
                if (!et01.getText().toString().isEmpty()) {
                    deetail+= "01×"+et01.getText().toString()+"="
                            + (Integer.parseInt(et01.getText().toString()) * 1)+"\n";
                }
                deetail+="=============\n";
                deetail+="Total "+getTotalRs()+"\n";
                deetail+="[Total "+getTotalNotes()+" Notes]";

                etPersonDeetail.setText(deetail);
            }
        }
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }
}
