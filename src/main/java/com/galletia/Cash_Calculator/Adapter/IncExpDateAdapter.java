package com.galletia.Cash_Calculator.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists the days of the income/expense book. Each row shows the date, weekday and the day's
 * income and expense, and holds that day's entries in a nested IncExpInfoAdapter.
 */
public class IncExpDateAdapter extends RecyclerView.Adapter<IncExpDateAdapter.MyViewHolder> {
    DBManager dbManager;

    private List<IncExDate> incExDateList;
    private IncExpInfoAdapter.OnItemClickListener listener;

    /**
     * The list is kept by reference, so the caller can refill it and then notify this adapter.
     * The listener is passed on to every day's entry list.
     */
    public IncExpDateAdapter(List<IncExDate> incExDateList, DBManager dbManager, IncExpInfoAdapter.OnItemClickListener listener) {
        this.incExDateList = incExDateList;
        this.dbManager = dbManager;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inc_exp_date, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        IncExDate incExDate = incExDateList.get(position);
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

        holder.txtDate.setText(incExDate.getDate());
        holder.txtDay.setText(incExDate.getDay());
        holder.txtIncome.setText(Globle.getRs(formatter.format((long) Float.parseFloat(incExDate.getIncomeRs()))));
        holder.txtExpence.setText(Globle.getRs(formatter.format((long) Float.parseFloat(incExDate.getExpenceRs()))));

        holder.recyclerInfo.setAdapter(new IncExpInfoAdapter(dbManager.fetchIncExInfoFromDateId(incExDate.getId()), dbManager, listener));
    }

    @Override
    public int getItemCount() {
        return incExDateList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDate;
        public TextView txtDay;
        public TextView txtIncome;
        public TextView txtExpence;
        public RecyclerView recyclerInfo;

        public MyViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtIncExDate);
            txtDay = view.findViewById(R.id.txtIncExDay);
            txtIncome = view.findViewById(R.id.txtIncExDayIncome);
            txtExpence = view.findViewById(R.id.txtIncExDayExpence);
            recyclerInfo = view.findViewById(R.id.recyclerIncExInfo);
            recyclerInfo.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // The day rows scroll; the nested entry list only grows with its day.
            recyclerInfo.setNestedScrollingEnabled(false);
        }
    }
}
