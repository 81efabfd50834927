/*
 * Loads market prices and account balances for one exchange and maps them onto the app's Realm
 * models. Prices follow a static chain: fetchCoinMarketData asks for the pair list and passes its
 * "result" object to fetchTickers. fetchTickers requests tickers for all pairs in one call and
 * replaces this exchange's CoinMarketData rows in the given Realm, and loadCoinMarketData later
 * reads those rows back as a price map. Balances follow the instance path: loadBalanceData returns
 * a signed, unsent call, and the reply text is handled by validateApiKey for a verdict or by
 * getCoinsFromJsonResult for the coin list.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.KrakenApiService;
import com.nortevex.cryptoport.apiservice.PublicApi;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CoinMarketData;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.Realm;
import io.realm.RealmList;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class KrakenApiAdapter extends ExchangeAdapter {
    /**
     * Base URL for signed requests; loadBalanceData builds a fresh Retrofit instance on it for
     * every balance call.
     */
    protected String privateApiUrl = "https://api.kraken.com/0/private/";

    /**
     * Stores the credentials and context in fields inherited from ExchangeAdapter; nothing is
     * checked here, so a bad secret only shows up when loadBalanceData decodes it.
     */
    public KrakenApiAdapter(Context context, String apiKey, String apiSecret){
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    /**
     * Returns at once; the pair list arrives on the Retrofit callback and only then does
     * fetchTickers run, so market rows change some time after this call.
     */
    public static void fetchCoinMarketData(final Context context, final Realm realm) {

        PublicApi service = DataManager.retrofit.create(PublicApi.class);

        String url = "https://api.kraken.com/0/public/AssetPairs";
        Call<ResponseBody> call = service.getDataFromPublicApi(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For an HTTP error status body() is null, and the NullPointerException lands
                    // in the outer catch, so no ticker request follows.
                    String onSuccess = response.body().string();
                    System.out.println(onSuccess);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(onSuccess);

                        // A reply without a "result" object throws JSONException here and stops
                        // the chain before any ticker request.
                        if (jsonObject.length() > 0) {
                            fetchTickers(context, realm, jsonObject.getJSONObject("result"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

    /**
     * Builds one ticker query that lists every pair's "altname", each followed by a comma:
     * altnames XBTEUR and ETHUSD give "pair=XBTEUR,ETHUSD," before the trailing comma is cut
     * below.
     */
    public static void fetchTickers(final Context context, final Realm realm, JSONObject jsonObject) {
        PublicApi service = DataManager.retrofit.create(PublicApi.class);

        String url = "https://api.kraken.com/0/public/Ticker?pair=";

        try {
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                if (!(jsonObject.get(key) instanceof JSONObject)) {

                } else {

                    url += jsonObject.getJSONObject(key).getString("altname") + ",";
                }
            }
        }catch (JSONException e){
            // A parse error keeps the altnames appended so far, and the request still goes out
            // with them.
            e.printStackTrace();
        }

        // Drops the last character, the trailing comma; if no altname was appended it drops the
        // final "=" instead.
        url = url.substring(0, url.length() - 1);
        Call<ResponseBody> call = service.getDataFromPublicApi(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String onSuccess = response.body().string();
                    System.out.println(onSuccess);

                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(onSuccess);

                        if (jsonObject.length() > 0) {
                            // Old rows for exchange 9 are cleared and the new ones written in the
                            // same transaction, so readers see either the previous set or the new
                            // one; a reply that fails to parse cancels it and keeps the previous.
                            realm.beginTransaction();
                            realm.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_KRAKEN).findAll().clear();

                            JSONObject jsonResult = jsonObject.getJSONObject("result");

                            Iterator<String> iter = jsonResult.keys();

                            while (iter.hasNext()) {
                                String key = iter.next();

                                if (!(jsonResult.get(key) instanceof JSONObject)) {

                                } else {
                                    JSONObject ticker = jsonResult.getJSONObject(key);
                                    // Splits the pair key into base and quote. With a leading X or
                                    // Z the base is characters 1 to 3, so "XXBTZEUR" gives "XBT"
                                    // and "ZEUR"; otherwise it is the first three, so "BCHEUR"
                                    // gives "BCH" and "EUR". A key shorter than four characters
                                    // throws here or at the DASH test, and the outer catch cancels
                                    // the whole transaction.
                                    String coinPair = key.toUpperCase();
                                    String pFrom = "";
                                    String pTo = "";
                                    if (key.substring(0, 1).equals("X") || key.substring(0, 1).equals("Z")) {
                                        pFrom = coinPair.substring(1, 4).toUpperCase();
                                        pTo = coinPair.substring(4, coinPair.length());
                                    } else {
                                        pFrom = coinPair.substring(0, 3).toUpperCase();
                                        pTo = coinPair.substring(3, coinPair.length());
                                    }

                                    // Four-letter base: "DASHEUR" first splits as "DAS" and "HEUR"
                                    // and is corrected here to "DASH" and "EUR".
                                    if (coinPair.substring(0, 4).equals("DASH")) {
                                        pFrom = "DASH";
                                        pTo = coinPair.substring(4, coinPair.length());
                                    }
                                    if (pFrom.equals("XBT")) {
                                        pFrom = "BTC";
                                    }
                                    // Strips an X or Z prefix from the quote, so "ZEUR" becomes
                                    // "EUR" and "XXBT" becomes "XBT", but leaves a bare "XBT"
                                    // whole so the next test can rename it to BTC.
                                    if ((pTo.substring(0, 1).equals("X") || pTo.substring(0, 1).equals("Z")) && !pTo.equals("XBT")) {
                                        pTo = pTo.substring(1).toUpperCase();
                                    }
                                    if (pTo.equals("XBT")) {
                                        pTo = "BTC";
                                    }
                                    // Only pairs quoted in BTC, EUR or USD are stored; any other
                                    // quote skips the pair.
                                    if (pTo.equals("BTC") || pTo.equals("EUR") || pTo.equals("USD")) {
                                    } else {
                                        continue;
                                    }

                                    // Converter maps the exchange's base symbol to the name that
                                    // both getCoinMarketData and the CoinData lookup below take.
                                    String cmcCoinName = Converter.getCMCCoinName(Wallet.EXCHANGE_KRAKEN, pFrom);
                                    // The first entry of the "c" array is stored as the last price
                                    // and entry 1 of "v" as the 24-hour volume; a missing array
                                    // throws JSONException and cancels the transaction.
                                    double last = Double.valueOf(ticker.getJSONArray("c").getDouble(0));

                                    CoinMarketData coinMarketData = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_KRAKEN, pTo, cmcCoinName, last);
                                    coinMarketData.set_24hVolume(ticker.getJSONArray("v").getDouble(1));

                                    // Percent change and market cap are copied from the CoinData
                                    // row with that symbol; with no such row they stay as
                                    // getCoinMarketData left them.
                                    CoinData coinDatum = realm.where(CoinData.class).equalTo("symbol", cmcCoinName).findFirst();
                                    if (coinDatum != null) {
                                        coinMarketData.setPercentChange24h(coinDatum.getPercentChange24h());
                                        coinMarketData.setMarketCapUsd(coinDatum.getMarketCapUsd());
                                    }
                                }
                            }

                            // Commits only after every pair has been handled, so a failure at any
                            // pair writes none of them.
                            realm.commitTransaction();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Also catches a null body or a pair key too short to split; cancelling keeps
                    // the previous rows.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged; the Realm is not touched and the old prices
                // stay.
                Log.e("onFailure", t.toString());
            }
        });
    }

    /**
     * Returns the last price per pair keyed "BASE/QUOTE" from the rows fetchTickers stored, for
     * example "BTC/EUR" mapped to 3000.0. If two rows share a key, the later one in query order
     * wins, and an empty store gives an empty map.
     */
    public static HashMap<String, Double> loadCoinMarketData(Context context, Realm realm){

        HashMap<String, Double> result = new HashMap<>();

        List<CoinMarketData> coinMarketDatumRealmResults = new ArrayList<>(realm.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_KRAKEN).findAll());
        for(CoinMarketData data : coinMarketDatumRealmResults){
            result.put(data.getPrimaryCurrency() + "/" + data.getSecondaryCurrency(), data.getLastPrice());
        }

        return result;
    }

    /**
     * Returns null when the reply's "error" array is non-empty or the JSON fails to parse;
     * otherwise it returns one Coin for each asset with a positive balance.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> result = new RealmList<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);

            if (jsonObject.getJSONArray("error").length() != 0) {
                result = null;
            } else {

                JSONObject jsonResult = jsonObject.getJSONObject("result");

                Iterator<String> iter = jsonResult.keys();

                while (iter.hasNext()) {
                    String key = iter.next();
                    String coinSymbol = key.toUpperCase();
                    // A leading X or Z is dropped from the asset key, so "XXBT" becomes "XBT" and
                    // then BTC, and "ZEUR" becomes "EUR"; other keys are only upper-cased.
                    if (key.substring(0, 1).equals("X") || key.substring(0, 1).equals("Z")) {
                        coinSymbol = key.substring(1).toUpperCase();
                    }

                    if (coinSymbol.equals("XBT")) {
                        coinSymbol = "BTC";
                    }

                    // getDouble also accepts a numeric string; a non-numeric value throws, and the
                    // whole result becomes null.
                    Double coinBalance = jsonResult.getDouble(key);

                    if (coinBalance > 0) {
                        result.add(upsertCoin(coinSymbol, coinBalance, 0., 0., wallet.getId(), Wallet.EXCHANGE_KRAKEN));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){

        // Milliseconds with "000" appended, so 1500000000123 gives "1500000000123000"; a call in a
        // later millisecond gets a larger nonce.
        String nonce = String.valueOf(System.currentTimeMillis()) + "000";
        String sig = "";

        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);

        String postData = "";
        try {
            if (params == null || params.isEmpty())
                throw new IllegalArgumentException("The parameters can't be null or empty.");

            postData = "nonce=" + nonce;

            // Signature: SHA-256 of the nonce followed by the post data ("N" + "nonce=N"),
            // prefixed with the request path bytes, then HMAC-SHA512 keyed with the base64-decoded
            // secret, then base64-encoded.
            byte[] sha256hash = Utils.sha256b(nonce + postData);
            byte[] requestPath = Utils.stringToBytes("/0/private/Balance");

            byte[] message = Utils.concatArrays(requestPath, sha256hash);

            // A secret that is not valid base64 throws here; the catch leaves sig empty, and the
            // call is still built with an empty signature.
            byte[] secretKey = Base64.decode(apiSecret, Base64.NO_WRAP);

            sig = Base64.encodeToString(Utils.hmacSha512(secretKey, message), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace ();
        } catch (Exception e) {
            e.printStackTrace ();
        }

        Retrofit apiRetrofit = new Retrofit.Builder()
                .baseUrl(privateApiUrl)
                .build();

        KrakenApiService service = apiRetrofit.create(KrakenApiService.class);

        MediaType type = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(type, postData);

        // The call is returned unsent; nothing goes over the network until the caller executes or
        // enqueues it.
        return service.getBalance(apiKey, sig, nonce);
    }

    /**
     * Valid only when the reply parses and its "error" array is empty; any other reply, non-JSON
     * included, is reported invalid with the raw text as the message.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {
        try {
            JSONObject nestedObject = new JSONObject(jsonStr);

            if (nestedObject.getJSONArray("error").length() == 0) {

                listener.OnApiKeyValidateResult(true, "");

                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.OnApiKeyValidateResult(false, jsonStr);
    }

}
