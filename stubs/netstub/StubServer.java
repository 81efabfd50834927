// Stand-in for the internet services the app calls (coin listing, currency rates, ERC20 token list, exchange tickers and balances, block explorers, mining pools): an HTTPS and HTTP server on this machine that computes every reply from data.json and the request.
package netstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on ports 443 (HTTPS, with the keystore the build writes and the JVM trusts) and 80 (HTTP) of the address the
 * build's hosts file gives the app's hosts; the Host header tells which service is asked. Unknown hosts and paths get
 * 404.
 */
public class StubServer {

    private static final Pattern ETHERCHAIN = Pattern.compile("GET etherchain\\.org/api/account/(0x[0-9a-fA-F]+)");
    private static final Pattern MINER = Pattern.compile("GET ([a-z.-]+)/miner/([^/]+)/currentStats");
    /** Pool host → {miner list in data.json, decimals of its "unpaid"}. */
    private static final Map<String, String[]> POOLS = new HashMap<>();

    static {
        POOLS.put("api.ethermine.org", new String[]{"ethermine", "18"});
        POOLS.put("api.ethpool.org", new String[]{"ethpool", "18"});
        POOLS.put("api-etc.ethermine.org", new String[]{"ethermine-etc", "18"});
        POOLS.put("api-zcash.flypool.org", new String[]{"flypool", "8"});
    }

    private static JSONObject data;

    /**
     * Starts both servers once per JVM (Robolectric may load this class in more than one sandbox) and returns when
     * they listen. Needs the JVM settings of the build: jdk.net.hosts.file and javax.net.ssl.trustStore(Password).
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("netstub.address") != null) return;
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/netstub/data.json")), StandardCharsets.UTF_8));
        InetAddress address = InetAddress.getByName("listing-server.example");

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StubServer::handle);
            server.start();
        }
        System.setProperty("netstub.address", address.getHostAddress());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String route = ex.getRequestMethod() + " " + host + ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Matcher m;
            switch (route) {
                case "GET listing-server.example/crypto_listing":
                    reply(ex, 200, listing());
                    break;
                case "GET currency-api.example/api/currency/.json":
                    reply(ex, 200, data.getJSONObject("rates"));
                    break;
                case "GET raw.githubusercontent.com/example-user/etherwallet/mercury/app/scripts/tokens/ethTokens.json":
                    reply(ex, 200, data.getJSONArray("tokens"));
                    break;
                case "GET bittrex.com/api/v1.1/public/getmarketsummaries":
                    reply(ex, 200, bittrexSummaries());
                    break;
                case "GET bittrex.com/api/v1.1/account/getbalances":
                    bittrexBalances(ex, query);
                    break;
                case "GET api.bitfinex.com/v1/symbols":
                    reply(ex, 200, bitfinexSymbols());
                    break;
                case "GET api.bitfinex.com/v2/tickers":
                    reply(ex, 200, bitfinexTickers(query.get("symbols")));
                    break;
                case "GET api.binance.com/api/v1/ticker/24hr":
                    reply(ex, 200, binanceTickers());
                    break;
                case "GET www.binance.com/api/v3/account":
                    binanceAccount(ex);
                    break;
                case "POST poloniex.com/tradingApi":
                    poloniexTradingApi(ex);
                    break;
                case "POST www.blockonomics.co/api/balance":
                    blockonomicsBalance(ex);
                    break;
                case "GET api.nicehash.com/api":
                    nicehash(ex, query);
                    break;
                default:
                    if ((m = ETHERCHAIN.matcher(route)).matches()) {
                        etherchainAccount(ex, m.group(1));
                    } else if ((m = MINER.matcher(route)).matches() && POOLS.containsKey(m.group(1))) {
                        minerStats(ex, POOLS.get(m.group(1)), m.group(2));
                    } else {
                        reply(ex, 404, "Not Found");
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, e.toString());
        }
    }

    // ---- market data ----

    /** The listing server's coins, ranked, with USD and BTC quotes (bare array). */
    private static JSONArray listing() throws Exception {
        JSONArray coins = data.getJSONArray("coins");
        JSONArray out = new JSONArray();
        double btcUsd = usd("BTC");
        String now = Instant.now().toString();
        for (int i = 0; i < coins.length(); i++) {
            JSONObject c = coins.getJSONObject(i);
            double price = c.getDouble("price_usd");
            double cap = price * c.getDouble("circulating_supply");
            JSONObject quoteUsd = new JSONObject()
                    .put("price", price)
                    .put("volume_24h", c.getDouble("volume_24h"))
                    .put("market_cap", cap)
                    .put("percent_change_1h", c.getDouble("change_1h"))
                    .put("percent_change_24h", c.getDouble("change_24h"))
                    .put("percent_change_7d", c.getDouble("change_7d"))
                    .put("last_updated", now);
            JSONObject quoteBtc = new JSONObject()
                    .put("price", price / btcUsd)
                    .put("volume_24h", c.getDouble("volume_24h") / btcUsd)
                    .put("market_cap", cap / btcUsd)
                    .put("last_updated", now);
            out.put(new JSONObject()
                    .put("id", c.getInt("id"))
                    .put("name", c.getString("name"))
                    .put("symbol", c.getString("symbol"))
                    .put("slug", c.getString("slug"))
                    .put("cmc_rank", c.getInt("rank"))
                    .put("circulating_supply", c.getDouble("circulating_supply"))
                    .put("total_supply", c.getDouble("total_supply"))
                    .put("last_updated", now)
                    .put("quote", new JSONObject().put("USD", quoteUsd).put("BTC", quoteBtc)));
        }
        return out;
    }

    private static JSONObject coin(String symbol) throws Exception {
        JSONArray coins = data.getJSONArray("coins");
        for (int i = 0; i < coins.length(); i++) {
            if (coins.getJSONObject(i).getString("symbol").equals(symbol)) return coins.getJSONObject(i);
        }
        throw new IllegalArgumentException("no coin " + symbol + " in data.json");
    }

    /** Price in USD now ("USD" itself is 1). */
    private static double usd(String symbol) throws Exception {
        return symbol.equals("USD") ? 1 : coin(symbol).getDouble("price_usd");
    }

    /** Price in USD 24 hours ago. */
    private static double usdDayAgo(String symbol) throws Exception {
        return symbol.equals("USD") ? 1 : usd(symbol) / (1 + coin(symbol).getDouble("change_24h") / 100);
    }

    /** A market "BASE/QUOTE" of data.json: last and previous day's price in the quote, 24h volume in base units. */
    private static final class Market {
        final String base, quote;
        final double last, prev, volume;

        Market(String pair) throws Exception {
            String[] bq = pair.split("/");
            base = bq[0];
            quote = bq[1];
            last = usd(base) / usd(quote);
            prev = usdDayAgo(base) / usdDayAgo(quote);
            volume = coin(base).getDouble("volume_24h") / usd(base);
        }
    }

    private static JSONObject bittrexSummaries() throws Exception {
        JSONArray pairs = data.getJSONObject("markets").getJSONArray("bittrex");
        JSONArray result = new JSONArray();
        for (int i = 0; i < pairs.length(); i++) {
            Market m = new Market(pairs.getString(i));
            // Bid and Ask both equal Last here, and High and Low are only the larger and smaller
            // of the current and day-old prices, so the spread is always zero. The live Bittrex
            // summaries take bid and ask from the order book and also carry fields such as
            // TimeStamp and open order counts, which this reply leaves out.
            result.put(new JSONObject()
                    .put("MarketName", m.quote + "-" + m.base)
                    .put("High", Math.max(m.last, m.prev))
                    .put("Low", Math.min(m.last, m.prev))
                    .put("Volume", m.volume)
                    .put("Last", m.last)
                    .put("BaseVolume", m.volume * m.last)
                    .put("Bid", m.last)
                    .put("Ask", m.last)
                    .put("PrevDay", m.prev));
        }
        return new JSONObject().put("success", true).put("message", "").put("result", result);
    }

    private static JSONArray bitfinexSymbols() throws Exception {
        JSONArray pairs = data.getJSONObject("markets").getJSONArray("bitfinex");
        JSONArray out = new JSONArray();
        for (int i = 0; i < pairs.length(); i++) {
            out.put(pairs.getString(i).replace("/", "").toLowerCase(Locale.US));
        }
        return out;
    }

    /** v2 ticker arrays [SYMBOL, BID, BID_SIZE, ASK, ASK_SIZE, DAILY_CHANGE, DAILY_CHANGE_PERC, LAST_PRICE, VOLUME, HIGH, LOW] for the asked symbols it lists. */
    private static JSONArray bitfinexTickers(String symbols) throws Exception {
        JSONArray pairs = data.getJSONObject("markets").getJSONArray("bitfinex");
        JSONArray out = new JSONArray();
        for (String symbol : (symbols == null ? "" : symbols).split(",")) {
            for (int i = 0; i < pairs.length(); i++) {
                if (!symbol.equals("t" + pairs.getString(i).replace("/", ""))) continue;
                Market m = new Market(pairs.getString(i));
                // Bid and ask are both the last price with sizes of 0, and high and low come only
                // from the current and previous day's price. The live Bitfinex v2 tickers report
                // book sizes and intraday extremes. A requested symbol not listed under bitfinex
                // in data.json is dropped silently.
                out.put(new JSONArray().put(symbol).put(m.last).put(0).put(m.last).put(0).put(m.last - m.prev)
                        .put((m.last - m.prev) / m.prev).put(m.last).put(m.volume).put(Math.max(m.last, m.prev)).put(Math.min(m.last, m.prev)));
            }
        }
        return out;
    }

    private static JSONArray binanceTickers() throws Exception {
        JSONArray pairs = data.getJSONObject("markets").getJSONArray("binance");
        JSONArray out = new JSONArray();
        for (int i = 0; i < pairs.length(); i++) {
            Market m = new Market(pairs.getString(i));
            // Only these seven fields are sent. The live Binance 24hr ticker also carries fields
            // such as highPrice, lowPrice, bidPrice and askPrice, which a reader of this reply
            // will not find.
            out.put(new JSONObject()
                    .put("symbol", m.base + m.quote)
                    .put("priceChange", amount(m.last - m.prev))
                    .put("priceChangePercent", String.format(Locale.US, "%.3f", (m.last - m.prev) * 100 / m.prev))
                    .put("prevClosePrice", amount(m.prev))
                    .put("lastPrice", amount(m.last))
                    .put("volume", amount(m.volume))
                    .put("quoteVolume", amount(m.volume * m.last)));
        }
        return out;
    }

    // ---- exchange balances ----

    private static JSONObject account(String exchange, String key) throws Exception {
        JSONArray accounts = data.getJSONObject("accounts").getJSONArray(exchange);
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("key").equals(key)) return accounts.getJSONObject(i);
        }
        return null;
    }

    /** GET /api/v3/account?…&signature=hex HMAC-SHA256 of the query before it, key in X-MBX-APIKEY. */
    private static void binanceAccount(HttpExchange ex) throws Exception {
        JSONObject account = account("binance", ex.getRequestHeaders().getFirst("X-MBX-APIKEY"));
        if (account == null) {
            reply(ex, 401, new JSONObject().put("code", -2015).put("msg", "Invalid API-key, IP, or permissions for action."));
            return;
        }
        String query = String.valueOf(ex.getRequestURI().getRawQuery());
        // Only the text after the last "&signature=" is compared, so the signature must be the
        // final query parameter. The timestamp is never read, while Binance also rejects a
        // timestamp outside recvWindow. A missing query becomes the text "null" and so fails the
        // check.
        int at = query.lastIndexOf("&signature=");
        if (at < 0 || !query.substring(at + 11).equals(hmacHex("HmacSHA256", account.getString("secret"), query.substring(0, at)))) {
            reply(ex, 400, new JSONObject().put("code", -1022).put("msg", "Signature for this request is not valid."));
            return;
        }
        JSONObject balances = account.getJSONObject("balances");
        JSONArray out = new JSONArray();
        for (Iterator<String> it = balances.keys(); it.hasNext(); ) {
            String asset = it.next();
            JSONObject b = balances.getJSONObject(asset);
            out.put(new JSONObject().put("asset", asset).put("free", amount(b.getDouble("free"))).put("locked", amount(b.getDouble("locked"))));
        }
        // The reply holds only canTrade and balances, while the live account endpoint also returns
        // commission rates and other permission flags.
        reply(ex, 200, new JSONObject().put("canTrade", true).put("balances", out));
    }

    /** GET /api/v1.1/account/getbalances?apikey=…&nonce=…, header apisign = hex HMAC-SHA512 of the whole URL. */
    private static void bittrexBalances(HttpExchange ex, Map<String, String> query) throws Exception {
        JSONObject account = account("bittrex", query.get("apikey"));
        String url = "https://bittrex.com" + ex.getRequestURI();
        String message = account == null ? "APIKEY_INVALID"
                : !hmacHex("HmacSHA512", account.getString("secret"), url).equals(ex.getRequestHeaders().getFirst("apisign")) ? "INVALID_SIGNATURE"
                : null;
        if (message != null) {
            reply(ex, 200, new JSONObject().put("success", false).put("message", message).put("result", JSONObject.NULL));
            return;
        }
        JSONObject balances = account.getJSONObject("balances");
        JSONArray result = new JSONArray();
        for (Iterator<String> it = balances.keys(); it.hasNext(); ) {
            String currency = it.next();
            JSONObject b = balances.getJSONObject(currency);
            result.put(new JSONObject().put("Currency", currency).put("Balance", b.getDouble("free") + b.getDouble("locked"))
                    .put("Available", b.getDouble("free")).put("Pending", 0));
        }
        reply(ex, 200, new JSONObject().put("success", true).put("message", "").put("result", result));
    }

    /** POST /tradingApi, form nonce & command, headers Key and Sign = hex HMAC-SHA512 of the form body. */
    private static void poloniexTradingApi(HttpExchange ex) throws Exception {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject account = account("poloniex", ex.getRequestHeaders().getFirst("Key"));
        // The nonce in the form is never checked, while Poloniex rejects a nonce not greater than
        // the last one used with that key, so repeated requests with one nonce succeed here.
        if (account == null || !hmacHex("HmacSHA512", account.getString("secret"), body).equals(ex.getRequestHeaders().getFirst("Sign"))) {
            reply(ex, 403, new JSONObject().put("error", "Invalid API key/secret pair."));
            return;
        }
        if (!"returnCompleteBalances".equals(form(body).get("command"))) {
            reply(ex, 200, new JSONObject().put("error", "Invalid command."));
            return;
        }
        JSONObject balances = account.getJSONObject("balances");
        JSONObject out = new JSONObject();
        for (Iterator<String> it = balances.keys(); it.hasNext(); ) {
            String currency = it.next();
            JSONObject b = balances.getJSONObject(currency);
            double total = b.getDouble("free") + b.getDouble("locked");
            out.put(currency, new JSONObject().put("available", amount(b.getDouble("free")))
                    .put("onOrders", amount(b.getDouble("locked"))).put("btcValue", amount(total * usd(currency) / usd("BTC"))));
        }
        reply(ex, 200, out);
    }

    // ---- block explorers ----

    /** POST /api/balance {"addr":"a1 a2"} → confirmed satoshis per address. */
    private static void blockonomicsBalance(HttpExchange ex) throws Exception {
        JSONObject balances = data.getJSONObject("addresses").getJSONObject("BTC");
        JSONArray response = new JSONArray();
        for (String addr : new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getString("addr").trim().split("\\s+")) {
            if (!balances.has(addr)) {
                reply(ex, 400, new JSONObject().put("status", 400).put("message", "Invalid address: " + addr));
                return;
            }
            response.put(new JSONObject().put("addr", addr).put("confirmed", units(balances.getDouble(addr), 8)).put("unconfirmed", 0));
        }
        reply(ex, 200, new JSONObject().put("response", response));
    }

    /** GET /api/account/0x… → balance in wei, as text. */
    private static void etherchainAccount(HttpExchange ex, String address) throws Exception {
        JSONObject balances = data.getJSONObject("addresses").getJSONObject("ETH");
        String key = address.toLowerCase(Locale.US);
        if (!balances.has(key)) {
            reply(ex, 404, "Not Found");
            return;
        }
        reply(ex, 200, new JSONObject().put("address", key).put("balance", units(balances.getDouble(key), 18).toString()));
    }

    // ---- mining pools ----

    /** GET /miner/{address}/currentStats → unpaid in the coin's smallest unit; a miner the pool never saw has no data. */
    private static void minerStats(HttpExchange ex, String[] pool, String address) throws Exception {
        JSONObject miners = data.getJSONObject("miners").getJSONObject(pool[0]);
        String key = address.toLowerCase(Locale.US);
        for (Iterator<String> it = miners.keys(); it.hasNext(); ) {
            String miner = it.next();
            if (miner.toLowerCase(Locale.US).equals(key)) {
                reply(ex, 200, new JSONObject().put("status", "OK").put("data", new JSONObject()
                        .put("time", Instant.now().getEpochSecond())
                        .put("unpaid", units(miners.getDouble(miner), Integer.parseInt(pool[1])))));
                return;
            }
        }
        reply(ex, 200, new JSONObject().put("status", "OK").put("data", "NO DATA"));
    }

    /** GET /api?method=balance&id=…&key=… → confirmed and pending BTC. */
    private static void nicehash(HttpExchange ex, Map<String, String> query) throws Exception {
        if (!"balance".equals(query.get("method"))) {
            reply(ex, 404, "Not Found");
            return;
        }
        JSONArray accounts = data.getJSONObject("miners").getJSONArray("nicehash");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("id").equals(query.get("id")) && a.getString("key").equals(query.get("key"))) {
                reply(ex, 200, new JSONObject().put("method", "balance").put("result", new JSONObject()
                        .put("balance_confirmed", amount(a.getDouble("confirmed")))
                        .put("balance_pending", amount(a.getDouble("pending")))));
                return;
            }
        }
        reply(ex, 200, new JSONObject().put("method", "balance").put("result", new JSONObject().put("error", "Incorrect key.")));
    }

    // ---- helpers ----

    private static String amount(double value) {
        return String.format(Locale.US, "%.8f", value);
    }

    /** Whole coins in the smallest unit (10^-decimals). */
    private static BigInteger units(double coins, int decimals) {
        return BigDecimal.valueOf(coins).movePointRight(decimals).toBigInteger();
    }

    private static String hmacHex(String algorithm, String secret, String message) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), algorithm));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
