package com.galletia.Cash_Calculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public class FregmentCreditDebit extends BaseActivity {

    CustomDilogCredit cddc;
    CrDrAdapterChat crDrAdapterChat;
    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<>();
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();
    DBManager dbManager;
    CrDrNameInfo currentCrDrNameInfoChat;
    RecyclerView recyclerViewChat;
    TextView txtCrDrMsg, txtChatTotalRs, txtCreditCount;
    RelativeLayout layoutbottom, layoutChatName;
    LinearLayout layoutbottomtotal;
    boolean isStopScroll = false;
    AlertDialog alertDialog;

    /**
     * Shows the per-entry popup anchored on view for crDrInfo. view1 is the list row that delete
     * and "send to person" animate away. When Globle.figureLock == 1, edit, delete, convert, send
     * to person and send to income/expense run only after a successful biometric prompt. Viewing
     * the image and sharing never ask.
     */
    public void showCreditMenu(View view, CrDrInfo crDrInfo, View view1) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_viewImage:
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            File f = requireActivity().getExternalFilesDir(null);
                            String path = f.getAbsolutePath();
                            File file2 = new File(path + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName());
                            if (file2.exists()) {
                                // The authority is the package name plus ".provider". It must
                                // match the FileProvider authority declared for this app.
                                // getUriForFile throws IllegalArgumentException for a file outside
                                // that provider's configured paths.
                                Uri photoURI = FileProvider.getUriForFile(requireContext(), getContext().getPackageName() + ".provider", file2);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK together with CLEAR_TOP is set on the viewer intent.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Both branches set the same data and type. Only API 24 and above
                                // adds the read-permission grant.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(photoURI, "image/jpg");
                                    // The viewer app gets only a content URI, not file access.
                                    // Without this read grant it cannot open the image.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.setDataAndType(photoURI, "image/jpg");
                                }
                                startActivity(intent);
                            } else {
                                // The message is shown when the file is missing at click time,
                                // even though the item was visible when the menu opened.
                                Toast.makeText(getContext(), "Image was not taken for this entry.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Below API 30 the image is read from the root of shared external
                            // storage, in the same relative folder as above.
                            String path = Environment.getExternalStorageDirectory().toString();
                            File file2 = new File(path + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName());
                            if (file2.exists()) {
                                Uri photoURI = FileProvider.getUriForFile(requireContext(), getContext().getPackageName() + ".provider", file2);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(photoURI, "image/jpg");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.setDataAndType(photoURI, "image/jpg");
                                }
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "Image was not taken for this entry.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.item_editEntry:
                        // Globle.alpviramcome is reset to 0 before the lock check, so the reset
                        // happens even if authentication is then cancelled.
                        Globle.alpviramcome = 0;
                        if (Globle.figureLock == 1) {
                            Executor executor = ContextCompat.getMainExecutor(requireContext());
                            // Prompt callbacks run on the main executor, so the dialog can be
                            // built and shown directly in onAuthenticationSucceeded. Error and
                            // failed attempts do nothing: cancelling or a rejected finger leaves
                            // the entry untouched. onAuthenticationFailed fires on each rejected
                            // attempt while the prompt stays open.
                            final BiometricPrompt myBiometricPrompt = new BiometricPrompt(Globle.fregActivity,
                                    executor, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode,
                                                                  CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);
                                }

                                @Override
                                public void onAuthenticationSucceeded(
                                        BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    // currentCrDrNameInfoChat must be set before the menu is used.
                                    // The entry id must be a decimal int, or Integer.parseInt
                                    // throws.
                                    cddc = new CustomDilogCredit(getActivity(), dbManager, crDrAdapterChat, cashInfoChatList, currentCrDrNameInfoChat.getName(), txtChatTotalRs, txtCreditCount, Integer.parseInt(crDrInfo.getId()), crDrInfo, currentCrDrNameInfoChat, recyclerViewChat, layoutbottom, layoutbottomtotal, layoutChatName, txtCrDrMsg);
                                    cddc.show();
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build();
                            myBiometricPrompt.authenticate(promptInfo);
                        } else {
                            cddc = new CustomDilogCredit(getActivity(), dbManager, crDrAdapterChat, cashInfoChatList, currentCrDrNameInfoChat.getName(), txtChatTotalRs, txtCreditCount, Integer.parseInt(crDrInfo.getId()), crDrInfo, currentCrDrNameInfoChat, recyclerViewChat, layoutbottom, layoutbottomtotal, layoutChatName, txtCrDrMsg);
                            cddc.show();
                        }
                        break;
                    case R.id.item_deleteEntry:
                        if (Globle.figureLock == 1) {
                            Executor executor1 = ContextCompat.getMainExecutor(requireContext());
                            final BiometricPrompt myBiometricPrompt1 = new BiometricPrompt(Globle.fregActivity,
                                    executor1, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode,
                                                                  CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);
                                }

                                @Override
                                public void onAuthenticationSucceeded(
                                        BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    // The amount is shown as Indian-locale currency with Indian
                                    // digit grouping, so "150000" appears as ₹1,50,000.00.
                                    // Long.parseLong throws if the stored amount is not a whole
                                    // number, for example "150.5".
                                    String msg1 = "Are You Sure to Delete This Entry ?" + "\n\n[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(crDrInfo.getRs())) + " ]\n";
                                    alertDialog = new AlertDialog.Builder(getContext()).setMessage(msg1).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Globle.nolistrefreshcode is set to 1 before the
                                            // delete and the delayed refresh.
                                            Globle.nolistrefreshcode = 1;
                                            if (Globle.vibrstion == 1)
                                                Globle.vibe.vibrate(30);
                                            // The row is removed from the database before the
                                            // animation and refresh. setChatAdapterData, run 350
                                            // ms later, therefore no longer sees it.
                                            dbManager.deleteCrDrFromId(crDrInfo.getId());
                                            Globle.crDrChatAnimId = Long.parseLong(crDrInfo.getId());

                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            // The view is reset to full opacity and scale before
                                            // the shrink starts. This way a row left part-way
                                            // through an earlier animation still animates from 1
                                            // down to 0.1.
                                            view1.setAlpha(1f);
                                            view1.setScaleX(1f);
                                            view1.setScaleY(1f);
                                            view1.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                            final Handler handler = new Handler();
                                            // The 350 ms delay is longer than the 320 ms shrink,
                                            // so the list is refreshed only after the row has
                                            // visibly collapsed. Shortening it below 320 cuts the
                                            // animation short.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // isStopScroll is set before setChatAdapterData so
                                                    // that call sees the true value.
                                                    isStopScroll = true;
                                                    setChatAdapterData(true, false);

                                                    // The RecyclerView recycles this row view for
                                                    // another entry after the refresh. If it were left
                                                    // shrunk to 0.1 alpha and scale, some other row
                                                    // would appear faded and tiny.
                                                    view1.setAlpha(1f);
                                                    view1.setScaleX(1f);
                                                    view1.setScaleY(1f);
                                                    // A new ViewPropertyAnimator run on the same
                                                    // properties replaces any animation still running on
                                                    // them. So this 1 ms run puts the row back to full
                                                    // size and opacity even if a late frame of the
                                                    // shrink is pending.
                                                    view1.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();
                                                }
                                            }, 350L);
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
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

                            final BiometricPrompt.PromptInfo promptInfo1 = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build();
                            myBiometricPrompt1.authenticate(promptInfo1);
                        } else {
                            String msg1 = "Are You Sure to Delete This Entry ?" + "\n\n[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(crDrInfo.getRs())) + " ]\n";
                            alertDialog = new AlertDialog.Builder(getContext()).setMessage(msg1).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Globle.nolistrefreshcode = 1;
                                    if (Globle.vibrstion == 1)
                                        Globle.vibe.vibrate(30);
                                    dbManager.deleteCrDrFromId(crDrInfo.getId());
                                    Globle.crDrChatAnimId = Long.parseLong(crDrInfo.getId());

                                    if (Globle.sound == 1) {
                                        Globle.clearsound.start();
                                    }
                                    view1.setAlpha(1f);
                                    view1.setScaleX(1f);
                                    view1.setScaleY(1f);
                                    view1.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                    final Handler handler1 = new Handler();
                                    handler1.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isStopScroll = true;
                                            setChatAdapterData(true, false);
                                            view1.setAlpha(1f);
                                            view1.setScaleX(1f);
                                            view1.setScaleY(1f);
                                            view1.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();
                                        }
                                    }, 350L);
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Globle.vibrstion == 1)
                                        Globle.vibe.vibrate(30);
                                }
                            }).show();
                        }
                        break;
                    case R.id.item_convertToDebit:
                        if (Globle.figureLock == 1) {
                            Executor executor2 = ContextCompat.getMainExecutor(requireContext());
                            final BiometricPrompt myBiometricPrompt2 = new BiometricPrompt(Globle.fregActivity,
                                    executor2, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode,
                                                                  CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);
                                }

                                @Override
                                public void onAuthenticationSucceeded(
                                        BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    Globle.nolistrefreshcode = 1;
                                    // The sign of the stored amount is flipped, so "500" becomes
                                    // "-500" and "-500" becomes "500". Running it twice restores
                                    // the original. The amount must parse as an int, otherwise
                                    // NumberFormatException is thrown before anything is saved.
                                    // The crDrInfo object itself is changed, so the in-memory
                                    // entry carries the new sign before the database update.
                                    crDrInfo.setRs(Integer.parseInt(crDrInfo.getRs()) * -1 + "");
                                    dbManager.updateCrDr(Long.parseLong(crDrInfo.getId()), crDrInfo);
                                    Globle.crDrChatAnimId = Long.parseLong(crDrInfo.getId());
                                    isStopScroll = true;
                                    setChatAdapterData(true, false);
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            final BiometricPrompt.PromptInfo promptInfo2 = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build();
                            myBiometricPrompt2.authenticate(promptInfo2);
                        } else {
                            Globle.nolistrefreshcode = 1;
                            crDrInfo.setRs(Integer.parseInt(crDrInfo.getRs()) * -1 + "");
                            dbManager.updateCrDr(Long.parseLong(crDrInfo.getId()), crDrInfo);
                            Globle.crDrChatAnimId = Long.parseLong(crDrInfo.getId());
                            isStopScroll = true;
                            setChatAdapterData(true, false);
                        }
                        break;
                    case R.id.item_Share_entry:
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // The text uses the raw stored strings, not currency formatting. An entry
                        // of "500" with remark "rent" shares as "Credited Rs.500/-", "rent", then
                        // date and time, then "Clo. Balance Rs.<closing>/-".
                        String msg = "Credited Rs." + crDrInfo.getRs() + "/-\n" + crDrInfo.getRemark() + " \n\n" +
                                "" + crDrInfo.getDate() + " " + crDrInfo.getTime() + "\n\n" +
                                "Clo. Balance Rs." + crDrInfo.getEClosingBal() + "/-";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                        sharingIntent.setType("text/plain");
                        // No chooser is wrapped around the intent, so the system default for
                        // ACTION_SEND handling applies.
                        startActivity(sharingIntent);
                        break;
                    case R.id.item_Send_Person:
                        // Globle.entrycopymovecode is set to 2 before the lock check, so it stays
                        // set even if the prompt is cancelled and no dialog opens.
                        Globle.entrycopymovecode = 2;
                        if (Globle.figureLock == 1) {
                            Executor executor3 = ContextCompat.getMainExecutor(requireContext());
                            final BiometricPrompt myBiometricPrompt3 = new BiometricPrompt(Globle.fregActivity,
                                    executor3, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode,
                                                                  CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);
                                }

                                @Override
                                public void onAuthenticationSucceeded(
                                        BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    // cashNameInfoList1 starts empty and is passed as the live
                                    // list, not a copy.
                                    CustomDilogPerson cpd = new CustomDilogPerson(getContext(), cashNameInfoList1, crDrInfo, new CustomDilogPerson.OnCompleteListener() {
                                        @Override
                                        public void onSave() {

                                            // After a move, -2L is stored instead of an entry id,
                                            // unlike delete and convert, which store the entry's
                                            // own id.
                                            Globle.crDrChatAnimId = -2L;
                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            view1.setAlpha(1f);
                                            view1.setScaleX(1f);
                                            view1.setScaleY(1f);
                                            view1.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                            final Handler handler12 = new Handler();
                                            handler12.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Here the row is restored before
                                                    // setChatAdapterData, the reverse of the delete
                                                    // path. Either order works because both run in the
                                                    // same main-thread callback.
                                                    view1.setAlpha(1f);
                                                    view1.setScaleX(1f);
                                                    view1.setScaleY(1f);
                                                    view1.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

                                                    isStopScroll = true;
                                                    setChatAdapterData(true, false);
                                                }
                                            }, 350L);
                                        }
                                    });
                                    cpd.show();
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            final BiometricPrompt.PromptInfo promptInfo3 = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build();
                            myBiometricPrompt3.authenticate(promptInfo3);
                        } else {
                            CustomDilogPerson cpd = new CustomDilogPerson(getContext(), cashNameInfoList1, crDrInfo, new CustomDilogPerson.OnCompleteListener() {
                                @Override
                                public void onSave() {
                                    Globle.crDrChatAnimId = -2L;
                                    if (Globle.sound == 1) {
                                        Globle.clearsound.start();
                                    }
                                    view1.setAlpha(1f);
                                    view1.setScaleX(1f);
                                    view1.setScaleY(1f);
                                    view1.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            view1.setAlpha(1f);
                                            view1.setScaleX(1f);
                                            view1.setScaleY(1f);
                                            view1.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

                                            isStopScroll = true;
                                            setChatAdapterData(true, false);

                                        }
                                    }, 350L);

                                }
                            });
                            cpd.show();
                        }
                        break;
                    case R.id.item_Send_IncEx:
                        if (Globle.figureLock == 1) {
                            Executor executor5 = ContextCompat.getMainExecutor(requireContext());
                            final BiometricPrompt myBiometricPrompt5 = new BiometricPrompt(Globle.fregActivity,
                                    executor5, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode,
                                                                  CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);
                                }

                                @Override
                                public void onAuthenticationSucceeded(
                                        BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    saveIncEx1(crDrInfo);
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            final BiometricPrompt.PromptInfo promptInfo5 = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build();
                            myBiometricPrompt5.authenticate(promptInfo5);
                        } else {
                            saveIncEx1(crDrInfo);
                        }
                        break;
                }
                // Every click, including an id not handled above, is reported as consumed.
                return true;
            }
        });
        // The menu is inflated before its items are looked up, since findItem returns null on an
        // empty menu.
        menu.getMenuInflater().inflate(R.menu.credit_menu_layout, menu.getMenu());

        Menu popupMenu = menu.getMenu();

        // This must pick the same directory as the "view image" click handler. On API 30 and above
        // that is the app-specific external files dir; below it, the shared external storage root,
        // both under "/My Cash Counter/Credit Debit Image/". The item is hidden when no file with
        // the entry's image name exists there. The click handler checks again, because the file
        // can vanish while the menu is open.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File f = requireActivity().getExternalFilesDir(null);
            String path = f.getAbsolutePath();
            File file2 = new File(path + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName());
            if (file2.exists()) {
                popupMenu.findItem(R.id.item_viewImage).setVisible(true);
            } else {
                popupMenu.findItem(R.id.item_viewImage).setVisible(false);
            }
        } else {
            String path = Environment.getExternalStorageDirectory().toString();
            File file2 = new File(path + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName());
            if (file2.exists()) {
                popupMenu.findItem(R.id.item_viewImage).setVisible(true);
            } else {
                popupMenu.findItem(R.id.item_viewImage).setVisible(false);
            }
        }

        // Force the popup to show the menu item icons through its internal helper
        try {
            // PopupMenu hides item icons by default, so this reaches its private "mPopup" helper
            // by reflection and calls "setForceShowIcon(true)". Any failure (a renamed field, a
            // missing method, a null helper) is caught and ignored, and the menu then simply shows
            // without icons. This must run before show(), since the helper reads the flag when it
            // opens.
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(menu);
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
        } catch (Exception e) {

        }
        menu.show();
    }

}
