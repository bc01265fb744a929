/*
 * Shows a list of CrDrInfo entries as chat-style rows: a debit bubble when the amount is negative,
 * a credit bubble otherwise. onBindViewHolder parses the entry's amount and closing balance and
 * formats them with an en-IN currency format. It colours the balance by its sign and shows an
 * image marker only when the entry's image file exists on external storage. Shared Globle state
 * decides animation, sound and vibration, while the multi-delete highlight reads the host
 * fragment's mulTiDeleteList on every bind. Taps and long presses are not acted on here; they are
 * passed, with the row's views, to the OnItemClickListener given at construction.
 */
package com.galletia.Cash_Calculator.Adapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.FregmentCreditDebit;
import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CrDrAdapterChat extends RecyclerView.Adapter<CrDrAdapterChat.MyViewHolder> {

    /**
     * Kept by reference, not copied, and getItemCount reads its size live, so a caller that
     * changes this list must notify the adapter before RecyclerView binds positions against it.
     */
    private List<CrDrInfo> crDrInfosList;
    DBManager dbManager;
    TextView txtTotalRs;
    private CrDrAdapterChat.OnItemClickListener listener;
    /**
     * Read on every bind for its mulTiDeleteList, so it must be non-null before the first row
     * binds.
     */
    FregmentCreditDebit instance;

    /**
     * Both callbacks get the entry, layoutMain and the selection image that matches the entry's
     * sign (imgD for a negative amount, imgC otherwise); onItemClick also gets a menu button and
     * the view that was tapped.
     */
    public interface OnItemClickListener {

        void onItemLongClick(final CrDrInfo crDrInfo, View viewMain, View viewImg);

        void onItemClick(final CrDrInfo crDrInfo, View viewBotton, View layoutCr, View layoutMain, View viewImg);

    }

    public CrDrAdapterChat(List<CrDrInfo> crDrInfosList, DBManager dbManager, TextView txtTotalRs, CrDrAdapterChat.OnItemClickListener listener,FregmentCreditDebit instance) {

        this.instance=instance;
        this.crDrInfosList = crDrInfosList;
        this.dbManager = dbManager;
        this.txtTotalRs = txtTotalRs;
        this.listener = listener;

    }



    /**
     * Caches the child views of item_chat once per inflated row; every row holds both the credit
     * and the debit set, and binding chooses one by toggling visibility.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutCredit, layoutDebit, layoutMain;
        public ImageView imgC, imgD;
        public TextView txtRsCredit, txtDateCredit, txtRsDebit, txtDateDebit,txtRemarkCredit,
                txtRemarkDebit;
        public Button btnMenuCr, btnMenuDr;
        public TextView txtClBalCredit,txtClBalDebit;
        public RelativeLayout layoutImgCr,layoutImgDr;
        View v;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutCredit = itemView.findViewById(R.id.layoutCredit);
            layoutDebit = itemView.findViewById(R.id.layoutDebit);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            imgC = itemView.findViewById(R.id.imgCredit);
            imgD = itemView.findViewById(R.id.imgdebit);
            txtRsCredit = itemView.findViewById(R.id.txtCreditRs);
            txtDateCredit = itemView.findViewById(R.id.txtCreditDate);
            txtRsDebit = itemView.findViewById(R.id.txtDebitRs);
            txtDateDebit = itemView.findViewById(R.id.txtDebitDate);
            txtRemarkCredit = itemView.findViewById(R.id.txtCreditRameark);
            txtRemarkDebit = itemView.findViewById(R.id.txtDebitRemark);
            btnMenuCr = itemView.findViewById(R.id.btnMenuCr);
            btnMenuDr = itemView.findViewById(R.id.btnMenuDr);
            txtClBalCredit = itemView.findViewById(R.id.txtCreditClBal);
            txtClBalDebit = itemView.findViewById(R.id.txtDebitClBal);
            layoutImgCr = itemView.findViewById(R.id.layoutImgCr);
            layoutImgDr = itemView.findViewById(R.id.layoutImgDr);
            v = itemView;

        }
    }

    long count = 0;

    @Override
    public CrDrAdapterChat.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat, parent, false);
        return new CrDrAdapterChat.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CrDrAdapterChat.MyViewHolder holder, int position) {
        Log.d("aaaaaaaaaaaaa", position + "aaaa");
        // getRs and getEClosingBal must hold whole-number strings, or Long.parseLong throws
        // NumberFormatException. An amount of "-1500" takes the debit branch below, while "0" or
        // "250" takes the credit branch.
        final CrDrInfo crDrInfo = crDrInfosList.get(position);

        boolean isContain;

        //----------------------Main Set Up - START
        if (Long.parseLong(crDrInfo.getRs()) < 0) {
            // Only one bubble shows per row; the other is GONE so it takes no space in the
            // recycled layout.
            holder.layoutCredit.setVisibility(View.GONE);
            holder.layoutDebit.setVisibility(View.VISIBLE);


            // A crDrChatAnimId of -1 animates every row as it binds; any other value animates only
            // the row whose id matches. For example, with 42 only the entry with id "42" pops in
            // from 10% alpha and half scale to full over 350 ms.
            if (Globle.crDrChatAnimId == -1 || Globle.crDrChatAnimId == Long.parseLong(crDrInfo.getId())) {
                holder.layoutDebit.setAlpha(0.1f);
                holder.layoutDebit.setScaleX(0.5f);
                holder.layoutDebit.setScaleY(0.5f);

                holder.layoutDebit.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(350).start();

                // The sound plays only for a matched id, never in the -1 case, so a full list
                // refresh stays silent.
                if (Globle.crDrChatAnimId == Long.parseLong(crDrInfo.getId()) && Globle.sound == 1) {

                    // Handler() binds to the looper of the thread running onBindViewHolder, so the
                    // sound starts 200 ms later, partway through the 350 ms animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Globle.mpUpDown.start();
                        }
                    }, 200);
                }

            }


            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            // The absolute value is formatted and the minus sign is added by hand, so "-1500" is
            // formatted as 1500 and then shown with a leading "-".
            String rs = format.format(Math.abs(Integer.parseInt(crDrInfo.getRs())));

            holder.txtRsDebit.setText("-" + Globle.getRs(rs));
            holder.txtDateDebit.setText(crDrInfo.getDate() + " " + crDrInfo.getTime());

            holder.txtRemarkDebit.setText(crDrInfo.getRemark());

            // An empty remark hides its TextView so the bubble does not keep a blank line;
            // getRemark must not be null here.
            if (crDrInfo.getRemark().isEmpty()) {
                holder.txtRemarkDebit.setVisibility(View.GONE);
            } else {
                holder.txtRemarkDebit.setVisibility(View.VISIBLE);
            }

            // Balance colour follows its sign: below zero uses debitColor, above zero uses
            // creditColor, and exactly zero uses blackColor.
            if (Long.parseLong(crDrInfo.getEClosingBal()) < 0) {
                holder.txtClBalDebit.setTextColor(Color.parseColor(Globle.debitColor));
            } else if(Long.parseLong(crDrInfo.getEClosingBal()) > 0){
                holder.txtClBalDebit.setTextColor(Color.parseColor(Globle.creditColor));
            }else{
                holder.txtClBalDebit.setTextColor(Color.parseColor(Globle.blackColor));
            }

            // As with the amount, the absolute balance is formatted and a "-" is placed after "Cls
            // BL. " when it is negative; "-200" shows the minus, while "0" does not.
            String clBal = format.format(Math.abs(Long.parseLong(crDrInfo.getEClosingBal())));
            if (Long.parseLong(crDrInfo.getEClosingBal()) < 0) {
                holder.txtClBalDebit.setText("Cls BL. -" + Globle.getRs(clBal));
            } else {
                holder.txtClBalDebit.setText("Cls BL. " + Globle.getRs(clBal));
            }

            // From the release after Q onward, the image is looked up under the app's own external
            // files directory; older releases use the shared external storage root. Both paths use
            // the same subfolder and getImgName.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String ExternalStorageDirectoryPath = holder.itemView.getContext().getExternalFilesDir(null).getAbsolutePath();
                String filetoshow = ExternalStorageDirectoryPath + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName();
                File fileToShow = new File(filetoshow);
                if (fileToShow.exists()) {
                    holder.layoutImgDr.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so bubbles with and
                    // without images keep the same layout.
                    holder.layoutImgDr.setVisibility(View.INVISIBLE);
                }
            }else{
                String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
                String filetoshow = ExternalStorageDirectoryPath + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName();
                File fileToShow = new File(filetoshow);
                if (fileToShow.exists()) {
                    holder.layoutImgDr.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutImgDr.setVisibility(View.INVISIBLE);
                }
            }

            isContain = true;

        } else {
            // Mirrors the debit branch on the credit views: same animation and sound rules, same
            // balance colouring and image check.
            holder.layoutCredit.setVisibility(View.VISIBLE);
            holder.layoutDebit.setVisibility(View.GONE);

            if (Globle.crDrChatAnimId == -1 || Globle.crDrChatAnimId == Long.parseLong(crDrInfo.getId())) {
                holder.layoutCredit.setAlpha(0.1f);
                holder.layoutCredit.setScaleX(0.5f);
                holder.layoutCredit.setScaleY(0.5f);

                holder.layoutCredit.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(350).start();


                if (Globle.crDrChatAnimId == Long.parseLong(crDrInfo.getId()) && Globle.sound == 1) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Globle.mpUpDown.start();
                        }
                    }, 200);
                }
            }


            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String rs = format.format(Math.abs(Integer.parseInt(crDrInfo.getRs())));

            // Credit amounts are zero or positive, so no sign is added.
            holder.txtRsCredit.setText(Globle.getRs(rs));
            holder.txtDateCredit.setText(crDrInfo.getDate() + " " + crDrInfo.getTime());

            holder.txtRemarkCredit.setText(crDrInfo.getRemark());

            if (crDrInfo.getRemark().isEmpty()) {
                holder.txtRemarkCredit.setVisibility(View.GONE);
            } else {
                holder.txtRemarkCredit.setVisibility(View.VISIBLE);
            }

            if (Long.parseLong(crDrInfo.getEClosingBal()) < 0) {
                holder.txtClBalCredit.setTextColor(Color.parseColor(Globle.debitColor));
            } else if(Long.parseLong(crDrInfo.getEClosingBal()) > 0){
                holder.txtClBalCredit.setTextColor(Color.parseColor(Globle.creditColor));
            }else{
                holder.txtClBalCredit.setTextColor(Color.parseColor(Globle.blackColor));
            }

            String clBal = format.format(Math.abs(Long.parseLong(crDrInfo.getEClosingBal())));
            if (Long.parseLong(crDrInfo.getEClosingBal()) < 0) {
                holder.txtClBalCredit.setText("Cls BL. -" + Globle.getRs(clBal));
            } else {
                holder.txtClBalCredit.setText("Cls BL. " + Globle.getRs(clBal));
            }

            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String ExternalStorageDirectoryPath = holder.itemView.getContext().getExternalFilesDir(null).getAbsolutePath();
                String filetoshow = ExternalStorageDirectoryPath + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName();
                File fileToShow = new File(filetoshow);
                if (fileToShow.exists()) {
                    holder.layoutImgCr.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutImgCr.setVisibility(View.INVISIBLE);
                }
            }else{
                String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
                String filetoshow = ExternalStorageDirectoryPath + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName();
                File fileToShow = new File(filetoshow);
                if (fileToShow.exists()) {
                    holder.layoutImgCr.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutImgCr.setVisibility(View.INVISIBLE);
                }
            }

            isContain=true;
        }

        // Holders are recycled, so visibility, alpha and scale that an earlier use left on
        // layoutMain are reset before the selection state is applied.
        holder.layoutMain.setVisibility(View.VISIBLE);
        holder.layoutMain.setAlpha(1);
        holder.layoutMain.setScaleX(1);
        holder.layoutMain.setScaleY(1);

        // Highlight the row only when it is in the multi-delete selection
        isContain = false;
        // Ids are matched as strings against the fragment's selection list; the loop stops at the
        // first match, and an empty list leaves the row unselected.
        for (int i = 0; i < instance.mulTiDeleteList.size(); i++) {

            if (crDrInfo.getId().equals(instance.mulTiDeleteList.get(i).getId()) || crDrInfo.getId() == instance.mulTiDeleteList.get(i).getId()) {
                isContain = true;
                break;
            } else {
                isContain = false;
            }
        }

        // Both selection marks are cleared first so a recycled holder never keeps a mark from
        // another row; at most one is shown again below.
        holder.imgC.setVisibility(View.GONE);
        holder.imgD.setVisibility(View.GONE);

        if (isContain) {
            // A selected row gets a fixed tint and the mark that matches its sign: imgD for
            // negative amounts and imgC for the rest.
            int highlighted = Color.parseColor("#FFF2E0");
            holder.layoutMain.setBackgroundColor(highlighted);

            if (Long.parseLong(crDrInfo.getRs()) < 0) {
                holder.imgD.setVisibility(View.VISIBLE);
            } else {
                holder.imgC.setVisibility(View.VISIBLE);
            }
        } else {
            // Colour value 0 is fully transparent, which clears any tint left by an earlier
            // binding of this holder.
            holder.layoutMain.setBackgroundColor(0);
        }

//----------------------Main Set Up - END


        holder.layoutCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vibration happens only on bubble taps and only when Globle.vibrstion is 1;
                // layoutMain taps and long presses never vibrate.
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                View tagImg;
                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                    tagImg = holder.imgD;
                } else {
                    tagImg = holder.imgC;
                }

                // The credit bubble sends btnMenuCr as the menu view and the bubble itself as the
                // tapped view.
                listener.onItemClick(crDrInfo, holder.btnMenuCr, view, holder.layoutMain, tagImg);

            }
        });

        holder.layoutDebit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                View tagImg;
                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                    tagImg = holder.imgD;
                } else {
                    tagImg = holder.imgC;
                }
                // The debit bubble sends btnMenuDr, so the listener gets the menu button that sits
                // in the visible bubble.
                listener.onItemClick(crDrInfo, holder.btnMenuDr, view, holder.layoutMain, tagImg);

            }
        });

        holder.layoutCredit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                View tagImg;
                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                    tagImg = holder.imgD;
                } else {
                    tagImg = holder.imgC;
                }
                listener.onItemLongClick(crDrInfo, holder.layoutMain, tagImg);
                // Returning true consumes the long press, so Android does not also deliver a click
                // on the same gesture.
                return true;
            }
        });

        holder.layoutDebit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                View tagImg;
                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                    tagImg = holder.imgD;
                } else {
                    tagImg = holder.imgC;
                }
                listener.onItemLongClick(crDrInfo, holder.layoutMain, tagImg);
                return true;
            }
        });

        // layoutMain is given the same long-press handling as the bubbles, so a long press
        // anywhere on the row reaches onItemLongClick.
        holder.layoutMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                View tagImg;
                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                    tagImg = holder.imgD;
                } else {
                    tagImg = holder.imgC;
                }
                listener.onItemLongClick(crDrInfo, holder.layoutMain, tagImg);
                return true;
            }
        });

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View tagImg;
                if (Long.parseLong(crDrInfo.getRs()) < 0) {
                    tagImg = holder.imgD;
                } else {
                    tagImg = holder.imgC;
                }
                // A tap on the row background always sends btnMenuDr, whatever the entry's sign,
                // and the tapped view is layoutMain itself.
                listener.onItemClick(crDrInfo, holder.btnMenuDr, v, holder.layoutMain, tagImg);
            }
        });

        holder.btnMenuCr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.btnMenuDr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so the row count follows any change the caller
        // makes once the adapter is notified.
        return crDrInfosList.size();
    }


}
