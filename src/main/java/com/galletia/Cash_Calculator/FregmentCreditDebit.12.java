package com.galletia.Cash_Calculator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FregmentCreditDebit extends BaseActivity {

    DBManager dbManager;
    CrDrAdapterChat crDrAdapterChat;
    RecyclerView recyclerViewChat;
    TextView txtChatTotalRs, txtCrDrMsg, txtCreditCount, txtDebitCount;
    RelativeLayout layoutChatName, layoutbottom;
    LinearLayout layoutbottomtotal;
    CrDrNameInfo currentCrDrNameInfoChat;
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();

    /**
     * The task's own isFilter field shadows this one inside the task.
     */
    boolean isFilter = false;


    /**
     * Loads one name's entries, applies the global date filter, computes closing balances and
     * totals, then refreshes the list and the summary views.
     */
    private class setChatAdapterDataAsync extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(FregmentCreditDebit.this.getContext());

        boolean isFilter, isShowLoading = false;
        List<CrDrInfo> tmplist = new ArrayList<>();

        /**
         * The first argument becomes isFilter; false resets the filter to all-time.
         */
        public setChatAdapterDataAsync(boolean setCurrPos, boolean isload) {
            this.isFilter = setCurrPos;
            this.isShowLoading = isload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is cleared and the adapter notified first, so old rows and totals never
            // show while the new data loads.
            cashInfoChatList.clear();
            crDrAdapterChat.notifyDataSetChanged();
            txtDebitCount.setText("Dr. -₹ 0");
            txtChatTotalRs.setText("Total ₹ 0");
            txtCreditCount.setText("Cr. ₹ 0");
            List<CrDrInfo> tmpList = dbManager.fetchCrDrFromName(currentCrDrNameInfoChat.getName());

            // The dialog is shown only when the name has more than 120 entries.
            // Globle.pdlodingsave decides whether it says loading or saving.
            if (tmpList.size() > 120) {
                if (Globle.pdlodingsave == 1) {
                    pdLoading.setMessage("\tLoading Data...");
                    pdLoading.setCancelable(false);
                    pdLoading.show();
                } else {
                    pdLoading.setMessage("\tSaving Data...");
                    pdLoading.setCancelable(false);
                    pdLoading.show();
                }
            }
        }

        @Override
        protected File doInBackground(Void... values) {

            // Without a filter, every global filter flag is reset to all-time. The default custom
            // range runs from 1 January of the current year at 00:00 to today at 23:59.
            if (!isFilter) {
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
                Globle.crDrChatStartDate.set(Calendar.DATE, 1);
                Globle.crDrChatStartDate.set(Calendar.MONTH, 0);

                Globle.crDrChatEndDate = Calendar.getInstance();
                Globle.crDrChatEndDate.set(Calendar.HOUR_OF_DAY, 23);
                Globle.crDrChatEndDate.set(Calendar.MINUTE, 59);
            }
            // The list is passed through BubbleSortAscMethod before totals are taken, so closing
            // balances follow that order.
            tmplist.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(currentCrDrNameInfoChat.getName())));
            cashInfoChatList.clear();

            if (Globle.crDrChatAllTime == 1) {
                cashInfoChatList.addAll(tmplist);
                long totalLong = 0;

                for (int i = 0; i < cashInfoChatList.size(); i++) {
                    // Each amount must be a whole-number string, since Long.parseLong throws on
                    // anything else and this call is not caught.
                    totalLong += Long.parseLong(cashInfoChatList.get(i).getRs());
                    cashInfoChatList.get(i).setEClosingBal(String.valueOf(totalLong));
                }
            } else {
                long totalLong = 0;
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);

                if (Globle.crDrChatYestrday == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -1);
                    endCal.add(Calendar.DAY_OF_MONTH, -1);
                } else if (Globle.crDrChat15day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -15);
                } else if (Globle.crDrChat30day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -30);
                } else if (Globle.crDrChat90day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -90);
                } else if (Globle.crDrChat180day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -180);
                } else if (Globle.crdrChatdate == 1) {
                    // Custom ranges use the global calendars themselves, not copies, so any change
                    // to startCal or endCal here would also change the saved filter.
                    startCal = Globle.crDrChatStartDate;
                    endCal = Globle.crDrChatEndDate;
                }

                // The running total adds every entry, including those outside the range, so a
                // shown entry's closing balance still counts all earlier entries in the sorted
                // list.
                for (int i = 0; i < tmplist.size(); i++) {
                    totalLong += Long.parseLong(tmplist.get(i).getRs());
                    Calendar CDate = Calendar.getInstance();
                    String strdate = tmplist.get(i).getDate().trim();
                    // Entry date is expected as "dd/MM/yyyy hh:mm am/pm"
                    try {
                        // Only strings of exactly 19 characters such as "05/03/2024 09:30 pm" are
                        // parsed. Any other shape, or a parse exception, leaves CDate at the
                        // current time, possibly with some fields already set.
                        if (strdate.length() == 19) {
                            String[] strA = strdate.split("/");
                            if (strA.length == 3) {
                                String[] strA2 = strA[2].split(" ");
                                if (strA2.length == 3) {
                                    String[] strA3 = strA2[1].split(":");

                                    if (strA3.length == 2) {
                                        Log.d("aaaaaaa", "" + Integer.valueOf(strA[0]));
                                        CDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(strA[0]));
                                        CDate.set(Calendar.MONTH, Integer.valueOf(strA[1]) - 1);
                                        CDate.set(Calendar.YEAR, Integer.valueOf(strA2[0]));
                                        CDate.set(Calendar.HOUR, Integer.valueOf(strA3[0]));
                                        CDate.set(Calendar.MINUTE, Integer.valueOf(strA3[1]));

                                        if (strA2[2].toLowerCase().equals("pm")) {
                                            if (Integer.valueOf(strA3[0]) == 12) {
                                                CDate.add(Calendar.DAY_OF_MONTH, -1);
                                            }
                                            CDate.set(Calendar.AM_PM, 1);
                                        } else {
                                            // For "am", hour 12 is stored as 0, so 12 am means the
                                            // start of that day.
                                            if (Integer.valueOf(strA3[0]) == 12) {
                                                CDate.set(Calendar.HOUR, 0);
                                            }
                                            CDate.set(Calendar.AM_PM, 0);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The test accepts a date between the two bounds in either order, so a custom
                    // range whose start falls after its end still matches.
                    if ((CDate.getTimeInMillis() >= startCal.getTimeInMillis() && CDate.getTimeInMillis() <= endCal.getTimeInMillis()) ||
                            (CDate.getTimeInMillis() <= startCal.getTimeInMillis() && CDate.getTimeInMillis() >= endCal.getTimeInMillis())) {
                        cashInfoChatList.add(tmplist.get(i));
                        cashInfoChatList.get(cashInfoChatList.size() - 1).setEClosingBal(String.valueOf(totalLong));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File aFile) {
            super.onPostExecute(aFile);

            pdLoading.dismiss();
            // Header totals come from every entry, not from the filtered list. For example, +500,
            // -200 and 0 give a total of 300, a Dr of -200 and a Cr of 500; zero amounts count in
            // neither Dr nor Cr.
            long totalLong = 0, dbLowLong = 0, dbGreatLong = 0;
            for (int i = 0; i < tmplist.size(); i++) {
                totalLong += Long.parseLong(tmplist.get(i).getRs());
                if (Long.parseLong(tmplist.get(i).getRs()) < 0) {
                    dbLowLong += Long.parseLong(tmplist.get(i).getRs());
                }
                if (Long.parseLong(tmplist.get(i).getRs()) > 0) {
                    dbGreatLong += Long.parseLong(tmplist.get(i).getRs());
                }
            }

            NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String rs = nf.format(totalLong);
            String lowrs = nf.format(dbLowLong);
            String greatrs = nf.format(dbGreatLong);

            if (totalLong > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            } else if (totalLong < 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            } else if (totalLong == 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }

            txtChatTotalRs.setText(Globle.getRs(rs));

            if (dbLowLong > 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (dbLowLong < 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (dbLowLong == 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtDebitCount.setText("Dr. " + Globle.getRs(lowrs));

            if (dbGreatLong > 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (dbGreatLong < 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (dbGreatLong == 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtCreditCount.setText("Cr. " + Globle.getRs(greatrs));

            // The empty message checks the filtered list, so a filter with no matches shows it
            // even when the totals are non-zero.
            if (cashInfoChatList.size() == 0) {
                txtCrDrMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtCrDrMsg.setText("");
            }
            crDrAdapterChat.notifyDataSetChanged();
            // Scrolling is posted so it runs after the RecyclerView lays out the new rows, leaving
            // the last entry in view.
            recyclerViewChat.post(new Runnable() {
                @Override
                public void run() {
                    recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
                }
            });
        }
    }
}
