package com.galletia.Cash_Calculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Asks a user without the subscription whether to leave the app. Yes leaves through
 * MainActivity.onbackpress(), the same way a subscriber's double back press does; No only closes;
 * Remove Ads starts the lifetime_no_ads purchase through the MainActivity it belongs to, also once
 * the dialog has been restored after a rotation.
 */
public class CustomDailogExit extends DialogFragment {

    public CustomDailogExit() {
    }

    /** The form the tabs call; the dialog reaches its activity through requireActivity(). */
    public CustomDailogExit(MainActivity activity) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Globle.vibrstion == 1)
                            Globle.vibe.vibrate(30);
                        MainActivity.onbackpress();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Globle.vibrstion == 1)
                            Globle.vibe.vibrate(30);
                    }
                })
                .setNeutralButton("Remove Ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Globle.vibrstion == 1)
                            Globle.vibe.vibrate(30);
                        ((MainActivity) requireActivity()).onSubscribeButtonClicked();
                    }
                })
                .create();
    }
}
