/*
 * Tests the exchange adapters' balance handling in two ways. Some tests run full refreshes through
 * DataManager.updateExchangesData against canned replies registered by URL in http.bodies, then
 * read the sent requests back from http.requests to check the signing. Others call an adapter's
 * reply parsing directly inside a Realm transaction, as parse does. Wallets are seeded with
 * addExchangeWallet. Refresh callbacks bump the refreshed counter, which the asynchronous tests
 * poll through waitFor before reading stored coins.
 */
package com.nortevex.cryptoport.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.listener.OnRefreshListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.realm.Realm;
import io.realm.RealmList;
import okhttp3.FormBody;
import okhttp3.Request;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeBalanceTest {

    @Rule
    public TestSupport http = new TestSupport();

    /**
     * Counts refresh callbacks; JUnit builds a new instance for each test, so the count starts at
     * zero every time.
     */
    private int refreshed;

    @Test
    public void bittrexBalancesAreSignedAndStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A zero balance is in the reply; the adapter keeps positive amounts only.
        http.bodies.put("https://bittrex.com/api/v1.1/account/getbalances",
                "{\"success\":true,\"result\":[{\"Currency\":\"BTC\",\"Balance\":0.25},"
                        + "{\"Currency\":\"ETH\",\"Balance\":1.5},{\"Currency\":\"DOGE\",\"Balance\":0}]}");
        int bittrex = addExchangeWallet(Wallet.EXCHANGE_BITREX, "tkey", "tsecret");

        // The refresh runs asynchronously, and the listener is the only sign that the stored coins
        // have been updated.
        DataManager.getInstance().updateExchangesData(context, new OnRefreshListener() {
            @Override
            public void onRefreshData() {
                refreshed++;
            }
        });
        TestSupport.waitFor(() -> refreshed > 0);
        // Exactly one callback arrives, even though the reply carries several balances.
        assertEquals(1, refreshed);

        // Hex HMAC-SHA512 of the whole URL in the "apisign" header.
        Request bittrexRequest = request("bittrex.com");
        assertEquals("tkey", bittrexRequest.url().queryParameter("apikey"));
        // The expected signature is recomputed from the request's own URL, so it covers whatever
        // query parameters the adapter added.
        assertEquals(hmacHex("HmacSHA512", "tsecret", bittrexRequest.url().toString()), bittrexRequest.header("apisign"));

        assertEquals(0.25, coin(bittrex, "BTC").getTotal(), 1e-9);
        assertEquals(1.5, coin(bittrex, "ETH").getTotal(), 1e-9);
        // DOGE's zero balance must not create a coin row.
        assertNull(coin(bittrex, "DOGE"));
    }

    @Test
    public void walletRemovedBeforeItsReplyLeavesNoWriteOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        http.bodies.put("https://bittrex.com/api/v1.1/account/getbalances",
                "{\"success\":true,\"result\":[{\"Currency\":\"BTC\",\"Balance\":0.25}]}");
        int removed = addExchangeWallet(Wallet.EXCHANGE_BITREX, "akey", "asecret");
        int kept = addExchangeWallet(Wallet.EXCHANGE_BITREX, "bkey", "bsecret");

        DataManager.getInstance().updateExchangesData(context, () -> refreshed++);
        // The user removes one wallet while its balances are on the way.
        DataManager.getInstance().removeWallet(removed);
        TestSupport.waitFor(() -> refreshed > 0);
        // A transaction left open by the abandoned write would make the next beginTransaction on
        // this Realm throw.
        assertFalse(Realm.getDefaultInstance().isInTransaction());
        // The wallet that was kept still gets its reply stored.
        assertEquals(0.25, coin(kept, "BTC").getTotal(), 1e-9);
    }

    @Test
    public void bithumbBalancesKeepCoinsWithLongerTickers() {
        int bithumb = addExchangeWallet(Wallet.EXCHANGE_BITHUMB, "k", "s");
        // Bithumb names balances total_<symbol>; the symbol part becomes the upper-cased coin
        // title whatever its length, as total_qtum becomes QTUM, and in_use_btc is not taken as a
        // balance.
        parse(new BithumbApiAdapter(RuntimeEnvironment.getApplication(), "k", "s"), bithumb,
                "{\"status\":\"0000\",\"data\":{\"total_btc\":\"0.5\",\"in_use_btc\":\"0\",\"total_qtum\":\"12.5\"}}");

        assertEquals(0.5, coin(bithumb, "BTC").getTotal(), 1e-9);
        assertEquals(12.5, coin(bithumb, "QTUM").getTotal(), 1e-9);
    }

    @Test
    public void errorRepliesAreFailedLoadsNotEmptyWallets() {
        // DataManager keeps the stored coins on null; an empty list would delete them all.
        Context c = RuntimeEnvironment.getApplication();
        int id = addExchangeWallet(Wallet.EXCHANGE_POLONIEX, "k", "s");
        assertNull(parse(new PoloniexApiAdapter(c, "k", "s"), id, "{\"error\":\"Invalid API key/secret pair.\"}"));
        assertNull(parse(new QuoinexApiAdapter(c, "k", "s"), id, "{\"message\":\"Unauthorized\"}"));
        assertNull(parse(new BitfinexApiAdapter(c, "k", "s"), id, "{\"message\":\"Invalid X-BFX-APIKEY.\"}"));
        assertNull(parse(new GDaxApiAdapter(c, "k", "s"), id, "{\"message\":\"invalid signature\"}"));
        assertNull(parse(new BTCMarketApiAdapter(c, "k", "s"), id, "{\"success\":false,\"errorMessage\":\"Authentication failed.\"}"));
        assertNull(parse(new HitbtcApiAdapter(c, "k", "s"), id, "{\"error\":{\"code\":1002,\"message\":\"Authorisation failed\"}}"));
    }

    @Test
    public void poloniexKeyCheckRejectsTheErrorReply() {
        boolean[] valid = {true};
        new PoloniexApiAdapter(RuntimeEnvironment.getApplication(), "k", "s")
                .validateApiKey("{\"error\":\"Invalid API key/secret pair.\"}", (ok, message) -> valid[0] = ok);
        assertFalse(valid[0]);
    }

    @Test
    public void bitstampBalanceRequestLogsNeitherKeyNorSignature() {
        BitstampApiAdapter bitstamp = new BitstampApiAdapter(RuntimeEnvironment.getApplication(), "tkey", "tsecret");
        bitstamp.setPassphrase("123456");
        // loadBalanceData builds the call without running it, and request().body() exposes the
        // form fields it would send.
        FormBody form = (FormBody) bitstamp.loadBalanceData(DataManager.retrofit).request().body();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (int i = 0; i < form.size(); i++) {
                // Every form value except the nonce, which covers the key, signature and
                // passphrase, must be absent from each log message.
                if (!form.name(i).equals("nonce")) assertFalse(item.tag, item.msg.contains(form.value(i)));
            }
        }
    }

    /** The adapter's reading of a balance reply for the wallet, in a transaction as DataManager runs it. */
    private static RealmList<Coin> parse(ExchangeAdapter adapter, int walletId, String reply) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Wallet wallet = realm.where(Wallet.class).equalTo("id", walletId).findFirst();
        RealmList<Coin> coins = adapter.getCoinsFromJsonResult(wallet, reply, RuntimeEnvironment.getApplication());
        realm.commitTransaction();
        return coins;
    }

    /** As WalletDetailsActivity saves a wallet once its keys pass. */
    private static int addExchangeWallet(int exchange, String key, String secret) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Wallet wallet = realm.createObject(Wallet.class);
        // createObject has already added the new wallet with id 0, so the max includes it; with no
        // earlier wallet the new id is 0 + 1 = 1, and after wallet 1 it is 2.
        int id = realm.where(Wallet.class).max("id").intValue() + 1;
        wallet.setId(id);
        wallet.setExchange(exchange);
        wallet.setTitle("exchange " + exchange);
        wallet.setApiKey(key);
        wallet.setSecret(secret);
        wallet.setWalletType(0);
        realm.commitTransaction();
        return id;
    }

    private static Coin coin(int walletId, String title) {
        // exchangeid links a coin to its wallet's id.
        return Realm.getDefaultInstance().where(Coin.class).equalTo("exchangeid", walletId).equalTo("title", title).findFirst();
    }

    private Request request(String host) {
        for (Request r : http.requests) {
            // The first request to the host is returned; each test here sends one per host.
            if (r.url().host().equals(host)) return r;
        }
        throw new AssertionError("no request to " + host);
    }

    private static String hmacHex(String algorithm, String key, String text) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
        StringBuilder sb = new StringBuilder();
        // %02x gives two lowercase hex digits per byte, which is the form of the apisign header
        // compared above.
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
