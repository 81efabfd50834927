package com.nortevex.cryptoport.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CurrencyRate;
import com.nortevex.cryptoport.model.Wallet;

import java.util.ArrayList;

import io.realm.Realm;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    @Rule
    public TestSupport app = new TestSupport();

    @Test
    public void manualWalletCoinsGiveTotalsAndProfitInLocalCurrency() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataManager.saveUserProperty(context, "UserLocalCurrency", "EUR");
        TestSupport.prices(40000, 2500, "EUR", 0.9);

        // As MainActivity's "add manual wallet" and "add coin" dialogs do.
        DataManager.addEditableWallet("Cold storage", 1);
        int walletId = Realm.getDefaultInstance().where(Wallet.class).findFirst().getId();
        DataManager.addCoin(context, walletId, 1, "BTC", 0.5, 30000, "EUR", null, null, null);
        DataManager.addCoin(context, walletId, 1, "ETH", 2, 1000, "EUR", null, null, null);
        // Cost box left unticked: the coin counts in the value but has no cost or profit.
        DataManager.addCoin(context, walletId, 1, "ETH", 1, 0, null, null, null, null);

        // 0.5 × 40000 × 0.9 + 3 × 2500 × 0.9 EUR
        Wallet wallet = Realm.getDefaultInstance().where(Wallet.class).equalTo("id", walletId).findFirst();
        assertEquals(24750, wallet.getTotalLocalCurentcy(), 0.001);

        DataManager.getInstance().updateWallet(context);
        ArrayList<CViewItem> rows = DataManager.getInstance().getCViewItemWalletList(context, new ArrayList<CViewItem>());
        // Coin rows are sorted by value: BTC 18000, ETH 4500, ETH 2250 EUR; cost, then profit.
        double[][] expected = {{15000, 3000}, {2000, 2500}, {0, 0}};
        int i = 0;
        for (CViewItem row : rows) {
            if (row.type == CViewItem.COIN) {
                assertEquals(expected[i][0], row.cost, 0.001);
                assertEquals(expected[i][1], row.profit, 0.001);
                i++;
            }
        }
        assertEquals(3, i);
        assertEquals(24750, wallet.getTotalLocalCurentcy(), 0.001);
    }

    @Test
    public void profitInUsdTakesABtcOrLocalCostToUsd() {
        TestSupport.prices(40000, 2500, "EUR", 0.9);
        Coin coin = new Coin();
        // 18,000 EUR at 0.9 EUR per USD is 20,000 USD.
        coin.setTotalLocalCurentcy(18000);
        coin.setCostCurrency("BTC");
        coin.setNetCost(0.4); // 16,000 USD
        assertEquals(4000, coin.getProfitLoss("USD", "EUR", 0.9), 0.001);
        coin.setCostCurrency("EUR");
        coin.setNetCost(13500); // 15,000 USD
        assertEquals(5000, coin.getProfitLoss("USD", "EUR", 0.9), 0.001);
    }

    @Test
    public void coinPriceInTheLocalCurrencyFallsBackToTheUsdMarket() {
        Context context = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Converter.getCoinMarketData(realm, Wallet.EXCHANGE_BITREX, "USD", "ETH", 2500);
        realm.commitTransaction();
        // The local currency as read from the settings, and as another screen holds it.
        String localCurrency = new String("EUR");
        assertEquals(2250, Converter.getCoinPrice(context, Wallet.EXCHANGE_BITREX, 0, localCurrency, "ETH", "EUR", 0.9), 0.001);
    }

    @Test
    public void favouriteOfARemovedCoinAndRemovalOverAnOpenWriteEndCleanly() {
        Realm realm = Realm.getDefaultInstance();
        // The watchlist editor ticks a coin that a refresh has just removed.
        DataManager.getInstance().setCoinFaverite("gone-coin", true);
        assertFalse(realm.isInTransaction());

        DataManager.addEditableWallet("Cold storage", 1);
        int walletId = realm.where(Wallet.class).findFirst().getId();
        realm.beginTransaction(); // another write, not yet done, on this thread
        TestSupport.rate(realm, "GBP", 0.8);
        DataManager.getInstance().removeWallet(walletId);
        // The removal can't start; it neither commits nor ends that write.
        assertTrue(realm.isInTransaction());
        realm.cancelTransaction();
        assertNull(realm.where(CurrencyRate.class).equalTo("name", "GBP").findFirst());
    }
}
