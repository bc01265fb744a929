/*
 * Shows each income/expense record as a chat-style row inflated from item_chat, where one layout
 * holds credit entries and another holds debit entries, and only one of them is visible per row.
 * onBindViewHolder picks the side from the sign of the amount and fills in the amount, remark and
 * time. It shows an image marker when a matching file exists on storage, and may run a grow-in
 * animation with a delayed sound driven by shared Globle state (incExAnimId, sound, mpUpDown).
 * Taps and long presses on either side go to the OnItemClickListener given at construction,
 * together with that side's menu button and layout.
 */
package com.galletia.Cash_Calculator.Adapter;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExInfo;
import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class IncExpInfoAdapter extends RecyclerView.Adapter<IncExpInfoAdapter.MyViewHolder> {
    DBManager dbManager;

    /**
     * Holds the caller's list by reference, so changes to it show only after the adapter is
     * notified; getItemCount and onBindViewHolder both read it directly.
     */
    private List<IncExInfo> incExInfoList;
    private OnItemClickListener listener;

    /**
     * Row gesture callbacks; onItemClick receives the item plus the menu button and outer layout
     * of the side that is shown for it.
     */
    public interface OnItemClickListener {
        void onItemClick(IncExInfo item, View button, View root);

        void onItemLongClick(IncExInfo item);
    }

    public IncExpInfoAdapter(List<IncExInfo> incExInfoList, DBManager dbManager, OnItemClickListener listener) {
        this.incExInfoList = incExInfoList;
        this.dbManager = dbManager;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from item_chat apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {

        final IncExInfo incExInfo = incExInfoList.get(position);

        // Negative amounts are shown as debit entries, all others as credit entries
        if (Float.parseFloat(incExInfo.getRs()) < 0) {

            myViewHolder.layoutCredit.setVisibility(View.GONE);
            myViewHolder.layoutDebit.setVisibility(View.VISIBLE);

            // Example: "-1500" gives Math.abs 1500, formatted with the en-IN currency format; abs
            // drops the sign, so a leading "-" is added back by hand before the text goes to the
            // view.
            String strCurrency = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Math.abs(Integer.parseInt(incExInfo.getRs())));

            myViewHolder.txtRsDebit.setText("-" + Globle.getRs(strCurrency));

            myViewHolder.txtRemarkDebit.setText(incExInfo.getRemark());
            // The text is set even when empty, but an empty remark hides the view so the row does
            // not keep a blank line for it.
            if (incExInfo.getRemark().isEmpty()) {
                myViewHolder.txtRemarkDebit.setVisibility(View.GONE);
            } else {
                myViewHolder.txtRemarkDebit.setVisibility(View.VISIBLE);
            }
            // The date view is always hidden on this side, and the time string goes into
            // txtClBalDebit instead.
            myViewHolder.txtDateDebit.setVisibility(View.GONE);
            myViewHolder.txtClBalDebit.setText(incExInfo.getTime());
            // Above API 29 (Android 10) the image is looked up under the app-specific external
            // files directory, otherwise under the shared external storage root; both use the same
            // subfolder and getImgName().
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String root = myViewHolder.itemView.getContext().getExternalFilesDir(null).getAbsolutePath();
                File file = new File(root + "/My Cash Counter/Income Expense Image/" + incExInfo.getImgName());
                if (file.exists()) {
                    myViewHolder.layoutImgDr.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so rows with and
                    // without an image keep the same layout.
                    myViewHolder.layoutImgDr.setVisibility(View.INVISIBLE);
                }
            } else {
                String root = Environment.getExternalStorageDirectory().toString();
                File file = new File(root + "/My Cash Counter/Income Expense Image/" + incExInfo.getImgName());
                if (file.exists()) {
                    myViewHolder.layoutImgDr.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.layoutImgDr.setVisibility(View.INVISIBLE);
                }
            }

            // An incExAnimId of -1 animates every bound row, and any other value animates only the
            // row whose id matches; getId must parse as a long or this throws.
            if (Globle.incExAnimId == -1 || Globle.incExAnimId == Long.parseLong(incExInfo.getId())) {
                // Start values are set before animating: alpha 0.1 and half scale grow to full
                // over 350 ms. Each animate() call returns the view's one ViewPropertyAnimator, so
                // these lines configure a single animation.
                myViewHolder.layoutDebit.setAlpha(0.1f);
                myViewHolder.layoutDebit.setScaleX(0.5f);
                myViewHolder.layoutDebit.setScaleY(0.5f);
                myViewHolder.layoutDebit.animate().alpha(1.0f);
                myViewHolder.layoutDebit.animate().scaleX(1.0f);
                myViewHolder.layoutDebit.animate().scaleY(1.0f);
                myViewHolder.layoutDebit.animate().setDuration(350);
                myViewHolder.layoutDebit.animate().start();

                // The sound plays only for the matching id, not in the -1 case, and only when
                // Globle.sound is 1. It is posted 200 ms later on the binding thread's looper,
                // partway through the 350 ms animation.
                if (Globle.incExAnimId == Long.parseLong(incExInfo.getId()) && Globle.sound == 1) {

                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Globle.mpUpDown.start();
                        }
                    }, 200);
                }
            }

        } else {
            // Zero lands on this side too, since only values below zero count as debit; no sign
            // prefix is added here.
            myViewHolder.layoutCredit.setVisibility(View.VISIBLE);
            myViewHolder.layoutDebit.setVisibility(View.GONE);


            String strCurrency = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Math.abs(Integer.parseInt(incExInfo.getRs())));
            myViewHolder.txtRsCredit.setText(Globle.getRs(strCurrency));


            // Unlike the debit side, the text is set only for a non-empty remark; when empty the
            // view is hidden, so any earlier text in a recycled row is not seen.
            if (incExInfo.getRemark().isEmpty()) {
                myViewHolder.txtRemarkCredit.setVisibility(View.GONE);
            } else {
                myViewHolder.txtRemarkCredit.setText(incExInfo.getRemark());
                myViewHolder.txtRemarkCredit.setVisibility(View.VISIBLE);
            }
            myViewHolder.txtDateCredit.setVisibility(View.GONE);
            myViewHolder.txtClBalCredit.setText(incExInfo.getTime());

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String root = myViewHolder.itemView.getContext().getExternalFilesDir(null).getAbsolutePath();
                File file = new File(root + "/My Cash Counter/Income Expense Image/" + incExInfo.getImgName());
                if (file.exists()) {
                    myViewHolder.layoutImgCr.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.layoutImgCr.setVisibility(View.INVISIBLE);
                }
            } else {
                String root = Environment.getExternalStorageDirectory().toString();
                File file = new File(root + "/My Cash Counter/Income Expense Image/" + incExInfo.getImgName());
                if (file.exists()) {
                    myViewHolder.layoutImgCr.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.layoutImgCr.setVisibility(View.INVISIBLE);
                }
            }

            // Same animation and sound rule as the debit side, applied to the credit layout.
            if (Globle.incExAnimId == -1 || Globle.incExAnimId == Long.parseLong(incExInfo.getId())) {
                myViewHolder.layoutCredit.setAlpha(0.1f);
                myViewHolder.layoutCredit.setScaleX(0.5f);
                myViewHolder.layoutCredit.setScaleY(0.5f);
                myViewHolder.layoutCredit.animate().alpha(1.0f);
                myViewHolder.layoutCredit.animate().scaleX(1.0f);
                myViewHolder.layoutCredit.animate().scaleY(1.0f);
                myViewHolder.layoutCredit.animate().setDuration(350);
                myViewHolder.layoutCredit.animate().start();

                if (Globle.incExAnimId == Long.parseLong(incExInfo.getId()) && Globle.sound == 1) {

                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Globle.mpUpDown.start();
                        }
                    }, 200);
                }


            }

        }

        // Listeners on both sides are replaced on every bind, so a recycled holder always reports
        // the item it now shows; only the visible side can receive the touch. A 30 ms vibration
        // comes first when Globle.vibrstion is 1.
        myViewHolder.layoutCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                IncExpInfoAdapter.this.listener.onItemClick(incExInfo, myViewHolder.btnMenuCr, myViewHolder.layoutCredit);
            }
        });
        myViewHolder.layoutDebit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                IncExpInfoAdapter.this.listener.onItemClick(incExInfo, myViewHolder.btnMenuDr, myViewHolder.layoutDebit);
            }
        });

        // A long press first sends onItemClick for the same side and then onItemLongClick.
        // Returning true consumes the event, so no ordinary click follows.
        myViewHolder.layoutCredit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                IncExpInfoAdapter.this.listener.onItemClick(incExInfo, myViewHolder.btnMenuCr, myViewHolder.layoutCredit);
                IncExpInfoAdapter.this.listener.onItemLongClick(incExInfo);
                return true;
            }
        });
        myViewHolder.layoutDebit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                IncExpInfoAdapter.this.listener.onItemClick(incExInfo, myViewHolder.btnMenuDr, myViewHolder.layoutDebit);
                IncExpInfoAdapter.this.listener.onItemLongClick(incExInfo);
                return true;
            }
        });

        myViewHolder.btnMenuCr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        myViewHolder.btnMenuDr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return incExInfoList.size();
    }

    /**
     * Looks up each row view once per holder so binding can reuse them; every row has both the
     * credit and the debit views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutCredit;
        public RelativeLayout layoutDebit;
        public TextView txtRsCredit;
        public TextView txtDateCredit;
        public TextView txtRsDebit;
        public TextView txtDateDebit;
        public TextView txtRemarkCredit;
        public TextView txtRemarkDebit;
        public TextView txtClBalCredit;
        public TextView txtClBalDebit;
        public Button btnMenuCr, btnMenuDr;
        public RelativeLayout layoutImgCr;
        public RelativeLayout layoutImgDr;
        View v;

        public MyViewHolder(View view) {
            super(view);

            layoutCredit = view.findViewById(R.id.layoutCredit);
            layoutDebit = view.findViewById(R.id.layoutDebit);
            txtRsCredit = view.findViewById(R.id.txtCreditRs);
            txtDateCredit = view.findViewById(R.id.txtCreditDate);
            txtRsDebit = view.findViewById(R.id.txtDebitRs);
            txtDateDebit = view.findViewById(R.id.txtDebitDate);
            txtRemarkCredit = view.findViewById(R.id.txtCreditRameark);
            txtRemarkDebit = view.findViewById(R.id.txtDebitRemark);
            btnMenuCr = view.findViewById(R.id.btnMenuCr);
            btnMenuDr = view.findViewById(R.id.btnMenuDr);
            txtClBalCredit = view.findViewById(R.id.txtCreditClBal);
            txtClBalDebit = view.findViewById(R.id.txtDebitClBal);

            layoutImgCr = view.findViewById(R.id.layoutImgCr);
            layoutImgDr = view.findViewById(R.id.layoutImgDr);

            v = view;
        }
    }
}
