/*
 * A full-screen dialog with no title bar that loads the URL passed at construction into its
 * WebView when the dialog is created, and closes from its one button.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Shows a web page (help and support, or the purchase page) inside the app.
 */
public class CustomDialogWebView extends Dialog implements View.OnClickListener {

    public Activity c;
    public String url;
    public WebView webView;
    public Button btnClose;

    public CustomDialogWebView(Activity activity, String url) {
        super(activity);
        this.c = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_webview);
        // Set after setContentView so the window fills the screen instead of wrapping the layout's
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = findViewById(R.id.webView);
        btnClose = findViewById(R.id.btnWebClose);
        btnClose.setOnClickListener(this);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (Globle.vibrstion == 1) {
            Globle.vibe.vibrate(30);
        }
        // The vibration runs before the switch for any click. Only the close button is registered,
        // so the default branch does nothing.
        switch (v.getId()) {
            case R.id.btnWebClose:
                dismiss();
                break;
            default:
                break;
        }
    }
}
