/*
 * Runs a ledger screen that switches between a person list with credit and debit totals and one
 * person's dated entries. Both views support selection, deletion and editing, and the entry view
 * adds date-range filtering, running closing balances and Excel export. One DBManager opened in
 * init serves every read and write, and AsyncTask subclasses load lists and write Excel files off
 * the UI thread. Static Globle fields carry state shared with other screens: the sort choice, the
 * entry date range, the finger lock switch and nolistrefreshcode, which decides whether leaving
 * the entry view reloads the list. init must run before cliclListener, since every listener uses
 * views that init binds.
 */
package com.galletia.Cash_Calculator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapter;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.IncExDate;
import com.galletia.Cash_Calculator.Database.IncExInfo;
import com.galletia.Cash_Calculator.Database.ReminderInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/*
 * Credit and debit screen: a list of persons and, per person, a chat-style list of entries.
 * Screen for the credit/debit ledger: a list of names with their totals, and a per-name chat of
 * entries. The selection lists below drive multi-delete, edit and export, and cliclListener wires
 * every control.
 * Activity that switches between a person list with credit/debit totals, a multi-select edit bar
 * and a per-person chat view, all held as layouts in one screen.
 * Screen hosting the main popup menu. The person list is checked before backup export or mail
 * sharing is allowed.
 * Despite its name this extends BaseActivity. It holds the chat-style list of credit/debit entries
 * for the person in currentCrDrNameInfoChat.
 * Screen listing credit/debit persons with their totals. cashNameInfoList holds the rows as
 * ordered or filtered for display, and both background tasks rebuild it. cashNameInfoList1 holds
 * the names as fetched from dbManager.
 * Both export tasks read currentCrDrNameInfoChat and cashInfoChatList, so these must be filled
 * before a task starts. The list order becomes the row order in the sheet.
 */
public class FregmentCreditDebit extends BaseActivity {
    /**
     * Set to true by a tap on a person just before showCreditDebitLayoutChat runs.
     * setChatAdapterData reads it once, resets it to false and hands the load to
     * setChatAdapterDataAsync. Only the first entry load after opening a person therefore goes
     * through the background task, and only that load can show its progress dialog; every later
     * reload of the same person runs inline on the UI thread.
     */
    boolean isPersonClick = false;
    boolean isSort = false;
    /**
     * Picks the grouped order in showCreditDebitLayout when the person list is rebuilt without A
     * to Z sorting. When true, persons with a negative total come first, then positive, then zero,
     * and the grouped order is also copied into cashNameInfoList1 so a later search walks it. When
     * false that rebuild falls back to setAdapterData and its time-wise order.
     */
    boolean isFilter = false;
    /**
     * Adapter over cashInfoChatList. The credit and debit dialogs receive this adapter together
     * with the list itself, so after a save they can change the rows and refresh the adapter
     * without going through this class.
     */
    CrDrAdapterChat crDrAdapterChat;
    Button btnAdd;
    TextView txtTotalRs, txtCreditCount, txtDebitCount;
    TextView totalCR, totalDR;
    EditText etSearchCrDr;
    /**
     * Static handle to the most recent instance, assigned as the very first step of onCreateView
     * so other code can reach the screen before init and the first load have finished.
     */
    public static FregmentCreditDebit Instance;
    /**
     * Adapter over cashNameInfoList. It is also handed txtTotalRs, totalCR and totalDR, the same
     * three TextViews that showSearchLayout, showEditLayout, showCreditDebitLayout and
     * setAdapterData write totals into.
     */
    CrDrAdapter crDrAdapter;
    /**
     * cashNameInfoList is the list shown on screen and passed into dialogs. cashNameInfoList1
     * holds the latest database fetch and is the list the search filters.
     * Export and share both check this list for emptiness. When it is empty, they show the "add
     * person" toast instead of touching the backup file.
     */
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<CrDrNameInfo>();
    /**
     * Created and opened once in init. Both adapters, every dialog built here and every background
     * task use this one instance, including the doInBackground methods that run off the UI thread.
     */
    DBManager dbManager;
    /**
     * The person being edited. It is taken from deleteItemList only when exactly one person is
     * selected and the edit button passes its fingerprint check where the lock is on.
     */
    CrDrNameInfo currentCrDrNameInfoEdit;
    /**
     * This flag is static, so selection mode on the person list is shared across instances until a
     * click handler resets it.
     * This flag is static, so every instance shares it. It is reset to false on Back and after a
     * delete.
     * Static, so it is shared by every instance; showSearchLayout resets it to false when
     * selection mode ends.
     */
    public static Boolean isLongClock = false;
    Button btnFilter, btnSort;
    /**
     * Request codes that onActivityResult uses to route a camera result: CAMERA_REQUEST_C goes to
     * the last credit dialog cddc and CAMERA_REQUEST_D to the last debit dialog cddd.
     */
    public static int CAMERA_REQUEST_D = 101;
    public static int CAMERA_REQUEST_C = 102;
    /**
     * The last confirmation dialog built in this class. onBackPressed checks it first and only
     * dismisses it while it is showing, before any other back handling such as leaving the entry
     * view.
     */
    AlertDialog alertDialog;
    Button btnChatCredit;
    Button btnChatDebit;
    Button btnChatMenu;
    Button btnCrDrChatDeleteMulti;
    Button btnCrDrChatFilter;
    Button btnReminder;
    /**
     * Last dialogs of each kind: cdd for adding or editing a person, cddc for credit entries, cddd
     * for debit entries. Each is assigned only when its dialog is built, and onActivityResult
     * forwards results to them by request code, so a result for a dialog type that was never
     * opened finds the field unset.
     */
    CustomDialog cdd;
    CustomDilogCredit cddc;
    CustomDilogDebit cddd;
    /**
     * The person whose entries the entry view shows. A tap on a person assigns it inside a
     * runnable delayed by 300 ms; the credit and debit buttons, the reminder actions, the overflow
     * menu and all three entry exports read it.
     */
    CrDrNameInfo currentCrDrNameInfoChat;
    /**
     * layoutChatName, layoutbottom and layoutbottomtotal get a background picked by the sign of
     * the person's total in both entry loading paths: Globle.greatcolor above zero, lesscolor
     * below, samecolor at zero.
     */
    RelativeLayout layoutChatName;
    /**
     * layoutCreditDebit holds the person list and layoutCreditDebitChat the entry list.
     * showCreditDebitLayout and showCreditDebitLayoutChat hide one and show the other, with a fade
     * or an instant swap depending on Globle.sloweffect.
     */
    RelativeLayout layoutCreditDebit;
    RelativeLayout layoutCreditDebitChat;
    /**
     * layoutSearch and layoutEdit share the top bar. showEditLayout shows the edit bar while
     * persons are selected, and showSearchLayout restores the search bar and ends selection mode.
     */
    RelativeLayout layoutEdit;
    RelativeLayout layoutSearch;
    RecyclerView recyclerViewChat;
    /**
     * Its click opens the export menu for the entry list. The entry selection handlers set it to
     * GONE both when entries become selected and when the selection empties, and so do
     * showCreditDebitLayoutChat and the back handling.
     */
    Button selectedpdfmenu;
    public File ssFile;
    TextView txtChatName;
    TextView txtChatNameFirstLatter;
    TextView txtChatPhno;
    TextView txtChatTotalRs;
    TextView txtCrDrMsg;
    TextView txtNameMsg;
    /**
     * Last fetch from dbManager.fetchCrDrName. Several paths assign a new list to this field
     * instead of refilling the old one, so anything that was handed the earlier list, such as an
     * open CustomDilogPerson, keeps the contents it had when it received it.
     */
    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<CrDrNameInfo>();
    /**
     * Entries picked in the entry view, kept in step with mulTiDeleteViewList: a tap adds both the
     * entry and its row view or removes both. showCreditDebitLayoutChat assigns new empty lists
     * each time a person opens, so a selection never carries over from one person to the next.
     */
    public List<CrDrInfo> mulTiDeleteList = new ArrayList<CrDrInfo>();
    List<View> mulTiDeleteViewList = new ArrayList<View>();
    /**
     * 0 asks setAscDscSorting for creditors and 1 for debtors. The sort menu sets it immediately
     * before starting the task, and the task reads it both in doInBackground and in onPostExecute
     * to pick the toast text.
     */
    int sortName = 0;
    /**
     * True while at least one entry is selected. A tap on an entry then toggles its selection
     * instead of opening the credit or debit menu; a long press toggles regardless of this flag.
     */
    boolean isLongPressChat = false;
    /**
     * Rows of crDrAdapterChat in ascending date order. Each entry carries a closing balance string
     * set while loading, which the entry exports, the share text and the closing balance column
     * read back later.
     */
    List<CrDrInfo> cashInfoChatList = new ArrayList<CrDrInfo>();
    /**
     * deleteItemList and deleteViewList are parallel lists: index i of one matches index i of the
     * other, so every add and remove touches both at the same position, and clearing one is always
     * paired with clearing the other.
     */
    List<CrDrNameInfo> deleteItemList = new ArrayList<CrDrNameInfo>();
    List<View> deleteViewList = new ArrayList<View>();
    /**
     * When true, the next inline setChatAdapterData call keeps the scroll position instead of
     * jumping to the last entry. setChatAdapterData sets it back to false at its end, so one
     * assignment covers a single reload.
     */
    boolean isStopScroll = false;
    /**
     * Second-press flag for the subscriber exit path of onBackPressed. A runnable posted with the
     * first press clears it 2000 ms later, so only two presses within that window exit.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Read and write storage permissions, requested together before backup export, before sharing
     * the backup by mail and before the timed backup mail in onBackPressed.
     */
    String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Order matters here: Instance first, then inflate, then init binds views and builds adapters,
     * and only then cliclListener, whose listeners read those views. Globle.sloweffect is zeroed
     * so the first showCreditDebitLayout swaps layouts without the fade, and setAdapterData then
     * starts the first load of the person list in the background.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Instance = this;
        View view = inflater.inflate(R.layout.fregment_credit_debit, container, false);
        init(view);
        cliclListener();
        isSort = false;
        isFilter = false;
        Globle.sloweffect = 0;
        showCreditDebitLayout();
        setAdapterData();
        return view;
    }

    RecyclerView recyclerView;
    LinearLayout layoutbottomtotal;
    RelativeLayout layoutbottom;
    Button btnCrdrBack, btnCrdrDeleteAll, btnCrDrEdit;
    Button btnMainChatMemu;
    public static int REQUEST_PICK_CONTACT = 100;
    Button btnCrDrGPdf;

    /**
     * Binds every view, opens the DBManager and builds both adapters with their click callbacks,
     * then attaches each adapter to its own RecyclerView. The person adapter's callbacks drive
     * person selection and opening a person; the entry adapter's callbacks drive entry selection
     * and open the per-entry credit or debit menu.
     */
    public void init(View view) {
        recyclerView = view.findViewById(R.id.recycler_cr_dr);
        btnAdd = view.findViewById(R.id.btnAdd);
        txtTotalRs = view.findViewById(R.id.txtCrDrTotalRs);
        totalCR = view.findViewById(R.id.totalCR);
        totalDR = view.findViewById(R.id.totalDR);
        etSearchCrDr = view.findViewById(R.id.etSearchCrDr);
        btnCrdrBack = view.findViewById(R.id.btnCrdrBack);
        btnCrdrDeleteAll = view.findViewById(R.id.btnCrdrDeleteAll);
        btnCrDrEdit = view.findViewById(R.id.btnCrDrEdit);
        btnMainChatMemu = view.findViewById(R.id.btnMenu);
        btnCrDrGPdf = view.findViewById(R.id.btnCrDrGPdf);
        layoutbottomtotal = view.findViewById(R.id.layoutPlus_chat);
        layoutbottom = view.findViewById(R.id.layoutCount);
        layoutChatName = view.findViewById(R.id.layoutChatName);
        recyclerViewChat = view.findViewById(R.id.recycler_cr_dr_chat);
        txtChatTotalRs = view.findViewById(R.id.txtChatCount);
        txtCreditCount = view.findViewById(R.id.txtCreditCount);
        txtDebitCount = view.findViewById(R.id.txtDebitCount);
        txtChatNameFirstLatter = view.findViewById(R.id.txtChatNameFirstLatter);
        txtChatName = view.findViewById(R.id.txtChatName);
        txtChatPhno = view.findViewById(R.id.txtChatPhno);
        txtCrDrMsg = view.findViewById(R.id.crDrMsg);
        txtNameMsg = view.findViewById(R.id.txtNameMsg);
        btnCrDrChatFilter = view.findViewById(R.id.btnCrDrChatFilter);
        btnCrDrChatDeleteMulti = view.findViewById(R.id.btnCrDrChatDeleteMulti);
        selectedpdfmenu = view.findViewById(R.id.selectedentrypdf);
        layoutCreditDebit = view.findViewById(R.id.layoutCreditDebit);
        layoutCreditDebitChat = view.findViewById(R.id.layoutCreditDebitChat);
        btnChatCredit = view.findViewById(R.id.btnChatCredit);
        btnChatDebit = view.findViewById(R.id.btnChatDebit);
        btnChatMenu = view.findViewById(R.id.btnChatMenu);
        btnReminder = view.findViewById(R.id.btnreminder);
        layoutSearch = view.findViewById(R.id.layoutSearch);
        layoutEdit = view.findViewById(R.id.layoutEdit);
        btnFilter = view.findViewById(R.id.btnFilter);
        btnSort = view.findViewById(R.id.btnSort);
        // The DBManager must be open before the adapters below are built, because both of them and
        // their callbacks receive this instance.
        dbManager = new DBManager(getContext(), getActivity());
        dbManager.open();
        crDrAdapter = new CrDrAdapter(cashNameInfoList, dbManager, txtTotalRs, totalCR, totalDR, new CrDrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CrDrNameInfo crDrNameInfo, View rowMainLayout) {
                // In selection mode a tap toggles the person the same way a long press does;
                // outside selection mode the tap opens that person's entries after a short delay.
                if (isLongClock) {
                    // getIsSelect false removes the first selected person with the same name,
                    // compared after trim and lower-case; true appends the person and its row
                    // view. For example "Mart " and "mart" count as the same name for this
                    // removal.
                    if (!crDrNameInfo.getIsSelect()) {
                        for (int i = 0; i < deleteItemList.size(); i++) {
                            if (deleteItemList.get(i).getName().trim().toLowerCase() == crDrNameInfo.getName().trim().toLowerCase() || deleteItemList.get(i).getName().trim().toLowerCase().equals(crDrNameInfo.getName().trim().toLowerCase())) {
                                deleteItemList.remove(i);
                                // The view at the same index is removed so deleteViewList stays
                                // parallel to deleteItemList; the loop stops after the first
                                // match.
                                deleteViewList.remove(i);
                                break;
                            }
                        }
                    } else {
                        deleteItemList.add(crDrNameInfo);
                        deleteViewList.add(rowMainLayout);
                    }
                    showbtnCrdrEdit();
                    // A non-empty selection shows the edit bar with totals of the selected persons
                    // only; an empty one leaves selection mode, and showSearchLayout recomputes
                    // the totals over the whole displayed list.
                    if (deleteItemList.size() > 0) {
                        isLongClock = true;
                        showEditLayout();
                    } else {
                        isLongClock = false;
                        showSearchLayout();
                    }
                } else {
                    // Zero tells showCreditDebitLayout that coming back from this person needs no
                    // list reload. The entry delete, convert and delete-all paths set it to 1 so
                    // the list and its totals are rebuilt when the user returns.
                    Globle.nolistrefreshcode = 0;
                    // The person is opened 300 ms after the tap, and currentCrDrNameInfoChat is
                    // only assigned inside the runnable, so code that reads it during the delay
                    // still sees the previously opened person.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentCrDrNameInfoChat = crDrNameInfo;
                            isPersonClick = true;
                            showCreditDebitLayoutChat();
                            if (Globle.bannerad == 1) {
                            }
                        }
                    }, 300);
                }

            }

            @Override
            public void onItemLongClick(CrDrNameInfo crDrNameInfo, View rowMainLayout) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                if (!crDrNameInfo.getIsSelect()) {
                    for (int i = 0; i < deleteItemList.size(); i++) {
                        if (deleteItemList.get(i).getName().trim().toLowerCase() == crDrNameInfo.getName().trim().toLowerCase() || deleteItemList.get(i).getName().trim().toLowerCase().equals(crDrNameInfo.getName().trim().toLowerCase())) {
                            deleteItemList.remove(i);
                            deleteViewList.remove(i);
                            break;
                        }
                    }
                } else {
                    deleteItemList.add(crDrNameInfo);
                    deleteViewList.add(rowMainLayout);
                }
                if (deleteItemList.size() > 0) {
                    isLongClock = true;
                    showEditLayout();
                } else {
                    isLongClock = false;
                    showSearchLayout();
                }
                showbtnCrdrEdit();
            }
        }, getContext());

        // -1 is the value used whenever the entry list opens or is refiltered. Single deletes and
        // sign flips set it to the affected entry's id, and bulk deletes and moves set -2, each
        // just before the list reloads.
        Globle.crDrChatAnimId = -1;
        crDrAdapterChat = new CrDrAdapterChat(cashInfoChatList, dbManager, txtChatTotalRs, new CrDrAdapterChat.OnItemClickListener() {
            @Override
            public void onItemClick(CrDrInfo crDrInfo, View view, View mainLayout, View rowMainLayout, View rowSelect) {
                // While entries are selected a tap toggles the tapped entry; the row background
                // becomes R.color.multidelete when selected and 0, which is transparent, when not,
                // and rowSelect shows or hides the tick.
                if (isLongPressChat) {
                    // contains and remove(Object) match entries through CrDrInfo.equals, while the
                    // row view is removed by reference from mulTiDeleteViewList.
                    if (mulTiDeleteList.contains(crDrInfo)) {
                        mulTiDeleteList.remove(crDrInfo);
                        mulTiDeleteViewList.remove(rowMainLayout);
                        rowMainLayout.setBackgroundColor(0);
                        rowSelect.setVisibility(View.GONE);
                    } else {
                        mulTiDeleteList.add(crDrInfo);
                        mulTiDeleteViewList.add(rowMainLayout);
                        rowMainLayout.setBackgroundColor(getResources().getColor(R.color.multidelete));
                        rowSelect.setVisibility(View.VISIBLE);
                    }
                    // With any entry selected only the multi-delete button stays in the bar; with
                    // none left the filter and menu buttons come back and entry selection mode
                    // ends.
                    if (mulTiDeleteList.size() > 0) {
                        isLongPressChat = true;
                        btnCrDrChatDeleteMulti.setVisibility(View.VISIBLE);
                        selectedpdfmenu.setVisibility(View.GONE);
                        btnCrDrChatFilter.setVisibility(View.GONE);
                        btnChatMenu.setVisibility(View.GONE);
                    } else {
                        isLongPressChat = false;
                        btnCrDrChatDeleteMulti.setVisibility(View.GONE);
                        selectedpdfmenu.setVisibility(View.GONE);
                        btnCrDrChatFilter.setVisibility(View.VISIBLE);
                        btnChatMenu.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The menu only opens when the adapter reports a main layout different from
                    // the row view; when both arguments are the same view the tap does nothing.
                    if (mainLayout != rowMainLayout) {
                        // The entry's sign picks the menu: a negative amount opens the debit menu,
                        // zero or positive opens the credit menu. A non-numeric amount string
                        // makes Long.parseLong throw NumberFormatException here.
                        if (Long.parseLong(crDrInfo.getRs()) < 0) {
                            showDebitMenu(view, crDrInfo, mainLayout);
                        } else {
                            showCreditMenu(view, crDrInfo, mainLayout);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(final CrDrInfo crDrInfo, View rowMainLayout, View rowSelect) {
                // A long press toggles selection without checking isLongPressChat, so it both
                // starts entry selection mode and extends an existing selection.
                if (mulTiDeleteList.contains(crDrInfo)) {
                    mulTiDeleteList.remove(crDrInfo);
                    mulTiDeleteViewList.remove(rowMainLayout);
                    rowMainLayout.setBackgroundColor(0);
                    rowSelect.setVisibility(View.GONE);
                } else {
                    mulTiDeleteList.add(crDrInfo);
                    mulTiDeleteViewList.add(rowMainLayout);
                    rowMainLayout.setBackgroundColor(getResources().getColor(R.color.multidelete));
                    rowSelect.setVisibility(View.VISIBLE);
                }
                if (mulTiDeleteList.size() > 0) {
                    isLongPressChat = true;
                    btnCrDrChatDeleteMulti.setVisibility(View.VISIBLE);
                    selectedpdfmenu.setVisibility(View.GONE);
                    btnCrDrChatFilter.setVisibility(View.GONE);
                    btnChatMenu.setVisibility(View.GONE);
                } else {
                    isLongPressChat = false;
                    btnCrDrChatDeleteMulti.setVisibility(View.GONE);
                    selectedpdfmenu.setVisibility(View.GONE);
                    btnCrDrChatFilter.setVisibility(View.VISIBLE);
                    btnChatMenu.setVisibility(View.VISIBLE);
                }
            }
        }, this);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager can be
        // attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(crDrAdapter);
        RecyclerView.LayoutManager layoutManagerChat = new LinearLayoutManager(getContext());
        recyclerViewChat.setLayoutManager(layoutManagerChat);
        recyclerViewChat.setItemAnimator(new DefaultItemAnimator());
        recyclerViewChat.setAdapter(crDrAdapterChat);
        // Posted so it runs after the first layout pass. With an empty list the requested position
        // is -1.
        recyclerViewChat.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
            }
        });
    }

    /**
     * Attaches the click and text listeners to every control bound in init. Handlers that change
     * data follow one pattern: vibrate when Globle.vibrstion is 1, ask for the fingerprint first
     * when Globle.figureLock is 1, confirm with a dialog where data is removed, then reload the
     * affected list.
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
                // ScreenLoad only writes a log line; it runs before the add-person dialog is
                // built.
                ScreenLoad();
                // Passing -1 and null for the id and the item opens the dialog for a new name; once
                // saved, the list reloads in the chosen order.
                cdd = new CustomDialog(getActivity(), dbManager, crDrAdapter, cashNameInfoList, txtTotalRs, totalCR, totalDR, -1, null, recyclerView, new CustomDialog.OnCompleteListener() {
                    @Override
                    public void OnComplete() {
                        setAdapterData();
                    }
                }, txtNameMsg);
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
                // Globle.alpviramcome is 1 when an entry dialog opens from the credit or debit
                // button and 0 when it opens from an entry's edit item.
                Globle.alpviramcome = 1;
                // Needs a person to be open, because the name comes from currentCrDrNameInfoChat.
                // The dialog is handed the entry list, its adapter, txtCreditCount and the bottom
                // and header layouts so it can refresh them itself after saving.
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
                // Back from selection mode clears both parallel lists before showSearchLayout,
                // which clears them again and recomputes totals, and then the person list reloads
                // from the database.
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
                // With the finger lock on, the confirmation dialog only appears inside
                // onAuthenticationSucceeded; an error, a failed try or a cancel leaves the
                // selection and the data untouched.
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
                            String message = "";
                            // The size check reduces to exactly one selected person. That case
                            // shows the name and its total from getTotalRs in the en-IN currency
                            // format passed through Globle.getRs; any other count shows a general
                            // question.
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
                                                    // Rows shrink and fade to zero over 500 ms. The
                                                    // deletion runs 450 ms later, after the views are
                                                    // snapped back to full size in 1 ms, because
                                                    // RecyclerView reuses row views and a shrunken view
                                                    // would otherwise show up for another person.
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
                                                            // Persons are deleted by name, then selection mode
                                                            // ends and the list is reloaded so the rows and
                                                            // totals match the database again.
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

                    // Same confirmation and delete sequence as the locked branch above, run
                    // without the fingerprint step.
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
        // Edit opens only when exactly one person is selected; with more the dialog is not built,
        // and showbtnCrdrEdit already hides the button in that case. The person's id string must
        // parse as an int.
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
                            if (deleteItemList.size() == 1) {
                                currentCrDrNameInfoEdit = deleteItemList.get(0);
                                cdd = new CustomDialog(getActivity(), dbManager, crDrAdapter, cashNameInfoList, txtTotalRs, totalCR, totalDR, Integer.parseInt(currentCrDrNameInfoEdit.getId()), currentCrDrNameInfoEdit, recyclerView, new CustomDialog.OnCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        // After a save the search bar returns, which ends
                                        // selection mode, and the list reloads in the stored
                                        // order.
                                        showSearchLayout();
                                        setAdapterData();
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
                    if (deleteItemList.size() == 1) {
                        currentCrDrNameInfoEdit = deleteItemList.get(0);
                        cdd = new CustomDialog(getActivity(), dbManager, crDrAdapter, cashNameInfoList, txtTotalRs, totalCR, totalDR, Integer.parseInt(currentCrDrNameInfoEdit.getId()), currentCrDrNameInfoEdit, recyclerView, new CustomDialog.OnCompleteListener() {
                            @Override
                            public void OnComplete() {
                                FregmentCreditDebit.this.showSearchLayout();
                                setAdapterData();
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
                // Same as the credit button but opens the debit dialog, which receives
                // txtDebitCount where the credit dialog gets txtCreditCount.
                Globle.alpviramcome = 1;
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                cddd = new CustomDilogDebit(getActivity(), dbManager, crDrAdapterChat, cashInfoChatList, currentCrDrNameInfoChat.getName(), txtChatTotalRs, txtDebitCount, -1, null, currentCrDrNameInfoChat, recyclerViewChat, layoutbottom, layoutbottomtotal, layoutChatName, txtCrDrMsg);
                cddd.show();
            }
        });

        btnCrDrGPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu exports the persons in deleteItemList, the current selection, through
                // saveGroupExcel. When the storage permission is missing only the request is made,
                // and the export does not start in this tap.
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_excel:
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
                                    // The PDF item writes no file: it shows a fixed message and
                                    // sets Globle.pdf_auto to 1.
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
                            // item_pdf_sort only asks for the storage permission when it is
                            // missing and does nothing else in this menu.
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
                    // Reaches PopupMenu's private mPopup field to call setForceShowIcon(true). Any
                    // exception from the reflection is swallowed, and the menu then shows without
                    // icons.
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

            // Menu for the whole person list. Excel runs saveExcel over cashNameInfoList as
            // currently displayed, so the sort order and any creditor or debtor filter decide
            // which persons appear in the report and in what order.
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
                                // The statement dialog receives the displayed list, not the last
                                // database fetch.
                                CustomDilogStatement custom = new CustomDilogStatement(getActivity(), cashNameInfoList);
                                custom.setCancelable(true);
                                custom.show();
                                break;
                            case R.id.item_pdf_sort:
                                if (!MainActivity.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    // Sets Globle.pdf_auto only once the permission is already
                                    // held; nothing else runs for this item here.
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

            // Sort menu: A to Z and default change the stored order, while creditor and debtor
            // filter the list through setAscDscSorting.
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
                                // Sorting is by lower-cased name with compareTo, e.g. "beta",
                                // "Alpha", "gamma" become "Alpha", "beta", "gamma". The choice is
                                // saved under Globle.PrefIsSortCRDRName, and setAdapterData,
                                // showCreditDebitLayout and onBackPressed read
                                // Globle.isSortCrDrName to use the same order later.
                                Globle.isSortCrDrName = 1;
                                isSort = false;
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                // Reassigned to the fresh fetch rather than refilled, as the other
                                // reload paths do.
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                                    @Override
                                    public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                                    }
                                });
                                cashNameInfoList.addAll(cashNameInfoList1);
                                LayoutInflater li1 = getLayoutInflater();
                                View layout1 = li1.inflate(R.layout.toast, requireActivity().findViewById(R.id.toast_layout_root));
                                TextView txt = layout1.findViewById(R.id.text);
                                txt.setText("List Sorted From A to Z");
                                Toast toast1 = new Toast(getActivity().getApplicationContext());
                                toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast1.setDuration(Toast.LENGTH_SHORT);
                                toast1.setView(layout1);
                                toast1.show();
                                // The scroll to the top is posted so it runs after the adapter
                                // change below has been laid out.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollToPosition(0);
                                    }
                                });
                                crDrAdapter.notifyDataSetChanged();
                                SharedPreferences.Editor editor6 = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE).edit();
                                editor6.putInt(Globle.PrefIsSortCRDRName, Globle.isSortCrDrName);
                                editor6.apply();
                                break;
                            case R.id.item_default:
                                if (Globle.vibrstion == 1) {
                                    Globle.vibe.vibrate(30);
                                }
                                // The list is cleared and the adapter notified right away, so the
                                // rows stay empty until setAdapterData's onPostExecute fills them
                                // in time-wise order. The default choice is saved the same way as
                                // A to Z.
                                Globle.isSortCrDrName = 0;
                                isSort = false;
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                FregmentCreditDebit.this.setAdapterData();
                                LayoutInflater li2 = getLayoutInflater();
                                View layout2 = li2.inflate(R.layout.toast, requireActivity().findViewById(R.id.toast_layout_root));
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
                                // cashNameInfoList is emptied here because setAscDscSorting only
                                // appends its matches to it.
                                cashNameInfoList.clear();
                                cashNameInfoList1.clear();
                                cashNameInfoList1 = dbManager.fetchCrDrName();
                                // sortName 0 selects creditors; the task reads it when it runs,
                                // which is after this assignment.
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
                                // sortName 1 selects debtors, persons with a negative total, most
                                // negative first.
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
                // The filter dialog sets the Globle date range flags. Its callback reloads with
                // isFilter true so setChatAdapterData keeps those flags instead of resetting to
                // all time, then scrolls to the newest entry.
                CustomDilogFilter filter = new CustomDilogFilter(getActivity(), Globle.FilterData.CrDrChat, new SettingDilog.SettingSave() {
                    @Override
                    public void Callback() {
                        Globle.crDrChatAnimId = -1;
                        // isPersonClick was reset by the load that opened the person, so this
                        // reload runs inline.
                        setChatAdapterData(true, false);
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

            // Excel here runs selectCrDrChatExcel over the entries currently listed, without a
            // permission check and without the closing balance column; PDF shows the fixed message
            // only.
            private void showMenupdfexcel(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_excel:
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
                // The fingerprint comes before the confirmation, which shows the sum of the
                // selected amounts; for example 500 and -200 give 300 in the en-IN currency
                // format. A non-numeric amount throws while summing.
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

                            long totalAmount = 0;
                            for (int i = 0; i < mulTiDeleteList.size(); i++) {
                                totalAmount = totalAmount + Long.parseLong(mulTiDeleteList.get(i).getRs());
                            }
                            NumberFormat rupeeFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                            String rs = rupeeFormat.format(totalAmount);
                            String message = "Are You Sure, Delete Selected Entry ?" + "\n\n[ Amount : " + rs + " ]\n";
                            alertDialog = new AlertDialog.Builder(getContext()).setMessage(message).setCancelable(true)
                                    .setPositiveButton(
                                            "Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Makes the next return to the person list rebuild
                                                    // the list and totals, since this person's total
                                                    // changes with the delete.
                                                    Globle.nolistrefreshcode = 1;
                                                    if (Globle.vibrstion == 1) {
                                                        Globle.vibe.vibrate(30);
                                                    }
                                                    // Entries are deleted by id, the animation id
                                                    // becomes -2 and the selected rows shrink over 320
                                                    // ms. 350 ms later the list reloads with the current
                                                    // filter kept and the scroll position held, the
                                                    // selection ends and the row views are snapped back
                                                    // to full size for reuse.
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

                    // Unlocked branch: the same total, confirmation and delete sequence, run
                    // without the fingerprint step.
                    long totalAmount = 0;
                    for (int i = 0; i < mulTiDeleteList.size(); i++) {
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
                // Here the confirmation comes first and the fingerprint second, the reverse of the
                // delete paths above.
                alertDialog = new AlertDialog.Builder(getContext()).setMessage("Are You Sure To Delete Reminder ?").setCancelable(true)
                        .setPositiveButton(
                                "Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (Globle.vibrstion == 1) {
                                            Globle.vibe.vibrate(30);
                                        }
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
                                                    // All reminders for the name are deleted through
                                                    // deleteReminder, but only the first reminder's id
                                                    // is passed to Globle.cancelAlarm. The list is
                                                    // fetched again so the reminder button and the
                                                    // initial letter reflect what is left.
                                                    List<ReminderInfo> reminderInfos = dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName());
                                                    if (reminderInfos.size() > 0) {
                                                        dbManager.deleteReminder(currentCrDrNameInfoChat.getName());
                                                        Globle.cancelAlarm(getContext(), Integer.parseInt(reminderInfos.get(0).getId()));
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
                                            // Unlocked branch with the same steps; requireContext
                                            // is used for cancelAlarm where the locked branch uses
                                            // getContext.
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
                // Non-empty text filters cashNameInfoList1 with a case-insensitive contains,
                // walking from its end, so matches come out in reverse of that list's order; e.g.
                // "ar" matches "Carpet" and "Mart". The result goes to crDrAdapter.DataChange.
                // Empty text reloads the whole list in the background.
                String charSequence = s.toString();
                Log.d("aaaaaa", charSequence);
                if (!charSequence.isEmpty()) {
                    List<CrDrNameInfo> filterlist = new ArrayList<>();
                    for (int i = cashNameInfoList1.size() - 1; i >= 0; i--) {
                        if (cashNameInfoList1.get(i).getName().toLowerCase().contains(charSequence.toLowerCase())) {
                            filterlist.add(cashNameInfoList1.get(i));
                        }
                    }
                    crDrAdapter.DataChange(filterlist);
                    Log.d("aaaaaaaaaaaaa", filterlist.size() + "");
                } else {
                    new setAdapterData().execute();
                }

            }
        });
    }

    /**
     * Leaves person selection mode and recomputes the header totals over every displayed person.
     * Each total comes from dbManager.getTotalRs; positive totals add to Cr, zero or negative ones
     * to Dr. Totals 500, -200 and 0 show 300, Cr 500 and Dr -200. An exception stops the loop and
     * keeps the sums reached.
     */
    public void showSearchLayout() {
        isLongClock=false;
        deleteItemList.clear();
        deleteViewList.clear();
        layoutSearch.setVisibility(View.VISIBLE);
        layoutEdit.setVisibility(View.GONE);
        long totalRsl = 0l;
        long totalCrRsl = 0l;
        long totalDrRsl = 0l;
        try {
            for (CrDrNameInfo cashInfo : cashNameInfoList) {
                long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                totalRsl = totalRsl + newtotalRsl;
                if (newtotalRsl > 0) {
                    totalCrRsl = totalCrRsl + newtotalRsl;
                } else {
                    totalDrRsl = totalDrRsl + newtotalRsl;
                }
            }
        }catch (Exception e){}

        NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

        String totalAfter = inFormat.format(totalRsl);
        // The total's colour follows its sign: Globle.Crforblacsrc above zero, drforblacksrc
        // below, blackColor at zero.
        if (totalRsl>0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
        }else  if (totalRsl<0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
        }else  if (totalRsl==0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
        }
        txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
        String totalAfterCR = inFormat.format(totalCrRsl);
        // The Cr and Dr labels pass the formatted amount through Globle.getRs and then
        // Globle.removeRsSymbol, while the total label uses Globle.getRs alone.
        totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
        String totalAfterDR = inFormat.format(totalDrRsl);
        totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
    }

    /**
     * Shows the edit bar and computes the header totals over the selected persons only, with the
     * same positive and non-positive split as showSearchLayout; the selection itself is left
     * intact.
     */
    public void showEditLayout() {
        layoutSearch.setVisibility(View.GONE);
        layoutEdit.setVisibility(View.VISIBLE);

        long totalRsl = 0l;
        long totalCrRsl = 0l;
        long totalDrRsl = 0l;
        try {
            for (CrDrNameInfo cashInfo : deleteItemList) {
                long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                totalRsl = totalRsl + newtotalRsl;
                if (newtotalRsl > 0) {
                    totalCrRsl = totalCrRsl + newtotalRsl;
                } else {
                    totalDrRsl = totalDrRsl + newtotalRsl;
                }
            }
        }catch (Exception e){}

        NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

        String totalAfter = inFormat.format(totalRsl);
        if (totalRsl>0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
        }else  if (totalRsl<0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
        }else  if (totalRsl==0) {
            txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
        }

        txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
        String totalAfterCR = inFormat.format(totalCrRsl);
        totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
        String totalAfterDR = inFormat.format(totalDrRsl);
        totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
    }

    /**
     * Returns from the entry view to the person list. When Globle.nolistrefreshcode is 1 the list
     * is rebuilt first: A to Z when Globle.isSortCrDrName is 1, grouped by sign when isFilter is
     * set, otherwise through setAdapterData. Any other value only swaps the layouts.
     * nolistrefreshcode is not reset here.
     */
    public void showCreditDebitLayout() {
        if (Globle.nolistrefreshcode ==1) {
            if (Globle.isSortCrDrName==1){
                cashNameInfoList.clear();
                cashNameInfoList1.clear();
                cashNameInfoList1 = dbManager.fetchCrDrName();

                Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                    @Override
                    public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                    }
                } );
                // The sorted fetch is copied into the displayed list, then totals and the empty
                // message are recomputed inline with the same rules as showSearchLayout.
                cashNameInfoList.addAll(cashNameInfoList1);

                long totalRsl = 0l;
                long totalCrRsl = 0l;
                long totalDrRsl = 0l;
                try {
                    for (CrDrNameInfo cashInfo : cashNameInfoList) {
                        long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                        totalRsl = totalRsl + newtotalRsl;
                        if (newtotalRsl > 0) {
                            totalCrRsl = totalCrRsl + newtotalRsl;
                        } else {
                            totalDrRsl = totalDrRsl + newtotalRsl;
                        }
                    }
                }catch (Exception e){}

                NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

                String totalAfter = inFormat.format(totalRsl);
                if (totalRsl>0) {
                    txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
                }else  if (totalRsl<0) {
                    txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
                }else  if (totalRsl==0) {
                    txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                }

                txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
                String totalAfterCR = inFormat.format(totalCrRsl);
                totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
                String totalAfterDR = inFormat.format(totalDrRsl);
                totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
                // An empty list puts the prompt to add a person in txtNameMsg; a non-empty one
                // clears it.
                if (cashNameInfoList.size() > 0) {
                    txtNameMsg.setText("");
                } else {
                    txtNameMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
                }
                crDrAdapter.notifyDataSetChanged();
            }else {
                    if (isFilter) {

                        cashNameInfoList.clear();
                        cashNameInfoList1.clear();
                        cashNameInfoList1 = dbManager.fetchCrDrName();


                        List<CrDrNameInfo> negativeList = new ArrayList();
                        List<CrDrNameInfo> positiveList = new ArrayList();
                        List<CrDrNameInfo> zeroList = new ArrayList();

                        // Walks the fetch from its end and sorts each person into negative,
                        // positive or zero total, calling getTotalRs up to twice per person.
                        // Totals 50, -20, 0, -5 in fetch order come out as -5, -20, 50, 0.
                        for (int i = cashNameInfoList1.size() - 1; i >= 0; i--) {
                            if (dbManager.getTotalRs(cashNameInfoList1.get(i).getName())>0){
                                positiveList.add(cashNameInfoList1.get(i));
                            }else if (dbManager.getTotalRs(cashNameInfoList1.get(i).getName())<0){
                                negativeList.add(cashNameInfoList1.get(i));
                            }else {
                                zeroList.add(cashNameInfoList1.get(i));
                            }
                        }

                        cashNameInfoList.addAll(negativeList);
                        cashNameInfoList.addAll(positiveList);
                        cashNameInfoList.addAll(zeroList);

                        // cashNameInfoList1 takes the grouped order too, so a later search walks
                        // the grouped list.
                        cashNameInfoList1.clear();
                        cashNameInfoList1.addAll(cashNameInfoList);

                        long totalRsl = 0l;
                        long totalCrRsl = 0l;
                        long totalDrRsl = 0l;
                    try {
                        for (CrDrNameInfo cashInfo : cashNameInfoList) {
                            long newtotalRsl = dbManager.getTotalRs(cashInfo.getName());
                            totalRsl = totalRsl + newtotalRsl;
                            if (newtotalRsl > 0) {
                                totalCrRsl = totalCrRsl + newtotalRsl;
                            } else {
                                totalDrRsl = totalDrRsl + newtotalRsl;
                            }
                        }
                    }catch (Exception e){}

                        NumberFormat inFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        String totalAfter = inFormat.format(totalRsl);
                        if (totalRsl>0) {
                            txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
                        }else  if (totalRsl<0) {
                            txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
                        }else  if (totalRsl==0) {
                            txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                        }
                        txtTotalRs.setText("Total : " + Globle.getRs(totalAfter));
                        String totalAfterCR = inFormat.format(totalCrRsl);
                        totalCR.setText("Cr." + Globle.removeRsSymbol(Globle.getRs(totalAfterCR)));
                        String totalAfterDR = inFormat.format(totalDrRsl);
                        totalDR.setText("Dr." + Globle.removeRsSymbol(Globle.getRs(totalAfterDR)));
                        if (cashNameInfoList.size() > 0) {
                            txtNameMsg.setText("");
                        } else {
                            txtNameMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
                        }
                        crDrAdapter.notifyDataSetChanged();


                    }else {
                        setAdapterData();
                    }
                }
                // With Globle.sloweffect 1 the entry view fades to 0.1 over 200 ms and is hidden
                // at 190 ms, while the list starts at 0.1 alpha and 1.1 scale and settles over 250
                // ms; otherwise both are swapped at once.
                if (Globle.sloweffect==1){
                    layoutCreditDebitChat.setAlpha(1f);
                    layoutCreditDebitChat.animate().alpha(0.1f).setDuration(200).start();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutCreditDebitChat.setVisibility(View.GONE);
                        }
                    }, 190);
                    layoutCreditDebit.setVisibility(View.VISIBLE);
                    layoutCreditDebit.setAlpha(0.1f);
                    layoutCreditDebit.setScaleX(1.1f);
                    layoutCreditDebit.setScaleY(1.1f);
                    layoutCreditDebit.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
                }else {
                    layoutCreditDebitChat.setVisibility(View.GONE);
                    layoutCreditDebit.setVisibility(View.VISIBLE);
                }
        }else {
            if (Globle.sloweffect==1){
                layoutCreditDebitChat.setAlpha(1f);
                layoutCreditDebitChat.animate().alpha(0.1f).setDuration(200).start();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutCreditDebitChat.setVisibility(View.GONE);
                    }
                }, 190);
                layoutCreditDebit.setVisibility(View.VISIBLE);
                layoutCreditDebit.setAlpha(0.1f);
                layoutCreditDebit.setScaleX(1.1f);
                layoutCreditDebit.setScaleY(1.1f);
                layoutCreditDebit.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
            }else {
                layoutCreditDebitChat.setVisibility(View.GONE);
                layoutCreditDebit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the header for currentCrDrNameInfoChat, loads its entries and animates the entry view
     * in. The name needs at least one character for substring(0, 1), and getPhno must not be null
     * for isEmpty.
     */
    public void showCreditDebitLayoutChat() {
        txtChatNameFirstLatter.setText(currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase());
        // Only the first character is upper-cased, e.g. "mart store" becomes "Mart store".
        txtChatName.setText(currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase() + currentCrDrNameInfoChat.getName().substring(1));
        if (currentCrDrNameInfoChat.getPhno().isEmpty()) {

            txtChatPhno.setText("Mobile Number Not Added");
        } else {
            txtChatPhno.setText(currentCrDrNameInfoChat.getPhno());

        }
        // When a reminder exists for this name, the reminder button takes the place of the initial
        // letter.
        if (dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName()).size() > 0) {
            btnReminder.setVisibility(View.VISIBLE);
            txtChatNameFirstLatter.setVisibility(View.GONE);

        } else {
            btnReminder.setVisibility(View.GONE);
            txtChatNameFirstLatter.setVisibility(View.VISIBLE);
        }
        Globle.crDrChatAnimId=-1;
        // isFilter false resets the date range to all time. A tap has just set isPersonClick, so
        // this call takes the background path, and isload true is passed on to that task.
        setChatAdapterData(false,true);
        recyclerViewChat.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
            }
        });

        // From here on showCreditDebitLayout fades instead of swapping layouts instantly.
        Globle.sloweffect=1;
        layoutCreditDebit.setAlpha(1f);
        layoutCreditDebit.animate().alpha(0.1f).setDuration(200).start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutCreditDebit.setVisibility(View.GONE);
            }
        }, 190);
         // New lists replace any selection from a previous person, and the entry toolbar returns
         // to its unselected state.
         mulTiDeleteList = new ArrayList<>();
         mulTiDeleteViewList = new ArrayList<>();
         isLongPressChat = false;
        btnCrDrChatDeleteMulti.setVisibility(View.GONE);
        selectedpdfmenu.setVisibility(View.GONE);
        btnCrDrChatFilter.setVisibility(View.VISIBLE);
        btnChatMenu.setVisibility(View.VISIBLE);
        layoutCreditDebitChat.setVisibility(View.VISIBLE);
        layoutCreditDebitChat.setAlpha(0.1f);
        layoutCreditDebitChat.setScaleX(0.9f);
        layoutCreditDebitChat.setScaleY(0.9f);
        layoutCreditDebitChat.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    /**
     * Builds a new task on every call, since an AsyncTask instance can be executed only once.
     */
    private void setAdapterData() {
        setAdapterData setAdapterData=new setAdapterData();
        setAdapterData.execute();
    }

    /**
     * Edit needs a single person, so the button hides once two or more are selected and shows
     * again at one.
     */
    public void showbtnCrdrEdit() {
        if (deleteItemList.size() > 1) {
            btnCrDrEdit.setVisibility(View.GONE);
        } else {
            btnCrDrEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads currentCrDrNameInfoChat's entries into cashInfoChatList. Right after a person tap it
     * hands the work to setChatAdapterDataAsync; otherwise it runs on the calling thread. isFilter
     * false resets the Globle range to all time; true keeps the range chosen in the filter dialog.
     */
    private void setChatAdapterData(final boolean isFilter, boolean isload) {
        if (isPersonClick == false) {
            List<CrDrInfo> crDrInfoList = new ArrayList<>();
            if (!isFilter) {
                // The all-time reset also sets Globle.filename and filenameextenton, which appear
                // in the Excel file names, and stores a start of day 1 of month 0 of the current
                // year at 00:00 and an end of today at 23:59.
                Globle.crDrChatAllTime = 1;
                Globle.filename = "All Time";
                Globle.filenameextenton = "All Time";
                Globle.crDrChatToday = 0;
                Globle.crDrChatYestrday = 0;
                Globle.crDrChat15day = 0;
                Globle.crDrChat30day = 0;
                Globle.crDrChat90day = 0;
                Globle.crDrChat180day = 0;
                Globle.crdrChatdate = 0;
                Globle.crDrChatStartDate = Calendar.getInstance();
                Globle.crDrChatStartDate.set(Calendar.HOUR_OF_DAY, 0);
                Globle.crDrChatStartDate.set(Calendar.MINUTE, 0);
                Globle.crDrChatStartDate.set(Calendar.DAY_OF_MONTH, 1);
                Globle.crDrChatStartDate.set(Calendar.MONTH, 0);
                Globle.crDrChatEndDate = Calendar.getInstance();
                Globle.crDrChatEndDate.set(Calendar.HOUR_OF_DAY, 23);
                Globle.crDrChatEndDate.set(Calendar.MINUTE, 59);
            }


            // Entries are sorted oldest first. The running closing balance covers every sorted
            // entry, even in the filtered branch, so a shown entry's balance includes earlier
            // entries outside the range: amounts 100, -30, 50 give 100, 70, 120, and a filter
            // keeping only the last still shows 120.
            crDrInfoList.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(currentCrDrNameInfoChat.getName())));
            cashInfoChatList.clear();
            if (Globle.crDrChatAllTime == 1) {
                cashInfoChatList.addAll(crDrInfoList);
                long closeingbal = 0;
                for (int i = 0; i < cashInfoChatList.size(); i++) {
                    closeingbal += Long.parseLong(cashInfoChatList.get(i).getRs());
                    cashInfoChatList.get(i).setEClosingBal(closeingbal + "");
                }
            } else {

                // Both bounds start from now with hour and minute moved to 00:00 and 23:59;
                // seconds and milliseconds keep their current values. When no listed flag is set,
                // for example only Globle.crDrChatToday, the range stays today.
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);

                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);


                if (Globle.crDrChatYestrday == 1) {
                    // Yesterday moves both bounds back one day; the 15, 30, 90 and 180 day choices
                    // move only the start, so the range ends today.
                    startCal.add(Calendar.DAY_OF_MONTH, -1);
                    endCal.add(Calendar.DAY_OF_MONTH, -1);
                } else if (Globle.crDrChat15day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -15);
                } else if (Globle.crDrChat30day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -30);
                } else if (Globle.crDrChat90day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -90);
                } else if (Globle.crDrChat180day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -180);
                } else if (Globle.crdrChatdate == 1) {
                    // The custom range uses the Globle calendars themselves, not copies of them.
                    startCal = Globle.crDrChatStartDate;
                    endCal = Globle.crDrChatEndDate;
                }

                long closeingbal = 0;
                for (int i = 0; i < crDrInfoList.size(); i++) {
                    closeingbal += Long.parseLong(crDrInfoList.get(i).getRs());
                    String date = crDrInfoList.get(i).getDate().trim();
                    Calendar calendar = Calendar.getInstance();
                    // Entry date is expected as "dd/MM/yyyy hh:mm am|pm"; anything else keeps the current time
                    try {
                        // "dd/MM/yyyy hh:mm am" has exactly 19 characters, so any other length
                        // skips parsing and the entry is treated as now.
                        if (date.length() == 19) {


                            String[] dateParts = date.split("/");
                            if (dateParts.length == 3) {
                                String[] yearTimeParts = dateParts[2].split(" ");
                                if (yearTimeParts.length == 3) {

                                    String[] timeParts = yearTimeParts[1].split(":");
                                    if (timeParts.length == 2) {

                                        Log.d("aaaaaaa", "" + Integer.valueOf(dateParts[0]));
                                        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateParts[0]));
                                        calendar.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) - 1);
                                        calendar.set(Calendar.YEAR, Integer.valueOf(yearTimeParts[0]));
                                        calendar.set(Calendar.HOUR, Integer.valueOf(timeParts[0]));
                                        calendar.set(Calendar.MINUTE, Integer.valueOf(timeParts[1]));

                                        if (yearTimeParts[2].toLowerCase().equals("pm")) {
                                            try {
                                                // In lenient mode HOUR 12 under PM rolls over to
                                                // 00:xx of the following day; the hour is set to 0
                                                // instead, so "12:10 pm" stays on its own date.
                                                if (Integer.valueOf(timeParts[0]) == 12) {
                                                    calendar.set(Calendar.HOUR, 0);

                                                }
                                                calendar.set(Calendar.AM_PM, Calendar.PM);
                                            } catch (Exception e) {

                                            }


                                        } else {
                                            try {
                                                // A 12 before noon becomes hour 0 AM, so "12:05 am"
                                                // is five minutes past midnight at the start of its
                                                // date.
                                                if (Integer.valueOf(timeParts[0]) == 12) {
                                                    calendar.set(Calendar.HOUR, 0);

                                                }


                                            } catch (Exception e) {

                                            }

                                            calendar.set(Calendar.AM_PM, Calendar.AM);

                                        }


                                    }


                                }
                            }


                        }
                    } catch (Exception e) {

                    }

                    // An entry is kept when its time lies between the bounds in either order, so a
                    // custom range picked end first still matches.
                    if ((calendar.getTimeInMillis() >= startCal.getTimeInMillis() && calendar.getTimeInMillis() <= endCal.getTimeInMillis()) || (calendar.getTimeInMillis() <= startCal.getTimeInMillis() && calendar.getTimeInMillis() >= endCal.getTimeInMillis())) {

                        cashInfoChatList.add(crDrInfoList.get(i));
                        cashInfoChatList.get(cashInfoChatList.size() - 1).setEClosingBal(closeingbal + "");

                    }


                }

            }

            // Header totals here cover the shown rows only: totalAmt is their sum, drMinus the sum
            // of negatives and crPlus the sum of positives.
            long totalAmt = 0;
            long crPlus = 0, drMinus = 0;
            for (int i = 0; i < cashInfoChatList.size(); i++) {
                totalAmt += Long.parseLong(cashInfoChatList.get(i).getRs());

                if (Long.parseLong(cashInfoChatList.get(i).getRs()) < 0) {
                    drMinus += Long.parseLong(cashInfoChatList.get(i).getRs());
                }
                if (Long.parseLong(cashInfoChatList.get(i).getRs()) > 0) {
                    crPlus += Long.parseLong(cashInfoChatList.get(i).getRs());

                }

            }
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String total = formatter.format(totalAmt);

            // The total's sign also colours the header name bar and both bottom bars, using the
            // same three background colours as the background task.
            if (totalAmt > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));

                layoutChatName.setBackgroundColor(Color.parseColor(Globle.greatcolor));


            } else if (totalAmt < 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            } else if (totalAmt == 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }

            txtChatTotalRs.setText(Globle.getRs(total));


            String drtotal = formatter.format(drMinus);

            if (drMinus > 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (drMinus < 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (drMinus == 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.blackColor));
            }


            txtDebitCount.setText("Dr. " + Globle.getRs(drtotal));


            String crtotal = formatter.format(crPlus);

            if (crPlus > 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (crPlus < 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (crPlus == 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.blackColor));
            }


            txtCreditCount.setText("Cr. " + Globle.getRs(crtotal));


            if (cashInfoChatList.size() == 0) {

                txtCrDrMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtCrDrMsg.setText("");
            }


            crDrAdapterChat.notifyDataSetChanged();
            // Skipped when a delete or convert has set isStopScroll, so the list stays where the
            // user was.
            if (isStopScroll == false) {
                recyclerViewChat.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);


                    }
                });

            }
        } else {
            // Background path, taken once after a person tap; isPersonClick goes back to false
            // first so later reloads run inline.
            isPersonClick = false;
            new setChatAdapterDataAsync(isFilter, isload).execute();
        }

        // Cleared on both paths; the background task scrolls to the newest entry regardless of
        // this flag.
        isStopScroll = false;

    }


    /**
     * Handles back only while Globle.CurrentTab is 2. Checks run in order: an open dialog, the
     * entry view, person selection, search text, both layouts hidden, then exit. It returns true
     * except after MainActivity.onbackpress on the second quick press.
     */
    @Override
    public boolean onBackPressed() {

        if (Globle.CurrentTab == 2) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            } else if (layoutCreditDebitChat.getVisibility() == View.VISIBLE) {

                // With entries selected, back ends entry selection and rebuilds the person lists
                // without leaving the entry view.
                if (mulTiDeleteList.size() > 0) {
                    mulTiDeleteList.clear();

                    cashNameInfoList1.clear();
                    cashNameInfoList.clear();
                    cashNameInfoList1 = dbManager.fetchCrDrName();
                    if (Globle.isSortCrDrName == 1) {
                        Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                            @Override
                            public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                                return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                            }
                        });
                        cashNameInfoList.addAll(cashNameInfoList1);
                    } else {

                        // Without A to Z, the rebuilt list is the fetch reversed, not the date
                        // order that setAdapterData produces.
                        for (int i = cashNameInfoList1.size() - 1; i >= 0; i--) {
                            cashNameInfoList.add(cashNameInfoList1.get(i));
                        }
                    }

                    crDrAdapterChat.notifyDataSetChanged();


                    isLongPressChat = false;
                    btnCrDrChatDeleteMulti.setVisibility(View.GONE);
                    selectedpdfmenu.setVisibility(View.GONE);
                    btnCrDrChatFilter.setVisibility(View.VISIBLE);
                    btnChatMenu.setVisibility(View.VISIBLE);


                } else {

                    // Non-subscribers step Globle.adloadcode on each return from the entry view;
                    // above 3 it resets to 1 and calls MainActivity.laodintadd. Starting from 1,
                    // the call happens on every fourth return.
                    if (MainActivity.mSubscribedToDelaroy == false) {
                        if (Globle.adloadcode > 3) {
                            Globle.adloadcode = 1;
                            MainActivity.laodintadd();
                        } else {
                            Globle.adloadcode++;
                        }
                    }
                    showCreditDebitLayout();

                    // MainActivity.chekupdate runs when the counter equals exactly 3, not on any
                    // later return.
                    Globle.updatecountforcounter++;
                    if (Globle.updatecountforcounter == 3) {
                        MainActivity.chekupdate();
                    }

                    // On these days of the month a backup is offered by Gmail once
                    if (Globle.CurrentDAte == 10 || Globle.CurrentDAte == 11 || Globle.CurrentDAte == 19 || Globle.CurrentDAte == 20 || Globle.CurrentDAte == 29 || Globle.CurrentDAte == 30) {
                        // Globle.onetime lets the action run once per window: it is set to 0 and
                        // saved before the mail opens, and any day outside both windows sets it
                        // back to 1. A return on day 10 opens the mail, day 11 does nothing, and
                        // day 12 re-arms it for day 19.
                        if (Globle.onetime == 1) {
                            if (!MainActivity.hasPermissions(getContext(), PERMISSIONS)) {
                                ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, 1);
                            } else {
                                // The mail is offered only when the backup file exists; otherwise
                                // onetime stays 1 and a later return in the window can try again.
                                if (DBManager.IMPORT_FILE.exists()) {

                                    Globle.onetime = 0;
                                    SharedPreferences sp = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor Ed = sp.edit();
                                    Ed.putInt(Globle.keyOneTime, Globle.onetime);
                                    Ed.apply();

                                    LayoutInflater inflater = getLayoutInflater();
                                    View view = inflater.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));

                                    TextView text = view.findViewById(R.id.text);
                                    text.setText("Backup saving in your Gmail Draft on every 10 days.\n\nYou can do it manually at any time.");

                                    Toast toast = new Toast(requireActivity().getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(view);
                                    toast.show();

                                    File file = DBManager.IMPORT_FILE;
                                    // The authority string must match the FileProvider declared
                                    // for the app, or getUriForFile throws.
                                    Uri uri = FileProvider.getUriForFile(getContext(), "com.galletia.Cash_Calculator.provider", file);


                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup Of Cash Counter");
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "This is Backup File, Please keep it safe. \n\n" +
                                            "यदि आप अपना मोबाइल बदलना चाहते हैं या अपना फोन रीसेट करना चाहते हैं, और अपने पुराने डेटा को बैकअप रखना चाहते हैं, तो इन आसान तीन चरणों का पालन करें।\n\n" +
                                            "1. इस CASH_CALCULATOR_INFO.DB बैकअप फाइल को अपने Gmail या Gmail Draft से डाउनलोड करें।\n\n" +
                                            "2. इंटरनल स्टोरेज में <My Cash Counter> फोल्डर खोलें, फिर <Backup>\u00A0 फोल्डर खोलें, और फिर इस बैकअप फाइल को वहां पेस्ट करें।\n\n" +
                                            "( बैकअप फ़ाइल का नाम केवल और केवल CASH_CALCULATOR_INFO.DB ही होना चाहिए। )\n\n" +
                                            "3. अब ऐप खोलें और Menu विकल्प में <Restore Backup> पर क्लिक करें।\n\n" +
                                            "(आपका एप्लिकेशन बैकअप सफलतापूर्वक पूर्ण हो गया )\n\n" +


                                            "\n" +
                                            "If you want to Change your Mobile or Reset your Phone, and keep your old Data Backup, then follow these three easy steps.\n\n" +
                                            "1. Download this CASH_CALCULATOR INFO.DB Backup file from your Gmail or Gmail Draft.\n\n" +
                                            "2. Open <My Cash Counter> Folder in the internal storage, then open the <Backup> Folder, and then Paste this Backup file there." +
                                            "\n\n" +
                                            "( The file name should be only and only CASH_CALCULATOR_INFO.DB )\n\n" +
                                            "3. Now open the App and click on <Restore Backup> in the Menu option.\n\n" +
                                            "(Your app backup restore successfully done)");

                                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // ACTION_SEND with the backup as EXTRA_STREAM, limited by
                                    // setPackage to one mail app and shown through a chooser with
                                    // an empty title.
                                    emailIntent.setType("text/html");
                                    emailIntent.setPackage("com.google.android.gm");
                                    startActivity(Intent.createChooser(emailIntent, ""));
                                }

                            }
                        }

                    } else if (Globle.CurrentDAte == 21 || Globle.CurrentDAte == 22 || Globle.CurrentDAte == 23) {
                        // On days 21 to 23 non-subscribers get a web page dialog once, controlled
                        // by the same onetime flag and saved key.
                        if (Globle.onetime == 1 && MainActivity.mSubscribedToDelaroy == false) {
                            Globle.onetime = 0;
                            SharedPreferences sp = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                            SharedPreferences.Editor Ed = sp.edit();
                            Ed.putInt(Globle.keyOneTime, Globle.onetime);
                            Ed.apply();

                            new CustomDialogWebView(getActivity(), "https://www.pccomputeronline.com/2020/12/app-purchases-cash-counter.html").show();
                        }
                    } else {
                        // Every other day re-arms the once-per-window actions and saves the flag.
                        Globle.onetime = 1;
                        SharedPreferences sp = requireContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.putInt(Globle.keyOneTime, Globle.onetime);
                        Ed.apply();
                    }

                }

            } else if (isLongClock) {
                // Person selection mode ends on back, with the same steps as btnCrdrBack.
                isLongClock = false;
                deleteItemList.clear();
                deleteViewList.clear();
                showSearchLayout();
                setAdapterData();
            } else if (!TextUtils.isEmpty(etSearchCrDr.getText().toString())) {

                // Clearing the text fires the search watcher, which reloads the full list.
                etSearchCrDr.setText("");
            } else if (layoutCreditDebitChat.getVisibility() == View.GONE && layoutCreditDebit.getVisibility() == View.GONE) {
                layoutCreditDebit.setVisibility(View.VISIBLE);
            } else if (MainActivity.mSubscribedToDelaroy == false) {
                // Non-subscribers get the exit dialog; subscribers use the double-press exit
                // below.
                CustomDailogExit dialogFragment = new CustomDailogExit(MainActivity.instance);
                dialogFragment.show(getFragmentManager(), "");
            } else {

                // A second press within 2000 ms of the first exits through
                // MainActivity.onbackpress.
                if (doubleBackToExitPressedOnce) {
                    MainActivity.onbackpress();

                    return false;
                }

                this.doubleBackToExitPressedOnce = true;

                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.toast, requireActivity().findViewById(R.id.toast_layout_root));

                TextView text = view.findViewById(R.id.text);
                text.setText("Press Back Again to Exit.");

                Toast toast = new Toast(requireActivity().getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);


            }

            Log.d("cccccccccccccccc", "onBackPressed");
        }
        return true;
    }

    /**
     * Builds the jxl cell format for every export: Arial at fontSize, green text for a positive
     * amount, red for negative, and for zero white when isWhiteFont is set, else black; then the
     * given background, centred text and thin borders. Headers pass 0 and true for white on blue.
     * Returns null only when jxl throws WriteException.
     */
    public WritableCellFormat getCellFormatFont(long cashAmount, int fontSize, boolean isWhiteFont, Colour colour) {
        WritableFont cellFont;
        WritableCellFormat cellFormat;
        if (cashAmount > 0) {
            cellFont = new WritableFont(WritableFont.ARIAL, fontSize);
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
            cellFont = new WritableFont(WritableFont.ARIAL, fontSize);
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
                cellFont = new WritableFont(WritableFont.ARIAL, fontSize);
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
                cellFont = new WritableFont(WritableFont.ARIAL, fontSize);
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

    /**
     * Turns a person's stored date into epoch milliseconds in the default time zone;
     * setAdapterData uses it as the sort key for the time-wise order.
     */
    public long getDateTimeInMilli(CrDrNameInfo crDrNameInfo) {

        // The calendar starts at the current time. Input that fails any length or split check, or
        // that throws while parsing, therefore returns now. Fields set before an exception keep
        // their parsed values. Seconds and milliseconds are set to 0.
        Calendar cal = Calendar.getInstance();

        // Expected date format: "dd/MM/yyyy hh:mm am" (19 characters)
        String dateDay = crDrNameInfo.getDate().trim();
        try {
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
                            cal.set(Calendar.MONTH, Integer.valueOf(firstString[1]) - 1);
                            cal.set(Calendar.YEAR, Integer.valueOf(secString[0]));
                            cal.set(Calendar.HOUR,
                                    Integer.valueOf(thirdString[0]));
                            cal.set(Calendar.MINUTE,
                                    Integer.valueOf(thirdString[1]));
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 0);

                            // Calendar.HOUR is the 12-hour field, so 12 is stored as 0 and AM_PM
                            // decides the half: "07:45 pm" gives 19:45 and "12:30 pm" gives 12:30.
                            if (secString[2].toLowerCase().equals("pm")) {
                                if (Integer.valueOf(thirdString[0]) == 12) {
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM, Calendar.PM);
                            } else {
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
     * Results are routed only when RESULT_OK: REQUEST_PICK_CONTACT to the person dialog, the
     * camera codes to the credit or debit dialog. Any other code or result is ignored.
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

    /**
     * Overflow menu of the entry view, built from R.menu.chat_menu_layout and acting on
     * currentCrDrNameInfoChat and cashInfoChatList.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_deleteAll:
                        // Delete all removes only the entries now in cashInfoChatList, the
                        // filtered ones. The reload passes isFilter false, which resets the range
                        // to all time, so entries outside the old range show again.
                        if (cashInfoChatList.size() > 0) {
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
                                                                // Marks the person list for a rebuild on return, as
                                                                // the other entry deletes do.
                                                                Globle.nolistrefreshcode = 1;
                                                                if (Globle.vibrstion == 1)
                                                                    Globle.vibe.vibrate(30);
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
                            View layout = inflater.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Please Enter Some Data First.");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                        break;

                    case R.id.item_share:
                        // Globle.sharecode tells saveCrDrChatExcel what to do with the file: 0
                        // here opens CustomDialogEXCEL, 1 from item_exl sends it to the messaging
                        // app.
                        Globle.sharecode = 0;
                        if(cashInfoChatList.size()>0){
                            if (!MainActivity.hasPermissions(getContext(), WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(requireActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                new saveCrDrChatExcel().execute();
                            }
                        }else{
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Please Enter Some Data First.");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }

                        break;

                    case R.id.item_reminder:
                        // Only one reminder per name can be made from this menu; an existing one
                        // shows a toast instead.
                        if (dbManager.fetchReminderFromName(currentCrDrNameInfoChat.getName()).size() > 0) {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Reminder Already Exists");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        } else {
                            // The reminder dialog receives btnReminder and txtChatNameFirstLatter,
                            // the two views the reminder state switches between.
                            new CustomDilogReminder(getActivity(), dbManager, currentCrDrNameInfoChat.getName(), currentCrDrNameInfoChat, btnReminder, txtChatNameFirstLatter).show();
                        }
                        break;

                    case R.id.item_pdf:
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
                        Globle.sharecode = 1;
                        if(cashInfoChatList.size()>0){
                            if (!MainActivity.hasPermissions(getContext(), WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(requireActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                new saveCrDrChatExcel().execute();
                            }
                        }else{
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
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
            // Finds the mPopup field by name among PopupMenu's declared fields and stops at the
            // first match; any failure is ignored.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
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
        popup.show();
    }

    /**
     * Main menu of the person list: restore, backup export, backup mail, settings, help and
     * subscription. Four items of the shared menu resource are hidden, and the subscription item
     * shows only for non-subscribers.
     */
    public void showMainMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_import_backup: {
                        // The list reloads only when dbManager.restoreDb reports success.
                        if (dbManager.restoreDb())
                            new setAdapterData().execute();
                        break;
                    }
                    case R.id.item_export_backup: {
                        // Export needs at least one displayed person; when permission is missing
                        // it is requested and the export waits for a later tap.
                        if (cashNameInfoList.size() > 0) {
                            if (!MainActivity.hasPermissions(getContext(), PERMISSIONS)) {
                                ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, 1);
                            } else
                                dbManager.exportDb(1);
                        } else {
                            LayoutInflater inflater1 = getLayoutInflater();
                            View layout3 = inflater1.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout3.findViewById(R.id.text);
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
                        // Checks run in order: permission, a non-empty list, then the backup
                        // file's existence. Without the file a toast shows and the handler returns
                        // early.
                        if (!MainActivity.hasPermissions(getContext(), PERMISSIONS)) {
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
                        } else if (cashNameInfoList.size() > 0) {
                            File backupFile = DBManager.IMPORT_FILE;
                            if (!backupFile.exists()){
                                LayoutInflater inflater1 = getLayoutInflater();
                                View layout3 = inflater1.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                                TextView text = layout3.findViewById(R.id.text);
                                text.setText("First, Enter Some Amount in Added Person.\n\n" +
                                        "\u092a\u0939\u0932\u0947, \u091c\u094b\u0921\u093c\u0947 \u0917\u090f \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0915\u0941\u091b \u0930\u093e\u0936\u093f \u0926\u0930\u094d\u091c \u0915\u0930\u0947\u0902\u0964" );
                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout3);
                                toast.show();
                                return true;
                            }
                            // Same fixed provider authority and mail package as the timed backup
                            // mail in onBackPressed.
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
                            intent.setType("text/html");
                            intent.setPackage("com.google.android.gm");
                            startActivity(Intent.createChooser(intent, ""));
                        } else {
                            LayoutInflater inflater1 = getLayoutInflater();
                            View layout3 = inflater1.inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout3.findViewById(R.id.text);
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
                                // Saving settings clears Globle.isSaveSetting.
                                Globle.isSaveSetting = false;
                            }
                        });
                        dilog.setCancelable(true);
                        dilog.show();
                        break;
                    case R.id.item_help_support:
                        ConnectivityManager cm1 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        final NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                        // Connected means an active network that reports both isConnected and
                        // isAvailable; a null NetworkInfo counts as offline.
                        boolean iscontect1 = (netInfo1 != null && netInfo1.isConnected() && netInfo1.isAvailable());
                        if (iscontect1) {
                            // Subscribers and non-subscribers are sent to different help pages.
                            if (!MainActivity.mSubscribedToDelaroy) {
                                CustomDialogWebView dialogWebView = new CustomDialogWebView(getActivity(), "https://www.app-help.example/2020/06/calc.html");
                                dialogWebView.show();
                            } else {
                                CustomDialogWebView dialogWebView = new CustomDialogWebView(getActivity(), "https://www.app-help.example/2020/12/cash-counter-help-support-with-purchase.html");
                                dialogWebView.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout1 = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout1.findViewById(R.id.text);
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

                return true;
            }
        });
        popup.getMenuInflater().inflate(R.menu.main_menu_layout, popup.getMenu());
        Menu menu= popup.getMenu();
        // These four items belong to the shared menu resource but are hidden on this screen.
        menu.findItem(R.id.item_pdf).setVisible(false);
        menu.findItem(R.id.item_pdf_sort).setVisible(false);
        menu.findItem(R.id.item_pdf_share).setVisible(false);
        menu.findItem(R.id.item_deletealldata).setVisible(false);
        if (MainActivity.mSubscribedToDelaroy) {
            menu.findItem(R.id.Subscribe_menu).setVisible(false);
        } else {
            menu.findItem(R.id.Subscribe_menu).setVisible(true);
        }
        // Force the popup to show item icons through its internal helper
        try {
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
        }
        popup.show();
    }

    /**
     * Shows the per-entry popup anchored on view for crDrInfo. mainLayout is the list row that delete
     * and "send to person" animate away. When Globle.figureLock == 1, edit, delete, convert, send
     * to person and send to income/expense run only after a successful biometric prompt. Viewing
     * the image and sharing never ask.
     */
    public void showCreditMenu(View view, CrDrInfo crDrInfo, View mainLayout) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_viewImage:
                        // Above Android Q the image is looked up in the app's external files
                        // directory, otherwise under the shared external storage root; both use
                        // the same relative folder and the entry's image name.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            File f = requireActivity().getExternalFilesDir(null);
                            String path = f.getAbsolutePath();
                            File file2 = new File(path + "/My Cash Counter/Credit Debit Image/" + crDrInfo.getImgName());
                            if (file2.exists()) {
                                Uri photoURI = FileProvider.getUriForFile(requireContext(), getContext().getPackageName() + ".provider", file2);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Both branches set the same data and type; only N and later add
                                // the read grant that a FileProvider content URI needs.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(photoURI, "image/jpg");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.setDataAndType(photoURI, "image/jpg");
                                }
                                startActivity(intent);
                            } else {
                                // The menu hides this item when the file is missing, so the toast
                                // covers a file removed after the menu opened.
                                Toast.makeText(getContext(), "Image was not taken for this entry.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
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
                        // 0 marks the entry dialog as opened for an edit, against 1 from the
                        // credit and debit buttons.
                        Globle.alpviramcome = 0;
                        if (Globle.figureLock == 1) {
                            Executor executor = ContextCompat.getMainExecutor(requireContext());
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
                                    // Passing the entry's id and the entry opens the credit dialog
                                    // on the existing row; the id string must parse as an int.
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
                                    String msg1 = "Are You Sure to Delete This Entry ?" + "\n\n[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(crDrInfo.getRs())) + " ]\n";
                                    alertDialog = new AlertDialog.Builder(getContext()).setMessage(msg1).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // After the delete the animation id is the deleted
                                            // entry's id and the row shrinks over 320 ms. 350 ms
                                            // later the list reloads keeping filter and scroll
                                            // position, and the row view is restored to full size
                                            // for reuse.
                                            Globle.nolistrefreshcode = 1;
                                            if (Globle.vibrstion == 1)
                                                Globle.vibe.vibrate(30);
                                            dbManager.deleteCrDrFromId(crDrInfo.getId());
                                            Globle.crDrChatAnimId = Long.parseLong(crDrInfo.getId());

                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            mainLayout.setAlpha(1f);
                                            mainLayout.setScaleX(1f);
                                            mainLayout.setScaleY(1f);
                                            mainLayout.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                            final Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    isStopScroll = true;
                                                    setChatAdapterData(true, false);

                                                    mainLayout.setAlpha(1f);
                                                    mainLayout.setScaleX(1f);
                                                    mainLayout.setScaleY(1f);
                                                    mainLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();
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
                            // Unlocked branch with the same confirmation and delete sequence.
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
                                    mainLayout.setAlpha(1f);
                                    mainLayout.setScaleX(1f);
                                    mainLayout.setScaleY(1f);
                                    mainLayout.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                    final Handler handler1 = new Handler();
                                    handler1.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isStopScroll = true;
                                            setChatAdapterData(true, false);
                                            mainLayout.setAlpha(1f);
                                            mainLayout.setScaleX(1f);
                                            mainLayout.setScaleY(1f);
                                            mainLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();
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
                                    // The sign flip parses with Integer.parseInt: "750" becomes
                                    // "-750", and an amount outside int range throws. The entry
                                    // object is changed in place, then the database row and any
                                    // linked income/expense rows are updated before the list
                                    // reloads.
                                    crDrInfo.setRs(Integer.parseInt(crDrInfo.getRs()) * -1 + "");
                                    dbManager.updateCrDr(Long.parseLong(crDrInfo.getId()), crDrInfo);
                                    updateLinkedIncEx(crDrInfo);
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
                            updateLinkedIncEx(crDrInfo);
                            Globle.crDrChatAnimId = Long.parseLong(crDrInfo.getId());
                            isStopScroll = true;
                            setChatAdapterData(true, false);
                        }
                        break;
                    case R.id.item_Share_entry:
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // The credit share text uses the stored amount as it is, e.g. "Credited
                        // Rs.500/-", then the remark, date and time, and the closing balance set
                        // during the last load.
                        String msg = "Credited Rs." + crDrInfo.getRs() + "/-\n" + crDrInfo.getRemark() + " \n\n" +
                                "" + crDrInfo.getDate() + " " + crDrInfo.getTime() + "\n\n" +
                                "Clo. Balance Rs." + crDrInfo.getEClosingBal() + "/-";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                        sharingIntent.setType("text/plain");
                        startActivity(sharingIntent);
                        break;
                    case R.id.item_Send_Person:
                        // Globle.entrycopymovecode is set before the fingerprint step, so it stays
                        // 2 even when authentication is cancelled.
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
                                    // The person dialog gets cashNameInfoList1 as the choice of
                                    // targets. On save the row shrinks over 320 ms, and 350 ms
                                    // later the view is restored and the list reloads with filter
                                    // and scroll kept.
                                    CustomDilogPerson cpd = new CustomDilogPerson(getContext(), cashNameInfoList1, crDrInfo, new CustomDilogPerson.OnCompleteListener() {
                                        @Override
                                        public void onSave() {

                                            Globle.crDrChatAnimId = -2L;
                                            if (Globle.sound == 1) {
                                                Globle.clearsound.start();
                                            }
                                            mainLayout.setAlpha(1f);
                                            mainLayout.setScaleX(1f);
                                            mainLayout.setScaleY(1f);
                                            mainLayout.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                            final Handler handler12 = new Handler();
                                            handler12.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainLayout.setAlpha(1f);
                                                    mainLayout.setScaleX(1f);
                                                    mainLayout.setScaleY(1f);
                                                    mainLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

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
                                    mainLayout.setAlpha(1f);
                                    mainLayout.setScaleX(1f);
                                    mainLayout.setScaleY(1f);
                                    mainLayout.animate().alpha(0.1f).scaleX(0.1f).scaleY(0.1f).setDuration(320).start();

                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mainLayout.setAlpha(1f);
                                            mainLayout.setScaleX(1f);
                                            mainLayout.setScaleY(1f);
                                            mainLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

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
                                    // Copies the entry into income/expense after the fingerprint;
                                    // saveIncEx holds the date and amount rules.
                                    saveIncEx(crDrInfo);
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
                            saveIncEx(crDrInfo);
                        }
                        break;
                }
                return true;
            }
        });
        menu.getMenuInflater().inflate(R.menu.credit_menu_layout, menu.getMenu());

        Menu popupMenu = menu.getMenu();

        // The view image item is shown only when the entry's image file exists at the path for
        // this Android version.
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
            // Same reflection on mPopup as the other menus; a failure leaves the icons hidden.
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(menu);
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
        } catch (Exception e) {

        }
        menu.show();
    }

    /**
     * Builds and shows the popup for one credit/debit entry. view anchors the menu, cashInfoApp is
     * the entry, and mainLayout is the row view that gets animated. When Globle.figureLock is 1, every
     * action except share and view image waits for a successful biometric check.
     */
    public void showDebitMenu(View view, final CrDrInfo cashInfoApp , final View mainLayout){
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){

                    case R.id.item_Share_entry: {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The share text uses the amount without its sign, then the remark, date,
                        // time and closing balance strings as they are, e.g. "Debited Rs.500/-".
                        String shareText = "Debited Rs."+cashInfoApp.getRs().replace("-", "")+"/-\n"+cashInfoApp.getRemark()+" \n\n"+cashInfoApp.getDate()+" "+cashInfoApp.getTime()+"\n\nClo. Balance Rs."+cashInfoApp.getEClosingBal()+"/-";
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.setType("text/plain");
                        startActivity(intent);
                        break;
                    }



                    case R.id.item_deleteEntry:

                        if(Globle.figureLock==1){
                            Executor executor = ContextCompat.getMainExecutor(requireContext());

                            // Ask for the fingerprint before showing the delete confirmation
                            BiometricPrompt biometricPrompt = new BiometricPrompt(Globle.fregActivity, executor, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode, CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);

                                }

                                @Override
                                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    // The confirmation shows the signed amount in the en-IN
                                    // currency format; the delete, animation and reload steps
                                    // match the credit menu.
                                    String message = "Are You Sure to Delete This Entry ?"+"\n\n"+"[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(cashInfoApp.getRs())) +" ]"+"\n";
                                    alertDialog = new AlertDialog.Builder(getContext())
                                            .setMessage(message)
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
                                                    mainLayout.setAlpha(1f);
                                                    mainLayout.setScaleX(1f);
                                                    mainLayout.setScaleY(1f);
                                                    mainLayout.animate()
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

                                                            mainLayout.setAlpha(1f);
                                                            mainLayout.setScaleX(1f);
                                                            mainLayout.setScaleY(1f);
                                                            mainLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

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

                            biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Finger Lock Authentication")
                                    .setSubtitle("Touch The Fingerprint Sensor")
                                    .setNegativeButtonText("Cancel")
                                    .build());
                        }else {

                            // Unlocked delete, identical to the locked branch after the
                            // fingerprint step.
                            String message = "Are You Sure to Delete This Entry ?"+"\n\n"+"[ Amount : " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Long.parseLong(cashInfoApp.getRs())) +" ]"+"\n";
                            alertDialog = new AlertDialog.Builder(getContext())
                                    .setMessage(message)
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
                                            mainLayout.setAlpha(1f);
                                            mainLayout.setScaleX(1f);
                                            mainLayout.setScaleY(1f);
                                            mainLayout.animate()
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

                                                    mainLayout.setAlpha(1f);
                                                    mainLayout.setScaleX(1f);
                                                    mainLayout.setScaleY(1f);
                                                    mainLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1).start();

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
                        // Edits reuse the debit dialog with this entry's id, which must parse as
                        // an int.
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
                            cddd = new CustomDilogDebit(getActivity(),dbManager,crDrAdapterChat,cashInfoChatList,currentCrDrNameInfoChat.getName(),txtChatTotalRs,txtDebitCount,Integer.parseInt(cashInfoApp.getId()), cashInfoApp,currentCrDrNameInfoChat,recyclerViewChat,layoutbottom, layoutbottomtotal,layoutChatName,txtCrDrMsg);
                            cddd.show();
                        }

                        break;



                    // Same image lookup as in the credit menu: app-specific external files above
                    // Android Q, the shared storage root below.
                    case R.id.item_viewImage :

                        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
                            String path0 = requireActivity().getExternalFilesDir(null).getAbsolutePath();

                            File file = new File(path0+"/My Cash Counter/Credit Debit Image/" + cashInfoApp.getImgName());
                            if (file.exists()) {
                                // The authority here is the package name plus ".provider", built
                                // at run time, while the backup paths pass a fixed authority
                                // string.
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



                    // The debit menu reuses the item_convertToDebit id; flipping a negative amount
                    // here turns the entry into a credit.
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


                                    // cashInfoApp itself is changed, not a copy. The entry
                                    // held in the adapter's list changes in place before the
                                    // database row is updated.
                                    // This flips the sign of the stored amount: "500" becomes
                                    // "-500" and "-500" becomes "500". The amount must parse as an
                                    // int; a value outside int range throws NumberFormatException
                                    // here.
                                    cashInfoApp.setRs(""+(Integer.parseInt(cashInfoApp.getRs()) * -1));
                                    dbManager.updateCrDr(Long.parseLong(cashInfoApp.getId()),cashInfoApp);
                                    updateLinkedIncEx(cashInfoApp);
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

                            Globle.nolistrefreshcode = 1;

                            cashInfoApp.setRs("" + (Integer.parseInt(cashInfoApp.getRs()) * -1));
                            dbManager.updateCrDr(Long.parseLong(cashInfoApp.getId()), cashInfoApp);
                            updateLinkedIncEx(cashInfoApp);
                            Globle.crDrChatAnimId = Long.parseLong(cashInfoApp.getId());
                            isStopScroll = true;
                            setChatAdapterData(true, false);

                        }

                        break;
                    // Copies the debit entry into income/expense; saveIncEx records it as a
                    // payment of its absolute amount.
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
                                    saveIncEx(cashInfoApp);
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
                            // With the finger lock off, saveIncEx runs at once on the same entry
                            // object.
                            saveIncEx(cashInfoApp);
                        }

                        break;


                        case R.id.item_Send_Person:

                            // Set before the fingerprint step, as in the credit menu.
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

                                        CustomDilogPerson categoryCustomeDialog = new CustomDilogPerson(getContext(), cashNameInfoList1, cashInfoApp, new CustomDilogPerson.OnCompleteListener() {
                                            @Override
                                            public void onSave() {
                                                // Here the sound plays before the animation id is
                                                // set; the row fades over 350 ms and the reload runs
                                                // 350 ms later.
                                                if (Globle.sound == 1) {
                                                    Globle.clearsound.start();
                                                }

                                                Globle.crDrChatAnimId = -2;

                                                mainLayout.setAlpha(1f);
                                                mainLayout.setScaleX(1f);
                                                mainLayout.setScaleY(1f);
                                                mainLayout.animate()
                                                        .alpha(0.10f)
                                                        .scaleX(0.10f)
                                                        .scaleY(0.10f)
                                                        .setDuration(350)
                                                        .start();

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mainLayout.setAlpha(1f);
                                                        mainLayout.setScaleX(1f);
                                                        mainLayout.setScaleY(1f);
                                                        mainLayout.animate()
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

                                CustomDilogPerson categoryCustomeDialog = new CustomDilogPerson(getContext(), cashNameInfoList1, cashInfoApp, new CustomDilogPerson.OnCompleteListener() {
                                    @Override
                                    public void onSave() {

                                        if (Globle.sound == 1) {
                                            Globle.clearsound.start();
                                        }

                                        Globle.crDrChatAnimId = -2;

                                        mainLayout.setAlpha(1f);
                                        mainLayout.setScaleX(1f);
                                        mainLayout.setScaleY(1f);
                                        mainLayout.animate()
                                                .alpha(0.10f)
                                                .scaleX(0.10f)
                                                .scaleY(0.10f)
                                                .setDuration(350)
                                                .start();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mainLayout.setAlpha(1f);
                                                mainLayout.setScaleX(1f);
                                                mainLayout.setScaleY(1f);
                                                mainLayout.animate()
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
                return true;
            }
        });

        // Items come from R.menu.debit_menu_layout; view image is then shown or hidden by file
        // existence.
        popupMenu.getMenuInflater().inflate(R.menu.debit_menu_layout, popupMenu.getMenu());


        Menu popMenu  = popupMenu.getMenu();


        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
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
            Field field = PopupMenu.class.getDeclaredField("mPopup"); field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu); menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", new Class[] { boolean.class }).invoke(menuPopupHelper, true);
        } catch (Exception ignored) {}
        popupMenu.show();
    }

    /**
     * Gives the income/expense row linked to a converted entry the entry's new amount, and
     * recomputes that day's income and expense.
     */
    private void updateLinkedIncEx(CrDrInfo info) {
        // Every income/expense row linked by this entry's id gets the new signed amount string,
        // and both stored totals of its date row are recomputed after each update.
        for (IncExInfo incExInfo : dbManager.fetchIncExInfoFromCRDRId(info.getId())) {
            incExInfo.setRs(info.getRs());
            dbManager.updateIncExInfo(Long.parseLong(incExInfo.getId()), incExInfo);
            dbManager.updateIncExDateIncRs(incExInfo.getDateId());
            dbManager.updateIncExDateExRs(incExInfo.getDateId());
        }
    }

    /**
     * Copies a credit or debit entry into the income/expense tables. The entry's date picks or
     * creates the date row, the amount becomes a receipt when positive or a payment when negative,
     * and an entry copied before has its row updated and moved. A zero amount copies nothing,
     * though a missing date row is still created.
     */
    public void saveIncEx(final CrDrInfo info){
        // The id is parsed as an int and widened to long; an id beyond int range throws here.
        long id = Integer.parseInt(info.getId());
        // The date row is keyed by this dd/MM/yyyy string and the copy's time uses hh:mm a, both
        // in the default locale.
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat stf=new SimpleDateFormat("hh:mm a");
        final Calendar cal=Calendar.getInstance();

        // Entry date is expected as "dd/MM/yyyy hh:mm a"
        String crdrDate = info.getDate().trim();
        try {
            if (crdrDate.length() == 19) {
                String dateParts[] = crdrDate.split("/");
                if (dateParts.length == 3) {
                    String yearTimeParts[] = dateParts[2].split(" ");
                    if (yearTimeParts.length == 3) {
                        String timeParts[] = yearTimeParts[1].split(":");
                        if (timeParts.length == 2) {

                            Log.d("aaaaaaa",""+Integer.valueOf(dateParts[0]));

                            cal.set(Calendar.DAY_OF_MONTH,Integer.valueOf(dateParts[0]));
                            cal.set(Calendar.MONTH,Integer.valueOf(dateParts[1])-1);
                            cal.set(Calendar.YEAR,Integer.valueOf(yearTimeParts[0]));
                            cal.set(Calendar.HOUR,Integer.valueOf(timeParts[0]));
                            cal.set(Calendar.MINUTE,Integer.valueOf(timeParts[1]));

                            if(yearTimeParts[2].toLowerCase().equals("pm")){
                                if(Integer.valueOf(timeParts[0])==12){
                                    cal.set(Calendar.HOUR, 0);
                                }
                                cal.set(Calendar.AM_PM,Calendar.PM);
                            }
                            else {
                                if (Integer.valueOf(timeParts[0]) == 12) {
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

        // An amount of 500 gives recipt 500 and payment 0; -300 gives recipt 0 and payment 300, so
        // recipt minus payment is the signed amount again.
        long rs = 0,recipt=0,payment=0;
        rs=Long.parseLong(info.getRs());

        if(rs>0)
            recipt=rs;
        else
            recipt=0;

        if(rs<0)
            payment=Math.abs(rs);
        else
            payment=0;

        // This stays "" when the date row is created just below. It only gets an id when a row for
        // that date already existed, and an update sets it to the date row the entry leaves.
        String oldDateId="";
        // A date row for this day either exists, and its id is kept as oldDateId, or is created
        // with this entry's receipt and payment as its first totals.
        IncExDate incExDate = dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime()));

        if(incExDate==null){
            IncExDate date=new IncExDate();
            date.setDate(sdf.format(cal.getTime()));
            // The day name is the English long form with a trailing space, e.g. "Monday ".
            date.setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " ");
            date.setIncomeRs(""+recipt);
            date.setExpenceRs(""+payment);
            dbManager.insertIncExDate(date);
        }
        else
            oldDateId=incExDate.getId();

        IncExInfo incExInfo=new IncExInfo();

        // Fetched again so a date row inserted just above supplies its new id.
        incExInfo.setDateId(dbManager.fetchIncExDateFromDate(sdf.format(cal.getTime())).getId());
        incExInfo.setTime(stf.format(cal.getTime()));

        incExInfo.setRs(""+(recipt-payment));
        incExInfo.setCrDrId(""+id);
        // The copy links back to the entry through CrDrId, which fetchIncExInfoFromCRDRId and
        // updateLinkedIncEx use to find it; its remark is the entry's name and remark on two
        // lines.
        incExInfo.setViewId("-1");
        incExInfo.setRemark(info.getName()+"\n"+info.getRemark());
        incExInfo.setImgName(info.getImgName());

        if((recipt-payment)!=0) {
            // A row already linked to this entry is updated in place, and the date row it sat on
            // becomes oldDateId.
            if (dbManager.fetchIncExInfoFromCRDRId("" + id).size()>0) {
                oldDateId = dbManager.fetchIncExInfoFromCRDRId("" + id).get(0).getDateId();
                dbManager.updateIncExInfoFromCrDrId(id, incExInfo);

                // After an update, this recomputes the stored totals of the date row the entry
                // left. The row is deleted once no entries reference it.
                if(oldDateId!=""){
                    dbManager.updateIncExDateIncRs(oldDateId);
                    dbManager.updateIncExDateExRs(oldDateId);

                    List<IncExInfo> incExDateList = dbManager.fetchIncExInfoFromDateId(oldDateId);
                    if (incExDateList == null || incExDateList.size() <= 0)
                        dbManager.deleteIncExDateFrimId(oldDateId);
                }

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=dialogView.findViewById(R.id.text);
                txt.setText("Successfully Copied into Expense.");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();
            }
            else {
                dbManager.insertIncExInfo(incExInfo);

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=dialogView.findViewById(R.id.text);
                txt.setText("Successfully Copied into Income.");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();

                // After an insert the counter screen, when it exists, refreshes its income/expense
                // list.
                if(FregmentCounter.instance!=null){
                    FregmentCounter.instance.setIncExAdapterData();
                }
            }
            Log.d("aaa",dbManager.fetchIncExInfoFromDateId("1").size()+" ");
            // Finally the totals of the date row the copy now belongs to are recomputed.
            dbManager.updateIncExDateIncRs(incExInfo.getDateId());
            dbManager.updateIncExDateExRs(incExInfo.getDateId());
        }
    }

    /**
     * Clears both sort flags and returns to the person list, which is rebuilt only when
     * Globle.nolistrefreshcode is 1.
     */
    public void resetData() {
        isSort=false;
        isFilter=false;
        showCreditDebitLayout();
    }

    @Override
    public void ScreenLoad() {

        Log.d("aaaaaaaa","ScreenLoad");
    }

    /**
     * Reloads the person list in the background through a new setAdapterData task.
     */
    @Override
    public void resetList(){
        new setAdapterData().execute();
    }

    /**
     * Reloads the person list: onPreExecute shows a wait message, doInBackground fetches and
     * orders the names into shownList, and onPostExecute copies them into cashNameInfoList,
     * recomputes totals, reapplies any search text and sets the empty message.
     */
    private class setAdapterData extends AsyncTask<Void,Void,Void>
    {
        List<CrDrNameInfo> shownList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txtNameMsg.setText("Please Wait...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The rows are built in shownList; onPostExecute puts them in the adapter's
            // list on the UI thread.
            cashNameInfoList1.clear();

            cashNameInfoList1=dbManager.fetchCrDrName();

            // With A to Z, the fetch is sorted by lower-cased name and shown in full.
            if(Globle.isSortCrDrName==1){
                Collections.sort(cashNameInfoList1, new Comparator<CrDrNameInfo>() {
                    @Override
                    public int compare(final CrDrNameInfo object1, final CrDrNameInfo object2) {
                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                    }
                });
                shownList.addAll(cashNameInfoList1);
            }
            else {

                // Time-wise order: persons with a date are taken from the fetch in reverse, then
                // bubble-sorted newest first with getDateTimeInMilli, which runs twice per
                // comparison. Swaps need a strictly older earlier item, so equal times keep their
                // order. Times 1 pm, 3 pm, 2 pm on one day end as 3 pm, 2 pm, 1 pm.
                for(int i=cashNameInfoList1.size()-1;i>=0;i--) {
                    if (cashNameInfoList1.get(i).getDate() != null)
                        shownList.add(cashNameInfoList1.get(i));
                }

                for (int i = 0; i < shownList.size() - 1; i++) {
                    for (int j = 1; j < (shownList.size() - i); j++) {

                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTimeInMillis(getDateTimeInMilli(shownList.get(j-1)));
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTimeInMillis(getDateTimeInMilli(shownList.get(j)));

                        if (cal1.getTimeInMillis() < cal2.getTimeInMillis()) {
                            CrDrNameInfo temp = shownList.get(j - 1);
                            shownList.set(j - 1, shownList.get(j));
                            shownList.set(j, temp);
                        }
                    }
                }
                // Persons without a date follow at the end, also in reverse fetch order.
                for(int i=cashNameInfoList1.size()-1;i>=0;i--) {
                    if (cashNameInfoList1.get(i).getDate() == null)
                        shownList.add(cashNameInfoList1.get(i));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cashNameInfoList.clear();
            cashNameInfoList.addAll(shownList);

            // Header totals use the same split as showSearchLayout; an exception keeps the partial
            // sums.
            long total=0,Cr=0,Dr=0;

            try {
                for(CrDrNameInfo nameInfo : cashNameInfoList){
                    long personTotal=dbManager.getTotalRs(nameInfo.getName());
                    total+=personTotal;
                    if(personTotal>0)
                        Cr+=personTotal;
                    else
                        Dr+=personTotal;
                }
            } catch (Exception e) {
            }

            Format format=NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String totalText = format.format(total);
            if (total > 0) {
                txtTotalRs.setTextColor(Color.parseColor(Globle.Crforblacsrc));
            } else if (total < 0) {
                txtTotalRs.setTextColor(Color.parseColor(Globle.drforblacksrc));
            } else if (total == 0) {
                txtTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtTotalRs.setText("Total : "+Globle.getRs(totalText));

            String fCr=format.format(Cr);
            totalCR.setText("Cr."+Globle.removeRsSymbol(Globle.getRs(fCr)));
            String fDr=format.format(Dr);
            totalDR.setText("Dr."+Globle.removeRsSymbol(Globle.getRs(fDr)));

            String Search=etSearchCrDr.getText().toString();

            // With search text present the adapter gets a fresh filter of cashNameInfoList1 in
            // reverse order, the same rule as the search watcher.
            if(Search.isEmpty()){
                crDrAdapter.notifyDataSetChanged();
            }
            else
            {
                List<CrDrNameInfo> crDrInfoItemsList=new ArrayList<>();

                for(int i=cashNameInfoList1.size()-1;i>=0;i--){
                    if(cashNameInfoList1.get(i).getName().toLowerCase().contains(Search.toLowerCase()))
                        crDrInfoItemsList.add(cashNameInfoList1.get(i));
                }

                crDrAdapter.DataChange(crDrInfoItemsList);
            }

            if(cashNameInfoList.size()>0)
                txtNameMsg.setText("");

            // 700 ms later the empty message is decided from the list size at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(cashNameInfoList.size()>0)
                        txtNameMsg.setText("");
                    else
                        txtNameMsg.setText("Person Not Added...!\n\nFirst,  Add Any Person");
                }
            }, 700);
        }
    }

    /**
     * Returns a copy of the entries sorted oldest first by their "dd/MM/yyyy hh:mm am" date; the
     * input list is not changed. A date of any other length sorts as the current time, and a
     * numeric part that fails to parse throws out of this method, as there is no try here.
     */
    public static List<CrDrInfo> BubbleSortAscMethod(List<CrDrInfo> cashInfoItemsList) {

        List<CrDrInfo> list = new ArrayList<>();
        list.addAll(cashInfoItemsList);

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {
                String datetime = list.get(j-1).getDate().trim();

                Calendar cal1 = Calendar.getInstance();

                // This is the same parse as in saveIncEx, repeated for each element on every
                // comparison.
                if (datetime.length() == 19) {
                    String dateParts[] = datetime.split("/");
                    if (dateParts.length == 3) {

                        String yearTimeParts[] = dateParts[2].split(" ");
                        if (yearTimeParts.length == 3) {
                            String timeParts[] = yearTimeParts[1].split(":");
                            if (timeParts.length == 2) {

                                cal1.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateParts[0]));
                                cal1.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) - 1);
                                cal1.set(Calendar.YEAR, Integer.valueOf(yearTimeParts[0]));
                                cal1.set(Calendar.HOUR, Integer.valueOf(timeParts[0]));
                                cal1.set(Calendar.MINUTE, Integer.valueOf(timeParts[1]));

                                if (yearTimeParts[2].toLowerCase().equals("pm")) {
                                    if (Integer.valueOf(timeParts[0]) == 12) {
                                        cal1.set(Calendar.HOUR, 0);
                                    }
                                    cal1.set(Calendar.AM_PM, Calendar.PM);
                                } else {
                                    if (Integer.valueOf(timeParts[0]) == 12) {
                                        cal1.set(Calendar.HOUR, 0);
                                    }
                                    cal1.set(Calendar.AM_PM, Calendar.AM);
                                }

                            }
                        }
                    }
                }

                String datetime1 = list.get(j).getDate().trim();

                Calendar cal2 = Calendar.getInstance();

                if (datetime1.length() == 19) {
                    String dateParts[] = datetime1.split("/");
                    if (dateParts.length == 3) {

                        String yearTimeParts[] = dateParts[2].split(" ");
                        if (yearTimeParts.length == 3) {
                            String timeParts[] = yearTimeParts[1].split(":");
                            if (timeParts.length == 2) {

                                Log.d("aaaaaaa",""+Integer.valueOf(dateParts[0]));

                                cal2.set(Calendar.DAY_OF_MONTH,Integer.valueOf(dateParts[0]));
                                cal2.set(Calendar.MONTH,Integer.valueOf(dateParts[1])-1);
                                cal2.set(Calendar.YEAR,Integer.valueOf(yearTimeParts[0]));
                                cal2.set(Calendar.HOUR,Integer.valueOf(timeParts[0]));
                                cal2.set(Calendar.MINUTE,Integer.valueOf(timeParts[1]));

                                if(yearTimeParts[2].toLowerCase().equals("pm")){
                                    if(Integer.valueOf(timeParts[0])==12){
                                        cal2.set(Calendar.HOUR, 0);
                                    }
                                    cal2.set(Calendar.AM_PM,Calendar.PM);
                                }
                                else {
                                    if (Integer.valueOf(timeParts[0]) == 12) {
                                        cal2.set(Calendar.HOUR, 0);
                                    }
                                    cal2.set(Calendar.AM_PM, Calendar.AM);
                                }

                            }
                        }
                    }
                }

                // Swaps only when the earlier item is strictly later, so equal times keep their
                // order.
                if (cal1.getTimeInMillis() > cal2.getTimeInMillis()) {

                    CrDrInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    /**
     * Returns a copy sorted by person total, smallest first, reading two totals from the database
     * per comparison. Totals 300, -50, 0 come out as -50, 0, 300.
     */
    public List<CrDrNameInfo> BubbleSortAscMethodNameList(List<CrDrNameInfo> cashInfoItemsList) {

        List<CrDrNameInfo> list = new ArrayList<>();
        list.addAll(cashInfoItemsList);

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {

                if (dbManager.getTotalRs(list.get(j-1).getName()) > dbManager.getTotalRs(list.get(j).getName())) {

                    CrDrNameInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    /**
     * Returns a copy sorted by person total, largest first. Totals 300, -50, 0 come out as 300, 0,
     * -50.
     */
    public List<CrDrNameInfo> BubbleSortDscMethodNameList(List<CrDrNameInfo> cashInfoItemsList) {

        List<CrDrNameInfo> list = new ArrayList<>();
        list.addAll(cashInfoItemsList);

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < (list.size() - i); j++) {

                if (dbManager.getTotalRs(list.get(j-1).getName()) < dbManager.getTotalRs(list.get(j).getName())) {

                    CrDrNameInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }
    
    /**
     * Filters the last fetch to creditors or debtors behind a non-cancellable progress dialog,
     * appends the matches to cashNameInfoList, then vibrates, shows a toast and scrolls to the
     * top.
     */
    private class setAscDscSorting extends AsyncTask<Void,Void,Void>
    {
        /**
         * The progress dialog is built with getContext when the task object is created.
         */
        ProgressDialog pdLoading = new ProgressDialog(getContext());
        List<CrDrNameInfo> shownList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tPlease Wait, Sorting List...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Matches go to shownList; onPostExecute appends them to the adapter's list
            // on the UI thread.
            // sortName 0 keeps only persons with a positive total, largest first. Any other value
            // keeps only negative totals, most negative first. Zero totals appear in neither.
            if(sortName==0) {
                // Totals 300, -50, 0, 120 sort to 300, 120, 0, -50, and the creditor filter keeps
                // 300 and 120.
                List<CrDrNameInfo> list = BubbleSortDscMethodNameList(cashNameInfoList1);
                for (int i=0;i<list.size();i++) {
                    // Matches are appended. Nothing in this task clears the shown list first.
                    if (dbManager.getTotalRs(list.get(i).getName()) > 0)
                        shownList.add(list.get(i));
                }
            }
            else {
                // The same totals sort to -50, 0, 120, 300, and the debtor filter keeps only -50.
                List<CrDrNameInfo> list = BubbleSortAscMethodNameList(cashNameInfoList1);
                for (int i=0;i<list.size();i++) {
                    if (dbManager.getTotalRs(list.get(i).getName()) < 0)
                        shownList.add(list.get(i));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdLoading.dismiss();

            cashNameInfoList.addAll(shownList);
            crDrAdapter.notifyDataSetChanged();

            if(Globle.vibrstion==1)
                Globle.vibe.vibrate(30);

            if(sortName==0){
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=dialogView.findViewById(R.id.text);
                txt.setText("List Sorted With Creditor Person");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();
            }
            else{
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                TextView txt=dialogView.findViewById(R.id.text);
                txt.setText("List Sorted With Debtors Person.");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(dialogView);
                toast.show();
            }
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * Writes the listed entries of the open person to an .xls sheet without a closing balance
     * column and offers the file through CustomDialogEXCEL; a null result shows a failure toast.
     */
    private class selectCrDrChatExcel extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            String Excel_root = Environment.getExternalStorageDirectory().toString();
            File directory = new File(Excel_root + "/My Cash Counter/Person Report");
            // The name has its first letter upper-cased and the rest lower-cased, then
            // Globle.filename and filenameextenton follow; "sHOP" over all time gives "Shop All
            // Time All Time.xls". A second export with the same name and range writes to the same
            // path.
            File file = new File(directory, (currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase() + currentCrDrNameInfoChat.getName().substring(1).toLowerCase()) + " " + Globle.filename + " " + Globle.filenameextenton + ".xls");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            WorkbookSettings workbookSettings = new WorkbookSettings();
            workbookSettings.setLocale(new Locale("en", "EN"));
            try {
                WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
                WritableSheet sheet = workbook.createSheet("First Sheet", 0);
                // Columns 2 and 3 are autosized; column 1 is set to 35 characters and column 0 to
                // 25.
                CellView autoFilter3 = sheet.getColumnView(2);
                autoFilter3.setAutosize(true);
                sheet.setColumnView(2, autoFilter3);
                CellView autoFilter4 = sheet.getColumnView(3);
                autoFilter4.setAutosize(true);
                sheet.setColumnView(3, autoFilter4);
                CellView autoFilter1 = sheet.getColumnView(1);
                autoFilter1.setAutosize(true);
                sheet.setColumnView(1, 35);
                sheet.setColumnView(0, 25);
                try {
                    // Layout: row 0 holds the title merged over columns 0 to 3, rows 1 and 2 the
                    // name and mobile number, row 3 the column headers, and entries start at row
                    // 4.
                    sheet.addCell(new Label(0, 0, "Credit / Debit Report (" + Globle.filename + ")", getCellFormatFont(0, 16, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 3, "Date", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(1, 3, "  Details  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(2, 3, "  Credit (In)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(3, 3, "  Debit (Out)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.mergeCells(0, 0, 3, 0);
                    sheet.setRowView(0, 600);
                    sheet.setRowView(3, 500);
                    sheet.addCell(new Label(0, 1, "  Name  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 2, "  Mobile No.  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(1, 1, currentCrDrNameInfoChat.getName(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    // getPhno must not be null; an empty string puts the placeholder text in the
                    // mobile cell.
                    if (currentCrDrNameInfoChat.getPhno().length() > 0) {
                        sheet.addCell(new Label(1, 2, currentCrDrNameInfoChat.getPhno(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    } else {
                        sheet.addCell(new Label(1, 2, "  Number Not Added  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    }
                    // Dt sums positive amounts and Dr the rest, so Dr is zero or negative;
                    // TotalPrice is their sum.
                    long Dt = 0;
                    long Dr = 0;
                    int i = 0;
                    long TotalPrice = 0;
                    for (; i < cashInfoChatList.size(); i++) {
                        // Entry i goes to row i + 4. With three entries they fill rows 4 to 6, the
                        // totals go to row 7 and the balance to row 9, leaving row 8 empty.
                        int row = i + 4;
                        sheet.setRowView(row, 350);
                        CrDrInfo cashInfoChatmodel = cashInfoChatList.get(i);
                        Long rupees = Long.parseLong(cashInfoChatmodel.getRs());
                        if (rupees > 0) {
                            Dt = Dt + rupees;
                        } else {
                            Dr = Dr + rupees;
                        }
                        TotalPrice += rupees;
                        // Every cell of an entry row gets its text colour from the entry's sign
                        // through getCellFormatFont.
                        sheet.addCell(new Label(0, row, (cashInfoChatmodel.getDate() + " " + cashInfoChatmodel.getTime()), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        if (cashInfoChatmodel.getRemark().toString().isEmpty() || cashInfoChatmodel.getRemark().toString() == "") {
                            sheet.addCell(new Label(1, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(1, row, cashInfoChatmodel.getRemark(), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                        // A negative amount goes to the debit column with its minus sign, a
                        // positive one to credit, and zero puts a dash in both.
                        if (Long.parseLong(cashInfoChatmodel.getRs()) < 0) {
                            sheet.addCell(new Label(2, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, row, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else if (Long.parseLong(cashInfoChatmodel.getRs()) > 0) {
                            sheet.addCell(new Label(2, row, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(2, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                    }
                    // Totals go right below the last entry, the balance one row further down
                    int totalRow = i + 4;
                    // The totals row uses yellow backgrounds and colours each total by its own
                    // sign.
                    sheet.setRowView(totalRow, 350);
                    sheet.addCell(new Label(0, totalRow, "", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(1, totalRow, "Total", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, totalRow, "" + Dt, getCellFormatFont(Dt, 13, false, Colour.YELLOW)));
                    sheet.addCell(new Label(3, totalRow, "" + Dr, getCellFormatFont(Dr, 13, false, Colour.YELLOW)));
                    int balanceRow = i + 1 + 1 + 4;
                    sheet.setRowView(balanceRow, 350);
                    sheet.addCell(new Label(1, balanceRow, "Total Balanced Amount", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, balanceRow, "" + TotalPrice, getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
                // The file is returned only after write and close both succeed.
                workbook.write();
                try {
                    workbook.close();
                    return file;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null file means the export failed, and a toast says so.
            if (file != null) {
                new CustomDialogEXCEL(getActivity(), file).show();
            } else {
                Toast.makeText(getContext(), "Excel file was not saved.", Toast.LENGTH_SHORT).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Same report as selectCrDrChatExcel with a fifth column for each entry's closing balance;
     * Globle.sharecode then decides whether the file is offered in CustomDialogEXCEL or sent to
     * the messaging app.
     */
    private class saveCrDrChatExcel extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            String Excel_root = Environment.getExternalStorageDirectory().toString();
            File directory = new File(Excel_root + "/My Cash Counter/Person Report");
            // Same folder and name rule as selectCrDrChatExcel, so both exports for one person and
            // range write to the same path.
            File file = new File(directory, (currentCrDrNameInfoChat.getName().substring(0, 1).toUpperCase() + currentCrDrNameInfoChat.getName().substring(1).toLowerCase()) + " " + Globle.filename + " " + Globle.filenameextenton + ".xls");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            WorkbookSettings workbookSettings = new WorkbookSettings();
            workbookSettings.setLocale(new Locale("en", "EN"));
            try {
                WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
                WritableSheet sheet = workbook.createSheet("First Sheet", 0);
                CellView autoFilter3 = sheet.getColumnView(2);
                autoFilter3.setAutosize(true);
                sheet.setColumnView(2, autoFilter3);
                CellView autoFilter4 = sheet.getColumnView(3);
                autoFilter4.setAutosize(true);
                sheet.setColumnView(3, autoFilter4);
                CellView autoFilter5 = sheet.getColumnView(4);
                autoFilter5.setAutosize(true);
                sheet.setColumnView(4, autoFilter5);
                CellView autoFilter1 = sheet.getColumnView(1);
                autoFilter1.setAutosize(true);
                sheet.setColumnView(1, 30);
                sheet.setColumnView(0, 25);
                try {
                    sheet.addCell(new Label(0, 0, "Credit / Debit Report (" + Globle.filename + ")", getCellFormatFont(0, 16, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 3, "Date", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(1, 3, "  Details  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(2, 3, "  Credit (In)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.addCell(new Label(3, 3, "  Debit (Out)", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    // The extra Cls Balance header widens the title merge to columns 0 to 4.
                    sheet.addCell(new Label(4, 3, "  Cls Balance  ", getCellFormatFont(0, 14, true, Colour.BLUE)));
                    sheet.mergeCells(0, 0, 4, 0);
                    sheet.setRowView(0, 600);
                    sheet.setRowView(3, 500);
                    sheet.addCell(new Label(0, 1, "  Name  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(0, 2, "  Mobile No.  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    sheet.addCell(new Label(1, 1, currentCrDrNameInfoChat.getName(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    if (currentCrDrNameInfoChat.getPhno().length() > 0) {
                        sheet.addCell(new Label(1, 2, currentCrDrNameInfoChat.getPhno(), getCellFormatFont(0, 14, false, Colour.WHITE)));
                    } else {
                        sheet.addCell(new Label(1, 2, "  Number Not Added  ", getCellFormatFont(0, 14, false, Colour.WHITE)));
                    }
                    int i = 0;
                    long Dt = 0;
                    long Dr = 0;
                    long TotalPrice = 0;
                    for (i = 0; i < cashInfoChatList.size(); i++) {
                        int row = i + 4;
                        sheet.setRowView(row, 350);
                        CrDrInfo cashInfoChatmodel = cashInfoChatList.get(i);
                        Long rupees = Long.parseLong(cashInfoChatmodel.getRs());
                        if (rupees > 0) {
                            Dt = Dt + rupees;
                        } else {
                            Dr = Dr + rupees;
                        }
                        TotalPrice += rupees;
                        sheet.addCell(new Label(0, row, (cashInfoChatmodel.getDate() + " " + cashInfoChatmodel.getTime()), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        if (cashInfoChatmodel.getRemark().toString().isEmpty() || cashInfoChatmodel.getRemark().toString() == "") {
                            sheet.addCell(new Label(1, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(1, row, cashInfoChatmodel.getRemark(), getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                        if (Long.parseLong(cashInfoChatmodel.getRs()) < 0) {
                            sheet.addCell(new Label(2, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, row, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else if (Long.parseLong(cashInfoChatmodel.getRs()) > 0) {
                            sheet.addCell(new Label(2, row, "" + rupees, getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        } else {
                            sheet.addCell(new Label(2, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                            sheet.addCell(new Label(3, row, "-", getCellFormatFont(rupees, 12, false, Colour.WHITE)));
                        }
                        // The closing balance comes from the running total set when the list was
                        // loaded, so it counts earlier entries outside the shown range as well.
                        Long ClosingBal = Long.parseLong(cashInfoChatmodel.getEClosingBal());
                        sheet.addCell(new Label(4, row, "" + ClosingBal, getCellFormatFont(ClosingBal, 12, false, Colour.WHITE)));
                    }
                    // Totals go right below the last entry, the balance one row further down
                    int totalRow = i + 4;
                    sheet.setRowView(totalRow, 350);
                    sheet.addCell(new Label(0, totalRow, "", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(1, totalRow, "Total", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, totalRow, "" + Dt, getCellFormatFont(Dt, 13, false, Colour.YELLOW)));
                    sheet.addCell(new Label(3, totalRow, "" + Dr, getCellFormatFont(Dr, 13, false, Colour.YELLOW)));
                    // An empty yellow cell keeps the totals row coloured under the balance column.
                    sheet.addCell(new Label(4, totalRow, "", getCellFormatFont(Dr, 14, false, Colour.YELLOW)));
                    int balanceRow = i + 1 + 1 + 4;
                    sheet.setRowView(balanceRow, 350);
                    sheet.addCell(new Label(1, balanceRow, "Total Balanced Amount", getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                    sheet.addCell(new Label(2, balanceRow, "" + TotalPrice, getCellFormatFont(TotalPrice, 14, false, Colour.YELLOW)));
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
                workbook.write();
                try {
                    workbook.close();
                    return file;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null) {
                if (Globle.sharecode == 0) {
                    new CustomDialogEXCEL(getActivity(), file).show();
                } else {
                    // Only when the package is installed: the file goes out as ACTION_SEND with
                    // the xls MIME type, limited to that package, with a jid extra built from the
                    // person's phone string between a fixed prefix and suffix.
                    if (Globle.appInstalledOrNot(requireContext(), "com.whatsapp")) {
                        Uri uri = FileProvider.getUriForFile(requireContext(), "com.galletia.Cash_Calculator.provider",file );
                        Log.d("aaaaaaaaaa", "" + uri);
                        Intent share = new Intent(Intent.ACTION_MAIN);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra("jid", "91" + currentCrDrNameInfoChat.getPhno() + "@s.whatsapp.net");
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("application/vnd.ms-excel");
                        share.setPackage("com.whatsapp");
                        startActivity(share);
                    } else {
                        // Without the package a toast reports it, and the file stays on storage.
                        View layout = getLayoutInflater().inflate(R.layout.toast2, requireActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Ohh...  Whatsapp Is Not Installed In Your Device...!");
                        Toast toast = new Toast(requireActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            } else {
                Toast.makeText(getContext(), "Excel file was not saved.", Toast.LENGTH_SHORT).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Writes one sheet covering every person in cashNameInfoList, in the displayed order. Each
     * person with entries gets a header row, one row per entry with a running balance, and a pale
     * blue totals row; a yellow grand total follows the last block.
     */
    private class saveExcel extends AsyncTask<Void,Void,File>{

        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {

            final File directory;

            File externalstoragedirectory = Environment.getExternalStorageDirectory();
            String SdCardPath = externalstoragedirectory.toString();
            // The file name is fixed in this folder, so each export writes to the same path.
            directory = new File(SdCardPath + "/My Cash Counter/Credit Debit Single Report");
            File exlFile = new File(directory, "Report Of All Person" + ".xls");

            if (!directory.exists()) {
                directory.mkdirs();
            }
            WorkbookSettings workbookSettings= new WorkbookSettings();
            workbookSettings.setLocale(new Locale("en","EN"));
            try {
                WritableWorkbook workbook= Workbook.createWorkbook(exlFile,workbookSettings);
                WritableSheet sheet = workbook.createSheet("All Person",0);

                // Each column ends with a fixed width from setColumnView: 22, 22, 28, 15, 15 and
                // 18 characters for columns 0 to 5.
                sheet.getColumnView(2).setAutosize(true);
                sheet.setColumnView(2, 28);
                sheet.getColumnView(3).setAutosize(true);
                sheet.setColumnView(3, 15);
                sheet.getColumnView(4).setAutosize(true);
                sheet.setColumnView(4, 15);
                sheet.getColumnView(5).setAutosize(true);
                sheet.setColumnView(5, 18);
                sheet.getColumnView(1).setAutosize(true);
                sheet.setColumnView(1, 22);
                sheet.getColumnView(0).setAutosize(true);
                sheet.setColumnView(0, 22);

                try {
                    Label titleLabel = new Label(0,0,"CREDIT / DEBIT REPORT OF ALL PERSON", getCellFormatFont(0, 16, false, Colour.WHITE));
                    sheet.addCell(titleLabel);
                    sheet.setRowView(0, 600);
                    sheet.mergeCells(0, 0, 5, 0);

                    long allCr = 0;
                    long allDb = 0;
                    // Blocks start at row 2, leaving row 1 empty under the title.
                    int rowIndex = 2;
                    //All Person Entry Work Start
                    for (int allPerson=0; allPerson< cashNameInfoList.size();allPerson++){
                        List<CrDrInfo> crDrInfoList = new ArrayList<>();
                        crDrInfoList.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(cashNameInfoList.get(allPerson).getName())));
                        // A person with no entries gets no block, as in the statement.
                        if (crDrInfoList.isEmpty()) continue;

                        // A block starting at row 2 for a person with entries 100 and -40: header
                        // at 2, entries at 3 and 4 with balances 100 and 60, totals at 5 with 100,
                        // -40 and 60, and the next block at 7.
                        sheet.addCell(new Label(0,rowIndex,"  Name/Mobile  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"  Date  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"  Detail  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(3,rowIndex,"Credit (In)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(4,rowIndex,"Debit (Out)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(5,rowIndex,"  Cls. Balance  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.setRowView(rowIndex,500);

                        rowIndex++;

                        long crTotal = 0;
                        long drTotal = 0;

                        sheet.addCell(new Label(0,rowIndex,"  "+cashNameInfoList.get(allPerson).getName()+"\n "+cashNameInfoList.get(allPerson).getPhno()+"  ",getCellFormatFont(0,12,false,Colour.WHITE)));
                        // The name and phone cell is merged down over the person's entry rows; the
                        // list is not empty here, so the merge spans at least one row.
                        sheet.mergeCells(0,rowIndex,0,rowIndex+crDrInfoList.size()-1);

                        for (int i=0;i<crDrInfoList.size();i++){

                            sheet.setRowView(rowIndex,350);
                            CrDrInfo crDrInfo = crDrInfoList.get(i);
                            Long amount = Long.parseLong(crDrInfo.getRs());

                            if (amount>0){
                                crTotal  += amount;
                                allCr += amount;
                            }else{
                                drTotal += amount;
                                allDb += amount;
                            }

                            // Date and time share one cell, separated by two line breaks; date and
                            // remark cells pass 0 and so stay black.
                            sheet.addCell(new Label(1,rowIndex,crDrInfo.getDate()+"\n\n"+crDrInfo.getTime(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            if (crDrInfo.getRemark().toString().isEmpty() || crDrInfo.getRemark().toString() == ""){
                                sheet.addCell(new Label(2,rowIndex,"-",getCellFormatFont(0,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(2,rowIndex,crDrInfo.getRemark(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            }

                            if (Long.parseLong(crDrInfo.getRs())<0){
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,""+amount,getCellFormatFont(amount,12,false,Colour.WHITE)));
                            }else if (Long.parseLong(crDrInfo.getRs())>0){
                                sheet.addCell(new Label(3,rowIndex,""+amount,getCellFormatFont(amount,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                            }


                            // The balance column is this person's running total after the current
                            // entry.
                            Long Total = crTotal+drTotal;
                            sheet.addCell(new Label(5,rowIndex,""+Total,getCellFormatFont(Total,12,false,Colour.WHITE)));

                            rowIndex++;
                        }

                        sheet.addCell(new Label(0,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(3,rowIndex,""+crTotal,getCellFormatFont(crTotal,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(4,rowIndex,""+drTotal,getCellFormatFont(drTotal,13,false,Colour.PALE_BLUE)));
                        Long bal = crTotal+drTotal;
                        sheet.addCell(new Label(5,rowIndex,""+bal,getCellFormatFont(bal,13,false,Colour.PALE_BLUE)));

                        rowIndex++;
                        rowIndex++;
                    }
                    //All Person Entry Work End

                    //last total calculate work

                    sheet.setRowView(rowIndex,350);
                    // The grand total row sums all persons: allCr and allDb were added per entry.
                    sheet.addCell(new Label(0,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(1,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(3,rowIndex,""+allCr,getCellFormatFont(allCr,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(4,rowIndex,""+allDb,getCellFormatFont(allDb,14,false,Colour.YELLOW)));
                    Long aLLamt = allDb+allCr;
                    sheet.addCell(new Label(5,rowIndex,""+aLLamt,getCellFormatFont(aLLamt,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(0,rowIndex+1 +1,"",getCellFormatFont(0,13,false,Colour.WHITE)));//empty row make

                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                return exlFile;

        } catch (Exception e ) {
                e.printStackTrace();
                return null;
        }

    }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            // A null result shows a toast. The progress dialog is dismissed whether the export
            // succeeded or failed.
            if (file != null){
                new CustomDialogEXCEL(getActivity(), file).show();
            } else {
                Toast.makeText(getContext(), "Excel file was not saved.", Toast.LENGTH_SHORT).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Same sheet layout as saveExcel, but over the persons in deleteItemList, the current
     * selection, written to its own folder. With nothing selected the sheet holds only the title
     * and a zero grand total.
     */
    private class saveGroupExcel extends AsyncTask<Void,Void,File>{

        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected File doInBackground(Void... voids) {

            final File directory;

            File externalstoragedirectory = Environment.getExternalStorageDirectory();
            String SdCardPath = externalstoragedirectory.toString();
            // A separate folder from saveExcel, so the two reports with the same file name do not
            // share a path.
            directory = new File(SdCardPath + "/My Cash Counter/Credit Debit Group Single Report");
            File exlFile = new File(directory, "Report Of All Person" + ".xls");

            if (!directory.exists()) {
                directory.mkdirs();
            }
            WorkbookSettings workbookSettings= new WorkbookSettings();
            workbookSettings.setLocale(new Locale("en","EN"));
            try {
                WritableWorkbook workbook= Workbook.createWorkbook(exlFile,workbookSettings);
                WritableSheet sheet = workbook.createSheet("All Person",0);

                sheet.getColumnView(2).setAutosize(true);
                sheet.setColumnView(2, 28);
                sheet.getColumnView(3).setAutosize(true);
                sheet.setColumnView(3, 15);
                sheet.getColumnView(4).setAutosize(true);
                sheet.setColumnView(4, 15);
                sheet.getColumnView(5).setAutosize(true);
                sheet.setColumnView(5, 18);
                sheet.getColumnView(1).setAutosize(true);
                sheet.setColumnView(1, 22);
                sheet.getColumnView(0).setAutosize(true);
                sheet.setColumnView(0, 22);


                try {
                    Label titleLabel = new Label(0,0,"CREDIT / DEBIT REPORT OF ALL PERSON", getCellFormatFont(0, 16, false, Colour.WHITE));
                    sheet.addCell(titleLabel);
                    sheet.setRowView(0, 600);
                    sheet.mergeCells(0, 0, 5, 0);

                    long allCr = 0;
                    long allDb = 0;
                    int rowIndex = 2;
                    //All Person Entry Work Start
                    for (int allPerson=0; allPerson< deleteItemList.size();allPerson++){
                        List<CrDrInfo> crDrInfoList = new ArrayList<>();
                        crDrInfoList.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(deleteItemList.get(allPerson).getName())));
                        // A person with no entries gets no block, as in the statement.
                        if (crDrInfoList.isEmpty()) continue;

                        sheet.addCell(new Label(0,rowIndex,"  Name/Mobile  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"  Date  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"  Detail  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(3,rowIndex,"Credit (In)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(4,rowIndex,"Debit (Out)",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.addCell(new Label(5,rowIndex,"  Cls. Balance  ",getCellFormatFont(0,14,true,Colour.BLUE)));
                        sheet.setRowView(rowIndex,500);

                        rowIndex++;

                        long crTotal = 0;
                        long drTotal = 0;

                        sheet.addCell(new Label(0,rowIndex,"  "+deleteItemList.get(allPerson).getName()+"\n "+deleteItemList.get(allPerson).getPhno()+"  ",getCellFormatFont(0,12,false,Colour.WHITE)));
                        sheet.mergeCells(0,rowIndex,0,rowIndex+crDrInfoList.size()-1);

                        for (int i=0;i<crDrInfoList.size();i++){

                            sheet.setRowView(rowIndex,350);
                            CrDrInfo crDrInfo = crDrInfoList.get(i);
                            Long amount = Long.parseLong(crDrInfo.getRs());

                            if (amount>0){
                                crTotal  += amount;
                            }else{
                                drTotal += amount;
                            }

                            sheet.addCell(new Label(1,rowIndex,crDrInfo.getDate()+"\n\n"+crDrInfo.getTime(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            if (crDrInfo.getRemark().toString().isEmpty() || crDrInfo.getRemark().toString() == ""){
                                sheet.addCell(new Label(2,rowIndex,"-",getCellFormatFont(0,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(2,rowIndex,crDrInfo.getRemark(),getCellFormatFont(0,12,false,Colour.WHITE)));
                            }

                            if (Long.parseLong(crDrInfo.getRs())<0){
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,""+amount,getCellFormatFont(amount,12,false,Colour.WHITE)));
                            }else if (Long.parseLong(crDrInfo.getRs())>0){
                                sheet.addCell(new Label(3,rowIndex,""+amount,getCellFormatFont(amount,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                            }else{
                                sheet.addCell(new Label(3,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                                sheet.addCell(new Label(4,rowIndex,"-",getCellFormatFont(amount,12,false,Colour.WHITE)));
                            }


                            Long Total = crTotal+drTotal;
                            sheet.addCell(new Label(5,rowIndex,""+Total,getCellFormatFont(Total,12,false,Colour.WHITE)));

                            rowIndex++;
                        }

                        sheet.addCell(new Label(0,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(1,rowIndex,"",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(3,rowIndex,""+crTotal,getCellFormatFont(crTotal,13,false,Colour.PALE_BLUE)));
                        sheet.addCell(new Label(4,rowIndex,""+drTotal,getCellFormatFont(drTotal,13,false,Colour.PALE_BLUE)));
                        Long bal = crTotal+drTotal;
                        sheet.addCell(new Label(5,rowIndex,""+bal,getCellFormatFont(bal,13,false,Colour.PALE_BLUE)));

                        // Here the grand totals are added once per person block; the sums match
                        // saveExcel's per-entry additions.
                        allCr += crTotal;
                        allDb += drTotal;

                        rowIndex++;
                        rowIndex++;
                    }
                    //All Person Entry Work End

                    //last total calculate work

                    sheet.setRowView(rowIndex,350);
                    sheet.addCell(new Label(0,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(1,rowIndex," ",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(2,rowIndex,"Total",getCellFormatFont(0,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(3,rowIndex,""+allCr,getCellFormatFont(allCr,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(4,rowIndex,""+allDb,getCellFormatFont(allDb,14,false,Colour.YELLOW)));
                    Long aLLamt = allDb+allCr;
                    sheet.addCell(new Label(5,rowIndex,""+aLLamt,getCellFormatFont(aLLamt,14,false,Colour.YELLOW)));
                    sheet.addCell(new Label(0,rowIndex+1 +1,"",getCellFormatFont(0,13,false,Colour.WHITE)));//empty row make

                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    return null;
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }

                return exlFile;

            } catch (Exception e ) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            // Null means the export failed, and a toast says so. The progress dialog is dismissed
            // in both cases.
            if (file != null){
                new CustomDialogEXCEL(getActivity(), file).show();
            } else {
                Toast.makeText(getContext(), "Excel file was not saved.", Toast.LENGTH_SHORT).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Background version of setChatAdapterData. onPreExecute empties the list and shows zero
     * totals, doInBackground sorts and filters into shownList, and onPostExecute computes the
     * header totals and swaps shownList into cashInfoChatList.
     */
    private class setChatAdapterDataAsync extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(FregmentCreditDebit.this.getContext());

        boolean isFilter, isShowLoading = false;
        List<CrDrInfo> tmplist = new ArrayList<>();
        List<CrDrInfo> shownList = new ArrayList<>();

        public setChatAdapterDataAsync(boolean isFilter, boolean isload) {
            this.isFilter = isFilter;
            this.isShowLoading = isload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cashInfoChatList.clear();
            crDrAdapterChat.notifyDataSetChanged();
            // Placeholder totals shown until onPostExecute writes the real ones.
            txtDebitCount.setText("Dr. -₹ 0");
            txtChatTotalRs.setText("Total ₹ 0");
            txtCreditCount.setText("Cr. ₹ 0");
            // This fetch runs on the UI thread only to count entries; more than 120 shows a
            // non-cancellable progress dialog, worded by Globle.pdlodingsave.
            List<CrDrInfo> tmpList = dbManager.fetchCrDrFromName(currentCrDrNameInfoChat.getName());

            if (tmpList.size() > 120) {
                if (Globle.pdlodingsave == 1) {
                    pdLoading.setMessage("\tLoading Data...");
                    pdLoading.setCancelable(false);
                    pdLoading.show();
                } else {
                    pdLoading.setMessage("\tSaving Data...");
                    pdLoading.setCancelable(false);
                    pdLoading.show();
                }
            }
        }

        @Override
        protected File doInBackground(Void... values) {

            // Same all-time reset as the inline path; Calendar.DATE is the same field as
            // DAY_OF_MONTH.
            if (!isFilter) {
                Globle.crDrChatAllTime = 1;
                Globle.filename = "All Time";
                Globle.filenameextenton = "All Time";
                Globle.crDrChatToday = 0;

                Globle.crDrChatYestrday = 0;
                Globle.crDrChat15day = 0;

                Globle.crDrChat30day = 0;
                Globle.crDrChat90day = 0;

                Globle.crDrChat180day = 0;
                Globle.crdrChatdate = 0;

                Globle.crDrChatStartDate = Calendar.getInstance();
                Globle.crDrChatStartDate.set(Calendar.HOUR_OF_DAY, 0);
                Globle.crDrChatStartDate.set(Calendar.MINUTE, 0);
                Globle.crDrChatStartDate.set(Calendar.DATE, 1);
                Globle.crDrChatStartDate.set(Calendar.MONTH, 0);

                Globle.crDrChatEndDate = Calendar.getInstance();
                Globle.crDrChatEndDate.set(Calendar.HOUR_OF_DAY, 23);
                Globle.crDrChatEndDate.set(Calendar.MINUTE, 59);
            }
            tmplist.addAll(BubbleSortAscMethod(dbManager.fetchCrDrFromName(currentCrDrNameInfoChat.getName())));
            // The rows are built in shownList; onPostExecute puts them in the adapter's
            // list on the UI thread.

            if (Globle.crDrChatAllTime == 1) {
                // All time: every entry is shown with its running closing balance, e.g. 100 and
                // -30 give 100 and 70.
                shownList.addAll(tmplist);
                long totalLong = 0;

                for (int i = 0; i < shownList.size(); i++) {
                    totalLong += Long.parseLong(shownList.get(i).getRs());
                    shownList.get(i).setEClosingBal(String.valueOf(totalLong));
                }
            } else {
                // Filtered: the running total covers every sorted entry, and only entries inside
                // the range are added with it, as in the inline path.
                long totalLong = 0;
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);

                if (Globle.crDrChatYestrday == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -1);
                    endCal.add(Calendar.DAY_OF_MONTH, -1);
                } else if (Globle.crDrChat15day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -15);
                } else if (Globle.crDrChat30day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -30);
                } else if (Globle.crDrChat90day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -90);
                } else if (Globle.crDrChat180day == 1) {
                    startCal.add(Calendar.DAY_OF_MONTH, -180);
                } else if (Globle.crdrChatdate == 1) {
                    startCal = Globle.crDrChatStartDate;
                    endCal = Globle.crDrChatEndDate;
                }

                for (int i = 0; i < tmplist.size(); i++) {
                    totalLong += Long.parseLong(tmplist.get(i).getRs());
                    Calendar CDate = Calendar.getInstance();
                    String strdate = tmplist.get(i).getDate().trim();
                    // Entry date is expected as "dd/MM/yyyy hh:mm am/pm"
                    try {
                        // Dates that are not 19 characters, or fail to parse, keep the current
                        // time and fall inside a range that covers the current moment.
                        if (strdate.length() == 19) {
                            String[] dateParts = strdate.split("/");
                            if (dateParts.length == 3) {
                                String[] yearTimeParts = dateParts[2].split(" ");
                                if (yearTimeParts.length == 3) {
                                    String[] timeParts = yearTimeParts[1].split(":");

                                    if (timeParts.length == 2) {
                                        Log.d("aaaaaaa", "" + Integer.valueOf(dateParts[0]));
                                        CDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateParts[0]));
                                        CDate.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) - 1);
                                        CDate.set(Calendar.YEAR, Integer.valueOf(yearTimeParts[0]));
                                        CDate.set(Calendar.HOUR, Integer.valueOf(timeParts[0]));
                                        CDate.set(Calendar.MINUTE, Integer.valueOf(timeParts[1]));

                                        if (yearTimeParts[2].toLowerCase().equals("pm")) {
                                            if (Integer.valueOf(timeParts[0]) == 12) {
                                                CDate.set(Calendar.HOUR, 0);
                                            }
                                            CDate.set(Calendar.AM_PM, Calendar.PM);
                                        } else {
                                            if (Integer.valueOf(timeParts[0]) == 12) {
                                                CDate.set(Calendar.HOUR, 0);
                                            }
                                            CDate.set(Calendar.AM_PM, Calendar.AM);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Inclusion works with the bounds in either order, as in setChatAdapterData.
                    if ((CDate.getTimeInMillis() >= startCal.getTimeInMillis() && CDate.getTimeInMillis() <= endCal.getTimeInMillis()) ||
                            (CDate.getTimeInMillis() <= startCal.getTimeInMillis() && CDate.getTimeInMillis() >= endCal.getTimeInMillis())) {
                        shownList.add(tmplist.get(i));
                        shownList.get(shownList.size() - 1).setEClosingBal(String.valueOf(totalLong));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File aFile) {
            super.onPostExecute(aFile);

            pdLoading.dismiss();
            // These totals cover every entry of the person in tmplist, not only the rows kept by
            // the filter.
            long totalLong = 0, dbLowLong = 0, dbGreatLong = 0;
            for (int i = 0; i < tmplist.size(); i++) {
                totalLong += Long.parseLong(tmplist.get(i).getRs());
                if (Long.parseLong(tmplist.get(i).getRs()) < 0) {
                    dbLowLong += Long.parseLong(tmplist.get(i).getRs());
                }
                if (Long.parseLong(tmplist.get(i).getRs()) > 0) {
                    dbGreatLong += Long.parseLong(tmplist.get(i).getRs());
                }
            }

            NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String rs = nf.format(totalLong);
            String lowrs = nf.format(dbLowLong);
            String greatrs = nf.format(dbGreatLong);

            if (totalLong > 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.creditColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.greatcolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.greatcolor));
            } else if (totalLong < 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.debitColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.lesscolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.lesscolor));
            } else if (totalLong == 0) {
                txtChatTotalRs.setTextColor(Color.parseColor(Globle.blackColor));
                layoutbottom.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutbottomtotal.setBackgroundColor(Color.parseColor(Globle.samecolor));
                layoutChatName.setBackgroundColor(Color.parseColor(Globle.samecolor));
            }

            txtChatTotalRs.setText(Globle.getRs(rs));

            if (dbLowLong > 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (dbLowLong < 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (dbLowLong == 0) {
                txtDebitCount.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtDebitCount.setText("Dr. " + Globle.getRs(lowrs));

            if (dbGreatLong > 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.creditColor));
            } else if (dbGreatLong < 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.debitColor));
            } else if (dbGreatLong == 0) {
                txtCreditCount.setTextColor(Color.parseColor(Globle.blackColor));
            }
            txtCreditCount.setText("Cr. " + Globle.getRs(greatrs));

            // The list swap and adapter notify happen here on the UI thread, then a posted scroll
            // shows the newest entry.
            cashInfoChatList.clear();
            cashInfoChatList.addAll(shownList);
            if (cashInfoChatList.size() == 0) {
                txtCrDrMsg.setText("Entry Not Found...!\n\nFirst, Do Any Entry.");
            } else {
                txtCrDrMsg.setText("");
            }
            crDrAdapterChat.notifyDataSetChanged();
            recyclerViewChat.post(new Runnable() {
                @Override
                public void run() {
                    recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
                }
            });
        }
    }
}
