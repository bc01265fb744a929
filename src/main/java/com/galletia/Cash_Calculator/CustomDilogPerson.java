package com.galletia.Cash_Calculator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.PrsonAdapter;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * "Send to person": lists every other person and moves the entry to the one picked. The given
 * list is refilled here with freshly fetched persons, so none of them carries a selection.
 */
public class CustomDilogPerson extends Dialog {

    public Context c;
    public TextView txtHeading;
    RecyclerView recyclerView;
    List<CrDrNameInfo> cashNameInfoList;
    CrDrInfo crDrInfo;
    OnCompleteListener listener;
    DBManager dbManager;
    PrsonAdapter prsonAdapter;

    public interface OnCompleteListener {
        void onSave();
    }

    public CustomDilogPerson(Context context, List<CrDrNameInfo> cashNameInfoList, CrDrInfo crDrInfo, OnCompleteListener listener) {
        super(context);
        this.c = context;
        this.cashNameInfoList = cashNameInfoList;
        this.crDrInfo = crDrInfo;
        this.listener = listener;
        dbManager = new DBManager(context, null);
        dbManager.open();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_person);
        txtHeading = findViewById(R.id.txtPersonHeading);
        recyclerView = findViewById(R.id.recycler_person);

        // The entry's own person is left out; names are compared trimmed and lower-cased.
        cashNameInfoList.clear();
        for (CrDrNameInfo nameInfo : dbManager.fetchCrDrName()) {
            if (!nameInfo.getName().trim().toLowerCase().equals(crDrInfo.getName().trim().toLowerCase())) {
                cashNameInfoList.add(nameInfo);
            }
        }
        if (cashNameInfoList.size() == 0) {
            txtHeading.setText("No Other Person Added");
        }

        prsonAdapter = new PrsonAdapter(cashNameInfoList, dbManager, new PrsonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CrDrNameInfo item, int pos) {
                moveToPerson(item);
            }
        }, c);
        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        recyclerView.setAdapter(prsonAdapter);
    }

    /**
     * Gives the entry the picked person's name and marks that person as active now, as the entry
     * dialogs do after a save.
     */
    public void moveToPerson(CrDrNameInfo person) {
        crDrInfo.setName(person.getName());
        dbManager.updateCrDr(Long.parseLong(crDrInfo.getId()), crDrInfo);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
        person.setDate(sdf.format(Calendar.getInstance().getTime()) + " " + sdfTime.format(Calendar.getInstance().getTime()));
        person.setTime("");
        dbManager.updateCrDrNameTime(person);

        listener.onSave();
        dismiss();
    }
}
