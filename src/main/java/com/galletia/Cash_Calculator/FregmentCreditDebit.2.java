package com.galletia.Cash_Calculator;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapter;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.ReminderInfo;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Screen for the credit/debit ledger: a list of names with their totals, and a per-name chat of
 * entries. The selection lists below drive multi-delete, edit and export, and cliclListener wires
 * every control.
 */
public class FregmentCreditDebit  extends BaseActivity {
    LinearLayout layoutbottomtotal;
    /**
     * This flag is static, so every instance shares it. It is reset to false on Back and after a
     * delete.
     */
    public static Boolean isLongClock = false;
    TextView txtNameMsg,txtCrDrMsg;
    /**
     * cashNameInfoList is the list shown on screen and passed into dialogs. cashNameInfoList1
     * holds the latest database fetch and is the list the search filters.
     */
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<>();
    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<>();
    /**
     * Selection for chat entries; the selection for the name list is kept separately in
     * deleteItemList and deleteViewList.
     */
    public List<CrDrInfo> mulTiDeleteList = new ArrayList<>();
    List<View> mulTiDeleteViewList = new ArrayList<>();
    TextView totalCR, totalDR;
    int sortName = 0;
    boolean isLongPressChat = false;
    RelativeLayout layoutChatName;
    CustomDilogCredit cddc;
    CustomDilogDebit cddd;
    TextView txtCreditCount, txtDebitCount;
    CrDrNameInfo currentCrDrNameInfoChat;
    CrDrNameInfo currentCrDrNameInfoEdit;
    RelativeLayout layoutbottom;
    Button selectedpdfmenu;
    RecyclerView recyclerViewChat;
    List<CrDrInfo> cashInfoChatList = new ArrayList<>();
    List<CrDrNameInfo> deleteItemList = new ArrayList<>();
    List<View> deleteViewList = new ArrayList<>();
    boolean isSort = false, isFilter = false, isStopScroll = false;

    Button btnAdd, btnSort, btnFilter, btnCrDrGPdf, btnCrDrEdit, btnCrdrDeleteAll, btnCrdrBack, btnCrDrChatDeleteMulti, btnCrDrChatFilter, btnReminder, btnChatCredit, btnChatDebit, btnMainChatMemu, btnChatMenu;

    AlertDialog alertDialog;
    CrDrAdapter crDrAdapter;
    CrDrAdapterChat crDrAdapterChat;
    CustomDialog cdd;
    DBManager dbManager;
    RecyclerView recyclerView;
    EditText etSearchCrDr;
    TextView txtTotalRs, txtChatTotalRs, txtChatNameFirstLatter;

    /**
     * Wires all click and text listeners. Globle.vibrstion == 1 gives a 30 ms vibration on each
     * tap, and Globle.sound == 1 also plays the clear sound on deletes.
     */
    private void cliclListener() {
        btnMainChatMemu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainMenu(v);
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                ScreenLoad();
                // Passing -1 and null for the id and the item opens the dialog for a new name; no
                // completion listener is passed.
                cdd = new CustomDialog(getActivity(), dbManager, crDrAdapter, cashNameInfoList, txtTotalRs, totalCR, totalDR, -1, null, recyclerView, null, txtNameMsg);
                cdd.show();
            }
        });
        //chat click listener
        btnChatCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                Globle.alpviramcome = 1;
                // currentCrDrNameInfoChat must be set before this button is used, because its name
                // is read immediately. Passing -1 and null opens the dialog for a new entry, and
                // Globle.alpviramcome is set to 1 first.
                cddc = new CustomDilogCredit(getActivity(), dbManager, crDrAdapterChat, cashInfoChatList, currentCrDrNameInfoChat.getName(), txtChatTotalRs, txtCreditCount, -1, null, currentCrDrNameInfoChat, recyclerViewChat, layoutbottom, layoutbottomtotal, layoutChatName, txtCrDrMsg);
                cddc.show();
            }
        });
        btnCrdrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // Back leaves selection mode: the static long-press flag and both name-selection
                // lists are reset before the search layout and the list come back.
                isLongClock = false;
                deleteItemList.clear();
                deleteViewList.clear();
                FregmentCreditDebit.this.showSearchLayout();
                FregmentCreditDebit.this.setAdapterData();
            }
        });
        btnCrdrDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // With the finger lock on (figureLock == 1), the same confirm-and-delete flow runs
                // only after a successful fingerprint check; otherwise it runs at once. The two
                // branches duplicate the same steps and must change together.
                if (Globle.figureLock == 1) {

                    Executor executor = ContextCompat.getMainExecutor(getContext());
                    // Callbacks run on the main executor, so the confirmation dialog can be built
                    // directly in onAuthenticationSucceeded. The prompt is attached to
                    // Globle.fregActivity.
                    BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            String message = "";
                            // Exactly one selection shows that person's name and total; zero or
                            // several selections get the generic text. The en-IN currency format
                            // groups digits the Indian way, so 150000 becomes 1,50,000 with two
                            // decimals, before Globle.getRs processes the string.
                            if (deleteItemList.size() > 0 && deleteItemList.size() == 1) {
                                NumberFormat rupeeFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                                String rs = rupeeFormat.format(dbManager.getTotalRs(deleteItemList.get(0).getName()));
                                message = "Are You Sure To Delete ? \n \n[ " + deleteItemList.get(0).getName() + " ]\n\n( " + Globle.getRs(rs) + " )\n";
                            } else {
                                message = "Are You Sure To Delete All Selected Person ?";
                            }
                            alertDialog = new AlertDialog.Builder(getContext()).setMessage(message)
                                    .setCancelable(true)
                                    .setPositiveButton(
                                            "Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30);
                                                    }
                                                    if (Globle.sound == 1) {
                                                        Globle.clearsound.start();
                                                    }
                                                    for (int i = 0; i < deleteViewList.size(); i++) {
                                                        deleteViewList.get(i).setAlpha(1.0f);
                                                        deleteViewList.get(i).setScaleX(1.0f);
                                                        deleteViewList.get(i).setScaleY(1.0f);
                                                        deleteViewList.get(i).animate()
                                                                .alpha(0.0f)
                                                                .scaleX(0.0f)
                                                                .scaleY(0.0f)
                                                                .setDuration(500).start();
                                                    }
                                                    // The database delete is deferred to this runnable,
                                                    // 450 ms later, so it fires while the 500 ms shrink
                                                    // is still running. Names are removed only on Yes;
                                                    // No or dismissing the dialog deletes nothing.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Each stored view goes back to full alpha and scale
                                                            // before the list is rebuilt. Starting a new 1 ms
                                                            // animation on the same properties cancels the
                                                            // running shrink, so the view does not stay at scale
                                                            // 0.
                                                            for (int i = 0; i < deleteViewList.size(); i++) {
                                                                deleteViewList.get(i).setAlpha(1.0f);
                                                                deleteViewList.get(i).setScaleX(1.0f);
                                                                deleteViewList.get(i).setScaleY(1.0f);
                                                                deleteViewList.get(i).animate()
                                                                        .alpha(1f)
                                                                        .scaleX(1f)
                                                                        .scaleY(1f)
                                                                        .setDuration(1).start();
                                                            }
                                                            for (CrDrNameInfo cash : deleteItemList) {
                                                                dbManager.deleteCrDrName(cash.getName());
                                                            }
                                                            // After the delete, selection mode is left the same
                                                            // way as on Back.
                                                            isLongClock = false;
                                                            deleteItemList.clear();
                                                            deleteViewList.clear();
                                                            showSearchLayout();
                                                            FregmentCreditDebit.this.setAdapterData();
                                                        }
                                                    }, 450);
                                                }
                                            })
                                    .setNegativeButton(
                                            "No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30);
                                                    }
                                                }
                                            }).show();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                        }
                    });
                    // BiometricPrompt needs negative button text when device credentials are not
                    // allowed; build() throws without it.
                    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle("Finger Lock Authentication")
                            .setSubtitle("Touch The Fingerprint Sensor")
                            .setNegativeButtonText("Cancel")
                            .build();
                    biometricPrompt.authenticate(promptInfo);
                } else {

                    String message = "";
                    if (deleteItemList.size() > 0 && deleteItemList.size() == 1) {
                        NumberFormat rupeeFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String rs = rupeeFormat.format(dbManager.getTotalRs(deleteItemList.get(0).getName()));
                        message = "Are You Sure To Delete ? \n \n[ " + deleteItemList.get(0).getName() + " ]\n\n( " + Globle.getRs(rs) + " )\n";
                    } else {
                        message = "Are You Sure To Delete All Selected Person ?";
                    }
                    alertDialog = new AlertDialog.Builder(getContext()).setMessage(message)
                            .setCancelable(true)
                            .setPositiveButton(
                                    "Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30);
                                            }
                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            for (int i = 0; i < deleteViewList.size(); i++) {
                                                deleteViewList.get(i).setAlpha(1.0f);
                                                deleteViewList.get(i).setScaleX(1.0f);
                                                deleteViewList.get(i).setScaleY(1.0f);
                                                deleteViewList.get(i).animate()
                                                        .alpha(0.0f)
                                                        .scaleX(0.0f)
                                                        .scaleY(0.0f)
                                                        .setDuration(500).start();
                                            }
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Each stored view goes back to full size before the
                                                    // list is rebuilt; otherwise it would stay shrunk to
                                                    // 0.
                                                    for (int i = 0; i < deleteViewList.size(); i++) {
                                                        deleteViewList.get(i).setAlpha(1.0f);
                                                        deleteViewList.get(i).setScaleX(1.0f);
                                                        deleteViewList.get(i).setScaleY(1.0f);
                                                        deleteViewList.get(i).animate()
                                                                .alpha(1f)
                                                                .scaleX(1f)
                                                                .scaleY(1f)
                                                                .setDuration(1).start();
                                                    }
                                                    for (CrDrNameInfo cash : deleteItemList) {
                                                        dbManager.deleteCrDrName(cash.getName());
                                                    }
                                                    isLongClock = false;
                                                    deleteItemList.clear();
                                                    deleteViewList.clear();
                                                    showSearchLayout();
                                                    FregmentCreditDebit.this.setAdapterData();
                                                }
                                            }, 450);
                                        }
                                    })
                            .setNegativeButton(
                                    "No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30);
                                            }
                                        }
                                    }).show();
                }
            }
        });
        btnCrDrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.figureLock == 1) {

                    Executor executor = ContextCompat.getMainExecutor(getContext());
                    BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            Log.d("aaaaaaaaa", deleteItemList.size() + "");
                            // Edit applies only when exactly one name is selected; zero or several
                            // selections do nothing beyond the log.
                            if (deleteItemList.size() == 1) {
                                currentCrDrNameInfoEdit = deleteItemList.get(0);
                                // The stored id is a string and must parse as an int, or this
                                // throws. Passing the id and the item opens the dialog in edit
                                // mode; the Add button passes -1 and null instead.
                                cdd = new CustomDialog(getActivity(), dbManager, crDrAdapter, cashNameInfoList, txtTotalRs, totalCR, totalDR, Integer.parseInt(currentCrDrNameInfoEdit.getId()), currentCrDrNameInfoEdit, recyclerView, new CustomDialog.OnCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        showSearchLayout();
                                    }
                                }, txtNameMsg);
                                cdd.show();
                            }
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
                    Log.d("aaaaaaaaa", deleteItemList.size() + "");
                    // Same single-selection rule as the fingerprint path.
                    if (deleteItemList.size() == 1) {
                        currentCrDrNameInfoEdit = deleteItemList.get(0);
                        cdd = new CustomDialog(getActivity(), dbManager, crDrAdapter, cashNameInfoList, txtTotalRs, totalCR, totalDR, Integer.parseInt(currentCrDrNameInfoEdit.getId()), currentCrDrNameInfoEdit, recyclerView, new CustomDialog.OnCompleteListener() {
                            @Override
                            public void OnComplete() {
                                FregmentCreditDebit.this.showSearchLayout();
                            }
                        }, txtNameMsg);
                        cdd.show();
                    }
                }
            }
        });

        btnChatDebit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globle.alpviramcome = 1;
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                // Same preconditions as the credit button: a current chat name is needed, and
                // -1/null means a new entry.
                cddd = new CustomDilogDebit(getActivity(), dbManager, crDrAdapterChat, cashInfoChatList, currentCrDrNameInfoChat.getName(), txtChatTotalRs, txtDebitCount, -1, null, currentCrDrNameInfoChat, recyclerViewChat, layoutbottom, layoutbottomtotal, layoutChatName, txtCrDrMsg);
                cddd.show();
            }
        });

        btnCrDrGPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_excel:
                                // Without the storage permission, this tap only requests it
                                // (request code 1). The export does not start until the user taps
                                // again with the permission granted.
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    new saveGroupExcel().execute();
                                }
                                break;
                            case R.id.item_pdf:
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    // The PDF item shows a notice dialog instead of building a
                                    // file; Globle.pdf_auto is set to 1 after the dialog is shown.
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage("Recently Google has Stopped to use external storage(API 30) in new policy, So our team are working for resolve it. We will back with PDF very soon in upcoming update. please wait for some days. Temporary can use Excel.\n \n\u0939\u093e\u0932 \u0939\u0940 \u092e\u0947\u0902 Google \u0928\u0947 \u0928\u0908 \u0928\u0940\u0924\u093f \u092e\u0947\u0902 \u092c\u093e\u0939\u094d\u092f \u0938\u0902\u0917\u094d\u0930\u0939\u0923 (API 30) \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0930\u094b\u0915 \u0926\u093f\u092f\u093e \u0939\u0948, \u0907\u0938\u0932\u093f\u090f \u0939\u092e\u093e\u0930\u0940 \u091f\u0940\u092e \u0907\u0938\u0947 \u0939\u0932 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u093e\u092e \u0915\u0930 \u0930\u0939\u0940 \u0939\u0948\u0964 \u0939\u092e \u0906\u0917\u093e\u092e\u0940 \u0905\u092a\u0921\u0947\u091f \u092e\u0947\u0902 \u092c\u0939\u0941\u0924 \u091c\u0932\u094d\u0926 PDF \u0915\u0947 \u0938\u093e\u0925 \u0935\u093e\u092a\u0938 \u0906 \u091c\u093e\u090f\u0902\u0917\u0947\u0964 \u0915\u0943\u092a\u092f\u093e \u0915\u0941\u091b \u0926\u093f\u0928\u094b\u0902 \u0924\u0915 \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902\u0964 \u0905\u092d\u0940 Excel \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902\u0964\n ")
                                            .setCancelable(true)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            })
                                            .show();
                                    Globle.pdf_auto = 1;
                                }
                                break;
                            // In this menu, the item only requests the permission when it is
                            // missing and otherwise does nothing.
                            case R.id.item_pdf_sort:
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.getMenuInflater().inflate(R.menu.pdf_exl_counter, popupMenu.getMenu());

                popupMenu.getMenu();
                // force the popup to show the item icons
                try {
                    // Reflection on PopupMenu's private mPopup field forces the item icons to
                    // show. If the field or setForceShowIcon is missing, the exception is
                    // swallowed and the menu shows without icons.
                    Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    Object mPopup = mFieldPopup.get(popupMenu);
                    mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(mPopup, true);
                } catch (Exception e) {
                }
                popupMenu.show();
            }
        });

        btnChatMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                showMenu(v);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                pdfandexcel(v);
            }

            // Builds the export menu for the name list: Excel, the PDF notice, the statement and
            // the pdf_sort item.
            private void pdfandexcel(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_excel:
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    new saveExcel().execute();
                                }
                                break;
                            case R.id.item_pdf:
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage("Recently Google has Stopped to use external storage(API 30) in new policy, So our team are working for resolve it. We will back with PDF very soon in upcoming update. please wait for some days. Temporary can use Excel.\n \n\u0939\u093e\u0932 \u0939\u0940 \u092e\u0947\u0902 Google \u0928\u0947 \u0928\u0908 \u0928\u0940\u0924\u093f \u092e\u0947\u0902 \u092c\u093e\u0939\u094d\u092f \u0938\u0902\u0917\u094d\u0930\u0939\u0923 (API 30) \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0930\u094b\u0915 \u0926\u093f\u092f\u093e \u0939\u0948, \u0907\u0938\u0932\u093f\u090f \u0939\u092e\u093e\u0930\u0940 \u091f\u0940\u092e \u0907\u0938\u0947 \u0939\u0932 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u093e\u092e \u0915\u0930 \u0930\u0939\u0940 \u0939\u0948\u0964 \u0939\u092e \u0906\u0917\u093e\u092e\u0940 \u0905\u092a\u0921\u0947\u091f \u092e\u0947\u0902 \u092c\u0939\u0941\u0924 \u091c\u0932\u094d\u0926 PDF \u0915\u0947 \u0938\u093e\u0925 \u0935\u093e\u092a\u0938 \u0906 \u091c\u093e\u090f\u0902\u0917\u0947\u0964 \u0915\u0943\u092a\u092f\u093e \u0915\u0941\u091b \u0926\u093f\u0928\u094b\u0902 \u0924\u0915 \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902\u0964 \u0905\u092d\u0940 Excel \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902\u0964\n ")
                                            .setCancelable(true)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            })
                                            .show();
                                    Globle.pdf_auto = 1;
                                }
                                break;
                            case R.id.item_statement:
                                if (Globle.vibrstion == 1) {
                                    Globle.vibe.vibrate(30);
                                }
                                // The statement dialog receives cashNameInfoList as it stands when
                                // the item is tapped.
                                CustomDilogStatement custom = new CustomDilogStatement(getActivity(), cashNameInfoList);
                                custom.setCancelable(true);
                                custom.show();
                                break;
                            // Here, with the permission granted, the item only sets
                            // Globle.pdf_auto to 1.
                            case R.id.item_pdf_sort:
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    Globle.pdf_auto = 1;
                                }
                                break;

                        }
                        return true;
                    }
                });
                popupMenu.getMenuInflater().inflate(R.menu.pdf_excel, popupMenu.getMenu());
                try {
                    Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    Object mPopup = mFieldPopup.get(popupMenu);
                    mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(mPopup, true);
                } catch (Exception e) {
                }
                popupMenu.show();
            }
        });
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_menu(v);
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
            }

            // Builds the sort menu: A to Z, default time order, and the creditor and debtor
            // orderings.
            private void filter_menu(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_atoz:
                                if (Globle.vibrstion == 1) {
                                    Globle.vibe.vibrate(30);
                                }
                                Globle.isSortCrDrName = 1;
                                isSort = false;
                                // cashNameInfoList is cleared and refilled rather than replaced
                                // because the same list object is handed to CustomDialog and
                                // CustomDilogStatement. cashNameInfoList1 is reassigned with a
                                // fresh fetch.
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                // Collections.sort is stable, so names equal apart from case keep
                                // their fetched order. A null name throws here.
                                Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                                    @Override
                                    public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                                    }
                                });
                                cashNameInfoList.addAll(cashNameInfoList1);
                                LayoutInflater li1 = getLayoutInflater();
                                View layout1 = li1.inflate(R.layout.toast, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                                TextView txt = layout1.findViewById(R.id.text);
                                txt.setText("List Sorted From A to Z");
                                Toast toast1 = new Toast(getActivity().getApplicationContext());
                                toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast1.setDuration(Toast.LENGTH_SHORT);
                                toast1.setView(layout1);
                                toast1.show();
                                // The scroll is posted so it runs after the layout pass for the
                                // refreshed data.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollToPosition(0);
                                    }
                                });
                                crDrAdapter.notifyDataSetChanged();
                                // The chosen order is saved under Globle.PrefIsSortCRDRName as 1
                                // for A to Z; the default item saves 0.
                                SharedPreferences.Editor editor6 = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE).edit();
                                editor6.putInt(Globle.PrefIsSortCRDRName, Globle.isSortCrDrName);
                                editor6.apply();
                                break;
                            case R.id.item_default:
                                if (Globle.vibrstion == 1) {
                                    Globle.vibe.vibrate(30);
                                }
                                Globle.isSortCrDrName = 0;
                                isSort = false;
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                FregmentCreditDebit.this.setAdapterData();
                                LayoutInflater li2 = getLayoutInflater();
                                View layout2 = li2.inflate(R.layout.toast, (ViewGroup) requireActivity().findViewById(R.id.toast_layout_root));
                                TextView txt1 = layout2.findViewById(R.id.text);
                                txt1.setText("List Sorted As Time Wise (Default)");
                                Toast toast2 = new Toast(getActivity().getApplicationContext());
                                toast2.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast2.setDuration(Toast.LENGTH_SHORT);
                                toast2.setView(layout2);
                                toast2.show();
                                crDrAdapter.notifyDataSetChanged();
                                SharedPreferences.Editor editor5 = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE).edit();
                                editor5.putInt(Globle.PrefIsSortCRDRName, Globle.isSortCrDrName);
                                editor5.apply();
                                break;
                            case R.id.item_creditor:
                                if (Globle.vibrstion == 1) {
                                    Globle.vibe.vibrate(30);
                                }
                                isFilter = false;
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                // sortName is set before the task starts: 0 for the creditor item,
                                // 1 for the debtor item.
                                sortName = 0;
                                new setAscDscSorting().execute();
                                break;
                            case R.id.item_debtor:
                                if (Globle.vibrstion == 1) {
                                    Globle.vibe.vibrate(30);
                                }
                                isFilter = false;
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                sortName = 1;
                                new setAscDscSorting().execute();
                                break;

                        }
                        return true;
                    }
                });
                popupMenu.getMenuInflater().inflate(R.menu.filter_menu, popupMenu.getMenu());
                try {
                    Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    Object mPopup = mFieldPopup.get(popupMenu);
                    mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(mPopup, true);
                } catch (Exception e) {
                }
                popupMenu.show();
            }
        });
        btnCrDrChatFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                CustomDilogFilter filter = new CustomDilogFilter(getActivity(), Globle.FilterData.CrDrChat, new SettingDilog.SettingSave() {
                    @Override
                    public void Callback() {
                        // The animation id is reset to -1 before the reload.
                        Globle.crDrChatAnimId = -1;
                        setChatAdapterData(true, false);
                        // Posted so the scroll to the last entry runs after the reloaded data is
                        // laid out; the adapter's item count is read at that moment.
                        recyclerViewChat.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
                            }
                        });
                    }
                });
                filter.setCancelable(true);
                filter.show();
            }
        });
        selectedpdfmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                showMenupdfexcel(v);
            }

            // Builds the export menu for the selected chat entries.
            private void showMenupdfexcel(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_excel:
                                // This menu has no permission check, unlike the other export
                                // menus.
                                new selectCrDrChatExcel().execute();
                                break;
                            case R.id.item_pdf:
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("Recently Google has Stopped to use external storage(API 30) in new policy, So our team are working for resolve it. We will back with PDF very soon in upcoming update. please wait for some days. Temporary can use Excel.\n \n\u0939\u093e\u0932 \u0939\u0940 \u092e\u0947\u0902 Google \u0928\u0947 \u0928\u0908 \u0928\u0940\u0924\u093f \u092e\u0947\u0902 \u092c\u093e\u0939\u094d\u092f \u0938\u0902\u0917\u094d\u0930\u0939\u0923 (API 30) \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0930\u094b\u0915 \u0926\u093f\u092f\u093e \u0939\u0948, \u0907\u0938\u0932\u093f\u090f \u0939\u092e\u093e\u0930\u0940 \u091f\u0940\u092e \u0907\u0938\u0947 \u0939\u0932 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u093e\u092e \u0915\u0930 \u0930\u0939\u0940 \u0939\u0948\u0964 \u0939\u092e \u0906\u0917\u093e\u092e\u0940 \u0905\u092a\u0921\u0947\u091f \u092e\u0947\u0902 \u092c\u0939\u0941\u0924 \u091c\u0932\u094d\u0926 PDF \u0915\u0947 \u0938\u093e\u0925 \u0935\u093e\u092a\u0938 \u0906 \u091c\u093e\u090f\u0902\u0917\u0947\u0964 \u0915\u0943\u092a\u092f\u093e \u0915\u0941\u091b \u0926\u093f\u0928\u094b\u0902 \u0924\u0915 \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902\u0964 \u0905\u092d\u0940 Excel \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902\u0964\n ")
                                        .setCancelable(true)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .show();
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.getMenuInflater().inflate(R.menu.selecte_chat_pdf_excel, popupMenu.getMenu());

                try {
                    Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    Object mPopup = mFieldPopup.get(popupMenu);
                    mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(mPopup, true);
                } catch (Exception e) {
                }
                popupMenu.show();
            }
        });
        btnCrDrChatDeleteMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (Globle.figureLock == 1) {
                    // With the finger lock on, the total and the confirmation are computed only
                    // after a successful fingerprint check.
                    Executor executor = ContextCompat.getMainExecutor(requireContext());
                    BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);

                            long totalAmount = 0;
                            for (int i = 0; i < mulTiDeleteList.size(); i++) {
                                // Every selected amount must be a whole-number string. A decimal
                                // or empty value throws NumberFormatException here, before any
                                // dialog appears. Example: "250" and "1000" sum to 1250, which is
                                // shown in en-IN currency format.
                                totalAmount = totalAmount + Long.parseLong(mulTiDeleteList.get(i).getRs());
                            }
                            NumberFormat rupeeFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                            String rs = rupeeFormat.format(totalAmount);
                            String message = "Are You Sure, Delete Selected Entry ?" + "\n\n[ Amount : " + rs + " ]\n";
                            alertDialog = new AlertDialog.Builder(getContext()).setMessage(message).setCancelable(true)
                                    .setPositiveButton(
                                            "Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Globle.nolistrefreshcode = 1;
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30);
                                                    }
                                                    // Unlike the name delete, entries leave the database
                                                    // as soon as Yes is pressed, before the 320 ms
                                                    // animation. Only the list reload waits.
                                                    for (int i = 0; i < mulTiDeleteList.size(); i++) {
                                                        dbManager.deleteCrDrFromId(mulTiDeleteList.get(i).getId());
                                                    }
                                                    // Both globals are set before the delayed reload.
                                                    // crDrChatAnimId is -2 on this path, while the
                                                    // filter callback uses -1.
                                                    Globle.crDrChatAnimId = -2;
                                                    if (Globle.sound == 1) {
                                                        Globle.clearsound.start();
                                                    }
                                                    for (int i = 0; i < mulTiDeleteViewList.size(); i++) {
                                                        View mulTiDeleteView = mulTiDeleteViewList.get(i);
                                                        mulTiDeleteView.setAlpha(1.0f);
                                                        mulTiDeleteView.setScaleX(1.0f);
                                                        mulTiDeleteView.setScaleY(1.0f);
                                                        mulTiDeleteView.animate()
                                                                .alpha(0.1f)
                                                                .scaleX(0.1f)
                                                                .scaleY(0.1f)
                                                                .setDuration(320).start();
                                                    }
                                                    // 350 ms is longer than the 320 ms shrink, so the
                                                    // reload runs after the rows have reached 0.1 scale.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // isStopScroll is set before setChatAdapterData
                                                            // runs. mulTiDeleteList is cleared only after the
                                                            // reload.
                                                            isStopScroll = true;
                                                            setChatAdapterData(true, false);
                                                            mulTiDeleteList.clear();
                                                            crDrAdapterChat.notifyDataSetChanged();
                                                            // Leaves chat multi-select mode: the delete and
                                                            // selected-export buttons hide, and the filter and
                                                            // chat-menu buttons return.
                                                            isLongPressChat = false;
                                                            btnCrDrChatDeleteMulti.setVisibility(View.GONE);
                                                            selectedpdfmenu.setVisibility(View.GONE);
                                                            btnCrDrChatFilter.setVisibility(View.VISIBLE);
                                                            btnChatMenu.setVisibility(View.VISIBLE);
                                                            for (int i = 0; i < mulTiDeleteViewList.size(); i++) {
                                                                View mulTiDeleteView = mulTiDeleteViewList.get(i);
                                                                mulTiDeleteView.setAlpha(1.0f);
                                                                mulTiDeleteView.setScaleX(1.0f);
                                                                mulTiDeleteView.setScaleY(1.0f);
                                                                mulTiDeleteView.animate()
                                                                        .alpha(1f)
                                                                        .scaleX(1f)
                                                                        .scaleY(1f)
                                                                        .setDuration(1).start();
                                                            }
                                                        }
                                                    }, 350);
                                                }
                                            })
                                    .setNegativeButton(
                                            "No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30);
                                                    }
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

                    long totalAmount = 0;
                    for (int i = 0; i < mulTiDeleteList.size(); i++) {
                        // Same summing rule as the fingerprint path: amounts must parse as longs,
                        // or this throws before the dialog opens.
                        totalAmount = totalAmount + Long.parseLong(mulTiDeleteList.get(i).getRs());
                    }
                    NumberFormat rupeeFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                    String rs = rupeeFormat.format(totalAmount);
                    String message = "Are You Sure, Delete Selected Entry ?" + "\n\n[ Amount : " + rs + " ]\n";
                    alertDialog = new AlertDialog.Builder(getContext()).setMessage(message).setCancelable(true)
                            .setPositiveButton(
                                    "Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Globle.nolistrefreshcode = 1;
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30);
                                            }
                                            for (int i = 0; i < mulTiDeleteList.size(); i++) {
                                                dbManager.deleteCrDrFromId(mulTiDeleteList.get(i).getId());
                                            }
                                            Globle.crDrChatAnimId = -2;
                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            for (int i = 0; i < mulTiDeleteViewList.size(); i++) {
                                                View mulTiDeleteView = mulTiDeleteViewList.get(i);
                                                mulTiDeleteView.setAlpha(1.0f);
                                                mulTiDeleteView.setScaleX(1.0f);
                                                mulTiDeleteView.setScaleY(1.0f);
                                                mulTiDeleteView.animate()
                                                        .alpha(0.1f)
                                                        .scaleX(0.1f)
                                                        .scaleY(0.1f)
                                                        .setDuration(320).start();
                                            }
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    isStopScroll = true;
                                                    setChatAdapterData(true, false);
                                                    mulTiDeleteList.clear();
                                                    crDrAdapterChat.notifyDataSetChanged();
                                                    isLongPressChat = false;
                                                    btnCrDrChatDeleteMulti.setVisibility(View.GONE);
                                                    selectedpdfmenu.setVisibility(View.GONE);
                                                    btnCrDrChatFilter.setVisibility(View.VISIBLE);
                                                    btnChatMenu.setVisibility(View.VISIBLE);
                                                    for (int i = 0; i < mulTiDeleteViewList.size(); i++) {
                                                        View mulTiDeleteView = mulTiDeleteViewList.get(i);
                                                        mulTiDeleteView.setAlpha(1.0f);
                                                        mulTiDeleteView.setScaleX(1.0f);
                                                        mulTiDeleteView.setScaleY(1.0f);
                                                        mulTiDeleteView.animate()
                                                                .alpha(1f)
                                                                .scaleX(1f)
                                                                .scaleY(1f)
                                                                .setDuration(1).start();
                                                    }
                                                }
                                            }, 350);
                                        }
                                    })
                            .setNegativeButton(
                                    "No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Globle.vibrstion == 1) {
                                                Globle.vibe.vibrate(30);
                                            }
                                        }
                                    }).show();
                }
            }
        });
        btnReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                alertDialog = new AlertDialog.Builder(getContext()).setMessage("Are You Sure To Delete Reminder ?").setCancelable(true)
                        .setPositiveButton(
                                "Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (Globle.vibrstion == 1) {
                                            Globle.vibe.vibrate(30);
                                        }
                                        // Here the Yes dialog comes first and the fingerprint
                                        // check second, the reverse order of the delete buttons.
                                        if (Globle.figureLock == 1) {
                                            Executor executor = ContextCompat.getMainExecutor(requireContext());
                                            BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                                @Override
                                                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                                                    super.onAuthenticationError(errorCode, errString);
                                                }

                                                @Override
                                                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                                                    super.onAuthenticationSucceeded(result);
                                                    // This acts only when the name has at least one
                                                    // reminder. All reminders for the name are deleted,
                                                    // and the alarm id comes from the first fetched
                                                    // reminder; that id must parse as an int or this
                                                    // throws.
                                                    List<ReminderInfo> reminderInfos = dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName());
                                                    if (reminderInfos.size() > 0) {
                                                        dbManager.deleteReminder(currentCrDrNameInfoChat.getName());
                                                        Globle.cancelAlarm(getContext(), Integer.parseInt(reminderInfos.get(0).getId()));
                                                        // A fresh query after the delete decides the header:
                                                        // the reminder button if any reminder remains,
                                                        // otherwise the name's first letter.
                                                        List<ReminderInfo> re = dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName());
                                                        if (re.size() > 0) {
                                                            btnReminder.setVisibility(View.VISIBLE);
                                                            txtChatNameFirstLatter.setVisibility(View.GONE);
                                                        } else {
                                                            btnReminder.setVisibility(View.GONE);
                                                            txtChatNameFirstLatter.setVisibility(View.VISIBLE);
                                                        }
                                                    }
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
                                            // Same steps as the fingerprint path, run directly
                                            // when the finger lock is off.
                                            List<ReminderInfo> reminderInfos = dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName());
                                            if (reminderInfos.size() > 0) {
                                                dbManager.deleteReminder(currentCrDrNameInfoChat.getName());
                                                Globle.cancelAlarm(requireContext(), Integer.parseInt(reminderInfos.get(0).getId()));
                                                List<ReminderInfo> re = dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName());
                                                if (re.size() > 0) {
                                                    btnReminder.setVisibility(View.VISIBLE);
                                                    txtChatNameFirstLatter.setVisibility(View.GONE);
                                                } else {
                                                    btnReminder.setVisibility(View.GONE);
                                                    txtChatNameFirstLatter.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(
                                "No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Globle.vibrstion == 1) {
                                            Globle.vibe.vibrate(30);
                                        }
                                    }
                                }).show();
            }
        });
        etSearchCrDr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String charSequence = s.toString();
                Log.d("aaaaaa", charSequence);
                if (!charSequence.isEmpty()) {
                    List<CrDrNameInfo> filterlist = new ArrayList<>();
                    // The loop walks from last to first, so matches appear in reverse of
                    // cashNameInfoList1's order. Matching is a case-insensitive substring test
                    // using the default locale.
                    for (int i = cashNameInfoList1.size() - 1; i >= 0; i--) {
                        if (cashNameInfoList1.get(i).getName().toLowerCase().contains(charSequence.toLowerCase())) {
                            filterlist.add(cashNameInfoList1.get(i));
                        }
                    }
                    crDrAdapter.DataChange(filterlist);
                    Log.d("aaaaaaaaaaaaa", filterlist.size() + "");
                } else {
                    // An empty query reloads the full list through the setAdapterData task instead
                    // of filtering.
                    new setAdapterData().execute();
                }

            }
        });
    }

}
