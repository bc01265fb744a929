/*
 * Shows the path of DBManager.IMPORT_FILE, the backup file location, and closes on OK. It performs
 * no export itself.
 */
package com.galletia.Cash_Calculator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galletia.Cash_Calculator.Database.DBManager;

/**
 * Tells where DBManager.exportDb(1) wrote the backup.
 */
public class dilog_Export extends Dialog implements View.OnClickListener {
    public Context c;
    public TextView txtBackupPath;
    public Button btnOk;

    public dilog_Export(Context context) {
        super(context);
        c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_export);
        txtBackupPath = findViewById(R.id.txtBackupPath);
        btnOk = findViewById(R.id.btnOk);
        // Shows the path exactly as File.getPath gives it, without checking that the file exists.
        txtBackupPath.setText(DBManager.IMPORT_FILE.getPath());
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OK is the only button wired to this listener. A tap vibrates if enabled, then closes.
        if (Globle.vibrstion == 1)
            Globle.vibe.vibrate(30);
        dismiss();
    }
}
