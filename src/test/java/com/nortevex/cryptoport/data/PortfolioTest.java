package com.nortevex.cryptoport.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.model.CViewItem;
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
}
