/*
 * Runs a dialog for adding or editing one income entry (amount, remark, date, time and an optional
 * photo) and stores it through DBManager as a per-date row plus an entry row. Three panels fill
 * the amount and remark for the user. One is a calculator that evaluates strictly left to right,
 * with its expression in ans and its operator positions in operatorIndices; one is a note counter
 * whose watchers multiply counts by face value; one is an eight-row rate times quantity list.
 * Pressing save dismisses the dialog and starts the saveImage task after a short delay. That task
 * writes a new photo if needed and then calls save(), which updates the list, labels and adapter
 * handed in by the opener. The camera result reaches this dialog only when the owning activity
 * passes it to onActivityResult.
 */
package com.galletia.Cash_Calculator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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

import com.galletia.Cash_Calculator.Adapter.IncExpDateAdapter;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its own image and calculator state and borrows the views, list and adapter of the screen
 * that opened it. save() changes those borrowed objects directly, so the opener shows the new
 * entry without reloading. id is -1 for a new entry; any other id together with a non-null info
 * opens that entry for editing.
 */
public class CustomDilogIncome extends Dialog implements View.OnClickListener {
    /**
     * Name of an image file already on disk for this entry. It is set when an edit loads the
     * stored picture, or by saveImage after writing a new one. While it is non-null saveImage
     * writes nothing, and save() stores this name on the entry.
     */
    public String ImgName = null;
    /**
     * Bitmap currently attached to the entry: the scaled stored image in edit mode, or the camera
     * result. The image button reads it to choose between starting a capture (null) and offering
     * to delete the picture (non-null).
     */
    public Bitmap ImgBitmap = null;
    /**
     * Content Uri of the image file: the hidden capture target before a picture is taken, or the
     * stored file in edit mode. The delete dialog takes the file name from its last path segment.
     */
    Uri imageUri;

    /**
     * Row id of the entry being edited, or -1 for a new entry; save() inserts on -1 and updates
     * that row otherwise.
     */
    int id;
    /**
     * Activity hosting the dialog. It supplies system services, resources, the toast root view and
     * the permission request, and it is the activity that receives the camera result.
     */
    public Activity c;
    /**
     * Tapping either field opens a picker; they always show cal, formatted through sdf and sdf1.
     */
    public TextView txtDate, txtTime;
    /**
     * Remark field with suggestions from earlier remarks. The calculator, counter and item panels
     * overwrite its whole text with their own breakdowns.
     */
    AutoCompleteTextView etPersonDeetail;
    /**
     * Balance label of the opening screen, recoloured and rewritten by save() after every stored
     * entry.
     */
    public TextView txtChatTotalRs;
    // row-wise total
    TextView total1,total2,total3,total4,total5,total6,total7,total8;
    /**
     * Value labels of the denomination rows, one per count field below; GenericTextWatcher fills
     * them and CleanAllData blanks them.
     */
    TextView txt2000,txt500,txt200,txt100,txt50,txt20,txt10,txt05,txt02,txt01;
    /**
     * Note counts typed by the user, one field per face value; their watchers add them up into the
     * amount and the remark.
     */
    EditText et2000,et500,et200,et100,et50,et20,et10,et05,et02,et01;
    /**
     * Rate, quantity and name fields of the eight item rows. Each row's product shows in the
     * matching total label, and setItemRemark turns the filled rows into the remark.
     */
    EditText rate1,rate2,rate3,rate4,rate5,rate6,rate7,rate8;
    EditText qt1,qt2,qt3,qt4,qt5,qt6,qt7,qt8;
    EditText item1name,item2name,item3name,item4name,item5name,item6name,item7name,item8name;

    /**
     * Entry passed in for editing. Its remark, amount, time, date id and image name seed the form,
     * and save() reads its old date id.
     */
    IncExInfo tmpinfo;

    /**
     * Calculator keys; each appends to ans and to the display, then refreshes the amount through
     * setTotal.
     */
    private Button one, two, three, four, five, six, seven, eight, nine, zero, point;
    private Button delete, equal,add,subtract,multiply,divide;
    /**
     * Panel toggles; a highlighted background marks the panel that is open.
     */
    private Button btnShowCalc,btnShowCounter,btnShowitem;

    /**
     * textView is the calculator display, txtHeading the title hidden while a panel is open,
     * addmoreitem the link that reveals the extra item rows.
     */
    TextView textView,txtHeading,addmoreitem;

    /**
     * Calculator expression as evaluated: digits, points and the operators '+', '-', '/' and '*'.
     * textView shows the same text with '÷' and 'x', one character each, so an index in one string
     * points at the same place in the other.
     */
    private String ans = "";
    /**
     * For each operator, the index of the character just before it, in typing order. Evaluation
     * reads operator i at that index plus one and its right operand from index plus two up to the
     * next entry, so the list must stay in step with ans. Operator keys push, delete pops when it
     * removes an operator, and a finished or reset expression clears it.
     */
    ArrayList<Integer> operatorIndices = new ArrayList<>();

    /**
     * Calculator, counter and item panels, plus the block of extra item rows behind addmoreitem.
     * Opening one panel hides the other two, and txtHeading is hidden while a panel shows.
     */
    LinearLayout layoutCalc,layoutCounter,layout_item,moreitem;
    /**
     * Denomination rows that setLayout shows or hides by the Globle flags.
     */
    LinearLayout layout2000,layout500,layout200,layout100,layout50,layout20,layout10,layout05,layout02,layout01;

    /**
     * Save button; its click runs the btnSave case of onClick.
     */
    public Button yes;
    /**
     * Bound to R.id.btnClose, but it works as the image button: it starts a capture or offers to
     * delete the attached picture, and its drawable shows which of the two applies.
     */
    public ImageView no;
    /**
     * Amount field. Each panel writes its result here, and saving strips everything but digits and
     * the point from it.
     */
    public EditText etCreditRs;

    /**
     * Only stores references and prepares the calendar and formats; no view exists yet, so every
     * view lookup waits for onCreate.
     */
    public CustomDilogIncome(Activity activity , DBManager dbManager, IncExpDateAdapter incExpDateAdapter, List<IncExDate>incExDateList, TextView txtChatTotalRs,TextView txtCreditCount,int id, IncExInfo info, CrDrNameInfo tmpNameInfo,RecyclerView recyclerViewChat,RelativeLayout layoutbottom,LinearLayout layoutbottomtotal,TextView txtIncExMsg) {
        super(activity);
        this.c = activity;
        this.dbManager = dbManager;
        this.incExpDateAdapter = incExpDateAdapter;
        this.incExDateList = incExDateList;
        this.txtChatTotalRs = txtChatTotalRs;
        this.txtCreditCount= txtCreditCount;
        this.id = id;
        tmpinfo=info;
        txtMsg=txtIncExMsg;
        this.layoutbottom=layoutbottom;
        this.layoutbottomtotal=layoutbottomtotal;
        this.recyclerViewChat=recyclerViewChat;

        // cal starts at the current moment, the default date and time of a new entry. sdf gives
        // day/month/year text, which is also the key save() uses to find a date row; sdf1 gives
        // 12-hour time with an AM/PM marker, the form the edit path parses back.
        cal= Calendar.getInstance();
        sdf= new SimpleDateFormat("dd/MM/yyyy");
        sdf1= new SimpleDateFormat("hh:mm a");

    }

    /**
     * Binds every view, attaches watchers and listeners, fills the remark suggestions and hides
     * the three panels. It then either loads the entry being edited or shows the current date and
     * time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_custom_income);
        yes = findViewById(R.id.btnSave);
        no = findViewById(R.id.btnClose);
        etCreditRs = findViewById(R.id.etCredit);
        etPersonDeetail = findViewById(R.id.etPersonRemark);
        // The amount field gets focus and the keyboard at once, so typing starts there.
        etCreditRs.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_FORCED);

        txtDate=findViewById(R.id.txtDate);
        txtTime=findViewById(R.id.txtTime);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtTime.setOnClickListener(this);

        divide = findViewById(R.id.btnDiv);
        add = findViewById(R.id.btnPlus);
        subtract = findViewById(R.id.btnMinus);
        multiply = findViewById(R.id.btnMul);

        equal = findViewById(R.id.btnEqual);
        delete = findViewById(R.id.btnBack);

        one = findViewById(R.id.btn1);
        two = findViewById(R.id.btn2);
        three = findViewById(R.id.btn3);
        four = findViewById(R.id.btn4);
        five = findViewById(R.id.btn5);
        six = findViewById(R.id.btn6);
        seven = findViewById(R.id.btn7);
        eight = findViewById(R.id.btn8);
        nine = findViewById(R.id.btn9);
        point = findViewById(R.id.buttonPoint);
        zero = findViewById(R.id.btn0);

        btnShowCalc=findViewById(R.id.btnShowCalc);
        btnShowCounter=findViewById(R.id.btnShowCounter);
        btnShowitem=findViewById(R.id.btnShowitem);

        txtHeading=findViewById(R.id.txtHeading);

        // All three panels start hidden and the heading shows; the panel buttons open them one at
        // a time.
        layout_item=findViewById(R.id.layout_item);
        layout_item.setVisibility(View.GONE);
        layoutCalc=findViewById(R.id.layoutCalc);
        layoutCalc.setVisibility(View.GONE);
        layoutCounter=findViewById(R.id.layoutCounter);
        layoutCounter.setVisibility(View.GONE);
        txtHeading.setVisibility(View.VISIBLE);

        moreitem=findViewById(R.id.moreitem);
        moreitem.setVisibility(View.GONE);
        addmoreitem=findViewById(R.id.addmoreitem);
        textView = findViewById(R.id.txtCalc);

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

        layout2000=findViewById(R.id.layout2000);
        layout500=findViewById(R.id.layout500);
        layout200=findViewById(R.id.layout200);
        layout100=findViewById(R.id.layout100);
        layout50=findViewById(R.id.layout50);
        layout20=findViewById(R.id.layout20);
        layout10=findViewById(R.id.layout10);
        layout05=findViewById(R.id.layout05);
        layout02=findViewById(R.id.layout02);
        layout01=findViewById(R.id.layout01);

        et2000=findViewById(R.id.et2000);
        et500=findViewById(R.id.et500);
        et200=findViewById(R.id.et200);
        et100=findViewById(R.id.et100);
        et50=findViewById(R.id.et50);
        et20=findViewById(R.id.et20);
        et10=findViewById(R.id.et10);
        et05=findViewById(R.id.et05);
        et02=findViewById(R.id.et02);
        et01=findViewById(R.id.et01);

        txt2000=findViewById(R.id.txt2000);
        txt500=findViewById(R.id.txt500);
        txt200=findViewById(R.id.txt200);
        txt100=findViewById(R.id.txt100);
        txt50=findViewById(R.id.txt50);
        txt20=findViewById(R.id.txt20);
        txt10=findViewById(R.id.txt10);
        txt05=findViewById(R.id.txt05);
        txt02=findViewById(R.id.txt02);
        txt01=findViewById(R.id.txt01);

        // Each count field gets its own watcher instance that remembers which field it serves, so
        // one class can update the right label.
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

        // Rate, quantity and name fields share GenericTextWatcher1. Rate and quantity edits check
        // and total their row, and an edit in any of these fields rebuilds the item remark and the
        // amount.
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

        item1name.addTextChangedListener(new GenericTextWatcher1(item1name));
        item2name.addTextChangedListener(new GenericTextWatcher1(item2name));
        item3name.addTextChangedListener(new GenericTextWatcher1(item3name));
        item4name.addTextChangedListener(new GenericTextWatcher1(item4name));
        item5name.addTextChangedListener(new GenericTextWatcher1(item5name));

        item6name.addTextChangedListener(new GenericTextWatcher1(item6name));
        item7name.addTextChangedListener(new GenericTextWatcher1(item7name));
        item8name.addTextChangedListener(new GenericTextWatcher1(item8name));

        // Suggestions are the remarks returned by fetchIncExInfoUniqRemark; null and empty remarks
        // are dropped so the dropdown has no blank rows.
        List<IncExInfo> list = dbManager.fetchIncExInfoUniqRemark();

        List<String> listRemark = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getRemark()!=null&&list.get(i).getRemark().length()!=0){
                listRemark.add(list.get(i).getRemark());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, listRemark);
        etPersonDeetail.setThreshold(1);//will start working from first character
        etPersonDeetail.setAdapter(adapter);

        // Asks for the keyboard to be visible when the window appears, matching the focus given to
        // the amount field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Listeners go on after every view is bound, because they read fields such as layoutCalc
        // and etCreditRs. setLayout then hides the denomination rows switched off in Globle.
        ClickListener();

        setLayout();

        // Edit mode needs both a real id and the entry itself; otherwise the form is a new income
        // entry stamped with the current date and time.
        if(id!=-1&&tmpinfo!=null){
            txtHeading.setText("Edit This Entry");
            etPersonDeetail.setText(tmpinfo.getRemark());
            // The stored amount is written before the amount watcher is attached further down, so
            // it appears exactly as stored, without regrouping or the limit check. The cursor goes
            // to its end.
            etCreditRs.setText(""+tmpinfo.getRs());
            etCreditRs.setSelection(etCreditRs.getText().length());
            // The time comes from the entry; the date comes only from its date row, looked up by
            // date id.
            String timess=tmpinfo.getTime().trim();
            String datess=dbManager.fetchIncExDateFromId(tmpinfo.getDateId()).getDate();
            // Any parse failure lands in the empty catch. Fields not yet set keep the current
            // moment from the constructor, so the dialog still opens with a usable date and time.
            try {
                // Only day/month/year text of exactly 10 characters is applied. The month goes in
                // one lower because Calendar months count from 0, so a month part of 03 sets
                // Calendar.MONTH to 2.
                if (datess.length() == 10) {
                    String[] arr = datess.split("/");
                    if (arr.length == 3) {
                        cal.set(Calendar.DATE, Integer.valueOf(arr[0]));
                        cal.set(cal.MONTH, Integer.valueOf(arr[1]) - 1);
                        cal.set(cal.YEAR, Integer.valueOf(arr[2]));
                    }
                }

                // Only text of exactly 8 characters, such as 09:05 PM, is parsed: it is split on
                // the space, then on the colon, and the marker picks the AM_PM half.
                if (timess.length() == 8) {
                    String[] arr1 = timess.split(" ");
                    if (arr1.length == 2) {
                        String[] arr2 = arr1[0].split(":");
                        if (arr2.length == 2) {
                            cal.set(Calendar.HOUR, Integer.valueOf(arr2[0]));
                            cal.set(Calendar.MINUTE, Integer.valueOf(arr2[1]));
                            if (arr1[1].toLowerCase().equals("pm")) {
                                // 12 PM is noon, which Calendar.HOUR also expresses as 0.
                                if (Integer.valueOf(arr2[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(cal.AM_PM, Calendar.PM);
                            } else {
                                // 12 AM is midnight, hour 0 of the AM half, so 12:30 AM becomes
                                // 00:30.
                                if (Integer.valueOf(arr2[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(cal.AM_PM, Calendar.AM);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            // The fields show cal, so parsed parts and parts that kept the current moment are both
            // visible to the user.
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));

            // The stored picture is loaded in a task posted to the image button, which runs after
            // layout. Only then does no have a measured width and height, and createScaledBitmap
            // rejects a zero size.
            if(tmpinfo.getImgName()!=null){
                no.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Above API 29 images live under the app's own external files folder;
                            // at 29 and below they live under the shared external storage root.
                            // Both branches use the same relative folder and file name.
                            if (Build.VERSION.SDK_INT > 29) {
                                File file;
                                String root = c.getExternalFilesDir(null).getAbsolutePath();
                                file = new File(root + "/My Cash Counter/Income Expense Image/" + tmpinfo.getImgName());
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                                // A missing or unreadable file decodes to null; the image state
                                // then stays empty and the button keeps its drawable.
                                if (bitmap != null) {

                                    // Only the copy scaled to the button size is kept. It marks
                                    // the image as attached; while ImgName is set, saveImage
                                    // leaves the stored file as it is.
                                    Bitmap sbitmap = Bitmap.createScaledBitmap(bitmap, no.getWidth(), no.getHeight(), true);
                                    Drawable dr = c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(dr);
                                    ImgBitmap = sbitmap;
                                    ImgName = tmpinfo.getImgName();
                                    // The Uri points at the stored file, so deleting the image
                                    // from this dialog removes the file itself. The authority is
                                    // the package name plus .provider and must match a declared
                                    // FileProvider.
                                    imageUri= FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                                }
                            }else {
                                String root = Environment.getExternalStorageDirectory().toString();
                                File file = new File(root + "/My Cash Counter/Income Expense Image/" + tmpinfo.getImgName());
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                                if (bitmap != null) {

                                    Bitmap sbitmap = Bitmap.createScaledBitmap(bitmap, no.getWidth(), no.getHeight(), true);
                                    Drawable dr = c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(dr);
                                    ImgBitmap = sbitmap;
                                    ImgName = tmpinfo.getImgName();
                                    imageUri= FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here only prints the trace; the entry still opens,
                            // without its picture.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else{
            // New entry: title for income, and the current date and time from cal.
            txtHeading.setText("Income  ( आमदनी )");
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));
        }

        // Checks the amount after each change, in one of two modes picked by Globle.alpviramcome.
        // Panel results written into this field pass through it too.
        etCreditRs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // In mode 1 the digits are regrouped with commas. The watcher removes itself
                // before setText and adds itself back afterwards, because setText would otherwise
                // call afterTextChanged again from inside this call.
                if (Globle.alpviramcome == 1) {
                    etCreditRs.removeTextChangedListener(this);

                    try {
                        String originalString = editable.toString();
                        long longval;
                        // Old commas are stripped first, so each pass regroups from plain digits.
                        // Text with a point, such as a float written by the item panel, fails
                        // Long.parseLong and is left as typed.
                        if (originalString.contains(",")) {
                            originalString = originalString.replaceAll(",", "");
                        }
                        longval = Long.parseLong(originalString);
                        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
                        formatter.applyPattern("##,##,##,###");
                        String formattedString = formatter.format(longval);
                        // setting text after format to EditText
                        etCreditRs.setText(formattedString);
                        etCreditRs.setSelection(etCreditRs.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    etCreditRs.addTextChangedListener(this);

                    // This length limit counts the commas too. Text longer than 11 characters is
                    // cleared and the limit toast shows; that setText runs the watcher again with
                    // empty text, whose parse failure is caught.
                    if(etCreditRs.getText().toString().length()>11){
                        etCreditRs.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast2,
                                c.findViewById(R.id.toast_layout_root));

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Can Not Add More Than 1 Arab");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }else {
                    // Outside mode 1 the text is read as a float, and values above 100000000 are
                    // cleared with the same toast. Clearing runs this watcher again with empty
                    // text, which the empty check lets through.
                    String enteredValue = editable.toString();
                    Float temp = 0.0f;
                    // A lone point counts as no amount yet.
                    if (!enteredValue.isEmpty() && !enteredValue.equals(".")) {
                        temp = Float.valueOf(Float.parseFloat(enteredValue));
                        if (temp > 100000000) {
                            etCreditRs.setText("");
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2,
                                    c.findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Can Not Add More Than 1 Arab");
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
     * Shows a denomination row only when its Globle flag is non-zero, so the counter lists only
     * the face values that are switched on. Counts already typed into a hidden row still count,
     * because the totals read every field regardless of visibility.
     */
    public void setLayout(){
        if(Globle.Rs2000==0){
            layout2000.setVisibility(View.GONE);
        }else{
            layout2000.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs500==0){
            layout500.setVisibility(View.GONE);
        }else{
            layout500.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs200==0){
            layout200.setVisibility(View.GONE);
        }else{
            layout200.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs100==0){
            layout100.setVisibility(View.GONE);
        }else{
            layout100.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs50==0){
            layout50.setVisibility(View.GONE);
        }else{
            layout50.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs20==0){
            layout20.setVisibility(View.GONE);
        }else{
            layout20.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs10==0){
            layout10.setVisibility(View.GONE);
        }else{
            layout10.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs05==0){
            layout05.setVisibility(View.GONE);
        }else{
            layout05.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs02==0){
            layout02.setVisibility(View.GONE);
        }else{
            layout02.setVisibility(View.VISIBLE);
        }

        if(Globle.Rs01==0){
            layout01.setVisibility(View.GONE);
        }else{
            layout01.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs after each item-row edit, with the field just edited. If the sum of all rows passes
     * 10000000 that field is emptied and false is returned; emptying it runs its watcher again,
     * which rebuilds from the shorter input. Otherwise the amount gets the sum and the remark
     * lists the rows.
     */
    public boolean setItemRemark(EditText currentEt){
        String remark="";
        if(getTotalItemValue()>10000000){
            currentEt.setText("");
            morthanarab();
            return false;
        }
        float totlavalue=getTotalItemValue();
        // This writes float text such as "1500.0" into the amount field, in plain digits even
        // for 10000000. save() rounds it to a whole number.
        etCreditRs.setText(new BigDecimal(""+totlavalue).toPlainString());

        // A row counts only when both rate and quantity have text; the name is optional. A row
        // named Rice with rate 50 and quantity 2 adds '(1) Rice ', then rate, x, quantity, = and
        // product, each formatted by Globle.getCalcRs, then a newline.
        if(!rate1.getText().toString().isEmpty()&&!qt1.getText().toString().isEmpty()){
            if(!item1name.getText().toString().isEmpty()){
                remark="(1) "+item1name.getText().toString()+" ";
            }
            float r1=Float.parseFloat(rate1.getText().toString());
            float q1=Float.parseFloat(qt1.getText().toString());
            remark=remark+Globle.getCalcRs(""+r1)+"x"+Globle.getCalcRs(""+q1)+"="+Globle.getCalcRs(""+r1*q1)+"\n";
        }
        if(!rate2.getText().toString().isEmpty()&&!qt2.getText().toString().isEmpty()){
            if(!item2name.getText().toString().isEmpty()){
                remark=remark+"(2) "+item2name.getText().toString()+" ";
            }
            float r2=Float.parseFloat(rate2.getText().toString());
            float q2=Float.parseFloat(qt2.getText().toString());
            remark=remark+Globle.getCalcRs(""+r2)+"x"+Globle.getCalcRs(""+q2)+"="+Globle.getCalcRs(""+r2*q2)+"\n";
        }
        if(!rate3.getText().toString().isEmpty()&&!qt3.getText().toString().isEmpty()){
            if(!item3name.getText().toString().isEmpty()){
                remark=remark+"(3) "+item3name.getText().toString()+" ";
            }
            float r3=Float.parseFloat(rate3.getText().toString());
            float q3=Float.parseFloat(qt3.getText().toString());
            remark=remark+Globle.getCalcRs(""+r3)+"x"+Globle.getCalcRs(""+q3)+"="+Globle.getCalcRs(""+r3*q3)+"\n";
        }
        if(!rate4.getText().toString().isEmpty()&&!qt4.getText().toString().isEmpty()){
            if(!item4name.getText().toString().isEmpty()){
                remark=remark+"(4) "+item4name.getText().toString()+" ";
            }

            float r4=Float.parseFloat(rate4.getText().toString());
            float q4=Float.parseFloat(qt4.getText().toString());
            remark=remark+Globle.getCalcRs(""+r4)+"x"+Globle.getCalcRs(""+q4)+"="+Globle.getCalcRs(""+r4*q4)+"\n";
        }
        if(!rate5.getText().toString().isEmpty()&&!qt5.getText().toString().isEmpty()){
            if(!item5name.getText().toString().isEmpty()){
                remark=remark+"(5) "+item5name.getText().toString()+" ";
            }
            float r5=Float.parseFloat(rate5.getText().toString());
            float q5=Float.parseFloat(qt5.getText().toString());
            remark=remark+Globle.getCalcRs(""+r5)+"x"+Globle.getCalcRs(""+q5)+"="+Globle.getCalcRs(""+r5*q5)+"\n";
        }
        if(!rate6.getText().toString().isEmpty()&&!qt6.getText().toString().isEmpty()){
            if(!item6name.getText().toString().isEmpty()){
                remark=remark+"(6) "+item6name.getText().toString()+" ";
            }
            float r6=Float.parseFloat(rate6.getText().toString());
            float q6=Float.parseFloat(qt6.getText().toString());
            remark=remark+Globle.getCalcRs(""+r6)+"x"+Globle.getCalcRs(""+q6)+"="+Globle.getCalcRs(""+r6*q6)+"\n";
        }
        if(!rate7.getText().toString().isEmpty()&&!qt7.getText().toString().isEmpty()){
            if(!item7name.getText().toString().isEmpty()){
                remark=remark+"(7) "+item7name.getText().toString()+" ";
            }
            float r7=Float.parseFloat(rate7.getText().toString());
            float q7=Float.parseFloat(qt7.getText().toString());
            remark=remark+Globle.getCalcRs(""+r7)+"x"+Globle.getCalcRs(""+q7)+"="+Globle.getCalcRs(""+r7*q7)+"\n";
        }
        if(!rate8.getText().toString().isEmpty()&&!qt8.getText().toString().isEmpty()){
            if(!item8name.getText().toString().isEmpty()){
                remark=remark+"(8) "+item8name.getText().toString()+" ";
            }
            float r8=Float.parseFloat(rate8.getText().toString());
            float q8=Float.parseFloat(qt8.getText().toString());
            remark=remark+Globle.getCalcRs(""+r8)+"x"+Globle.getCalcRs(""+q8)+"="+Globle.getCalcRs(""+r8*q8)+"\n";
        }
        // The footer appears only for a non-zero sum. It prints the float as it is, so a sum of
        // 1500 shows as Total Rs.1500.0/-.
        if(getTotalItemValue()!=0){
            remark=remark+"=============\n";
            remark=remark+"Total Rs."+getTotalItemValue()+"/-";
        }

        // The remark is replaced, not appended to, so text typed there before is lost.
        etPersonDeetail.setText(remark);
        return true;
    }

    /**
     * editedEt is the field just edited and partnerEt is its partner in the same row. decimal is
     * the number of decimal places allowed. The row total is shown in total when the input is
     * acceptable. Otherwise the last typed character is removed.
     */
    public void rateQtyChange(EditText editedEt,EditText partnerEt,TextView total,int decimal){
        // The edited value counts as 0 while it is empty or a lone point, so a row with only one
        // side filled shows a total of 0.
        float rate=0;
        String editedText=editedEt.getText().toString();
        if(!editedText.isEmpty()&&!editedText.equals(".")){
            rate= Float.parseFloat(editedText);
        }
        // With decimal 3: "12.3456" has 4 decimals and loses its last digit. "12.345" is kept.
        String str_array[] =editedText.split("\\.");
        boolean cheakJari=true;

        if(editedText.contains(".")) {
            if(str_array.length>1) {
                if (str_array[1].length() > decimal) {
                    cheakJari = false;
                }
            }
        }
        // Values above 99999 are refused as well. Cutting the last character calls setText, which
        // runs the row's watcher again, so the shorter text is checked the same way: 100000
        // becomes 10000, which passes.
        if(rate>99999)cheakJari=false;
        if(cheakJari){
            float qt=0;
            if(!partnerEt.getText().toString().isEmpty()){
                qt=Float.parseFloat(partnerEt.getText().toString());
            }
            // The product is formatted as Indian-locale currency and passed through the two Globle
            // helpers before it is shown.
            total.setText(Globle.removeRsSymbol(Globle.getRs(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(rate*qt))));
        }else{
            // Trims one character and puts the cursor back at the end. Empty text cannot reach
            // here, since its value is 0 and it has no point.
            editedEt.setText(editedText.substring(0, editedText.length() - 1));
            editedEt.setSelection(editedEt.getText().toString().length());
        }
        float t=0;
        if(!partnerEt.getText().toString().isEmpty()){
            t=Float.parseFloat(partnerEt.getText().toString());
        }

    }

    /**
     * Shows the limit message in the custom toast layout, centred vertically. The counter and item
     * paths call it when a value passes its limit.
     */
    public void morthanarab(){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast2,
                c.findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText("Can Not Add More Than 1 Arab");
        Toast toast = new Toast(c.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Adds rate times quantity over the eight rows, skipping any row missing either side; text
     * such as 0. parses as 0. setItemRemark calls it several times per edit, and each call rereads
     * the fields.
     */
    public float getTotalItemValue(){
        float totalValue=0;
        if(!rate1.getText().toString().isEmpty()&&!qt1.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate1.getText().toString()) * Float.parseFloat(qt1.getText().toString()));
        }

        if(!rate2.getText().toString().isEmpty()&&!qt2.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate2.getText().toString())*Float.parseFloat(qt2.getText().toString()));
        }
        if(!rate3.getText().toString().isEmpty()&&!qt3.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate3.getText().toString())*Float.parseFloat(qt3.getText().toString()));
        }
        if(!rate4.getText().toString().isEmpty()&&!qt4.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate4.getText().toString())*Float.parseFloat(qt4.getText().toString()));
        }
        if(!rate5.getText().toString().isEmpty()&&!qt5.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate5.getText().toString())*Float.parseFloat(qt5.getText().toString()));
        }
        if(!rate6.getText().toString().isEmpty()&&!qt6.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate6.getText().toString())*Float.parseFloat(qt6.getText().toString()));
        }
        if(!rate7.getText().toString().isEmpty()&&!qt7.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate7.getText().toString())*Float.parseFloat(qt7.getText().toString()));
        }
        if(!rate8.getText().toString().isEmpty()&&!qt8.getText().toString().isEmpty())
        {
            totalValue += (Float.parseFloat(rate8.getText().toString())*Float.parseFloat(qt8.getText().toString()));
        }

        return  totalValue;
    }

    /**
     * Counts notes over all ten count fields, hidden rows included: counts of 3 and 2 give 5. It
     * feeds the note line of the counter remark.
     */
    public int getTotalNotes(){
        int totalValue=0;
        if(!et2000.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et2000.getText().toString());
        }

        if(!et500.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et500.getText().toString());
        }
        if(!et200.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et200.getText().toString());
        }
        if(!et100.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et100.getText().toString());
        }
        if(!et50.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et50.getText().toString());
        }
        if(!et20.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et20.getText().toString());
        }
        if(!et10.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et10.getText().toString());
        }
        if(!et05.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et05.getText().toString());
        }
        if(!et02.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et02.getText().toString());
        }
        if(!et01.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et01.getText().toString());
        }

        return  totalValue;
    }

    /**
     * Multiplies each count by its face value and adds them up: 3 notes of 500 and 2 of 100 give
     * 1700. Each row's watcher clears a count whose value passes 100000000, so ten rows stay
     * within 1000000000, which fits an int.
     */
    public int getTotalRs(){
        int totalValue=0;
        if(!et2000.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et2000.getText().toString())*2000;
        }

        if(!et500.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et500.getText().toString())*500;
        }
        if(!et200.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et200.getText().toString())*200;
        }
        if(!et100.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et100.getText().toString())*100;
        }
        if(!et50.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et50.getText().toString())*50;
        }
        if(!et20.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et20.getText().toString())*20;
        }
        if(!et10.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et10.getText().toString())*10;
        }
        if(!et05.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et05.getText().toString())*5;
        }
        if(!et02.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et02.getText().toString())*2;
        }
        if(!et01.getText().toString().isEmpty())
        {
            totalValue += Integer.parseInt(et01.getText().toString())*1;
        }

        return  totalValue;
    }

    /**
     * Each setText here runs that field's watcher. While other rows still hold counts, the amount
     * and remark are rebuilt from them; once the sum reaches 0 both keep their last text. The
     * labels are blanked afterwards, over the formatted 0 the watchers wrote.
     */
    public void CleanAllData(){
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
     * Wires the panel buttons, the click and focus handlers that fold panels away, and the
     * calculator keys. Panels open with a 300 ms grow-and-fade animation and close with the
     * reverse; visibility turns GONE 295 ms later, just before the animation ends.
     */
    public void ClickListener(){
        btnShowCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                // isShown is false while the panel or any parent is hidden, so this branch opens
                // it. The keyboard is hidden first because the calculator has its own keys.
                if(!layoutCalc.isShown()){
                    if (etCreditRs.getWindowToken() != null) {
                        InputMethodManager im = (InputMethodManager) getWindow().getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(etCreditRs.getWindowToken(), 0);
                    }
                    layoutCalc.setVisibility(View.VISIBLE);
                    layoutCalc.setAlpha(0.1f);
                    layoutCalc.setScaleX(0.5f);
                    layoutCalc.setScaleY(0.5f);
                    layoutCalc.animate().alpha(1f).setDuration(300).scaleX(1f).scaleY(1f).start();
                    layoutCounter.setVisibility(View.GONE);
                    layout_item.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);
                    btnShowCalc.setBackgroundResource(R.drawable.calc2);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    btnShowitem.setBackgroundResource(R.drawable.item);

                }else{
                    // Closing the calculator evaluates a pending expression like the equal key
                    // does, but with a ceiling of 1000000000, so leaving the panel also commits
                    // the result to the amount. A trailing operator or point only shows the
                    // Invalid toast; the panel closes either way.
                    if(!textView.getText().toString().isEmpty()){
                        boolean ok=true;
                        String s1=ans;
                        char lastchar=s1.charAt(s1.length()-1);
                        if(lastchar=='+'||lastchar=='-'||lastchar=='%'||lastchar=='*'||lastchar=='/'||lastchar=='.'||lastchar=='÷'||lastchar=='x')ok=false;
                        if(ok){
                            operatorIndices.add(s1.length()-1);
                            s1=s1+"=";
                            // Evaluation is strictly left to right, with no operator precedence.
                            // For ans 12+3*2 the indices are 1 and 3, and 5 is added for the last
                            // digit. The first operand is 12; + with 3 gives 15, then * with 2
                            // gives 30.
                            float result=Float.parseFloat(s1.substring(0,operatorIndices.get(0)+1));
                            for(int i=0;i<operatorIndices.size()-1;i++){
                                Log.d("aaaaaaa",s1);
                                Log.d("aaaaaaa",s1.substring(operatorIndices.get(i)+2,operatorIndices.get(i+1)+1));
                                float tmpvalue=Float.parseFloat(s1.substring(operatorIndices.get(i)+2,operatorIndices.get(i+1)+1));
                                if(s1.charAt(operatorIndices.get(i)+1)=='+')result+=tmpvalue;
                                else if(s1.charAt(operatorIndices.get(i)+1)=='-')result-=tmpvalue;
                                else if(s1.charAt(operatorIndices.get(i)+1)=='/'||s1.charAt(operatorIndices.get(i)+1)=='÷')result=result/tmpvalue;
                                else if(s1.charAt(operatorIndices.get(i)+1)=='*'||s1.charAt(operatorIndices.get(i)+1)=='x')result=result*tmpvalue;
                                else if(s1.charAt(operatorIndices.get(i)+1)=='%'){
                                    result=result*tmpvalue;
                                    result=result/10000;
                                }
                            }
                            // A result below the ceiling is committed. The display and ans both
                            // take the result as formatted by Globle.getCalcRs, the indices are
                            // cleared so further keys continue from it, and the amount gets the
                            // rounded value, so 7.5 gives 8.
                            if(result<1000000000) {
                                String finalResult = String.valueOf(result);
                                operatorIndices.clear();
                                textView.setText(Globle.getCalcRs(finalResult));
                                ans = Globle.getCalcRs(finalResult);
                                etPersonDeetail.requestFocus();
                                etCreditRs.setText(""+Math.round(result));
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            }else{
                                // The expression stays, so its closing index goes again.
                                operatorIndices.remove(operatorIndices.size()-1);
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2,
                                        c.findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Add More Than 1 Arab");
                                Toast toast = new Toast(c.getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        }else{
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2,
                                    c.findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                    layoutCalc.setAlpha(1f);
                    layoutCalc.setScaleX(1f);
                    layoutCalc.setScaleY(1f);
                    layoutCalc.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        // Visibility changes wait 295 ms so the shrink animation plays first.
                        // Focus returns to the amount only if the amount is still empty.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layoutCalc.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);
                                        layoutCounter.setVisibility(View.GONE);
                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);
                                        if(etCreditRs.getText().toString().isEmpty()){
                                            etCreditRs.requestFocus();
                                        }
                                    }
                                },
                                295);

                    // The keyboard is requested for whichever of the two text fields has focus
                    // right now, before the delayed focus change above runs.
                    if(etCreditRs.hasFocus()){
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                         assert imm != null;
                        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        // Reveals the extra item rows and hides its own link, so it acts once per opening of the
        // item panel; opening the panel again folds the extra rows back behind the link.
        addmoreitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreitem.setVisibility(View.VISIBLE);
                addmoreitem.setVisibility(View.GONE);
            }
        });

        // Opens the counter with focus and keyboard on the 2000 field and hides the other panels.
        // A second press closes it.
        btnShowCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if(!layoutCounter.isShown()){
                    et2000.requestFocus();
                    InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    assert imm != null;
                        imm.showSoftInput(et2000, InputMethodManager.SHOW_IMPLICIT);

                    layoutCounter.setVisibility(View.VISIBLE);
                    layoutCounter.setAlpha(0.1f);
                    layoutCounter.setScaleX(0.4f);
                    layoutCounter.setScaleY(0.4f);
                    layoutCounter.animate().alpha(1f).setDuration(300).scaleX(1f).scaleY(1f).start();
                    layoutCalc.setVisibility(View.GONE);
                    layout_item.setVisibility(View.GONE);
                    layoutCounter.setVisibility(View.VISIBLE);
                    txtHeading.setVisibility(View.GONE);

                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                    btnShowCounter.setBackgroundResource(R.drawable.counter2);
                    btnShowitem.setBackgroundResource(R.drawable.item);
                }else{
                    layoutCounter.setAlpha(1f);
                    layoutCounter.setScaleX(1f);
                    layoutCounter.setScaleY(1f);
                    layoutCounter.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layoutCounter.setVisibility(View.GONE);
                                    layoutCalc.setVisibility(View.GONE);
                                    layoutCounter.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                    // After the counter closes, focus goes to the end of the
                                    // remark when an amount exists, otherwise back to the amount
                                    // field.
                                    if(!etCreditRs.getText().toString().isEmpty()){
                                        etPersonDeetail.requestFocus();
                                        etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                                    }else{
                                        etCreditRs.requestFocus();
                                    }
                                }
                            },
                            295);

                    if(etCreditRs.hasFocus()){
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        btnShowitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                // Opens the item list with focus on the first name field and the extra rows
                // collapsed behind addmoreitem; the item button shows the counter's highlighted
                // drawable while open.
                if(!layout_item.isShown()){
                    item1name.requestFocus();
                    InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    imm.showSoftInput(item1name, InputMethodManager.SHOW_IMPLICIT);

                    addmoreitem.setVisibility(View.VISIBLE);
                    moreitem.setVisibility(View.GONE);
                    layout_item.setVisibility(View.VISIBLE);
                    layout_item.setAlpha(0.1f);
                    layout_item.setScaleX(0.4f);
                    layout_item.setScaleY(0.4f);
                    layout_item.animate().alpha(1f).setDuration(300).scaleX(1f).scaleY(1f).start();

                    layoutCalc.setVisibility(View.GONE);
                    layoutCounter.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);

                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    btnShowitem.setBackgroundResource(R.drawable.counter2);
                }else{
                    layout_item.setAlpha(1f);
                    layout_item.setScaleX(1f);
                    layout_item.setScaleY(1f);
                    layout_item.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();

                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layout_item.setVisibility(View.GONE);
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
                            },
                            295);

                    if(etCreditRs.hasFocus()){
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.showSoftInput(etCreditRs, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        // Touching the amount closes whichever panel is open, with the same animation, without
        // moving focus. The same folding also runs on focus gain, because a tap on a field that
        // already has focus produces no focus change, and on an unfocused field the first tap only
        // gives focus.
        etCreditRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layout_item.isShown()){
                    layout_item.setAlpha(1f);
                    layout_item.setScaleX(1f);
                    layout_item.setScaleY(1f);
                    layout_item.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layout_item.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                }
                            },
                            295);
                }

                if(layoutCalc.isShown()){
                    layoutCalc.setAlpha(1f);
                    layoutCalc.setScaleX(1f);
                    layoutCalc.setScaleY(1f);
                    layoutCalc.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layoutCalc.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                }
                            },
                            295);
                }
                if(layoutCounter.isShown()){
                    layoutCounter.setAlpha(1f);
                    layoutCounter.setScaleX(1f);
                    layoutCounter.setScaleY(1f);
                    layoutCounter.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layoutCounter.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                }
                            },
                            295);
                }


            }
        });

        // Acts only on gaining focus. The delayed close runnables set their panel GONE before they
        // request focus here, so isShown is then false and nothing animates a second time.
        etCreditRs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){

                    if(layout_item.isShown()){
                        layout_item.setAlpha(1f);
                        layout_item.setScaleX(1f);
                        layout_item.setScaleY(1f);
                        layout_item.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layout_item.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);

                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);

                                    }
                                },
                                295);
                    }

                    if(layoutCalc.isShown()){
                        layoutCalc.setAlpha(1f);
                        layoutCalc.setScaleX(1f);
                        layoutCalc.setScaleY(1f);
                        layoutCalc.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layoutCalc.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);

                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);

                                    }
                                },
                                295);
                    }
                    if(layoutCounter.isShown()){
                        layoutCounter.setAlpha(1f);
                        layoutCounter.setScaleX(1f);
                        layoutCounter.setScaleY(1f);
                        layoutCounter.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layoutCounter.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);

                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);

                                    }
                                },
                                295);
                    }
                }
            }
        });

        // The remark field folds open panels away on click and on focus gain, for the same reasons
        // as the amount field.
        etPersonDeetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layout_item.isShown()){
                    layout_item.setAlpha(1f);
                    layout_item.setScaleX(1f);
                    layout_item.setScaleY(1f);
                    layout_item.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layout_item.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                }
                            },
                            295);
                }

                if(layoutCalc.isShown()){
                    layoutCalc.setAlpha(1f);
                    layoutCalc.setScaleX(1f);
                    layoutCalc.setScaleY(1f);
                    layoutCalc.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layoutCalc.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                }
                            },
                            295);
                }
                if(layoutCounter.isShown()){
                    layoutCounter.setAlpha(1f);
                    layoutCounter.setScaleX(1f);
                    layoutCounter.setScaleY(1f);
                    layoutCounter.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    layoutCounter.setVisibility(View.GONE);
                                    txtHeading.setVisibility(View.VISIBLE);

                                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                    btnShowitem.setBackgroundResource(R.drawable.item);

                                }
                            },
                            295);
                }

            }
        });

        // Mirrors the amount field's focus handler for the remark field.
        etPersonDeetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){

                    if(layout_item.isShown()){
                        layout_item.setAlpha(1f);
                        layout_item.setScaleX(1f);
                        layout_item.setScaleY(1f);
                        layout_item.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layout_item.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);

                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);

                                    }
                                },
                                295);
                    }

                    if(layoutCalc.isShown()){
                        layoutCalc.setAlpha(1f);
                        layoutCalc.setScaleX(1f);
                        layoutCalc.setScaleY(1f);
                        layoutCalc.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layoutCalc.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);

                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);

                                    }
                                },
                                295);
                    }
                    if(layoutCounter.isShown()){
                        layoutCounter.setAlpha(1f);
                        layoutCounter.setScaleX(1f);
                        layoutCounter.setScaleY(1f);
                        layoutCounter.animate().alpha(0.1f).setDuration(300).scaleX(0.5f).scaleY(0.5f).start();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        layoutCounter.setVisibility(View.GONE);
                                        txtHeading.setVisibility(View.VISIBLE);

                                        btnShowCalc.setBackgroundResource(R.drawable.calc1);
                                        btnShowCounter.setBackgroundResource(R.mipmap.icone);
                                        btnShowitem.setBackgroundResource(R.drawable.item);

                                    }
                                },
                                295);
                    }
                }
            }
        });

        // Each digit key appends to ans and to the display, mirrors the display into the remark
        // with a trailing space, and refreshes the amount through setTotal. Digits are accepted
        // without checks, so leading zeros such as 007 reach the parser and read as 7.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = ans + "1";
                textView.setText(textView.getText() + "1");
                etPersonDeetail.setText(textView.getText().toString()+" ");

                setTotal();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }

                ans = ans + "2";
                textView.setText(textView.getText() + "2");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }

                ans = ans + "3";
                textView.setText(textView.getText() + "3");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = ans + "4";
                textView.setText(textView.getText() + "4");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = ans + "5";
                textView.setText(textView.getText() + "5");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }

                ans = ans + "6";
                textView.setText(textView.getText() + "6");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = ans + "7";
                textView.setText(textView.getText() + "7");
                etPersonDeetail.setText(textView.getText().toString()+" ");

                setTotal();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = ans + "8";
                textView.setText(textView.getText() + "8");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = ans + "9";
                textView.setText(textView.getText() + "9");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });

        // A point is added only after a digit, and only if the number being typed has none yet.
        // The display is split on its operators to find that number, so 12.5+3 accepts a point and
        // 12.5 does not. An empty display takes no point, and this key leaves the remark
        // unchanged.
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if(!textView.getText().toString().isEmpty()){
                    String s1=textView.getText().toString();
                    char lastchar=s1.charAt(s1.length()-1);
                    String str_array[] =s1.split("[-+x÷%]");
                    for(int i=0;i<str_array.length;i++) Log.d("aaaaaaaaaaa",str_array[i]);
                    if(!(lastchar=='+'||lastchar=='-'||lastchar=='%'||lastchar=='x'||lastchar=='÷'||lastchar=='.')) {
                        if(!(str_array[str_array.length-1].contains("."))){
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
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }

                ans = ans + "0";
                textView.setText(textView.getText() + "0");
                etPersonDeetail.setText(textView.getText().toString()+" ");
                setTotal();
            }
        });
        // Removes the last display character and copies the shortened display into ans. After a
        // delete ans therefore holds ÷ and x in place of / and *, and the evaluators accept both
        // forms.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String s1 = textView.getText().toString();
                    String result = "";
                    for (int i = 0; i < s1.length() - 1; i++) {
                        result = result + s1.charAt(i);
                    }
                    char temoperator = s1.charAt(s1.length() - 1);
                    // Only the display operators are checked here, and a trailing point has no
                    // recorded index. Nor has a '-' left alone at the start, the sign of a
                    // negative result.
                    if (!result.isEmpty() && (temoperator == '+' || temoperator == '-' || temoperator == '%' || temoperator == 'x' || temoperator == '÷')) {
                        operatorIndices.remove(operatorIndices.size() - 1);
                    }
                    ans = result;
                    textView.setText(result);
                    etPersonDeetail.setText(textView.getText().toString()+" ");
                }
                setTotal();
            }
        });
        // Clears the expression and its indices together, keeping them in step. The remark keeps
        // its last text, and setTotal then empties the amount because the display is empty.
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = "";
                textView.setText(null);
                operatorIndices.clear();
                setTotal();
                return true;
            }
        });


        // An operator is accepted only after a digit, so two operators never touch, an expression
        // cannot start with one, and a negative number cannot be typed. The recorded index is the
        // last character before the operator, read from the display, whose length equals that of
        // ans.
        divide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if(!textView.getText().toString().isEmpty()){
                    String s1=textView.getText().toString();
                    char temoperator=s1.charAt(s1.length()-1);
                    if(!(temoperator=='+'||temoperator=='-'||temoperator=='%'||temoperator=='x'||temoperator=='÷'||temoperator=='.')) {
                        operatorIndices.add(s1.length() - 1);
                        ans = ans + "/";
                        textView.setText(textView.getText() + "÷");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        // Same rules as the divide key; ans and the display both get '+'.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if(!textView.getText().toString().isEmpty()){
                    String s1=textView.getText().toString();
                    char temoperator=s1.charAt(s1.length()-1);
                    if(!(temoperator=='+'||temoperator=='-'||temoperator=='%'||temoperator=='x'||temoperator=='÷'||temoperator=='.')) {
                        operatorIndices.add(s1.length() - 1);
                        ans = ans + "+";
                        textView.setText(textView.getText() + "+");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        // Same rules as the divide key; ans and the display both get '-'.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if(!textView.getText().toString().isEmpty()){
                    String s1=textView.getText().toString();
                    char temoperator=s1.charAt(s1.length()-1);
                    if(!(temoperator=='+'||temoperator=='-'||temoperator=='%'||temoperator=='x'||temoperator=='÷'||temoperator=='.')) {
                        operatorIndices.add(s1.length() - 1);
                        ans = ans + "-";
                        textView.setText(textView.getText() + "-");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        // Same rules as the divide key; ans gets * for evaluation while the display shows x.
        multiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if(!textView.getText().toString().isEmpty()){
                    String s1=textView.getText().toString();
                    char temoperator=s1.charAt(s1.length()-1);
                    if(!(temoperator=='+'||temoperator=='-'||temoperator=='%'||temoperator=='x'||temoperator=='÷'||temoperator=='.')) {
                        operatorIndices.add(s1.length() - 1);
                        ans = ans + "*";
                        textView.setText(textView.getText() + "x");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }

                setTotal();
            }
        });

        // Evaluates ans left to right, as the calculator button's close path does, but with a
        // lower ceiling. A result of 10000000 or more resets the expression and its indices and
        // shows the limit toast.
        equal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }

                if (!textView.getText().toString().isEmpty()) {
                    boolean ok = true;
                    String s1 = ans;

                    // s1 is not empty here: the display is non-empty and ans has the same length.
                    char lastchar = s1.charAt(s1.length() - 1);
                    if (lastchar == '+' || lastchar == '-' || lastchar == '%' || lastchar == '*' || lastchar == '/' || lastchar == '.' || lastchar == '÷' || lastchar == 'x')
                        ok = false;
                    if (ok) {
                        operatorIndices.add(s1.length() - 1);
                        s1 = s1 + "=";
                        float result = Float.parseFloat(s1.substring(0, operatorIndices.get(0) + 1));
                        for (int i = 0; i < operatorIndices.size() - 1; i++) {
                            Log.d("aaaaaaa", s1);
                            Log.d("aaaaaaa", s1.substring(operatorIndices.get(i) + 2, operatorIndices.get(i + 1) + 1));
                            float tmpvalue = Float.parseFloat(s1.substring(operatorIndices.get(i) + 2, operatorIndices.get(i + 1) + 1));
                            if (s1.charAt(operatorIndices.get(i) + 1) == '+') result += tmpvalue;
                            else if (s1.charAt(operatorIndices.get(i) + 1) == '-') result -= tmpvalue;
                            else if (s1.charAt(operatorIndices.get(i) + 1) == '/' || s1.charAt(operatorIndices.get(i) + 1) == '÷')
                                result = result / tmpvalue;
                            else if (s1.charAt(operatorIndices.get(i) + 1) == '*' || s1.charAt(operatorIndices.get(i) + 1) == 'x')
                                result = result * tmpvalue;
                            else if (s1.charAt(operatorIndices.get(i) + 1) == '%') {
                                result = result * tmpvalue;
                                result = result / 10000;
                            }
                        }
                        if (result < 10000000) {
                            String finalResult = String.valueOf(result);
                            operatorIndices.clear();
                            textView.setText(Globle.getCalcRs(finalResult));
                            ans = Globle.getCalcRs(finalResult);
                            etCreditRs.setText(""+Math.round(result));
                            // Requesting focus on the remark runs its focus handler when focus
                            // actually moves, and while the calculator is shown that handler
                            // starts the calculator's close animation.
                            etPersonDeetail.requestFocus();
                            etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            layoutCalc.setVisibility(View.VISIBLE);
                            layoutCounter.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.GONE);
                        }else{
                            ans="";
                            textView.setText(null);
                            operatorIndices.clear();
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2,
                                    c.findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Can Not Add More Than 1 Arab");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    } else {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast2,
                                c.findViewById(R.id.toast_layout_root));

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Invalid");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }
        });

    }

    /**
     * Handles the image button, save, and the date and time fields; every other view gets its
     * listener in ClickListener.
     */
    @Override
    public void onClick(View v) {
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }
        switch (v.getId()) {
            case R.id.btnClose:
                // With no picture attached the button starts a capture. Without camera permission
                // it only asks for it; a later press starts the capture once permission is
                // granted.
                if(ImgBitmap==null){
                    if (!MainActivity.hasPermissions(c, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.CAMERA}, 1);
                    }else {
                        if (Build.VERSION.SDK_INT > 29) {
                            File file;
                            String root = c.getExternalFilesDir(null).getAbsolutePath();
                            // The capture target is a hidden .tmp.jpeg in the image folder, and
                            // the folder is created when missing. The picker receives a
                            // FileProvider content Uri for it.
                            file = new File(root + "/My Cash Counter/Income Expense Image");

                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            file = new File(file, ".tmp" + ".jpeg");
                            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                        } else {
                            String root = Environment.getExternalStorageDirectory().toString();
                            File file;

                            file = new File(root + "/My Cash Counter/Income Expense Image");

                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            file = new File(file, ".tmp" + ".jpeg");
                            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                        }

                        // startActivityForResult is called on c, so the result goes to that
                        // activity. Dialog has no result callback, and onActivityResult below runs
                        // only when c passes the result on.
                        Intent mCameraIntent =ImagePicker.getPickImageIntent(c,imageUri);
                        c.startActivityForResult(mCameraIntent, FregmentCounter.CAMERA_REQUEST_I);
                    }
                }else{
                    // With a picture attached the button offers to delete it instead.
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
                    alertbox.setMessage("Are you sure to Delete this Image ?");
                    alertbox.setCancelable(true);
                    alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (Globle.vibrstion == 1) {
                                Globle.vibe.vibrate(30);
                            }

                            // imageUri is a content Uri; its last segment names the file in the
                            // image folder.
                            File fdelete = new File((Build.VERSION.SDK_INT > 29 ? c.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().toString()) + "/My Cash Counter/Income Expense Image", imageUri.getLastPathSegment());
                            // After a fresh capture imageUri names the hidden capture file; in
                            // edit mode it names the stored image, which is removed from disk at
                            // once, before any save. The image state is cleared only when the file
                            // is gone afterwards, and a file that was never there also counts as
                            // gone.
                            fdelete.delete();
                            if (!fdelete.exists()) {

                                Drawable dr = c.getResources().getDrawable(R.drawable.camerabtn);
                                no.setImageDrawable(dr);
                                ImgBitmap = null;
                                ImgName = null;
                                imageUri=null;
                            }
                        }
                    });
                    alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (Globle.vibrstion == 1) {
                                Globle.vibe.vibrate(30);
                            }
                        }
                    });
                    alertbox.show();
                }

                break;
            case R.id.btnSave:
                // creditval truncates, so an amount below 1, such as 0.5, is refused with Enter
                // Amount, while save() itself rounds.
                long creditval;
                // Digits and the point are kept, so grouped text such as "1,500" parses. A lone
                // point is no amount.
                if (!etCreditRs.getText().toString().isEmpty() && !etCreditRs.getText().toString().equals(".")) {
                    creditval = (long) Float.parseFloat(etCreditRs.getText().toString().replaceAll("[^0-9.]", ""));
                } else {
                    creditval = 0;

                }
                if (creditval - 0 == 0) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast2,
                            c.findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("Enter Amount");
                    Toast toast = new Toast(c.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // Saving goes ahead only while the amount field is attached to a window. The
                    // keyboard is hidden, the image task starts 150 ms later and the dialog is
                    // dismissed at once; dismissing does not clear the views, and save() reads
                    // their text when the task finishes.
                    if (etCreditRs.getWindowToken() != null) {
                        InputMethodManager im = (InputMethodManager) getWindow().getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(etCreditRs.getWindowToken(), 0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // ImgBitmap may be null; the task then writes nothing and still
                                // calls save().
                                new saveImage().execute(ImgBitmap);
                            }
                        },150);

                        dismiss();
                    }
                }
                break;
            // The picker opens at cal's day and writes the chosen day back into cal, keeping the
            // time; only the date text is refreshed.
            case R.id.txtDate:
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DATE, dayOfMonth);
                        txtDate.setText(sdf.format(cal.getTime()));
                    }
                }, year, month, day).show();
                break;
            // TimePickerDialog takes a 24-hour value, so the 12-hour Calendar.HOUR is raised by 12
            // in the PM half: 2:30 PM opens as 14:30. The false argument shows the picker in
            // 12-hour style.
            case R.id.txtTime:
                int hour = cal.get(Calendar.HOUR);
                if (cal.get(Calendar.AM_PM) == Calendar.PM) hour += 12;
                int minute = cal.get(Calendar.MINUTE);
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The chosen 24-hour value is split back into HOUR and AM_PM: 14 becomes 2
                        // PM, 12 becomes 0 PM shown as 12:xx PM, and 0 stays 0 AM shown as 12:xx
                        // AM. HOUR is first set to the raw value and then corrected in the PM
                        // branch.
                        cal.set(Calendar.HOUR, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.AM_PM, Calendar.AM);
                        if (hourOfDay >= 12) {
                            cal.set(Calendar.HOUR, hourOfDay - 12);
                            cal.set(Calendar.AM_PM, Calendar.PM);
                        }
                        txtTime.setText(sdf1.format(cal.getTime()));
                    }
                }, hour, minute, false).show();
                break;
        }
    }

    /**
     * ImagePicker turns the result into a bitmap. The picture then counts as attached and the
     * button switches to delete mode, but nothing is written until saveImage runs on save, and
     * ImgName is left as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the image state as it was.
        if (requestCode == FregmentCounter.CAMERA_REQUEST_I && resultCode == Activity.RESULT_OK) {

            Bitmap mImage = ImagePicker.getImageFromResult(c, resultCode, data);

            Drawable dr = c.getResources().getDrawable(R.drawable.camerabtn2);
            no.setImageDrawable(dr);

            ImgBitmap = mImage;
        }
    }

    /**
     * Writes the entry and refreshes the opener's screen. The amount is stripped to digits and
     * points and then rounded, so 1,234.6 becomes 1235. It runs from saveImage's onPostExecute on
     * the main thread, after ImgName has its final value.
     */
    public void save(){
        long creditval;
        if (!etCreditRs.getText().toString().isEmpty()) {
            creditval = Math.round(Double.parseDouble(etCreditRs.getText().toString().replaceAll("[^0-9.]", "")));
        } else {
            creditval = 0;
        }
        // The old date id is read from the entry being edited.
        String lastDateId="";
        // For a new entry lastDateId stays empty and is not read.
        if(id!=-1){
            lastDateId=tmpinfo.getDateId();
        }

        // Date rows are keyed by sdf's text. A missing row is created with the day name plus a
        // trailing space, this entry's amount as income and 0 expense; the row is then read back
        // so the entry gets its generated id.
        IncExDate tmpdate=dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime()));
        if (tmpdate==null) {
            IncExDate incExDate = new IncExDate();

            incExDate.setDate(sdf.format(cal.getTime()));
            incExDate.setDay(cal.getDisplayName(cal.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " ");
            incExDate.setIncomeRs("" + (creditval - 0));
            incExDate.setExpenceRs("0");
            dbManager.insertIncExDate(incExDate);
        }
        IncExInfo incExInfo= new IncExInfo();
        incExInfo.setDateId(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId());
        incExInfo.setTime(sdf1.format(cal.getTime()));
        incExInfo.setRs("" + (creditval - 0));
        incExInfo.setCrDrId("-1");
        incExInfo.setViewId("-1");
        incExInfo.setRemark(etPersonDeetail.getText().toString());
        incExInfo.setImgName(ImgName);

        // An amount that rounds to 0 is refused with a toast and no entry is written.
        if((creditval - 0)!=0) {
            if (id == -1) {
                // Globle.incExAnimId gets the id of the inserted row, or the edited id below.
                Globle.incExAnimId=dbManager.insertIncExInfo(incExInfo);
            } else {
                Globle.incExAnimId=id;
                // In edit mode the entry keeps its id. updateIncExDateIncRs is then called for the
                // old date, and that date row is deleted once it has no entries left, as happens
                // when the only entry of a date is moved to another date.
                dbManager.updateIncExInfo(id, incExInfo);
                dbManager.updateIncExDateIncRs(lastDateId);
                List<IncExInfo> incExInfoList=dbManager.fetchIncExInfoFromDateId(lastDateId);
                if(incExInfoList==null||incExInfoList.size()<=0){
                    dbManager.deleteIncExDateFrimId(lastDateId);
                }
            }
            Log.d("aaa", dbManager.fetchIncExInfoFromDateId("1").size()+" ");
            // The entry's own date is refreshed only after the insert or update, so this entry is
            // already stored when it runs.
            dbManager.updateIncExDateIncRs(incExInfo.getDateId());

            // The list passed in the constructor is cleared and refilled in place, so every holder
            // of that reference sees the new rows; BubbleSortAscMethod orders them before they are
            // added.
            incExDateList.clear();
            List<IncExDate> list = dbManager.fetchIncExDate();
            incExDateList.addAll(FregmentCounter.BubbleSortAscMethod(list));

            // inexbal adds each date's income and expense as stored, truncating to long after each
            // step; balcreditval adds incomes only. A date with income 500 and stored expense -200
            // adds 300 to the first and 500 to the second.
            long inexbal = 0;
            long balcreditval = 0;
            for (int i = 0; i < incExDateList.size(); i++) {
                inexbal = (long) ((long) (inexbal + Double.parseDouble(incExDateList.get(i).getIncomeRs())) + Double.parseDouble(incExDateList.get(i).getExpenceRs()));

                balcreditval = (long) (balcreditval + Double.parseDouble(incExDateList.get(i).getIncomeRs()));
            }
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String balance = formatter.format(inexbal);

            // The sign of the balance picks the text colour and both bar backgrounds from Globle's
            // colours; the three branches cover every value.
            if (inexbal > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColorinex));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            }else if(inexbal<0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            }else if(inexbal==0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }
            txtChatTotalRs.setText(Globle.getRs(balance));

            String balanceval = formatter.format(balcreditval);

            txtCreditCount.setText(Globle.getRs(balanceval));
            // With no date rows left the empty-state message shows; otherwise it is cleared.
            if (incExDateList.size() == 0) {
                txtMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtMsg.setText("");
            }

            incExpDateAdapter.notifyDataSetChanged();

            // Only a new entry scrolls to the last row. Posting waits until the RecyclerView has
            // handled the adapter change.
            if(id==-1) {
                recyclerViewChat.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewChat.scrollToPosition(incExpDateAdapter.getItemCount() - 1);
                    }
                });
            }

            // When save() follows btnSave the dialog is already dismissed, and Dialog.dismiss does
            // nothing on a dialog that is not showing. exportDb(0) runs after all views are
            // updated.
            dismiss();
            dbManager.exportDb(0);
        } else {
            Toast.makeText(c, "Enter Some Amount Please...\n\nकृपया कुछ राशि दर्ज करें...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Live preview of the expression in the amount field after each calculator key. It evaluates a
     * copy of operatorIndices, so the recorded positions stay untouched, and it runs only when ans
     * ends in a digit; a trailing operator or point leaves the amount as it was. Here a '%' step
     * divides by 100.
     */
    private void setTotal() {
        if (!textView.getText().toString().isEmpty()) {
            String s1 = ans;

            char lastchar = s1.charAt(s1.length() - 1);
            if (lastchar != '+' && lastchar != '-' && lastchar != '%' && lastchar != '*' && lastchar != '/' && lastchar != '.'&& lastchar != '÷' && lastchar != 'x') {
                ArrayList<Integer> tmpOperatorIndices = new ArrayList<>();
                tmpOperatorIndices.addAll(operatorIndices);
                tmpOperatorIndices.add(s1.length() - 1);
                s1 = s1 + "=";
                float result = Float.parseFloat(s1.substring(0, tmpOperatorIndices.get(0) + 1));
                for (int i = 0; i < tmpOperatorIndices.size() - 1; i++) {
                    float tmpvalue = Float.parseFloat(s1.substring(tmpOperatorIndices.get(i) + 2, tmpOperatorIndices.get(i + 1) + 1));
                    if (s1.charAt(tmpOperatorIndices.get(i) + 1) == '+') result += tmpvalue;
                    else if (s1.charAt(tmpOperatorIndices.get(i) + 1) == '-') result -= tmpvalue;
                    else if (s1.charAt(tmpOperatorIndices.get(i) + 1) == '/' || s1.charAt(tmpOperatorIndices.get(i) + 1) == '÷')
                        result = result / tmpvalue;
                    else if (s1.charAt(tmpOperatorIndices.get(i) + 1) == '*' || s1.charAt(tmpOperatorIndices.get(i) + 1) == 'x')
                        result = result * tmpvalue;
                    else if (s1.charAt(tmpOperatorIndices.get(i) + 1) == '%') {
                        result = result * tmpvalue;
                        result = result / 100;
                    }
                }
                // A result below 1000000000 goes into the amount rounded, with the cursor at the
                // end, which also runs the amount watcher; a larger one clears the amount. An
                // empty display clears it too.
                if (result < 1000000000) {
                    tmpOperatorIndices.clear();
                    etCreditRs.setText(""+Math.round(result));
                    etCreditRs.setSelection(etCreditRs.getText().length());
                } else {
                    etCreditRs.setText(null);
                }
            }
        } else {
            etCreditRs.setText(null);
        }
    }

    /**
     * Views and data borrowed from the opening screen; save() updates them in place.
     */
    TextView txtCreditCount;
    TextView txtMsg;
    DBManager dbManager;
    IncExpDateAdapter incExpDateAdapter;
    List<IncExDate> incExDateList;
    RelativeLayout layoutbottom;
    LinearLayout layoutbottomtotal;
    RecyclerView recyclerViewChat;
    /**
     * Chosen date and time, shared by the pickers, the edit loader and save().
     */
    Calendar cal;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;



    /**
     * One instance per count field; view tells afterTextChanged which denomination changed.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            long valu=0;
            String countText=editable.toString();
            if(!countText.isEmpty()){
                // Counts are read with Integer.parseInt and widened to long, so multiplying by the
                // face value cannot overflow before the limit check.
                valu=Integer.parseInt(countText);
            }
            switch (view.getId()) {
                // show the value of the notes entered in this row

                case R.id.et2000:
                    // A row may reach 100000000 exactly: 50000 notes of 2000 pass, 50001 do not. A
                    // refused count is cleared, which runs this watcher again with empty text and
                    // shows a formatted 0.
                    if(valu*2000<=100000000){
                        String textToReplace = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 2000);
                        txt2000.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace)));
                    }else{
                        et2000.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et500:
                    if(valu*500<=100000000){
                        String textToReplace1 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 500);
                        txt500.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace1)));
                    }else{
                        et500.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et200:
                    if(valu*200<=100000000){
                        String textToReplace2 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 200);
                        txt200.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace2)));
                    }else{
                        et200.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et100:
                    if(valu*100<=100000000){
                        String textToReplace3 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 100);
                        txt100.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace3)));
                    }else{
                        et100.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et50:
                    if(valu*50<=100000000){
                        String textToReplace4 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 50);
                        txt50.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace4)));
                    }else{
                        et50.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et20:
                    if(valu*20<=100000000){
                        String textToReplace5 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 20);
                        txt20.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace5)));
                    }else{
                        et20.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et10:
                    if(valu*10<=100000000){
                        String textToReplace6 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 10);
                        txt10.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace6)));
                    }else{
                        et10.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et05:
                    if(valu*5<=100000000){
                        String textToReplace7 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 5);
                        txt05.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace7)));
                    }else{
                        et05.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et02:
                    if(valu*2<=100000000){
                        String textToReplace8 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 2);
                        txt02.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace8)));
                    }else{
                        et02.setText("");
                        morthanarab();
                    }
                    break;

                case R.id.et01:
                    if(valu*1<=100000000){
                        String textToReplace9 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valu * 1);
                        txt01.setText(Globle.removeRsSymbol(Globle.getRs(textToReplace9)));
                    }else{
                        et01.setText("");
                        morthanarab();
                    }
                    break;


            }

            // put the counted total into the amount field and a note breakdown into the remark

            if(getTotalRs()!=0){
                // With a non-zero sum the amount and remark are rebuilt from every counted row,
                // hidden ones included. Counts of 3 at 500 and 2 at 100 give 500×3=1500 and
                // 100×2=200, then the rule, Total 1700 and [Total 5 Notes]. When the sum is 0 both
                // fields keep their last text.
                etCreditRs.setText(""+getTotalRs());
                String remark="";
                if(!et2000.getText().toString().isEmpty()){
                    remark="2000×"+et2000.getText().toString()+"="+2000*Integer.parseInt(et2000.getText().toString())+"\n";
                }
                if(!et500.getText().toString().isEmpty()){
                    remark=remark+"500×"+et500.getText().toString()+"="+500*Integer.parseInt(et500.getText().toString())+"\n";
                }
                if(!et200.getText().toString().isEmpty()){
                    remark=remark+"200×"+et200.getText().toString()+"="+200*Integer.parseInt(et200.getText().toString())+"\n";
                }
                if(!et100.getText().toString().isEmpty()){
                    remark=remark+"100×"+et100.getText().toString()+"="+100*Integer.parseInt(et100.getText().toString())+"\n";
                }
                if(!et50.getText().toString().isEmpty()){
                    remark=remark+"50×"+et50.getText().toString()+"="+50*Integer.parseInt(et50.getText().toString())+"\n";
                }
                if(!et20.getText().toString().isEmpty()){
                    remark=remark+"20×"+et20.getText().toString()+"="+20*Integer.parseInt(et20.getText().toString())+"\n";
                }
                if(!et10.getText().toString().isEmpty()){
                    remark=remark+"10×"+et10.getText().toString()+"="+10*Integer.parseInt(et10.getText().toString())+"\n";
                }
                if(!et05.getText().toString().isEmpty()){
                    remark=remark+"05×"+et05.getText().toString()+"="+5*Integer.parseInt(et05.getText().toString())+"\n";
                }
                if(!et02.getText().toString().isEmpty()){
                    remark=remark+"02×"+et02.getText().toString()+"="+2*Integer.parseInt(et02.getText().toString())+"\n";
                }
                if(!et01.getText().toString().isEmpty()){
                    remark=remark+"01×"+et01.getText().toString()+"="+1*Integer.parseInt(et01.getText().toString())+"\n";
                }
                remark=remark+"=============\n";
                remark=remark+"Total "+getTotalRs()+"\n";
                remark=remark+"[Total "+getTotalNotes()+" Notes]";
                etPersonDeetail.setText(remark);
            }

        }
    }

    /**
     * Serves the rate, quantity and name fields of the item rows. Rate and quantity edits check
     * and total their row; name edits match no case and only rebuild the remark.
     */
    private class GenericTextWatcher1 implements TextWatcher {
        private View view;

        private GenericTextWatcher1(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                // Rate and quantity both allow 3 decimal places; the second argument is the other
                // field of the same row.
                case R.id.rate1:
                    rateQtyChange(rate1,qt1,total1,3);
                    break;

                case R.id.rate2:
                    rateQtyChange(rate2,qt2,total2,3);
                    break;

                case R.id.rate3:
                    rateQtyChange(rate3,qt3,total3,3);
                    break;

                case R.id.rate4:
                    rateQtyChange(rate4,qt4,total4,3);
                    break;

                case R.id.rate5:
                    rateQtyChange(rate5,qt5,total5,3);
                    break;

                case R.id.rate6:
                    rateQtyChange(rate6,qt6,total6,3);
                    break;

                case R.id.rate7:
                    rateQtyChange(rate7,qt7,total7,3);
                    break;

                case R.id.rate8:
                    rateQtyChange(rate8,qt8,total8,3);
                    break;

                case R.id.qt1:
                    rateQtyChange(qt1,rate1,total1,3);
                    break;

                case R.id.qt2:
                    rateQtyChange(qt2,rate2,total2,3);
                    break;

                case R.id.qt3:
                    rateQtyChange(qt3,rate3,total3,3);
                    break;

                case R.id.qt4:
                    rateQtyChange(qt4,rate4,total4,3);
                    break;

                case R.id.qt5:
                    rateQtyChange(qt5,rate5,total5,3);
                    break;

                case R.id.qt6:
                    rateQtyChange(qt6,rate6,total6,3);
                    break;

                case R.id.qt7:
                    rateQtyChange(qt7,rate7,total7,3);
                    break;

                case R.id.qt8:
                    rateQtyChange(qt8,rate8,total8,3);
                    break;
            }

            // A lone point in any rate or quantity field becomes 0., which runs that field's
            // watcher again with parseable text; the cursor moves after the point.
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

            // The remark and amount are rebuilt from all rows after every change. The edited field
            // itself is passed, so a sum over the limit clears the value just typed.
            setItemRemark(findViewById(view.getId()));

        }
    }

    /**
     * Writes a newly attached bitmap to a new file, records its name in ImgName, then calls save()
     * on the main thread.
     */
    private class saveImage extends AsyncTask<Bitmap, Void, File> {

        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);

        }

        @Override
        protected File doInBackground(Bitmap... params) {

            // With no bitmap nothing is written, and ImgName keeps its current value. That is the
            // loaded name in edit mode, whose stored image is kept, or null otherwise.
            if (params[0] != null && ImgName == null) {
                File file;
                // The file name is the current time to the second, in dd-MM-yy hh:mm:ss a form,
                // plus .jpg.
                String imgName=(String) DateFormat.format("dd-MM-yy hh:mm:ss a", new java.util.Date());
                try {

                    // Same folder choice as the edit loader: app external files above API 29,
                    // shared storage root otherwise; the folder is created when missing.
                    if (Build.VERSION.SDK_INT > 29) {

                        String root = c.getExternalFilesDir(null).getAbsolutePath();
                        File dir = new File(root + "/My Cash Counter/Income Expense Image");

                        file = new File(dir, imgName + ".jpg");

                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // JPEG at quality 100. Try-with-resources closes the stream even when
                        // compress throws, and ImgName is set only after a complete write.
                        try (OutputStream stream = new FileOutputStream(file)) {
                            params[0].compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                        }

                        ImgName = imgName + ".jpg";
                    }else {
                        String root = Environment.getExternalStorageDirectory().toString();
                        File dir = new File(root + "/My Cash Counter/Income Expense Image");
                        file = new File(dir, imgName + ".jpg");

                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        try (OutputStream stream = new FileOutputStream(file)) {
                            params[0].compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                        }

                        ImgName = imgName + ".jpg";
                    }
                    return file;
                } catch (Throwable e) {
                    // A failure is printed and null returned; ImgName stays null, so the entry is
                    // saved without an image.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);

            // save() runs whatever the result, on the main thread.
            save();
            pdLoading.dismiss();
        }

    }

    /**
     * Writes the bitmap to a JPEG and opens it in a viewer app. A new entry writes temp.jpg in the
     * .tmpImg folder; an edit writes to a path made from the entry's image name alone. ImgName
     * becomes temp.jpg in both cases.
     */
    private class saveOpenImage extends AsyncTask<Bitmap, Void, File> {

        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected File doInBackground(Bitmap... params) {

            if (params[0] != null) {
                try {
                    String root = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(root + "/My Cash Counter/.tmpImg");

                    File file;
                    if(id!=-1&& tmpinfo!=null){
                        file= new File(tmpinfo.getImgName());
                    }else{
                        file = new File(dir, "temp"+".jpg");
                    }

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    OutputStream stream = new FileOutputStream(file);
                    params[0].compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();

                    ImgName = "temp" + ".jpg";

                    return file;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);

            pdLoading.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N a file Uri handed to another app throws FileUriExposedException, so a
            // FileProvider content Uri with a read grant is used there; older versions take the
            // plain file Uri.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", result), "image/jpg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(result), "image/jpg");
            }
            c.startActivity(intent);
        }

    }

    /**
     * Does no background work: doInBackground returns null, and onPostExecute only dismisses the
     * progress dialog.
     */
    private class updateCrDrChatPdf extends AsyncTask<Void, Void, File> {

        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);

        }

        @Override
        protected File doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);

            pdLoading.dismiss();
        }

    }

}
