/*
 * Shows a title-less dialog for a saved JPEG screenshot, letting the user open it in an image
 * viewer, share it, or tap a banner that opens a fixed store link. The caller supplies the
 * activity that starts every intent and the file being offered. onCreate wires all three views to
 * this same listener, and onClick dispatches on the view id after optional haptic feedback.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;

public class CustomDialogSS extends Dialog implements View.OnClickListener {
    private AdView mAdView;

    public Activity c;
    public Button btnView, btnShare;
    public File ssFile;

    public RelativeLayout parentad;
    public LinearLayout agebanner;

    /**
     * ssFile should already exist and sit under a FileProvider path, because sharing always
     * converts it to a content URI.
     */
    public CustomDialogSS(Activity activity, File ssFile) {
        super(activity);
        this.c = activity;
        this.ssFile = ssFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which is the only point where the window still accepts
        // a feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_custom_ss);
        btnView = findViewById(R.id.btnView);
        btnShare = findViewById(R.id.btnShare);
        agebanner = findViewById(R.id.agebanner);
        parentad = findViewById(R.id.parentAd);
        btnView.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        agebanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }
        Intent shareIntent;
        switch (view.getId()) {
            case R.id.btnView:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is built from the package name. It reaches the same provider
                    // as the fixed string used for sharing only while the package name equals that
                    // string's prefix.
                    intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", ssFile), "image/jpg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(ssFile), "image/jpg");
                }
                c.startActivity(intent);
                break;
            case R.id.btnShare:
                // Sharing always goes through FileProvider, with no version check.
                Uri imgPath = FileProvider.getUriForFile(c, "com.galletia.Cash_Calculator.provider", ssFile);
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);
                shareIntent.setType("image/jpg");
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
