/*
 * Base adapter whose subclasses supply exchange-specific request building and reply parsing; the
 * defaults here return null or do nothing. It holds the credentials and a Realm instance taken
 * when the adapter is constructed. upsertCoin finds or creates the Coin for a wallet and symbol
 * and refreshes its balances.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import io.realm.Realm;
import io.realm.RealmList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ExchangeAdapter {

    protected String apiKey;
    protected String apiSecret;
    protected String passphrase;
    protected Context context;
    /**
     * Realm instances are confined to their thread, so upsertCoin must run on the thread that
     * constructed the adapter.
     */
    protected Realm realm = Realm.getDefaultInstance();

    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String responseMsg, Context context){
        return null;
    }

    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        return null;
    }

    /**
     * Read by GDaxApiAdapter when it builds its request.
     */
    public void setPassphrase(String passphrase){
        this.passphrase = passphrase;
    }

    public void validateApiKey(String response, OnApiKeyValidateResultListener listener){
    }

    /**
     * A Coin is identified by its wallet id and symbol. A new Coin gets the current highest id
     * plus one.
     */
    protected Coin upsertCoin(String symbol, Double balance, Double btcWorth, Double fiatWorth, int walletId, int sourceCMC_ID){
        int pID = 0;
        Coin coin = realm.where(Coin.class)
                .equalTo("exchangeid", walletId)
                .equalTo("title", symbol)
                .findFirst();

        if (coin == null){
            coin = realm.createObject(Coin.class);

            try{
                pID = realm.where(Coin.class).max("id").intValue() + 1;
            }
            catch (ArrayIndexOutOfBoundsException e){
                // no coins stored yet, start at id 0
            }

            coin.setId(pID);
        }
        // The exchange code is passed to Converter together with the symbol to resolve the coin
        // id.
        coin.setCoinid(Converter.getCMCCoinId(symbol, sourceCMC_ID));
        coin.setTitle(symbol);
        coin.setTotal(balance);
        coin.setTotalBTC(btcWorth);
        coin.setTotalLocalCurentcy(fiatWorth);
        // Net cost is recomputed from the stored average cost only when one is set; for example, a
        // balance of 2 and an average cost of 50 give 100.
        if (coin.getAvgCost() != 0)
            coin.setNetCost(balance * coin.getAvgCost());
        coin.setExchangeid(walletId);

        return coin;
    }
}
