package com.nortevex.cryptoport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CurrencyRate;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import io.realm.Realm;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * Rule for tests of the data jobs: the reset of {@link ResetAppState}, and DataManager's Retrofit
 * answers from canned bodies (by URL prefix) and records the requests, so nothing leaves the
 * machine. Also the helpers the tests share.
 * Use as {@code @Rule public TestSupport app = new TestSupport();}
 */
public class TestSupport extends ResetAppState implements Interceptor {

    public final Map<String, String> bodies = new LinkedHashMap<>();
    public final List<Request> requests = new ArrayList<>();

    @Override
    protected void before() {
        super.before();
        DataManager.retrofit = new Retrofit.Builder().baseUrl(DataManager.BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(this).build()).build();
    }

    /** Listing prices in USD and fiat rates per USD, as the listing and rate refreshes store them. */
    public static void prices(double btcUsd, double ethUsd, String currency, double ratePerUsd) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        coinData(realm, "bitcoin", "BTC", 1, btcUsd, 1.0, false);
        coinData(realm, "ethereum", "ETH", 2, ethUsd, ethUsd / btcUsd, false);
        rate(realm, "USD", 1);
        rate(realm, currency, ratePerUsd);
        realm.commitTransaction();
    }

    /** A listing row as the coin refresh stores it. */
    public static CoinData coinData(Realm realm, String id, String symbol, int rank, double usd, double btc, boolean favourite) {
        CoinData cd = realm.createObject(CoinData.class);
        cd.setId(id);
        cd.setName(id);
        cd.setSymbol(symbol);
        cd.setRank(rank);
        cd.setPriceUsd(usd);
        cd.setPriceBtc(btc);
        cd.setMarketCapUsd(usd * 1e7);
        cd.setIsFaverite(favourite);
        return cd;
    }

    public static void rate(Realm realm, String name, double rate) {
        CurrencyRate r = realm.createObject(CurrencyRate.class);
        r.setName(name);
        r.setRate(rate);
    }

    /** Idles the main looper while replies (on other threads) come back, until done, for up to 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "");
    }

    /** As {@link #waitFor(BooleanSupplier)}; a time-out's message ends with state (the screen, say). */
    public static void waitFor(BooleanSupplier done, Supplier<String> state) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out" + state.get());
    }

    /** Measures and lays out the activity's screen at 1080 × 1920 px, as a device shows it. */
    public static void layout(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dashboard's page of that type (Watchlist, Wallets, Overview), null before the pager made it. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment dashboard = main.getSupportFragmentManager().findFragmentByTag("DASHBOARD");
        for (Fragment f : dashboard.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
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
