package com.galletia.Cash_Calculator;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen hosting the main popup menu. The person list is checked before backup export or mail
 * sharing is allowed.
 */
public class FregmentCreditDebit extends BaseActivity {

    DBManager dbManager;

    /**
     * Export and share both check this list for emptiness. When it is empty, they show the "add
     * person" toast instead of touching the backup file.
     */
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<CrDrNameInfo>();
    /**
     * The same array is passed to both the permission check and the permission request, so both
     * always cover this read and write pair.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Builds the popup on the given anchor, hides the entries that do not apply here, and shows
     * it.
     */
    public void showMainMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_import_backup: {
                        // The list is reloaded only when the restore reports success. A failed
                        // restore leaves the current list as it is.
                        if (dbManager.restoreDb())
                            new setAdapterData().execute();
                        break;
                    }
                    case R.id.item_export_backup: {
                        // Export checks for an empty list before checking permissions. Share does
                        // the reverse, so with no persons and no permission, share asks for
                        // permission first.
                        if (cashNameInfoList.size() > 0) {
                            if (!MainActivity.hasPermissions(getContext(), PERMISSIONS)) {
                                // Only the permission is requested here; the export itself is not
                                // run. The user has to pick the menu item again after granting.
                                ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, 1);
                            } else
                                dbManager.exportDb(1);
                        } else {
                            // This custom toast layout is repeated in every branch below. Only the
                            // message text differs between them.
                            LayoutInflater inflater1 = getLayoutInflater();
                            View layout3 = inflater1.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout3.findViewById(R.id.text);
                            text.setText("First, Add Person By Click The Below Green Button.\n\n" +
                                    "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964" );
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout3);
                            toast.show();
                        }
                        break;
                    }
                    case R.id.item_share_mail: {
                        if (!MainActivity.hasPermissions(getContext(), PERMISSIONS)) {
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
                        } else if (cashNameInfoList.size() > 0) {
                            // Sharing needs an existing backup file. If it is missing, a toast is
                            // shown and the handler returns early, before any URI is built.
                            File backupFile = DBManager.IMPORT_FILE;
                            if (!backupFile.exists()){
                                LayoutInflater inflater1 = getLayoutInflater();
                                View layout3 = inflater1.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout3.findViewById(R.id.text);
                                text.setText("First, Enter Some Amount in Added Person.\n\n" +
                                        "\u092a\u0939\u0932\u0947, \u091c\u094b\u0921\u093c\u0947 \u0917\u090f \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0915\u0941\u091b \u0930\u093e\u0936\u093f \u0926\u0930\u094d\u091c \u0915\u0930\u0947\u0902\u0964" );
                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout3);
                                toast.show();
                                // Returning true here marks the click as handled even though
                                // nothing is shared.
                                return true;
                            }
                            // This authority string must match the FileProvider authority declared
                            // for the app. Otherwise getUriForFile throws
                            // IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", backupFile);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Backup Of Cash Counter");
                            intent.putExtra(Intent.EXTRA_TEXT, "This is Backup File, Please keep it safe. \n\n" +
                                    "\u092f\u0926\u093f \u0906\u092a \u0905\u092a\u0928\u093e \u092e\u094b\u092c\u093e\u0907\u0932 \u092c\u0926\u0932\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902 \u092f\u093e \u0905\u092a\u0928\u093e \u092b\u094b\u0928 \u0930\u0940\u0938\u0947\u091f \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902," +
                                    " \u0914\u0930 \u0905\u092a\u0928\u0947 \u092a\u0941\u0930\u093e\u0928\u0947 \u0921\u0947\u091f\u093e \u0915\u094b \u092c\u0948\u0915\u0905\u092a \u0930\u0916\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902, \u0924\u094b \u0907\u0928 \u0906\u0938\u093e\u0928 \u0924\u0940\u0928 \u091a\u0930\u0923\u094b\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u0947\u0902\u0964\n\n" +
                                    "1. \u0907\u0938 CASH_CALCULATOR_INFO.DB \u092c\u0948\u0915\u0905\u092a \u092b\u093e\u0907\u0932 \u0915\u094b \u0905\u092a\u0928\u0947 Gmail \u092f\u093e Gmail Draft \u0938\u0947 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947\u0902\u0964\n\n" +
                                    "2. \u0907\u0902\u091f\u0930\u0928\u0932 \u0938\u094d\u091f\u094b\u0930\u0947\u091c \u092e\u0947\u0902 <My Cash Counter> \u092b\u094b\u0932\u094d\u0921\u0930 \u0916\u094b\u0932\u0947\u0902, \u092b\u093f\u0930 <Backup>\u00a0 \u092b\u094b\u0932\u094d\u0921\u0930 \u0916\u094b\u0932\u0947\u0902, \u0914\u0930 \u092b\u093f\u0930 \u0907\u0938 \u092c\u0948\u0915\u0905\u092a \u092b\u093e\u0907\u0932 \u0915\u094b \u0935\u0939\u093e\u0902 \u092a\u0947\u0938\u094d\u091f \u0915\u0930\u0947\u0902\u0964\n\n" +
                                    "( \u092c\u0948\u0915\u0905\u092a \u092b\u093c\u093e\u0907\u0932 \u0915\u093e \u0928\u093e\u092e \u0915\u0947\u0935\u0932 \u0914\u0930 \u0915\u0947\u0935\u0932 CASH_CALCULATOR_INFO.DB \u0939\u0940 \u0939\u094b\u0928\u093e \u091a\u093e\u0939\u093f\u090f\u0964 )\n\n" +
                                    "3. \u0905\u092c \u0910\u092a \u0916\u094b\u0932\u0947\u0902 \u0914\u0930 Menu \u0935\u093f\u0915\u0932\u094d\u092a \u092e\u0947\u0902 <Restore Backup> \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964\n\n" +
                                    "(\u0906\u092a\u0915\u093e \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u092c\u0948\u0915\u0905\u092a \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u092a\u0942\u0930\u094d\u0923 \u0939\u094b \u0917\u092f\u093e )\n\n\n" +
                                    "If you want to Change your Mobile or Reset your Phone, and keep your old Data Backup, then follow these three easy steps.\n\n" +
                                    "1. Download this CASH_CALCULATOR INFO.DB Backup file from your Gmail or Gmail Draft.\n\n" +
                                    "2. Open <My Cash Counter> Folder in the internal storage, then open the <Backup> Folder, and then Paste this Backup file there.\n\n" +
                                    "( The file name should be only and only CASH_CALCULATOR_INFO.DB )\n\n"
                                    + "3. Now open the App and click on <Restore Backup> in the Menu option.\n\n" +
                                    "(Your app backup restore successfully done)");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The attached file travels through EXTRA_STREAM. The message body is
                            // plain text despite the declared type.
                            intent.setType("text/html");
                            // Restricting the intent to the Gmail package means the chooser only
                            // offers that app.
                            intent.setPackage("com.google.android.gm");
                            // The chooser is given an empty title.
                            startActivity(Intent.createChooser(intent, ""));
                        } else {
                            LayoutInflater inflater1 = getLayoutInflater();
                            View layout3 = inflater1.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout3.findViewById(R.id.text);
                            text.setText("First, Add Person By Click The Below Green Button.\n\n" +
                                    "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964" );
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout3);
                            toast.show();
                        }
                        break;
                    }
                    case R.id.setting_menu:
                        SettingDilog dilog = new SettingDilog(getActivity(), new SettingDilog.SettingSave() {
                            @Override
                            public void Callback() {
                                // When the settings dialog reports a save through its callback,
                                // this flag is reset to false.
                                Globle.isSaveSetting = false;
                            }
                        });
                        dilog.setCancelable(true);
                        dilog.show();
                        break;
                    case R.id.item_help_support:
                        // The same connectivity check is repeated in the Subscribe case below.
                        ConnectivityManager cm1 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        final NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                        // getActiveNetworkInfo returns null when there is no active network. The
                        // null test must come first so the later calls cannot throw.
                        boolean iscontect1 = (netInfo1 != null && netInfo1.isConnected() && netInfo1.isAvailable());
                        if (iscontect1) {
                            // The help page that opens depends on mSubscribedToDelaroy.
                            if (!MainActivity.mSubscribedToDelaroy) {
                                CustomDialogWebView dialogWebView = new CustomDialogWebView(getActivity(), "https://www.app-help.example/2020/06/calc.html");
                                dialogWebView.show();
                            } else {
                                CustomDialogWebView dialogWebView = new CustomDialogWebView(getActivity(), "https://www.app-help.example/2020/12/cash-counter-help-support-with-purchase.html");
                                dialogWebView.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout1 = inflater.inflate(R.layout.toast2, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout1.findViewById(R.id.text);
                            text.setText("Ohh...!   Internet Not Connected... \n\n" +
                                                           "Please Turn on Data or WIFI");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout1);
                            toast.show();
                        }
                        break;
                    case R.id.Subscribe_menu:
                        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
                        boolean iscontect = (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
                        if (iscontect) {
                            CustomDialogWebView dialogWebView = new CustomDialogWebView(getActivity(), "https://www.app-help.example/2020/12/app-purchases-cash-counter.html");
                            dialogWebView.show();
                            // Each branch ends with its own break, so neither one falls through
                            // into the end of the switch.
                            break;
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout1 = inflater.inflate(R.layout.toast2, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout1.findViewById(R.id.text);
                            text.setText("Ohh...!   Internet Not Connected... \n\n" +
                                    "Please Turn on Data or WIFI");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout1);
                            toast.show();
                            break;
                        }
                }

                // Every item, including ids no case matches, is reported as handled.
                return true;
            }
        });
        // The menu must be inflated before findItem is called. Otherwise the lookups return null
        // and the setVisible calls throw.
        popup.getMenuInflater().inflate(R.menu.main_menu_layout, popup.getMenu());
        Menu menu= popup.getMenu();
        // The shared menu resource defines PDF and delete-all entries. They are hidden on this
        // screen.
        menu.findItem(R.id.item_pdf).setVisible(false);
        menu.findItem(R.id.item_pdf_sort).setVisible(false);
        menu.findItem(R.id.item_pdf_share).setVisible(false);
        menu.findItem(R.id.item_deletealldata).setVisible(false);
        // The Subscribe entry is shown only while mSubscribedToDelaroy is false. Both branches set
        // visibility explicitly, so the result never depends on the resource default.
        if (MainActivity.mSubscribedToDelaroy) {
            menu.findItem(R.id.Subscribe_menu).setVisible(false);
        } else {
            menu.findItem(R.id.Subscribe_menu).setVisible(true);
        }
        // Force the popup to show item icons through its internal helper
        try {
            // mPopup and setForceShowIcon are internal members of PopupMenu found by reflection.
            // If a platform build lacks them, the exception is swallowed and the menu still opens,
            // just without icons.
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
        }
        // Shown last, so the visibility changes and the icon setting are already applied when the
        // menu appears.
        popup.show();
    }

}
