/*
 * Builds a version-9 data file by hand, writes it over default.realm in the app's files directory,
 * and then lets the app open its data for the first time to check the upgrade. The file is a
 * serialized map of the schema version, each table's rows and each table's column order. The table
 * and row helpers fill the two shared maps, so each table call must come before that table's rows.
 * The assertions then read the wallets, coins, coin statistics and market data back through Realm
 * queries.
 */
package com.nortevex.cryptoport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.data.DataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import io.realm.Realm;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Rule
    public TestSupport app = new TestSupport();

    /**
     * Maps each table name, fully qualified under the model package, to its rows. Each row maps a
     * column name to its value, and the LinkedHashMap keeps the tables in the order table()
     * declared them.
     */
    private final LinkedHashMap<String, ArrayList<HashMap<String, Object>>> rows = new LinkedHashMap<>();
    /**
     * Holds each table's column order, which row() uses to pair its positional values with column
     * names.
     */
    private final HashMap<String, ArrayList<String>> fields = new HashMap<>();

    @Test
    public void aVersion9FileOpensMigratedAtStartUp() throws Exception {
        // Version 9: wallets were the class "Exchange", CoinData kept its statistics as text and
        // CoinMarketData had no market cap.
        table("Exchange", "id", "title", "exchange", "apiKey", "secret", "passphrase", "walletType", "cost", "costCurrency", "total", "totalBTC", "totalLocalCurentcy");
        row("Exchange", 1, "Binance", 13, "key", "secret", "", 0, 0.0, "USD", 0.0, 0.0, 0.0);
        row("Exchange", 2, "Cold storage", 0, "", "", "", 1, 0.0, "USD", 0.0, 0.0, 0.0);
        table("Coin", "id", "title", "exchangeid", "total", "avgCost", "netCost", "costCurrency", "profitLoss", "totalBTC", "totalLocalCurentcy");
        row("Coin", 1, "BTC", 2, 0.5, 30000.0, 15000.0, "USD", 0.0, 0.5, 20000.0);
        row("Coin", 2, "ETH", 2, 3.0, 0.0, 0.0, null, 0.0, 0.1875, 7500.0);
        table("CoinData", "id", "rank", "name", "symbol", "priceUsd", "priceBtc", "marketCapUsd", "_24hVolumeUsd", "availableSupply", "totalSupply",
                "percentChange1h", "percentChange24h", "percentChange7d", "lastUpdated", "isFaverite");
        row("CoinData", "bitcoin", 1, "Bitcoin", "BTC", 40000.0, 1.0, 7.6e11, "2.0E10", "19000000", "19000000", "0.1", "1.5", "-2.0", "1704067200", true);
        // Never priced: its statistics are null and stay 0 rather than failing the migration.
        row("CoinData", "ethereum", 2, "Ethereum", "ETH", 2500.0, 0.0625, 3.0e11, null, null, null, null, null, null, null, false);
        table("CoinMarketData", "exchangeId", "primaryCurrency", "secondaryCurrency", "lastPrice", "_24hVolume", "percentChange24h");
        row("CoinMarketData", 13, "BTC", "ETH", 0.0625, 1000.0, 2.0);
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, Object> file = new HashMap<>();
        // The version is stored as a long (9L), not an int.
        file.put("version", 9L);
        file.put("rows", rows);
        file.put("fields", fields);
        // The file must be written before anything opens Realm. DataManager.getInstance() below is
        // the first open, and that open is expected to migrate this file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "default.realm")))) {
            out.writeObject(file);
        }

        // The app's first use of the data, through the configuration CryptoPortApplication set.
        DataManager.getInstance();
        Realm realm = Realm.getDefaultInstance();

        List<Wallet> wallets = realm.where(Wallet.class).findAll();
        assertEquals(2, wallets.size());
        // Wallet id 2 is expected second, so the query result is expected in id order.
        assertEquals("Cold storage", wallets.get(1).getTitle());
        assertTrue(wallets.get(0).isExpand() && wallets.get(1).isExpand());
        // The test expects 1 here although two wallets were migrated, so this count is not the
        // number of Wallet rows.
        assertEquals(1, DataManager.getInstance().getWalletCount());
        Coin btc = realm.where(Coin.class).equalTo("title", "BTC").findFirst();
        assertEquals(15000, btc.getNetCost(), 0);
        assertEquals(2, btc.getExchangeid());
        CoinData bitcoin = realm.where(CoinData.class).equalTo("id", "bitcoin").findFirst();
        // These values were stored as text ("2.0E10", "0.1", "1.5", "-2.0") and are expected back
        // as the doubles they spell.
        assertEquals(Arrays.asList(2.0e10, 0.1, 1.5, -2.0), Arrays.asList(bitcoin.get_24hVolumeUsd(),
                bitcoin.getPercentChange1h(), bitcoin.getPercentChange24h(), bitcoin.getPercentChange7d()));
        // The null percentChange24h of the coin that was never priced is expected to read 0.
        assertEquals(0, realm.where(CoinData.class).equalTo("id", "ethereum").findFirst().getPercentChange24h(), 0);
        assertEquals(0.0625, realm.where(CoinMarketData.class).equalTo("exchangeId", 13).findFirst().getLastPrice(), 0);
    }

    /**
     * Calling this again for a table drops the rows added so far, because both maps get fresh
     * entries.
     */
    private void table(String name, String... columns) {
        String key = "com.nortevex.cryptoport.model." + name;
        fields.put(key, new ArrayList<>(Arrays.asList(columns)));
        rows.put(key, new ArrayList<HashMap<String, Object>>());
    }

    private void row(String name, Object... values) {
        String key = "com.nortevex.cryptoport.model." + name;
        HashMap<String, Object> row = new HashMap<>();
        // Values are paired with columns by position. More values than columns throws
        // IndexOutOfBoundsException, and fewer values leave the trailing columns out of the map
        // rather than set to null. A table not yet declared gives a NullPointerException.
        for (int i = 0; i < values.length; i++) row.put(fields.get(key).get(i), values[i]);
        rows.get(key).add(row);
    }
}
