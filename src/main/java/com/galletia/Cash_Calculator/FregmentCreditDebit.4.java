package com.galletia.Cash_Calculator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FregmentCreditDebit extends BaseActivity {

    RelativeLayout layoutbottom, layoutChatName, layoutCreditDebit, layoutCreditDebitChat;
    LinearLayout layoutbottomtotal;

    public static Boolean isLongClock = false;
    AlertDialog alertDialog;


    DBManager dbManager;

    boolean isPersonClick = false;

    private boolean doubleBackToExitPressedOnce = false;


    EditText etSearchCrDr;

    List<CrDrNameInfo> cashNameInfoList = new ArrayList<>();
    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<>();

    CrDrNameInfo currentCrDrNameInfoChat;
    public List<CrDrInfo> mulTiDeleteList = new ArrayList<>();

    boolean isLongPressChat = false;
    Button selectedpdfmenu;


    Button btnCrDrChatDeleteMulti, btnCrDrChatFilter, btnChatMenu;


    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};


    CrDrAdapterChat crDrAdapterChat;
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();

    TextView txtChatTotalRs, txtCrDrMsg, txtCreditCount, txtDebitCount;
    RecyclerView recyclerViewChat;




    List<CrDrNameInfo> deleteItemList = new ArrayList<>();
    List<View> deleteViewList = new ArrayList<>();



    boolean isStopScroll = false;
    private void setChatAdapterData(final boolean isFilter, boolean isload) {
        if (isPersonClick == false) {
            List<CrDrInfo> crDrInfoList = new ArrayList<>();
            if (!isFilter) {
                // Without a filter the view is reset to all time; the stored custom range runs
                // from 1 January of the current year at 00:00 to today at 23:59.
                Globle.crDrChatAllTime = 1;
                Globle.crDrChatToday = 0;
                Globle.crDrChatYestrday = 0;
                Globle.crDrChat15day = 0;
                Globle.crDrChat30day = 0;
                Globle.crDrChat90day = 0;
                Globle.crDrChat180day = 0;
                Globle.crdrChatdate = 0;
                Globle.crDrChatStartDate = Calendar.getInstance();
                Globle.crDrChatStartDate.set(Calendar.HOUR_OF_DAY, 0);
                Globle.crDrChatStartDate.set(Calendar.MINUTE, 0);
                Globle.crDrChatStartDate.set(Calendar.DAY_OF_MONTH, 1);
                Globle.crDrChatStartDate.set(Calendar.MONTH, 0);
                Globle.crDrChatEndDate = Calendar.getInstance();
                Globle.crDrChatEndDate.set(Calendar.HOUR_OF_DAY, 23);
                Globle.crDrChatEndDate.set(Calendar.MINUTE, 59);
            }


            // Every Rs value must be a signed whole number: Long.parseLong here and in the totals
            // below is not guarded, and a non-numeric amount throws out of this method.
            crDrInfoList.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(currentCrDrNameInfoChat.getName())));
            cashInfoChatList.clear();
            if (Globle.crDrChatAllTime == 1) {
                cashInfoChatList.addAll(crDrInfoList);
                long closeingbal = 0;
                for (int i = 0; i < cashInfoChatList.size(); i++) {
                    closeingbal += Long.parseLong(cashInfoChatList.get(i).getRs());
                    // The running balance is the sum of every entry up to and including this one,
                    // so the last row always shows the account's net total; for Rs 100, -30, 50
                    // the rows show 100, 70, 120.
                    cashInfoChatList.get(i).setEClosingBal(closeingbal + "");
                }
            } else {

                Calendar yesterdayStartcal = Calendar.getInstance();
                Calendar yesterdayEndcal = Calendar.getInstance();

                yesterdayStartcal.set(Calendar.HOUR_OF_DAY, 0);
                yesterdayStartcal.set(Calendar.MINUTE, 0);

                yesterdayEndcal.set(Calendar.HOUR_OF_DAY, 23);
                yesterdayEndcal.set(Calendar.MINUTE, 59);


                if (Globle.crDrChatYestrday == 1) {
                    // Yesterday shifts both ends back one day; the N-day options move only the
                    // start, so they run from N days ago up to the end of today, and with no
                    // option set the range is today alone.
                    yesterdayStartcal.add(Calendar.DAY_OF_MONTH, -1);
                    yesterdayEndcal.add(Calendar.DAY_OF_MONTH, -1);
                } else if (Globle.crDrChat15day == 1) {
                    yesterdayStartcal.add(Calendar.DAY_OF_MONTH, -15);
                } else if (Globle.crDrChat30day == 1) {
                    yesterdayStartcal.add(Calendar.DAY_OF_MONTH, -30);
                } else if (Globle.crDrChat90day == 1) {
                    yesterdayStartcal.add(Calendar.DAY_OF_MONTH, -90);
                } else if (Globle.crDrChat180day == 1) {
                    yesterdayStartcal.add(Calendar.DAY_OF_MONTH, -180);
                } else if (Globle.crdrChatdate == 1) {
                    // The custom range uses the shared Globle calendars themselves, so any later
                    // change to them also moves this range.
                    yesterdayStartcal = Globle.crDrChatStartDate;
                    yesterdayEndcal = Globle.crDrChatEndDate;
                }

                long closeingbal = 0;
                for (int i = 0; i < crDrInfoList.size(); i++) {
                    // The balance is accumulated over all entries, including those the date filter
                    // drops, so a filtered row still shows the true balance at that point; with Rs
                    // 100, -30, 50 and only the last entry in range, that row shows 120, not 50.
                    closeingbal += Long.parseLong(crDrInfoList.get(i).getRs());
                    String date = crDrInfoList.get(i).getDate().trim();
                    Calendar calendar = Calendar.getInstance();
                    // Entry date is expected as "dd/MM/yyyy hh:mm am|pm"; anything else keeps the current time
                    try {
                        // A valid date is exactly 19 characters, e.g. "05/03/2021 02:30 pm", which
                        // splits into day "05", month "03" and "2021 02:30 pm", then into year,
                        // "02:30" and "pm".
                        if (date.length() == 19) {


                            String[] data = date.split("/");
                            if (data.length == 3) {
                                String[] data1 = data[2].split(" ");
                                if (data1.length == 3) {

                                    String[] data2 = data1[1].split(":");
                                    if (data2.length == 2) {

                                        Log.d("aaaaaaa", "" + Integer.valueOf(data[0]));
                                        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(data[0]));
                                        calendar.set(Calendar.MONTH, Integer.valueOf(data[1]) - 1);
                                        calendar.set(Calendar.YEAR, Integer.valueOf(data1[0]));
                                        // HOUR is the 12-hour field, so "02:30 pm" needs the AM_PM
                                        // set below to become 14:30.
                                        calendar.set(Calendar.HOUR, Integer.valueOf(data2[0]));
                                        calendar.set(Calendar.MINUTE, Integer.valueOf(data2[1]));

                                        if (data1[2].toLowerCase().equals("pm")) {
                                            try {
                                                // In lenient mode HOUR 12 under PM rolls over to
                                                // 00:xx of the following day; the day is stepped
                                                // back one first to offset that, so "12:10 pm" stays
                                                // on its own date.
                                                if (Integer.valueOf(data2[0]) == 12) {
                                                    calendar.add(Calendar.DAY_OF_MONTH, -1);

                                                }
                                                calendar.set(Calendar.AM_PM, Calendar.PM);
                                            } catch (Exception e) {

                                            }


                                        } else {
                                            try {
                                                if (Integer.valueOf(data2[0]) == 12) {
                                                    // "12:xx am" is just after midnight, which the
                                                    // 12-hour field holds as 0.
                                                    calendar.set(Calendar.HOUR, 0);

                                                }


                                            } catch (Exception e) {

                                            }

                                            calendar.set(Calendar.AM_PM, Calendar.AM);

                                        }


                                    }


                                }
                            }


                        }
                    } catch (Exception e) {

                    }

                    // Both orders of start and end are accepted, so a custom range picked with the
                    // start after the end still matches; an entry whose date failed to parse
                    // carries the current time and so falls into any range that covers now.
                    if ((calendar.getTimeInMillis() >= yesterdayStartcal.getTimeInMillis() && calendar.getTimeInMillis() <= yesterdayEndcal.getTimeInMillis()) || (calendar.getTimeInMillis() <= yesterdayStartcal.getTimeInMillis() && calendar.getTimeInMillis() >= yesterdayEndcal.getTimeInMillis())) {

                        cashInfoChatList.add(crDrInfoList.get(i));
                        cashInfoChatList.get(cashInfoChatList.size() - 1).setEClosingBal(closeingbal + "");

                    }


                }

            }

            long totalAmt = 0;
            long crPlus = 0, drMinus = 0;
            for (int i = 0; i < cashInfoChatList.size(); i++) {
                totalAmt += Long.parseLong(cashInfoChatList.get(i).getRs());

                // Negative amounts are debits and positive ones credits, so drMinus never rises
                // above zero and crPlus never falls below it; zero amounts add to neither.
                if (Long.parseLong(cashInfoChatList.get(i).getRs()) < 0) {
                    drMinus += Long.parseLong(cashInfoChatList.get(i).getRs());
                }
                if (Long.parseLong(cashInfoChatList.get(i).getRs()) > 0) {
                    crPlus += Long.parseLong(cashInfoChatList.get(i).getRs());

                }

            }
            // Amounts are formatted as Indian-locale currency before Globle.getRs adjusts the
            // text.
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String total = formatter.format(totalAmt);

            if (totalAmt > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));

                layoutChatName.setBackgroundColor(Color.parseColor(Globle.greatcolor));


            } else if (totalAmt < 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            } else if (totalAmt == 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }

            txtChatTotalRs.setText(Globle.getRs(total));


            String drtotal = formatter.format(drMinus);

            if (drMinus > 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (drMinus < 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (drMinus == 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.blackColor));
            }


            txtDebitCount.setText("Dr. " + Globle.getRs(drtotal));


            String crtotal = formatter.format(crPlus);

            if (crPlus > 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (crPlus < 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (crPlus == 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.blackColor));
            }


            txtCreditCount.setText("Cr. " + Globle.getRs(crtotal));


            if (cashInfoChatList.size() == 0) {

                txtCrDrMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtCrDrMsg.setText("");
            }


            crDrAdapterChat.notifyDataSetChanged();
            if (isStopScroll == false) {
                // The scroll is posted so it runs after the adapter change has been laid out,
                // leaving the newest entry in view.
                recyclerViewChat.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);


                    }
                });

            }
        } else {
            // isPersonClick is one-shot: it is cleared before the background load starts, so only
            // the first refresh after it is set goes async.
            isPersonClick = false;
            new setChatAdapterDataAsync(isFilter, isload).execute();
        }

        // isStopScroll also holds for one call only; whoever sets it must do so again before every
        // refresh that should keep the scroll position.
        isStopScroll = false;

    }


    @Override
    public boolean onBackPressed() {

        // Back is handled in priority order: open dialog, chat view, long-press delete mode,
        // search text, hidden list layout, then exit.
        if (Globle.CurrentTab == 2) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            } else if (layoutCreditDebitChat.getVisibility() == View.VISIBLE) {

                // The first back in multi-select mode only leaves selection and reloads the names;
                // the next back closes the chat.
                if (mulTiDeleteList.size() > 0) {
                    mulTiDeleteList.clear();

                    cashNameInfoList1.clear();
                    cashNameInfoList.clear();
                    cashNameInfoList1 = dbManager.fetchCrDrName();
                    // With sorting on, names are ordered case-insensitively; otherwise they are
                    // shown in reverse of the order fetched.
                    if (Globle.isSortCrDrName == 1) {
                        Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                            @Override
                            public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                                return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                            }
                        });
                        cashNameInfoList.addAll(cashNameInfoList1);
                    } else {

                        for (int i = cashNameInfoList1.size() - 1; i >= 0; i--) {
                            cashNameInfoList.add(cashNameInfoList1.get(i));
                        }
                    }

                    crDrAdapterChat.notifyDataSetChanged();


                    isLongPressChat = false;
                    btnCrDrChatDeleteMulti.setVisibility(View.GONE);
                    selectedpdfmenu.setVisibility(View.GONE);
                    btnCrDrChatFilter.setVisibility(View.VISIBLE);
                    btnChatMenu.setVisibility(View.VISIBLE);


                } else {

                    if (MainActivity.mSubscribedToDelaroy == false) {
                        // The counter runs 1 to 4 and is reset when an ad is loaded, so from 1 an
                        // ad loads on every fourth closing of a chat.
                        if (Globle.adloadcode > 3) {
                            Globle.adloadcode = 1;
                            MainActivity.laodintadd();
                        } else {
                            Globle.adloadcode++;
                        }
                    }
                    showCreditDebitLayout();

                    Globle.updatecountforcounter++;
                    // The update check runs only when the counter reaches exactly 3, not on every
                    // close after that.
                    if (Globle.updatecountforcounter == 3) {
                        MainActivity.chekupdate();
                    }

                    // On these days of the month a backup is offered by Gmail once
                    if (Globle.CurrentDAte == 10 || Globle.CurrentDAte == 11 || Globle.CurrentDAte == 19 || Globle.CurrentDAte == 20 || Globle.CurrentDAte == 29 || Globle.CurrentDAte == 30) {
                        if (Globle.onetime == 1) {
                            // Without storage permission the request is repeated on every close in
                            // the window, since onetime stays 1 until the backup is offered.
                            if (!MainActivity.hasPermissions(getContext(), PERMISSIONS)) {
                                ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, 1);
                            } else {
                                // If no backup file exists, onetime is left at 1 and the offer is
                                // tried again on the next close.
                                if (DBManager.IMPORT_FILE.exists()) {

                                    Globle.onetime = 0;
                                    SharedPreferences sp = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor Ed = sp.edit();
                                    Ed.putInt(Globle.keyOneTime, Globle.onetime);
                                    Ed.apply();

                                    LayoutInflater inflater = getLayoutInflater();
                                    View view = inflater.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));

                                    TextView text = view.findViewById(R.id.text);
                                    text.setText("Backup saving in your Gmail Draft on every 10 days.\n\nYou can do it manually at any time.");

                                    Toast toast = new Toast(requireActivity().getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(view);
                                    toast.show();

                                    File file = DBManager.IMPORT_FILE;
                                    // The authority must match the FileProvider declared for the
                                    // app, or getUriForFile throws.
                                    Uri uri = FileProvider.getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", file);


                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup Of Cash Counter");
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "This is Backup File, Please keep it safe. \n\n" +
                                            "यदि आप अपना मोबाइल बदलना चाहते हैं या अपना फोन रीसेट करना चाहते हैं, और अपने पुराने डेटा को बैकअप रखना चाहते हैं, तो इन आसान तीन चरणों का पालन करें।\n\n" +
                                            "1. इस CASH_CALCULATOR_INFO.DB बैकअप फाइल को अपने Gmail या Gmail Draft से डाउनलोड करें।\n\n" +
                                            "2. इंटरनल स्टोरेज में <My Cash Counter> फोल्डर खोलें, फिर <Backup>\u00A0 फोल्डर खोलें, और फिर इस बैकअप फाइल को वहां पेस्ट करें।\n\n" +
                                            "( बैकअप फ़ाइल का नाम केवल और केवल CASH_CALCULATOR_INFO.DB ही होना चाहिए। )\n\n" +
                                            "3. अब ऐप खोलें और Menu विकल्प में <Restore Backup> पर क्लिक करें।\n\n" +
                                            "(आपका एप्लिकेशन बैकअप सफलतापूर्वक पूर्ण हो गया )\n\n" +


                                            "\n" +
                                            "If you want to Change your Mobile or Reset your Phone, and keep your old Data Backup, then follow these three easy steps.\n\n" +
                                            "1. Download this CASH_CALCULATOR INFO.DB Backup file from your Gmail or Gmail Draft.\n\n" +
                                            "2. Open <My Cash Counter> Folder in the internal storage, then open the <Backup> Folder, and then Paste this Backup file there." +
                                            "\n\n" +
                                            "( The file name should be only and only CASH_CALCULATOR_INFO.DB )\n\n" +
                                            "3. Now open the App and click on <Restore Backup> in the Menu option.\n\n" +
                                            "(Your app backup restore successfully done)");

                                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    emailIntent.setType("text/html");
                                    // The intent is limited to the Gmail package, so the chooser
                                    // offers only Gmail.
                                    emailIntent.setPackage("com.google.android.gm");
                                    startActivity(Intent.createChooser(emailIntent, ""));
                                }

                            }
                        }

                    } else if (Globle.CurrentDAte == 21 || Globle.CurrentDAte == 22 || Globle.CurrentDAte == 23) {
                        // Subscribers never see the page, but the flag is left set for them, so
                        // the offer is still pending.
                        if (Globle.onetime == 1 && MainActivity.mSubscribedToDelaroy == false) {
                            Globle.onetime = 0;
                            SharedPreferences sp = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                            SharedPreferences.Editor Ed = sp.edit();
                            Ed.putInt(Globle.keyOneTime, Globle.onetime);
                            Ed.apply();

                            new CustomDialogWebView(getActivity(), "https://www.pccomputeronline.com/2020/12/app-purchases-cash-counter.html").show();
                        }
                    } else {
                        Globle.onetime = 1;
                        SharedPreferences sp = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.putInt(Globle.keyOneTime, Globle.onetime);
                        Ed.apply();
                    }

                }

            } else if (isLongClock) {
                isLongClock = false;
                deleteItemList.clear();
                deleteViewList.clear();
                showSearchLayout();
                setAdapterData();
            } else if (!TextUtils.isEmpty(etSearchCrDr.getText().toString())) {

                etSearchCrDr.setText("");
            } else if (layoutCreditDebitChat.getVisibility() == View.GONE && layoutCreditDebit.getVisibility() == View.GONE) {
                layoutCreditDebit.setVisibility(View.VISIBLE);
            } else if (MainActivity.mSubscribedToDelaroy == false) {
                CustomDailogExit dialogFragment = new CustomDailogExit(MainActivity.instance);
                dialogFragment.show(getFragmentManager(), "");
            } else {

                // A second back within the 2000 ms window below exits; after that the flag is
                // cleared and the next back starts over.
                if (doubleBackToExitPressedOnce) {
                    MainActivity.onbackpress();

                    return false;
                }

                this.doubleBackToExitPressedOnce = true;

                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.toast, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));

                TextView text = view.findViewById(R.id.text);
                text.setText("Press Back Again to Exit.");

                Toast toast = new Toast(requireActivity().getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);


            }

            Log.d("cccccccccccccccc", "onBackPressed");
        }
        return true;
    }



}
