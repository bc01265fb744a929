package com.galletia.Cash_Calculator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class FregmentCreditDebit extends BaseActivity {
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();
    DBManager dbManager;
    CrDrNameInfo currentCrDrNameInfoChat;

    AlertDialog alertDialog;
    CustomDilogDebit cddd;
    CustomDilogCredit cddc;
    CustomDialog cdd;
    Button btnReminder;
    TextView txtChatNameFirstLatter;
    /**
     * These request codes must stay distinct from each other, because onActivityResult tells the
     * three dialogs apart only by them.
     */
    public static int REQUEST_PICK_CONTACT = 100;
    public static int CAMERA_REQUEST_D = 101;
    public static int CAMERA_REQUEST_C = 102;

    /**
     * Builds an Arial, centred cell format with a thin border on every side. The font colour
     * follows the sign of cashAmount: green above zero, red below zero, and white or black at zero
     * depending on isWhiteFont. The background is always the given colour. Returns null only when
     * jxl throws a WriteException.
     */
    public WritableCellFormat getCellFormatFont(long cashAmount, int font, boolean isWhiteFont, Colour colour) {
        WritableFont cellFont;
        WritableCellFormat cellFormat;
        if (cashAmount > 0) {
            cellFont = new WritableFont(WritableFont.ARIAL, font);
            try {
                cellFont.setColour(Colour.GREEN);
                cellFormat = new WritableCellFormat(cellFont);
                cellFormat.setBackground(colour);
                cellFormat.setAlignment(Alignment.CENTRE);
                cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
                return cellFormat;
            } catch (WriteException e) {
                e.printStackTrace();
            }
        } else if (cashAmount < 0) {
            cellFont = new WritableFont(WritableFont.ARIAL, font);
            try {
                cellFont.setColour(Colour.RED);
                cellFormat = new WritableCellFormat(cellFont);
                cellFormat.setBackground(colour);
                cellFormat.setAlignment(Alignment.CENTRE);
                cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
                return cellFormat;
            } catch (WriteException e) {
                e.printStackTrace();
            }
        } else {
            if (isWhiteFont) {
                cellFont = new WritableFont(WritableFont.ARIAL, font);
                try {
                    cellFont.setColour(Colour.WHITE);
                    cellFormat = new WritableCellFormat(cellFont);
                    cellFormat.setBackground(colour);
                    cellFormat.setAlignment(Alignment.CENTRE);
                    cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
                    return cellFormat;
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            } else {
                cellFont = new WritableFont(WritableFont.ARIAL, font);
                try {
                    cellFont.setColour(Colour.BLACK);
                    cellFormat = new WritableCellFormat(cellFont);
                    cellFormat.setBackground(colour);
                    cellFormat.setAlignment(Alignment.CENTRE);
                    cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
                    return cellFormat;
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public long getDateTimeInMilli(CrDrNameInfo crDrNameInfo) {

        // The calendar starts at the current time. Input that fails any length or split check, or
        // that throws while parsing, therefore returns now. Fields set before an exception keep
        // their parsed values. Seconds and milliseconds are never parsed, so they always come from
        // the current time.
        Calendar cal = Calendar.getInstance();

        // Expected date format: "dd/MM/yyyy hh:mm am" (19 characters)
        String dateDay = crDrNameInfo.getDate().trim();
        try {
            // A date string of any other length is not parsed at all, and the current time is
            // returned.
            if (dateDay.length() == 19) {
                String[] firstString = dateDay.split("/");
                if (firstString.length == 3) {
                    String[] secString = firstString[2].split(" ");
                    if (secString.length == 3) {
                        String[] thirdString = secString[1].split(":");
                        if (thirdString.length == 2) {
                            Log.d("aaaaaaa", "" + Integer.valueOf(firstString[0]));
                            cal.set(Calendar.DAY_OF_MONTH,
                                    Integer.valueOf(firstString[0]));
                            // Calendar months are zero-based, so a month of "03" is stored as 2.
                            cal.set(Calendar.MONTH, Integer.valueOf(firstString[1]) - 1);
                            cal.set(Calendar.YEAR, Integer.valueOf(secString[0]));
                            cal.set(Calendar.HOUR,
                                    Integer.valueOf(thirdString[0]));
                            cal.set(Calendar.MINUTE,
                                    Integer.valueOf(thirdString[1]));

                            // The suffix is lower-cased first, so "PM" and "pm" both match. Any
                            // suffix other than pm, including a misspelt one, is treated as am.
                            if (secString[2].toLowerCase().equals("pm")) {
                                if (Integer.valueOf(thirdString[0]) == 12) {
                                    cal.add(Calendar.DAY_OF_MONTH, -1);
                                }
                                cal.set(Calendar.AM_PM, Calendar.PM);
                            } else {
                                // Calendar.HOUR only runs from 0 to 11, so a 12 am time is stored
                                // as hour 0 to land on midnight. For example, 12:15 am gives 00:15
                                // of the same day.
                                if (Integer.valueOf(thirdString[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.AM);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return cal.getTimeInMillis();
    }

    /**
     * Results are forwarded only on RESULT_OK and are routed by request code alone, so a cancelled
     * picker or camera reaches no dialog. The dialog field that matches the code must already be
     * set, or the call throws a NullPointerException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("aaaaaaa", "CreditDebitActivity " + requestCode + " " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_CONTACT) {
            cdd.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_C) {
            cddc.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_D) {
            cddd.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_deleteAll:
                        // With an empty list, nothing is deleted and a toast is shown instead.
                        if (cashInfoChatList.size() > 0) {
                            // With finger lock on, the confirmation dialog opens only after a
                            // successful biometric check. An authentication error, a failed touch
                            // or Cancel leaves every entry in place.
                            if (Globle.figureLock == 1) {
                                Executor executor = ContextCompat.getMainExecutor(requireContext());
                                BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                                        super.onAuthenticationError(errorCode, errString);

                                    }

                                    @Override
                                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                        super.onAuthenticationSucceeded(result);
                                        alertDialog = new AlertDialog.Builder(getContext())
                                                .setMessage("Are You Sure To Delete All Entry ?")
                                                .setCancelable(true)
                                                .setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                Globle.nolistrefreshcode = 1;
                                                                if (Globle.vibrstion == 1)
                                                                    Globle.vibe.vibrate(30);
                                                                // Entries are deleted one at a time by id, so only
                                                                // entries in the loaded list are removed.
                                                                for (int i = 0; i < cashInfoChatList.size(); i++) {
                                                                    dbManager.deleteCrDrFromId(cashInfoChatList.get(i).getId());
                                                                }
                                                                Globle.crDrChatAnimId=-2;
                                                                setChatAdapterData(false,false);
                                                            }
                                                        })
                                                .setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (Globle.vibrstion == 1)
                                                                    Globle.vibe.vibrate(30);
                                                            }
                                                        }).show();
                                    }

                                    @Override
                                    public void onAuthenticationFailed() {
                                        super.onAuthenticationFailed();
                                    }
                                });
                                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                        .setTitle("Finger Lock Authentication")
                                        .setSubtitle("Touch The Fingerprint Sensor")
                                        .setNegativeButtonText("Cancel")
                                        .build();
                                biometricPrompt.authenticate(promptInfo);
                            } else {
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setMessage("Are You Sure To Delete All Entry ?")
                                        .setCancelable(true)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        Globle.nolistrefreshcode = 1;
                                                        if (Globle.vibrstion == 1)
                                                            Globle.vibe.vibrate(30);
                                                        // Same deletion as in the biometric branch, reached
                                                        // when finger lock is off.
                                                        for (int i = 0; i < cashInfoChatList.size(); i++) {
                                                            dbManager.deleteCrDrFromId(cashInfoChatList.get(i).getId());
                                                        }
                                                        Globle.crDrChatAnimId=-2;
                                                        setChatAdapterData(false,false);
                                                    }
                                                })
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (Globle.vibrstion == 1)
                                                            Globle.vibe.vibrate(30);
                                                    }
                                                }).show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout.findViewById(R.id.text);
                            text.setText("Please Enter Some Data First.");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                        break;

                    case R.id.item_share:
                        // sharecode is set before the emptiness and permission checks, so it
                        // changes even when no export starts. Share and Excel launch the same
                        // export task and differ only in this value.
                        Globle.sharecode = 0;
                        if(cashInfoChatList.size()>0){
                            if (!MainActivity.hasPermissions(getContext(), WRITE_EXTERNAL_STORAGE)) {
                                // When storage permission is missing, only the request is made,
                                // with request code 1, and no export starts from this call.
                                ActivityCompat.requestPermissions(requireActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                new saveCrDrChatExcel().execute();
                            }
                        }else{
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout.findViewById(R.id.text);
                            text.setText("Please Enter Some Data First.");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }

                        break;

                    case R.id.item_reminder:
                        // Only one reminder is allowed per name. If one already exists, a toast is
                        // shown and the reminder dialog is not opened.
                        if (dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName()).size() > 0) {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout.findViewById(R.id.text);
                            text.setText("Reminder Already Exists");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        } else {
                            // The reminder dialog receives btnReminder and txtChatNameFirstLatter
                            // along with the current name entry.
                            new CustomDilogReminder(getActivity(), dbManager, currentCrDrNameInfoChat.getName(), currentCrDrNameInfoChat, btnReminder, txtChatNameFirstLatter).show();
                        }
                        break;

                    case R.id.item_pdf:
                        // This item only shows a message and never produces a PDF.
                        new android.app.AlertDialog.Builder(getActivity())
                                .setMessage("Recently Google has Stopped to use external storage(API 30) in new policy, So our team are working for resolve it. We will back with PDF very soon in upcoming update. please wait for some days. Temporary can use Excel.\n" +
                                        " \n" +
                                        "हाल ही में Google ने नई नीति में बाह्य संग्रहण (API 30) का उपयोग करने के लिए रोक दिया है, इसलिए हमारी टीम इसे हल करने के लिए काम कर रही है। हम आगामी अपडेट में बहुत जल्द PDF के साथ वापस आ जाएंगे। कृपया कुछ दिनों तक प्रतीक्षा करें। अभी Excel का उपयोग कर सकते हैं।\n " +
                                        "").setCancelable(true).setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).show();
                        break;

                    case R.id.item_exl:
                        // Set to 1 here and to 0 for share; both items then take the same path.
                        Globle.sharecode = 1;
                        if(cashInfoChatList.size()>0){
                            if (!MainActivity.hasPermissions(getContext(), WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(requireActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                new saveCrDrChatExcel().execute();
                            }
                        }else{
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = (TextView) layout.findViewById(R.id.text);
                            text.setText("Please Enter Some Data First.");
                            Toast toast = new Toast(requireActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                        break;
                }
                return true;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.chat_menu_layout, popup.getMenu());
        // Force the popup menu to show item icons via reflection
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Only fields declared on PopupMenu's own class are searched. If mPopup is absent,
                // its class has no setForceShowIcon, or the call throws, the menu still shows,
                // just without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = menuPopupHelper.getClass();
                    Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // Do nothing...
        }
        // The popup is shown only after the menu is inflated and the icon call is attempted, so
        // both apply to this showing.
        popup.show();
    }
}
