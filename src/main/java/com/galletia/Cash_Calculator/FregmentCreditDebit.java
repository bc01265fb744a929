package com.galletia.Cash_Calculator;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Cash_Calculator.Adapter.CrDrAdapter;
import com.galletia.Cash_Calculator.Adapter.CrDrAdapterChat;
import com.galletia.Cash_Calculator.Database.CrDrInfo;
import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Credit and debit screen: a list of persons and, per person, a chat-style list of entries.
 */
public class FregmentCreditDebit extends BaseActivity {
    boolean isPersonClick = false;
    boolean isSort = false;
    boolean isFilter = false;
    CrDrAdapterChat crDrAdapterChat;
    Button btnAdd;
    TextView txtTotalRs, txtCreditCount, txtDebitCount;
    TextView totalCR, totalDR;
    EditText etSearchCrDr;
    public static FregmentCreditDebit Instance;
    CrDrAdapter crDrAdapter;
    List<CrDrNameInfo> cashNameInfoList = new ArrayList<CrDrNameInfo>();
    DBManager dbManager;
    CrDrNameInfo currentCrDrNameInfoEdit;
    /**
     * This flag is static, so selection mode on the person list is shared across instances until a
     * click handler resets it.
     */
    public static Boolean isLongClock = false;
    Button btnFilter, btnSort;
    public static int CAMERA_REQUEST_D = 101;
    public static int CAMERA_REQUEST_C = 102;
    AlertDialog alertDialog;
    Button btnChatCredit;
    Button btnChatDebit;
    Button btnChatMenu;
    Button btnCrDrChatDeleteMulti;
    Button btnCrDrChatFilter;
    Button btnReminder;
    CustomDialog cdd;
    CustomDilogCredit cddc;
    CustomDilogDebit cddd;
    CrDrNameInfo currentCrDrNameInfoChat;
    RelativeLayout layoutChatName;
    RelativeLayout layoutCreditDebit;
    RelativeLayout layoutCreditDebitChat;
    RelativeLayout layoutEdit;
    RelativeLayout layoutSearch;
    RecyclerView recyclerViewChat;
    Button selectedpdfmenu;
    public File ssFile;
    TextView txtChatName;
    TextView txtChatNameFirstLatter;
    TextView txtChatPhno;
    TextView txtChatTotalRs;
    TextView txtCrDrMsg;
    TextView txtNameMsg;
    List<CrDrNameInfo> cashNameInfoList1 = new ArrayList<CrDrNameInfo>();
    public List<CrDrInfo> mulTiDeleteList = new ArrayList<CrDrInfo>();
    List<View> mulTiDeleteViewList = new ArrayList<View>();
    int sortName = 0;
    boolean isLongPressChat = false;
    List<CrDrInfo> cashInfoChatList = new ArrayList<CrDrInfo>();
    List<CrDrNameInfo> deleteItemList = new ArrayList<CrDrNameInfo>();
    List<View> deleteViewList = new ArrayList<View>();
    boolean isStopScroll = false;
    private boolean doubleBackToExitPressedOnce = false;
    String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each created view replaces the static Instance, so it always refers to the most recently
        // built screen.
        Instance = this;
        View view = inflater.inflate(R.layout.fregment_credit_debit, container, false);
        // Views must be bound before listeners are attached and before any layout is shown or
        // filled.
        init(view);
        cliclListener();
        // Sort and filter state is cleared every time the view is built, so a rebuilt screen
        // starts unsorted and unfiltered.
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

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_cr_dr);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        txtTotalRs = (TextView) view.findViewById(R.id.txtCrDrTotalRs);
        totalCR = (TextView) view.findViewById(R.id.totalCR);
        totalDR = (TextView) view.findViewById(R.id.totalDR);
        etSearchCrDr = (EditText) view.findViewById(R.id.etSearchCrDr);
        btnCrdrBack = (Button) view.findViewById(R.id.btnCrdrBack);
        btnCrdrDeleteAll = (Button) view.findViewById(R.id.btnCrdrDeleteAll);
        btnCrDrEdit = (Button) view.findViewById(R.id.btnCrDrEdit);
        btnMainChatMemu = (Button) view.findViewById(R.id.btnMenu);
        btnCrDrGPdf = (Button) view.findViewById(R.id.btnCrDrGPdf);
        layoutbottomtotal = (LinearLayout) view.findViewById(R.id.layoutPlus_chat);
        layoutbottom = (RelativeLayout) view.findViewById(R.id.layoutCount);
        layoutChatName = (RelativeLayout) view.findViewById(R.id.layoutChatName);
        recyclerViewChat = (RecyclerView) view.findViewById(R.id.recycler_cr_dr_chat);
        txtChatTotalRs = (TextView) view.findViewById(R.id.txtChatCount);
        txtCreditCount = (TextView) view.findViewById(R.id.txtCreditCount);
        txtDebitCount = (TextView) view.findViewById(R.id.txtDebitCount);
        txtChatNameFirstLatter = (TextView) view.findViewById(R.id.txtChatNameFirstLatter);
        txtChatName = (TextView) view.findViewById(R.id.txtChatName);
        txtChatPhno = (TextView) view.findViewById(R.id.txtChatPhno);
        txtCrDrMsg = (TextView) view.findViewById(R.id.crDrMsg);
        txtNameMsg = (TextView) view.findViewById(R.id.txtNameMsg);
        btnCrDrChatFilter = (Button) view.findViewById(R.id.btnCrDrChatFilter);
        btnCrDrChatDeleteMulti = (Button) view.findViewById(R.id.btnCrDrChatDeleteMulti);
        selectedpdfmenu = (Button) view.findViewById(R.id.selectedentrypdf);
        layoutCreditDebit = (RelativeLayout) view.findViewById(R.id.layoutCreditDebit);
        layoutCreditDebitChat = (RelativeLayout) view.findViewById(R.id.layoutCreditDebitChat);
        btnChatCredit = (Button) view.findViewById(R.id.btnChatCredit);
        btnChatDebit = (Button) view.findViewById(R.id.btnChatDebit);
        btnChatMenu = (Button) view.findViewById(R.id.btnChatMenu);
        btnReminder = (Button) view.findViewById(R.id.btnreminder);
        layoutSearch = (RelativeLayout) view.findViewById(R.id.layoutSearch);
        layoutEdit = (RelativeLayout) view.findViewById(R.id.layoutEdit);
        btnFilter = (Button) view.findViewById(R.id.btnFilter);
        btnSort = (Button) view.findViewById(R.id.btnSort);
        // One DBManager is opened here and shared by both adapters.
        dbManager = new DBManager(getContext(), getActivity());
        dbManager.open();
        // The adapter receives the total and credit/debit text views and the open DBManager, so it
        // can update those totals itself.
        crDrAdapter = new CrDrAdapter(cashNameInfoList, dbManager, txtTotalRs, totalCR, totalDR, new CrDrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CrDrNameInfo crDrNameInfo, View rowMainLayout) {
                // In selection mode a tap toggles the person. getIsSelect() false drops the person
                // from deleteItemList, and true appends the person with its row view.
                if (isLongClock) {
                    if (!crDrNameInfo.getIsSelect()) {
                        for (int i = 0; i < deleteItemList.size(); i++) {
                            // Names are compared trimmed and lower-cased, so " Cash " and "cash"
                            // count as the same person. Only the first match is dropped, and the
                            // same index is removed from deleteViewList so the two lists stay
                            // aligned entry for entry.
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
                    showbtnCrdrEdit();
                    // Selection mode lasts only while at least one person is selected. Emptying
                    // the selection turns isLongClock off and brings back the search layout.
                    if (deleteItemList.size() > 0) {
                        isLongClock = true;
                        showEditLayout();
                    } else {
                        isLongClock = false;
                        showSearchLayout();
                    }
                } else {
                    // Globle.nolistrefreshcode is set to 0 before the delayed chat opening is
                    // scheduled.
                    Globle.nolistrefreshcode = 0;
                    // The chat opens 300 ms after the tap. Until the runnable runs,
                    // currentCrDrNameInfoChat still holds the previously opened person and
                    // isPersonClick keeps its old value.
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
                // A 30 ms vibration runs only when Globle.vibrstion is 1.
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
                // Unlike a tap, a long press refreshes the edit button after the layout has been
                // switched.
                showbtnCrdrEdit();
            }
        }, getContext());

        Globle.crDrChatAnimId = -1;
        // The chat adapter writes its running total into txtChatTotalRs.
        crDrAdapterChat = new CrDrAdapterChat(cashInfoChatList, dbManager, txtChatTotalRs, new CrDrAdapterChat.OnItemClickListener() {
            @Override
            public void onItemClick(CrDrInfo crDrInfo, View view, View mainLayout, View rowMainLayout, View rowSelect) {
                if (isLongPressChat) {
                    // Chat entries are found and removed by object, using CrDrInfo equality. Their
                    // row views are removed by object too, so the two lists shrink together rather
                    // than by index.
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
                    // While any entry is selected, the multi-delete button replaces the filter and
                    // menu buttons. The selected-entry PDF button stays hidden in both states.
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
                    // A tap that reports the row's main layout itself as the tapped layout opens
                    // no menu. Only a different mainLayout gets a credit or debit menu.
                    if (mainLayout != rowMainLayout) {
                        // The amount is stored as text and parsed as a long. A negative value
                        // opens the debit menu and anything else opens the credit menu, so "-500"
                        // is a debit while "0" and "500" are credits. Text that is not a whole
                        // number makes Long.parseLong throw.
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
                // A long press toggles the entry just like a tap in selection mode, and it is also
                // what switches selection mode on.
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
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(crDrAdapter);
        RecyclerView.LayoutManager layoutManagerChat = new LinearLayoutManager(getContext());
        recyclerViewChat.setLayoutManager(layoutManagerChat);
        recyclerViewChat.setItemAnimator(new DefaultItemAnimator());
        recyclerViewChat.setAdapter(crDrAdapterChat);
        // Posting makes the scroll wait until the RecyclerView has been laid out. It then jumps to
        // the last entry of the chat list.
        recyclerViewChat.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChat.scrollToPosition(crDrAdapterChat.getItemCount() - 1);
            }
        });
    }

}
