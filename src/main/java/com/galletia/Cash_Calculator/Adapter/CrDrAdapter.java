/*
 * Binds credit/debit people to item_crdr_person rows and asks DBManager for each person's balance
 * on every bind rather than storing it. The list object is shared with the caller, and DataChange
 * refills that same object in place before redrawing every row. Each bind writes the row position
 * into the person and installs new click handlers that close over that person and holder.
 * Selection lives on the CrDrNameInfo objects, so it survives row recycling: showSelect reads the
 * flag back whenever a row is bound or toggled.
 */
package com.galletia.Cash_Calculator.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.FregmentCreditDebit;
import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Person list of the credit/debit tab: the initial in a coloured circle, the name and the
 * person's balance. The selection flag of a person is flipped here before the listener is called,
 * on a long press always and on a tap only while FregmentCreditDebit.isLongClock is on.
 */
public class CrDrAdapter extends RecyclerView.Adapter<CrDrAdapter.MyViewHolder> {

    private List<CrDrNameInfo> crDrInfosList;
    private OnItemClickListener listener;
    DBManager dbManager;
    TextView txtTotalRs, totalCR, totalDR;
    Context c;

    /**
     * Circle backgrounds are chosen by position modulo 5, so row 7 gets index 2, circle3. A colour
     * follows the row, not the person, and changes when the list order does.
     */
    int[] colorList = {R.drawable.circle1, R.drawable.circle2, R.drawable.circle3, R.drawable.circle4, R.drawable.circle5};

    public interface OnItemClickListener {
        void onItemClick(CrDrNameInfo crDrNameInfo, View rowMainLayout);

        void onItemLongClick(CrDrNameInfo crDrNameInfo, View rowMainLayout);
    }

    /**
     * The list is kept by reference. The total views are only kept; the fragment fills them.
     */
    public CrDrAdapter(List<CrDrNameInfo> crDrInfosList, DBManager dbManager, TextView txtTotalRs, TextView totalCR, TextView totalDR, OnItemClickListener listener, Context c) {
        this.crDrInfosList = crDrInfosList;
        this.dbManager = dbManager;
        this.txtTotalRs = txtTotalRs;
        this.totalCR = totalCR;
        this.totalDR = totalDR;
        this.listener = listener;
        this.c = c;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtFirstLatter, txtRs;
        RelativeLayout LayoutCircle;
        View v;

        public MyViewHolder(View view) {
            super(view);
            txtFirstLatter = view.findViewById(R.id.txtFirstLatter);
            txtName = view.findViewById(R.id.txtName);
            txtRs = view.findViewById(R.id.txtPersonRs);
            LayoutCircle = view.findViewById(R.id.layoutLeft);
            v = view;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crdr_person, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final CrDrNameInfo crDrInfo = crDrInfosList.get(position);
        // CustomDialog scrolls to this position after an edit.
        crDrInfo.setPos(position);

        holder.LayoutCircle.setBackground(c.getResources().getDrawable(colorList[position % colorList.length]));
        // Upper-cases only the first character and keeps the rest as stored, so "shop rent" shows
        // as "Shop rent". An empty name makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        holder.txtName.setText(crDrInfo.getName().substring(0, 1).toUpperCase() + crDrInfo.getName().substring(1));

        // Read fresh from the database on each bind; its sign picks the colour below: credit above
        // zero, debit below zero and black at exactly zero.
        long totalRs = dbManager.getTotalRs(crDrInfo.getName());
        // The en-IN currency format groups in lakhs, so 150000 is grouped as 1,50,000 before
        // Globle.getRs turns it into the shown text.
        String rs = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(totalRs);
        holder.txtRs.setText(Globle.getRs(rs));
        if (totalRs > 0) {
            holder.txtRs.setTextColor(Color.parseColor(Globle.creditColor));
        } else if (totalRs < 0) {
            holder.txtRs.setTextColor(Color.parseColor(Globle.debitColor));
        } else {
            holder.txtRs.setTextColor(Color.parseColor(Globle.blackColor));
        }

        // Needed on every bind because holders are reused; without it a recycled row would keep
        // the previous person's check mark and background.
        showSelect(holder, crDrInfo);

        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // A tap toggles the flag only in selection mode, and the row is redrawn before the
                // listener runs, so the listener sees the new state.
                if (FregmentCreditDebit.isLongClock) {
                    crDrInfo.setSelect(!crDrInfo.getIsSelect());
                    showSelect(holder, crDrInfo);
                }
                listener.onItemClick(crDrInfo, holder.v);
            }
        });

        holder.v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles whatever the mode is. Returning true consumes the press, so
                // the tap listener does not also fire.
                crDrInfo.setSelect(!crDrInfo.getIsSelect());
                showSelect(holder, crDrInfo);
                listener.onItemLongClick(crDrInfo, holder.v);
                return true;
            }
        });
    }

    /**
     * A selected row shows a check mark in place of the initial and the selected colour.
     */
    private void showSelect(MyViewHolder holder, CrDrNameInfo crDrInfo) {
        if (crDrInfo.getIsSelect()) {
            holder.v.setBackgroundColor(c.getResources().getColor(R.color.select2));
            holder.txtFirstLatter.setText("\u2713");
        } else {
            holder.v.setBackgroundColor(c.getResources().getColor(R.color.Unselect));
            holder.txtFirstLatter.setText(crDrInfo.getName().substring(0, 1).toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        return crDrInfosList.size();
    }

    /**
     * Clears the shared list and then copies tmpInfo into it, so tmpInfo must be a different list
     * object: passing the adapter's own list would empty it before the copy.
     */
    public void DataChange(List<CrDrNameInfo> tmpInfo) {
        crDrInfosList.clear();
        crDrInfosList.addAll(tmpInfo);
        notifyDataSetChanged();
    }
}
