/*
 * Lists names in rows inflated from item_person, each with a colored initial circle, cycling five
 * circle backgrounds by position. Binding reads each CrDrNameInfo, writes the bound position back
 * into it, and shows selection by swapping the row background color and replacing the initial with
 * a check mark. A tap vibrates when Globle.vibrstion is 1 and passes the item and its position to
 * the OnItemClickListener. DataChange replaces the list contents and rebinds every row.
 */
package com.galletia.Cash_Calculator.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Globle;
import com.galletia.Cash_Calculator.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PrsonAdapter extends RecyclerView.Adapter<PrsonAdapter.MyViewHolder> {

    private List<CrDrNameInfo> crDrInfosList;
    private OnItemClickListener listener;
    DBManager dbManager;
    Context c;
    long count = 0;
    int ColorIndex = 0;

    /**
     * Five backgrounds, so position % 5 picks one; the color depends only on the row position, not
     * on the name.
     */
    int[] colorList = {R.drawable.circle1, R.drawable.circle2, R.drawable.circle3, R.drawable.circle4, R.drawable.circle5};


    public interface OnItemClickListener {
        void onItemClick(CrDrNameInfo item, int pos);
    }

    public PrsonAdapter(List<CrDrNameInfo> crDrInfosList, DBManager dbManager, OnItemClickListener listener, Context c) {
        this.crDrInfosList = crDrInfosList;
        this.dbManager = dbManager;
        this.c = c;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
        return new PrsonAdapter.MyViewHolder(itemView);
    }

    CrDrNameInfo currentCrDrNameInfoChat = new CrDrNameInfo();

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        // Cycle through the circle backgrounds by position, so positions 0 to 6 give indices
        // 0,1,2,3,4,0,1 in whatever order the rows bind.
        ColorIndex = position % colorList.length;

        // Guard for a position past the end of the list; the row is left as it was.
        if (position > crDrInfosList.size() - 1) {
            return;
        }

        final CrDrNameInfo crDrInfo = crDrInfosList.get(position);


        // Precondition: names must be non-empty, since substring(0, 1) throws otherwise. Example:
        // "apple" shows "A" in the circle and "Apple" as the name.
        myViewHolder.txtFirstLatter.setText(crDrInfo.getName().substring(0, 1).toUpperCase());
        myViewHolder.txtName.setText(crDrInfo.getName().substring(0, 1).toUpperCase() + crDrInfo.getName().substring(1));

        // The item object itself is given its current position, and it is written back into the
        // list at the end of the bind.
        crDrInfo.setPos(position);

        long Rs = dbManager.getTotalRs(crDrInfo.getName());
        String rs = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Rs);

        myViewHolder.LayoutCircle.setBackground(c.getResources().getDrawable(colorList[ColorIndex]));

        myViewHolder.v.setBackgroundColor(c.getResources().getColor(R.color.Unselect));

        myViewHolder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // position is the value captured at this bind, not one looked up at tap time.
                listener.onItemClick(crDrInfo, position);
            }
        });

        // Selected rows use select2 and a check mark in place of the initial. Every bind sets one
        // of the two states, so a recycled row never keeps the other one.
        if (!crDrInfo.getIsSelect()) {
            myViewHolder.v.setBackgroundColor(c.getResources().getColor(R.color.Unselect));
            myViewHolder.txtFirstLatter.setText(crDrInfo.getName().substring(0, 1).toUpperCase());
            crDrInfo.setSelect(false);
        } else {
            myViewHolder.v.setBackgroundColor(c.getResources().getColor(R.color.select2));
            myViewHolder.txtFirstLatter.setText("\u2713");
            crDrInfo.setSelect(true);
        }

        crDrInfosList.set(position, crDrInfo);


    }


    public void setCurrentCrDrNameInfoChat(CrDrNameInfo tmpInfo) {

        currentCrDrNameInfoChat = tmpInfo;

    }


    @Override
    public int getItemCount() {
        return crDrInfosList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtFirstLatter;
        View v;
        RelativeLayout LayoutCircle;

        public MyViewHolder(View view) {
            super(view);
            txtFirstLatter = view.findViewById(R.id.txtFirstLatter);
            txtName = view.findViewById(R.id.txtName);
            LayoutCircle = view.findViewById(R.id.layoutLeft);
            v = view;
        }
    }

    /**
     * Clears and refills the adapter's own list object, so anyone holding that list sees the
     * change. tmpInfo must be a different list, since clearing the same list first would leave it
     * empty. notifyDataSetChanged rebinds every row.
     */
    public void DataChange(List<CrDrNameInfo> tmpInfo) {
        crDrInfosList.clear();
        crDrInfosList.addAll(tmpInfo);
        notifyDataSetChanged();
    }
}
