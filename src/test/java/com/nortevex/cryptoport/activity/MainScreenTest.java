/*
 * Robolectric tests that drive MainActivity and WalletDetailsActivity the way a user does: clicks
 * on tabs, menus, sheets, dialogs and list rows, then checks on the texts the screen shows. Each
 * screen test calls launch first, which starts StubServer, builds the activity into the controller
 * and activity fields, and waits until the first refresh has filled the watchlist. The static
 * helpers find views by their shown text and flatten a view tree into one '|'-separated string, so
 * assertions can match a run of neighbouring cells. The replies come back on other threads, so
 * waitFor idles the main looper until the expected text appears.
 */
package com.nortevex.cryptoport.activity;

import static com.nortevex.cryptoport.TestSupport.page;
import static com.nortevex.cryptoport.TestSupport.text;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.Purchases;
import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.ResetAppState;
import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.activity.fragment.OverviewFragment;
import com.nortevex.cryptoport.activity.fragment.WalletsFragment;
import com.nortevex.cryptoport.activity.fragment.WatchListFragment;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.Wallet;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import netstub.StubServer;
import okhttp3.OkHttpClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs, driven from MainActivity as a user does (menus, sheets, dialogs,
 * clicks), against the network stand-in (stubs/netstub, data.json) and checked on what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The ResetAppState rule runs before each test and resets the app's state, so the Realm rows,
     * preferences and dialogs from one test do not carry into the next.
     */
    @Rule
    public ResetAppState reset = new ResetAppState();

    /**
     * Set only by launch. Tests that build their own activity leave it null and must not use
     * pause().resume() on it.
     */
    ActivityController<MainActivity> controller;
    /**
     * The same activity as controller.get(). The instance waitFor and aMoment read it, so they
     * only work after launch.
     */
    MainActivity activity;

    @Test
    public void startShowsTabsDrawerMenuAndTheFabCyclesTheCurrency() throws Exception {
        // The first refresh has already filled the watchlist here, so the FAB and tab checks below
        // see real rows.
        launch();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals("Watchlist Wallets Overview", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_add).isVisible());
        NavigationView drawerMenu = (NavigationView) activity.findViewById(R.id.nav_view);
        // Counts every item in the drawer's menu, including hidden ones, so adding or removing a
        // drawer entry changes this number.
        assertEquals(7, drawerMenu.getMenu().size());

        // The first quote button starts unchecked. One FAB press moves the watchlist to it, and
        // BTC priced in BTC then shows as 1.00000000.
        RadioButton btc = (RadioButton) page(activity, WatchListFragment.class).getView().findViewById(R.id.btn_currency_1);
        assertFalse(btc.isChecked());
        activity.findViewById(R.id.fab_nextcurrency).performClick();
        idle();
        assertTrue(btc.isChecked());
        assertThat(shown(page(activity, WatchListFragment.class).getView()), containsString("1.00000000 BTC"));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Closing the drawer is animated, so each drawn frame moves it on. Up to 20 frames are
        // allowed before the assert fails.
        for (int i = 0; i < 20 && drawer.isDrawerOpen(GravityCompat.START); i++) drawFrame();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the open drawer. The second Back, with the drawer shut,
        // finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proUserGetsTheChosenDarkThemeAndTheProDrawerTitle() throws Exception {
        // A Pro user who chose the dark theme; the app start reads it (UserPrefManager.init).
        Purchases.own(BillingManager.SKU_PRO);
        // Billing and UserPrefManager are set up by hand, before launch, in the order the app
        // start uses. The preference must already be written when UserPrefManager.init runs, or
        // the dark theme would not be read.
        BillingManager.getInstance().init(RuntimeEnvironment.getApplication());
        prefs().edit().putInt("UserAppTheme", UserPrefManager.APP_THEME_DARK).commit();
        UserPrefManager.getInstance().init(RuntimeEnvironment.getApplication());
        launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar background must be a ColorDrawable for this cast. Its colour is compared to
        // the night primary colour, which proves the chosen theme was applied.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryNight),
                ((ColorDrawable) toolbar.getBackground()).getColor());
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals("CryptoPort Pro", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void watchlistSortsRefreshesAndPicksExchangeAndQuote() throws Exception {
        launch();
        View watchlist = page(activity, WatchListFragment.class).getView();
        watchlist.findViewById(R.id.tvChanged).performClick();
        idle();
        // The first tap on the change header sorts descending (▼) with ADA on top. A second tap
        // flips to ascending (▲) with LTC on top.
        assertThat(shown(watchlist), containsString("Ch% ▼|ADA|"));
        watchlist.findViewById(R.id.tvChanged).performClick();
        idle();
        assertThat(shown(watchlist), containsString("Ch% ▲|LTC|"));

        // A stale price shows until the pull to refresh brings the listing's.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Writing a stale price of 1.0 straight into Realm proves that the next redraw shows what
        // is stored, and that only the pull-to-refresh brings back the listing's 64,000.
        realm.where(CoinData.class).equalTo("symbol", "BTC").findFirst().setPriceUsd(1.0);
        realm.commitTransaction();
        watchlist.findViewById(R.id.tvCoinCap).performClick();
        idle();
        assertThat(shown(watchlist), containsString("|BTC|1.00 USD|"));
        // Waits for a tick of the 1 s timer first, because a redraw triggered by onRefresh only
        // lands after that tick.
        aMoment();
        page(activity, WatchListFragment.class).onRefresh();
        waitFor(() -> shown(watchlist).contains("|BTC|64,000.00 USD|"));

        ((Spinner) watchlist.findViewById(R.id.spnExchanges)).setSelection(2);
        // Picks the third exchange in the spinner. The second quote button then lists that
        // exchange's pairs, so NEO and OMG show while ADA, a coin from the default listing, does
        // not.
        idle();
        watchlist.findViewById(R.id.btn_currency_2).performClick();
        idle();
        assertThat(shown(watchlist), containsString("Bittrex|USDT|BTC|ETH|"));
        assertThat(shown(watchlist), containsString("|NEO|"));
        assertThat(shown(watchlist), containsString("|OMG|"));
        assertThat(shown(watchlist), not(containsString("|ADA|")));
    }

    @Test
    public void overviewShowsTotalsChangesCostAndHoldings() throws Exception {
        launch();
        // Wallet 1 holds 2 ETH bought at 3,000 and 0.1 BTC bought at 60,000. At 3,200 and 64,000
        // each holding is worth 6,400, so the total is 12,800. Against the 12,000 cost set below,
        // that is +800, or 800 / 12,000 = +6.67%.
        DataManager.addEditableWallet("Savings", 1);
        DataManager.addCoin(activity, 1, 1, "ETH", 2, 3000, "USD", null, null, null);
        DataManager.addCoin(activity, 1, 1, "BTC", 0.1, 60000, "USD", null, null, null);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Wallet savings = realm.where(Wallet.class).equalTo("id", 1).findFirst();
        savings.setCost(12000.0);
        savings.setCostCurrency("USD");
        realm.commitTransaction();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // Pausing and resuming makes the activity reload the Realm rows written above. waitFor
        // allows for the page not existing until the pager creates it.
        controller.pause().resume();
        waitFor(() -> page(activity, OverviewFragment.class) != null && shown(page(activity, OverviewFragment.class).getView())
                .contains("|Total|12,800|USD|1h|-6.400 USD|-0.05%|24h|+282 USD|+2.20%|Cost|12,000 USD|+800 USD|+6.67%|"));
        // The holdings list, largest first (equal here).
        assertThat(shown(page(activity, OverviewFragment.class).getView()), containsString(
                "|BTC|0.100000|64,000|+1.8|6,400 USD|+400 USD|+6.67%|ETH|2.00000|3,200|+2.6|6,400 USD|+400 USD|+6.67%|"));
    }

    @Test
    public void atFourSyncedWalletsGoProShowsInsteadOfTheSheet() throws Exception {
        launch();
        // Type 2 wallets count toward the free limit of four synced wallets. With four present,
        // "+" on the Wallets tab shows the upgrade dialog in place of the ADD_WALLET sheet.
        for (int i = 0; i < 4; i++) DataManager.addEditableWallet("Address " + i, 2);
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ADD_WALLET"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertThat(shown(dialog.getWindow().getDecorView()), containsString("Free version allows you to add wallet sync up to 4"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button starts ProVersionActivity. The test reads this from the
        // shadow's queue of started activities.
        assertEquals(ProVersionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedMainScreenStopsItsTimerThread() throws Exception {
        // A snapshot of the live threads, so the timer thread can be told apart from Timer-
        // threads that earlier tests left running.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Built without launch, so the activity field stays null. That is why the static
        // TestSupport.waitFor is used below: its time-out message does not read the screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        main.pause().stop().destroy();
        TestSupport.waitFor(() -> !timer.isAlive());
    }

    @Test
    public void ratingPromptShowsOncePastTheThresholdAndNotNowPostpones() throws Exception {
        // A session count of 16 at start is past the threshold at which the rating prompt shows.
        prefs().edit().putInt("StartSessionCount", 16).commit();
        launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.getWindow().getDecorView(), "Not now");
        assertFalse(prompt.isShowing());
        // Not now stores the next session count at which the prompt may show again, which
        // postpones it.
        assertEquals(30, prefs().getInt("NextInAppRatingNotice", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        // A second main screen built right after must not open a new dialog, so the latest dialog
        // is still the one dismissed above.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerHelpMailsSupportAndFaqOpensTheWebPage() throws Exception {
        launch();
        NavigationView drawerMenu = (NavigationView) activity.findViewById(R.id.nav_view);
        // The help item opens a chooser whose "Bug" option starts a mail intent. The checks below
        // cover the action, the recipient and the subject built from that option.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_help, 0);
        idle();
        click(activity.getWindow().getDecorView(), "Bug");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@help.example", mail.getDataString());
        assertEquals("Cryptoport - Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        drawerMenu.getMenu().performIdentifierAction(R.id.nav_faq, 0);
        Intent faq = shadowOf(activity).getNextStartedActivity();
        // The FAQ intent is run through a real FinestWebViewActivity. Its WebView is the first
        // child of the content frame, and the shadow records the last URL it loaded.
        FinestWebViewActivity page = Robolectric.buildActivity(FinestWebViewActivity.class, faq).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.help.example/faq", shadowOf(web).getLastLoadedUrl());
    }

    // ---- Wallets tab ----

    @Test
    public void manualWalletTakesACoinWithCostAndCollapses() throws Exception {
        launch();
        addWalletFromSheet("Manual Input", "Cold storage");
        View wallets = page(activity, WalletsFragment.class).getView();
        assertThat(shown(wallets), containsString("|Cold storage|"));

        // Worked value: 2 ETH × 3,200 = 6,400, and against a cost of 2 × 3,000 = 6,000 the row
        // shows +6.7%.
        AlertDialog addCoin = openAddCoin(wallets);
        type(addCoin, R.id.actvCoinTitle, "ETH");
        type(addCoin, R.id.edtAmout, "2");
        ((CheckBox) addCoin.findViewById(R.id.cbCost)).setChecked(true);
        type(addCoin, R.id.edtCost, "3000");
        // Waits for a timer tick so that the redraw after the positive click lands during the
        // idle.
        aMoment();
        addCoin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(addCoin.isShowing());
        assertThat(shown(wallets), containsString("|Total|6,400|USD|"));
        assertThat(shown(wallets), containsString("|ETH|2.00000|3,200|+2.6|6,400 USD|+6.7|"));

        // The wallet's collapse icon hides its coin rows, and a second tap shows them again. The
        // row is looked up afresh each time, because the list rebuilds its child views.
        row(wallets, "Cold storage").findViewById(R.id.ic_collapse_status).performClick();
        idle();
        assertThat(shown(wallets), not(containsString("|ETH|")));
        row(wallets, "Cold storage").findViewById(R.id.ic_collapse_status).performClick();
        idle();
        assertThat(shown(wallets), containsString("|ETH|"));
    }

    @Test
    public void addCoinDialogStaysOpenOnAnEmptyFieldOrAnUnknownCoin() throws Exception {
        launch();
        addWalletFromSheet("Manual Input", "Cold storage");
        AlertDialog addCoin = openAddCoin(page(activity, WalletsFragment.class).getView());
        // Both clicks happen while the dialog stays open: the positive button validates before
        // closing, first for an empty coin field and then for a symbol the listing does not know.
        addCoin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("This field is required!", error(addCoin, R.id.actvCoinTitle));
        type(addCoin, R.id.actvCoinTitle, "XYZ");
        type(addCoin, R.id.edtAmout, "1");
        type(addCoin, R.id.edtCost, "1");
        addCoin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Coin not found!", error(addCoin, R.id.actvCoinTitle));
        assertTrue(addCoin.isShowing());
    }

    @Test
    public void coinSuggestionsOfEachPassMatchTheTextTypedForIt() throws Exception {
        launch();
        addWalletFromSheet("Manual Input", "Cold storage");
        AlertDialog addCoin = openAddCoin(page(activity, WalletsFragment.class).getView());
        ListAdapter suggestions = ((AutoCompleteTextView) addCoin.findViewById(R.id.actvCoinTitle)).getAdapter();
        Filter filter = ((Filterable) suggestions).getFilter();
        // On a device a pass runs on the filter's thread and its result shows later on the main
        // thread (Robolectric runs both at once), so the next letter's pass can come in between.
        Object first = callInstanceMethod(filter, "performFiltering", from(CharSequence.class, "B"));
        // The "E" pass runs between "B"'s filtering and its publishing. The check below only
        // passes if "B"'s result object carries its own matches, so that the later pass cannot
        // change what "B" shows.
        callInstanceMethod(filter, "performFiltering", from(CharSequence.class, "E"));
        callInstanceMethod(filter, "publishResults", from(CharSequence.class, "B"), from(first.getClass(), first));
        StringBuilder rows = new StringBuilder("|");
        for (int i = 0; i < suggestions.getCount(); i++) rows.append(((CViewItem) suggestions.getItem(i)).name).append('|');
        // Only coins whose symbol begins with B, in the order the filter returns them.
        assertEquals("|BTC|BNB|BCH|BRL|", rows.toString());
    }

    @Test
    public void coinWithACostButNoneHeldShowsAZeroProfitPercent() throws Exception {
        launch();
        DataManager.addEditableWallet("Savings", 1);
        // A cost of 3,000 but an amount of 0 makes both the value and the cost 0. The row must
        // still show a profit percent of 0.0.
        DataManager.addCoin(activity, 1, 1, "ETH", 0, 3000, "USD", null, null, null);
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Rebuilds the Wallets page from the rows written straight into Realm above.
        controller.pause().resume();
        View wallets = page(activity, WalletsFragment.class).getView();
        waitFor(() -> shown(wallets).contains("|ETH|"));
        assertThat(shown(wallets), containsString("|ETH|0.00000|3,200|+2.6|USD|0.0|"));
    }

    @Test
    public void privateWalletFetchesTheAddressBalanceAndRejectsAnUnknownAddress() throws Exception {
        launch();
        addWalletFromSheet("Private Wallet Sync", "Paper wallet");
        View wallets = page(activity, WalletsFragment.class).getView();
        AlertDialog addCoin = openAddCoin(wallets);
        type(addCoin, R.id.actvCoinTitle, "BTC");
        type(addCoin, R.id.edtAddress, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        addCoin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first address must be refused. A toast reports it and the dialog stays open, so the
        // second address can be typed into the same dialog.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Invalid address."));
        assertTrue(addCoin.isShowing());

        type(addCoin, R.id.edtAddress, "1HX6Rb3ozqZ7yqJc5kBk4Mxx5wWY4aJ2kF");
        aMoment();
        addCoin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Worked value: 1.5 BTC × 64,000 = 96,000 USD.
        waitFor(() -> shown(wallets).contains("|BTC|1.500000|64,000|+1.8|96,000 USD|"));
        assertFalse(addCoin.isShowing());
    }

    @Test
    public void privateCoinTypedAfterAnEarlierDialogsPickIsValuedAsTyped() throws Exception {
        launch();
        addWalletFromSheet("Private Wallet Sync", "Paper wallet");
        View wallets = page(activity, WalletsFragment.class).getView();
        // A first dialog: BTC picked from the dropdown, then Cancel.
        AlertDialog addCoin = openAddCoin(wallets);
        AutoCompleteTextView coin = (AutoCompleteTextView) addCoin.findViewById(R.id.actvCoinTitle);
        for (int i = 0; i < coin.getAdapter().getCount(); i++) {
            if ("BTC".equals(((CViewItem) coin.getAdapter().getItem(i)).name)) {
                // Simulates picking BTC from the dropdown through the field's item listener. The
                // row view is built with the wallet list as its parent, and the pick then sits in
                // that dialog when it is cancelled.
                coin.getOnItemClickListener().onItemClick(null, coin.getAdapter().getView(i, null, (ViewGroup) wallets), i, i);
            }
        }
        addCoin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        addCoin = openAddCoin(wallets);
        type(addCoin, R.id.actvCoinTitle, "ETH");
        type(addCoin, R.id.edtAddress, "0xe7c9678558a561af0c994d1bb8b4f9a0bd614242");
        aMoment();
        addCoin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second dialog's typed ETH must be valued at ETH's 3,200: 4.2 × 3,200 = 13,440.
        // Valuing it at the earlier pick, BTC, would give a different total.
        waitFor(() -> shown(wallets).contains("|ETH|4.20000|3,200|+2.6|13,440 USD|"));
    }

    // ---- WalletDetailsActivity ----

    @Test
    public void exchangeWalletScreenAsksForWhatThePickedExchangeNeeds() throws Exception {
        launch();
        Intent intent = pickFromSheet("Exchange Wallet Sync");
        // The exchange option starts WalletDetailsActivity with wallet type 0. The mining option
        // below passes type 3.
        assertEquals(0, intent.getIntExtra("WALLET_TYPE", -1));
        WalletDetailsActivity details = Robolectric.buildActivity(WalletDetailsActivity.class, intent).setup().get();
        assertEquals("Binance", text(details, R.id.edtTitle));
        assertEquals(View.GONE, details.findViewById(R.id.layoutPassphrase).getVisibility());
        ((Spinner) details.findViewById(R.id.spnExchange)).setSelection(17);
        idle();
        assertEquals("GDAX", text(details, R.id.edtTitle));
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutPassphrase).getVisibility());
        ((EditText) details.findViewById(R.id.edtApiKey)).setText("key");
        ((EditText) details.findViewById(R.id.edtSecret)).setText("secret");
        details.findViewById(R.id.btnAdd).performClick();
        assertEquals("This field is required!", String.valueOf(((EditText) details.findViewById(R.id.edtPassphrase)).getError()));
        assertFalse(details.isFinishing());
    }

    @Test
    public void walletScreenRotatedDuringTheKeyCheckAddsNoWalletFromTheOldScreen() throws Exception {
        // No launch here: only StubServer and a bare details screen for wallet type 3.
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletDetailsActivity.class).putExtra("WALLET_TYPE", 3);
        ActivityController<WalletDetailsActivity> details = Robolectric.buildActivity(WalletDetailsActivity.class, intent).setup();
        ((Spinner) details.get().findViewById(R.id.spnExchange)).setSelection(1);
        idle();
        ((EditText) details.get().findViewById(R.id.edtApiKey)).setText("0xf956811a5ec47cd403e463c1295082cb4a0d1f94");
        details.get().findViewById(R.id.btnAdd).performClick();
        // recreate destroys the screen while the key-check call is still running, so its reply
        // arrives for a screen that is gone.
        details.recreate();
        OkHttpClient client = (OkHttpClient) DataManager.retrofit.callFactory();
        // Waits until OkHttp has no calls in flight, then idles so that the reply's callbacks run
        // on the main thread before the checks.
        TestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
        // Neither the old screen nor the new one may have saved a wallet, and the new screen stays
        // open.
        assertEquals(0, Realm.getDefaultInstance().where(Wallet.class).findAll().size());
        assertFalse(details.get().isFinishing());
    }

    @Test
    public void miningWalletIsCheckedSyncedEditedAndRemoved() throws Exception {
        launch();
        Intent intent = pickFromSheet("Mining Wallet Sync");
        assertEquals(3, intent.getIntExtra("WALLET_TYPE", -1));
        WalletDetailsActivity details = Robolectric.buildActivity(WalletDetailsActivity.class, intent).setup().get();
        ((Spinner) details.findViewById(R.id.spnExchange)).setSelection(1);
        idle();
        assertEquals("Ethermine Unpaid", text(details, R.id.edtTitle));
        // Picking the first pool retitles the screen and hides the secret field, so the address
        // typed as the key is all that is sent.
        assertEquals(View.GONE, details.findViewById(R.id.edtSecret).getVisibility());
        ((EditText) details.findViewById(R.id.edtApiKey)).setText("0xf956811a5ec47cd403e463c1295082cb4a0d1f94");
        details.findViewById(R.id.btnAdd).performClick();
        // Add only finishes the screen after the key check replies, so this waits on other
        // threads.
        waitFor(details::isFinishing);
        View wallets = page(activity, WalletsFragment.class).getView();
        controller.pause().resume();
        // Worked value: 2.5 ETH × 3,200 = 8,000 USD.
        waitFor(() -> shown(wallets).contains("|Ethermine Unpaid|8,000 USD|") && shown(wallets).contains("|ETH|2.50000|"));

        // The wallet header opens the edit screen: title and cost.
        tapRow(wallets, "Ethermine Unpaid");
        // Tapping the wallet header starts the edit screen. Its intent is reused below for both
        // the edit and the removal.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        details = Robolectric.buildActivity(WalletDetailsActivity.class, edit).setup().get();
        ((EditText) details.findViewById(R.id.edtTitle)).setText("Rig");
        ((CheckBox) details.findViewById(R.id.cbCost)).setChecked(true);
        ((EditText) details.findViewById(R.id.edtCost)).setText("5000");
        details.findViewById(R.id.btnAdd).performClick();
        // Saving an edit makes no network call, so the screen finishes at once. The new cost gives
        // 8,000 − 5,000 = +3,000, and 3,000 / 5,000 = +60.0%.
        assertTrue(details.isFinishing());
        controller.pause().resume();
        waitFor(() -> shown(wallets).contains("|Rig|8,000 USD|Cost|5,000 USD|+3,000 USD|+60.0|"));

        details = Robolectric.buildActivity(WalletDetailsActivity.class, edit).setup().get();
        shadowOf(details).clickMenuItem(R.id.remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(details.isFinishing());
        controller.pause().resume();
        waitFor(() -> !shown(wallets).contains("|Rig|"));
    }

    // ---- driving the app ----

    /** Starts the network stand-in and the app as the launcher does; returns once the first refresh filled the watchlist. */
    void launch() throws Exception {
        // Must run before the activity is built, because the activity's first refresh goes out
        // during setup.
        StubServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drops the welcome screen's intent, so a later getNextStartedActivity returns the screen
        // the test itself opened.
        shadowOf(activity).clearNextStartedActivities(); // the first-run WelcomeActivity
        RecyclerView watchlist = (RecyclerView) activity.findViewById(R.id.ticker_list);
        // A single filled row is taken as a sign that the first listing refresh is done.
        waitFor(() -> watchlist.getChildCount() > 0);
    }

    /** On the Wallets tab: "+" and the option of the add-wallet sheet. */
    void openSheetAndPick(String option) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // "+" opens the wallet sheet only when the Wallets tab is selected, which is why the tab
        // is chosen first.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        click(activity.getWindow().getDecorView(), option);
    }

    /** The screen the sheet's option starts. */
    Intent pickFromSheet(String option) {
        openSheetAndPick(option);
        // Only the sheet options that start an activity put an intent here. Options that open a
        // dialog leave the queue empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The sheet's option, then the wallet's name in the dialog that follows. */
    void addWalletFromSheet(String option, String name) throws InterruptedException {
        openSheetAndPick(option);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option opened a name dialog whose field is edit1. The moment that follows lets the
        // main screen's redraw follow the click.
        type(dialog, R.id.edit1, name);
        aMoment();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the wallet's "+ Add coin" row (tests hold one wallet) and returns the add-coin dialog. */
    static AlertDialog openAddCoin(View wallets) {
        tapRow(wallets, "+ Add coin");
        // Relies on the tap's dialog being the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tapRow(View wallets, String text) {
        ListView list = (ListView) wallets.findViewById(R.id.mainport_listview);
        View row = row(wallets, text);
        // The position comes from the row's own view, and the id passed is 0. Both are handed on
        // to the list's item click listener.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    /** The wallet list's row showing that text. */
    static View row(View wallets, String text) {
        ListView list = (ListView) wallets.findViewById(R.id.mainport_listview);
        // Only rows the ListView has laid out are its children, so a row scrolled off the 1920 px
        // screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        // The failure message lists the whole Wallets page, to show what was there instead.
        throw new AssertionError("no row \"" + text + "\" in " + shown(wallets));
    }

    /**
     * setText triggers the field's text watchers, as typing does. A second call replaces the text
     * rather than adding to it.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String error(Dialog dialog, int id) {
        // String.valueOf makes a missing error read as "null", so an assert on the message fails
        // with a readable value.
        return String.valueOf(((EditText) dialog.findViewById(id)).getError());
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The file name must be the one the app reads, or the
        // preferences written here would not be seen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CoinPort", 0);
    }

    /** Runs what is due on the main thread, with the clock moved on so layout and animations run. */
    static void idle() {
        // Robolectric's paused main looper only runs tasks once the clock moves. Each call moves
        // it on by 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Draws the screen once, as a frame on a device does, which moves animations (the drawer's) on. */
    void drawFrame() {
        // Drawing into a 1 × 1 bitmap is enough to run the draw pass, which advances the drawer's
        // animation.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Idles the main thread while network replies come back; a time-out prints the screen. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The appended screen text makes a time-out show what was on screen in place of the
        // awaited text.
        TestSupport.waitFor(condition, () -> "; screen: " + shown(activity.getWindow().getDecorView()));
    }

    /** The time a user takes: MainActivity redraws on a user action only after a tick of its 1 s timer. */
    void aMoment() throws InterruptedException {
        // refreshCounter is above 0 once the timer has ticked at least once. The idle then runs
        // the redraw that tick posted.
        TestSupport.waitFor(() -> activity.refreshCounter > 0);
        idle();
    }

    /** The texts of the shown TextViews under root, in tree order, each between '|'. */
    static String shown(View root) {
        StringBuilder out = new StringBuilder("|");
        // Example: a row with the shown texts "BTC" and "1.00 USD" yields "|BTC|1.00 USD|".
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is gone or invisible hides its whole subtree, so collapsed rows and hidden
        // layouts add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so a blank cell leaves no extra '|' in the expected strings.
        // Buttons and EditTexts are TextViews too, so their texts count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Clicks the shown view with exactly that text under root. */
    static void click(View root, String text) {
        // Returns the first match in depth-first order, so an earlier view with the same text
        // takes the click.
        View view = find(root, text);
        // On a miss, the message shows every text under root.
        assertTrue("no \"" + text + "\" in " + shown(root), view != null);
        view.performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match must be exact and case-sensitive. A typed EditText can also match, because it
        // is a TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no shown view under this one carries the text. The callers turn that into an
        // assertion failure.
        return null;
    }
}
