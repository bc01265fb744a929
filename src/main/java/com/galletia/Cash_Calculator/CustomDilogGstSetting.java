/*
 * Lets the user edit the ten GST rates held in Globle's static slots. onCreate fills each field
 * from its slot. Save parses each field, writes the result back to Globle, persists all ten as
 * floats, then calls OnSave and dismisses. Globle is updated before the preferences, and the
 * callback runs last, so anything that reads the slots during OnSave already sees the new rates.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * Dialog that edits the five add-GST and five remove-GST rate slots. Save stores them in Globle
 * and in the preferences MainActivity loads them from, then tells the caller to relabel its keys.
 */
public class CustomDilogGstSetting extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Button btnSave;
    public EditText etP1, etP2, etP3, etP4, etP5, etM1, etM2, etM3, etM4, etM5;
    /**
     * Invoked without a null check, so the constructor must be given a listener.
     */
    public OnCompleteListener callback;

    public CustomDilogGstSetting(Activity activity, OnCompleteListener listener) {
        super(activity);
        c = activity;
        callback = listener;
    }

    public interface OnCompleteListener {
        void OnSave();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_gst_setting);

        btnSave = findViewById(R.id.btnSave);
        etP1 = findViewById(R.id.etPslot1);
        etP2 = findViewById(R.id.etPslot2);
        etP3 = findViewById(R.id.etPslot3);
        etP4 = findViewById(R.id.etPslot4);
        etP5 = findViewById(R.id.etPslot5);
        etM1 = findViewById(R.id.etMslot1);
        etM2 = findViewById(R.id.etMslot2);
        etM3 = findViewById(R.id.etMslot3);
        etM4 = findViewById(R.id.etMslot4);
        etM5 = findViewById(R.id.etMslot5);
        btnSave.setOnClickListener(this);

        // Each field starts from its slot's current rate, passed as text through Globle.getCalcRs.
        etP1.setText(Globle.getCalcRs(String.valueOf(Globle.p_slot1)));
        etP2.setText(Globle.getCalcRs(String.valueOf(Globle.p_slot2)));
        etP3.setText(Globle.getCalcRs(String.valueOf(Globle.p_slot3)));
        etP4.setText(Globle.getCalcRs(String.valueOf(Globle.p_slot4)));
        etP5.setText(Globle.getCalcRs(String.valueOf(Globle.p_slot5)));
        etM1.setText(Globle.getCalcRs(String.valueOf(Globle.m_slot1)));
        etM2.setText(Globle.getCalcRs(String.valueOf(Globle.m_slot2)));
        etM3.setText(Globle.getCalcRs(String.valueOf(Globle.m_slot3)));
        etM4.setText(Globle.getCalcRs(String.valueOf(Globle.m_slot4)));
        etM5.setText(Globle.getCalcRs(String.valueOf(Globle.m_slot5)));
    }

    @Override
    public void onClick(View v) {
        if (Globle.vibrstion == 1)
            Globle.vibe.vibrate(30);
        // Only btnSave is registered, so the switch has a single case; the vibration runs before
        // it.
        switch (v.getId()) {
            case R.id.btnSave:
                // Each slot falls back on its own. If the third field reads "abc", p_slot3 keeps
                // its old rate while the other nine take their new values.
                Globle.p_slot1 = rate(etP1, Globle.p_slot1);
                Globle.p_slot2 = rate(etP2, Globle.p_slot2);
                Globle.p_slot3 = rate(etP3, Globle.p_slot3);
                Globle.p_slot4 = rate(etP4, Globle.p_slot4);
                Globle.p_slot5 = rate(etP5, Globle.p_slot5);
                Globle.m_slot1 = rate(etM1, Globle.m_slot1);
                Globle.m_slot2 = rate(etM2, Globle.m_slot2);
                Globle.m_slot3 = rate(etM3, Globle.m_slot3);
                Globle.m_slot4 = rate(etM4, Globle.m_slot4);
                Globle.m_slot5 = rate(etM5, Globle.m_slot5);

                // MainActivity reads these with getFloat, so they are written as floats.
                SharedPreferences settings = c.getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putFloat(Globle.prefP_slot1, Globle.p_slot1);
                editor.putFloat(Globle.prefP_slot2, Globle.p_slot2);
                editor.putFloat(Globle.prefP_slot3, Globle.p_slot3);
                editor.putFloat(Globle.prefP_slot4, Globle.p_slot4);
                editor.putFloat(Globle.prefP_slot5, Globle.p_slot5);
                editor.putFloat(Globle.prefM_slot1, Globle.m_slot1);
                editor.putFloat(Globle.prefM_slot2, Globle.m_slot2);
                editor.putFloat(Globle.prefM_slot3, Globle.m_slot3);
                editor.putFloat(Globle.prefM_slot4, Globle.m_slot4);
                editor.putFloat(Globle.prefM_slot5, Globle.m_slot5);
                // apply writes to disk in the background; the app already uses the new rates
                // because Globle was updated first.
                editor.apply();

                callback.OnSave();
                dismiss();
                break;
        }
    }

    /** An empty or unreadable field keeps the slot's old rate. */
    private float rate(EditText et, float old) {
        try {
            // Float.parseFloat trims surrounding spaces and accepts signs and decimals, so " 2.5 "
            // saves 2.5 and "-5" saves a negative rate; there is no range check.
            return Float.parseFloat(et.getText().toString());
        } catch (NumberFormatException e) {
            return old;
        }
    }
}
