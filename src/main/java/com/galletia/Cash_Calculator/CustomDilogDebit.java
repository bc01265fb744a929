/*
 * Lets the user enter or edit one debit (money given) in a person's credit/debit ledger, and
 * stores the amount as a negative number. The amount can be typed directly, or built by one of
 * three panels: a note counter, a left-to-right calculator, or an eight-row rate-times-quantity
 * list. Each panel writes its result into the amount field and a worked breakdown into the remark.
 * A photo can be captured through ImagePicker and is held as a bitmap until saving; the saveImage
 * task then writes it as a JPEG and calls save(), which inserts or updates the row, can mirror it
 * into the income/expense tables through saveIncEx, and refreshes the list, balance labels and
 * colours the caller passed in. Many listeners share the calculator state (ans, operatorIndexes),
 * the photo state (ImgBitmap, ImgName, imageUri) and the entry time cal, and every view field is
 * bound in onCreate, which must run before anything else touches them.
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
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener itself so that onClick handles the save button, the image button
 * and the date and time labels. The panel toggles, the two text fields and the calculator keypad
 * get their own anonymous listeners in ClickListener().
 */
public class CustomDilogDebit extends Dialog implements android.view.View.OnClickListener {
    /**
     * Host activity. Its context serves system services, resources, toasts and the camera and
     * viewer intents, and because the pick intent is started from it, the activity receives the
     * result.
     */
    public Activity c;
    public Button yes;
    /**
     * Despite its name, this is the image button. Its drawable switches between camerabtn and
     * camerabtn2 to show whether a photo is attached, and its measured size is the target when a
     * stored photo is scaled on load.
     */
    public ImageView no;
    public TextView txtDate, txtTime;
    /**
     * Amount field that every panel writes its result into. save() and saveIncEx() read it back
     * after stripping everything but digits and points, so commas or a trailing ".0" from the
     * calculator do not stop parsing.
     */
    public EditText etDebitRs;
    public CheckBox chkAddIncEx;
    DBManager dbManager;
    /**
     * Date and time of the entry. It starts at the current moment, is overwritten from the stored
     * entry when editing, is changed by the date and time pickers, and is read by save() and
     * saveIncEx() to stamp the rows.
     */
    Calendar cal;
    /**
     * sdf gives day/month/year and sdf1 a 12-hour clock with an AM/PM marker. save() joins their
     * outputs with a space into the 19-character stored date that onCreate parses back.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    /**
     * et2000 to et01 hold a note count per face value. rateN and qtN are the rate and quantity of
     * item row N, and their product is shown in totalN.
     */
    EditText et2000, et500, et200, et100, et50, et20, et10, et05, et02, et01, rate1, rate2, rate3, rate4, rate5, rate6, rate7, rate8, qt1, qt2, qt3, qt4, qt5, qt6, qt7, qt8;
    RelativeLayout layoutbottom;
    /**
     * Formatted subtotal of each note row, count times face value, filled by GenericTextWatcher.
     */
    TextView txt2000, txt500, txt200, txt100, txt50, txt20, txt10, txt05, txt02, txt01;
    TextView total1, total2, total3, total4, total5, total6, total7, total8;
    TextView txtHeading, addmoreitem;
    TextView textView;
    /**
     * Remark field. The panels overwrite it with a breakdown of how the amount was reached, and it
     * suggests remarks already stored, from the first typed character.
     */
    AutoCompleteTextView etPersonDeetail;
    LinearLayout layout2000, layout500, layout200, layout100, layout50, layout20, layout10, layout05, layout02, layout01;
    LinearLayout layoutCounter, layoutCalc, layout_item, moreitem;
    RelativeLayout layoutChatName;
    LinearLayout layoutbottomtotal;
    TextView txtMsg;
    CrDrAdapterChat crDrAdapterChat;
    /**
     * List that backs the caller's chat adapter. save() clears and refills this same list object,
     * so the adapter shows the new rows after notifyDataSetChanged() without being given a new
     * list.
     */
    List<CrDrInfo> cashInfoList;
    /**
     * Entry being edited, or null for a new one. Together with id it decides whether onCreate
     * prefills the form.
     */
    CrDrInfo tmpinfo;
    /**
     * The person's summary record. save() stamps it with the current date and time and writes it
     * back through updateCrDrNameTime.
     */
    CrDrNameInfo currentCrDrNameInfoChat;
    RecyclerView recyclerViewChat;
    /**
     * Row id of the entry being edited, or -1 when a new row is to be inserted. It also decides
     * whether save() scrolls the chat to the end.
     */
    int id;
    EditText item1name, item2name, item3name, item4name, item5name, item6name, item7name, item8name;
    String personName;
    public TextView txtChatTotalRs;
    TextView txtDebitCount;
    private Button btnShowCalc, btnShowCounter, btnShowitem;
    private Button one, two, three, four, five, six, seven, eight, nine, zero;
    private Button divide, add, subtract, multiply, delete, equal, point;
    /**
     * Calculator expression as typed, using '/' and '*' for divide and multiply while the display
     * shows '÷' and 'x'. Each key adds one character to both strings, so they keep the same length
     * and an index taken from the display also fits ans.
     */
    private String ans = "";
    /**
     * Holds one index per operator in the expression: the position of the last character of the
     * operand just before that operator. Operator keys add to it, delete removes from it, and a
     * completed evaluation or a long delete clears it. Evaluation appends one extra index for the
     * final operand.
     */
    ArrayList<Integer> operatorIndexes = new ArrayList<>();
    /**
     * File name of the attached photo inside the image folder. It stays null until a stored photo
     * is loaded for an edited entry or saveImage writes a new one.
     */
    public String ImgName = null;
    /**
     * Photo waiting to be saved or already loaded. While it is non-null, the image button offers
     * to delete the photo instead of opening the camera.
     */
    public Bitmap ImgBitmap = null;
    /**
     * Content Uri of the photo file. When the photo is deleted, its last path segment is used as
     * the file name.
     */
    Uri imageUri;

    /**
     * Takes the caller's views and list so that save() can refresh the chat screen directly.
     * Passing id -1 with null info opens an empty form; a real row id with its entry opens that
     * entry for editing.
     */
    public CustomDilogDebit(Activity activity, DBManager dbManager, CrDrAdapterChat crDrAdapterChat, List<CrDrInfo> cashInfoList, String personName, TextView txtChatTotalRs, TextView txtDebitCount, int id, CrDrInfo info, CrDrNameInfo crDrNameInfo, RecyclerView recyclerViewChat, RelativeLayout layoutbottom, LinearLayout layoutbottomtotal, RelativeLayout layoutChatName, TextView txtCrDrMsg) {
        super(activity);
        this.c = activity;
        this.dbManager = dbManager;
        this.crDrAdapterChat = crDrAdapterChat;
        this.cashInfoList = cashInfoList;
        this.personName = personName;
        this.txtChatTotalRs = txtChatTotalRs;
        this.txtDebitCount = txtDebitCount;
        this.id = id;
        this.recyclerViewChat = recyclerViewChat;
        tmpinfo = info;
        currentCrDrNameInfoChat = crDrNameInfo;
        txtMsg = txtCrDrMsg;
        this.layoutbottom = layoutbottom;
        this.layoutChatName = layoutChatName;
        this.layoutbottomtotal = layoutbottomtotal;

        // cal starts at the current moment. That is the entry time for a new debit, and also the
        // fallback when an edited entry's stored date cannot be parsed.
        cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf1 = new SimpleDateFormat("hh:mm a");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view, wires the listeners and prefills the form. Dialog runs onCreate when
        // the dialog is first shown, and the other methods rely on the fields bound here.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dilog_custom_debit);
        yes = findViewById(R.id.btnSave);
        no = findViewById(R.id.btnClose);
        etDebitRs = findViewById(R.id.etDebit);
        etPersonDeetail = findViewById(R.id.etPersonRemark);


        // Puts focus and a forced soft keyboard on the amount field so typing can start at once.
        // The window's SOFT_INPUT_STATE_VISIBLE set further down asks for the keyboard to be
        // visible when the window opens.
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

        layout_item = findViewById(R.id.layout_item);
        // All three panels start hidden and the heading is shown. The three toggle buttons then
        // swap between them.
        layout_item.setVisibility(View.GONE);

        layoutCalc = findViewById(R.id.layoutCalc);
        layoutCalc.setVisibility(View.GONE);

        layoutCounter = findViewById(R.id.layoutCounter);
        layoutCounter.setVisibility(View.GONE);
        txtHeading.setVisibility(View.VISIBLE);
        moreitem = findViewById(R.id.moreitem);
        moreitem.setVisibility(View.GONE);
        addmoreitem = findViewById(R.id.addmoreitem);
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

        // On every change, each note counter recomputes its own subtotal, the overall amount and
        // the note breakdown in the remark.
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

        // A change to a rate or quantity recomputes that row's total, the item total and the item
        // breakdown.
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

        // Item names match no case in GenericTextWatcher1's switch. A name change therefore only
        // rebuilds the breakdown text through setItemRemark, so the new name appears there.
        item1name.addTextChangedListener(new GenericTextWatcher1(item1name));
        item2name.addTextChangedListener(new GenericTextWatcher1(item2name));
        item3name.addTextChangedListener(new GenericTextWatcher1(item3name));
        item4name.addTextChangedListener(new GenericTextWatcher1(item4name));
        item5name.addTextChangedListener(new GenericTextWatcher1(item5name));

        item6name.addTextChangedListener(new GenericTextWatcher1(item6name));
        item7name.addTextChangedListener(new GenericTextWatcher1(item7name));
        item8name.addTextChangedListener(new GenericTextWatcher1(item8name));

        chkAddIncEx = findViewById(R.id.chkAddInEx);

        // The checkbox starts from the last choice, which the save button keeps in Globle and in
        // preferences.
        if (Globle.isSaveIncEx == 1) {
            chkAddIncEx.setChecked(true);
        } else {
            chkAddIncEx.setChecked(false);
        }

        // The suggestions are the distinct remarks already stored. Null and empty remarks are
        // skipped so the dropdown has no blank rows.
        List<CrDrInfo> tmpCrDrName = dbManager.fetchCrDrUniqRemark();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tmpCrDrName.size(); i++) {
            if (tmpCrDrName.get(i).getRemark() != null && tmpCrDrName.get(i).getRemark().length() != 0) {
                names.add(tmpCrDrName.get(i).getRemark());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), android.R.layout.select_dialog_item, names);
        etPersonDeetail.setThreshold(1);//will start working from first character
        etPersonDeetail.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Listeners and the visibility of the denomination rows are set up before the edit prefill
        // below.
        ClickListener();
        setLayout();
        if (id != -1 && tmpinfo != null) {
            txtHeading.setText("Edit This Entry");
            etPersonDeetail.setText(tmpinfo.getRemark());
            // The amount watcher is attached only after this point, so the stored value appears
            // unformatted. substring(1) drops the first character, the minus sign of a stored
            // debit: "-1500" becomes "1500".
            etDebitRs.setText(tmpinfo.getRs().substring(1) + "");
            etDebitRs.setSelection(etDebitRs.getText().length());
            // The stored date is expected as sdf and sdf1 joined by a space, 19 characters in all.
            // Splitting on '/' gives day, month and "yyyy hh:mm a"; splitting that last part on
            // spaces gives year, time and marker; splitting the time on ':' gives hour and minute.
            // Any other shape leaves cal at the current time.
            String storedDate = tmpinfo.getDate().trim();
            String[] date = storedDate.split("/");
            try {
                if (date.length == 3 && storedDate.length() == 19) {
                    String[] datetime = date[2].split(" ");
                    if (datetime.length == 3) {
                        String[] time = datetime[1].split(":");
                        if (time.length == 2) {
                            cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[0]));
                            cal.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
                            cal.set(Calendar.YEAR, Integer.valueOf(datetime[0]));
                            // Calendar.HOUR is the 0-11 hour within the AM or PM half. The stored
                            // 1-12 hour is therefore used as it is, except that 12 is reset to 0
                            // below.
                            cal.set(Calendar.HOUR, Integer.valueOf(time[0]));
                            cal.set(Calendar.MINUTE, Integer.valueOf(time[1]));
                            if (datetime[2].toLowerCase().equals("pm")) {
                                // 12 PM is noon, hour 0 of the PM half.
                                if (Integer.valueOf(time[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.PM);
                            } else {
                                // 12 AM is midnight, which is hour 0 of the AM half.
                                if (Integer.valueOf(time[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.AM);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            // A malformed number makes Integer.valueOf throw. The empty catch keeps whatever
            // fields were set before the failure, and both labels then show cal as it stands.
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));
            // The photo is loaded in a runnable posted to the image button, so it runs after the
            // button has been laid out. At that point getWidth and getHeight give the size to
            // scale the photo to.
            if (tmpinfo.getImgName() != null) {
                no.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // On API levels above Q the image folder sits in the app's own
                            // external files directory; on Q and below it is under the shared
                            // external storage root. The same split appears wherever this folder
                            // path is built.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                String filepath = c.getExternalFilesDir(null).getAbsolutePath();
                                File file = new File(filepath + "/My Cash Counter/Credit Debit Image/" + tmpinfo.getImgName());
                                BitmapFactory.Options options1 = new BitmapFactory.Options();
                                Bitmap sourceImage = BitmapFactory.decodeFile(file.getAbsolutePath(), options1);
                                if (sourceImage != null) {
                                    // The scaled copy is kept in ImgBitmap, while the button
                                    // itself shows the camerabtn2 icon to mark that a photo
                                    // exists. ImgName and imageUri are set only when decoding
                                    // succeeds.
                                    Bitmap bitmap = Bitmap.createScaledBitmap(sourceImage, no.getWidth(), no.getHeight(), true);
                                    Drawable drawable = c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(drawable);
                                    ImgBitmap = bitmap;
                                    ImgName = tmpinfo.getImgName();
                                    // The content Uri is served under the package name plus
                                    // ".provider" as authority. The delete path later takes the
                                    // file name from this Uri's last segment.
                                    imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                                }
                            } else {
                                String filepath = Environment.getExternalStorageDirectory().toString();
                                File file = new File(filepath + "/My Cash Counter/Credit Debit Image/" + tmpinfo.getImgName());
                                BitmapFactory.Options options1 = new BitmapFactory.Options();
                                Bitmap sourceImage = BitmapFactory.decodeFile(file.getAbsolutePath(), options1);
                                if (sourceImage != null) {
                                    Bitmap bitmap = Bitmap.createScaledBitmap(sourceImage, no.getWidth(), no.getHeight(), true);
                                    Drawable drawable = c.getResources().getDrawable(R.drawable.camerabtn2);
                                    no.setImageDrawable(drawable);
                                    ImgBitmap = bitmap;
                                    ImgName = tmpinfo.getImgName();
                                    imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // A new entry gets the fixed heading and shows the current date and time.
            txtHeading.setText("Debit Give (उधार देना)");
            txtDate.setText(sdf.format(cal.getTime()));
            txtTime.setText(sdf1.format(cal.getTime()));
        }

        // Watcher on the amount field. It is attached after the prefill, so only later edits pass
        // through it. Globle.alpviramcome chooses between comma grouping and a plain decimal range
        // check.
        etDebitRs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Globle.alpviramcome == 1) {
                    // The listener removes itself before rewriting the text and adds itself back
                    // afterwards. Otherwise setText would call afterTextChanged again from inside
                    // itself, without end.
                    etDebitRs.removeTextChangedListener(this);
                    try {
                        String originalString = s.toString();
                        long longval;
                        if (originalString.contains(",")) {
                            originalString = originalString.replaceAll(",", "");
                        }
                        // Commas from the previous formatting are stripped first, so "12,345"
                        // parses as 12345. Text containing a point, such as "15.0" written by the
                        // calculator, makes parseLong throw; the exception is caught and the text
                        // stays as it is.
                        longval = Long.parseLong(originalString);
                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        // DecimalFormat groups using only the interval after the last separator in
                        // the pattern, so this pattern produces groups of three: 1234567 becomes
                        // "1,234,567".
                        formatter.applyPattern("##,##,##,###");
                        String formattedString = formatter.format(longval);
                        //setting text after format to EditText
                        etDebitRs.setText(formattedString);
                        etDebitRs.setSelection(etDebitRs.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    etDebitRs.addTextChangedListener(this);
                    // The length includes the commas. "999,999,999" is 11 characters and passes,
                    // while 1000000000 formats as "1,000,000,000", 13 characters, and is cleared.
                    // Clearing runs this watcher again with empty text; that parse fails and is
                    // caught.
                    if (etDebitRs.getText().toString().length() > 11) {
                        etDebitRs.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Can Not Add More Than 1 Arab");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    // In this mode the text is read as a plain float. An empty field or a lone
                    // point counts as 0, and values above 100000000 are cleared with the limit
                    // toast.
                    String tmpDebitRs = s.toString();
                    Float tmpRs = 0f;
                    if (!tmpDebitRs.isEmpty() && !tmpDebitRs.equals(".")) {
                        tmpRs = Float.valueOf(Float.parseFloat(tmpDebitRs));
                        if (tmpRs > 100000000) {
                            etDebitRs.setText("");
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Can Not Add More Than 1 Arab");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    } else {
                        tmpRs = 0f;
                    }
                }
            }
        });

    }

    /**
     * Shows a counter row only for denominations whose Globle flag is nonzero, and hides the rest.
     * onCreate calls this once, so the flags are read when the dialog is created.
     */
    public void setLayout() {
        if (Globle.Rs2000 == 0) {
            layout2000.setVisibility(View.GONE);
        } else {
            layout2000.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs500 == 0) {
            layout500.setVisibility(View.GONE);
        } else {
            layout500.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs200 == 0) {
            layout200.setVisibility(View.GONE);
        } else {
            layout200.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs100 == 0) {
            layout100.setVisibility(View.GONE);
        } else {
            layout100.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs50 == 0) {
            layout50.setVisibility(View.GONE);
        } else {
            layout50.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs20 == 0) {
            layout20.setVisibility(View.GONE);
        } else {
            layout20.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs10 == 0) {
            layout10.setVisibility(View.GONE);
        } else {
            layout10.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs05 == 0) {
            layout05.setVisibility(View.GONE);
        } else {
            layout05.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs02 == 0) {
            layout02.setVisibility(View.GONE);
        } else {
            layout02.setVisibility(View.VISIBLE);
        }
        if (Globle.Rs01 == 0) {
            layout01.setVisibility(View.GONE);
        } else {
            layout01.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Watcher for the item panel. view is the field it was attached to, and the switch on its id
     * picks the rate, quantity and total of that same row.
     */
    private class GenericTextWatcher1 implements TextWatcher {
        private View view;

        private GenericTextWatcher1(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A rate or quantity change validates the field and recomputes its row's total. The
            // other field of the pair is passed second so it is used as the multiplier.
            switch (view.getId()) {
                case R.id.rate1:
                    // The 3 passed here allows at most three digits after the decimal point.
                    rateQtyChange(rate1, qt1, total1, 3);
                    break;
                case R.id.rate2:
                    rateQtyChange(rate2, qt2, total2, 3);
                    break;
                case R.id.rate3:
                    rateQtyChange(rate3, qt3, total3, 3);
                    break;
                case R.id.rate4:
                    rateQtyChange(rate4, qt4, total4, 3);
                    break;
                case R.id.rate5:
                    rateQtyChange(rate5, qt5, total5, 3);
                    break;
                case R.id.rate6:
                    rateQtyChange(rate6, qt6, total6, 3);
                    break;
                case R.id.rate7:
                    rateQtyChange(rate7, qt7, total7, 3);
                    break;
                case R.id.rate8:
                    rateQtyChange(rate8, qt8, total8, 3);
                    break;
                case R.id.qt1:
                    rateQtyChange(qt1, rate1, total1, 3);
                    break;
                case R.id.qt2:
                    rateQtyChange(qt2, rate2, total2, 3);
                    break;
                case R.id.qt3:
                    rateQtyChange(qt3, rate3, total3, 3);
                    break;
                case R.id.qt4:
                    rateQtyChange(qt4, rate4, total4, 3);
                    break;
                case R.id.qt5:
                    rateQtyChange(qt5, rate5, total5, 3);
                    break;
                case R.id.qt6:
                    rateQtyChange(qt6, rate6, total6, 3);
                    break;
                case R.id.qt7:
                    rateQtyChange(qt7, rate7, total7, 3);
                    break;
                case R.id.qt8:
                    rateQtyChange(qt8, rate8, total8, 3);
                    break;
            }
            // A lone "." in any rate or quantity field becomes "0." with the caret at the end.
            // That setText runs this watcher for the field again before this outer call continues,
            // and it keeps parseFloat from ever seeing a bare point.
            if (rate1.getText().toString().equals(".")) {
                rate1.setText("0.");
                rate1.setSelection(rate1.getText().length());
            }
            if (rate2.getText().toString().equals(".")) {
                rate2.setText("0.");
                rate2.setSelection(rate2.getText().length());
            }
            if (rate3.getText().toString().equals(".")) {
                rate3.setText("0.");
                rate3.setSelection(rate3.getText().length());
            }
            if (rate4.getText().toString().equals(".")) {
                rate4.setText("0.");
                rate4.setSelection(rate4.getText().length());
            }
            if (rate5.getText().toString().equals(".")) {
                rate5.setText("0.");
                rate5.setSelection(rate5.getText().length());
            }
            if (rate6.getText().toString().equals(".")) {
                rate6.setText("0.");
                rate6.setSelection(rate6.getText().length());
            }
            if (rate7.getText().toString().equals(".")) {
                rate7.setText("0.");
                rate7.setSelection(rate7.getText().length());
            }
            if (rate8.getText().toString().equals(".")) {
                rate8.setText("0.");
                rate8.setSelection(rate8.getText().length());
            }
            if (qt1.getText().toString().equals(".")) {
                qt1.setText("0.");
                qt1.setSelection(qt1.getText().length());
            }
            if (qt2.getText().toString().equals(".")) {
                qt2.setText("0.");
                qt2.setSelection(qt2.getText().length());
            }
            if (qt3.getText().toString().equals(".")) {
                qt3.setText("0.");
                qt3.setSelection(qt3.getText().length());
            }
            if (qt4.getText().toString().equals(".")) {
                qt4.setText("0.");
                qt4.setSelection(qt4.getText().length());
            }
            if (qt5.getText().toString().equals(".")) {
                qt5.setText("0.");
                qt5.setSelection(qt5.getText().length());
            }
            if (qt6.getText().toString().equals(".")) {
                qt6.setText("0.");
                qt6.setSelection(qt6.getText().length());
            }
            if (qt7.getText().toString().equals(".")) {
                qt7.setText("0.");
                qt7.setSelection(qt7.getText().length());
            }
            if (qt8.getText().toString().equals(".")) {
                qt8.setText("0.");
                qt8.setSelection(qt8.getText().length());
            }
            // The edited field is looked up again by its id and passed as an EditText, so
            // setItemRemark can clear that field if the item total grows too large.
            setItemRemark(findViewById(view.getId()));
        }

    }

    /**
     * Writes the item total into the amount field and replaces the remark with one line per
     * complete row followed by a total line. If the sum of all rows exceeds 10000000, it instead
     * clears et, shows the limit toast and returns false.
     */
    public boolean setItemRemark(EditText et) {
        float value = getTotalItemValue();
        if (value > 10000000) {
            et.setText("");
            morthanarab();
            return false;
        } else {
            // A float converts to text with a decimal part, so a total of 80 is written as "80.0",
            // in plain digits even for 10000000.
            etDebitRs.setText(new BigDecimal(value + "").toPlainString());
            String detail = "";
            String itemname = "";

            // A row is listed only when both rate and quantity are filled; its name, if given, is
            // prefixed with the row number. Example: row 1 named "Tea" with rate "2.5" and
            // quantity "4" adds "(1) Tea ", then 2.5, 4.0 and 10.0, each passed through
            // Globle.getCalcRs and joined by "x" and "=".
            if (!rate1.getText().toString().isEmpty() && !qt1.getText().toString().isEmpty()) {
                if (!item1name.getText().toString().isEmpty()) {
                    itemname += "(1) " + item1name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate1.getText().toString());
                Float qty = Float.parseFloat(qt1.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                // itemname is reset so the next row does not carry this row's label.
                itemname = "";
            }

            if (!rate2.getText().toString().isEmpty() && !qt2.getText().toString().isEmpty()) {
                if (!item2name.getText().toString().isEmpty()) {
                    itemname += "(2) " + item2name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate2.getText().toString());
                Float qty = Float.parseFloat(qt2.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            if (!rate3.getText().toString().isEmpty() && !qt3.getText().toString().isEmpty()) {
                if (!item3name.getText().toString().isEmpty()) {
                    itemname += "(3) " + item3name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate3.getText().toString());
                Float qty = Float.parseFloat(qt3.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            if (!rate4.getText().toString().isEmpty() && !qt4.getText().toString().isEmpty()) {
                if (!item4name.getText().toString().isEmpty()) {
                    itemname += "(4) " + item4name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate4.getText().toString());
                Float qty = Float.parseFloat(qt4.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            if (!rate5.getText().toString().isEmpty() && !qt5.getText().toString().isEmpty()) {
                if (!item5name.getText().toString().isEmpty()) {
                    itemname += "(5) " + item5name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate5.getText().toString());
                Float qty = Float.parseFloat(qt5.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            if (!rate6.getText().toString().isEmpty() && !qt6.getText().toString().isEmpty()) {
                if (!item6name.getText().toString().isEmpty()) {
                    itemname += "(6) " + item6name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate6.getText().toString());
                Float qty = Float.parseFloat(qt6.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            if (!rate7.getText().toString().isEmpty() && !qt7.getText().toString().isEmpty()) {
                if (!item7name.getText().toString().isEmpty()) {
                    itemname += "(7) " + item7name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate7.getText().toString());
                Float qty = Float.parseFloat(qt7.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            if (!rate8.getText().toString().isEmpty() && !qt8.getText().toString().isEmpty()) {
                if (!item8name.getText().toString().isEmpty()) {
                    itemname += "(8) " + item8name.getText().toString() + " ";
                }
                Float rate = Float.parseFloat(rate8.getText().toString());
                Float qty = Float.parseFloat(qt8.getText().toString());
                detail += itemname + Globle.getCalcRs(rate + "") + "x" + Globle.getCalcRs(qty + "") + "=" + Globle.getCalcRs((rate * qty) + "") + "\n";
                itemname = "";
            }

            // The separator and total line are added only when the item total is nonzero. The
            // float prints with a decimal part, for example "Total Rs.10.0/-".
            if (getTotalItemValue() != 0) {
                detail += "=============\n";
                detail += "Total Rs." + getTotalItemValue() + "/-";
            }
            // The whole remark is replaced by the breakdown, not appended to.
            etPersonDeetail.setText(detail);
            return true;
        }
    }

    /**
     * Validates the field just edited and sets the row total to its value times the other field's
     * value. If the text has more decimals than digitCount allows, or is above 99999, the last
     * typed character is removed instead. Example: "12.3456" with digitCount 3 becomes "12.345",
     * and "100000" becomes "10000".
     */
    public void rateQtyChange(EditText currentEt, EditText otherEt, TextView totalTextview, int digitCount) {
        String rateQty = currentEt.getText().toString();
        Float firstQtyFloat = 0f;
        Float secondQtyFloat = 0f;
        // Empty text or a lone point counts as 0, so parseFloat is never given "." here.
        if (!rateQty.isEmpty() && !rateQty.equals(".")) {
            firstQtyFloat = Float.parseFloat(rateQty);
        } else {
            firstQtyFloat = 0f;
        }
        boolean isAllow = true;
        if (rateQty.contains(".")) {
            // The point is escaped because split takes a regular expression. "12." splits into a
            // single part, so a trailing point is accepted while the user is still typing.
            String[] afterDot = rateQty.split("\\.");
            if (afterDot.length > 1) {
                if (afterDot[1].length() > digitCount) {
                    isAllow = false;
                } else {
                    isAllow = true;
                }
            }
        }
        if (firstQtyFloat > 99999.0f) {
            isAllow = false;
        }
        if (isAllow) {
            // An empty other field counts as 0, so the row total reads 0 until both fields are
            // filled.
            if (!otherEt.getText().toString().isEmpty()) {
                secondQtyFloat = Float.parseFloat(otherEt.getText().toString());
            } else {
                secondQtyFloat = 0f;
            }
            // The product is formatted with Indian digit grouping through the en-IN currency
            // format, then passed through Globle.getRs and Globle.removeRsSymbol before being
            // shown.
            String rsFormated = Globle.getRs(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(firstQtyFloat * secondQtyFloat));
            totalTextview.setText(Globle.removeRsSymbol(rsFormated));
        } else {
            // Removing the last character triggers this field's watcher again, which validates the
            // shortened text in turn.
            currentEt.setText(rateQty.substring(0, rateQty.length() - 1));
            currentEt.setSelection(currentEt.getText().toString().length());
        }

        if (!otherEt.getText().toString().isEmpty()) {
            Float otherFloat = Float.parseFloat(otherEt.getText().toString());
        }
    }

    /**
     * Shows the custom toast2 layout, centred vertically, with the limit message. The note
     * counters and the item panel use it when they reject a value.
     */
    public void morthanarab() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.text);
        text.setText("Can Not Add More Than 1 Arab");
        Toast toast = new Toast(c.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Sum of rate times quantity over the eight rows, skipping any row where either field is
     * empty. Example: 2.5 x 4 plus 3 x 10 gives 40.0.
     */
    public float getTotalItemValue() {
        float total = 0.0f;

        if (!rate1.getText().toString().isEmpty() && !qt1.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate1.getText().toString()) * Float.parseFloat(qt1.getText().toString());
        }

        if (!rate2.getText().toString().isEmpty() && !qt2.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate2.getText().toString()) * Float.parseFloat(qt2.getText().toString());
        }

        if (!rate3.getText().toString().isEmpty() && !qt3.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate3.getText().toString()) * Float.parseFloat(qt3.getText().toString());
        }

        if (!rate4.getText().toString().isEmpty() && !qt4.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate4.getText().toString()) * Float.parseFloat(qt4.getText().toString());
        }

        if (!rate5.getText().toString().isEmpty() && !qt5.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate5.getText().toString()) * Float.parseFloat(qt5.getText().toString());
        }

        if (!rate6.getText().toString().isEmpty() && !qt6.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate6.getText().toString()) * Float.parseFloat(qt6.getText().toString());
        }

        if (!rate7.getText().toString().isEmpty() && !qt7.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate7.getText().toString()) * Float.parseFloat(qt7.getText().toString());
        }

        if (!rate8.getText().toString().isEmpty() && !qt8.getText().toString().isEmpty()) {
            total += Float.parseFloat(rate8.getText().toString()) * Float.parseFloat(qt8.getText().toString());
        }

        return total;
    }

    /**
     * Number of notes across all counter rows, ignoring face value. Example: 2 of 500 and 3 of 10
     * give 5.
     */
    public int getTotalNotes() {
        int noes = 0;

        if (!et2000.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et2000.getText().toString());
        }

        if (!et500.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et500.getText().toString());
        }

        if (!et200.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et200.getText().toString());
        }

        if (!et100.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et100.getText().toString());
        }

        if (!et50.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et50.getText().toString());
        }

        if (!et20.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et20.getText().toString());
        }

        if (!et10.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et10.getText().toString());
        }

        if (!et05.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et05.getText().toString());
        }

        if (!et02.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et02.getText().toString());
        }

        if (!et01.getText().toString().isEmpty()) {
            noes += Integer.parseInt(et01.getText().toString());
        }

        return noes;
    }

    /**
     * Face value of all counter rows. Example: 2 of 500 and 3 of 10 give 1000 + 30 = 1030.
     */
    public int getTotalRs() {
        int rs = 0;

        if (!et2000.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et2000.getText().toString()) * 2000;
        }

        if (!et500.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et500.getText().toString()) * 500;
        }

        if (!et200.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et200.getText().toString()) * 200;
        }

        if (!et100.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et100.getText().toString()) * 100;
        }

        if (!et50.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et50.getText().toString()) * 50;
        }

        if (!et20.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et20.getText().toString()) * 20;
        }

        if (!et10.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et10.getText().toString()) * 10;
        }

        if (!et05.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et05.getText().toString()) * 5;
        }

        if (!et02.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et02.getText().toString()) * 2;
        }

        if (!et01.getText().toString().isEmpty()) {
            rs += Integer.parseInt(et01.getText().toString()) * 1;
        }

        return rs;
    }

    /**
     * Clears the counts and the subtotal labels. Each setText on a count runs GenericTextWatcher,
     * which recomputes with that row empty.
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
     * Wires the panel toggles, the amount and remark fields, and the calculator keypad. Opening a
     * panel hides the other two and the heading; closing one restores the heading and the default
     * icons of all three toggle buttons.
     */
    public void ClickListener() {
        btnShowCalc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // Closing the calculator first evaluates the pending expression the way "=" does.
                // If the expression ends in an operator or a point, an "Invalid" toast is shown
                // and the panel closes anyway.
                if (layoutCalc.isShown()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newans = ans;
                        char check = newans.charAt(newans.length() - 1);
                        if (check == '+' || check == '-' || check == '%' || check == '*' || check == '/' || check == '.' || check == '÷' || check == 'x') {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        } else {
                            // This appends the closing index to the shared operatorIndexes list,
                            // not to a copy. The list is cleared when the result is accepted
                            // below, and the closing index removed again when it is not.
                            operatorIndexes.add(newans.length() - 1);
                            newans = newans + "=";
                            // Operands are read between the recorded indexes and applied strictly
                            // left to right, with no operator precedence. Example: ans "12+3*2"
                            // has indexes 1 and 3 plus the closing 5; "12+3*2=" gives 12, then +3
                            // makes 15, then *2 makes 30.
                            float prevNum = Float.parseFloat(newans.substring(0, operatorIndexes.get(0) + 1));
                            float nextNum = 0;
                            for (int i = 0; i < operatorIndexes.size() - 1; i++) {
                                Log.d("aaaaaaa", newans);
                                Log.d("aaaaaaa", newans.substring(operatorIndexes.get(i) + 2, operatorIndexes.get(i + 1) + 1));
                                nextNum = (Float.parseFloat(newans.substring(operatorIndexes.get(i) + 2, operatorIndexes.get(i + 1) + 1)));
                                // Both '/' and '÷', and both '*' and 'x', are matched because
                                // delete copies the display text, with its display symbols, back
                                // into ans.
                                if (newans.charAt(operatorIndexes.get(i) + 1) == '+') {
                                    prevNum += nextNum;
                                } else if (newans.charAt(operatorIndexes.get(i) + 1) == '-') {
                                    prevNum -= nextNum;
                                } else if (newans.charAt(operatorIndexes.get(i) + 1) == '/' || newans.charAt(operatorIndexes.get(i) + 1) == '÷') {
                                    prevNum /= nextNum;
                                } else if (newans.charAt(operatorIndexes.get(i) + 1) == '*' || newans.charAt(operatorIndexes.get(i) + 1) == 'x') {
                                    prevNum *= nextNum;
                                } else if (newans.charAt(operatorIndexes.get(i) + 1) == '%') {
                                    // A percent step here divides by 10000: 200%5 gives
                                    // 200*5/10000 = 0.1.
                                    prevNum = prevNum * nextNum / 10000;
                                }
                            }
                            // Results below 1000000000 are accepted on this path. The amount field
                            // receives the float as a string, for example "30.0".
                            if (prevNum < 1000000000) {
                                String output = String.valueOf(prevNum);
                                operatorIndexes.clear();
                                // Display and ans both restart from the result, as after "=".
                                textView.setText(Globle.getCalcRs(output));
                                ans = Globle.getCalcRs(output);
                                etPersonDeetail.requestFocus();
                                etDebitRs.setText(prevNum + "");
                                etPersonDeetail.setSelection(etPersonDeetail.getText().length());
                            } else {
                                operatorIndexes.remove(operatorIndexes.size() - 1);
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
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
                    // The panel shrinks and fades over 300 ms. The delayed runnable hides it at
                    // 295 ms, just inside the animation, then restores the heading and default
                    // icons and refocuses the amount field if it is empty.
                    layoutCalc.setAlpha(1);
                    layoutCalc.setScaleX(1);
                    layoutCalc.setScaleY(1);
                    layoutCalc.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                    // The keyboard is raised for whichever field holds focus now; the delayed
                    // focus change above has not run yet at this point.
                    if (etDebitRs.hasFocus()) {
                        InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.showSoftInput(etDebitRs, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    // When opening, the keyboard is hidden first so the keypad is the only input,
                    // then the panel grows from half size while the other panels and the heading
                    // are hidden.
                    if (etDebitRs.getWindowToken() != null) {
                        ((InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etDebitRs.getWindowToken(), 0);
                    }
                    layoutCalc.setVisibility(View.VISIBLE);
                    layoutCalc.setAlpha(0.1f);
                    layoutCalc.setScaleX(0.5f);
                    layoutCalc.setScaleY(0.5f);
                    layoutCalc.animate().alpha(1).scaleX(1f).scaleY(1f).setDuration(300).start();
                    layoutCounter.setVisibility(View.GONE);
                    layout_item.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);
                    btnShowCalc.setBackgroundResource(R.drawable.calc2);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    btnShowitem.setBackgroundResource(R.drawable.item);
                }

            }
        });

        // Reveals the extra item rows in moreitem and hides the link itself. The item toggle
        // collapses these rows again each time it opens the panel.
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
                // Closing the counter: after the delayed hide, focus moves to the remark when an
                // amount exists, and otherwise back to the amount field.
                if (layoutCounter.isShown()) {
                    layoutCounter.setAlpha(1);
                    layoutCounter.setScaleX(1);
                    layoutCounter.setScaleY(1);
                    layoutCounter.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCounter.setVisibility(View.GONE);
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
                        InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.showSoftInput(etDebitRs, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    // Opening the counter focuses the first counter row, 2000, and raises the
                    // keyboard for it before the panel grows in from 0.4 scale.
                    et2000.requestFocus();
                    InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.showSoftInput(et2000, InputMethodManager.SHOW_IMPLICIT);
                    layoutCounter.setVisibility(View.VISIBLE);
                    layoutCounter.setAlpha(0.1f);
                    layoutCounter.setScaleX(0.4f);
                    layoutCounter.setScaleY(0.4f);
                    layoutCounter.animate().alpha(1).scaleX(1f).scaleY(1f).setDuration(300).start();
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

        btnShowitem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (layout_item.isShown()) {
                    layout_item.setAlpha(1);
                    layout_item.setScaleX(1);
                    layout_item.setScaleY(1);
                    layout_item.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                        InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.showSoftInput(etDebitRs, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.showSoftInput(etPersonDeetail, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    // Opening the item panel focuses the first item name, collapses the extra rows
                    // and shows the add-more link again, then grows the panel in from 0.4 scale.
                    item1name.requestFocus();
                    InputMethodManager imm1 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.showSoftInput(item1name, InputMethodManager.SHOW_IMPLICIT);
                    addmoreitem.setVisibility(View.VISIBLE);
                    moreitem.setVisibility(View.GONE);
                    layout_item.setVisibility(View.VISIBLE);
                    layout_item.setAlpha(0.1f);
                    layout_item.setScaleX(0.4f);
                    layout_item.setScaleY(0.4f);
                    layout_item.animate().alpha(1).scaleX(1f).scaleY(1f).setDuration(300).start();
                    layoutCalc.setVisibility(View.GONE);
                    layoutCounter.setVisibility(View.GONE);
                    txtHeading.setVisibility(View.GONE);
                    btnShowCalc.setBackgroundResource(R.drawable.calc1);
                    btnShowCounter.setBackgroundResource(R.mipmap.icone);
                    btnShowitem.setBackgroundResource(R.drawable.counter2);
                }
            }
        });

        // Tapping the amount field collapses whichever panel is open, with the same shrink and
        // delayed hide used elsewhere. The focus listener below does the same when focus arrives
        // without a tap.
        etDebitRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_item.isShown()) {
                    layout_item.setAlpha(1);
                    layout_item.setScaleX(1);
                    layout_item.setScaleY(1);
                    layout_item.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                    layoutCalc.setAlpha(1);
                    layoutCalc.setScaleX(1);
                    layoutCalc.setScaleY(1);
                    layoutCalc.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                    layoutCounter.setAlpha(1);
                    layoutCounter.setScaleX(1);
                    layoutCounter.setScaleY(1);
                    layoutCounter.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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

        etDebitRs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (layout_item.isShown()) {
                        layout_item.setAlpha(1);
                        layout_item.setScaleX(1);
                        layout_item.setScaleY(1);
                        layout_item.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                        layoutCalc.setAlpha(1);
                        layoutCalc.setScaleX(1);
                        layoutCalc.setScaleY(1);
                        layoutCalc.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                        layoutCounter.setAlpha(1);
                        layoutCounter.setScaleX(1);
                        layoutCounter.setScaleY(1);
                        layoutCounter.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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

        // The remark field collapses an open panel in the same way, both on a tap and when it
        // gains focus.
        etPersonDeetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layout_item.isShown()) {
                    layout_item.setAlpha(1);
                    layout_item.setScaleX(1);
                    layout_item.setScaleY(1);
                    layout_item.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                    layoutCalc.setAlpha(1);
                    layoutCalc.setScaleX(1);
                    layoutCalc.setScaleY(1);
                    layoutCalc.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                    layoutCounter.setAlpha(1);
                    layoutCounter.setScaleX(1);
                    layoutCounter.setScaleY(1);
                    layoutCounter.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                    if (layout_item.isShown()) {
                        layout_item.setAlpha(1);
                        layout_item.setScaleX(1);
                        layout_item.setScaleY(1);
                        layout_item.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                        layoutCalc.setAlpha(1);
                        layoutCalc.setScaleX(1);
                        layoutCalc.setScaleY(1);
                        layoutCalc.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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
                        layoutCounter.setAlpha(1);
                        layoutCounter.setScaleX(1);
                        layoutCounter.setScaleY(1);
                        layoutCounter.animate().alpha(0.1f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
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

        one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // Each digit key appends to both ans and the display and writes the expression
                // plus a space into the remark; setTotal then adds a live total under it. The
                // remark is set first so that the total follows the fresh expression rather than
                // an older one.
                ans = ans + "1";
                textView.setText(textView.getText() + "1");
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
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
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });

        point.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // An empty display takes no point, so an expression cannot start with one.
                if (!textView.getText().toString().isEmpty()) {
                    String newans = textView.getText().toString();
                    char check = newans.charAt(newans.length() - 1);
                    // Splitting on the display's operators isolates the operand being typed.
                    // "12+3.5" gives "12" and "3.5", so a second point in 3.5 is refused.
                    String[] separated = newans.split("[-+x÷%]");
                    for (int i = 0; i < separated.length; i++) {
                        Log.d("aaaaaaaaaaa", separated[i]);
                    }
                    if (check == '+' || check == '-' || check == '%' || check == 'x' || check == '÷' || check == '.' || separated[separated.length - 1].contains(".")) {
                        //a number takes only one decimal point, and not right after an operator
                    } else {
                        ans = ans + ".";
                        textView.setText(textView.getText() + ".");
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
                // Zero is appended like any other digit, so leading zeros such as "007" are kept
                // and parse as 7.
                ans = ans + "0";
                textView.setText(textView.getText() + "0");
                etPersonDeetail.setText(textView.getText().toString() + " ");
                setTotal();
            }
        });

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
                    String newans = textView.getText().toString();
                    String temp = "";
                    // temp is the display without its last character.
                    for (int i = 0; i < newans.length() - 1; i++) {
                        temp = temp + newans.charAt(i);
                    }
                    char check = newans.charAt(newans.length() - 1);
                    // Removing an operator also drops its recorded index, so the remaining indexes
                    // still line up with the operators left in the text. A '-' left alone at the
                    // start is the sign of a negative result and has no index.
                    if (!temp.isEmpty() && (check == '+' || check == '-' || check == '%' || check == 'x' || check == '÷')) {
                        operatorIndexes.remove(operatorIndexes.size() - 1);
                    }
                    // ans is rebuilt from the display, so after a delete it carries '÷' and 'x'
                    // instead of '/' and '*'.
                    ans = temp;
                    textView.setText(temp);
                    etPersonDeetail.setText(textView.getText().toString() + " ");
                }
                setTotal();
            }
        });

        delete.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // A long press clears the expression and every recorded index. The remark keeps
                // its text, and setTotal then empties the amount because the display is empty.
                ans = "";
                textView.setText(null);
                operatorIndexes.clear();
                setTotal();
                return true;
            }
        });

        divide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // An operator key needs an operand before it. It does nothing on an empty display
                // or after another operator or a point, so '-' cannot start an expression.
                if (!textView.getText().toString().isEmpty()) {
                    String newans = textView.getText().toString();
                    char check = newans.charAt(newans.length() - 1);
                    if (check == '+' || check == '-' || check == '%' || check == 'x' || check == '÷' || check == '.') {
                        //cant add operator to operator
                    } else {
                        // The recorded index is that of the operand's last character, one before
                        // the operator. For "12" it is 1, and the '÷' lands at index 2.
                        operatorIndexes.add(newans.length() - 1);
                        ans = ans + "/";
                        textView.setText(textView.getText() + "÷");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String newans = textView.getText().toString();
                    char check = newans.charAt(newans.length() - 1);
                    if (check == '+' || check == '-' || check == '%' || check == 'x' || check == '÷' || check == '.') {
                        //cant add operator to operator
                    } else {
                        operatorIndexes.add(newans.length() - 1);
                        ans = ans + "+";
                        textView.setText(textView.getText() + "+");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        subtract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String newans = textView.getText().toString();
                    char check = newans.charAt(newans.length() - 1);
                    if (check == '+' || check == '-' || check == '%' || check == 'x' || check == '÷' || check == '.') {
                        //cant add operator to operator
                    } else {
                        operatorIndexes.add(newans.length() - 1);
                        ans = ans + "-";
                        textView.setText(textView.getText() + "-");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        multiply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String newans = textView.getText().toString();
                    char check = newans.charAt(newans.length() - 1);
                    if (check == '+' || check == '-' || check == '%' || check == 'x' || check == '÷' || check == '.') {
                        //cant add operator to operator
                    } else {
                        operatorIndexes.add(newans.length() - 1);
                        ans = ans + "*";
                        textView.setText(textView.getText() + "x");
                        etPersonDeetail.setText(textView.getText().toString() + " ");
                    }
                }
                setTotal();
            }
        });

        equal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // "=" evaluates ans the same way as closing the calculator, but it accepts only
                // results below 10000000 and then keeps the pad open.
                if (!textView.getText().toString().isEmpty()) {
                    String newans = ans;
                    char check = newans.charAt(newans.length() - 1);
                    if (check == '+' || check == '-' || check == '%' || check == '*' || check == '/' || check == '.' || check == '÷' || check == 'x') {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Invalid");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    } else {
                        // newans is still a copy of ans here, so this index is also the last
                        // character of newans.
                        operatorIndexes.add(ans.length() - 1);
                        newans = newans + "=";
                        float prevNum = Float.parseFloat(newans.substring(0, operatorIndexes.get(0) + 1));
                        float nextNum = 0;
                        for (int i = 0; i < operatorIndexes.size() - 1; i++) {
                            Log.d("aaaaaaa", newans);
                            Log.d("aaaaaaa", newans.substring(operatorIndexes.get(i) + 2, operatorIndexes.get(i + 1) + 1));
                            nextNum = (Float.parseFloat(newans.substring(operatorIndexes.get(i) + 2, operatorIndexes.get(i + 1) + 1)));
                            if (newans.charAt(operatorIndexes.get(i) + 1) == '+') {
                                prevNum += nextNum;
                            } else if (newans.charAt(operatorIndexes.get(i) + 1) == '-') {
                                prevNum -= nextNum;
                            } else if (newans.charAt(operatorIndexes.get(i) + 1) == '/' || newans.charAt(operatorIndexes.get(i) + 1) == '÷') {
                                prevNum /= nextNum;
                            } else if (newans.charAt(operatorIndexes.get(i) + 1) == '*' || newans.charAt(operatorIndexes.get(i) + 1) == 'x') {
                                prevNum *= nextNum;
                            } else if (newans.charAt(operatorIndexes.get(i) + 1) == '%') {
                                prevNum = prevNum * nextNum / 10000;
                            }
                        }
                        // Over the limit, the expression, the display and the indexes are all
                        // cleared. The close button's path instead keeps them and only removes its
                        // closing index.
                        if (prevNum < 10000000) {
                            String output = String.valueOf(prevNum);
                            operatorIndexes.clear();
                            textView.setText(Globle.getCalcRs(output));
                            ans = Globle.getCalcRs(output);
                            etDebitRs.setText(prevNum + "");
                            etPersonDeetail.requestFocus();
                            etPersonDeetail.setSelection(etPersonDeetail.getText().length());

                            // The other panels and the heading are hidden, and the calculator is
                            // shown again, growing from 0.4 scale over 550 ms.
                            layoutCounter.setVisibility(View.GONE);
                            layout_item.setVisibility(View.GONE);
                            txtHeading.setVisibility(View.GONE);
                            layoutCalc.setVisibility(View.VISIBLE);
                            layoutCalc.setAlpha(0.1f);
                            layoutCalc.setScaleX(0.4f);
                            layoutCalc.setScaleY(0.4f);
                            layoutCalc.animate().alpha(1).scaleX(1f).scaleY(1f).setDuration(550).start();
                        } else {
                            ans = "";
                            textView.setText(null);
                            operatorIndexes.clear();

                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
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
     * Handles the save button, the image button and the date and time labels. Each tap vibrates
     * first when vibration is enabled.
     */
    @Override
    public void onClick(View v) {
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }
        switch (v.getId()) {
            case R.id.btnSave:
                float tmpRs = 0;
                // An empty field or a lone point leaves the amount at 0, which is refused below.
                if (!etDebitRs.getText().toString().isEmpty() && !etDebitRs.getText().toString().equals(".")) {
                    String value = etDebitRs.getText().toString();
                    // Everything except digits and points is stripped, so "1,500" reads as 1500.
                    value = value.replaceAll("[^0-9.]", "");
                    tmpRs = Float.parseFloat(value);
                }
                // Debits are stored as negative amounts. The cast truncates, so "0.4" gives 0 and
                // is refused with the "Enter Amount" toast, while "1500" gives -1500.
                long intallRs = (long) 0 - (long) tmpRs;
                if (intallRs != 0) {
                    if (etDebitRs.getWindowToken() != null) {
                        ((InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etDebitRs.getWindowToken(), 0);
                    }
                    // The dialog is dismissed at once. 150 ms later saveImage writes any new
                    // photo, and its onPostExecute calls save(), which reads this dialog's fields
                    // after it has closed.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new saveImage().execute(ImgBitmap);
                        }
                    }, 150);
                    dismiss();
                    // The checkbox choice is stored in Globle and in preferences, so the next
                    // dialog opens with the same setting.
                    if (chkAddIncEx.isChecked()) {
                        Globle.isSaveIncEx = 1;
                    } else {
                        Globle.isSaveIncEx = 0;
                    }
                    SharedPreferences prefs = c.getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(Globle.PrefIsSaveIncEx, Globle.isSaveIncEx);
                    editor.apply();
                    Globle.nolistrefreshcode = 1;
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                    TextView text = layout.findViewById(R.id.text);
                    text.setText("Enter Amount");
                    Toast toast = new Toast(c.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                break;
            case R.id.btnClose:
                // With no photo attached, the button captures one; with a photo attached, it asks
                // whether to delete it.
                if (ImgBitmap == null) {
                    // Without camera permission it only requests it, with request code 1; a second
                    // tap after the grant opens the camera.
                    if (!MainActivity.hasPermissions(c, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            String filepath = c.getExternalFilesDir(null).getAbsolutePath();
                            File file1 = new File(filepath + "/My Cash Counter/Credit Debit Image");
                            if (!file1.exists()) {
                                file1.mkdirs();
                            }
                            // The capture target is a fixed ".tmp.jpeg" in the image folder, and
                            // the folder is created first if missing. saveImage later writes the
                            // returned bitmap under a time-based name.
                            File file = new File(file1, ".tmp" + ".jpeg");
                            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                        } else {
                            String filepath = Environment.getExternalStorageDirectory().toString();
                            File file1 = new File(filepath + "/My Cash Counter/Credit Debit Image");
                            if (!file1.exists()) {
                                file1.mkdirs();
                            }
                            File file = new File(file1, ".tmp" + ".jpeg");
                            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                        }
                        // The intent is started from the host activity, so the result goes to that
                        // activity with CAMERA_REQUEST_D. This dialog's onActivityResult is a
                        // plain method, not a Dialog callback.
                        Intent chooserIntent = ImagePicker.getPickImageIntent(c, imageUri);
                        c.startActivityForResult(chooserIntent, FregmentCreditDebit.CAMERA_REQUEST_D);
                    }
                } else {
                    new AlertDialog.Builder(c).setMessage("Are you sure to Delete this Image ?").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (Globle.vibrstion == 1) {
                                Globle.vibe.vibrate(30);
                            }
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                String filepath = c.getExternalFilesDir(null).getAbsolutePath();
                                // imageUri is a content Uri; its last segment names the file in
                                // the image folder.
                                File file = new File(filepath + "/My Cash Counter/Credit Debit Image", imageUri.getLastPathSegment());
                                // The fields and icon are reset only when the file no longer
                                // exists afterwards. If the delete fails, the photo stays
                                // attached.
                                file.delete();
                                if (!file.exists()) {
                                    Drawable drawable = c.getResources().getDrawable(R.drawable.camerabtn);
                                    no.setImageDrawable(drawable);
                                    ImgBitmap = null;
                                    ImgName = null;
                                    imageUri = null;
                                }
                            } else {
                                String filepath = Environment.getExternalStorageDirectory().toString();
                                File file = new File(filepath + "/My Cash Counter/Credit Debit Image", imageUri.getLastPathSegment());
                                file.delete();
                                if (!file.exists()) {
                                    Drawable drawable = c.getResources().getDrawable(R.drawable.camerabtn);
                                    no.setImageDrawable(drawable);
                                    ImgBitmap = null;
                                    ImgName = null;
                                    imageUri = null;
                                }
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Globle.vibrstion == 1) {
                                Globle.vibe.vibrate(30);
                            }
                        }
                    }).show();

                }
                break;
            case R.id.txtDate:
                // The date picker opens on cal's current date and writes the chosen day back,
                // leaving the time fields unchanged.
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
                // Calendar.HOUR is 0-11, so a PM time is shifted to the 0-23 hour the picker
                // expects: 2 PM gives 14. The false passed below makes the picker use a 12-hour
                // display.
                int hour = cal.get(Calendar.HOUR);
                int minute = cal.get(Calendar.MINUTE);
                if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                    hour += 12;
                }
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        cal.set(Calendar.HOUR, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        // The 0-23 result is split back into half and hour: 14 becomes HOUR 2 with
                        // PM, and 0 becomes HOUR 0 with AM, which is formatted as 12 AM.
                        cal.set(Calendar.AM_PM, Calendar.AM);
                        if (hourOfDay >= 12) {
                            cal.set(Calendar.HOUR, hourOfDay - 12);
                            cal.set(Calendar.AM_PM, Calendar.PM);
                        }
                        txtTime.setText(sdf1.format(cal.getTime()));
                    }
                }, hour, minute, false);
                timePickerDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Takes the captured or picked image from ImagePicker, shows the filled camera icon and keeps
     * the bitmap for saveImage. ImgName is left as it is; picking starts only while ImgBitmap is
     * null, and in this dialog ImgName is set and cleared together with it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FregmentCreditDebit.CAMERA_REQUEST_D && resultCode == Activity.RESULT_OK) {

            Bitmap photo = ImagePicker.getImageFromResult(c, resultCode, data);
            Drawable drawable = c.getResources().getDrawable(R.drawable.camerabtn2);
            no.setImageDrawable(drawable);
            ImgBitmap = photo;
        } else {
            Log.d("aaaaaaa", "aaaaaaaa");
        }
    }

    /**
     * Builds the entry from the form and inserts or updates it, mirrors it to income/expense when
     * the box is checked, then refreshes the caller's list, totals and colours. It runs from
     * saveImage.onPostExecute, after ImgName has been settled.
     */
    public void save() {
        long intRs = 0;
        if (!etDebitRs.getText().toString().isEmpty()) {
            String value = etDebitRs.getText().toString();
            value = value.replaceAll("[^0-9.]", "");
            // Here the amount is rounded, not truncated: "12.6" gives 13 and is stored as -13.
            intRs = Math.round(Double.parseDouble(value));
        }
        CrDrInfo info = new CrDrInfo();
        info.setName(personName);
        info.setRemark(etPersonDeetail.getText().toString());
        long intallRs = (long) 0 - (long) intRs;
        info.setRs(intallRs + "");
        info.setViewId("-1");
        info.setIncExId("-1");
        // The date is stored as "dd/MM/yyyy hh:mm a", the 19-character form that onCreate parses
        // back when editing.
        info.setDate(sdf.format(cal.getTime()) + " " + sdf1.format(cal.getTime()));
        info.setTime("");
        info.setImgName(ImgName);
        if (intallRs != 0) {
            long id = -1;
            // With id -1 a row is inserted and the new row id is returned; otherwise the edited
            // row is updated and keeps its id, which then drives the animation id and the
            // income/expense link.
            if (this.id == -1) {
                id = dbManager.insertCrDr(info);
            } else {
                id = this.id;
                dbManager.updateCrDr(this.id, info);
            }
            // The person's record is stamped with the current moment, not with the date chosen for
            // the entry.
            currentCrDrNameInfoChat.setDate(sdf.format(Calendar.getInstance().getTime()) + " " + sdf1.format(Calendar.getInstance().getTime()));
            currentCrDrNameInfoChat.setTime("");
            dbManager.updateCrDrNameTime(currentCrDrNameInfoChat);
            Globle.crDrChatAnimId = id;
            if (chkAddIncEx.isChecked()) {
                saveIncEx(id, info.getName());
            }
            cashInfoList.clear();
            // The list is refilled in place with the person's rows from the database, in the order
            // BubbleSortAscMethod returns, so the adapter keeps the same list object.
            cashInfoList.addAll(FregmentCreditDebit.BubbleSortAscMethod(dbManager.fetchCrDrFromName(personName)));
            long tXP = 0;
            long todayCount = 0;
            long debitCount = 0;
            // Gives each entry a running closing balance. Example: +500, -200, -100 give 500, 300,
            // 200; todayCount ends at 200, and debitCount, which adds only negative amounts, ends
            // at -300.
            for (int i = 0; i < cashInfoList.size(); i++) {
                tXP += Double.parseDouble(cashInfoList.get(i).getRs());
                todayCount += Double.parseDouble(cashInfoList.get(i).getRs());
                if (Double.parseDouble(cashInfoList.get(i).getRs()) < 0) {
                    debitCount += Double.parseDouble(cashInfoList.get(i).getRs());
                }
                cashInfoList.get(i).setEClosingBal(tXP + "");
            }
            Format currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String rsFormated = currencyFormat.format(Long.valueOf(todayCount));
            // Positive, negative and zero balances each pick their own text colour and their own
            // background for the three bars.
            if (todayCount > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            } else if (todayCount < 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            } else if (todayCount == 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }
            txtChatTotalRs.setText(Globle.getRs(rsFormated));
            String debitCountStr = currencyFormat.format(Long.valueOf(debitCount));
            if (debitCount > 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (debitCount < 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (debitCount == 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtDebitCount.setText("Dr. " + Globle.getRs(debitCountStr));
            // An empty list shows the prompt to add a first entry; otherwise the message is
            // cleared.
            if (cashInfoList.size() == 0) {
                txtMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtMsg.setText("");
            }
            crDrAdapterChat.notifyDataSetChanged();
            // Only a new entry scrolls to the end. The scroll is posted so it runs after the list
            // has taken the new data.
            if (this.id == -1) {
                recyclerViewChat.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
                    }
                });
            }
            dismiss();
            dbManager.exportDb(0);
        } else {
            // A zero amount stores nothing and the dialog stays as it is. The toast repeats the
            // request in two languages.
            Toast.makeText(c, "Enter Some Amount Please...\n\nकृपया कुछ राशि दर्ज करें...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This writes a newly attached bitmap as a JPEG and then, on the UI thread, calls save(). Every
     * save goes through here.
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
        protected File doInBackground(Bitmap... bitmapss) {

            // With no bitmap, nothing is written and ImgName keeps its value. That value is null
            // for a new entry, or the loaded file name when editing, whose stored image is kept.
            if (bitmapss[0] != null && ImgName == null) {
                // The file name comes from the current time to the second, in the form "dd-MM-yy
                // hh:mm:ss a", plus ".jpg".
                Date d = new Date();
                CharSequence s = DateFormat.format("dd-MM-yy hh:mm:ss a", d.getTime());
                String imageName = s.toString();
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        String filepath = c.getExternalFilesDir(null).getAbsolutePath();
                        File file1 = new File(filepath + "/My Cash Counter/Credit Debit Image");
                        File file = new File(file1, imageName + ".jpg");
                        // ImgName is set only after the write, so a failed write leaves it null.
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        try (FileOutputStream fOut = new FileOutputStream(file)) {
                            // The photo is written as a JPEG at quality 100. try-with-resources
                            // closes the stream even when compress or flush throws.
                            bitmapss[0].compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                        }
                        ImgName = imageName + ".jpg";
                        return file;
                    } else {
                        String filepath = Environment.getExternalStorageDirectory().toString();
                        File file1 = new File(filepath + "/My Cash Counter/Credit Debit Image");
                        File file = new File(file1, imageName + ".jpg");
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        try (FileOutputStream fOut = new FileOutputStream(file)) {
                            bitmapss[0].compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                        }
                        ImgName = imageName + ".jpg";
                        return file;
                    }
                } catch (Throwable e) {
                    // On any failure the file is not recorded, but onPostExecute still runs
                    // save(). The entry is then stored without an image.
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            //this method will be running on UI thread
            super.onPostExecute(file);
            // save() runs whether or not a file was written, and the progress dialog is dismissed
            // afterwards.
            save();
            pdLoading.dismiss();
        }
    }

    /**
     * Writes a bitmap to a file and opens that file in an external image viewer. A new entry
     * writes "temp.jpg" in the ".tmpImg" folder, while an edited entry writes to a File built from
     * its stored image name alone.
     */
    private class saveOpenImage extends AsyncTask<Bitmap, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            // Unlike saveImage, this task shows its progress dialog while the file is written.
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Bitmap... bitmapss) {

            if (bitmapss[0] != null) {
                try {
                    String filepath = Environment.getExternalStorageDirectory().toString();
                    File file1 = new File(filepath + "/My Cash Counter/.tmpImg");
                    File file;
                    if (id != -1 && tmpinfo != null) {
                        file = new File(tmpinfo.getImgName());
                    } else {
                        file = new File(file1, "temp" + ".jpg");
                    }
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    FileOutputStream fOut = new FileOutputStream(file);
                    bitmapss[0].compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // ImgName becomes "temp.jpg" whichever file was actually written.
                    ImgName = "temp" + ".jpg";
                    return file;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            //this method will be running on UI thread
            super.onPostExecute(file);
            pdLoading.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri photoURI;
            // From API 24 the file is shared through a content Uri with a read grant; older levels
            // pass a file Uri directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                intent.setDataAndType(photoURI, "image/jpg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "image/jpg");
            }
            c.startActivity(intent);
        }
    }

    /**
     * Watcher for the note counters. It recomputes the edited row's subtotal and, when the
     * counters add up to a nonzero sum, also the amount and the breakdown in the remark.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            long value = 0;
            if (!text.isEmpty()) {
                // The count is parsed as an int and widened to long, so count times face value is
                // computed in long and cannot wrap for any int count.
                value = Integer.parseInt(text);
            } else {
                value = 0;
            }
            switch (view.getId()) {
                case R.id.et2000:
                    // A row worth more than 100000000 is cleared and the limit toast is shown;
                    // clearing runs this watcher again with the row empty. Example: 50001 notes of
                    // 2000 make 100002000 and are cleared, while 50000 make exactly 100000000 and
                    // are kept.
                    if (value * 2000 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 2000);
                        txt2000.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et2000.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et500:
                    if (value * 500 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 500);
                        txt500.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et500.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et200:
                    if (value * 200 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 200);
                        txt200.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et200.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et100:
                    if (value * 100 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 100);
                        txt100.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et100.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et50:
                    if (value * 50 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 50);
                        txt50.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et50.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et20:
                    if (value * 20 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 20);
                        txt20.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et20.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et10:
                    if (value * 10 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 10);
                        txt10.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et10.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et05:
                    if (value * 5 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 5);
                        txt05.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et05.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et02:
                    if (value * 2 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 2);
                        txt02.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et02.setText("");
                        morthanarab();
                    }
                    break;
                case R.id.et01:
                    if (value * 1 <= 100000000) {//10 crore
                        String txtMoneyFormated = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(value * 1);
                        txt01.setText(Globle.removeRsSymbol(Globle.getRs(txtMoneyFormated)));
                    } else {
                        et01.setText("");
                        morthanarab();
                    }
                    break;
            }
            // When every row is empty or zero, the amount and the remark are left as they were.
            if (getTotalRs() != 0) {
                // Example: 2 of 500 and 3 of 10 write 1030 to the amount, and the remark gets
                // "500×2=1000", "10×3=30", the separator, "Total 1030" and "[Total 5 Notes]".
                // Writing the amount also runs the amount field's own watcher.
                etDebitRs.setText(getTotalRs() + "");
                String debit = "";
                if (!et2000.getText().toString().isEmpty()) {
                    debit += "2000×" + et2000.getText().toString() + "=" + Integer.parseInt(et2000.getText().toString()) * 2000 + "\n";
                }

                if (!et500.getText().toString().isEmpty()) {
                    debit += "500×" + et500.getText().toString() + "=" + Integer.parseInt(et500.getText().toString()) * 500 + "\n";
                }

                if (!et200.getText().toString().isEmpty()) {
                    debit += "200×" + et200.getText().toString() + "=" + Integer.parseInt(et200.getText().toString()) * 200 + "\n";
                }

                if (!et100.getText().toString().isEmpty()) {
                    debit += "100×" + et100.getText().toString() + "=" + Integer.parseInt(et100.getText().toString()) * 100 + "\n";
                }

                if (!et50.getText().toString().isEmpty()) {
                    debit += "50×" + et50.getText().toString() + "=" + Integer.parseInt(et50.getText().toString()) * 50 + "\n";
                }

                if (!et20.getText().toString().isEmpty()) {
                    debit += "20×" + et20.getText().toString() + "=" + Integer.parseInt(et20.getText().toString()) * 20 + "\n";
                }

                if (!et10.getText().toString().isEmpty()) {
                    debit += "10×" + et10.getText().toString() + "=" + Integer.parseInt(et10.getText().toString()) * 10 + "\n";
                }

                if (!et05.getText().toString().isEmpty()) {
                    debit += "05×" + et05.getText().toString() + "=" + Integer.parseInt(et05.getText().toString()) * 5 + "\n";
                }

                if (!et02.getText().toString().isEmpty()) {
                    debit += "02×" + et02.getText().toString() + "=" + Integer.parseInt(et02.getText().toString()) * 2 + "\n";
                }

                if (!et01.getText().toString().isEmpty()) {
                    debit += "01×" + et01.getText().toString() + "=" + Integer.parseInt(et01.getText().toString()) * 1 + "\n";
                }
                debit += "=============\n";
                debit += "Total " + getTotalRs() + "\n";
                debit += "[Total " + getTotalNotes() + " Notes]";
                etPersonDeetail.setText(debit);
            }
        }
    }

    /**
     * Mirrors the debit into the income/expense tables under the entry's date. It finds or creates
     * the date row, then updates the row already linked to crDrId or inserts a new one, and
     * re-totals the date's expense.
     */
    public void saveIncEx(long crDrId, String crDrName) {
        long intRs = 0;
        if (!etDebitRs.getText().toString().isEmpty()) {
            // The amount is rounded the same way as in save(), so both tables hold the same
            // figure.
            intRs = Math.round(Double.parseDouble(etDebitRs.getText().toString().replaceAll("[^0-9.]", "")));
        }
        String dateid = "";
        IncExDate incExDate = dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime()));
        if (incExDate == null) {
            IncExDate incExDateInfo = new IncExDate();
            incExDateInfo.setDate(sdf.format(cal.getTime()));
            // A new date row gets income 0, expense equal to the negative amount, and the English
            // weekday name followed by a space.
            incExDateInfo.setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " ");
            incExDateInfo.setIncomeRs(0 + "");
            incExDateInfo.setExpenceRs(((long) 0 - (long) intRs) + "");
            dbManager.insertIncExDate(incExDateInfo);
        } else {
            dateid = incExDate.id;
        }
        IncExInfo info = new IncExInfo();
        // The date row is fetched again so that a freshly inserted row also yields its id.
        info.setDateId(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId());
        info.setTime(sdf1.format(cal.getTime()));
        long intallRs = (long) 0 - (long) intRs;
        info.setRs(intallRs + "");
        info.setCrDrId(crDrId + "");
        info.setViewId("-1");
        // The remark is the person's name, then ":- ", then the remark text.
        info.setRemark(crDrName + ":- " + etPersonDeetail.getText().toString());
        info.setImgName(ImgName);
        if (intallRs != 0) {
            // An entry that already has a linked row updates it rather than adding a second one.
            // The date row that row leaves is then re-totalled, and removed if no rows point to
            // it any more.
            if (dbManager.fetchIncExInfoFromCRDRId(crDrId + "").size() > 0) {
                dateid = dbManager.fetchIncExInfoFromCRDRId(crDrId + "").get(0).getDateId();
                dbManager.updateIncExInfoFromCrDrId(crDrId, info);
                if (dateid != "") {
                    dbManager.updateIncExDateExRs(dateid);
                    List<IncExInfo> tmp = dbManager.fetchIncExInfoFromDateId(dateid);
                    if (tmp == null || tmp.size() <= 0) {
                        dbManager.deleteIncExDateFrimId(dateid);
                    }
                }
            } else {
                dbManager.insertIncExInfo(info);
            }
            Log.d("aaa", dbManager.fetchIncExInfoFromDateId("1").size() + " ");
            // In both the insert and the update path, the date that now holds the row is
            // re-totalled.
            dbManager.updateIncExDateExRs(info.getDateId());
        } else {
            Toast.makeText(c, "Enter Some Amount Please...\n\nकृपया कुछ राशि दर्ज करें...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Live preview run after each keypad press. It evaluates ans on a copy of operatorIndexes so
     * the shared list is left unchanged, then writes the result to the amount and adds a total
     * line to the remark. A trailing operator or point leaves both untouched, and an empty display
     * clears the amount.
     */
    private void setTotal() {
        if (!textView.getText().toString().isEmpty()) {
            String newans = ans;
            char check = newans.charAt(newans.length() - 1);
            if (check == '+' || check == '-' || check == '%' || check == '*' || check == '/' || check == '.' || check == '÷' || check == 'x') {

            } else {
                ArrayList<Integer> tOperatorIndexes = new ArrayList<>();
                tOperatorIndexes.addAll(operatorIndexes);
                tOperatorIndexes.add(newans.length() - 1);
                newans = newans + "=";
                // This is the same left-to-right walk as "=": "12+3" has index 1 plus the closing
                // 3, giving 12 and then +3, so 15.0.
                float prevNum = Float.parseFloat(newans.substring(0, tOperatorIndexes.get(0) + 1));
                float nextNum = 0;
                for (int i = 0; i < tOperatorIndexes.size() - 1; i++) {
                    nextNum = (Float.parseFloat(newans.substring(tOperatorIndexes.get(i) + 2, tOperatorIndexes.get(i + 1) + 1)));
                    if (newans.charAt(tOperatorIndexes.get(i) + 1) == '+') {
                        prevNum += nextNum;
                    } else if (newans.charAt(tOperatorIndexes.get(i) + 1) == '-') {
                        prevNum -= nextNum;
                    } else if (newans.charAt(tOperatorIndexes.get(i) + 1) == '/' || newans.charAt(tOperatorIndexes.get(i) + 1) == '÷') {
                        prevNum /= nextNum;
                    } else if (newans.charAt(tOperatorIndexes.get(i) + 1) == '*' || newans.charAt(tOperatorIndexes.get(i) + 1) == 'x') {
                        prevNum *= nextNum;
                    } else if (newans.charAt(tOperatorIndexes.get(i) + 1) == '%') {
                        // Here a percent step divides by 100: 200%5 gives 10.
                        prevNum = prevNum * nextNum / 100;
                    }
                }
                // Below 1000000000 the amount becomes, for example, "15.0", and the remark "12+3 "
                // gains the separator and "Total Rs.15.0/-". Larger results clear the amount
                // instead.
                if (prevNum < 1000000000) {
                    tOperatorIndexes.clear();
                    etDebitRs.setText(prevNum + "");
                    etDebitRs.setSelection(etDebitRs.getText().length());
                    String detail = etPersonDeetail.getText().toString();
                    detail += "\n=============\n";
                    detail += "Total Rs." + prevNum + "/-";
                    etPersonDeetail.setText(detail);
                } else {
                    etDebitRs.setText(null);
                }
            }
        } else {
            etDebitRs.setText(null);
        }
    }
}
