/*
 * Robolectric tests that drive the app's screens through the entry points a user takes. Each test
 * seeds Realm through seedCoins and seedManualWallet, starts MainActivity through startMain, and
 * then triggers a menu item, drawer entry, tab or row tap. It then launches whichever activity
 * MainActivity queued. The start helper first checks that the queued intent names the expected
 * class, so a wrong navigation target fails at that hop rather than at a later assert. List
 * updates, dialogs and spinner selections post work to the main looper, so most interactions are
 * followed by idle() to let those callbacks run before assertions read views or stored
 * preferences.
 */
package com.nortevex.cryptoport.activity;

import static com.nortevex.cryptoport.TestSupport.coinData;
import static com.nortevex.cryptoport.TestSupport.layout;
import static com.nortevex.cryptoport.TestSupport.page;
import static com.nortevex.cryptoport.TestSupport.rate;
import static com.nortevex.cryptoport.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.Purchases;
import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.activity.chart.PieChartActivity;
import com.nortevex.cryptoport.activity.chart.PiechartFragment;
import com.nortevex.cryptoport.activity.fragment.OverviewFragment;
import com.nortevex.cryptoport.activity.fragment.UpdateNoticeFragment;
import com.nortevex.cryptoport.activity.fragment.WalletsFragment;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import java.util.ArrayList;

import io.realm.Realm;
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
 * The screens, each reached as the app reaches it: from MainActivity's menu, drawer or
 * a tap on a row.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Applied around every test; no member of it is read in this class.
     */
    @Rule
    public TestSupport app = new TestSupport();

    /**
     * The Robolectric application context, used for preferences, DataManager calls and intents
     * that start screens directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstSessionShowsWelcomeAndItsButtonGoesBack() {
        // setup() runs create, start and resume, so by the time get() returns a first session has
        // already queued the welcome screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // start() asserts that the queued intent targets WelcomeActivity before building it.
        WelcomeActivity welcome = start(WelcomeActivity.class, shadowOf(main).getNextStartedActivity());
        welcome.findViewById(R.id.btnGetStarted).performClick();

        // The button goes back by finishing the welcome activity itself.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void settingsWriteEveryPreferenceWithItsReadType() {
        seedCoins();
        ActivityController<MainActivity> mainController = startMain();
        // clickMenuItem calls MainActivity's options-item handler just as a tap on the toolbar
        // item would.
        shadowOf(mainController.get()).clickMenuItem(R.id.action_settings);
        SettingActivity settings = start(SettingActivity.class, next(mainController.get()));
        // The theme is a Pro feature.
        assertFalse(settings.spnTheme.isEnabled());
        // The owned Pro SKU only counts once BillingManager re-reads purchases, and the open
        // settings screen keeps its disabled spinner, so it is finished and reopened.
        Purchases.own(BillingManager.SKU_PRO);
        BillingManager.getInstance().init(context);
        settings.finish();
        shadowOf(mainController.get()).clickMenuItem(R.id.action_settings);
        settings = start(SettingActivity.class, next(mainController.get()));
        assertTrue(settings.spnTheme.isEnabled());

        // select() matches each item's toString and idles the looper, so the spinner's selection
        // listener has written the preference before the asserts below.
        select((Spinner) settings.findViewById(R.id.spnLocalCurrency), "EUR");
        select(settings.spnPriceSource, "Kraken");
        settings.cbShowMarketcap.performClick();
        settings.cbHidecoinsLessvalue.performClick();
        // Storing 50 first means the cleared text that follows must leave 50 in place instead of a
        // default.
        settings.edtHidecoinsValues.setText("50");
        // A cleared field is no number: the last saved threshold stays.
        settings.edtHidecoinsValues.setText("");
        select(settings.spnTheme, "Dark");

        SharedPreferences prefs = DataManager.getSharedPref(context);
        assertEquals("EUR", prefs.getString("UserLocalCurrency", null));
        // With the seeded rates of USD 1 and EUR 0.9, the label reads 1 USD = 0.90 EUR, shown with
        // two decimals.
        assertEquals("1 USD = 0.90 EUR", settings.tvExchangeRate.getText().toString());
        assertEquals(Wallet.EXCHANGE_KRAKEN, prefs.getInt("UserPriceSource", -1));
        assertTrue(prefs.getBoolean("UserShowMarketCap", false));
        assertTrue(prefs.getBoolean("UserHideSmallValueCoins", false));
        // getInt would throw on a string value, so the threshold text must have been parsed to an
        // int before saving.
        assertEquals(50, prefs.getInt("UserHideSmallValueCoinsIfValueUSD", 1));
        assertEquals(UserPrefManager.APP_THEME_DARK, prefs.getInt("UserAppTheme", 0));

        // Back on the main screen the new theme makes it start again.
        mainController.pause().resume();
        assertTrue(mainController.get().isFinishing());
    }

    @Test
    public void editWatchlistSearchesAndTicksAFavourite() {
        seedCoins();
        MainActivity main = startMain().get();
        // The add action opens the watchlist editor.
        shadowOf(main).clickMenuItem(R.id.action_add);
        EditTickerActivity edit = start(EditTickerActivity.class, next(main));
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.rvCoins);
        EditText search = (EditText) edit.findViewById(R.id.edtSearch);

        // Of the three seeded coins only ETH matches "et", so the list holds the header row plus
        // one coin row.
        search.setText("et");
        assertEquals(2, list.getAdapter().getItemCount()); // header + ETH
        // findViewHolderForAdapterPosition returns null for rows that are not laid out yet, so a
        // layout pass has to come first.
        layout(edit);
        // Position 1 is the first coin row after the header; tapping it ticks ETH as a favourite.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // BTC's box is disabled: a tap on its row leaves it a favourite.
        search.setText("bt");
        layout(edit);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // An emptied search lists every coin again.
        search.setText("");
        // The header plus all three seeded coins.
        assertEquals(4, list.getAdapter().getItemCount());

        ArrayList<String> watchlist = new ArrayList<>();
        // The rows are read back through DataManager rather than from the editor's adapter, so the
        // asserts check what was saved.
        for (CViewItem row : DataManager.getInstance().getCViewItemTickerList(main, new ArrayList<CViewItem>(), -1)) {
            watchlist.add(row.symbol);
        }
        assertTrue(watchlist.contains("ETH"));
        assertTrue(watchlist.contains("BTC"));
    }

    @Test
    public void watchlistTapShowsCoinDataAndItsInfoButtonTheFullChart() {
        seedCoins();
        // Yen users get the yen pair for BTC.
        DataManager.saveUserProperty(context, "UserLocalCurrency", "JPY");
        MainActivity main = startMain().get();
        // Lays out MainActivity so the ticker list's view holders exist before the loop taps one.
        layout(main);
        RecyclerView watchlist = (RecyclerView) main.findViewById(R.id.ticker_list);
        // Header rows are skipped and the first COIN row is tapped; BTC is the only seeded
        // favourite, so that row is BTC.
        for (int i = 0; i < watchlist.getAdapter().getItemCount(); i++) {
            if (watchlist.getAdapter().getItemViewType(i) == CViewItem.COIN) {
                watchlist.findViewHolderForAdapterPosition(i).itemView.performClick();
                break;
            }
        }
        CoinDataActivity coinData = start(CoinDataActivity.class, next(main));
        assertEquals("BTC", text(coinData, R.id.tvCoinSymbol));
        assertEquals("Rank: 1", text(coinData, R.id.tvRank));

        coinData.findViewById(R.id.btnChartInfo).performClick();
        ChartActivity chart = start(ChartActivity.class, next(coinData));
        // The chart is an HTML page loaded with loadDataWithBaseURL, so its widget settings are
        // checked as plain text.
        String page = shadowOf((WebView) chart.findViewById(R.id.wvFullChart)).getLastLoadDataWithBaseURL().data;
        // BTCJPY joins the coin symbol with the JPY currency saved above.
        assertTrue(page.contains("\"symbol\": \"BTCJPY\""));
        assertTrue(page.contains("\"interval\": \"D\""));
        assertEquals("BTC", chart.getTitle().toString());
    }

    @Test
    public void watchlistExchangeNoLongerListedFallsBackToGlobalAvg() {
        seedCoins();
        // Kraken is listed for euro users only (no Kraken wallet here).
        DataManager.saveUserProperty(context, "UserLocalCurrency", "EUR");
        ActivityController<MainActivity> main = startMain();
        Spinner exchanges = (Spinner) main.get().findViewById(R.id.spnExchanges);
        // Selecting Kraken stores it as the watchlist exchange while EUR makes it available.
        select(exchanges, "Kraken");

        // Switching back to USD and cycling pause/resume makes MainActivity rebuild its exchange
        // list; idle lets the rebuild's posted work finish.
        DataManager.saveUserProperty(context, "UserLocalCurrency", "USD");
        main.pause().resume();
        idle();

        // With USD and no exchange wallets three entries remain and Kraken is gone, so the stored
        // choice falls back to Global AVG.
        assertEquals(3, exchanges.getCount());
        assertEquals("Global AVG", exchanges.getSelectedItem());
    }

    @Test
    public void coinScreensWithoutTheirCoinClose() {
        seedCoins();
        // A row of a coin since removed, e.g. by a wallet sync.
        CViewItem item = new CViewItem(CViewItem.COIN, 99, "BTC", "");
        item.symbol = "BTC";
        // Both detail screens receive the same stale row, and each must already be finishing once
        // setup returns.
        for (Class<? extends Activity> screen : new Class[]{CoinDetailsActivity.class, CoinDetailsTabActivity.class}) {
            Intent intent = new Intent(context, screen).putExtra("COIN_ITEM", item);
            assertTrue(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
        }
    }

    @Test
    public void coinDataWithoutAnItemCloses() {
        // An intent with no extras gives the screen no row to show.
        CoinDataActivity coinData = Robolectric.buildActivity(CoinDataActivity.class,
                new Intent(context, CoinDataActivity.class)).setup().get();
        assertTrue(coinData.isFinishing());
    }

    @Test
    public void walletCoinTapEditsAmountAndCostAndShowsTheProfit() {
        seedCoins();
        int coinId = seedManualWallet();
        // openWalletCoin goes through the Wallets tab to the BTC row of the seeded manual wallet.
        CoinDetailsTabActivity details = openWalletCoin(startMain().get());
        // The title joins the wallet title and the coin symbol with a slash.
        assertEquals("Cold storage/BTC", details.getTitle().toString());

        // An amount left empty counts as none held.
        editAmount(details, "");
        assertEquals(0, coin(coinId).getTotal(), 0);
        editAmount(details, "2");
        assertEquals(2, coin(coinId).getTotal(), 0);
        // 2 BTC at the seeded price of 40,000 USD gives 80,000 USD, grouped with a comma.
        assertEquals("80,000 USD", text(details, R.id.tvCoinValue));

        // A cost that is no number saves nothing and says nothing.
        ShadowToast.reset();
        editCost(details, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, coin(coinId).getAvgCost(), 0);

        editCost(details, "30000");
        assertEquals("Cost Saved", ShadowToast.getTextOfLatestToast());
        // Net cost is the amount times the average cost: 2 × 30,000 = 60,000.
        assertEquals(60000, coin(coinId).getNetCost(), 0);
        // 2 BTC at 40,000 USD against 60,000 USD paid.
        assertTrue(text(details, R.id.tvProfitLoss).contains("20,000"));
    }

    @Test
    public void walletCoinCanBeRemovedFromTheMenu() {
        seedCoins();
        int coinId = seedManualWallet();
        CoinDetailsTabActivity details = openWalletCoin(startMain().get());

        // A fresh MenuBuilder shows that the screen inflates a remove item before the click is
        // simulated on it.
        MenuBuilder menu = new MenuBuilder(details);
        assertTrue(details.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.remove));
        shadowOf(details).clickMenuItem(R.id.remove);
        // Removal asks for confirmation, and only the dialog's positive button deletes the coin
        // and closes the screen.
        positive(ShadowDialog.getLatestDialog());

        assertNull(coin(coinId));
        assertTrue(details.isFinishing());
    }

    @Test
    public void drawerChartsShowsThePieWithSliceColoursAndSwitchesTheList() {
        seedCoins();
        seedManualWallet();
        MainActivity main = startMain().get();
        // The charts drawer entry swaps MainActivity's content frame to the pie fragment instead
        // of starting an activity.
        drawer(main, R.id.nav_charts);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(shown instanceof PiechartFragment);
        layout(main);
        RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.rvPieItems);

        // Rows by value: ETH 5,000 USD, then BTC 48 USD.
        View btcRow = list.findViewHolderForAdapterPosition(1).itemView;
        // Slice colours follow row order through OverviewFragment's palette, so the first two rows
        // use its first two entries.
        for (int i = 0; i < 2; i++) {
            View colour = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_color);
            assertEquals(OverviewFragment.MATERIAL_COLORS[i], ((ColorDrawable) colour.getBackground()).getColor());
        }
        // BTC's 0.0012 is shown with six decimals and the symbol.
        assertEquals("0.001200 BTC", ((TextView) btcRow.findViewById(R.id.tvAmount)).getText().toString());

        // The view-mode button switches the amount column to the 24-hour change, so BTC's seeded
        // 1.5 shows with a plus sign.
        shown.getView().findViewById(R.id.btnViewMode).performClick();
        layout(main);
        // The holder is fetched again after layout because the earlier one may have been rebound.
        btcRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("+1.5", ((TextView) btcRow.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void overviewChartButtonOpensThePieScreen() {
        seedCoins();
        seedManualWallet();
        MainActivity main = startMain().get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // Tab 2 is the overview page; idle lets the pager attach its fragment before page() looks
        // it up.
        idle();
        OverviewFragment overview = page(main, OverviewFragment.class);
        overview.getView().findViewById(R.id.btnChartInfo).performClick();

        // The overview opens a separate PieChartActivity, which hosts the pie fragment in its own
        // container.
        PieChartActivity pie = start(PieChartActivity.class, next(main));
        Fragment shown = pie.getSupportFragmentManager().findFragmentById(R.id.pie_chart_container);
        RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.rvPieItems);
        // One row each for the wallet's BTC and ETH.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void drawerSettingsOverTheRecreatedChartScreenLeavesTheChart() {
        ActivityController<MainActivity> main = startMain();
        drawer(main.get(), R.id.nav_charts);
        // recreate() restores the chart fragment from saved state, and in that state the drawer's
        // settings entry must still start SettingActivity.
        main.recreate();

        drawer(main.get(), R.id.nav_setting);

        assertEquals(SettingActivity.class.getName(), next(main.get()).getComponent().getClassName());
        // Settings opens as an activity, so the content frame keeps the pie fragment.
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof PiechartFragment);
    }

    @Test
    public void drawerExportSharesTheWalletsAsJson() {
        seedCoins();
        seedManualWallet();
        MainActivity main = startMain().get();
        // The export entry shows its screen inside the content frame.
        drawer(main, R.id.export);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(shown instanceof UpdateNoticeFragment);

        shown.getView().findViewById(R.id.btnExport).performClick();

        // The share goes out as a chooser, and its EXTRA_INTENT carries the ACTION_SEND with the
        // JSON text.
        Intent chooser = next(main);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The wallet title appears as a JSON field with no spaces around the colon.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\"title\":\"Cold storage\""));
    }

    @Test
    public void drawerProVersionPurchaseIsRefusedAndMembershipStaysFree() {
        MainActivity main = startMain().get();
        drawer(main, R.id.nav_proversion);
        ProVersionActivity pro = start(ProVersionActivity.class, next(main));

        // No purchase is owned and the buy flow fails, so the membership fields must keep their
        // free values.
        pro.findViewById(R.id.btnBuyPro).performClick();

        assertTrue(text(pro, R.id.tvPurchaseResult).startsWith("Purchase failed"));
        assertEquals(0, BillingManager.getInstance().membership);
        assertFalse(BillingManager.getInstance().isProversion);
        assertEquals("Your plan: Free", text(pro, R.id.tvMembership));
    }

    /** Listing rows as the coin refresh stores them: BTC is a favourite, ETH and XRP are not. */
    private void seedCoins() {
        // Every row goes into one transaction, since Realm only allows writes inside one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Only BTC gets a 24-hour change of 1.5, which the pie chart's change mode shows.
        coinData(realm, "bitcoin", "BTC", 1, 40000, 1, true).setPercentChange24h(1.5);
        coinData(realm, "ethereum", "ETH", 2, 2500, 0.0625, false);
        coinData(realm, "ripple", "XRP", 3, 0.5, 0.0000125, false);
        // Rates are per US dollar, so 0.9 gives the settings label for EUR and 150 backs the yen
        // pair.
        rate(realm, "USD", 1);
        rate(realm, "EUR", 0.9);
        rate(realm, "JPY", 150);
        realm.commitTransaction();
    }

    /** A manual wallet as MainActivity's dialogs add it, holding 0.0012 BTC and 2 ETH; the BTC coin's id. */
    private int seedManualWallet() {
        DataManager.addEditableWallet("Cold storage", 1);
        // findFirst is enough because this is the only wallet these tests seed.
        int walletId = Realm.getDefaultInstance().where(Wallet.class).findFirst().getId();
        // 0.0012 BTC at 40,000 USD makes the 48 USD pie row, and 2 ETH at 2,500 makes 5,000 USD.
        DataManager.addCoin(context, walletId, 1, "BTC", 0.0012, 0, null, null, null, null);
        DataManager.addCoin(context, walletId, 1, "ETH", 2, 0, null, null, null, null);
        // BTC is the only coin with that title, so this is the coin the detail screen edits.
        return Realm.getDefaultInstance().where(Coin.class).equalTo("title", "BTC").findFirst().getId();
    }

    /**
     * Returns null once the coin has been deleted, which the removal test relies on.
     */
    private static Coin coin(int id) {
        return Realm.getDefaultInstance().where(Coin.class).equalTo("id", id).findFirst();
    }

    /** MainActivity after its first session's welcome screen was started. */
    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling first makes sure anything MainActivity posts at start, such as the welcome screen
        // launch, has been queued.
        idle();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
        return controller;
    }

    private static CoinDetailsTabActivity openWalletCoin(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idle();
        WalletsFragment wallets = page(main, WalletsFragment.class);
        ListView list = (ListView) wallets.getView().findViewById(R.id.mainport_listview);
        // Rows of other types sit in the list too, so the loop looks for the COIN row titled BTC.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CViewItem) list.getAdapter().getItem(i)).type == CViewItem.COIN
                    && "BTC".equals(((CViewItem) list.getAdapter().getItem(i)).symbol)) {
                // performItemClick calls the list's item-click listener with that position, as a
                // tap would.
                list.performItemClick(null, i, i);
                break;
            }
        }
        return start(CoinDetailsTabActivity.class, next(main));
    }

    /**
     * Opens the amount dialog, types into its field and confirms; the latest dialog is the one the
     * button just showed.
     */
    private static void editAmount(Activity details, String amount) {
        details.findViewById(R.id.btnEditAmount).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit1)).setText(amount);
        positive(ShadowDialog.getLatestDialog());
    }

    private static void editCost(Activity details, String cost) {
        details.findViewById(R.id.btnEditAVGCost).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(); // the currency spinners first fill in the market price
        ((EditText) dialog.findViewById(R.id.edtCost)).setText(cost);
        positive(dialog);
        // The second idle lets the save's posted work and toast run before the caller checks them.
        idle();
    }

    /**
     * Triggers the item through the NavigationView's menu, so MainActivity's selection handling
     * runs without the drawer being opened.
     */
    private static void drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // Fails loudly when the option is no longer listed instead of leaving the old selection in
        // place.
        throw new AssertionError("no " + item);
    }

    /**
     * The cast limits this to support AlertDialogs; any other dialog type throws
     * ClassCastException.
     */
    private static void positive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Each call pops one intent, so a second call returns the following start or null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails straight away if the app queued a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks posted to the main looper so far.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
