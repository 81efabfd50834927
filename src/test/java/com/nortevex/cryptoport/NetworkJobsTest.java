/*
 * Runs the app's network jobs under Robolectric against the local StubServer, which is started
 * once before any test of the class. Each test drives MainActivity or WalletDetailsActivity, then
 * polls with waitFor until the asynchronous result reaches the views or the Realm database, and
 * ResetAppState clears the app's static state after each test. The helpers at the end fill in and
 * send the exchange form, read the Wallets tab's coin rows and read the error dialog's text.
 */
package com.nortevex.cryptoport;

import static com.nortevex.cryptoport.TestSupport.layout;
import static com.nortevex.cryptoport.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.activity.WalletDetailsActivity;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.Wallet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmResults;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's network jobs against the network stand-in (stubs/netstub, data in data.json): the
 * refresh MainActivity starts, and an exchange wallet's key check and sync.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    // The Binance and Bittrex accounts of stubs/netstub/data.json.
    private static final String BINANCE_KEY = "080bf48655448e3828191c4d85be413a";
    private static final String BINANCE_SECRET = "0e430aba31e4ca5878e5814c13f26b71d1e42ac83ebccd40f8fe5a9fbb18cfe1";
    /**
     * The second exchange's key; its test sends a wrong secret on purpose, so no secret is kept
     * for it.
     */
    private static final String BITTREX_KEY = "6abc61ff609794f0eb502954ac4a5a9d";

    @Rule
    public ResetAppState reset = new ResetAppState();

    /**
     * Counts callbacks from updateCoinData; JUnit builds a new test instance for each method, so
     * it starts at 0 in every test.
     */
    private int refreshed;

    @BeforeClass
    public static void network() throws Exception {
        // Started once for the class, so the requests of every test's activities reach it.
        netstub.StubServer.start();
    }

    @Test
    public void refreshFillsTheWatchlistWithTheListingsFavouritesAndPrices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView watchlist = (RecyclerView) main.findViewById(R.id.ticker_list);
        // The refresh lands later, so the test polls until the list has more than one item.
        waitFor(() -> watchlist.getAdapter().getItemCount() > 1);
        // findViewHolderForAdapterPosition only returns holders of rows that have been laid out,
        // so the list is laid out before position 0 is read.
        layout(main);

        // The first listing makes ranks 1-9 favourites.
        int coins = 0;
        for (int i = 0; i < watchlist.getAdapter().getItemCount(); i++) {
            // Only COIN rows are counted; items of any other view type are skipped.
            if (watchlist.getAdapter().getItemViewType(i) == CViewItem.COIN) coins++;
        }
        assertEquals(9, coins);
        RecyclerView.ViewHolder top = watchlist.findViewHolderForAdapterPosition(0);
        assertEquals("BTC", ((TextView) top.itemView.findViewById(R.id.tvTitle)).getText().toString());
        // The price is shown with grouping separators, two decimals and the currency.
        assertEquals("64,000.00 USD", ((TextView) top.itemView.findViewById(R.id.tvBalance)).getText().toString());
    }

    @Test
    public void refreshUpdatesACoinStoredTwiceAndKeepsOneRow() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        TestSupport.coinData(realm, "bitcoin", "BTC", 1, 60000, 1, true);
        // The same id is stored twice in one transaction, to check that the refresh leaves a
        // single row.
        TestSupport.coinData(realm, "bitcoin", "BTC", 1, 60000, 1, true);
        realm.commitTransaction();

        DataManager.getInstance().updateCoinData(RuntimeEnvironment.getApplication(), () -> refreshed++);
        waitFor(() -> refreshed > 0);
        RealmResults<CoinData> bitcoin = realm.where(CoinData.class).equalTo("id", "bitcoin").findAll();
        assertEquals(1, bitcoin.size());
        assertEquals(64000, bitcoin.first().getPriceUsd(), 0.001);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen, which holds all the rows
    public void exchangeWalletWithAGoodKeyIsSavedAndSyncShowsTheAccountsCoins() throws Exception {
        // The test treats the activity finishing as the sign that the key check passed and the
        // wallet was saved.
        WalletDetailsActivity details = addExchangeWallet("Binance", BINANCE_KEY, BINANCE_SECRET);
        waitFor(details::isFinishing);

        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        tabs.getTabAt(1).select();
        ListView wallets = (ListView) main.findViewById(R.id.mainport_listview);
        // free + locked; the account's zero LTC is left out.
        Map<String, Double> account = new HashMap<>();
        account.put("BTC", 0.6);
        account.put("ETH", 2.25);
        account.put("BNB", 15.0);
        // The whole map must match, so a missing coin, a different amount or an extra row such as
        // a zero balance keeps it waiting.
        waitFor(() -> account.equals(shownCoins(wallets)));

        // The stored coins come to differ from the account's (only BTC 0.3), and the Wallets tab
        // redraws them (as its collapse toggle does).
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The results are copied first, so removing rows does not change the list being walked.
        for (Coin coin : new ArrayList<>(realm.where(Coin.class).findAll())) {
            if (coin.getTitle().equals("BTC")) coin.setTotal(0.3); else coin.removeFromRealm();
        }
        realm.commitTransaction();
        main.refreshWallet();
        // Idling the main looper runs the redraw work that refreshWallet posted before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonMap("BTC", 0.3), shownCoins(wallets));

        // The sync of the resumed app brings the account's rows back while the Watchlist is shown.
        tabs.getTabAt(0).select();
        // Pausing and resuming the same instance starts the sync, as reopening the app would.
        controller.pause().resume();
        waitFor(() -> main.mCViewItems.size() == 6);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(account, shownCoins(wallets));
    }

    @Test
    public void wrongSecretShowsTheExchangesErrorAndSavesNothing() throws Exception {
        WalletDetailsActivity details = addExchangeWallet("Binance", BINANCE_KEY, "not-the-secret");
        // The error comes from the exchange's reply, so the test polls until the dialog shows.
        waitFor(() -> errorMessage() != null);

        assertTrue(errorMessage().contains("Signature for this request is not valid."));
        assertFalse(details.isFinishing());
        // No Wallet row may be stored after a failed key check.
        assertEquals(0, Realm.getDefaultInstance().where(Wallet.class).findAll().size());
    }

    @Test
    public void keyCheckFailingInTheReplyBodyShowsItInTheErrorDialog() throws Exception {
        // Bittrex answers 200 with success=false, so the adapter's validateApiKey rejects it.
        addExchangeWallet("Bittrex", BITTREX_KEY, "not-the-secret");
        waitFor(() -> errorMessage() != null);

        assertTrue(errorMessage().contains("INVALID_SIGNATURE"));
    }

    /** The Wallets tab's coin rows as shown: each row's symbol and its item's amount. */
    private static Map<String, Double> shownCoins(ListView wallets) {
        Map<String, Double> shown = new HashMap<>();
        // Only attached child views are walked, so rows off screen are not counted; adding the
        // first visible position maps a child to its item, e.g. child 2 with item 5 first is item
        // 7.
        for (int i = 0; i < wallets.getChildCount(); i++) {
            CViewItem item = (CViewItem) wallets.getAdapter().getItem(wallets.getFirstVisiblePosition() + i);
            if (item.type != CViewItem.COIN) continue;
            TextView symbol = (TextView) wallets.getChildAt(i).findViewById(R.id.tvTitle);
            // A row without a tvTitle view is stored under the empty key.
            shown.put(symbol == null ? "" : symbol.getText().toString(), item.amount);
        }
        return shown;
    }

    /** WalletDetailsActivity as MainActivity's "Exchange API" entry opens it, filled in and sent. */
    private static WalletDetailsActivity addExchangeWallet(String exchange, String key, String secret) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletDetailsActivity.class);
        intent.putExtra("WALLET_TYPE", 0);
        WalletDetailsActivity details = Robolectric.buildActivity(WalletDetailsActivity.class, intent).setup().get();
        Spinner exchanges = (Spinner) details.findViewById(R.id.spnExchange);
        for (int i = 0; i < exchanges.getCount(); i++) {
            // Any item whose text matches is selected; with no match the spinner keeps its current
            // selection.
            if (exchanges.getItemAtPosition(i).toString().equals(exchange)) exchanges.setSelection(i);
        }
        // Runs what the selection posted to the main looper before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.edtApiKey)).setText(key);
        ((EditText) details.findViewById(R.id.edtSecret)).setText(secret);
        // Returns right after the click; the key check finishes later, so callers poll.
        details.findViewById(R.id.btnAdd).performClick();
        return details;
    }

    /** The text of the API-failure dialog, or null while none is shown. */
    private static String errorMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvErrorMessage);
        // Null while there is no dialog, while it lacks tvErrorMessage, or once it has been
        // dismissed.
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }
}
