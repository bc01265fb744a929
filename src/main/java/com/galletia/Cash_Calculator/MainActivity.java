/*
 * Hosts the three-tab main screen (calculator, counter, credit/debit) in a ViewPager. On creation
 * it loads saved settings into the shared static Globle fields, builds the shared sound players
 * and report date ranges, and offers a restore dialog on a first install when an import file is
 * present. It also shows a banner and an interstitial ad, compares a remotely configured version
 * code with the installed one, and uses the billing client to find or record a lifetime no-ads
 * purchase, which hides toolbar1 through updateUi. Static helpers let other classes reach the live
 * activity through instance, and back presses and activity results are passed on to the fragments.
 */
package com.galletia.Cash_Calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.interfaces.AdLoadCallback;
import com.greedygame.core.adview.modals.AdRequestErrors;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.greedygame.core.interstitial.general.GGInterstitialEventsListener;
import com.galletia.Cash_Calculator.Adapter.PagerAdapter;
import com.galletia.Cash_Calculator.Database.DBManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Static reference to the activity set in onCreate; each static helper below does nothing
     * while it is null.
     */
    public static MainActivity instance;
    LinearLayout toolbar, toolbar1;
    /**
     * One-shot flag for the auto-refreshing interstitial: loadad sets it to true, and the first
     * loaded ad clears it, so later refresh loads are not shown.
     */
    Boolean shouldShowAd = true;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    int PERMISSION_ALL = 1;
    /**
     * Requested together under the request code PERMISSION_ALL when hasPermissions finds any of
     * them not granted.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.VIBRATE

    };

    /**
     * Static flag that is true once a lifetime no-ads purchase is known, from the saved
     * preference, the purchase query or a purchase update; updateUi reads it to hide toolbar1.
     */
    public static boolean mSubscribedToDelaroy = false;

    private BillingClient billingClient;
    /**
     * Filled in by the SKU details query after the billing connection is set up; while it is null,
     * onSubscribeButtonClicked does nothing.
     */
    SkuDetails lifeTimeSkuDetails;


    /**
     * Lets other classes hide the promo layout without holding the activity; called here when the
     * banner ad loads.
     */
    public static void hidepbook() {
        if (MainActivity.instance != null) {
            MainActivity.instance.hideLayout();
        }
    }

    public void hideLayout() {

        // The promo view is looked up on each call, so this works only after setContentView has
        // run.
        LinearLayout pagarbook = findViewById(R.id.pagarbook);
        pagarbook.setVisibility(View.GONE);

    }

    /**
     * Static entry point that starts an interstitial load on the live activity.
     */
    public static void laodintadd() {
        if (MainActivity.instance != null) {
            MainActivity.instance.loadad();
        }
    }

    public void loadad() {
        shouldShowAd = true;
        // A new interstitial object is built on each call, and the listener holds this local
        // instance, so each call has its own ad.
        GGAutoRefreshInterstitialAd ggAutoRefreshInterstitialAd = new GGAutoRefreshInterstitialAd(this, "YOUR_AD_UNIT_ID");

        ggAutoRefreshInterstitialAd.setListener(new GGInterstitialEventsListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
                // Both checks are needed because an auto-refreshing ad can report loaded more than
                // once, and only the first load after loadad may show.
                if (ggAutoRefreshInterstitialAd.isAdLoaded()) {
                    if (shouldShowAd) {
                        // Cleared before show() so that a refresh arriving while the ad is open
                        // cannot show it again.
                        shouldShowAd = false;
                        ggAutoRefreshInterstitialAd.show();
                    }

                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("GGADS", "Ad Left Application");
            }

            @Override
            public void onAdClosed() {
                Log.d("GGADS", "Ad Closed");
            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");
            }

            @Override
            public void onAdLoadFailed(AdRequestErrors cause) {
                Log.d("GGADS", "Ad Load Failed " + cause);
            }
        });
        ggAutoRefreshInterstitialAd.loadAd();
    }

    /**
     * Static entry point for fragments that want the back key to leave the app.
     */
    public static void onbackpress() {
        if (MainActivity.instance != null) {
            MainActivity.instance.exitapp();
        }
    }

    public void exitapp() {
        // Sends the whole task to the background instead of finishing the activity, so its state
        // is kept for the next return.
        moveTaskToBack(true);
    }

    /**
     * Static entry point for the remote version check.
     */
    public static void chekupdate() {
        if (MainActivity.instance != null) {
            MainActivity.instance.apdateapp();
        }
    }

    /**
     * Reads the installed versionCode of this app's own package from the PackageManager.
     */
    public int getVersionCode() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    public void apdateapp() {
        // The installed code is the remote default, so when no value is fetched the comparison
        // below is equal and no dialog opens; for example, installed 12 with no remote value gives
        // 12 > 12, false, while a remote 13 gives the dialog.
        final HashMap<String, Object> mDefault = new HashMap<>();
        String versionCode = String.valueOf(getVersionCode());
        mDefault.put("new_version_code", versionCode);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1000).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(mDefault);
        // The listener is registered against the activity, so the Task API removes it when the
        // activity stops.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(MainActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    String new_version_code = mFirebaseRemoteConfig.getString("new_version_code");
                    // An empty value skips the check instead of being parsed.
                    if (!new_version_code.isEmpty()) {
                        int newVersion = Integer.parseInt(new_version_code);
                        if (newVersion > getVersionCode()) {
                            dilog_Check_update dialog = new dilog_Check_update(MainActivity.this);
                            // Not cancelable, so the back key and outside touches cannot dismiss
                            // the update dialog.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout is inflated with the fixed font scale.
        adjustFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_main);

        getWindow().setBackgroundDrawableResource(R.color.white);
        LinearLayout pagarbook = findViewById(R.id.pagarbook);

        // The ad library is initialised before the banner view below asks for an ad.
        GreedyGameAds.initWith(new AppConfig.Builder(this).withAppId("YOUR_GREEDYGAME_APP_ID").build(), null);

        GGAdview ggAdview = findViewById(R.id.ggAdView);

        ggAdview.loadAd(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
                // A loaded banner takes the place of the promo layout, which is hidden.
                hidepbook();

            }

            @Override
            public void onAdLoadFailed(AdRequestErrors cause) {
                Log.d("GGADS", "Ad Load Failed " + cause);
            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }
        });

        instance = this;
        // Day of the month from the "dd" pattern, so "07" becomes 7; the range is 1 to 31.
        Globle.CurrentDAte = Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
        toolbar1 = findViewById(R.id.toolbar1);

        pagarbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Cash_Calc_Lite")));

            }
        });

        // Static activity reference for other classes, set together with the package name below.
        Globle.fregActivity = this;
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        Globle.packageName = getApplicationContext().getPackageName();

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_calculator)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_Counter)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_CreditDebit)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
        final ViewPager viewPager = findViewById(R.id.pager);

        // The adapter gets the tab count, three here, so the pager has one page per tab.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);


        Globle.vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        SharedPreferences settings = getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        // Defaults to tab 1 when nothing is saved; the first-install branch below reads the same
        // key with default 0.
        Globle.CurrentTab = settings.getInt(Globle.keyCurrentTab, 1);
        Globle.isSaveIncEx = settings.getInt(Globle.PrefIsSaveIncEx, 0);
        Globle.onetime = settings.getInt(Globle.keyOneTime, 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes from swipes go to onChangeTab, which may close the keyboard.
                onChangeTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int status) {

            }
        });

        // Keeps the tab strip in step with swipes; it is added before setCurrentItem so the
        // restored page also selects its tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Runs before the tab listener below is attached, so restoring the page does not write the
        // tab back to preferences.
        viewPager.setCurrentItem(Globle.CurrentTab);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                Log.d("aaaaaaa", "select");
                // Saves the chosen tab so the next launch opens on it, through the restore at the
                // start of onCreate.
                Globle.CurrentTab = tab.getPosition();
                SharedPreferences settings = getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(Globle.keyCurrentTab, Globle.CurrentTab);
                editor.apply();

                FragmentManager fragmentManager = getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                Log.d("aaaaaaa", "Unselect");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Reselecting a tab moves the pager back to it.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        // Each read uses the current Globle value as its default, so a field keeps its coded
        // starting value until a value has been saved under its key.
        Globle.personName = settings.getString(Globle.pref_yourName, Globle.personName);
        Globle.phoneNo = settings.getString(Globle.pref_mobileNo, Globle.phoneNo);
        Globle.companyName = settings.getString(Globle.pref_companyName, Globle.companyName);

        Globle.playerRs = settings.getInt(Globle.PrefplayerRs, Globle.playerRs);
        Globle.Rs2000 = settings.getInt(Globle.PrefRs2000, Globle.Rs2000);
        Globle.Rs500 = settings.getInt(Globle.PrefRs500, Globle.Rs500);
        Globle.Rs200 = settings.getInt(Globle.PrefRs200, Globle.Rs200);
        Globle.Rs100 = settings.getInt(Globle.PrefRs100, Globle.Rs100);
        Globle.Rs50 = settings.getInt(Globle.PrefRs50, Globle.Rs50);
        Globle.Rs20 = settings.getInt(Globle.PrefRs20, Globle.Rs20);
        Globle.Rs10 = settings.getInt(Globle.PrefRs10, Globle.Rs10);
        Globle.Rs05 = settings.getInt(Globle.PrefRs05, Globle.Rs05);
        Globle.Rs02 = settings.getInt(Globle.PrefRs02, Globle.Rs02);
        Globle.Rs01 = settings.getInt(Globle.PrefRs01, Globle.Rs01);
        Globle.plusMin = settings.getInt(Globle.PrefplusMin, Globle.plusMin);
        Globle.playerNameNo = settings.getInt(Globle.PrefPlayerNameNo, Globle.playerNameNo);
        Globle.Remark = settings.getInt(Globle.PrefRemark, Globle.Remark);
        Globle.withImage = settings.getInt(Globle.PrefwithImage, Globle.withImage);
        Globle.vibrstion = settings.getInt(Globle.Prefvibrstion, Globle.vibrstion);
        Globle.sound = settings.getInt(Globle.Prefsound, Globle.sound);
        Globle.figureLock = settings.getInt(Globle.PrefFugureLock, Globle.figureLock);

        // The five plus and five minus slots are stored as floats under their own keys.
        Globle.p_slot1 = settings.getFloat(Globle.prefP_slot1, Globle.p_slot1);
        Globle.p_slot2 = settings.getFloat(Globle.prefP_slot2, Globle.p_slot2);
        Globle.p_slot3 = settings.getFloat(Globle.prefP_slot3, Globle.p_slot3);
        Globle.p_slot4 = settings.getFloat(Globle.prefP_slot4, Globle.p_slot4);
        Globle.p_slot5 = settings.getFloat(Globle.prefP_slot5, Globle.p_slot5);


        Globle.m_slot1 = settings.getFloat(Globle.prefM_slot1, Globle.m_slot1);
        Globle.m_slot2 = settings.getFloat(Globle.prefM_slot2, Globle.m_slot2);
        Globle.m_slot3 = settings.getFloat(Globle.prefM_slot3, Globle.m_slot3);
        Globle.m_slot4 = settings.getFloat(Globle.prefM_slot4, Globle.m_slot4);
        Globle.m_slot5 = settings.getFloat(Globle.prefM_slot5, Globle.m_slot5);
        Globle.isSortCrDrName = settings.getInt(Globle.PrefIsSortCRDRName, Globle.isSortCrDrName);
        // A separate preferences file (mode 0 is private) that holds the first-install flag and
        // the no-ads flag.
        SharedPreferences cashCounterPreference = getSharedPreferences("CashCounter", 0);

        // The flag reads as true when it was never written, which marks a first run.
        if (cashCounterPreference.getBoolean("isFirstInstall", true)) {
            Globle.firstopen = 1;

            // The restore offer needs both external storage and an existing import file.
            if (DBManager.SdIsPresent()) {
                if (DBManager.IMPORT_FILE.exists()) {

                    // Shown after a two-second delay with the current fragments, so the dialog can
                    // act on the tab pages; it is not cancelable, so the user must choose.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            List<Fragment> fragments = fragmentManager.getFragments();
                            dilog_restore dilog = new dilog_restore(MainActivity.this, fragments);
                            dilog.setCancelable(false);
                            dilog.show();
                        }
                    }, 2000);

                    // In this branch a missing saved tab falls back to 0, the calculator tab, not
                    // 1.
                    Globle.CurrentTab = settings.getInt(Globle.keyCurrentTab, 0);

                    viewPager.setCurrentItem(Globle.CurrentTab);

                }
            }
        }

        // Permissions
        boolean allgranted = hasPermissions(this, PERMISSIONS);
        // The system permission dialog is shown only when at least one permission is missing.
        if (!allgranted) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        Globle.isAppStart = true;
        // A recreated activity releases the players the previous one made before replacing them.
        if (Globle.mpCalc != null) Globle.mpCalc.release();
        // Released only when they exist, so on the first creation nothing is released.
        if (Globle.mpUpDown != null) Globle.mpUpDown.release();
        if (Globle.clearsound != null) Globle.clearsound.release();
        Globle.mpCalc = MediaPlayer.create(this, R.raw.calc_btn);
        Globle.mpUpDown = MediaPlayer.create(this, R.raw.updown_btn);
        Globle.clearsound = MediaPlayer.create(this, R.raw.erasebtn);
        // Start dates move to 00:00 on the first of January of the calendar's own year; seconds
        // and milliseconds are not reset.
        Globle.viewStartDate.set(Calendar.HOUR_OF_DAY, 0);
        Globle.viewStartDate.set(Calendar.MINUTE, 0);
        Globle.viewStartDate.set(Calendar.DAY_OF_MONTH, 1);
        Globle.viewStartDate.set(Calendar.MONTH, 0);
        Globle.incExStartDate.set(Calendar.HOUR_OF_DAY, 0);
        Globle.incExStartDate.set(Calendar.MINUTE, 0);
        Globle.incExStartDate.set(Calendar.DAY_OF_MONTH, 1);
        Globle.incExStartDate.set(Calendar.MONTH, 0);
        Globle.crDrChatStartDate.set(Calendar.HOUR_OF_DAY, 0);
        Globle.crDrChatStartDate.set(Calendar.MINUTE, 0);
        Globle.crDrChatStartDate.set(Calendar.DAY_OF_MONTH, 1);
        Globle.crDrChatStartDate.set(Calendar.MONTH, 0);

        // End dates keep their day and get only the time 23:59; seconds are left as they were.
        Globle.viewEndDate.set(Calendar.HOUR_OF_DAY, 23);
        Globle.viewEndDate.set(Calendar.MINUTE, 59);
        Globle.incExEndDate.set(Calendar.HOUR_OF_DAY, 23);
        Globle.incExEndDate.set(Calendar.MINUTE, 59);
        Globle.crDrChatEndDate.set(Calendar.HOUR_OF_DAY, 23);
        Globle.crDrChatEndDate.set(Calendar.MINUTE, 59);


        // Create the database folder if it is not present
        final Handler someHandler = new Handler(getMainLooper());

        // The first attempt runs after 10 ms on the main looper; while the directory still does
        // not exist, the runnable posts itself again every second.
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                File f = DBManager.DATABASE_DIRECTORY;
                if (!f.exists()) {
                    boolean b = f.mkdirs();
                }

                if (!f.exists()) {
                    someHandler.postDelayed(this, 1000);//waits 1s and retries
                }

            }
        }, 10);

        // In-app purchase
        int isLifeAdsUpdated = cashCounterPreference.getInt(Globle.lifetime_no_ads, 0);

        // The billing library requires pending purchases to be enabled before build; purchase
        // results arrive at purchaseUpdateListener.
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        billingClient = builder.setListener(purchaseUpdateListener).enablePendingPurchases().build();
        // The saved flag lets updateUi hide toolbar1 at once, before the billing connection
        // answers.
        if (isLifeAdsUpdated == 1) {
            MainActivity.mSubscribedToDelaroy = true;
        }

        // toolbar1 has already been assigned, which updateUi needs.
        updateUi();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingClientSetupResult) {

                // A response code of 0 is BillingResponseCode.OK; on any other code neither query
                // runs.
                if (billingClientSetupResult.getResponseCode() == 0) {

                    // The owned-purchase query is skipped when the flag is already set, so the
                    // cached purchase list is read only while no purchase is known.
                    if (!mSubscribedToDelaroy) {
                        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        if (result.getPurchasesList() != null) {
                            for (int i = 0; i < result.getPurchasesList().size(); i++) {
                                // Matching uses contains, so any product id that includes
                                // "lifetime_no_ads" counts as the purchase.
                                if (result.getPurchasesList().get(i).getSku().contains("lifetime_no_ads")) {
                                    MainActivity.mSubscribedToDelaroy = true;
                                }
                            }
                        }

                        // commit writes synchronously, so the flag is on disk before the UI
                        // changes.
                        if (mSubscribedToDelaroy) {
                            SharedPreferences cashCounterPref = getSharedPreferences("CashCounter", 0);
                            SharedPreferences.Editor editor = cashCounterPref.edit();
                            editor.putInt(Globle.lifetime_no_ads, 1);
                            editor.commit();
                        }

                        updateUi();
                    }

                    // SKU details are fetched whether or not the purchase is owned, so the buy
                    // flow has its product details ready.
                    List<String> SkuIds = new ArrayList<>();
                    SkuIds.add("lifetime_no_ads");

                    SkuDetailsParams.Builder getSkuDetailsBuilder = SkuDetailsParams.newBuilder();
                    getSkuDetailsBuilder.setSkusList(SkuIds).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(getSkuDetailsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                            Log.d("aaaaaaaa", "onSkuDetailsResponse");
                            if (skuDetailsList != null) {
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    // If several entries match, the last one is kept.
                                    if (skuDetailsList.get(i).getSku().contains("lifetime_no_ads")) {
                                        lifeTimeSkuDetails = skuDetailsList.get(i);
                                    }

                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

        });

    }

    // Forces a font scale of 1.0 regardless of the system setting
    private void adjustFontScale(Configuration configuration) {
        // Sets scaledDensity equal to density, so sp sizes match dp sizes whatever the user's text
        // size; for example, with density 2.0, 14sp draws at 28 px.
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    private void onChangeTab(int position) {

        // Only the first page is affected, and only while Globle.keyboardHidden is 0; with no
        // focused view there is no window token and nothing happens.
        if (position == 0) {

            if (Globle.keyboardHidden == 0) {
                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                }
            }


        }
    }


    /**
     * Called by the billing client after a purchase flow; only an OK result with a non-null list
     * is handled, so cancellations and errors change nothing.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d("aaaaaaaaa", "onPurchasesUpdated");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }


    };
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };

    /**
     * Only PURCHASED purchases unlock; a pending purchase is left alone until a later update
     * reports it as purchased.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // The flag, the saved preference and the UI are updated before acknowledging, so a
            // failed acknowledgement does not undo the unlock here.
            MainActivity.mSubscribedToDelaroy = true;

            SharedPreferences cashCounterPref = getSharedPreferences("CashCounter", 0);
            SharedPreferences.Editor editor = cashCounterPref.edit();
            editor.putInt(Globle.lifetime_no_ads, 1);
            editor.commit();

            updateUi();


            // Play Billing expects each new purchase to be acknowledged; purchases that were
            // already acknowledged are skipped.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }

    }

    /**
     * Returns false at the first permission that is not granted; a null context, a null array or
     * an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {

        // Each tab answers true unless it is the current tab taking its exit path, so one false
        // lets the default back run.
        boolean isHandled = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            // Only fragments of type BaseActivity take part; &= calls every one of them instead of
            // stopping at the first false, and with no such fragment the flag stays true, so the
            // default back action does not run.
            if (fragment instanceof BaseActivity) {
                isHandled &= ((BaseActivity) fragment).onBackPressed();
            }
        }

        if (!isHandled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Every fragment the manager holds gets each result, whatever the request code, so each
        // must ignore codes that are not its own.
        for (Fragment fragment : fragments) {

            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Puts the icon into the title text: "Edit" becomes seven spaces plus "Edit", and the span
     * over index 1 to 2 draws the icon in place of the second space, leaving one space before it
     * and five after.
     */
    public static void insertMenuItemIcon(Context context, MenuItem menuItem) {
        Drawable icon = menuItem.getIcon();

        if (icon == null) {
            // Items without an icon get a transparent drawable, so their titles keep the same
            // indent as items with icons.
            icon = new ColorDrawable(Color.TRANSPARENT);
        }

        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.menu_item_icon_size);
        // ImageSpan draws the drawable within its bounds, so it must be set to a square of
        // menu_item_icon_size pixels.
        icon.setBounds(0, 0, iconSize, iconSize);
        ImageSpan imageSpan = new ImageSpan(icon);

        // Add a space placeholder for the icon, before the title.
        SpannableStringBuilder ssb = new SpannableStringBuilder("       " + menuItem.getTitle());

        // Replace the space placeholder with the icon.
        ssb.setSpan(imageSpan, 1, 2, 0);
        menuItem.setTitle(ssb);
        // The separate icon is cleared so it is not drawn a second time next to the title.
        menuItem.setIcon(null);
    }

    public static void insertMenuItemIcons(Context context, PopupMenu popupMenu) {
        Menu menu = popupMenu.getMenu();

        // Titles change only when at least one item has an icon; otherwise the menu is left as it
        // is.
        if (hasIcon(menu)) {
            for (int i = 0; i < menu.size(); i++) {
                insertMenuItemIcon(context, menu.getItem(i));
            }
        }
    }

    /**
     * Stops at the first item that has an icon.
     */
    private static boolean hasIcon(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateUi() {

        // Needs toolbar1 to be assigned, so it may run only after onCreate has found the view.
        if (mSubscribedToDelaroy) {

            toolbar1.setVisibility(View.GONE);
        } else {
            toolbar1.setVisibility(View.VISIBLE);
        }
    }

    public void onSubscribeButtonClicked() {
        // Does nothing until the SKU details query has filled lifeTimeSkuDetails; the outcome of
        // the flow arrives at purchaseUpdateListener, not through the returned result.
        if (lifeTimeSkuDetails != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(lifeTimeSkuDetails)
                    .build();
            BillingResult responseCode = billingClient.launchBillingFlow(this, billingFlowParams);
            responseCode.getResponseCode();
        }
    }


}
