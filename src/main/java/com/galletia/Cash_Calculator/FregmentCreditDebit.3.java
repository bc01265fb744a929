package com.galletia.Cash_Calculator;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapter;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Activity that switches between a person list with credit/debit totals, a multi-select edit bar
 * and a per-person chat view, all held as layouts in one screen.
 */
public class FregmentCreditDebit extends BaseActivity {
    /**
     * Static, so it is shared by every instance; showSearchLayout resets it to false when
     * selection mode ends.
     */
    public static Boolean isLongClock = false;
    DBManager dbManager;
    TextView txtNameMsg;
    RecyclerView recyclerViewChat;
    CrDrAdapter crDrAdapter;
       boolean isFilter = false;
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<>();
    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<>();
    CrDrAdapterChat crDrAdapterChat;
    Button btnCrDrEdit,selectedpdfmenu,btnChatMenu,btnCrDrChatDeleteMulti, btnReminder, btnCrDrChatFilter;
    RelativeLayout layoutSearch, layoutEdit, layoutCreditDebit, layoutCreditDebitChat;
    List<CrDrNameInfo> deleteItemList = new ArrayList<>();
    List<View> deleteViewList = new ArrayList<>();
    TextView totalCR, totalDR, txtTotalRs;
    CrDrNameInfo currentCrDrNameInfoChat;
    TextView txtChatNameFirstLatter, txtChatName, txtChatPhno;

    public void showSearchLayout() {
        // Leaving selection mode clears both selection lists, so the totals below cover every
        // person in cashNameInfoList again.
        isLongClock=false;
        deleteItemList.clear();
        deleteViewList.clear();
        layoutSearch.setVisibility(View.VISIBLE);
        layoutEdit.setVisibility(View.GONE);
        long totalRsl = 0l;
        long totalCrRsl = 0l;
        long totalDrRsl = 0l;
        // Totals use long sums of each person's balance. If any lookup throws, the loop stops and
        // the partial sums are still shown.
        try {
            for (CrDrNameInfo cashInfo : cashNameInfoList) {
                long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                totalRsl = totalRsl + newtotalRsl;
                // A positive balance counts as credit. Zero falls into the debit sum but adds
                // nothing. Example: balances 500, -200 and 0 give a total of 300, Cr 500 and Dr
                // -200.
                if (newtotalRsl > 0) {
                    totalCrRsl = totalCrRsl + newtotalRsl;
                } else {
                    totalDrRsl = totalDrRsl + newtotalRsl;
                }
            }
        }catch (Exception e){}

        NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

        String totalAfter = inFormat.format(totalRsl);
        // The three branches cover every sign, so the total's colour always matches the sign of
        // the net balance.
        if (totalRsl>0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
        }else  if (totalRsl<0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
        }else  if (totalRsl==0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
        }
        txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
        String totalAfterCR = inFormat.format(totalCrRsl);
        // The debit sum is never positive, so it is formatted with its sign.
        totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
        String totalAfterDR = inFormat.format(totalDrRsl);
        totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
    }

    public void showEditLayout() {
        layoutSearch.setVisibility(View.GONE);
        layoutEdit.setVisibility(View.VISIBLE);

        long totalRsl = 0l;
        long totalCrRsl = 0l;
        long totalDrRsl = 0l;
        try {
            // The same totals are computed here over the selected people only, so the bar reflects
            // the current selection.
            for (CrDrNameInfo cashInfo : deleteItemList) {
                long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                totalRsl = totalRsl + newtotalRsl;
                if (newtotalRsl > 0) {
                    totalCrRsl = totalCrRsl + newtotalRsl;
                } else {
                    totalDrRsl = totalDrRsl + newtotalRsl;
                }
            }
        }catch (Exception e){}

        NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

        String totalAfter = inFormat.format(totalRsl);
        if (totalRsl>0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
        }else  if (totalRsl<0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
        }else  if (totalRsl==0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
        }

        txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
        String totalAfterCR = inFormat.format(totalCrRsl);
        totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
        String totalAfterDR = inFormat.format(totalDrRsl);
        totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
    }

    public void showCreditDebitLayout() {
        // Any value other than 1 skips reloading entirely and only switches back to the list
        // layout.
        if (Globle.nolistrefreshcode ==1) {
            if (Globle.isSortCrDrName==1){
                cashNameInfoList.clear();
                cashNameInfoList1.clear();
                // This replaces cashNameInfoList1 with a freshly fetched list, so the clear just
                // before it only empties the old list object.
                cashNameInfoList1 = dbManager.fetchCrDrName();

                Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                    @Override
                    public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                        // Lower-casing both names makes the order ignore case. A null name would
                        // throw here.
                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                    }
                } );
                cashNameInfoList.addAll(cashNameInfoList1);

                long totalRsl = 0l;
                long totalCrRsl = 0l;
                long totalDrRsl = 0l;
                try {
                    for (CrDrNameInfo cashInfo : cashNameInfoList) {
                        long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                        totalRsl = totalRsl + newtotalRsl;
                        if (newtotalRsl > 0) {
                            totalCrRsl = totalCrRsl + newtotalRsl;
                        } else {
                            totalDrRsl = totalDrRsl + newtotalRsl;
                        }
                    }
                }catch (Exception e){}

                NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

                String totalAfter = inFormat.format(totalRsl);
                if (totalRsl>0) {
                    txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
                }else  if (totalRsl<0) {
                    txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
                }else  if (totalRsl==0) {
                    txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                }

                txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
                String totalAfterCR = inFormat.format(totalCrRsl);
                totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
                String totalAfterDR = inFormat.format(totalDrRsl);
                totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
                if (cashNameInfoList.size() > 0) {
                    txtNameMsg.setText("");
                } else {
                    txtNameMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
                }
                // The adapter is only notified after both the list and the totals are rebuilt.
                crDrAdapter.notifyDataSetChanged();
            }else {
                    if (isFilter) {

                        cashNameInfoList.clear();
                        cashNameInfoList1.clear();
                        cashNameInfoList1 = dbManager.fetchCrDrName();


                        List<CrDrNameInfo> negativeList = new ArrayList();
                        List<CrDrNameInfo> positiveList = new ArrayList();
                        List<CrDrNameInfo> zeroList = new ArrayList();

                        // Iterating from the end reverses the fetched order inside each bucket.
                        // The final order is negatives, then positives, then zero balances.
                        for (int i = cashNameInfoList1.size() - 1; i >= 0; i--) {
                            if (dbManager.getTotalRs(cashNameInfoList1.get(i).getName())>0){
                                positiveList.add(cashNameInfoList1.get(i));
                            }else if (dbManager.getTotalRs(cashNameInfoList1.get(i).getName())<0){
                                negativeList.add(cashNameInfoList1.get(i));
                            }else {
                                zeroList.add(cashNameInfoList1.get(i));
                            }
                        }

                        cashNameInfoList.addAll(negativeList);
                        cashNameInfoList.addAll(positiveList);
                        cashNameInfoList.addAll(zeroList);

                        // cashNameInfoList1 is kept as a copy of the displayed order.
                        cashNameInfoList1.clear();
                        cashNameInfoList1.addAll(cashNameInfoList);

                        long totalRsl = 0l;
                        long totalCrRsl = 0l;
                        long totalDrRsl = 0l;
                    try {
                        for (CrDrNameInfo cashInfo : cashNameInfoList) {
                            long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                            totalRsl = totalRsl + newtotalRsl;
                            if (newtotalRsl > 0) {
                                totalCrRsl = totalCrRsl + newtotalRsl;
                            } else {
                                totalDrRsl = totalDrRsl + newtotalRsl;
                            }
                        }
                    }catch (Exception e){}

                        NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String totalAfter = inFormat.format(totalRsl);
                        if (totalRsl>0) {
                            txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
                        }else  if (totalRsl<0) {
                            txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
                        }else  if (totalRsl==0) {
                            txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                        }
                        txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
                        String totalAfterCR = inFormat.format(totalCrRsl);
                        totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
                        String totalAfterDR = inFormat.format(totalDrRsl);
                        totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
                        if (cashNameInfoList.size() > 0) {
                            txtNameMsg.setText("");
                        } else {
                            txtNameMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
                        }
                        crDrAdapter.notifyDataSetChanged();


                    }else {
                        // When neither sorting nor the filter is active, the list is refreshed by
                        // the setAdapterData task instead of inline.
                        setAdapterData();
                    }
                }
                if (Globle.sloweffect==1){
                    layoutCreditDebitChat.setAlpha(1f);
                    // The outgoing layout fades over 200 ms but is hidden at 190 ms, just before
                    // the fade ends. The incoming layout is shown at once, so the two overlap
                    // briefly.
                    layoutCreditDebitChat.animate().alpha(0.1f).setDuration(200).start();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCreditDebitChat.setVisibility(View.GONE);
                        }
                    }, 190);
                    layoutCreditDebit.setVisibility(View.VISIBLE);
                    layoutCreditDebit.setAlpha(0.1f);
                    // The list starts slightly enlarged and shrinks to normal size while fading
                    // in. The chat view does the opposite, growing from 0.9.
                    layoutCreditDebit.setScaleX(1.1f);
                    layoutCreditDebit.setScaleY(1.1f);
                    layoutCreditDebit.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
                }else {
                    layoutCreditDebitChat.setVisibility(View.GONE);
                    layoutCreditDebit.setVisibility(View.VISIBLE);
                }
        }else {
            if (Globle.sloweffect==1){
                layoutCreditDebitChat.setAlpha(1f);
                layoutCreditDebitChat.animate().alpha(0.1f).setDuration(200).start();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutCreditDebitChat.setVisibility(View.GONE);
                    }
                }, 190);
                layoutCreditDebit.setVisibility(View.VISIBLE);
                layoutCreditDebit.setAlpha(0.1f);
                layoutCreditDebit.setScaleX(1.1f);
                layoutCreditDebit.setScaleY(1.1f);
                layoutCreditDebit.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
            }else {
                layoutCreditDebitChat.setVisibility(View.GONE);
                layoutCreditDebit.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showCreditDebitLayoutChat() {
        // Requires a non-empty name, because substring(0, 1) throws on an empty string. The phone
        // value must not be null either.
        txtChatNameFirstLatter.setText(currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase());
        txtChatName.setText(currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase() + currentCrDrNameInfoChat.getName().substring(1));
        if (currentCrDrNameInfoChat.getPhno().isEmpty()) {

            txtChatPhno.setText("Mobile Number Not Added");
        } else {
            txtChatPhno.setText(currentCrDrNameInfoChat.getPhno());

        }
        // When any reminder exists for this person, the reminder button takes the place of the
        // initial-letter badge.
        if (dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName()).size() > 0) {
            btnReminder.setVisibility(View.VISIBLE);
            txtChatNameFirstLatter.setVisibility(View.GONE);

        } else {
            btnReminder.setVisibility(View.GONE);
            txtChatNameFirstLatter.setVisibility(View.VISIBLE);
        }
        // This is reset before the chat data is loaded.
        Globle.crDrChatAnimId=-1;
        setChatAdapterData(false,true);
        // Posting defers the scroll until the RecyclerView has processed the new data, so it lands
        // on the last entry.
        recyclerViewChat.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
            }
        });

        // Setting this makes the next return to the list in showCreditDebitLayout use the animated
        // transition.
        Globle.sloweffect=1;
        layoutCreditDebit.setAlpha(1f);
        layoutCreditDebit.animate().alpha(0.1f).setDuration(200).start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutCreditDebit.setVisibility(View.GONE);
            }
        }, 190);
         // New lists are created each time a chat opens, so a previous chat's multi-selection
         // never carries over. The delete and pdf buttons are hidden to match.
         mulTiDeleteList = new ArrayList<>();
         mulTiDeleteViewList = new ArrayList<>();
         isLongPressChat = false;
        btnCrDrChatDeleteMulti.setVisibility(View.GONE);
        selectedpdfmenu.setVisibility(View.GONE);
        btnCrDrChatFilter.setVisibility(View.VISIBLE);
        btnChatMenu.setVisibility(View.VISIBLE);
        layoutCreditDebitChat.setVisibility(View.VISIBLE);
        layoutCreditDebitChat.setAlpha(0.1f);
        layoutCreditDebitChat.setScaleX(0.9f);
        layoutCreditDebitChat.setScaleY(0.9f);
        layoutCreditDebitChat.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    private void setAdapterData() {
        setAdapterData setAdapterData=new setAdapterData();
        setAdapterData.execute();
    }

    public List<CrDrInfo> mulTiDeleteList = new ArrayList<>();
    List<View> mulTiDeleteViewList = new ArrayList<>();

    boolean isLongPressChat = false;

    public void showbtnCrdrEdit() {
        // The edit button is shown only while zero or one person is selected.
        if (deleteItemList.size() > 1) {
            btnCrDrEdit.setVisibility(View.GONE);
        } else {
            btnCrDrEdit.setVisibility(View.VISIBLE);
        }
    }
}
