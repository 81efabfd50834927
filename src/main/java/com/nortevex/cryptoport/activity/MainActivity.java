/*
 * Hosts the app's main screen: a navigation drawer, a toolbar menu and a content area that shows a
 * dashboard fragment or another section, plus dialogs for adding wallets and coins, rating the app
 * and contacting support. A Timer thread counts one tick per second while the activity is not
 * paused, and every 60 ticks it posts refreshData to the UI thread, which asks DataManager to
 * fetch currency, coin, exchange and token data. refreshView then rebuilds the wallet items and
 * redraws whichever fragment is held in the fragment field. refreshCounter gates both steps: each
 * runs only while it is above zero and each resets it to zero, and wallet and coin dialogs save
 * through DataManager before calling refreshView.
 */
package com.nortevex.cryptoport.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.chart.PiechartFragment;
import com.nortevex.cryptoport.activity.fragment.OverviewFragment;
import com.nortevex.cryptoport.activity.fragment.TabFragment;
import com.nortevex.cryptoport.activity.fragment.UpdateNoticeFragment;
import com.nortevex.cryptoport.activity.fragment.WalletsFragment;
import com.nortevex.cryptoport.activity.fragment.WatchListFragment;
import com.nortevex.cryptoport.adapter.CustomCoinItemAdapter;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.listener.OnRefreshListener;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CurrencyRate;
import com.nortevex.cryptoport.model.Wallet;
import com.thefinestartist.finestwebview.FinestWebView;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own listener for the drawer, the tabs, both action sheets, the rating AlertView,
 * fragment callbacks and data refreshes, so the handlers below tell callers apart by tag or index
 * rather than by listener object.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, TabLayout.OnTabSelectedListener,ActionSheet.ActionSheetListener, OnItemClickListener, WalletsFragment.OnFragmentInteractionListener, WatchListFragment.OnListFragmentInteractionListener, OnRefreshListener {

    private ViewPager mViewPager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The fragment this activity treats as shown. It is set when the dashboard is first created,
     * when a TabFragment attaches, and on drawer navigation. While it is null, refreshView,
     * refreshWallet, updateMenuIcon and the add action do nothing.
     */
    private Fragment fragment = null;
    /**
     * Created in onCreate and cancelled in onDestroy; its thread runs TimerMethod once a second
     * for the whole life of the activity, paused or not.
     */
    private Timer myTimer;
    // Written on the UI thread and read or counted on the Timer thread.
    volatile boolean paused;
    /**
     * Seconds since the last posted refresh, touched only on the Timer thread; at 60 it wraps to 0
     * and a refresh is posted.
     */
    int refreshTicks = 0;
    /**
     * Gate for refreshData and refreshView: above zero means a fetch or redraw is due. The Timer
     * adds one per unpaused second up to 60, onResume and onRefreshData set it to 1, and both
     * gated methods reset it to 0. A posted refresh always follows at least one increment, so it
     * finds the counter positive unless something reset it in between.
     */
    volatile int refreshCounter = 0;
    /**
     * Position of the selected dashboard tab, 0 by default; the add action treats 0 as the coin
     * list and any other value as a wallet tab.
     */
    int selectedTab = 0;
    /**
     * Coin id from the last dropdown pick in the add-coin dialog, read from the picked view's tag;
     * "-1" marks a fiat entry.
     */
    String selectedCoinId = null;
    Menu optionsMenu;
    boolean ratingDialogShown;
    /**
     * Star bar inside the rating dialog, set by showRatingDialog and read by onItemClick when the
     * first button is chosen.
     */
    RatingBar ratingBar = null;
    /**
     * Wallet items for the dashboard, rebuilt by DataManager from the previous list in
     * updateCViewItemsWallet; public, so code outside this class can read it.
     */
    public ArrayList<CViewItem> mCViewItems = new ArrayList<>();
    /**
     * Market id compared in updateMenuIcon: the edit icon on tab 0 is enabled only while this
     * equals the default EXCHANGE_COINMARKETCAP value.
     */
    public int currentMarketId = Wallet.EXCHANGE_COINMARKETCAP;
    /**
     * Support topics in ActionSheet order; onOtherButtonClick uses the tapped index to pick the
     * email subject, so order and count must match the four titles passed in
     * onNavigationItemSelected.
     */
    String[] supportOptions = {"Exchange Request", "Bug", "Idea", "Question"};
    /**
     * Add-wallet choices; indexes 0 to 3 are the branches in onOtherButtonClick, so reordering
     * this array changes which wallet type each button creates.
     */
    String[] walletOptions =  {"Exchange Wallet Sync", "Private Wallet Sync", "Mining Wallet Sync",
            "Manual Input"};
    /**
     * Rate, decline and later labels, filled from string resources in onCreate before
     * showRatingDialog uses them; onItemClick reads them by tapped position.
     */
    String[] ratingOptions = new String[3];
    /**
     * Theme in force when this instance was created; onResume compares it with the stored
     * preference and recreates the activity when they differ.
     */
    private int currenAppTheme = UserPrefManager.APP_THEME_LIGHT;

    /**
     * Runs on the Timer thread once a second. While paused nothing counts, so the 60-second cycle
     * stalls and later continues where it stopped. The refresh is handed to runOnUiThread so
     * refreshData runs on the UI thread rather than the Timer thread.
     */
    private void TimerMethod()
    {
        if(!paused) {
            refreshTicks++;
            // The cap keeps the counter bounded through long idle spells; any positive value only
            // means a refresh is due.
            if (refreshCounter < 60)
                refreshCounter++;
            if (refreshTicks >= 60) {
                refreshTicks = 0;
                this.runOnUiThread(Timer_Tick);
            }
        }
    }

    /**
     * Posted by TimerMethod. refreshData still checks refreshCounter, so a reset by onRefreshData
     * or refreshView between the tick and this run skips the fetch.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            refreshData();
        }
    };

    /**
     * Redraws the held fragment while refreshCounter is positive. For a TabFragment the wallet
     * data is updated and mCViewItems rebuilt first, so the tabs draw fresh items. A
     * WatchListFragment or OverviewFragment is only told to redraw.
     */
    private void refreshView() {
        if (refreshCounter > 0 && fragment != null) {
            if (fragment instanceof TabFragment) {
                DataManager.getInstance().updateWallet(this);
                updateCViewItemsWallet();
                TabFragment tabFragment = ((TabFragment)fragment);
                tabFragment.refreshView();
            } if (fragment instanceof WatchListFragment) {
                WatchListFragment wlFragment = ((WatchListFragment)fragment);
                wlFragment.refreshView();
            } if (fragment instanceof OverviewFragment) {
                OverviewFragment overviewFragment = ((OverviewFragment)fragment);
                overviewFragment.refreshView();
            }
        }
        // Zeroed even when nothing was drawn, which also cancels a fetch that the next posted tick
        // would otherwise make in refreshData.
        refreshCounter = 0;
    }

    /**
     * Nothing to do when either action sheet closes; button choices arrive in onOtherButtonClick.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
    }

    /**
     * Builds an AlertView with the three rating labels as buttons and this activity as the click
     * listener, and adds a star bar from dialog_rating as an extra view. onItemClick then receives
     * the button position. ratingOptions must already be filled, which onCreate does before
     * calling this.
     */
    private void showRatingDialog() {
        AlertView.Builder alertBuilder = new AlertView.Builder().setContext(this)
                .setStyle(AlertView.Style.Alert).setTitle(null)
                .setMessage(null)
                .setDestructive(null)
                .setOthers(ratingOptions)
                .setOnItemClickListener(this);

        ViewGroup extView = (ViewGroup)LayoutInflater.from(this)
                .inflate(R.layout.dialog_rating, null);
        // Kept in a field so onItemClick can read the star count after a button is tapped.
        ratingBar = extView.findViewById(R.id.ratingBar);


        AlertView dialog = alertBuilder.build();
        dialog.setCancelable(true);
        dialog.addExtView(extView);
        dialog.show();
    }

    /**
     * Dispatches on the sheet's tag: ADD_WALLET sheets come from showAddWalletMenu and SUPPORT
     * sheets from the drawer. index is the button position and indexes walletOptions or
     * supportOptions directly, so it must stay below the array length. Sheets without a tag are
     * ignored.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (actionSheet.getTag() != null) {
            if (actionSheet.getTag().equals("ADD_WALLET")) {
                // Logs the chosen wallet option by its label before acting on it.
                StatisticManager.setFirebaseSelectedItem(this, "add_wallet", walletOptions[index]);
                // Exchange and mining wallets are set up in WalletDetailsActivity through the
                // WALLET_TYPE extra, while private and manual wallets are only named here and
                // created at once.
                if (index == 0) { //Exchange
                    //open wallet details
                    Intent intent = new Intent(this, WalletDetailsActivity.class);
                    intent.putExtra("WALLET_TYPE", Wallet.TYPE_EXCHANGE_API);
                    startActivity(intent);
                } else if (index == 1) { // address
                    // Asks only for a name. The wallet is created as TYPE_PRIVATE_WALLET and gets
                    // its coins later through showAddCoin.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("New Private Wallet");

                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_manual_wallet, null);

                    // Set up the input
                    final EditText nameInput = dialogView.findViewById(R.id.edit1);
                    nameInput.setText("");
                    builder.setView(dialogView);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A blank name becomes Untitled; a name made only of spaces is kept as
                            // typed.
                            if (nameInput.getText().toString().equals("")) {
                                nameInput.setText("Untitled");
                            }
                            DataManager.addEditableWallet(nameInput.getText().toString(), Wallet.TYPE_PRIVATE_WALLET);
                            // refreshView draws only while refreshCounter is positive, and either
                            // way it leaves the counter at 0.
                            refreshView();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();

                } else if (index == 2) { // mining
                    //mining wallet
                    Intent intent = new Intent(this, WalletDetailsActivity.class);
                    intent.putExtra("WALLET_TYPE", Wallet.TYPE_MINING_WALLET);
                    startActivity(intent);
                } else if (index == 3) { // manual
                    // Same flow as the private wallet dialog, but creates a TYPE_MANUAL_INPUT
                    // wallet, whose coins showAddCoin takes with an amount and an optional cost.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("New Manual Wallet");

                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_manual_wallet, null);

                    // Set up the input
                    final EditText nameInput = dialogView.findViewById(R.id.edit1);
                    nameInput.setText("");
                    builder.setView(dialogView);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (nameInput.getText().toString().equals("")) {
                                nameInput.setText("Untitled");
                            }
                            DataManager.addEditableWallet(nameInput.getText().toString(), Wallet.TYPE_MANUAL_INPUT);
                            refreshView();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            } else if (actionSheet.getTag().equals("SUPPORT")) {
                // Builds a support email whose subject names the picked topic. The body carries
                // the app version and the user's local currency, plus a blank Exchange line for
                // the user to fill in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cryptoport - " + supportOptions[index]);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "v." + UserPrefManager.getInstance()
                                .getAppVersion(this) + "\n" +
                        "Currency: " + Converter.getUserLocalCurrency(this).toString() + "\n" +
                        " Exchange: _\n");
                emailIntent.setData(Uri.parse("mailto:support@help.example")); // or just "mailto:" for blank
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailIntent);
            }
        }
    }

    /**
     * Limits the wallet count by membership level before offering the add sheet. Level 0 may hold
     * at most 4 wallets, level 1 at most 6, and any other level has no limit. For example, a level
     * 0 user with 4 wallets gets the upgrade dialog, and with 3 wallets gets the sheet. Sheet taps
     * come back to onOtherButtonClick under the ADD_WALLET tag.
     */
    public void showAddWalletMenu() {
        //check how many wallet allowed
        if((DataManager.getInstance().getWalletCount() >= 4 && BillingManager.getInstance().membership == 0)
                || (DataManager.getInstance().getWalletCount() >= 6 && BillingManager.getInstance().membership == 1)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String strMsg = "Free version allows you to add wallet sync up to 4, Please checkout our " +
                    "PRO version to unlock full potential.";
            // Only the message text differs between the two capped levels.
            if (BillingManager.getInstance().membership == 1)
                strMsg = "Starter allows you to add wallet sync up to 6, Please checkout our " +
                        "PRO version to unlock full potential.";
            builder.setTitle("Go Pro! is now discount 66% ").setMessage(strMsg)
                    .setPositiveButton("Go Pro", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent addWalletIntent = new Intent(MainActivity.this, ProVersionActivity.class);
                            startActivity(addWalletIntent);
                        }
                    })
                    .setNegativeButton("No, Thanks!", new DialogInterface.OnClickListener() {
                        // Declining only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setTag("ADD_WALLET")
                    .setCancelButtonTitle("Cancel")
                    .setOtherButtonTitles(walletOptions)
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        }
    }

    /**
     * Replaces mCViewItems with the list DataManager builds from the current one; callers run
     * DataManager.updateWallet first when they want fresh wallet figures.
     */
    public void updateCViewItemsWallet() {
        mCViewItems = DataManager.getInstance().getCViewItemWalletList(this, this.mCViewItems);
    }

    /**
     * Picks up the dashboard when it attaches, including when the framework restores it after
     * recreation; onCreate skips creating one then, so without this the fragment field would stay
     * null. Other fragment types are not recorded here, and drawer navigation assigns them.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof TabFragment){
            this.fragment = fragment;
        }
    }

    /**
     * Back first closes an open drawer, and only a closed drawer lets the default back action run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the stored theme before setContentView so views inflate with it. It then builds the
     * toolbar, drawer and navigation menu, adds the dashboard on a fresh start and may show the
     * rating prompt. Last, it starts the one-second timer that drives the periodic refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // The theme is read once and kept, so onResume can detect a change made elsewhere.
        currenAppTheme = UserPrefManager.getInstance().appTheme;
        if (currenAppTheme == UserPrefManager.APP_THEME_DARK)
            setTheme(R.style.AppTheme_Dark_NoActionBar);

        // On a first session the welcome screen is started on top, but the setup below still runs,
        // so the main screen is ready underneath.
        if (StatisticManager.isFirstSession(this))
            startActivity(new Intent(this, WelcomeActivity.class));

        setContentView(R.layout.activity_master);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Wallet items are built before any fragment draws them.
        updateCViewItemsWallet();
        // Labels must be set here, before showRatingDialog below can read them.
        this.ratingOptions[0] = getResources().getString(R.string.rate_it);
        this.ratingOptions[1] = getResources().getString(R.string.no_thank);
        this.ratingOptions[2] = getResources().getString(R.string.not_now);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only on a fresh start. After recreation the FragmentManager restores the dashboard under
        // the DASHBOARD tag, and onAttachFragment captures it again.
        if (savedInstanceState == null) {
            try {
                fragment = TabFragment.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment, "DASHBOARD").commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle ties drawer state to the toolbar's home icon, and syncState matches the icon
        // to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Pro users see a fixed product title in the first drawer header.
        if (BillingManager.getInstance().isProversion) {
            View navHeaderView = navigationView.getHeaderView(0);
            TextView navTitle = navHeaderView.findViewById(R.id.tvUserName);
            navTitle.setText("CryptoPort Pro");
        }

        // Prompts only while the user has not rated and the session count has passed the stored
        // threshold. For example, a count of 6 against a threshold of 5 shows the prompt, while 5
        // against 5 does not.
        if (!StatisticManager.getIsRated(this) &&
                StatisticManager.getStartSessionCoint(this) >
                        StatisticManager.getNextInAppRatingNotice(this)){
            showRatingDialog();
            ratingDialogShown = false;
        }

        // First run at once, then every 1000 ms; TimerMethod turns each 60 unpaused ticks into a
        // refresh.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }
        }, 0, 1000);
    }

    /**
     * WalletsFragment callback with nothing to do here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Handles the rating buttons, where position indexes ratingOptions (0 rate, 1 decline, 2
     * later). Every choice is logged and stored through StatisticManager. Only choice 0 with five
     * stars opens the store page, and any lower star count gets a thank-you toast instead.
     */
    @Override
    public void onItemClick(Object o, int position) {
        StatisticManager.setFirebaseSelectedItem(this, "select_rating", ratingOptions[position]);
        StatisticManager.setSelectedRatingItem(this, position);
        if (position == 0) { //rating
            StatisticManager.setFirebaseSelectedItem(this, "select_rating_star", "" + ratingBar.getRating());
            if (ratingBar != null &&
                    ratingBar.getRating()==5){
                // The market scheme opens this package's store listing; with no store app the
                // start throws and a toast explains it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(this,"Thank you for your support.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer started in onCreate would otherwise keep its thread, and this activity, alive.
        myTimer.cancel();
    }

    /**
     * Stops tick counting; the timer thread keeps running until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onRefreshData() {
        // New data has landed: redraw even when no timer tick has passed since the fetch began.
        refreshCounter = 1;
        // The counter is set rather than incremented so the check in refreshView passes, and
        // refreshView leaves it at 0 again.
        refreshView();
    }

    /**
     * If the theme preference changed while away, this instance finishes and a copy started with
     * the same intent rebuilds with the new theme. Ticking then resumes and the menu icon is
     * updated. refreshCounter is forced to 1, so refreshData fetches at once instead of waiting up
     * to 60 seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currenAppTheme != UserPrefManager.getInstance().appTheme) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }

        paused = false;
        updateMenuIcon();
        refreshCounter = 1;
        refreshData();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Keeps the tab position for the menu logic and saves it as the UserLastSelectedTab user
     * property.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
        updateMenuIcon();
        DataManager.saveUserProperty(this, "UserLastSelectedTab", selectedTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Starts all four DataManager updates while refreshCounter is positive and then zeroes it, so
     * repeated calls between ticks fetch only once. The coin and exchange updates also receive
     * this activity as a second argument, and this activity implements OnRefreshListener, whose
     * onRefreshData forces a redraw.
     */
    @Override
    public void refreshData() {
        if (refreshCounter > 0) {
            DataManager.getInstance().updateCurrencyData(this);
            DataManager.getInstance().updateCoinData(this, this);
            DataManager.getInstance().updateExchangesData(this, this);
            DataManager.getInstance().updateTokenAddress(this);
            refreshCounter = 0;
        }
    }

    /**
     * Like the TabFragment part of refreshView, but without the refreshCounter gate and without
     * changing the counter, so a shown dashboard is always redrawn.
     */
    public void refreshWallet() {
        if (fragment != null && fragment instanceof TabFragment) {
            DataManager.getInstance().updateWallet(this);
            updateCViewItemsWallet();
            TabFragment tabFragment = (TabFragment) fragment;
            tabFragment.refreshView();
        }
    }

    /**
     * Opens the add-coin dialog for one wallet, feeding the symbol dropdown and lookup tables from
     * every CoinData row in the default Realm. The manual-input branch adds fiat choices, a cost
     * field and a currency spinner. The private-wallet branch narrows the list to supported tokens
     * and checks the address with a live balance request. Other wallet types get no dialog, and in
     * both branches the OK button is rewired after show so a failed check keeps the dialog open.
     */
    public void showAddCoin(final int walletId, int walletType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Coin");

        // The private layout holds the address field read below; the other layout holds the
        // amount, cost, currency spinner and checkbox.
        final View dialogView = getLayoutInflater().inflate((walletType == Wallet.TYPE_PRIVATE_WALLET)?
                R.layout.dialog_add_private_coin : R.layout.dialog_add_coin, null);

        // The coin id picked from a dropdown belongs to this dialog only; a symbol typed without a
        // pick is resolved by addCoin.
        selectedCoinId = null;

        RealmResults<CoinData> cdResults;

        cdResults = Realm.getDefaultInstance().where(CoinData.class).findAll();

        final ArrayList<CoinData> cdList = new ArrayList<>(cdResults);
        final ArrayList<CViewItem> acvList = new ArrayList<>();
        // cdDict maps symbol to coin and cdDictById maps id to coin; when two coins share a
        // symbol, the one later in the results wins in cdDict.
        final HashMap<String, CoinData> cdDict = new HashMap<>();
        final HashMap<String, CoinData> cdDictById = new HashMap<>();
        final ArrayList<String> coinList = new ArrayList<>();
        for(CoinData cd : cdList) {
            // Each dropdown item carries the symbol as title, the BTC price as text and the coin
            // id as both coinid and fullname.
            CViewItem cvItem = new CViewItem(CViewItem.COIN, -1, cd.getSymbol(), "" + cd.getPriceBtc());
            cvItem.coinid = cd.getId();
            cvItem.fullname = cd.getId();
            coinList.add(cd.getSymbol());
            acvList.add(cvItem);
            cdDict.put(cd.getSymbol(), cd);
            cdDictById.put(cd.getId(), cd);
        }

        // Set up the input
        final AutoCompleteTextView inputCoinTitle = dialogView.findViewById(R.id.actvCoinTitle);
        // Suggestions start from the first typed character, and touching the field opens the list
        // even before typing; returning false lets the touch still reach the field.
        inputCoinTitle.setThreshold(1);
        inputCoinTitle.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                inputCoinTitle.showDropDown();
                return false;
            }
        });
        if (walletType == Wallet.TYPE_MANUAL_INPUT) { //manual input
            final EditText inputAmount = dialogView.findViewById(R.id.edtAmout);
            final EditText inputCost = dialogView.findViewById(R.id.edtCost);
            final Spinner sp = dialogView.findViewById(R.id.spnCostCurrency);
            final CheckBox checkBox = dialogView.findViewById(R.id.cbCost);


            // One-element array so the inner listeners can set it. It holds the picked coin id for
            // a real coin and is passed to addCoin, and stays null when no coin was picked.
            final String[] selectedId = {null};
            RealmResults<CurrencyRate> currencyResults = Realm.getDefaultInstance()
                    .where(CurrencyRate.class).findAll();
            // Fiat entries are offered only when rates are stored: USD plus each rate name, all
            // with coinid "-1" so that picking one turns off the cost option.
            if (currencyResults.size() > 0 ) {
                CViewItem cvItem = new CViewItem(CViewItem.COIN, -1, "USD", "");
                cvItem.coinid = "-1";
                acvList.add(cvItem);
                coinList.add("USD");
                for (CurrencyRate cRate : currencyResults) {
                    CViewItem ccvItem = new CViewItem(CViewItem.COIN, -1, cRate.getName(), "");
                    ccvItem.coinid = "-1";
                    acvList.add(ccvItem);
                    coinList.add(cRate.getName());
                }
            }
            inputCoinTitle.setAdapter(new CustomCoinItemAdapter(this, acvList));
            // Set up the spinner
            final String phoneCurrency = Converter.getUserLocalCurrency(this);
            final double currencyRate = DataManager.getInstance().getLocalcurrencyRate(this);
            ArrayList<String> currencyList = new ArrayList<>();

            if (!phoneCurrency.equals("USD"))
                currencyList.add(phoneCurrency);

            currencyList.add("USD");
            currencyList.add("BTC");

            // The cost field and its currency are editable only while the checkbox is ticked.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        inputCost.setEnabled(true);
                        sp.setEnabled(true);
                    } else {
                        inputCost.setEnabled(false);
                        sp.setEnabled(false);
                    }
                }
            });
            ArrayAdapter<String> spnAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyList);
            spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(spnAdapter);

            // A picked coin prefills the cost with its current price in the spinner's currency and
            // enables the checkbox. A fiat pick unticks and disables the checkbox, so no cost is
            // sent for it.
            inputCoinTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(MainActivity.this, view.getTag() + " selected", Toast.LENGTH_LONG).show();
                    selectedCoinId = (String)view.getTag();
                    if (!selectedCoinId.equals("-1")) {
                        String cost = Converter.getCoinPriceStr(cdDictById.get(selectedCoinId),
                                sp.getSelectedItem().toString(), phoneCurrency, currencyRate);
                        inputCost.setText(cost);
                        selectedId[0] = (String)view.getTag();
                        checkBox.setEnabled(true);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setEnabled(false);
                    }
                }
            });
            // Changing the currency recomputes the prefilled cost, from the picked id when there
            // is one and otherwise from a typed symbol found in cdDict. A typed text that is no
            // coin symbol leaves the field as it is.
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (selectedCoinId != null && !selectedCoinId.equals("-1")) {
                        String cost = Converter.getCoinPriceStr(cdDictById.get(selectedCoinId),
                                sp.getSelectedItem().toString(), phoneCurrency, currencyRate);
                        inputCost.setText(cost);
                    } else {
                        if (cdDict.containsKey(inputCoinTitle.getText().toString())) {
                            String cost = Converter.getCoinPriceStr(cdDict.get(inputCoinTitle.getText().toString()),
                                    sp.getSelectedItem().toString(), phoneCurrency, currencyRate);
                            inputCost.setText(cost);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            builder.setView(dialogView);
            // Not cancelable, so only the buttons close this dialog.
            builder.setCancelable(false);
            // Set up the buttons
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                // Empty here; the validating handler replaces it on the shown dialog's button.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // getButton returns the button only after show, which is why the validating listener
            // is attached afterwards.
            final AlertDialog dialog = builder.show();
            // Validates the input before the dialog is dismissed
            class CustomListener implements View.OnClickListener {
                private final Dialog dialog;
                public CustomListener(Dialog dialog) {
                    this.dialog = dialog;
                }
                /**
                 * Checks in order that the title is present, the amount is present, the cost is
                 * present when ticked and the title is a known symbol. The first failure sets an
                 * error on its field and leaves the dialog open. Only numbers that parse lead to
                 * saving, closing and redrawing.
                 */
                @Override
                public void onClick(View v) {
                    String coinName = inputCoinTitle.getText().toString();
                    if (inputCoinTitle.getText().toString().trim().equals(""))
                        inputCoinTitle.setError( "This field is required!" );
                    else if (inputAmount.getText().toString().trim().equals(""))
                        inputAmount.setError( "This field is required!" );
                    else if (inputCost.getText().toString().trim().equals("") && checkBox.isChecked())
                        inputCost.setError( "This field is required!" );
                    else if (!coinList.contains(inputCoinTitle.getText().toString()))
                        inputCoinTitle.setError("Coin not found!");
                    else {
                        // The dialog closes once the numbers parse; otherwise it stays open with a
                        // message.
                        // Parsing follows the device locale. For example, "1,234.5" gives 1234.5
                        // in a US locale, and text after the leading number is ignored.
                        NumberFormat nFormatter = NumberFormat.getInstance();
                        try {
                            Number amountNum = nFormatter.parse(inputAmount.getText().toString());
                            double dAmount = amountNum.doubleValue();
                            // With a cost, its spinner currency is saved with it; without one, the
                            // cost is 0 and the currency null.
                            if (checkBox.isChecked()) {
                                Number costNum = nFormatter.parse(inputCost.getText().toString());
                                double dCost = costNum.doubleValue();

                                DataManager.addCoin(MainActivity.this, walletId, Wallet.TYPE_MANUAL_INPUT,
                                        inputCoinTitle.getText().toString(), dAmount, dCost,
                                        sp.getSelectedItem().toString(), null, null,
                                        selectedId[0]);
                            } else
                                DataManager.addCoin(MainActivity.this, walletId, Wallet.TYPE_MANUAL_INPUT,
                                        inputCoinTitle.getText().toString(), dAmount, 0,
                                        null, null, null,
                                        selectedId[0]);
                            // Closes the dialog only after the coin was added; a parse failure
                            // above jumps past this.
                            this.dialog.cancel();

                            // Commas are stripped from the symbol before it is logged.
                            StatisticManager.setFirebaseSelectedItem(MainActivity.this, "add_coin",
                                    inputCoinTitle.getText().toString().replaceAll(",", ""));
                            StatisticManager.setFirebaseSelectedItem(MainActivity.this, "add_coin_currency",
                                    sp.getSelectedItem().toString());

                            Toast.makeText(MainActivity.this, inputCoinTitle.getText() + " Added", Toast.LENGTH_SHORT).show();
                            refreshView();

                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // Replaces the default handler, which would close the dialog on every tap.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(dialog));

        } else if (walletType == Wallet.TYPE_PRIVATE_WALLET) { //private wallet

            // Maps a token symbol to its contract address; a symbol found here has its contract
            // passed to the balance request.
            final HashMap<String, String> tokenAddresses = DataManager.getInstance().getPrivateTokenAddress(this);

            final EditText inputAddress = dialogView.findViewById(R.id.edtAddress);
            // The dropdown and the "Coin not found" list are rebuilt with only those private-wallet
            // symbols that also exist in the coin data. cdDict still holds every coin.
            acvList.clear();
            cdList.clear();
            coinList.clear();
            for (String cStr : DataManager.getInstance().getPrivateToken(this)) {
                if (cdDict.containsKey(cStr)) {
                    cdList.add(cdDict.get(cStr));
                }
            }
            for(CoinData cd : cdList) {
                CViewItem cvItem = new CViewItem(CViewItem.COIN, -1, cd.getSymbol(), "" + cd.getPriceBtc());
                cvItem.coinid = cd.getId();
                cvItem.fullname = cd.getId();
                coinList.add(cd.getSymbol());
                acvList.add(cvItem);
                // Re-puts the same entries, so cdDict still holds every coin; cdDictById plays no
                // part in this branch.
                cdDict.put(cd.getSymbol(), cd);
            }
            inputCoinTitle.setAdapter(new CustomCoinItemAdapter(this, acvList));

            inputCoinTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(MainActivity.this, view.getTag() + " selected", Toast.LENGTH_LONG).show();
                    // The id is saved with the coin once the address checks out; a typed symbol
                    // with no pick leaves it null.
                    selectedCoinId = (String)view.getTag();
                }
            });
            builder.setView(dialogView);
            // Not cancelable, so only the buttons or a validated address close this dialog.
            builder.setCancelable(false);
            // Set up the buttons
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            final AlertDialog dialog = builder.show();
            // Validates the input and the address before the dialog is dismissed
            class CustomListener implements View.OnClickListener {
                private final Dialog dialog;
                public CustomListener(Dialog dialog) {
                    this.dialog = dialog;
                }
                /**
                 * After the required fields and the symbol check, looks up a token contract for
                 * the symbol and asks for the address's balance; the dialog closes only when the
                 * reply validates.
                 */
                @Override
                public void onClick(View v) {
                    if (inputCoinTitle.getText().toString().trim().equals(""))
                        inputCoinTitle.setError( "This field is required!" );
                    else if (inputAddress.getText().toString().trim().equals(""))
                        inputAddress.setError( "This field is required!" );
                    else if (!coinList.contains(inputCoinTitle.getText().toString()))
                        inputCoinTitle.setError("Coin not found!");
                    else {
                        String tokenContract = null;
                        if (tokenAddresses.containsKey(inputCoinTitle.getText().toString()))
                            tokenContract = tokenAddresses.get(inputCoinTitle.getText().toString());

                        // For ETH a leading 0x is removed and written back to the field, so 0xAB12
                        // becomes AB12; the length check leaves a bare 0x as it is.
                        if (inputCoinTitle.getText().toString().equals("ETH") &&
                                inputAddress.getText().toString().length() > 2 &&
                                inputAddress.getText().toString().substring(0,2).equals("0x"))
                            inputAddress.setText(inputAddress.getText().toString().substring(2));
                        //check if address valid
                        Call<ResponseBody> call = Coin.getRequestBalance(inputCoinTitle.getText().toString(),
                                inputAddress.getText().toString(), tokenContract);

                        // A null call means no balance request exists for this coin. The dialog
                        // then stays open with a message.
                        if (call != null) {
                            // Blocks input until the request answers; both callbacks dismiss it
                            // first.
                            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setMessage("Please wait...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Final copy so the callback can read the contract.
                            final String newTokenContract = tokenContract;
                            // Retrofit on Android delivers these callbacks on the main thread, so
                            // the dialogs and toasts are touched directly.
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        progressDialog.dismiss();
                                        // For a non-2xx reply Retrofit gives a null body, so this
                                        // read throws and the catch below logs the error body
                                        // instead.
                                        String rawResponse = response.body().string();
                                        System.out.println(rawResponse);
                                        // validateAddress returns -1 for an address it rejects and
                                        // otherwise the balance, which is saved as the coin amount
                                        // with a cost of 0.
                                        double dbal = Coin.validateAddress(inputCoinTitle.getText().toString(),
                                                newTokenContract, rawResponse);
                                        if (dbal != -1) {
                                            DataManager.addCoin(MainActivity.this, walletId,
                                                    Wallet.TYPE_PRIVATE_WALLET,
                                                    inputCoinTitle.getText().toString(), dbal, 0,
                                                    null, inputAddress.getText().toString(),
                                                    newTokenContract, selectedCoinId);
                                            // Closes the add-coin dialog itself; the progress
                                            // dialog was already dismissed.
                                            CustomListener.this.dialog.cancel();
                                            StatisticManager.setFirebaseSelectedItem(MainActivity.this, "add_coin_private",
                                                    inputCoinTitle.getText().toString().replaceAll(",", ""));
                                            refreshView();
                                        } else
                                            Toast.makeText(MainActivity.this,
                                                    "Invalid address.\n Please make sure your address is private address. The contract address is not supported.\n for more information please visit FAQ",
                                                    Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        // Reading the error body can throw as well; then both
                                        // stack traces are printed and no toast is shown.
                                        try {
                                            Log.e("errorBody", response.errorBody().string());
                                            Toast.makeText(MainActivity.this,
                                                    "Invalid address.\n Please make sure your address is private address.\n for more information please visit FAQ",
                                                    Toast.LENGTH_SHORT).show();
                                        } catch (Exception exc) {
                                            exc.printStackTrace();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // The add-coin dialog stays open, so the user can retry.
                                    progressDialog.dismiss();
                                    Log.e("onFailure", t.toString());
                                    Toast.makeText(MainActivity.this, "Balance check failed, please try again.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else
                            Toast.makeText(MainActivity.this, "Balance check is not supported for this coin.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(dialog));
        }
    }

    /**
     * Keeps the menu so updateMenuIcon can change item 0; calls made before this find optionsMenu
     * null and do nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        optionsMenu = menu;

        updateMenuIcon();
        return true;
    }

    /**
     * Sets menu item 0 for the dashboard. Any tab other than 0 shows the new-folder icon, enabled.
     * Tab 0 shows the edit icon, enabled only while currentMarketId is the default market, and
     * otherwise a transparent disabled icon. Other fragments leave the item as it was.
     */
    public void updateMenuIcon() {
        if (optionsMenu != null) {
            if (fragment instanceof TabFragment) {
                if (selectedTab != 0) {
                    optionsMenu.getItem(0).setVisible(true);
                    optionsMenu.getItem(0).setEnabled(true);
                    optionsMenu.getItem(0).setIcon(R.drawable.ic_create_new_folder_white_24dp);
                } else if (selectedTab != 1) { //watchlist
                    optionsMenu.getItem(0).setVisible(true);
                    if (currentMarketId == Wallet.EXCHANGE_COINMARKETCAP) { //main watchlist
                        optionsMenu.getItem(0).setIcon(R.drawable.ic_edit_white_24dp);
                        optionsMenu.getItem(0).setEnabled(true);
                    } else {
                        optionsMenu.getItem(0).setIcon(R.drawable.ic_edit_transparent);
                        optionsMenu.getItem(0).setEnabled(false);
                    }
                } else {
                    optionsMenu.getItem(0).setEnabled(true);
                    optionsMenu.getItem(0).setVisible(true);
                }
            } else if (fragment instanceof WatchListFragment) {

            }
        }
    }

    /**
     * The add item acts only on the dashboard: tab 0 opens EditTickerActivity and any other tab
     * starts the add-wallet flow. Settings opens SettingActivity. Every item, known or not, is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_add:
                if (fragment instanceof TabFragment) {
                    if (selectedTab == 0) { //coin
                        Intent addEditTickerIntent = new Intent(this, EditTickerActivity.class);
                        startActivity(addEditTickerIntent);
                        StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "EditWatchList");
                    } else
                        showAddWalletMenu();
                }
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;
        }

        return true;
    }

    /**
     * Drawer items either choose a fragment class to show in flContent (home, export, charts) or
     * start another screen or sheet (settings, FAQ web view, pro version, support). The drawer is
     * closed and the menu icon updated for every item, and returning true marks the item selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Class fragmentClass = null;

        int id = item.getItemId();

        if (id == R.id.nav_wallet) {
            fragmentClass = TabFragment.class;
            setTitle("CryptoPort");
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "Home");
        } else if (id == R.id.nav_setting) {
            Intent setIntent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(setIntent);
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "Setting");
        } else if (id == R.id.nav_faq) {
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "FAQ");
            // The FAQ page opens in an in-app web view with JavaScript and DOM storage enabled.
            new FinestWebView.Builder(this).webViewDomStorageEnabled(true).webViewJavaScriptEnabled(true).show(
                    "https://www.help.example/faq");
        } else if (id == R.id.nav_proversion) {
            Intent goProIntent = new Intent(this, ProVersionActivity.class);
            startActivity(goProIntent);
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "ProVersion");
        } else if (id == R.id.export) {
            fragmentClass = UpdateNoticeFragment.class;
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "Export");
            setTitle("Export");
        } else if (id == R.id.nav_charts) {
            fragmentClass = PiechartFragment.class;
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "Charts");
            setTitle("Pie Chart Analysis");
        } else if (id == R.id.nav_help) {
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "Support");
            // Support topics come back to onOtherButtonClick under the SUPPORT tag.
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setTag("SUPPORT")
                    .setCancelButtonTitle("Cancel")
                    .setOtherButtonTitles(supportOptions[0],
                            supportOptions[1],
                            supportOptions[2],
                            supportOptions[3])
                    .setCancelableOnTouchOutside(true).setListener(this).show();

        }

        // Items that open another screen or a sheet leave fragmentClass null and the shown
        // fragment in place.
        if (fragmentClass != null) {
            try {
                // The fragment field now points at the new instance, so refreshView and
                // updateMenuIcon follow it; unlike onCreate, no tag is given.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        // Runs after the fragment changes so item 0 matches the new screen.
        updateMenuIcon();

        return true;

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The number travels in the arguments bundle, so it is still there when the framework
            // recreates the fragment.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Needs the arguments set by newInstance; the label shows the section number through
            // the section_format string.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            TextView textView = rootView.findViewById(R.id.section_label);
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

}
