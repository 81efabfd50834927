package com.nortevex.cryptoport;

import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CurrencyRate;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.rules.ExternalResource;
import retrofit2.Retrofit;

/**
 * Rule for tests of the data jobs: DataManager starts anew on this test's data file, and its
 * Retrofit answers from canned bodies (by URL prefix) and records the requests, so nothing leaves
 * the machine. Both are dropped afterwards, since Robolectric keeps static fields between tests.
 * Use as {@code @Rule public TestSupport app = new TestSupport();}
 */
public class TestSupport extends ExternalResource implements Interceptor {

    public final Map<String, String> bodies = new LinkedHashMap<>();
    public final List<Request> requests = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        clearDataManager();
        DataManager.retrofit = new Retrofit.Builder().baseUrl(DataManager.BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(this).build()).build();
    }

    @Override
    protected void after() {
        DataManager.retrofit = null;
        try {
            clearDataManager();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Without the rule: a new DataManager on this test's data file, network left as it is. */
    public static void freshDataManager() throws Exception {
        clearDataManager();
        DataManager.getInstance();
    }

    private static void clearDataManager() throws ReflectiveOperationException {
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Listing prices in USD and fiat rates per USD, as the listing and rate refreshes store them. */
    public static void prices(double btcUsd, double ethUsd, String currency, double ratePerUsd) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        coinData(realm, "bitcoin", "BTC", btcUsd, 1.0);
        coinData(realm, "ethereum", "ETH", ethUsd, ethUsd / btcUsd);
        rate(realm, "USD", 1);
        rate(realm, currency, ratePerUsd);
        realm.commitTransaction();
    }

    private static void coinData(Realm realm, String id, String symbol, double usd, double btc) {
        CoinData cd = realm.createObject(CoinData.class);
        cd.setId(id);
        cd.setName(id);
        cd.setSymbol(symbol);
        cd.setPriceUsd(usd);
        cd.setPriceBtc(btc);
    }

    private static void rate(Realm realm, String name, double rate) {
        CurrencyRate r = realm.createObject(CurrencyRate.class);
        r.setName(name);
        r.setRate(rate);
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        requests.add(request);
        String url = request.url().toString();
        for (Map.Entry<String, String> e : bodies.entrySet()) {
            if (url.startsWith(e.getKey())) {
                return reply(request, 200, e.getValue());
            }
        }
        return reply(request, 404, "");
    }

    private static Response reply(Request request, int code, String body) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("stub")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }
}
