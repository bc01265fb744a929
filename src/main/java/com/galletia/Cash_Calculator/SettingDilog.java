/*
 * Mirrors the static Globle setting flags in checkboxes and, on Save, writes them back to Globle
 * and to the SharedPreferences file Globle.myPref, then tells the host through SettingSave.
 * onCreate reads from Globle, so the boxes show what the flags hold in memory at that moment.
 * Closing the dialog without Save stores nothing.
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
import android.widget.CheckBox;

/**
 * Settings: sound, vibration, finger lock and which note rows the entry dialogs' counter shows.
 * Each flag is 1 when on, 0 when off.
 */
public class SettingDilog extends Dialog implements
        View.OnClickListener {

    /**
     * The host implements this. It is called once per Save, after the Globle flags are updated and
     * the preferences write is queued, so the host reads the new values.
     */
    public interface SettingSave {
        void Callback();
    }

    /**
     * The opening activity, used to reach the preferences file on Save.
     */
    public Activity c;
    public Button btnSave;
    /**
     * One box per note value, each bound to the Globle flag and preference key of the same value.
     */
    public CheckBox chkSound, chkVibration, chkFingerLock,
            chk2000, chk500, chk200, chk100, chk50, chk20, chk10, chk05, chk02, chk01;

    private SettingSave settingSave;

    /**
     * callBack must not be null, since Save calls it without a check.
     */
    public SettingDilog(Activity activity, SettingSave callBack) {
        super(activity);
        this.c = activity;
        settingSave = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_setting);

        chkSound = findViewById(R.id.chkSound);
        chkVibration = findViewById(R.id.chkVibration);
        chkFingerLock = findViewById(R.id.chkFingerLock);
        chk2000 = findViewById(R.id.chkRs2000);
        chk500 = findViewById(R.id.chkRs500);
        chk200 = findViewById(R.id.chkRs200);
        chk100 = findViewById(R.id.chkRs100);
        chk50 = findViewById(R.id.chkRs50);
        chk20 = findViewById(R.id.chkRs20);
        chk10 = findViewById(R.id.chkRs10);
        chk05 = findViewById(R.id.chkRs05);
        chk02 = findViewById(R.id.chkRs02);
        chk01 = findViewById(R.id.chkRs01);
        btnSave = findViewById(R.id.btnSettingSave);
        btnSave.setOnClickListener(this);

        // A box is checked only when its flag is exactly 1; any other value shows as off.
        chkSound.setChecked(Globle.sound == 1);
        chkVibration.setChecked(Globle.vibrstion == 1);
        chkFingerLock.setChecked(Globle.figureLock == 1);
        chk2000.setChecked(Globle.Rs2000 == 1);
        chk500.setChecked(Globle.Rs500 == 1);
        chk200.setChecked(Globle.Rs200 == 1);
        chk100.setChecked(Globle.Rs100 == 1);
        chk50.setChecked(Globle.Rs50 == 1);
        chk20.setChecked(Globle.Rs20 == 1);
        chk10.setChecked(Globle.Rs10 == 1);
        chk05.setChecked(Globle.Rs05 == 1);
        chk02.setChecked(Globle.Rs02 == 1);
        chk01.setChecked(Globle.Rs01 == 1);
    }

    @Override
    public void onClick(View v) {
        // The haptic tick follows the vibration flag as it was before this Save.
        if (Globle.vibrstion == 1) Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnSettingSave:
                // Globle is updated first, so anything reading the flags sees the new choice
                // before the asynchronous preference write finishes.
                Globle.sound = chkSound.isChecked() ? 1 : 0;
                Globle.vibrstion = chkVibration.isChecked() ? 1 : 0;
                Globle.figureLock = chkFingerLock.isChecked() ? 1 : 0;
                Globle.Rs2000 = chk2000.isChecked() ? 1 : 0;
                Globle.Rs500 = chk500.isChecked() ? 1 : 0;
                Globle.Rs200 = chk200.isChecked() ? 1 : 0;
                Globle.Rs100 = chk100.isChecked() ? 1 : 0;
                Globle.Rs50 = chk50.isChecked() ? 1 : 0;
                Globle.Rs20 = chk20.isChecked() ? 1 : 0;
                Globle.Rs10 = chk10.isChecked() ? 1 : 0;
                Globle.Rs05 = chk05.isChecked() ? 1 : 0;
                Globle.Rs02 = chk02.isChecked() ? 1 : 0;
                Globle.Rs01 = chk01.isChecked() ? 1 : 0;

                // Each flag goes under its own Globle key. apply() writes in the background, so
                // the dialog closes without waiting for disk.
                SharedPreferences settings = c.getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(Globle.Prefsound, Globle.sound);
                editor.putInt(Globle.Prefvibrstion, Globle.vibrstion);
                editor.putInt(Globle.PrefFugureLock, Globle.figureLock);
                editor.putInt(Globle.PrefRs2000, Globle.Rs2000);
                editor.putInt(Globle.PrefRs500, Globle.Rs500);
                editor.putInt(Globle.PrefRs200, Globle.Rs200);
                editor.putInt(Globle.PrefRs100, Globle.Rs100);
                editor.putInt(Globle.PrefRs50, Globle.Rs50);
                editor.putInt(Globle.PrefRs20, Globle.Rs20);
                editor.putInt(Globle.PrefRs10, Globle.Rs10);
                editor.putInt(Globle.PrefRs05, Globle.Rs05);
                editor.putInt(Globle.PrefRs02, Globle.Rs02);
                editor.putInt(Globle.PrefRs01, Globle.Rs01);
                editor.apply();

                // The host hears of the change before the dialog closes.
                settingSave.Callback();
                dismiss();
                break;
        }
    }
}
