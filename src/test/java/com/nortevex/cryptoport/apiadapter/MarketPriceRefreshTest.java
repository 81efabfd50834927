/*
 * Checks six exchanges' price refreshes against replies they cannot use. keepsTheStoredPrices
 * stores a 64,000 USD BTC row for the exchange id and registers the reply under the exchange's
 * URL. It then runs the refresh and waits until a request has been sent and the HTTP dispatcher
 * has no running calls. Finally it idles the main looper so posted completion work runs, then
 * requires that no Realm transaction is left open and that the stored price is unchanged.
 */
package com.nortevex.cryptoport.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CoinMarketData;

import java.util.function.Consumer;

import io.realm.Realm;
import okhttp3.OkHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exchanges' market-price refreshes (as DataManager starts them) on replies they cannot read
 * after clearing the old rows: the refresh's transaction is cancelled, the stored prices stay.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPriceRefreshTest {

    /**
     * Its bodies map supplies the replies and its requests list records what was sent.
     */
    @Rule
    public TestSupport http = new TestSupport();

    @Test
    public void krakenErrorReplyKeepsThePrices() throws Exception {
        // A single known pair, so the refresh sends a ticker request and then meets the reply's
        // error array.
        JSONObject pairs = new JSONObject("{\"XXBTZUSD\":{\"altname\":\"XBTUSD\"}}");
        keepsTheStoredPrices(9, "https://api.kraken.com/0/public/Ticker",
                "{\"error\":[\"EQuery:Unknown asset pair\"]}",
                realm -> KrakenApiAdapter.fetchTickers(context(), realm, pairs));
    }

    @Test
    public void bitstampTickerWithoutStatsKeepsThePrices() throws Exception {
        keepsTheStoredPrices(20, "https://www.bitstamp.net/api/ticker/",
                "{\"last\":\"64000.00\",\"volume\":\"1200.5\"}",
                realm -> BitstampApiAdapter.fetchCoinMarketData(context(), realm));
    }

    @Test
    public void koinexEntryWithoutVolumeKeepsThePrices() throws Exception {
        keepsTheStoredPrices(20, "https://koinex.in/api/ticker",
                "{\"stats\":{\"BTC\":{\"last_traded_price\":\"4500000\"}}}",
                realm -> KoinexApiAdapter.fetchCoinMarketData(context(), realm));
    }

    @Test
    public void bitfinexErrorReplyKeepsThePrices() throws Exception {
        // Bitfinex reports this error as an array that starts with "error" instead of a list of
        // tickers.
        JSONArray symbols = new JSONArray("[\"btcusd\"]");
        keepsTheStoredPrices(4, "https://api.bitfinex.com/v2/tickers",
                "[\"error\",10020,\"symbol: invalid\"]",
                realm -> BitfinexApiAdapter.fetchTickers(context(), realm, symbols));
    }

    @Test
    public void coinOneEntryWithoutVolumeKeepsThePrices() throws Exception {
        keepsTheStoredPrices(21, "https://api.coinone.co.kr/ticker",
                "{\"result\":\"success\",\"btc\":{\"currency\":\"btc\",\"last\":\"80000000\"}}",
                realm -> CoinOneApiAdapter.fetchCoinMarketData(context(), realm));
    }

    @Test
    public void bxPairWithoutVolumeKeepsThePrices() throws Exception {
        keepsTheStoredPrices(2, "https://bx.in.th/api/",
                "{\"1\":{\"primary_currency\":\"THB\",\"secondary_currency\":\"BTC\",\"last_price\":2000000}}",
                realm -> BXApiAdapter.fetchCoinMarketData(context(), realm));
    }

    /** Stores a price of that exchange and runs the refresh on the reply until its callback is done. */
    private void keepsTheStoredPrices(int exchangeId, String url, String reply, Consumer<Realm> refresh) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The seeded price gets its own committed transaction, so the refresh starts from a stored
        // row.
        Converter.getCoinMarketData(realm, exchangeId, "USD", "BTC", 64000);
        realm.commitTransaction();
        http.bodies.put(url, reply);

        // The refresh gets the same Realm instance that the assertions later read.
        refresh.accept(realm);
        OkHttpClient client = (OkHttpClient) DataManager.retrofit.callFactory();
        // Both conditions are needed: before the call starts, the running count is already zero,
        // so only a recorded request shows that the reply was handled.
        TestSupport.waitFor(() -> !http.requests.isEmpty() && client.dispatcher().runningCallsCount() == 0);
        // Runs any completion work the refresh posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // A refresh that failed partway must have cancelled its transaction rather than leaving it
        // open.
        assertFalse(realm.isInTransaction());
        assertEquals(64000, realm.where(CoinMarketData.class).equalTo("exchangeId", exchangeId).findFirst().getLastPrice(), 0);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
