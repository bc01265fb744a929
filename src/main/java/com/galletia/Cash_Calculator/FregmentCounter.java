/*
 * Runs the income/expense tab: onCreateView finds the views, opens a DBManager, wires the nested
 * day adapter and the buttons, then loads the list. Adding, editing, deleting, filtering and
 * becoming visible all end in setIncExAdapterData. That method sorts the stored days, keeps those
 * inside the period set by Globle's filter flags, sums the totals and redraws. A tap on an entry
 * is posted to a handler so that a long press can withdraw it and open the delete confirmation
 * instead. Back presses are handled only while this tab is current, with an exit dialog or a
 * double press.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.IncExpDateAdapter;
import com.galletia.Cash_Calculator.Adapter.IncExpInfoAdapter;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
 * Income and expense book: one row per day, each holding that day's entries, with the balance,
 * income and expense totals at the bottom.
 */
public class FregmentCounter extends BaseActivity {
    /**
     * Request codes of the income and expense dialogs' image picker. They must differ from each
     * other and from 1, 100, 101 and 102, because MainActivity hands every result to every
     * fragment.
     */
    public static int CAMERA_REQUEST_I = 103;
    public static int CAMERA_REQUEST_E = 104;
    /**
     * Points at the fragment whose view exists. onDestroyView clears it only while it still points
     * here, so an older fragment's teardown does not wipe a newer fragment's reference.
     */
    public static FregmentCounter instance;

    DBManager dbManager;
    IncExpDateAdapter incExpDateAdapter;
    /**
     * Shared by reference with the date adapter and the income and expense dialogs. It is cleared
     * and refilled in place, never replaced, so all of them keep seeing the current days.
     */
    List<IncExDate> incExDateList = new ArrayList<IncExDate>();
    RecyclerView recyclerIncEx;
    TextView txtIncExTotalRs, txtIncomeCount, txtExpenceCount, txtIncExMsg;
    RelativeLayout layoutbottom;
    LinearLayout layoutbottomtotal;
    Button btnIncome, btnExpence, btnIncExFilter;
    CustomDilogIncome incomeDialog;
    CustomDilogExpence expenceDialog;
    AlertDialog alertDialog;
    Handler handler = new Handler();
    /**
     * The last posted tap, kept so that a long press on the same entry can remove it from the
     * handler before it runs.
     */
    Runnable pendingEdit;
    /**
     * Set by a subscriber's first back press and reset 2000 ms later; a second press inside that
     * window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.fregment_counter, container, false);
        init(view);
        cliclListener();
        // Runs last because it fills the adapter and the total views that init creates.
        setIncExAdapterData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Entries that the Credit/Debit tab puts in the book (the entry dialogs' "add in
     * income/expense" box, a ledger entry's copy) show when this tab comes into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView has run, and the reload touches views and the
        // adapter created there, so it waits for the view.
        if (isVisibleToUser && getView() != null) {
            setIncExAdapterData();
        }
    }

    public void init(View view) {
        recyclerIncEx = view.findViewById(R.id.recycler_inc_ex);
        txtIncExTotalRs = view.findViewById(R.id.txtIncExTotalRs);
        txtIncomeCount = view.findViewById(R.id.txtIncomeCount);
        txtExpenceCount = view.findViewById(R.id.txtExpenceCount);
        txtIncExMsg = view.findViewById(R.id.txtIncExMsg);
        layoutbottom = view.findViewById(R.id.layoutIncExBottom);
        layoutbottomtotal = view.findViewById(R.id.layoutIncExTotal);
        btnIncome = view.findViewById(R.id.btnIncome);
        btnExpence = view.findViewById(R.id.btnExpence);
        btnIncExFilter = view.findViewById(R.id.btnIncExFilter);

        // This one DBManager, opened here, is shared with the date adapter, each day's entry
        // adapter and the income and expense dialogs.
        dbManager = new DBManager(getContext(), getActivity());
        dbManager.open();

        // Reset to -1 on a new view and after filtering; a delete sets it to the removed entry's
        // id just before reloading.
        Globle.incExAnimId = -1;
        incExpDateAdapter = new IncExpDateAdapter(incExDateList, dbManager, new IncExpInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final IncExInfo item, View button, View root) {
                // A long press reports this click first, so the edit dialog is posted and
                // onItemLongClick can withdraw it.
                pendingEdit = new Runnable() {
                    @Override
                    public void run() {
                        showEditDialog(item);
                    }
                };
                handler.post(pendingEdit);
            }

            @Override
            public void onItemLongClick(IncExInfo item) {
                handler.removeCallbacks(pendingEdit);
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                showDeleteDialog(item);
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerIncEx.setLayoutManager(layoutManager);
        recyclerIncEx.setItemAnimator(new DefaultItemAnimator());
        recyclerIncEx.setAdapter(incExpDateAdapter);
    }

    private void cliclListener() {
        btnIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // Set to 1 here before adding a new entry, and to 0 in showEditDialog before
                // editing one.
                Globle.alpviramcome = 1;
                showIncome(-1, null);
            }
        });
        btnExpence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                Globle.alpviramcome = 1;
                showExpence(-1, null);
            }
        });
        btnIncExFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // The filter dialog's callback resets the animation id and reruns
                // setIncExAdapterData, which reads the period flags from Globle.
                CustomDilogFilter filter = new CustomDilogFilter(getActivity(), Globle.FilterData.IncEx, new SettingDilog.SettingSave() {
                    @Override
                    public void Callback() {
                        Globle.incExAnimId = -1;
                        setIncExAdapterData();
                    }
                });
                filter.setCancelable(true);
                filter.show();
            }
        });
    }

    /**
     * Opens the entry in the income dialog when its amount is 0 or more, otherwise in the expense
     * dialog.
     */
    private void showEditDialog(IncExInfo item) {
        Globle.alpviramcome = 0;
        if (Long.parseLong(item.getRs()) < 0) {
            showExpence(Integer.parseInt(item.getId()), item);
        } else {
            showIncome(Integer.parseInt(item.getId()), item);
        }
    }

    /**
     * Opens the income dialog, adding when id is -1. Its save() fills the list and totals with
     * every day, so the tab then reloads through its filter.
     */
    private void showIncome(int id, IncExInfo item) {
        // The dialog gets the shared list, the adapter and the views it redraws. The override then
        // reruns setIncExAdapterData after the dialog's own save, so the filter and all three
        // totals are applied again.
        incomeDialog = new CustomDilogIncome(getActivity(), dbManager, incExpDateAdapter, incExDateList, txtIncExTotalRs, txtIncomeCount, id, item, null, recyclerIncEx, layoutbottom, layoutbottomtotal, txtIncExMsg) {
            @Override
            public void save() {
                super.save();
                setIncExAdapterData();
            }
        };
        incomeDialog.show();
    }

    /** The expense twin of showIncome. */
    private void showExpence(int id, IncExInfo item) {
        expenceDialog = new CustomDilogExpence(getActivity(), dbManager, incExpDateAdapter, incExDateList, txtIncExTotalRs, txtExpenceCount, id, item, null, recyclerIncEx, layoutbottom, layoutbottomtotal, txtIncExMsg) {
            @Override
            public void save() {
                super.save();
                setIncExAdapterData();
            }
        };
        expenceDialog.show();
    }

    private void showDeleteDialog(final IncExInfo item) {
        // The amount keeps its sign, so an expense shows as a negative rupee value in the en-IN
        // currency format.
        String msg = "Are You Sure to Delete This Entry ?" + "\n\n[ Amount : " + Globle.getRs(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(item.getRs()))) + " ]\n";
        alertDialog = new AlertDialog.Builder(getContext()).setMessage(msg).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // deleteIncExInfo drops the day row once it is empty; otherwise the day's total of
                // the entry's side is recomputed.
                dbManager.deleteIncExInfo(item.getId(), item.getDateId());
                if (Long.parseLong(item.getRs()) < 0) {
                    dbManager.updateIncExDateExRs(item.getDateId());
                } else {
                    dbManager.updateIncExDateIncRs(item.getDateId());
                }
                Globle.incExAnimId = Long.parseLong(item.getId());
                if (Globle.sound == 1) {
                    Globle.clearsound.start();
                }
                // Reloads through the filter, so the removed entry leaves the list, and so does
                // its day if that day became empty.
                setIncExAdapterData();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
            }
        }).show();
    }

    /**
     * Reloads the days within the period chosen in the filter dialog, then the balance, income
     * and expense totals, the bottom bars' colours and the empty-list message.
     */
    public void setIncExAdapterData() {
        // Days are sorted oldest first. The filter below keeps that order, which the final scroll
        // to the last row relies on to show the newest day.
        List<IncExDate> list = BubbleSortAscMethod(dbManager.fetchIncExDate());
        incExDateList.clear();
        // With the all-time flag set, no date test is made and every stored day is kept.
        if (Globle.incExAllTime == 1) {
            incExDateList.addAll(list);
        } else {
            Calendar startcal = Calendar.getInstance();
            Calendar endcal = Calendar.getInstance();
            // With no option set the range is today alone; the N-day options move only the start.
            if (Globle.incExYestrday == 1) {
                // Moving both ends back one day makes the range yesterday alone.
                startcal.add(Calendar.DAY_OF_MONTH, -1);
                endcal.add(Calendar.DAY_OF_MONTH, -1);
            } else if (Globle.incEx15day == 1) {
                // Only the start moves, so the range runs from 15 days ago through today
                // inclusive, which is 16 calendar days.
                startcal.add(Calendar.DAY_OF_MONTH, -15);
            } else if (Globle.incEx30day == 1) {
                startcal.add(Calendar.DAY_OF_MONTH, -30);
            } else if (Globle.incEx90day == 1) {
                startcal.add(Calendar.DAY_OF_MONTH, -90);
            } else if (Globle.incEx180day == 1) {
                startcal.add(Calendar.DAY_OF_MONTH, -180);
            } else if (Globle.incExdate == 1) {
                // The custom range uses Globle's calendars themselves; nothing below changes them,
                // so they keep the chosen dates.
                startcal = Globle.incExStartDate;
                endcal = Globle.incExEndDate;
            }
            // Days are compared as yyyyMMdd numbers, and both orders of start and end are accepted.
            int start = dayNumber(startcal);
            int end = dayNumber(endcal);
            for (int i = 0; i < list.size(); i++) {
                int day = dayNumber(getCalendar(list.get(i).getDate()));
                if ((day >= start && day <= end) || (day <= start && day >= end)) {
                    incExDateList.add(list.get(i));
                }
            }
        }

        long inexbal = 0;
        long income = 0;
        long expence = 0;
        for (int i = 0; i < incExDateList.size(); i++) {
            // Each running sum is cast to long after every addition, which drops fractions toward
            // zero as it goes. With whole-rupee days of income 500 and expense -200, the balance
            // is 300, income 500 and expense -200.
            inexbal = (long) ((long) (inexbal + Float.parseFloat(incExDateList.get(i).getIncomeRs())) + Float.parseFloat(incExDateList.get(i).getExpenceRs()));
            income = (long) (income + Float.parseFloat(incExDateList.get(i).getIncomeRs()));
            expence = (long) (expence + Float.parseFloat(incExDateList.get(i).getExpenceRs()));
        }
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        // The sign of the balance sets the total's text colour and both bottom bars alike: gain
        // colours above zero, loss colours below zero, neutral colours at zero.
        if (inexbal > 0) {
            txtIncExTotalRs.setTextColor(Color.parseColor(Globle.creditColorinex));
            layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
        } else if (inexbal < 0) {
            txtIncExTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
            layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
        } else {
            txtIncExTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
            layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
            layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
        }
        txtIncExTotalRs.setText(Globle.getRs(formatter.format(inexbal)));
        txtIncomeCount.setText(Globle.getRs(formatter.format(income)));
        txtExpenceCount.setText(Globle.getRs(formatter.format(expence)));

        // Shown both when the database holds no days and when the filter leaves none.
        if (incExDateList.size() == 0) {
            txtIncExMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
        } else {
            txtIncExMsg.setText("");
        }

        // Redraws all rows, since the list was rebuilt rather than changed item by item.
        incExpDateAdapter.notifyDataSetChanged();
        // Posted so the scroll runs after the reloaded days are laid out; the newest is last.
        recyclerIncEx.post(new Runnable() {
            @Override
            public void run() {
                recyclerIncEx.scrollToPosition(incExpDateAdapter.getItemCount() - 1);
            }
        });
    }

    private static int dayNumber(Calendar cal) {
        // Calendar months are 0-based, hence the +1. Day 9 of Calendar month 2 adds 300 + 9 = 309
        // to year × 10000, and a larger number is always a later day.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads a "dd/MM/yyyy" date; anything else gives the current time.
     */
    private static Calendar getCalendar(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            date = date.trim();
            // Only a zero-padded 10-character date is read; one written without leading zeros is
            // shorter and gives the current date.
            if (date.length() == 10) {
                String[] arr = date.split("/");
                if (arr.length == 3) {
                    cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(arr[0]));
                    // The stored month is 1-based and Calendar's is 0-based. Hours and minutes
                    // stay at the current time's, which dayNumber ignores.
                    cal.set(Calendar.MONTH, Integer.valueOf(arr[1]) - 1);
                    cal.set(Calendar.YEAR, Integer.valueOf(arr[2]));
                }
            }
        } catch (Exception e) {
            // Non-numeric parts throw NumberFormatException and a null date throws
            // NullPointerException; both land here and give the current time.
            cal = Calendar.getInstance();
        }
        return cal;
    }

    /**
     * Returns an ascending copy ordered by the "dd/MM/yyyy" date and leaves the input list
     * untouched. Swaps only on a strictly later date, so equal days keep their order.
     */
    public static List<IncExDate> BubbleSortAscMethod(List<IncExDate> incExDateList) {
        List<IncExDate> list = new ArrayList<>();
        list.addAll(incExDateList);

        // A bubble sort that parses both dates again on each comparison, so the work grows with
        // the square of the number of days.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {
                Calendar cal1 = getCalendar(list.get(j - 1).getDate());
                Calendar cal2 = getCalendar(list.get(j).getDate());
                if (cal1.getTimeInMillis() > cal2.getTimeInMillis()) {
                    IncExDate temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    /**
     * Image results of the income and expense dialogs come back through MainActivity, which
     * passes every result to every fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded. The dialogs exist only after showIncome or
        // showExpence has run, so a result with one of these codes needs the matching dialog to
        // have been opened here.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_I) {
            incomeDialog.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_E) {
            expenceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Acts only while tab 1 is current, which is this counter tab in PagerAdapter's order. On
        // the other tabs it does nothing and still returns true.
        if (Globle.CurrentTab == 1) {
            // An open delete confirmation takes the back press first and is only closed.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            } else if (!MainActivity.mSubscribedToDelaroy) {
                CustomDailogExit dialogFragment = new CustomDailogExit(MainActivity.instance);
                dialogFragment.show(getFragmentManager(), "");
            } else {
                if (doubleBackToExitPressedOnce) {
                    MainActivity.onbackpress();
                    // The one path that returns false, taken after asking MainActivity to leave.
                    return false;
                }
                this.doubleBackToExitPressedOnce = true;

                LayoutInflater inflater = getLayoutInflater();
                // The hint is built from the app's own toast layout rather than a plain text
                // toast.
                View view = inflater.inflate(R.layout.toast, requireActivity().findViewById(R.id.toast_layout_root));
                TextView text = view.findViewById(R.id.text);
                text.setText("Press Back Again to Exit.");

                Toast toast = new Toast(requireActivity().getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();

                // After 2000 ms the flag clears, so a later back press shows the hint again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
        return true;
    }
}
