/*
 * Dialog that records one expense: an amount, a remark, a date and time held in cal, and an
 * optional image. The amount is typed, or filled by one of three panels shown one at a time: a
 * strictly left-to-right calculator driven by ans and operatorPositions, a note counter, and an
 * eight-row rate-times-quantity list. Each panel writes its total into etDebitRs and a text
 * breakdown into the remark. Saving dismisses the dialog, then saveImage writes any new image file
 * and its onPostExecute calls save(). save() stores the entry as a negative amount and refreshes
 * the list and total views the caller passed in.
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dialog itself is the click listener only for the save, image, date and time views registered
 * in onCreate. Every other control gets its own anonymous listener in ClickListener(), so a new
 * button needs a case in onClick only if it is registered with this.
 */
public class CustomDilogExpence extends Dialog implements
        View.OnClickListener {
    /**
     * Request code sent with the camera permission request. The grant goes to the activity, not to
     * this dialog, and the request branch opens no picker, so the image button has to be tapped
     * again after permission is given.
     */
    private static final int PReqCodeCamera = 1;
    DBManager dbManager;
    /**
     * -1 marks a new entry. Any other value is the id of the entry being edited, and onCreate also
     * needs tmpinfo to be non-null before it loads that entry. save() uses this value to choose
     * between insert and update, and it becomes Globle.incExAnimId on update.
     */
    int id;
    /**
     * Entry being edited. save() reads its date id before writing, so that the date the entry may
     * be leaving can be checked for remaining entries afterwards.
     */
    IncExInfo tmpinfo;
    public TextView txtChatTotalRs;
    TextView txtDebitCount;
    /**
     * Holds the entry's date and time. It starts at the current moment, is overwritten from the
     * stored entry in edit mode and by both pickers, and is formatted by sdf and sdf1 when save()
     * writes the entry.
     */
    Calendar cal;
    public TextView txtDate, txtTime;
    /**
     * sdf gives the dd/MM/yyyy text that save() uses to look up a date row, and sdf1 the 12-hour
     * hh:mm a text stored on the entry. onCreate parses both shapes back by hand when editing, so
     * changing either pattern means changing that parsing too.
     */
    SimpleDateFormat sdf, sdf1;
    public Activity c;
    /**
     * List owned by the caller and shown through incExpDateAdapter. save() clears and refills this
     * same object instead of replacing it, then notifies the adapter.
     */
    List<IncExDate> incExDateList;
    IncExpDateAdapter incExpDateAdapter;
    RecyclerView recyclerViewChat;
    /**
     * FileProvider Uri of either the capture target or the image loaded in edit mode. The delete
     * confirmation takes its last path segment as the file name inside the image folder.
     */
    Uri imageUri;
    /**
     * Name of the stored image file. Non-null means the file already exists, so saveImage writes
     * nothing and save() records this name. It is set only together with ImgBitmap or by saveImage
     * after a write, and cleared together with it on delete.
     */
    public String ImgName = null;
    /**
     * Image currently attached to the entry. While it is null the image button starts a capture;
     * otherwise the same button asks whether to delete the image.
     */
    public Bitmap ImgBitmap = null;
    /**
     * Image button. Its drawable is camerabtn while no image is attached and camerabtn2 once one
     * is loaded or captured.
     */
    public ImageView no;
    /**
     * Calculator expression in evaluable form. It has one character for each character of the
     * display in textView, with '/' and '*' where the display shows '÷' and 'x', so an index into
     * one is an index into the other.
     */
    private String ans = "";
    /**
     * For each operator typed, the index of the character just before it, the last digit of its
     * left operand. Example: pressing + after "12" records 1, so the operator sits at index 2 and
     * the next operand starts at index 3.
     */
    ArrayList<Integer> operatorPositions = new ArrayList<>();
    /**
     * Remark field, with suggestions taken from earlier remarks. The calculator, counter and item
     * panels overwrite it with their own breakdown text.
     */
    AutoCompleteTextView etPersonDeetail;
    /**
     * Amount field. Typing, the calculator, the note counter and the item list all write into it,
     * and both save paths read it after removing every character that is not a digit or a point.
     */
    public EditText etDebitRs;
    private Button divide, add, subtract, multiply, equal, delete, one, two, three, four, five,
            six, seven, eight, nine, point, zero, btnShowCalc, btnShowCounter, btnShowitem;
    public Button yes;
    LinearLayout layout2000, layout500, layout200, layout100, layout50, layout20, layout10,
            layout05, layout02, layout01, layoutCalc, layoutCounter,layout_item;

    EditText et2000, et500, et200, et100, et50, et20, et10,
            et05, et02, et01;
    EditText item1name, item2name, item3name, item4name, item5name, item6name, item7name, item8name,
                rate1, rate2, rate3, rate4, rate5, rate6, rate7, rate8,
                qt1, qt2, qt3, qt4, qt5, qt6, qt7, qt8;
    TextView txt2000, txt500, txt200, txt100, txt50, txt20, txt10,
            txt05, txt02, txt01,total1, total2, total3, total4, total5, total6, total7, total8;
    LinearLayout moreitem;
    TextView addmoreitem;

    RelativeLayout layoutbottom;
    LinearLayout layoutbottomtotal;
    TextView txtMsg;
    TextView textView,txtHeading;

    /**
     * Only stores the caller's objects and creates the calendar and formats. Views are looked up
     * in onCreate after setContentView, so every view field is still null until the dialog is
     * first shown.
     */
    public CustomDilogExpence(Activity activity, DBManager dbManager, IncExpDateAdapter incExpDateAdapter, List<IncExDate> incExDateList,
                              TextView txtChatTotalRs, TextView txtDebitCount, int id, IncExInfo incExInfo, CrDrNameInfo tmpNameInfo,
                              RecyclerView recyclerViewChat, RelativeLayout layoutbottom,
                              LinearLayout layoutbottomtotal, TextView txtMsg) {
        super(activity);
        this.c = activity;
        this.dbManager = dbManager;
        this.incExpDateAdapter = incExpDateAdapter;
        this.incExDateList = incExDateList;
        this.txtChatTotalRs = txtChatTotalRs;
        this.txtDebitCount = txtDebitCount;
        this.id = id;
        this.tmpinfo = incExInfo;
        this.txtMsg = txtMsg;
        this.layoutbottom = layoutbottom;
        this.layoutbottomtotal = layoutbottomtotal;
        this.recyclerViewChat = recyclerViewChat;
        // The current moment is the default date and time of a new entry; edit mode overwrites it
        // in onCreate.
        cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf1 = new SimpleDateFormat("hh:mm a");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; ClickListener() and
        // setLayout() are called later in onCreate for the same reason.
        setContentView(R.layout.dilog_custom_expence);
        yes = findViewById(R.id.btnSave);
        no = findViewById(R.id.btnClose);
        etDebitRs = findViewById(R.id.etDebit);
        etPersonDeetail = findViewById(R.id.etPersonRemark);
        // The amount field gets focus and the keyboard at once, so a plain amount can be typed
        // without touching anything else.
        etDebitRs.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etDebitRs, InputMethodManager.SHOW_FORCED);
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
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
        btnShowCalc = findViewById(R.id.btnShowCalc);
        btnShowCounter = findViewById(R.id.btnShowCounter);
        btnShowitem = findViewById(R.id.btnShowitem);
        txtHeading = findViewById(R.id.txtHeading);
        layout_item=findViewById(R.id.layout_item);
        // All three helper panels start hidden with the heading shown. Each toggle in
        // ClickListener() that opens a panel hides the other two and the heading.
        layout_item.setVisibility(View.GONE);

        layoutCalc = findViewById(R.id.layoutCalc);
        layoutCalc.setVisibility(View.GONE);
        layoutCounter = findViewById(R.id.layoutCounter);
        layoutCounter.setVisibility(View.GONE);
        txtHeading.setVisibility(View.VISIBLE);

        moreitem=findViewById(R.id.moreitem);
        // The extra item rows stay collapsed until the add-more link is tapped; their fields are
        // still read by getTotalItemValue and setItemRemark while hidden.
        moreitem.setVisibility(View.GONE);
         addmoreitem= findViewById(R.id.addmoreitem);


        // Calculator display. It shows '÷' and 'x' for division and multiplication, while ans
        // holds '/' and '*' at the same positions.
        textView = findViewById(R.id.txtCalc);

        item1name = findViewById(R.id.item1name);
        item2name = findViewById(R.id.item2name);
        item3name = findViewById(R.id.item3name);
        item4name = findViewById(R.id.item4name);
        item5name = findViewById(R.id.item5name);
        item6name = findViewById(R.id.item6name);
        item7name = findViewById(R.id.item7name);
        item8name = findViewById(R.id.item8name);

        rate1 = findViewById(R.id.rate1);
        rate2 = findViewById(R.id.rate2);
        rate3 = findViewById(R.id.rate3);
        rate4 = findViewById(R.id.rate4);
        rate5 = findViewById(R.id.rate5);
        rate6 = findViewById(R.id.rate6);
        rate7 = findViewById(R.id.rate7);
        rate8 = findViewById(R.id.rate8);

        qt1 = findViewById(R.id.qt1);
        qt2 = findViewById(R.id.qt2);
        qt3 = findViewById(R.id.qt3);
        qt4 = findViewById(R.id.qt4);
        qt5 = findViewById(R.id.qt5);
        qt6 = findViewById(R.id.qt6);
        qt7 = findViewById(R.id.qt7);
        qt8 = findViewById(R.id.qt8);

        total1 = findViewById(R.id.total1);
        total2 = findViewById(R.id.total2);
        total3 = findViewById(R.id.total3);
        total4 = findViewById(R.id.total4);
        total5 = findViewById(R.id.total5);
        total6 = findViewById(R.id.total6);
        total7 = findViewById(R.id.total7);
        total8 = findViewById(R.id.total8);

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

        txt2000 = findViewById(R.id.txt2000);
        txt500 = findViewById(R.id.txt500);
        txt200 = findViewById(R.id.txt200);
        txt100 = findViewById(R.id.txt100);
        txt50 = findViewById(R.id.txt50);
        txt20 = findViewById(R.id.txt20);
        txt10 = findViewById(R.id.txt10);
        txt05 = findViewById(R.id.txt05);
        txt02 = findViewById(R.id.txt02);
        txt01 = findViewById(R.id.txt01);



        // Every note-count field shares one watcher class, which identifies the field by its view
        // id and redraws that row, the amount and the remark after each change.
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

        // Rate and quantity fields recompute their own row total through GenericTextWatcher1, and
        // then the amount and remark are rebuilt from all eight rows.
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

        // Name fields match none of the rate or quantity branches in GenericTextWatcher1, so
        // editing a name only rebuilds the remark text, with the amount rewritten unchanged.
        item1name.addTextChangedListener(new GenericTextWatcher1(item1name));
        item2name.addTextChangedListener(new GenericTextWatcher1(item2name));
        item3name.addTextChangedListener(new GenericTextWatcher1(item3name));
        item4name.addTextChangedListener(new GenericTextWatcher1(item4name));
        item5name.addTextChangedListener(new GenericTextWatcher1(item5name));
        item6name.addTextChangedListener(new GenericTextWatcher1(item6name));
        item7name.addTextChangedListener(new GenericTextWatcher1(item7name));
        item8name.addTextChangedListener(new GenericTextWatcher1(item8name));


        // Suggestions come from the remarks of the entries returned by fetchIncExInfoUniqRemark;
        // null and empty remarks are skipped so they never appear as choices.
        List<IncExInfo> list = dbManager.fetchIncExInfoUniqRemark();
        List<String> listRemark = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRemark() != null && list.get(i).getRemark().length() != 0)
              listRemark.add(list.get(i).getRemark());
        }
        ArrayAdapter<String> adapter
                = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, listRemark);
        // Suggestions appear after a single typed character.
        etPersonDeetail.setThreshold(1);
        etPersonDeetail.setAdapter(adapter);
        Window window =getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Listeners are wired after all view fields are found. The amount watcher is added only
        // after the edit branch below, so the stored amount is placed in the field without passing
        // through its formatting or limit checks.
        ClickListener();
        // Counter rows whose Globle flag is 0 are hidden here, before the dialog is filled.
        setLayout();
        // Edit mode needs both an id other than -1 and the stored entry; otherwise the dialog
        // opens as a new expense with the current date and time.
        if (id != -1 && tmpinfo != null) {
            txtHeading.setText("Edit This Entry");
            etPersonDeetail.setText(tmpinfo.getRemark());
            // Expenses are stored negative, since save() writes 0 minus the amount, so dropping
            // the first character removes the sign: a stored "-150" shows as "150".
            etDebitRs.setText(tmpinfo.getRs().substring(1) + "");
            etDebitRs.setSelection(etDebitRs.getText().length());
            String tm = tmpinfo.getTime().trim();
            // The entry keeps only a date id; the date text itself is read from the date row it
            // points to.
            String Da = dbManager.fetchIncExDateFromId(tmpinfo.getDateId()).getDate();
            try {
                // Only a ten-character dd/MM/yyyy value with three parts is applied; anything else
                // leaves today's date in cal. The text month is 1-based and Calendar.MONTH is
                // 0-based, so month text 03 becomes index 2.
                if (Da.length() == 10) {
                    String spDa[] = Da.split("/");
                    if (spDa.length == 3) {
                        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(spDa[0]));
                        cal.set(Calendar.MONTH, Integer.valueOf(spDa[1]) - 1);
                        cal.set(Calendar.YEAR, Integer.valueOf(spDa[2]));
                    }
                }
                // Only an eight-character hh:mm a value is applied. Calendar.HOUR runs from 0 to
                // 11, so "07:30 PM" sets hour 7, minute 30, PM, and "12:15 AM" sets hour 0 with
                // AM, a quarter past midnight.
                if (tm.length() == 8) {
                    String spTm[] = tm.split(" ");
                    if (spTm.length == 2) {
                        String sp[] = spTm[0].split(":");
                        if (sp.length == 2) {
                            cal.set(Calendar.HOUR, Integer.valueOf(sp[0]));
                            cal.set(Calendar.MINUTE, Integer.valueOf(sp[1]));
                            if (spTm[1].toLowerCase().equals("pm")) {
                                // 12 PM (noon) is hour 0 of the PM half.
                                if (Integer.valueOf(sp[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.PM);
                            } else {
                                if (Integer.valueOf(sp[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.AM);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Both labels are filled from cal, so what the user sees is exactly what save() will
            // format and store. A parse failure above still reaches this point with whatever cal
            // held.
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));
            // Loading is posted to the image button so it runs later on the UI thread, after
            // layout has had a chance to size the button; the decoded bitmap is scaled to that
            // button's width and height.
            if (tmpinfo.getImgName() != null) {
                no.post(new Runnable() {
                    public void run() {
                        try {
                            // Above API 29 images live under the app's external files directory,
                            // otherwise under the shared external storage root. The same split is
                            // used when capturing, deleting and writing images.
                            if (Build.VERSION.SDK_INT>29){
                                File filesDir = c.getExternalFilesDir(null);
                                String path = filesDir.getAbsolutePath();
                                File imagefile = new File(path + "/My Cash Counter/Income Expense Image/" + tmpinfo.getImgName());
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = BitmapFactory.decodeFile(imagefile.getAbsolutePath(), options);
                                // A missing or unreadable file decodes to null, and the entry is
                                // then shown without an image, with ImgName and ImgBitmap still
                                // null.
                                if (bitmap != null) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, no.getWidth(),
                                            no.getHeight(), true);
                                    Drawable d= c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(d);
                                    ImgBitmap = bitmap;
                                    // Setting ImgName marks the image as already stored, so
                                    // saveImage skips writing and save() keeps the same file name
                                    // on the entry.
                                    ImgName = tmpinfo.getImgName();
                                    imageUri = FileProvider.getUriForFile(getContext(),getContext().getPackageName() + ".provider", imagefile);
                                }
                            }else {
                                String path = Environment
                                        .getExternalStorageDirectory().toString();
                                File imagefile = new File(path + "/My Cash Counter/Income Expense Image/" + tmpinfo.getImgName());
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = BitmapFactory.decodeFile(imagefile.getAbsolutePath(), options);
                                if (bitmap != null) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, no.getWidth(),
                                            no.getHeight(), true);
                                    Drawable d= c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(d);
                                    ImgBitmap = bitmap;
                                    ImgName = tmpinfo.getImgName();
                                    imageUri = FileProvider.getUriForFile(getContext(),getContext().getPackageName() + ".provider", imagefile);

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // A new entry gets this heading and the current date and time in both labels.
            txtHeading.setText("Expense  ( खर्च )");
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));

        }
        // Two modes chosen by Globle.alpviramcome. In mode 1 the whole number is reformatted with
        // grouping separators and capped by text length; otherwise the value is only parsed and
        // checked against a numeric ceiling.
        etDebitRs.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (Globle.alpviramcome==1) {

                    // The listener removes itself while rewriting the text, because its own
                    // setText would otherwise call afterTextChanged again from inside this call.
                    etDebitRs.removeTextChangedListener(this);
                    try {
                        String givenstring = s.toString();
                        // The separators written by the previous pass are removed first so the
                        // text can be parsed as a plain number again after every keystroke.
                        if (givenstring.contains(",")){
                            givenstring = givenstring.replaceAll(",", "");

                        }
                        // Long.parseLong throws for empty text and for any decimal point; that
                        // exception is caught below and the text stays as typed.
                        long  longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        // A US-locale DecimalFormat always uses a comma as separator, which is
                        // exactly what the next pass strips again.
                        formatter.applyPattern("##,##,##,###");
                        String formattedString = formatter.format(longval);
                        //setting text after format to EditText
                        etDebitRs.setText(formattedString);
                        etDebitRs.setSelection(etDebitRs.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // The listener is reattached in every case, including after a parse failure,
                    // so the next keystroke is checked again.
                    etDebitRs.addTextChangedListener(this);
                    // The length limit counts the formatted text, separators included; longer text
                    // is cleared and the over-limit toast is shown.
                    if (etDebitRs.getText().toString().length() > 11) {
                        etDebitRs.setText("");
                        LayoutInflater inflater2 = getLayoutInflater();
                        View layout2 = inflater2.inflate(R.layout.toast2,
                                c.findViewById(R.id.toast_layout_root));
                        TextView text22 = layout2.findViewById(R.id.text);
                        text22.setText("Can Not Add More Than 1 Arab");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout2);
                        toast.show();
                    }
                }else {
                    Float value = 0.0f;
                    String val = s.toString();
                    // A lone point counts as no amount yet.
                    if (!val.isEmpty() && !val.equals(".")) {
                        value = Float.valueOf(Float.parseFloat(val));
                        // Values above 100000000 are cleared with the over-limit toast; 100000000
                        // itself is accepted.
                        if (value>100000000){
                            etDebitRs.setText("");
                            LayoutInflater inflater2 = getLayoutInflater();
                            View layout2 = inflater2.inflate(R.layout.toast2,
                                    c.findViewById(R.id.toast_layout_root));
                            TextView text22 = layout2.findViewById(R.id.text);
                            text22.setText("Can Not Add More Than 1 Arab");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout2);
                            toast.show();
                        }
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

        });

    }

    /**
     * Wires the three panel toggles, the field listeners that collapse open panels, and every
     * calculator key. It reads the view fields, so it must run after the findViewById calls in
     * onCreate.
     */
    public void ClickListener() {
        btnShowCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key and toggle vibrates for 30 ms when Globle.vibrstion is 1, and
                // calculator keys also play Globle.mpCalc when Globle.sound is 1.
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // Closing the calculator with this button first evaluates the pending expression,
                // as the equals key does. Closing it by tapping or focusing a field skips this and
                // keeps whatever setTotal last wrote into the amount.
                if (layoutCalc.isShown()) {
                    if (!textView.getText().toString().isEmpty()) {
                        // Evaluation reads ans rather than the display, and accepts both operator
                        // forms because delete copies display characters into ans.
                        String st = ans;
                        char lastChar = st.charAt(st.length() - 1);
                        // An expression ending in an operator or a point is refused with an
                        // Invalid toast and left unchanged; the panel still closes below.
                        if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != '*' & lastChar != '/' & lastChar != '.' & lastChar != '÷' & lastChar != 'x') {
                            // The index of the last character closes the final operand, and it is
                            // removed again if the result is refused.
                            operatorPositions.add(st.length() - 1);
                            float totalValue = 0;
                            String adSt = st + "=";
                            // Evaluation is strictly left to right, with no precedence. For
                            // "12+3*2" the positions are 1, 3 and 5: the first operand is "12",
                            // then +3 gives 15 and *2 gives 30, not 18.
                            totalValue = Float.parseFloat(adSt.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                Log.d("aaaaaaa", adSt);
                                Log.d("aaaaaaa", adSt.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                float value = Float.parseFloat(adSt.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (adSt.charAt(operatorPositions.get(i) + 1) == '+') {
                                    totalValue += value;
                                } else if (adSt.charAt(operatorPositions.get(i) + 1) == '-') {
                                    totalValue -= value;
                                } else if (adSt.charAt(operatorPositions.get(i) + 1) == '/' | adSt.charAt(operatorPositions.get(i) + 1) == '÷') {
                                    totalValue /= value;
                                } else if (adSt.charAt(operatorPositions.get(i) + 1) == '*' | adSt.charAt(operatorPositions.get(i) + 1) == 'x') {
                                    totalValue *= value;
                                } else if (adSt.charAt(operatorPositions.get(i) + 1) == '%') {
                                    totalValue *= value;
                                    value = 10000;
                                    totalValue /= value;
                                }
                            }
                            // Results from 1000000000 upward are refused with a toast and the
                            // expression stays as it is, without its closing index.
                            if (totalValue < 1000000000) {
                                // On success the positions are cleared and the formatted result
                                // becomes the new start of ans and the display, so further keys
                                // continue from the result.
                                String finalResult = String.valueOf(totalValue);
                                operatorPositions.clear();
                                textView.setText(Globle.getCalcRs(finalResult));
                                ans = Globle.getCalcRs(finalResult);
                                etPersonDeetail.requestFocus();
                                // The amount gets the result rounded to a whole number: 10/4 = 2.5
                                // becomes 3.
                                etDebitRs.setText(Math.round(totalValue) + "");
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            } else {
                                operatorPositions.remove(operatorPositions.size() - 1);
                                LayoutInflater inflater2 = getLayoutInflater();
                                View layout2 = inflater2.inflate(R.layout.toast2,
                                        c.findViewById(R.id.toast_layout_root));

                                TextView text22 = layout2.findViewById(R.id.text);
                                text22.setText("Can Not Add More Than 1 Arab");

                                Toast toast = new Toast(c.getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout2);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater2 = getLayoutInflater();
                            View layout2 = inflater2.inflate(R.layout.toast2,
                                    c.findViewById(R.id.toast_layout_root));

                            TextView text22 = layout2.findViewById(R.id.text);
                            text22.setText("Invalid");

                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout2);
                            toast.show();
                        }

                    }


                    // The panel shrinks to half size and fades to 10% opacity over 300 ms. The
                    // runnable sets it GONE after 295 ms, just before the animation ends, and
                    // resets the heading and all three button icons.
                    layoutCalc.setAlpha(1.0f);
                    layoutCalc.setScaleX(1.0f);
                    layoutCalc.setScaleY(1.0f);
                    layoutCalc.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCalc.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                            if (etDebitRs.getText().toString().isEmpty()) {
                                etDebitRs.requestFocus();
                            }


                        }
                    }, 295);
                    // Focus is checked now, before the delayed runnable can move it, so the
                    // keyboard is requested for whichever field is focused at tap time.
                    if (etDebitRs.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etDebitRs, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    // getWindowToken is null while the field is not attached to a window, and
                    // hiding the keyboard is skipped then.
                    if (etDebitRs.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etDebitRs.getWindowToken(), 0);
                    }
                    // Opening grows the panel from half size and 10% opacity, and hides the other
                    // two panels and the heading so only the calculator shows.
                    layoutCalc.setVisibility(View.VISIBLE);
                    layoutCalc.setAlpha(0.10f);
                    layoutCalc.setScaleX(.5f);
                    layoutCalc.setScaleY(.5f);
                    layoutCalc.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(300)
                            .start();
                    layoutCounter.setVisibility(View.GONE);
                    layout_item.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);

                    btnShowCalc.setBackgroundResource(R.drawable.calc2);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    btnShowitem.setBackgroundResource(R.drawable.item);
                }

            }
        });
        // Reveals the extra item rows. The link hides itself and comes back each time the item
        // panel is reopened.
        addmoreitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreitem.setVisibility(View.VISIBLE);
                addmoreitem.setVisibility(View.GONE);
            }
        });
        btnShowCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // The counter closes with the same 300 ms animation and 295 ms hide as the
                // calculator, but without evaluating anything, since the counter writes the amount
                // on every change.
                if (layoutCounter.isShown()) {
                    layoutCounter.setAlpha(1.0f);
                    layoutCounter.setScaleX(1.0f);
                    layoutCounter.setScaleY(1.0f);
                    layoutCounter.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCounter.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                            // After closing, focus goes to the remark with the cursor at its end
                            // if an amount exists, else back to the amount field.
                            if (!etDebitRs.getText().toString().isEmpty()) {
                                etPersonDeetail.requestFocus();
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            } else {
                                etDebitRs.requestFocus();
                            }

                        }
                    }, 295);
                    if (etDebitRs.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etDebitRs, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    // Opening focuses the first counter field and asks for the keyboard before the
                    // panel becomes visible.
                    et2000.requestFocus();
                    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et2000, InputMethodManager.SHOW_IMPLICIT);
                    layoutCounter.setVisibility(View.VISIBLE);
                    layoutCounter.setAlpha(0.10f);
                    layoutCounter.setScaleX(.4f);
                    layoutCounter.setScaleY(.4f);
                    layoutCounter.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(300)
                            .start();
                    // Opening the counter hides the calculator and item panels without evaluating
                    // the calculator's expression.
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

        // The item toggle follows the counter toggle: close with the shared animation and refocus,
        // or open with focus on the first name field.
        btnShowitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (layout_item.isShown()) {
                     layout_item.setAlpha(1.0f);
                     layout_item.setScaleX(1.0f);
                     layout_item.setScaleY(1.0f);
                     layout_item.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                             layout_item.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.VISIBLE);
                            btnShowCalc.setBackgroundResource(R.drawable.calc1);
                            btnShowCounter.setBackgroundResource(R.mipmap.icone);
                            btnShowitem.setBackgroundResource(R.drawable.item);
                            if (!etDebitRs.getText().toString().isEmpty()) {
                                etPersonDeetail.requestFocus();
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            } else {
                                etDebitRs.requestFocus();
                            }
                        }
                    }, 295);
                    if (etDebitRs.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etDebitRs, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    item1name.requestFocus();
                    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(item1name, InputMethodManager.SHOW_IMPLICIT);
                    // Each opening collapses the extra rows behind the add-more link again. Their
                    // fields keep their text and still count, because getTotalItemValue reads all
                    // eight rows whatever their visibility.
                    addmoreitem.setVisibility(View.VISIBLE);
                    moreitem.setVisibility(View.GONE);
                     layout_item.setVisibility(View.VISIBLE);
                     layout_item.setAlpha(0.10f);
                     layout_item.setScaleX(.4f);
                     layout_item.setScaleY(.4f);
                     layout_item.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(300)
                            .start();
                    layoutCalc.setVisibility(View.GONE);
                    layoutCounter.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);

                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    // The item button reuses the counter2 drawable as its active icon.
                    btnShowitem.setBackgroundResource(R.drawable.counter2);
                }
            }
        });

        // Tapping the amount field collapses whichever panel is open with the same animation and
        // delayed hide. No total is evaluated here, and focus is not moved.
        etDebitRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( layout_item.isShown()) {
                     layout_item.setAlpha(1.0f);
                     layout_item.setScaleX(1.0f);
                     layout_item.setScaleY(1.0f);
                     layout_item.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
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


                if (layoutCalc.isShown()) {
                    layoutCalc.setAlpha(1.0f);
                    layoutCalc.setScaleX(1.0f);
                    layoutCalc.setScaleY(1.0f);
                    layoutCalc.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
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

                if (layoutCounter.isShown()) {
                    layoutCounter.setAlpha(1.0f);
                    layoutCounter.setScaleX(1.0f);
                    layoutCounter.setScaleY(1.0f);
                    layoutCounter.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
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
        // Gaining focus by any route, including requestFocus calls made by the toggles, collapses
        // open panels too; losing focus does nothing.
        etDebitRs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    if (layout_item.isShown()) {
                         layout_item.setAlpha(1.0f);
                         layout_item.setScaleX(1.0f);
                         layout_item.setScaleY(1.0f);
                         layout_item.animate()
                                .alpha(0.10f)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setDuration(300)
                                .start();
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

                    if (layoutCalc.isShown()) {
                        layoutCalc.setAlpha(1.0f);
                        layoutCalc.setScaleX(1.0f);
                        layoutCalc.setScaleY(1.0f);
                        layoutCalc.animate()
                                .alpha(0.10f)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setDuration(300)
                                .start();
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

                    if (layoutCounter.isShown()) {
                        layoutCounter.setAlpha(1.0f);
                        layoutCounter.setScaleX(1.0f);
                        layoutCounter.setScaleY(1.0f);
                        layoutCounter.animate()
                                .alpha(0.10f)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setDuration(300)
                                .start();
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
        // The remark field behaves like the amount field: a tap and gaining focus both collapse
        // any open panel without evaluating it.
        etPersonDeetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (layout_item.isShown()) {
                     layout_item.setAlpha(1.0f);
                     layout_item.setScaleX(1.0f);
                     layout_item.setScaleY(1.0f);
                     layout_item.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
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

                if (layoutCalc.isShown()) {
                    layoutCalc.setAlpha(1.0f);
                    layoutCalc.setScaleX(1.0f);
                    layoutCalc.setScaleY(1.0f);
                    layoutCalc.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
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

                if (layoutCounter.isShown()) {
                    layoutCounter.setAlpha(1.0f);
                    layoutCounter.setScaleX(1.0f);
                    layoutCounter.setScaleY(1.0f);
                    layoutCounter.animate()
                            .alpha(0.10f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(300)
                            .start();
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
        etPersonDeetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if ( layout_item.isShown()) {
                         layout_item.setAlpha(1.0f);
                         layout_item.setScaleX(1.0f);
                         layout_item.setScaleY(1.0f);
                         layout_item.animate()
                                .alpha(0.10f)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setDuration(300)
                                .start();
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
                    if (layoutCalc.isShown()) {
                        layoutCalc.setAlpha(1.0f);
                        layoutCalc.setScaleX(1.0f);
                        layoutCalc.setScaleY(1.0f);
                        layoutCalc.animate()
                                .alpha(0.10f)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setDuration(300)
                                .start();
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
                    if (layoutCounter.isShown()) {
                        layoutCounter.setAlpha(1.0f);
                        layoutCounter.setScaleX(1.0f);
                        layoutCounter.setScaleY(1.0f);
                        layoutCounter.animate()
                                .alpha(0.10f)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setDuration(300)
                                .start();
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

        // Each digit key appends to both ans and the display, copies the display plus a space into
        // the remark, and lets setTotal preview the amount. Positions are not touched, since only
        // operators add entries.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "1";
                textView.setText(textView.getText() + "1");
                // The remark is replaced rather than appended, so text typed there before is lost
                // once a digit or operator key is used.
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "2";
                textView.setText(textView.getText() + "2");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "3";
                textView.setText(textView.getText() + "3");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "4";
                textView.setText(textView.getText() + "4");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "5";
                textView.setText(textView.getText() + "5");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "6";
                textView.setText(textView.getText() + "6");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "7";
                textView.setText(textView.getText() + "7");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "8";
                textView.setText(textView.getText() + "8");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();

            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "9";
                textView.setText(textView.getText() + "9");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();

            }
        });

        // A point is added only after a digit, and only if the operand being typed has none yet.
        // An empty display ignores the key, and unlike the digit keys the point does not update
        // the remark.
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String st = textView.getText().toString();
                    char lastChar = st.charAt(st.length() - 1);
                    // The display is split on the operator characters and the last piece is
                    // checked: "12+3.5" refuses a second point, while "12.5+3" accepts one.
                    String[] lastVal = st.split("[-+x÷%]");

                    for (int f = 0; f < lastVal.length; f++) {
                        Log.d("aaaaaaaaaaa", lastVal[f]);
                    }
                    if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != 'x' & lastChar != '÷' & lastChar != '.' & !lastVal[lastVal.length - 1].contains(".")) {
                        ans += ".";
                        textView.setText(textView.getText() + ".");

                    }

                }
                setTotal();
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans += "0";
                textView.setText(textView.getText() + "0");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });
        // Delete removes one character from the display and copies the shortened display into ans,
        // so both strings keep the same length and positions stay valid.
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
                    String st = textView.getText().toString();
                    String result = "";
                    for (int g = 0; g < st.length() - 1; g++) {
                        result += st.charAt(g);
                    }
                    char lastChar = st.charAt(st.length() - 1);
                    // When the removed character is an operator, its entry is dropped too, keeping
                    // one position per operator. A '-' left alone at the start is the sign of a
                    // negative result and has no entry.
                    if (!result.isEmpty() && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {
                        operatorPositions.remove(operatorPositions.size() - 1);
                    }
                    // Because ans is rebuilt from the display, it may now contain '÷' and 'x'
                    // instead of '/' and '*'; every evaluator accepts both forms for this reason.
                    ans = result;
                    textView.setText(result);
                    etPersonDeetail.setText(textView.getText().toString() + " ");
                }
                setTotal();
            }
        });
        // Long press clears the expression and all positions. setTotal then sees an empty display
        // and clears the amount, while the remark keeps its last text.
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                ans = "";
                textView.setText(null);
                operatorPositions.clear();
                setTotal();
                return true;
            }
        });
        // Operators are refused on an empty display and right after another operator or a point,
        // so no operand is ever empty. Example: on "12", divide records position 1, ans becomes
        // "12/" and the display "12÷".
        divide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String st = textView.getText().toString();
                    char lastChar = st.charAt(st.length() - 1);
                    if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != 'x' & lastChar != '÷' & lastChar != '.') {
                        operatorPositions.add(st.length() - 1);
                        ans += "/";
                        textView.setText(textView.getText() + "÷");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        // Same rule as divide; '+' is stored identically in ans and on the display.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String st = textView.getText().toString();
                    char lastChar = st.charAt(st.length() - 1);
                    if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != 'x' & lastChar != '÷' & lastChar != '.') {
                        operatorPositions.add(st.length() - 1);
                        ans += "+";
                        textView.setText(textView.getText() + "+");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });


        // Same rule as divide; '-' is stored identically in ans and on the display, so it cannot
        // start an empty expression.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String st = textView.getText().toString();
                    char lastChar = st.charAt(st.length() - 1);
                    if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != 'x' & lastChar != '÷' & lastChar != '.') {
                        operatorPositions.add(st.length() - 1);
                        ans += "-";
                        textView.setText(textView.getText() + "-");
                        etPersonDeetail.setText(textView.getText().toString() + " ");

                    }
                }
                setTotal();
            }
        });


        // Same rule as divide; ans gets '*' while the display shows 'x'.
        multiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String st = textView.getText().toString();
                    char lastChar = st.charAt(st.length() - 1);
                    if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != 'x' & lastChar != '÷' & lastChar != '.') {
                        operatorPositions.add(st.length() - 1);
                        ans += "*";
                        textView.setText(textView.getText() + "x");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });


        // Unlike closing the panel, the equals key keeps the calculator open on success and uses a
        // lower ceiling, 10000000, for the result.
        equal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String st = ans;
                    char lastChar = st.charAt(st.length() - 1);
                    // A trailing operator or point gives an Invalid toast and changes nothing.
                    if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != '*' & lastChar != '/' & lastChar != '.' & lastChar != '÷' & lastChar != 'x') {
                        operatorPositions.add(st.length() - 1);
                        float totalValue = 0;
                        String adSt = st + "=";
                        totalValue = Float.parseFloat(adSt.substring(0, operatorPositions.get(0) + 1));
                        for (int i = 0; i < operatorPositions.size() - 1; i++) {
                            Log.d("aaaaaaa", adSt);
                            Log.d("aaaaaaa", adSt.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                            // Operand i+1 runs from two past position i, skipping the operator,
                            // through position i+1 inclusive. In "12+3*2" with positions 1, 3 and
                            // 5 the later operands are substring(3,4) = "3" and substring(5,6) =
                            // "2".
                            float value = Float.parseFloat(adSt.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                            if (adSt.charAt(operatorPositions.get(i) + 1) == '+') {
                                totalValue += value;
                            } else if (adSt.charAt(operatorPositions.get(i) + 1) == '-') {
                                totalValue -= value;
                            } else if (adSt.charAt(operatorPositions.get(i) + 1) == '/' | adSt.charAt(operatorPositions.get(i) + 1) == '÷') {
                                totalValue /= value;
                            } else if (adSt.charAt(operatorPositions.get(i) + 1) == '*' | adSt.charAt(operatorPositions.get(i) + 1) == 'x') {
                                totalValue *= value;
                            } else if (adSt.charAt(operatorPositions.get(i) + 1) == '%') {
                                totalValue *= value;
                                value = 10000;
                                totalValue /= value;
                            }
                        }
                        // Float division by zero gives Infinity for a positive dividend and NaN
                        // for 0/0; both fail this comparison, so such an expression is refused.
                        if (totalValue < 10000000) {
                            String finalResult = String.valueOf(totalValue);
                            operatorPositions.clear();
                            textView.setText(Globle.getCalcRs(finalResult));
                            ans = Globle.getCalcRs(finalResult);
                            etDebitRs.setText(Math.round(totalValue) + "");
                            etPersonDeetail.requestFocus();
                            etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            // Success keeps the calculator visible and the heading hidden so the
                            // result can be extended with another operator, and hides the counter
                            // panel.
                            layoutCalc.setVisibility(View.VISIBLE);
                            layoutCounter.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.GONE);
                        } else {
                            // A refused result resets ans, the display and positions entirely,
                            // unlike the close button, which keeps the expression for editing.
                            ans = "";
                            textView.setText(null);
                            operatorPositions.clear();
                            LayoutInflater inflater2 = getLayoutInflater();
                            View layout2 = inflater2.inflate(R.layout.toast2,
                                    c.findViewById(R.id.toast_layout_root));

                            TextView text22 = layout2.findViewById(R.id.text);
                            text22.setText("Can Not Add More Than 1 Arab");

                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout2);
                            toast.show();
                        }
                    } else {
                        LayoutInflater inflater2 = getLayoutInflater();
                        View layout2 = inflater2.inflate(R.layout.toast2,
                                c.findViewById(R.id.toast_layout_root));

                        TextView text22 = layout2.findViewById(R.id.text);
                        text22.setText("Invalid");

                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout2);
                        toast.show();
                    }
                }
            }
        });


    }
    /**
     * Shared handler for the four views registered in onCreate: save, the image button, and the
     * date and time labels.
     */
    @Override
    public void onClick(View v) {
        if (Globle.vibrstion==1){
            Globle.vibe.vibrate(30);
        }
        switch (v.getId()) {
            case R.id.btnSave:
                // Non-digit, non-point characters such as grouping commas are removed and the
                // value is truncated to a whole number: "1,250" gives 1250, and "0.5" gives 0,
                // which is refused with the Enter Amount toast.
                long perstonRs=0;
                // A lone point is no amount.
                if (!etDebitRs.getText().toString().isEmpty() && !etDebitRs.getText().toString().equals(".")){
                    String stringWithoutComma = etDebitRs.getText().toString().replaceAll("[^0-9.]", "");
                    perstonRs=(long)Float.parseFloat(stringWithoutComma);
                }

                // Negation does not change whether a value is zero, so this only requires a
                // non-zero amount.
                if (-perstonRs != 0) {
                    if (etDebitRs.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etDebitRs.getWindowToken(), 0);
                    }
                    // The dialog is dismissed at once, and the image write and save() run after a
                    // 150 ms delay; save() then reads the values still held by this dialog's
                    // fields.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new saveImage().execute(ImgBitmap);
                        }
                    }, 150);
                    dismiss();
                }else {
                    LayoutInflater inflater2 = getLayoutInflater();
                    View layout2 = inflater2.inflate(R.layout.toast2,
                            c.findViewById(R.id.toast_layout_root));

                    TextView text22 = layout2.findViewById(R.id.text);
                    text22.setText("Enter Amount");

                    Toast toast = new Toast(c.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout2);
                    toast.show();
                }
                break;
            // The picker opens on cal's date, and the chosen date replaces only year, month and
            // day, keeping the time already in cal.
            case R.id.txtDate:
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        txtDate.setText(sdf.format(cal.getTime()));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.txtTime:
                // The picker wants an hour from 0 to 23 while Calendar.HOUR runs from 0 to 11, so
                // PM adds 12: 3 PM opens the picker at 15, and midnight, hour 0 with AM, opens at
                // 0.
                int mHour = cal.get(Calendar.HOUR);
                if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                    mHour = mHour + 12;
                }
                int mMinute = cal.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The reverse conversion: hourOfDay 15 stores hour 3 with PM, 12 stores
                        // hour 0 with PM, which is noon, and 0 stays hour 0 with AM.
                        cal.set(Calendar.HOUR, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.AM_PM, Calendar.AM);
                        if (hourOfDay >= 12) {
                            cal.set(Calendar.HOUR, hourOfDay - 12);
                            cal.set(Calendar.AM_PM, Calendar.PM);
                        }
                        txtTime.setText(sdf1.format(cal.getTime()));
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
                break;


            case R.id.btnClose:
                // With no image attached the button starts a capture; with one attached it asks
                // before deleting.
                if (ImgBitmap == null) {
                    // Without camera permission only the request is made; nothing else happens on
                    // this tap.
                    if (!MainActivity.hasPermissions(c, Manifest.permission.CAMERA)){
                        ActivityCompat.requestPermissions(c,
                                new String[]{Manifest.permission.CAMERA},
                                PReqCodeCamera);
                    }else {

                        // The image folder is created if missing, because the picker needs a
                        // writable target before it starts.
                        if (Build.VERSION.SDK_INT>29){
                            File filesDir = c.getExternalFilesDir(null);
                            String path = filesDir.getAbsolutePath();
                            File dir = new File(path + "/My Cash Counter/Income Expense Image");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // Every capture passes the same file, .tmp.jpeg, as its target Uri, so
                            // each capture replaces the previous one; saveImage later writes the
                            // kept image under a time-based name.
                            File newfile = new File(dir, ".tmp" + ".jpeg");
                            imageUri = FileProvider.getUriForFile(getContext(),getContext().getPackageName() + ".provider", newfile);
                        }else {
                            String path = Environment.getExternalStorageDirectory().toString();
                            File dir = new File(path + "/My Cash Counter/Income Expense Image");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File newfile = new File(dir, ".tmp" + ".jpeg");
                            imageUri = FileProvider.getUriForFile(getContext(),getContext().getPackageName() + ".provider", newfile);
                        }
                        Intent intent =ImagePicker.getPickImageIntent(c,imageUri);
                        // The result goes to the activity c, not to this dialog, which has no
                        // result callback of its own; onActivityResult below runs only if that
                        // activity passes the result on.
                        c.startActivityForResult(intent, FregmentCounter.CAMERA_REQUEST_E);
                    }
                } else {
                    // The same button deletes the attached image after confirmation. Its state is
                    // reset only when the file is really gone, so a failed delete leaves the image
                    // attached.
                    new AlertDialog.Builder(c)
                            .setMessage("Are you sure to Delete this Image ?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30);
                                            }
                                            // imageUri is a content Uri; its last segment
                                            // names the file in the image folder.
                                            File file = new File((Build.VERSION.SDK_INT > 29 ? c.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().toString()) + "/My Cash Counter/Income Expense Image", imageUri.getLastPathSegment());
                                            file.delete();
                                            if (!file.exists()) {
                                                Drawable d= c.getResources().getDrawable(R.drawable.camerabtn);
                                                no.setImageDrawable(d);
                                                ImgBitmap = null;
                                                ImgName = null;
                                                imageUri = null;
                                            }
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30);
                                            }
                                        }
                                    })
                            .show();
                }
                break;
        }
    }
    /**
     * Needs the request code used above together with RESULT_OK; anything else, such as a
     * cancelled capture, only logs and leaves the current state.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FregmentCounter.CAMERA_REQUEST_E && resultCode == Activity.RESULT_OK) {
            Bitmap mImage = ImagePicker.getImageFromResult(c, resultCode, data);

            Drawable d= c.getResources().getDrawable(R.drawable.camerabtn2);
            no.setImageDrawable(d);
            // The capture branch is reachable only while ImgBitmap is null, and ImgName is only
            // ever set together with it or after a write, so ImgName is null here and saveImage
            // will write this bitmap as a new file.
            ImgBitmap=mImage;
        }else {
            Log.d("aaaaaaa","aaaaaaaa");
        }
    }
    /**
     * Writes the entry and refreshes the caller's views. It is reached from saveImage's
     * onPostExecute, so ImgName already names any image file written for this entry.
     */
    public void save() {
        int debitRs = 0;
        if (!etDebitRs.getText().toString().isEmpty()) {
            // Parsing then rounding: "150.6" becomes 151.
            debitRs = (int) Math.round(Double.parseDouble(etDebitRs.getText().toString().replaceAll("[^0-9.]", "")));
        }
        int expenceRs = 0;
        String oldDatId = "";
        // When editing, the old date id is kept so that the date the entry may be leaving can be
        // handled after the update.
        if (id != -1) {
            oldDatId = tmpinfo.getDateId();
        }
        // A date row is created the first time a date is used: English weekday name plus a space,
        // income "0", and expense the negated amount, so 150 gives "-150". The row is then fetched
        // again by its date text to get its id.
        if (dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())) == null) {
            IncExDate incExDate = new IncExDate();
            incExDate.setDate(sdf.format(cal.getTime()));
            incExDate.setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " ");
            incExDate.setIncomeRs("0");
            incExDate.setExpenceRs((expenceRs - debitRs) + "");
            dbManager.insertIncExDate(incExDate);
        }
        IncExInfo incExInfo = new IncExInfo();
        incExInfo.setDateId(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId());
        incExInfo.setTime(sdf1.format(cal.getTime()));
        // Expenses are stored negative, matching the sign that onCreate strips when the entry is
        // edited.
        incExInfo.setRs((0-debitRs)+"");
        incExInfo.setCrDrId("-1");
        incExInfo.setViewId("-1");
        incExInfo.setRemark(etPersonDeetail.getText().toString());
        incExInfo.setImgName(ImgName);
        int totalRs = (0-debitRs);
        // Zero is refused with a toast and no entry is written.
        if (totalRs != 0) {
            if (id == -1) {
                // Globle.incExAnimId receives the return value of insertIncExInfo for a new entry,
                // or the edited id for an update.
                Globle.incExAnimId = dbManager.insertIncExInfo(incExInfo);
            } else {
                Globle.incExAnimId = id;
                dbManager.updateIncExInfo(id, incExInfo);
                // updateIncExDateExRs runs for the old date after the update; if
                // fetchIncExInfoFromDateId then finds no entries for that date, its row is
                // deleted, which happens when the entry moved to another date.
                dbManager.updateIncExDateExRs(oldDatId);

                List<IncExInfo> incExInfoList = dbManager.fetchIncExInfoFromDateId(oldDatId);
                if (incExInfoList == null || incExInfoList.size() <= 0) {
                    dbManager.deleteIncExDateFrimId(oldDatId);
                }
            }
            Log.d("aaa", dbManager.fetchIncExInfoFromDateId("1").size() + " ");
            // The entry's current date id also goes through updateIncExDateExRs, so both the old
            // and the new date are handled.
            dbManager.updateIncExDateExRs(incExInfo.getDateId());
            // The caller's list is cleared and refilled in place from fetchIncExDate, passed
            // through FregmentCounter.BubbleSortAscMethod, and the adapter is notified further
            // down.
            incExDateList.clear();

            // fetch new records in incExDate list
            incExDateList.addAll(FregmentCounter.BubbleSortAscMethod(dbManager.fetchIncExDate()));
            long total = 0;
            long deadAmount = 0;
            // total adds each date's income and its negative expense, truncating to long after
            // each step; deadAmount adds expenses only, so it is zero or negative. Dates with
            // 500/-200 and 0/-150 give total 150 and deadAmount -350.
            for (int i = 0; i < incExDateList.size(); i++) {
                total = (long) ((long) (total + Double.parseDouble(incExDateList.get(i).getIncomeRs())) + Double.parseDouble(incExDateList.get(i).getExpenceRs()));
                deadAmount = (long) (deadAmount + Double.parseDouble(incExDateList.get(i).getExpenceRs()));
            }
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String balance = formatter.format(total);
            // The sign of total picks one of three colour sets for the total text and both bottom
            // layouts; exactly zero has its own set.
            if (total > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColorinex));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            }else if (total < 0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            }else if (total ==0){
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }
            txtChatTotalRs.setText(Globle.getRs(balance));
            String debitTotal = formatter.format(deadAmount);
            txtDebitCount.setText(Globle.getRs(debitTotal));
            // With no dates left the message view shows the empty-list text; otherwise it is
            // cleared.
            if (incExDateList.size() == 0) {
                txtMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtMsg.setText("");
            }
            incExpDateAdapter.notifyDataSetChanged();
            // Only a new entry scrolls the list to its last item, posted to the list so it runs
            // after the current UI work.
            if (id == -1) {
                recyclerViewChat.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewChat.scrollToPosition(incExpDateAdapter.getItemCount() - 1);
                    }
                });
            }
            dismiss();
            // exportDb(0) is the last step, after every database write above.
            dbManager.exportDb(0);
        } else {
            Toast.makeText(c, "Enter Some Amount Please...\n\nकृपया कुछ राशि दर्ज करें...", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Live preview of the calculator after each key. It evaluates ans on a copy of the positions,
     * closing the final operand at the last index, and writes the rounded result into the amount.
     * If ans ends in an operator or point the amount is left as it is; an empty display clears it.
     */
    private void setTotal() {
        if (!textView.getText().toString().isEmpty()) {
            String st = ans;
            char lastChar = st.charAt(st.length() - 1);
            if (lastChar != '+' & lastChar != '-' & lastChar != '%' & lastChar != '*' & lastChar != '/' & lastChar != '.' & lastChar != '÷' & lastChar != 'x') {
                // evaluate on a copy so the pending operator positions stay untouched
                ArrayList<Integer> operatorPositionstemp = new ArrayList<>();
                operatorPositionstemp.addAll(operatorPositions);
                operatorPositionstemp.add(st.length() - 1);


                float totalValue = 0;
                String adSt = st + "=";
                // Same left-to-right walk as the equals key: "7x3-1" previews 20.
                totalValue = Float.parseFloat(adSt.substring(0, operatorPositionstemp.get(0) + 1));
                for (int i = 0; i < operatorPositionstemp.size() - 1; i++) {
                    float value = Float.parseFloat(adSt.substring(operatorPositionstemp.get(i) + 2, operatorPositionstemp.get(i + 1) + 1));
                    if (adSt.charAt(operatorPositionstemp.get(i) + 1) == '+') {
                        totalValue += value;
                    } else if (adSt.charAt(operatorPositionstemp.get(i) + 1) == '-') {
                        totalValue -= value;
                    } else if (adSt.charAt(operatorPositionstemp.get(i) + 1) == '/' | adSt.charAt(operatorPositionstemp.get(i) + 1) == '÷') {
                        totalValue /= value;
                    } else if (adSt.charAt(operatorPositionstemp.get(i) + 1) == '*' | adSt.charAt(operatorPositionstemp.get(i) + 1) == 'x') {
                        totalValue *= value;
                    } else if (adSt.charAt(operatorPositionstemp.get(i) + 1) == '%') {
                        totalValue *= value;
                        value = 100;
                        totalValue /= value;
                    }
                }
                // Results of 1000000000 or more, and NaN, clear the amount instead; typing "5÷0"
                // gives Infinity and clears it.
                if (totalValue < 1000000000) {
                    operatorPositionstemp.clear();
                    etDebitRs.setText(Math.round(totalValue) + "");
                    etDebitRs.setSelection(etDebitRs.getText().length());
                } else {
                    etDebitRs.setText(null);
                }
            }
        } else {
            etDebitRs.setText(null);
        }
    }
    /**
     * Writes a newly attached bitmap as a JPEG at quality 100, then calls save() from onPostExecute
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
        protected File doInBackground(Bitmap... bitmaps) {
            // With no bitmap, no file is written and ImgName keeps its current value, which is
            // null or the name of the existing image. That image is kept as stored.
            if (bitmaps[0] == null || ImgName != null) {
                return null;
            }
            // The file name is the current time to the second, in dd-MM-yy hh:mm:ss a form,
            // followed by .jpg.
            String time = (String) DateFormat.format("dd-MM-yy hh:mm:ss a", new Date());
            try {
                if (Build.VERSION.SDK_INT>29){
                    File filesDir = c.getExternalFilesDir(null);
                    String path = filesDir.getAbsolutePath();
                    File dir = new File(path + "/My Cash Counter/Income Expense Image");
                    File bitmapFile = new File(dir, time + ".jpg");
                    // The folder is created before the stream opens, and try-with-resources closes
                    // the stream even if compress or flush fails.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(bitmapFile)) {
                        bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                    // ImgName is set only after a successful write, so save() records the name of
                    // a file that exists. Any failure is caught below, null is returned, and
                    // save() still runs with ImgName null.
                    ImgName = time + ".jpg";
                    return bitmapFile;
                }else {
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path + "/My Cash Counter/Income Expense Image");
                    File bitmapFile = new File(dir, time + ".jpg");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(bitmapFile)) {
                        bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                    ImgName = time + ".jpg";
                    return bitmapFile;
                }


            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            // save() runs on the main thread after the background write, which is why the entry is
            // stored only once its image name is known.
            save();
            pdLoading.dismiss();
        }
    }

    /**
     * Writes the bitmap as a JPEG and opens it with an ACTION_VIEW intent. A new entry uses
     * temp.jpg in the .tmpImg folder of external storage; an edited entry builds the File from its
     * stored image name. On Android N and later the file is shared through the FileProvider with a
     * read grant, otherwise as a file Uri.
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
        protected File doInBackground(Bitmap... bitmaps) {
            if (bitmaps[0] == null) {
                return null;
            }
            try {
                String path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(path + "/My Cash Counter/.tmpImg");
                File bitmapFile;
                if (id != -1 && tmpinfo != null) {
                    bitmapFile = new File(tmpinfo.getImgName());
                } else {
                    bitmapFile = new File(dir, "temp" + ".jpg");
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(bitmapFile);
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                ImgName = "temp" + ".jpg";
                return bitmapFile;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            pdLoading.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".provider", file),
                        "image/jpg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "image/jpg");
            }
            c.startActivity(intent);
        }
    }

    /**
     * Shows a non-cancelable progress dialog while the background step runs; that step returns
     * null and the dialog is dismissed on completion.
     */
    private class updateCrDrChatPdf extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            pdLoading.dismiss();
        }

        @Override
        protected File doInBackground(Void... voids) {
            return null;
       }


    }
    /**
     * Watches one item field, identified by the view it was built with. After each edit it
     * revalidates that row, turns a lone point in any rate or quantity field into "0.", and then
     * rebuilds the amount and remark from all eight rows.
     */
    private class GenericTextWatcher1 implements TextWatcher {
        private View view;
        private GenericTextWatcher1(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
                // A rate edit validates the rate and multiplies it by the row's quantity; a
                // quantity edit does the reverse. Either way the same row total is rewritten, with
                // up to 3 digits allowed after the point.
                if (view.getId() == R.id.rate1) {
                    rateQtyChange(rate1, qt1, total1, 3);
                } else if (view.getId() == R.id.qt1) {
                    rateQtyChange(qt1, rate1, total1, 3);
                } else if (view.getId() == R.id.rate2) {
                    rateQtyChange(rate2, qt2, total2, 3);
                } else if (view.getId() == R.id.qt2) {
                    rateQtyChange(qt2, rate2, total2, 3);
                } else if (view.getId() == R.id.rate3) {
                    rateQtyChange(rate3, qt3, total3, 3);
                } else if (view.getId() == R.id.qt3) {
                    rateQtyChange(qt3, rate3, total3, 3);
                } else if (view.getId() == R.id.rate4) {
                    rateQtyChange(rate4, qt4, total4, 3);
                } else if (view.getId() == R.id.qt4) {
                    rateQtyChange(qt4, rate4, total4, 3);
                }else if (view.getId() == R.id.rate5) {
                    rateQtyChange(rate5, qt5, total5, 3);
                } else if (view.getId() == R.id.qt5) {
                    rateQtyChange(qt5, rate5, total5, 3);
                } else if (view.getId() == R.id.rate6) {
                    rateQtyChange(rate6, qt6, total6, 3);
                } else if (view.getId() == R.id.qt6) {
                    rateQtyChange(qt6, rate6, total6, 3);
                } else if (view.getId() == R.id.rate7) {
                    rateQtyChange(rate7, qt7, total7, 3);
                } else if (view.getId() == R.id.qt7) {
                    rateQtyChange(qt7, rate7, total7, 3);
                } else if (view.getId() == R.id.rate8) {
                    rateQtyChange(rate8, qt8, total8, 3);
                } else if (view.getId() == R.id.qt8) {
                    rateQtyChange(qt8, rate8, total8, 3);
                }
                // No rate or quantity field is left holding a lone ".": it becomes "0.", which
                // Float.parseFloat reads as 0. The partner parse in rateQtyChange,
                // getTotalItemValue and setItemRemark read these fields directly. The setText
                // fires this watcher again on that field, and the nested pass finds "0." and
                // stops.
                if (rate1.getText().toString().equals(".")){
                    rate1.setText("0.");
                    rate1.setSelection(rate1.getText().length());
                }

                if (rate2.getText().toString().equals(".")){
                    rate2.setText("0.");
                    rate2.setSelection(rate2.getText().length());
                }
                if (rate3.getText().toString().equals(".")){
                    rate3.setText("0.");
                    rate3.setSelection(rate3.getText().length());
                }
                if (rate4.getText().toString().equals(".")){
                    rate4.setText("0.");
                    rate4.setSelection(rate4.getText().length());
                }
                if (rate5.getText().toString().equals(".")){
                    rate5.setText("0.");
                    rate5.setSelection(rate5.getText().length());
                }
                if (rate6.getText().toString().equals(".")){
                    rate6.setText("0.");
                    rate6.setSelection(rate6.getText().length());
                }
                if (rate7.getText().toString().equals(".")){
                    rate7.setText("0.");
                    rate7.setSelection(rate7.getText().length());
                }
                if (rate8.getText().toString().equals(".")){
                    rate8.setText("0.");
                    rate8.setSelection(rate8.getText().length());
                }

                if (qt1.getText().toString().equals(".")){
                    qt1.setText("0.");
                    qt1.setSelection(qt1.getText().length());
                }
                if (qt2.getText().toString().equals(".")){
                    qt2.setText("0.");
                    qt2.setSelection(qt2.getText().length());
                }
                if (qt3.getText().toString().equals(".")){
                    qt3.setText("0.");
                    qt3.setSelection(qt3.getText().length());
                }
                if (qt4.getText().toString().equals(".")){
                    qt4.setText("0.");
                    qt4.setSelection(qt4.getText().length());
                }
                if (qt5.getText().toString().equals(".")){
                    qt5.setText("0.");
                    qt5.setSelection(qt5.getText().length());
                }
                if (qt6.getText().toString().equals(".")){
                    qt6.setText("0.");
                    qt6.setSelection(qt6.getText().length());
                }
                if (qt7.getText().toString().equals(".")){
                    qt7.setText("0.");
                    qt7.setSelection(qt7.getText().length());
                }
                if (qt8.getText().toString().equals(".")){
                    qt8.setText("0.");
                    qt8.setSelection(qt8.getText().length());
                }

                // Looking up the watched view's id returns that item field, which setItemRemark
                // clears if the new total goes over its limit.
                setItemRemark(findViewById(view.getId()));
            }
        }

    /**
     * Watches one note-count field. It shows that row's value, then, while the counted total is
     * non-zero, writes the total into the amount and a breakdown into the remark.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String countText = editable.toString();
            String txtamt="";
            long amt = 0;
            // An empty count counts as 0.
            if (!countText.isEmpty())
                amt = Integer.parseInt(countText);

            switch (view.getId()) {
                case R.id.et2000:
                    // Each row is capped at 100000000 (1E08): 50000 notes of 2000 is exactly the
                    // cap and accepted, while 50001 is cleared with the over-limit toast. Clearing
                    // fires this watcher again with empty text, which shows the row as 0.
                    amt=amt*2000;
                    if (amt<=1E08){
                        // Row values are formatted as en-IN currency and then passed through
                        // Globle.getRs and Globle.removeRsSymbol for display.
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt2000.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et2000.setText("");
                        morthanarab();
                    }

                    break;

                case R.id.et500:
                    amt=amt*500;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt500.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et500.setText("");
                        morthanarab();
                    }
                    break;
               case R.id.et200:
                    amt=amt*200;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt200.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et200.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et100:
                    amt=amt*100;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt100.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et100.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et50:
                    amt=amt*50;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt50.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et50.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et20:
                    amt=amt*20;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt20.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et20.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et10:
                    amt=amt*10;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt10.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et10.setText("");
                        morthanarab();
                    }
                    break;
               case R.id.et05:
                    amt=amt*5;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt05.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et05.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et02:
                    amt=amt*2;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt02.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et02.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et01:
                    amt=amt*1;
                    if (amt<=1E08){
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rowValue = format.format(amt);
                        txt01.setText(Globle.removeRsSymbol(Globle.getRs(rowValue)));
                    }else {
                        et01.setText("");
                        morthanarab();
                    }
                    break;
            }
            // Because each row stays at or below 100000000, ten rows add up to at most 1000000000,
            // which fits the int that getTotalRs returns. When the total is 0, the amount and
            // remark keep their previous text.
            if (getTotalRs()!=0){
                etDebitRs.setText(getTotalRs()+"");
                if (!et2000.getText().toString().isEmpty()){
                    // Breakdown lines list only non-empty rows, largest face value first: 3 notes
                    // of 500 and 2 of 10 give "500×3=1500", "10×2=20", a separator line, "Total
                    // 1520" and "[Total 5 Notes]".
                    txtamt+="2000×"+et2000.getText().toString()+"="+Integer.parseInt(et2000.getText().toString())*2000+"\n";
                }
                if (!et500.getText().toString().isEmpty()){
                    txtamt+="500×"+et500.getText().toString()+"="+Integer.parseInt(et500.getText().toString())*500+"\n";
                }
                if (!et200.getText().toString().isEmpty()){
                    txtamt+="200×"+et200.getText().toString()+"="+Integer.parseInt(et200.getText().toString())*200+"\n";
                }
                 if (!et100.getText().toString().isEmpty()){
                    txtamt+="100×"+et100.getText().toString()+"="+Integer.parseInt(et100.getText().toString())*100+"\n";
                }
                if (!et50.getText().toString().isEmpty()){
                    txtamt+="50×"+et50.getText().toString()+"="+Integer.parseInt(et50.getText().toString())*50+"\n";
                }
                if (!et20.getText().toString().isEmpty()){
                    txtamt+="20×"+et20.getText().toString()+"="+Integer.parseInt(et20.getText().toString())*20+"\n";
                }
                if (!et10.getText().toString().isEmpty()) {
                    txtamt += "10×" + et10.getText().toString() + "=" + Integer.parseInt(et10.getText().toString()) * 10 + "\n";
                }
                if (!et05.getText().toString().isEmpty()) {
                    txtamt += "05×" + et05.getText().toString() + "=" + Integer.parseInt(et05.getText().toString()) * 5+ "\n";
                }
                if (!et02.getText().toString().isEmpty()) {
                    txtamt += "02×" + et02.getText().toString() + "=" + Integer.parseInt(et02.getText().toString()) * 2 + "\n";
                }
                if (!et01.getText().toString().isEmpty()) {
                    txtamt += "01×" + et01.getText().toString() + "=" + Integer.parseInt(et01.getText().toString()) * 1 + "\n";
                }
                txtamt+="=============\n";
                txtamt+="Total " + getTotalRs()+"\n";
                txtamt+="[Total "+getTotalNotes()+" Notes]";

                // The remark is replaced, discarding any text typed there before.
                etPersonDeetail.setText(txtamt);
            }
        }
    }
    /**
     * Validates editedEt (at most 99999 and at most `decimal` digits after the point) and sets the
     * row total to editedEt times partnerEt. An empty partnerEt gives a total of 0.
     */
    public void rateQtyChange(EditText editedEt,EditText partnerEt,TextView total, int decimal) {

        // An empty or lone-point edit counts as 0 but still goes through the checks below.
        float rate = 0;
        String editedText = editedEt.getText().toString();
        if (!editedText.isEmpty() && !editedText.equals(".")) {
            rate = Float.parseFloat(editedText);

        }
        boolean isDecimal = true;
        // The split treats the point literally; "12.3456" has four fraction digits and fails a
        // limit of 3.
        if (editedText.contains(".")) {
            String[] getDecimal = editedText.split("\\.");
            if (getDecimal.length > 1) {
                if (getDecimal[1].length() > decimal) {
                    isDecimal = false;
                }
            }
        }
        // The edited value may be at most 99999 with no more than `decimal` fraction digits. On
        // failure only the last character is removed, undoing the keystroke: "100000" becomes
        // "10000" and "12.3456" becomes "12.345". That setText fires the watcher again, which
        // validates the shortened text.
        if (!(rate > 99999) && isDecimal) {

            float amount = 0;
            // The partner is parsed as it stands; an empty partner gives a total of 0, so rate
            // 12.5 with quantity 4 gives 50 and with no quantity gives 0.
            if (!partnerEt.getText().toString().isEmpty()) {
                amount = Float.parseFloat(partnerEt.getText().toString());
            }
            rate = rate * amount;
            NumberFormat formatter1 = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String resultAmount = formatter1.format(rate);
            total.setText(Globle.removeRsSymbol(Globle.getRs(resultAmount)));
        } else {
            editedEt.setText(editedText.substring(0, editedText.length() - 1));
            editedEt.setSelection(editedEt.getText().toString().length());
        }

        if (!partnerEt.getText().toString().isEmpty()) {
            float qt = Float.parseFloat(partnerEt.getText().toString());
        }
    }
    public boolean setItemRemark(EditText currentEt){
        // The sum of all rows is checked first: up to 10000000 it is written into the amount;
        // above that the edited field is cleared, the over-limit toast is shown and false is
        // returned before the remark is touched. The cleared field's watcher runs again and
        // rebuilds the amount and remark from the remaining rows.
        float TotalItemValue= getTotalItemValue();
        if (!(TotalItemValue > 10000000)) {
            // The sum goes in as float text, so 150 appears as "150.0", in plain digits even for
            // 10000000. The save path removes nothing but non-digits and reads it as 150.
            etDebitRs.setText(new BigDecimal(TotalItemValue+"").toPlainString());
        }
        else {
            currentEt.setText("");
            morthanarab();
            return false;
        }

        // Only rows with both a rate and a quantity appear. A name adds a "(n) " prefix with the
        // row number, so row 1 named Tea at 10 times 3 starts with "(1) Tea " followed by the
        // getCalcRs forms of 10.0, 3.0 and 30.0.
        String itemName = "";
        if (!rate1.getText().toString().isEmpty() && !qt1.getText().toString().isEmpty()) {
            if (!item1name.getText().toString().isEmpty()) {
                itemName += "(1) " + item1name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate1.getText().toString());
            float qt11 = Float.parseFloat(qt1.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate2.getText().toString().isEmpty() && !qt2.getText().toString().isEmpty()) {
            if (!item2name.getText().toString().isEmpty()) {
                itemName += "(2) " + item2name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate2.getText().toString());
            float qt11 = Float.parseFloat(qt2.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate3.getText().toString().isEmpty() && !qt3.getText().toString().isEmpty()) {
            if (!item3name.getText().toString().isEmpty()) {
                itemName += "(3) " + item3name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate3.getText().toString());
            float qt11 = Float.parseFloat(qt3.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate4.getText().toString().isEmpty() && !qt4.getText().toString().isEmpty()) {
            if (!item4name.getText().toString().isEmpty()) {
                itemName += "(4) " + item4name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate4.getText().toString());
            float qt11 = Float.parseFloat(qt4.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate5.getText().toString().isEmpty() && !qt5.getText().toString().isEmpty()) {
            if (!item5name.getText().toString().isEmpty()) {
                itemName += "(5) " + item5name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate5.getText().toString());
            float qt11 = Float.parseFloat(qt5.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate6.getText().toString().isEmpty() && !qt6.getText().toString().isEmpty()) {
            if (!item6name.getText().toString().isEmpty()) {
                itemName += "(6) " + item6name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate6.getText().toString());
            float qt11 = Float.parseFloat(qt6.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate7.getText().toString().isEmpty() && !qt7.getText().toString().isEmpty()) {
            if (!item7name.getText().toString().isEmpty()) {
                itemName += "(7) " + item7name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate7.getText().toString());
            float qt11 = Float.parseFloat(qt7.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        if (!rate8.getText().toString().isEmpty() && !qt8.getText().toString().isEmpty()) {
            if (!item8name.getText().toString().isEmpty()) {
                itemName += "(8) " + item8name.getText().toString() + " ";
            }
            float rate11 = Float.parseFloat(rate8.getText().toString());
            float qt11 = Float.parseFloat(qt8.getText().toString());
            itemName += Globle.getCalcRs(rate11 + "") + "x" + Globle.getCalcRs(qt11 + "") + "=" + Globle.getCalcRs((rate11 * qt11) + "") + "\n";
        }
        // The footer prints the float sum, so a total of 30 shows as "Total Rs.30.0/-"; with a
        // zero total there is no footer, and the remark may end up empty.
        if (getTotalItemValue() != 0) {
            itemName += "=============\n";
            itemName += "Total Rs." + getTotalItemValue() + "/-";
        }
        etPersonDeetail.setText(itemName);
        return true;
    }
    /**
     * Centred short toast built from the toast2 layout with the over-limit message, used by the
     * counter and item limits.
     */
    public void morthanarab() {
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
     * Sums rate times quantity over all eight rows, skipping any row with an empty field; whether
     * a row is visible makes no difference.
     */
    public float getTotalItemValue() {
        float totalItemRs = 0;
        if (!rate1.getText().toString().isEmpty() && !qt1.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate1.getText().toString()) * Float.parseFloat(qt1.getText().toString());
        }
        if (!rate2.getText().toString().isEmpty() && !qt2.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate2.getText().toString()) * Float.parseFloat(qt2.getText().toString());
        }
        if (!rate3.getText().toString().isEmpty() && !qt3.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate3.getText().toString()) * Float.parseFloat(qt3.getText().toString());
        }
        if (!rate4.getText().toString().isEmpty() && !qt4.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate4.getText().toString()) * Float.parseFloat(qt4.getText().toString());
        }
        if (!rate5.getText().toString().isEmpty() && !qt5.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate5.getText().toString()) * Float.parseFloat(qt5.getText().toString());
        }
        if (!rate6.getText().toString().isEmpty() && !qt6.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate6.getText().toString()) * Float.parseFloat(qt6.getText().toString());
        }
        if (!rate7.getText().toString().isEmpty() && !qt7.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate7.getText().toString()) * Float.parseFloat(qt7.getText().toString());
        }
        if (!rate8.getText().toString().isEmpty() && !qt8.getText().toString().isEmpty()) {
            totalItemRs += Float.parseFloat(rate8.getText().toString()) * Float.parseFloat(qt8.getText().toString());
        }
        return totalItemRs;
    }
    /**
     * Counts notes across all ten count fields, including rows that setLayout hid.
     */
    public int getTotalNotes() {
        int totalNotes = 0;
        if (!et2000.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et2000.getText().toString());
        }
        if (!et500.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et500.getText().toString());
        }
        if (!et200.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et200.getText().toString());
        }
        if (!et100.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et100.getText().toString());
        }
        if (!et50.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et50.getText().toString());
        }
        if (!et20.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et20.getText().toString());
        }
        if (!et10.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et10.getText().toString());
        }
        if (!et05.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et05.getText().toString());
        }
        if (!et02.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et02.getText().toString());
        }
        if (!et01.getText().toString().isEmpty()) {
            totalNotes += Integer.parseInt(et01.getText().toString());
        }
        return totalNotes;
    }
    /**
     * Weights the same fields by face value. The counter watcher keeps each row at or below
     * 100000000, so the int sum cannot overflow.
     */
    public int getTotalRs() {
        int totalRs = 0;
        if (!et2000.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et2000.getText().toString()) * 2000;
        }
        if (!et500.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et500.getText().toString()) * 500;
        }
        if (!et200.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et200.getText().toString())*200;
        }
        if (!et100.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et100.getText().toString()) * 100;
        }
        if (!et50.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et50.getText().toString())*50;
        }
        if (!et20.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et20.getText().toString()) * 20;
        }
        if (!et10.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et10.getText().toString()) * 10;
        }
        if (!et05.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et05.getText().toString()) * 5;
        }
        if (!et02.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et02.getText().toString()) * 2;
        }
        if (!et01.getText().toString().isEmpty()) {
            totalRs += Integer.parseInt(et01.getText().toString()) * 1;
        }
        return totalRs;
    }
    /**
     * Clears every count and then every row label. Clearing a count makes its watcher write a zero
     * value into the label, which is why the labels are cleared afterwards. While clearing, each
     * step that leaves a non-zero total rewrites the amount and remark from the rows still filled.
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
     * A counter row is shown only when its Globle flag is non-zero. Hidden rows keep any count
     * already typed and still add to getTotalRs and getTotalNotes.
     */
    public void setLayout(){
        if (Globle.Rs2000==0){
            layout2000.setVisibility(View.GONE);
        }else {
            layout2000.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs500==0){
            layout500.setVisibility(View.GONE);
        }else {
            layout500.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs200==0){
            layout200.setVisibility(View.GONE);
        }else {
            layout200.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs100==0){
            layout100.setVisibility(View.GONE);
        }else {
            layout100.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs50==0){
            layout50.setVisibility(View.GONE);
        }else {
            layout50.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs20==0){
            layout20.setVisibility(View.GONE);
        }else {
            layout20.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs10==0){
            layout10.setVisibility(View.GONE);
        }else {
            layout10.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs05==0){
            layout05.setVisibility(View.GONE);
        }else {
            layout05.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs02==0){
            layout02.setVisibility(View.GONE);
        }else {
            layout02.setVisibility(View.VISIBLE);
        }

        if (Globle.Rs01==0){
            layout01.setVisibility(View.GONE);
        }else {
            layout01.setVisibility(View.VISIBLE);
        }

    }
}
