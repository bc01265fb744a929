/*
 * Dialog offering two actions on one exported spreadsheet file, viewing it or sending it, plus a
 * banner that opens a fixed web address. Both file actions turn the file into a content URI from
 * the app's FileProvider authority. They hand that URI to other apps with the spreadsheet MIME
 * type.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import java.io.File;

public class CustomDialogEXCEL extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Button btnView,btnShare;
    public LinearLayout agebanner;
    public RelativeLayout parentad;
    public File ssFile;
    public CustomDialogEXCEL(Activity activity, File file) {
        super(activity);
        c = activity;
        ssFile=file;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_custom_excel);
        btnView = findViewById(R.id.btnView);
        btnShare = findViewById(R.id.btnShare);

        agebanner = findViewById(R.id.agebanner);
        parentad = findViewById(R.id.parentAd);

        btnView.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        agebanner.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (Globle.vibrstion==1)
            Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnView:
                // The file must lie under a path the provider is configured to serve, or
                // getUriForFile throws.
                Uri path = FileProvider.getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", ssFile);
                Log.d("aaaaaaaaaa",""+path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read-URI grant lets the chosen viewer open the content URI; setFlags
                // replaces any flags set before it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/vnd.ms-excel");
                Intent finalIntent = Intent.createChooser(intent, "Open File");
                try {
                    c.startActivity(finalIntent);
                } catch(ActivityNotFoundException e) {
                    // No application to view the file
                }
                break;
            case R.id.btnShare:
                // Sends the same provider URI as a stream extra with the spreadsheet MIME type,
                // and Android resolves which app receives it.
                Uri shareUri = FileProvider.getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", ssFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("application/vnd.ms-excel");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                c.startActivity(shareIntent);
                break;
            // The banner opens its web address through an ACTION_VIEW intent.
            case R.id.agebanner:
                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc")));
                break;
            default:
                break;
        }
    }
}
