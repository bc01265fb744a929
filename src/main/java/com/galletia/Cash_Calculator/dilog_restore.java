/*
 * Offers to load the backup at DBManager.IMPORT_FILE. Restore opens a DBManager, calls restoreDb
 * and, on success, asks each given fragment that is a BaseActivity to reload its list; Skip only
 * closes. The fragments are passed in through the constructor, so the reload reaches tabs that
 * already exist.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.galletia.Cash_Calculator.Database.DBManager;

import java.util.List;

/**
 * Offers, on a first start, to restore the backup found at DBManager.IMPORT_FILE into the app's
 * database, then reloads the lists of the given tab fragments.
 */
public class dilog_restore extends Dialog implements View.OnClickListener {
    public Activity c;
    /**
     * These fragments refresh after a successful restore. Entries that are not a BaseActivity are
     * passed over.
     */
    private final List<Fragment> fragments;
    public Button btnRestore, btnSkip;

    public dilog_restore(Activity activity, List<Fragment> fragments) {
        super(activity);
        c = activity;
        this.fragments = fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_restore);
        btnRestore = findViewById(R.id.btnRestore);
        btnSkip = findViewById(R.id.btnSkip);
        btnRestore.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Globle.vibrstion == 1)
            Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnRestore:
                // The activity goes in as both constructor arguments, and open is called before
                // restoreDb.
                DBManager dbManager = new DBManager(c, c);
                dbManager.open();
                // A false result leaves every list as it was. The dialog closes whether or not the
                // restore worked.
                if (dbManager.restoreDb()) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseActivity) {
                            ((BaseActivity) fragment).resetList();
                        }
                    }
                }
                dismiss();
                break;
            case R.id.btnSkip:
                dismiss();
                break;
            default:
                break;
        }
    }
}
