/*
 * Shows a dialog where the user picks one date-range option for one of three filter groups kept in
 * Globle: all time, today, yesterday, the last 15, 30, 90 or 180 days, or a custom start and end
 * date. The constructor copies that group's flags and clones its two calendars. onCreate shows
 * those copies in check boxes and attaches one ChkListener per box, which keeps exactly one option
 * selected. The date fields open pickers that edit the cloned calendars in place. Save writes the
 * flags and calendars back to the same group, runs the settings callback and closes the dialog.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One onClick serves three views, told apart by id: the save button and the two date text views.
 * Check box changes go through ChkListener.
 */
public class CustomDilogFilter extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Button btnSave;
    /**
     * These hold clones, not the Globle calendars, so picking a date edits only this dialog. On
     * Save the clones themselves are stored into Globle.
     */
    public Calendar StartDate, EndDate;
    /**
     * Chooses which set of Globle fields the constructor reads and Save writes. The switches in
     * the constructor and in onClick must cover the same cases, or a group would load from one
     * place and save to another.
     */
    public Globle.FilterData filter;
    /**
     * Each option flag is 1 when that option is selected and 0 otherwise. ChkListener sets one
     * flag to 1 and the rest to 0. These initial values stay only if the constructor's switch
     * matches none of its three cases.
     */
    public int
            AllTime = 1,
            Today = 0,
            Yestrday = 0,
            day15 = 0,
            day30 = 0,
            day90 = 0,
            day180 = 0,
            date = 0;
    public TextView txtStartDate, txtEndDate;
    public CheckBox chkAllTime, chkToday, chkYestrday, chkDay15, chkDay30, chkDay90, chkDay180, chkDate;

    /**
     * Invoked once after the flags and dates have been written back, so the receiver reads the new
     * Globle values.
     */
    private SettingDilog.SettingSave settingSave;

    /**
     * Loads the Globle flags and dates for the chosen filter into local copies, so toggling boxes
     * or picking a date changes nothing global until Save.
     */
    public CustomDilogFilter(Activity act, Globle.FilterData filter, SettingDilog.SettingSave callBack) {

        super(act);

        this.c = act;
        this.filter = filter;
        settingSave = callBack;

        // Each case reads the same eight flags and two calendars from a different group. The
        // matching case in onClick writes them back in the same order.
        switch (filter) {
            case IncEx:

                this.AllTime = Globle.incExAllTime;
                this.Today = Globle.incExToday;
                this.Yestrday = Globle.incExYestrday;
                this.day15 = Globle.incEx15day;
                this.day30 = Globle.incEx30day;
                this.day90 = Globle.incEx90day;
                this.day180 = Globle.incEx180day;
                this.date = Globle.incExdate;

                // clone gives the dialog its own Calendar. Without it, a date picked and then
                // abandoned by closing the dialog without Save would already have changed the
                // global range.
                this.StartDate = (Calendar) Globle.incExStartDate.clone();
                this.EndDate = (Calendar) Globle.incExEndDate.clone();

                break;
            case CrDrChat:

                this.AllTime = Globle.crDrChatAllTime;
                this.Today = Globle.crDrChatToday;
                this.Yestrday = Globle.crDrChatYestrday;
                this.day15 = Globle.crDrChat15day;
                this.day30 = Globle.crDrChat30day;
                this.day90 = Globle.crDrChat90day;
                this.day180 = Globle.crDrChat180day;
                this.date = Globle.crdrChatdate;

                this.StartDate = (Calendar) Globle.crDrChatStartDate.clone();
                this.EndDate = (Calendar) Globle.crDrChatEndDate.clone();

                break;
            case ViewData:

                this.AllTime = Globle.viewAllTime;
                this.Today = Globle.viewToday;
                this.Yestrday = Globle.viewYestrday;
                this.day15 = Globle.view15day;
                this.day30 = Globle.view30day;
                this.day90 = Globle.view90day;
                this.day180 = Globle.view180day;
                this.date = Globle.viewdate;

                this.StartDate = (Calendar) Globle.viewStartDate.clone();
                this.EndDate = (Calendar) Globle.viewEndDate.clone();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        this.setContentView(R.layout.dilog_filter);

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


        btnSave = findViewById(R.id.btnsavesetting);
        btnSave.setOnClickListener(this);


        // Any non-zero flag counts as checked. Because the listeners are not attached yet, these
        // setChecked calls only set the boxes' state and leave the flags and file names alone.
        if (AllTime == 0) {
            chkAllTime.setChecked(false);
        } else {
            chkAllTime.setChecked(true);
        }

        if (Today == 0) {
            chkToday.setChecked(false);
        } else {
            chkToday.setChecked(true);
        }

        if (Yestrday == 0) {
            chkYestrday.setChecked(false);
        } else {
            chkYestrday.setChecked(true);
        }


        if (day15 == 0) {
            chkDay15.setChecked(false);
        } else {
            chkDay15.setChecked(true);
        }

        if (day30 == 0) {
            chkDay30.setChecked(false);
        } else {
            chkDay30.setChecked(true);
        }

        if (day90 == 0) {
            chkDay90.setChecked(false);
        } else {
            chkDay90.setChecked(true);
        }

        if (day180 == 0) {
            chkDay180.setChecked(false);
        } else {
            chkDay180.setChecked(true);
        }


        if (date == 0) {
            chkDate.setChecked(false);
        } else {
            chkDate.setChecked(true);
        }


        // Only the ledger's exports read the file name, so a ledger filter starts it from the
        // loaded selection: the listener's unchecked branch names the option whose flag is set,
        // and its box is already checked. After that the name changes only in that branch.
        if (filter == Globle.FilterData.CrDrChat)
            new ChkListener(chkAllTime).onCheckedChanged(chkAllTime, false);

        // Each box gets its own listener holding that box, and the listener uses the box's id to
        // pick the branch. Attaching them only after the initial states are set keeps the setup
        // above from triggering the exclusive-selection logic.
        chkAllTime.setOnCheckedChangeListener(new ChkListener(chkAllTime));
        chkToday.setOnCheckedChangeListener(new ChkListener(chkToday));
        chkYestrday.setOnCheckedChangeListener(new ChkListener(chkYestrday));
        chkDay15.setOnCheckedChangeListener(new ChkListener(chkDay15));
        chkDay30.setOnCheckedChangeListener(new ChkListener(chkDay30));
        chkDay90.setOnCheckedChangeListener(new ChkListener(chkDay90));
        chkDay180.setOnCheckedChangeListener(new ChkListener(chkDay180));
        chkDate.setOnCheckedChangeListener(new ChkListener(chkDate));

        // Shown as day/month/year without zero padding. Calendar.MONTH is zero-based, so month
        // index 2 displays as 3.
        txtStartDate.setText(StartDate.get(Calendar.DAY_OF_MONTH) + "/" + (StartDate.get(Calendar.MONTH) + 1) + "/" + StartDate.get(Calendar.YEAR));
        txtEndDate.setText(EndDate.get(Calendar.DAY_OF_MONTH) + "/" + (EndDate.get(Calendar.MONTH) + 1) + "/" + EndDate.get(Calendar.YEAR));


    }


    @Override
    public void onClick(View v) {

        // When the vibration setting is 1, every click vibrates for 30 milliseconds, including the
        // clicks that open the date pickers.
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }

        switch (v.getId()) {
            case R.id.btnsavesetting:


                // Writes the local copies into the same group the constructor read from. Nothing
                // global changes unless Save is pressed.
                switch (filter) {
                    case IncEx:

                        Globle.incExAllTime = this.AllTime;
                        Globle.incExToday = this.Today;
                        Globle.incExYestrday = this.Yestrday;
                        Globle.incEx15day = this.day15;
                        Globle.incEx30day = this.day30;
                        Globle.incEx90day = this.day90;
                        Globle.incEx180day = this.day180;
                        Globle.incExdate = this.date;

                        // The cloned calendar objects become the global ones. The dialog is
                        // dismissed right after, so no further picker edits reach them through
                        // this instance.
                        Globle.incExStartDate = this.StartDate;
                        Globle.incExEndDate = this.EndDate;

                        break;
                    case CrDrChat:

                        Globle.crDrChatAllTime = this.AllTime;
                        Globle.crDrChatToday = this.Today;
                        Globle.crDrChatYestrday = this.Yestrday;
                        Globle.crDrChat15day = this.day15;
                        Globle.crDrChat30day = this.day30;
                        Globle.crDrChat90day = this.day90;
                        Globle.crDrChat180day = this.day180;
                        Globle.crdrChatdate = this.date;

                        Globle.crDrChatStartDate = this.StartDate;
                        Globle.crDrChatEndDate = this.EndDate;

                        break;
                    case ViewData:

                        Globle.viewAllTime = this.AllTime;
                        Globle.viewToday = this.Today;
                        Globle.viewYestrday = this.Yestrday;
                        Globle.view15day = this.day15;
                        Globle.view30day = this.day30;
                        Globle.view90day = this.day90;
                        Globle.view180day = this.day180;
                        Globle.viewdate = this.date;

                        Globle.viewStartDate = this.StartDate;
                        Globle.viewEndDate = this.EndDate;

                        break;
                }
                // Runs before dismiss and after all fields are stored, so the callback sees the
                // saved filter.
                settingSave.Callback();
                this.dismiss();
                break;





            case R.id.txtStartDate:
                // Checking the custom box first runs its listener, which selects the custom option
                // and clears the other boxes. This happens even if the picker is then cancelled
                // without choosing a date.
                chkDate.setChecked(true);


                // The picker opens on the current start date. Calendar and DatePickerDialog both
                // use zero-based months, so the month passes through unchanged.
                int myear = StartDate.get(Calendar.YEAR);
                int mmonth = StartDate.get(Calendar.MONTH);
                int mday = StartDate.get(Calendar.DATE);

                DatePickerDialog startDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        StartDate.set(Calendar.YEAR, year);
                        StartDate.set(Calendar.MONTH, monthOfYear);
                        StartDate.set(Calendar.DATE, dayOfMonth);
                        // Start is moved to the first minute of the chosen day. Together with the
                        // end date set to 23:59, the range covers whole days at both ends.
                        StartDate.set(Calendar.HOUR_OF_DAY, 0);
                        StartDate.set(Calendar.MINUTE, 0);

                        txtStartDate.setText(StartDate.get(Calendar.DAY_OF_MONTH) + "/" + (StartDate.get(Calendar.MONTH) + 1) + "/" + StartDate.get(Calendar.YEAR));

                    }
                }, myear, mmonth, mday);
                startDatePicker.show();
                break;


            case R.id.txtEndDate:
                chkDate.setChecked(true);
                // Same flow as the start field, but reading and editing EndDate.
                int myearEndDate = EndDate.get(Calendar.YEAR);
                int mmonthEndDate = EndDate.get(Calendar.MONTH);
                int mdayEndDate = EndDate.get(Calendar.DATE);

                DatePickerDialog endDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        EndDate.set(Calendar.YEAR, year);
                        EndDate.set(Calendar.MONTH, monthOfYear);
                        EndDate.set(Calendar.DATE, dayOfMonth);

                        // End is moved to 23:59 of the chosen day, so records made late on that
                        // day still fall inside the range.
                        EndDate.set(Calendar.HOUR_OF_DAY, 23);
                        EndDate.set(Calendar.MINUTE, 59);

                        txtEndDate.setText(EndDate.get(Calendar.DAY_OF_MONTH) + "/" + (EndDate.get(Calendar.MONTH) + 1) + "/" + EndDate.get(Calendar.YEAR));

                    }
                }, myearEndDate, mmonthEndDate, mdayEndDate);
                endDatePicker.show();
                break;
        }
    }

    /**
     * Keeps the eight options mutually exclusive and prevents the selected box from being
     * unchecked. It also sets Globle.filename and Globle.filenameextenton whenever a box is
     * unchecked.
     */
    private class ChkListener implements CompoundButton.OnCheckedChangeListener {

        private View view;

        ChkListener(View checkBox) {
            this.view = checkBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // For a newly checked box, every flag is updated before any other box is unchecked.
            // Those uncheck calls re-enter this listener with isChecked false, and the branch
            // below must already see the new selection.
            if (isChecked) {
                switch (view.getId()) {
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
                            // Worked trace when Today is checked while All Time was selected. The
                            // flags become Today = 1 and the rest 0. Unchecking chkAllTime fires
                            // its listener with false. That branch finds Today != 0, calls
                            // chkToday.setChecked(true), which changes nothing because the box is
                            // already checked, and sets the file name to "Today". Boxes that were
                            // already unchecked fire nothing.
                            chkToday.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else {
                            AllTime = 0;
                        }
                        break;

                    case R.id.Today:

                        if (isChecked) {

                            AllTime = 0;
                            Today = 1;
                            Yestrday = 0;
                            day15 = 0;
                            day30 = 0;
                            day90 = 0;
                            day180 = 0;
                            date = 0;
                            chkAllTime.setChecked(false);
                            chkYestrday.setChecked(false);
                            chkDay15.setChecked(false);
                            chkDay30.setChecked(false);
                            chkDay90.setChecked(false);
                            chkDay180.setChecked(false);
                            chkDate.setChecked(false);
                        } else {
                            Today = 0;
                        }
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
                        } else {
                            AllTime = 0;
                        }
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
                        } else {
                            day15 = 0;
                        }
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
                        } else {
                            day30 = 0;
                        }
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
                        } else {
                            day90 = 0;
                        }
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
                        } else {
                            day180 = 0;
                        }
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
                        } else {
                            date = 0;
                        }
                        break;

                    default:
                        break;
                }
            } else {

                // An unchecked box is re-checked if its option is still the selected one
                Date currentTime = Calendar.getInstance().getTime();
                // Today's date as two digits each for day, month and year joined by hyphens, in
                // the default locale. It becomes the file name extension for every option except
                // All Time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                String msgDate = sdf.format(currentTime);

                // Trace when the user taps the only checked box, say All Time. Its flag is still
                // 1, so the box is checked again, which re-runs the checked branch and leaves the
                // selection unchanged. If more than one flag is non-zero, the last match in this
                // order sets the names. If every flag is zero, no box is re-checked and both names
                // keep their previous values.
                if (AllTime != 0) {
                    chkAllTime.setChecked(true);
                    // All Time uses its label in both names instead of today's date.
                    Globle.filename = "All Time";
                    Globle.filenameextenton = "All Time";
                }
                if (Today != 0) {
                    chkToday.setChecked(true);
                    Globle.filename = "Today";
                    Globle.filenameextenton = msgDate;
                }
                if (Yestrday != 0) {
                    chkYestrday.setChecked(true);
                    Globle.filename = "Yesterday";
                    Globle.filenameextenton = msgDate;
                }
                if (day15 != 0) {
                    chkDay15.setChecked(true);
                    Globle.filename = "Last 15 Days";
                    Globle.filenameextenton = msgDate;
                }
                if (day30 != 0) {
                    chkDay30.setChecked(true);
                    Globle.filename = "Last 30 Days";
                    Globle.filenameextenton = msgDate;
                }
                if (day90 != 0) {
                    chkDay90.setChecked(true);
                    Globle.filename = "Last 90 Days";
                    Globle.filenameextenton = msgDate;
                }
                if (day180 != 0) {
                    chkDay180.setChecked(true);
                    Globle.filename = "Last 180 Days";
                    Globle.filenameextenton = msgDate;
                }
                // The custom range also uses today's date for the extension, not the chosen start
                // or end date.
                if (date != 0) {
                    chkDate.setChecked(true);
                    Globle.filename = "Selected Date";
                    Globle.filenameextenton = msgDate;
                }
            }
        }

    }
}
