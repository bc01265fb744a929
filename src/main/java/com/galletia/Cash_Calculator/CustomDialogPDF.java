/*
 * Shows a title-less dialog that lets the user open or share a PDF file handed in by the caller,
 * plus a banner that opens a fixed store link. Before leaving the app, the file is wrapped in a
 * content URI through FileProvider so other apps can read it. Each click first applies the shared
 * vibration setting, then dispatches on the clicked view's id.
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
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;

public class CustomDialogPDF extends Dialog implements View.OnClickListener {
    private AdView mAdView;

    public Activity c;
    public Button btnView, btnShare;
    public File ssFile;
    public LinearLayout layoutAd;

    public RelativeLayout parentad;
    public LinearLayout agebanner;
    public TextView pdf_auto;
    /**
     * Every intent below is started from the stored activity rather than from the dialog. ssFile
     * must lie inside a directory the FileProvider exposes, or getUriForFile throws when a button
     * is tapped.
     */
    public CustomDialogPDF(Activity activity, File ssFile) {
        super(activity);
        this.c = activity;
        this.ssFile = ssFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_custom_pdf);
        btnView = findViewById(R.id.btnView);
        btnShare = findViewById(R.id.btnShare);
        pdf_auto = findViewById(R.id.pdfsave_auto);
        agebanner = findViewById(R.id.agebanner);
        parentad = findViewById(R.id.parentAd);
        btnView.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        agebanner.setOnClickListener(this);

        // Globle.pdf_auto works as a one-shot flag: when it is 1, the auto-save notice is hidden
        // for this dialog and the flag is reset to 0. The next dialog therefore shows the notice
        // unless something sets the flag to 1 again.
        if (Globle.pdf_auto ==1){
            pdf_auto.setVisibility(View.GONE);
            Globle.pdf_auto =0;
        }
    }

    @Override
    public void onClick(View view) {
        // Haptic feedback runs only when the shared setting equals exactly 1; any other value
        // skips it.
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }
        switch (view.getId()) {
            case R.id.btnView:
                // The authority string must match the provider declared for the app. A mismatch,
                // or a file outside the provider's paths, makes getUriForFile throw.
                Uri pdfUri = FileProvider
                        .getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", ssFile);
                Log.d("aaaaaaaaaa",""+pdfUri);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(pdfUri, "application/pdf");
                // The chooser lets the user pick a PDF viewer each time. If no app can handle it,
                // the ActivityNotFoundException is caught, nothing opens and the dialog stays up.
                Intent intentViewer = Intent.createChooser(intent, "Open File");
                try {
                    c.startActivity(intentViewer);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.btnShare:
                Uri shareUri = FileProvider
                        .getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", ssFile);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                // The PDF is attached as an EXTRA_STREAM content URI, which is where ACTION_SEND
                // receivers look for a shared file.
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                c.startActivity(shareIntent);
                break;
            case R.id.agebanner:
                // Opens the fixed store listing in whatever app handles web links.
                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc")));
                break;

            default:
                break;
        }
    }
}
