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

/**
 * Despite its name this extends BaseActivity. It holds the chat-style list of credit/debit entries
 * for the person in currentCrDrNameInfoChat.
 */
public class FregmentCreditDebit extends BaseActivity {

    CrDrAdapterChat crDrAdapterChat;
    TextView txtChatTotalRs;
    TextView txtDebitCount;
    LinearLayout layoutbottomtotal;
    RecyclerView recyclerViewChat;

    DBManager dbManager;
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();

    AlertDialog alertDialog;
    CrDrNameInfo currentCrDrNameInfoChat;
    TextView txtCrDrMsg = null;

    RelativeLayout layoutbottom;
    RelativeLayout layoutChatName;

    CustomDilogDebit cddd;

    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<>();

    boolean isStopScroll = false;

    /**
     * Builds and shows the popup for one credit/debit entry. view anchors the menu, cashInfoApp is
     * the entry, and v is the row view that gets animated. When Globle.figureLock is 1, every
     * action except share and view image waits for a successful biometric check.
     */
    public void showDebitMenu(View view, final CrDrInfo cashInfoApp , final View v){
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){

                    case R.id.item_Share_entry: {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The share text uses the stored amount, remark, date, time and closing
                        // balance strings as they are, e.g. "Debited Rs.500/-".
                        String b = "Debited Rs."+cashInfoApp.getRs()+"/-\n"+cashInfoApp.getRemark()+" \n\n"+cashInfoApp.getDate()+" "+cashInfoApp.getTime()+"\n\nClo. Balance Rs."+cashInfoApp.getEClosingBal()+"/-";
                        intent.putExtra(Intent.EXTRA_TEXT, b);
                        intent.setType("text/plain");
                        startActivity(intent);
                        break;
                    }



                    case R.id.item_deleteEntry:

                        if(Globle.figureLock==1){
                            // Callbacks run on the main executor because they show dialogs and
                            // animate views, which must happen on the UI thread.
                            Executor executor = ContextCompat.getMainExecutor(requireContext());

                            // Ask for the fingerprint before showing the delete confirmation
                            BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                // Error and failed callbacks only call super. Cancelling or a
                                // wrong finger leaves the entry unchanged and shows nothing.
                                @Override
                                public void onAuthenticationError(int errorCode, CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);

                                }

                                @Override
                                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    // The amount is grouped in Indian style with a rupee sign,
                                    // e.g. 150000 shows as ₹1,50,000.00. getRs() must be a whole
                                    // number; a decimal or empty value makes Long.parseLong throw.
                                    String err = "Are You Sure to Delete This Entry ?"+"\n\n"+"[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(cashInfoApp.getRs())) +" ]"+"\n";
                                    alertDialog = new AlertDialog.Builder(getContext())
                                            .setMessage(err)
                                            .setCancelable(true)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Globle.nolistrefreshcode is set to 1 before the
                                                    // row is deleted and the list reloaded. The convert
                                                    // path sets it the same way.
                                                    Globle.nolistrefreshcode  =1;
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30L);
                                                    }

                                                    // The database row is removed right away. The
                                                    // animation and reload that follow only update the
                                                    // screen.
                                                    dbManager.deleteCrDrFromId(cashInfoApp.getId());
                                                    // crDrChatAnimId is given the id of the entry just
                                                    // changed, right before the list reload.
                                                    Globle.crDrChatAnimId = Long.parseLong(cashInfoApp.getId());
                                                    if (Globle.sound == 1) {
                                                        Globle.clearsound.start();
                                                    }
                                                    // The row is reset to full size first, so the shrink
                                                    // always starts from 1.0, even if the view still
                                                    // holds values from an earlier animation.
                                                    v.setAlpha(1f);
                                                    v.setScaleX(1f);
                                                    v.setScaleY(1f);
                                                    v.animate()
                                                            .alpha(0.10f)
                                                            .scaleX(0.10f)
                                                            .scaleY(0.10f)
                                                            .setDuration(320)
                                                            .start();

                                                    // The reload is delayed 350 ms, just longer than the
                                                    // 320 ms shrink, so the list changes only after the
                                                    // animation ends. The Handler is created inside a
                                                    // dialog click, so it posts to the main thread.
                                                    new Handler().postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // isStopScroll is set to true right before each list
                                                            // reload started from this menu.
                                                            isStopScroll = true;
                                                            setChatAdapterData(true, false);

                                                            // RecyclerView reuses this row view for whichever
                                                            // entry is bound to it next. The view is put back to
                                                            // full size and opacity here; otherwise the rebound
                                                            // row would stay shrunk at 10%.
                                                            v.setAlpha(1f);
                                                            v.setScaleX(1f);
                                                            v.setScaleY(1f);
                                                            v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

                                                        }
                                                    }, 350);
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30L);
                                                    }
                                                }
                                            })
                                            .show();

                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            // BiometricPrompt needs negative button text when device credentials
                            // are not allowed; build() throws without it.
                            biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build());
                        }else {

                            // This is the no-lock path. It has the same message, deletion,
                            // animation and 350 ms reload as the biometric branch; changes to one
                            // must be copied to the other.
                            String err = "Are You Sure to Delete This Entry ?"+"\n\n"+"[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(cashInfoApp.getRs())) +" ]"+"\n";
                            alertDialog = new AlertDialog.Builder(getContext())
                                    .setMessage(err)
                                    .setCancelable(true)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Globle.nolistrefreshcode  =1;
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30L);
                                            }

                                            dbManager.deleteCrDrFromId(cashInfoApp.getId());
                                            Globle.crDrChatAnimId = Long.parseLong(cashInfoApp.getId());
                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            v.setAlpha(1f);
                                            v.setScaleX(1f);
                                            v.setScaleY(1f);
                                            v.animate()
                                                    .alpha(0.10f)
                                                    .scaleX(0.10f)
                                                    .scaleY(0.10f)
                                                    .setDuration(320)
                                                    .start();

                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    isStopScroll = true;
                                                    setChatAdapterData(true, false);

                                                    v.setAlpha(1f);
                                                    v.setScaleX(1f);
                                                    v.setScaleY(1f);
                                                    v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

                                                }
                                            }, 350);
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30L);
                                            }
                                        }
                                    })
                                    .show();
                        }

                        break;



                    case R.id.item_editEntry :
                        // Globle.alpviramcome is reset to 0 before either branch of the edit runs,
                        // including when the prompt is later cancelled.
                        Globle.alpviramcome = 0;

                        if(Globle.figureLock==1){
                            Executor executor = ContextCompat.getMainExecutor(requireContext());

                            BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode, CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);

                                }

                                @Override
                                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    // The id is passed as an int here, while the delete and
                                    // convert paths parse it as a long. An id above int range
                                    // throws here.
                                    cddd = new CustomDilogDebit(getActivity(),dbManager,crDrAdapterChat,cashInfoChatList,currentCrDrNameInfoChat.getName(),txtChatTotalRs,txtDebitCount,Integer.parseInt(cashInfoApp.getId()), cashInfoApp,currentCrDrNameInfoChat,recyclerViewChat,layoutbottom, layoutbottomtotal,layoutChatName,txtCrDrMsg);
                                    cddd.show();
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build());
                        }else {
                            // Same dialog as the biometric branch, opened directly when the finger
                            // lock is off. Both branches must pass the same arguments.
                            cddd = new CustomDilogDebit(getActivity(),dbManager,crDrAdapterChat,cashInfoChatList,currentCrDrNameInfoChat.getName(),txtChatTotalRs,txtDebitCount,Integer.parseInt(cashInfoApp.getId()), cashInfoApp,currentCrDrNameInfoChat,recyclerViewChat,layoutbottom, layoutbottomtotal,layoutChatName,txtCrDrMsg);
                            cddd.show();
                        }

                        break;



                    case R.id.item_viewImage :

                        // On API 30 and above, images are looked up in the app-specific external
                        // files directory; below that, in the shared external storage root. Both
                        // use the same relative folder, and the menu visibility check at the
                        // bottom must follow the same rule.
                        if (Build.VERSION.SDK_INT>29) {
                            String path0 = requireActivity().getExternalFilesDir(null).getAbsolutePath();

                            File file = new File(path0+"/My Cash Counter/Credit Debit Image/" + cashInfoApp.getImgName());
                            if (file.exists()) {
                                // The authority must match the FileProvider declared for
                                // packageName + ".provider". The file must lie inside that
                                // provider's configured paths, or getUriForFile throws
                                // IllegalArgumentException.
                                Uri contentUri = FileProvider.getUriForFile(requireContext(), getContext().getPackageName()+".provider", file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(contentUri, "image/jpg");
                                    // The viewer app gets read access only to this content URI,
                                    // through the grant flag.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.setDataAndType(contentUri, "image/jpg");
                                }
                                startActivity(intent);
                            } else {
                                // Shown when no image file exists for this entry name. Normally
                                // the menu item is already hidden in that case by the check before
                                // show().
                                Toast.makeText(getContext(), "Image was not taken for this entry.", Toast.LENGTH_SHORT).show();
                            }

                        }else {

                            String path = Environment.getExternalStorageDirectory().toString();

                            File file = new File(path+"/My Cash Counter/Credit Debit Image/" + cashInfoApp.getImgName());
                            if (file.exists()) {
                                Uri contentUri = FileProvider.getUriForFile(requireContext(), getContext().getPackageName()+".provider", file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(contentUri, "image/jpg");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.setDataAndType(contentUri, "image/jpg");
                                }
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "Image was not taken for this entry.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;



                    case R.id.item_convertToDebit:
                        if(Globle.figureLock==1){
                            Executor executor = ContextCompat.getMainExecutor(requireContext());

                            BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode, CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);

                                }

                                @Override
                                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);

                                    Globle.nolistrefreshcode = 1;


                                    // cc is the same object as cashInfoApp, not a copy. The entry
                                    // held in the adapter's list changes in place before the
                                    // database row is updated.
                                    CrDrInfo cc = cashInfoApp;
                                    // This flips the sign of the stored amount: "500" becomes
                                    // "-500" and "-500" becomes "500". The amount must parse as an
                                    // int; a value outside int range throws NumberFormatException
                                    // here.
                                    cc.setRs(""+(Integer.parseInt(cc.getRs()) * -1));
                                    dbManager.updateCrDr(Long.parseLong(cc.getId()),cc);
                                    Globle.crDrChatAnimId = Long.parseLong(cashInfoApp.getId());
                                    isStopScroll = true;
                                    setChatAdapterData(true,false);

                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build());
                        }else {

                            // This is the no-lock path, with the same steps as the biometric
                            // branch: flip the sign, update by id, then reload.
                            Globle.nolistrefreshcode = 1;

                            CrDrInfo cc = cashInfoApp;
                            cc.setRs("" + (Integer.parseInt(cc.getRs()) * -1));
                            dbManager.updateCrDr(Long.parseLong(cc.getId()), cc);
                            Globle.crDrChatAnimId = Long.parseLong(cashInfoApp.getId());
                            isStopScroll = true;
                            setChatAdapterData(true, false);

                        }

                        break;
                    case R.id.item_Send_IncEx:
                        if(Globle.figureLock==1){
                            Executor executor = ContextCompat.getMainExecutor(requireContext());

                            BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode, CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);

                                }

                                @Override
                                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    saveIncEx1(cashInfoApp);
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                }
                            });

                            biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build());
                        }else {
                            // With the finger lock off, saveIncEx1 runs at once on the same entry
                            // object.
                            saveIncEx1(cashInfoApp);
                        }

                        break;


                        case R.id.item_Send_Person:

                            // This is set before authentication, so it stays 2 even if the prompt
                            // is cancelled.
                            Globle.entrycopymovecode = 2;


                            if(Globle.figureLock==1){
                                Executor executor = ContextCompat.getMainExecutor(requireContext());

                                BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                                        super.onAuthenticationError(errorCode, errString);

                                    }

                                    @Override
                                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                        super.onAuthenticationSucceeded(result);

                                        // cashNameInfoList1 is the person list passed to the
                                        // dialog. onSave runs only after the dialog saves, so
                                        // closing it without saving triggers no animation or
                                        // reload.
                                        CustomDilogPerson categoryCustomeDialog = new CustomDilogPerson(getContext(), cashNameInfoList1, cashInfoApp, new CustomDilogPerson.OnCompleteListener() {
                                            @Override
                                            public void onSave() {
                                                if (Globle.sound == 1) {
                                                    Globle.clearsound.start();
                                                }

                                                // Here crDrChatAnimId is set to -2 instead of an
                                                // entry id before the reload.
                                                Globle.crDrChatAnimId = -2;

                                                v.setAlpha(1f);
                                                v.setScaleX(1f);
                                                v.setScaleY(1f);
                                                v.animate()
                                                        .alpha(0.10f)
                                                        .scaleX(0.10f)
                                                        .scaleY(0.10f)
                                                        .setDuration(350)
                                                        .start();

                                                // Here the delay equals the 350 ms animation. The
                                                // row view is restored before the reload, unlike the
                                                // delete path.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        v.setAlpha(1f);
                                                        v.setScaleX(1f);
                                                        v.setScaleY(1f);
                                                        v.animate()
                                                                .alpha(1f)
                                                                .scaleX(1f)
                                                                .scaleY(1f)
                                                                .setDuration(1)
                                                                .start();
                                                        isStopScroll = true;
                                                        setChatAdapterData(true, false);
                                                    }
                                                }, 350);

                                            }
                                        });
                                        categoryCustomeDialog.show();

                                    }

                                    @Override
                                    public void onAuthenticationFailed() {
                                        super.onAuthenticationFailed();
                                    }
                                });

                                biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                                        .setTitle("Finger Lock Authentication")
                                        .setSubtitle("Touch The Fingerprint Sensor")
                                        .setNegativeButtonText("Cancel")
                                        .build());
                            }else {

                                // This is the no-lock path, with the same onSave steps as the
                                // biometric branch.
                                CustomDilogPerson categoryCustomeDialog = new CustomDilogPerson(getContext(), cashNameInfoList1, cashInfoApp, new CustomDilogPerson.OnCompleteListener() {
                                    @Override
                                    public void onSave() {

                                        if (Globle.sound == 1) {
                                            Globle.clearsound.start();
                                        }

                                        Globle.crDrChatAnimId = -2;

                                        v.setAlpha(1f);
                                        v.setScaleX(1f);
                                        v.setScaleY(1f);
                                        v.animate()
                                                .alpha(0.10f)
                                                .scaleX(0.10f)
                                                .scaleY(0.10f)
                                                .setDuration(350)
                                                .start();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                v.setAlpha(1f);
                                                v.setScaleX(1f);
                                                v.setScaleY(1f);
                                                v.animate()
                                                                .alpha(1f)
                                                                .scaleX(1f)
                                                                .scaleY(1f)
                                                                .setDuration(1).
                                                        start();
                                                isStopScroll  = true;
                                                setChatAdapterData(true,false);
                                            }
                                        }, 350);

                                    }
                                });
                                categoryCustomeDialog.show();

                            }


                        break;
                }
                // Every click is consumed, including ids not handled above.
                return true;
            }
        });

        // The menu is inflated before the item visibility is set, because findItem needs the
        // inflated items.
        popupMenu.getMenuInflater().inflate(R.menu.debit_menu_layout, popupMenu.getMenu());


        Menu popMenu  = popupMenu.getMenu();


        // view image is shown only when the image file exists at the same path the click handler
        // opens. The two path rules must stay in step.
        if (Build.VERSION.SDK_INT>29) {
            String path = requireActivity().getExternalFilesDir(null).getAbsolutePath();

            File file = new File(path + "/My Cash Counter/Credit Debit Image/" + cashInfoApp.getImgName());
            if (file.exists()) {
                popMenu.findItem(R.id.item_viewImage).setVisible(true);
            } else {
                popMenu.findItem(R.id.item_viewImage).setVisible(false);
            }
        }else {

            String path = Environment.getExternalStorageDirectory().toString();

            File file = new File(path + "/My Cash Counter/Credit Debit Image/" + cashInfoApp.getImgName());
            if (file.exists()) {
                popMenu.findItem(R.id.item_viewImage).setVisible(true);
            } else {
                popMenu.findItem(R.id.item_viewImage).setVisible(false);
            }
        }

        // Force the popup menu to show its item icons
        try {
            // This reaches the private mPopup field of PopupMenu by reflection. If the field or
            // setForceShowIcon is missing on a platform, the exception is swallowed and the menu
            // shows without icons.
            Field field = PopupMenu.class.getDeclaredField("mPopup"); field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu); menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", new Class[] { boolean.class }).invoke(menuPopupHelper, true);
        } catch (Exception ignored) {}
        popupMenu.show();
    }

}
