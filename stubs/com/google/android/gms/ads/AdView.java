/*
 * Stand-in for the Google Mobile Ads view (com.google.android.gms.ads.AdView), which no package
 * registry here serves. The dialogs only declare a field of this type: a plain View.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
