/*
 * Shows a dialog where the user picks a reminder date and time for one person, types a remark and
 * saves it. The date and time pickers write their choices into the Month, Day, Year, Hour and
 * Minute fields and into two text views. Save checks those text views, stores a ReminderInfo
 * through the given DBManager, schedules an alarm with Globle.setAlarm and switches two views that
 * belong to the caller's screen. The activity passed in is the context for the pickers, the toasts
 * and the alarm.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.ReminderInfo;

import java.util.Calendar;

public class CustomDilogReminder extends Dialog implements android.view.View.OnClickListener {

    public Activity c;
    public Button yes,no,btndate,btnTime;
    public TextView txtdate,txtTime;
    public EditText etRemark;
    /**
     * These hold the last picked values and stay 0 until a picker callback runs; Month is
     * zero-based, as Calendar and DatePickerDialog use it.
     */
    private int Month;
    private int Day;
    private int Year;
    private int Hour;
    private int Minute;
    DBManager dbManager;
    String personName;

    CrDrNameInfo tmpinfo;
    ReminderInfo reminderInfo;
    Button btnReminder;
    TextView txtChatNameFirstLatter;
    /**
     * Only stores its collaborators; the views are looked up in onCreate, so onClick and save rely
     * on onCreate having run first. btnReminder and txtChatNameFirstLatter belong to the caller's
     * screen, and save toggles which of the two is visible.
     */
    public CustomDilogReminder(Activity activity, DBManager dbManager, String personName, CrDrNameInfo tmpinfo, Button btnReminder,TextView txtChatNameFirstLatter) {
        super(activity);
        c = activity;
        this.dbManager=dbManager;
        this.personName=personName;
        this.tmpinfo=tmpinfo;
        this.btnReminder=btnReminder;
        this.txtChatNameFirstLatter=txtChatNameFirstLatter;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_custom_reminder);
        yes = findViewById(R.id.btnReminderSave);
        btndate=findViewById(R.id.btnReminderDate);
        btnTime=findViewById(R.id.btnReminderTime);

        etRemark=findViewById(R.id.etReminderRemark);
        txtdate=findViewById(R.id.txtReminderDate);
        txtTime=findViewById(R.id.txtReminderTime);
        // The date and time text views open the same pickers as their buttons, so tapping the
        // shown value lets the user pick it again.
        yes.setOnClickListener(this);btndate.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        txtdate.setOnClickListener(this);
        txtTime.setOnClickListener(this);




    }

    @Override
    public void onClick(View v) {
        // The device vibrates for 30 ms on every tap only while the shared setting equals 1.
        if (Globle.vibrstion==1){
        Globle.vibe. vibrate(30);
        }
        switch (v.getId()) {
            case R.id.btnReminderSave:
                // Saving goes ahead only when both text views hold non-blank text, and the picker
                // callbacks are what fill them. The date is checked before the time, so with
                // neither set the toast says Set Date.
                if(!txtdate.getText().toString().trim().isEmpty()){
                    if(!txtTime.getText().toString().trim().isEmpty()) {
                        save();
                    }else {
                        // Inflates the custom toast layout, puts the message in it and shows it
                        // centred vertically for a short time.
                        View toastlayout = getLayoutInflater().inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                        TextView text = toastlayout.findViewById(R.id.text);
                        text.setText("Set Time");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(toastlayout);
                        toast.show();
                    }
                }else{

                    View toastlayout = getLayoutInflater().inflate(R.layout.toast2, c.findViewById(R.id.toast_layout_root));
                    TextView text = toastlayout.findViewById(R.id.text);
                    text.setText("Set Date");
                    Toast toast = new Toast(c.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastlayout);
                    toast.show();
                }
                break;
            case R.id.txtReminderDate:
            case R.id.btnReminderDate:
                // The picker opens on today's date. The chosen month arrives zero-based, so
                // picking the fifth of March gives Month 2 and the text shows 5/3 followed by the
                // year.
                final Calendar mcurrentDate = Calendar.getInstance();
                int  mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                        Month = (selectedmonth);
                        Day = selectedday;
                        Year = selectedyear;
                        txtdate.setText(Day + "/" + (Month+1) + "/" + Year);


                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
                break;

            case R.id.txtReminderTime:
            case R.id.btnReminderTime:
                // The picker opens on the current hour and minute in 24-hour mode. The display
                // text joins hour and minute without padding, so 9 and 5 show as 9:5.
                final Calendar mcurrentTime = Calendar.getInstance();
                int mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int mMinute = mcurrentTime.get(Calendar.MINUTE);


                TimePickerDialog mTimePicker = new TimePickerDialog(c, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Minute=selectedMinute;
                        Hour=selectedHour;

                        txtTime.setText(Hour+":"+Minute);

                    }
                }, mHour, mMinute, true);

                mTimePicker.show();

                break;


            default:
                break;
        }
    }

    public void save() {
        // Starts from the current moment and overwrites the date, hour, minute and second with the
        // picked values; the milliseconds keep their current value.
        final Calendar calendarForAlarm = Calendar.getInstance();
        calendarForAlarm.set(Calendar.MONTH, (Month));
        calendarForAlarm.set(Calendar.DAY_OF_MONTH, Day);
        calendarForAlarm.set(Calendar.YEAR, Year);
        calendarForAlarm.set(Calendar.SECOND, 00);
        calendarForAlarm.set(Calendar.MINUTE, Minute);
        calendarForAlarm.set(Calendar.HOUR_OF_DAY, Hour);
        ReminderInfo reminderInfo=new ReminderInfo();
        reminderInfo.setName(personName);
        reminderInfo.setDate(Day + "/" + Month + "/" + Year);
        reminderInfo.setTime(Hour + ":" + Minute);
        reminderInfo.setRemark(etRemark.getText().toString());
        dbManager.insertReminder(reminderInfo);
        // Inserts first and then looks up this person's reminders. If any exist, the reminder
        // button replaces the name initial, and the alarm uses the id of the first returned
        // reminder, parsed from its string form, as its request code.
        if(dbManager.fetchReminderFromName(personName).size()!=0)
        {
            btnReminder.setVisibility(View.VISIBLE);
            txtChatNameFirstLatter.setVisibility(View.GONE);
            ReminderInfo info=dbManager.fetchReminderFromName(personName).get(0);
            Globle.setAlarm(c, calendarForAlarm, Integer.parseInt(info.getId()));
        }else{
            btnReminder.setVisibility(View.GONE);
            txtChatNameFirstLatter.setVisibility(View.VISIBLE);
        }
        dismiss();
    }
}
