/*
 * Shows two buttons. Update sends an ACTION_VIEW intent for the app's store listing, whose address
 * is built from Globle.packageName, then closes; Later only closes. The dialog itself checks no
 * version.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Tells that a newer version is published, and opens the app's store page on Update.
 */
public class dilog_Check_update extends Dialog implements View.OnClickListener {
    public Activity c;
    public Button btnUpdate, btnLater;

    public dilog_Check_update(Activity activity) {
        super(activity);
        c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_check_update);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnLater = findViewById(R.id.btnLater);
        btnUpdate.setOnClickListener(this);
        btnLater.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any handled tap vibrates for 30 ms when the vibration flag is 1.
        if (Globle.vibrstion == 1)
            Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnUpdate:
                // The listing address ends with Globle.packageName, so it follows whatever package
                // name that field holds. The page opens from the activity passed in.
                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Globle.packageName)));
                dismiss();
                break;
            case R.id.btnLater:
                dismiss();
                break;
            default:
                break;
        }
    }
}
