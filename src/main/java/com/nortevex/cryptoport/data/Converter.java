/*
 * Converts coin and fiat quantities into BTC, USD and the user's local currency, and formats the
 * results for display. Most conversions first normalise an exchange-specific symbol with
 * getCMCCoinName and getCMCCoinId, then look up CoinData in the default Realm. They prefer a
 * stored CoinMarketData last price from the wallet's exchange or the user's chosen price source,
 * and fall back to CoinData prices or CurrencyRate rows. A result of 0 serves throughout as "no
 * price found", which lets each step fall through to the next. Small helpers also read and write
 * the "CoinPort" preferences file that holds cache timestamps and the user's local currency.
 */
package com.nortevex.cryptoport.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CoinMarketData;
import com.nortevex.cryptoport.model.CurrencyRate;
import com.nortevex.cryptoport.model.Wallet;

import io.realm.Realm;

import java.util.Arrays;

public class Converter {
    /**
     * Short form used for BTC totals: an empty quote currency and a rate of 1, so the result is
     * quantity times the exchange's last price for the pair.
     */
    private static double getTotalByMarketPrice(int exchangeId, String primaryCurrency, String secondaryCurrency, double quantity) {
        return getTotalByMarketPrice(exchangeId, primaryCurrency, secondaryCurrency, quantity, "", 1);
    }

    /**
     * Finds the first CoinMarketData row for exchange, primary and secondary currency and returns
     * quantity times its last price; for example 2 units at 0.05 gives 0.1. If no row is found and
     * primaryCurrency and quoteCurrency are the same reference (getTotalLocalCurrency passes one
     * variable for both), it retries the exchange's USD market and scales by quoteCurrencyRate.
     * Returns 0 when no market is found, and callers read 0 as a signal to try their next source.
     */
    private static double getTotalByMarketPrice(int exchangeId, String primaryCurrency, String secondaryCurrency, double quantity, String quoteCurrency, double quoteCurrencyRate) {
        double totalMarket = 0;

        CoinMarketData cmd = Realm.getDefaultInstance().where(CoinMarketData.class).equalTo("exchangeId", exchangeId).equalTo("primaryCurrency", primaryCurrency).equalTo("secondaryCurrency", secondaryCurrency).findFirst();
        if (cmd != null) {
            totalMarket = quantity * cmd.getLastPrice();
        } else {
            // No direct market for the quote currency: convert through the USD market
            if (primaryCurrency == quoteCurrency) {
                // Check if don't have market then we need to get on USD market
                cmd = Realm.getDefaultInstance().where(CoinMarketData.class).equalTo("exchangeId", exchangeId).equalTo("primaryCurrency", "USD").equalTo("secondaryCurrency", secondaryCurrency).findFirst();
                if (cmd != null) {
                    // USD price times the rate of the quote currency against USD; for example 10
                    // units at 2 USD with rate 25,000 gives 500,000.
                    totalMarket = quantity * cmd.getLastPrice() * quoteCurrencyRate;
                }
            } else {
                if (primaryCurrency == quoteCurrency) {
                    // Goto USD
                    cmd = Realm.getDefaultInstance().where(CoinMarketData.class).equalTo("exchangeId", exchangeId).equalTo("primaryCurrency", "USD").equalTo("secondaryCurrency", secondaryCurrency).findFirst();
                    if (cmd != null) {
                        totalMarket = quantity * cmd.getLastPrice() * quoteCurrencyRate;
                    }
                }
            }
        }

        return totalMarket;
    }

    /**
     * Builds the list row for a wallet. State 2 shows USD, state 1 shows BTC, and any other state
     * shows the given currency.
     */
    public static CViewItem getCViewItemWallet(Context context, Wallet w, int currencyViewState, String currency, double usdCurrencyRate) {
        CViewItem viewItem;

        if (currencyViewState == DataManager.CURRENCY_VIEWSTATE_USD) {
            // Local total divided by the local-per-USD rate, grouped with no decimals; for example
            // 1,500,000 at a rate of 25,000 shows "60 USD".
            viewItem = new CViewItem(CViewItem.EXCHANGE, w.getId(), w.getTitle(), String.format("%1$,.0f", ((w.getTotalLocalCurentcy() / usdCurrencyRate))) + " " + "USD");
        } else if (currencyViewState == DataManager.CURRENCY_VIEWSTATE_BTC) {
            viewItem = new CViewItem(CViewItem.EXCHANGE, w.getId(), w.getTitle(), String.format("%1$,.6f", (w.getTotalBTC())) + " " + "BTC");
        } else {
            viewItem = new CViewItem(CViewItem.EXCHANGE, w.getId(), w.getTitle(), String.format("%1$,.0f", ((w.getTotalLocalCurentcy()))) + " " + currency);
        }

        viewItem.cost = w.getCost();
        viewItem.costCurrency = w.getCostCurrency();
        // Profit and percent are only set when a positive cost exists, which also keeps the
        // percent division below away from zero.
        if (viewItem.cost > 0) {
            if (viewItem.costCurrency.equals(currency)) {
                // Cost in the display currency, so the totals compare directly; the int cast drops
                // any fraction.
                viewItem.profit = (int) (w.getTotalLocalCurentcy() - w.getCost());
            } else if (viewItem.costCurrency.equals("BTC")) {
                // Local total divided by the local rate gives USD, and dividing by BTC's USD price
                // gives BTC. For example, 2,500,000 local at rate 25,000 is 100 USD, which is 2
                // BTC at a price of 50; with a cost of 1.5 this leaves a profit of 0.5, with no
                // int truncation.
                viewItem.profit = (w.getTotalLocalCurentcy() / DataManager.getInstance().getLocalcurrencyRate(context)) / getPrice("BTC") - w.getCost();
            } else if (viewItem.costCurrency.equals("ETH")) {
                viewItem.profit = (w.getTotalLocalCurentcy() / DataManager.getInstance().getLocalcurrencyRate(context)) / getPrice("ETH") - w.getCost();
            } else if (viewItem.costCurrency.equals("USD")) {
                viewItem.profit = (int)((w.getTotalLocalCurentcy() / DataManager.getInstance().getLocalcurrencyRate(context)) - w.getCost());
            } else {
                // Any other cost currency: convert the local total to USD, then multiply by that
                // currency's per-USD rate to express it in cost units before subtracting.
                double localCurrencyRate = DataManager.getInstance().getLocalcurrencyRate(context);
                double costRate = DataManager.getInstance().getCurrencyRate(context, w.getCostCurrency());
                viewItem.profit = (int)(w.getTotalLocalCurentcy() / localCurrencyRate * costRate - w.getCost());
            }
            // Percent relative to cost; for example a profit of 0.5 on a cost of 1.5 gives about
            // 33.3.
            viewItem.profitPercent = viewItem.profit * 100.0 / w.getCost();
        }
        viewItem.walletType = w.getWalletType();

        return viewItem;
    }

    /**
     * Returns a CoinData "id" for symbols that clash across exchanges, or null when no override
     * applies so callers keep their symbol lookup. Exchange-specific checks come before the
     * generic BAT entry, so BAT on EXCHANGE_CRYPTOPIA or EXCHANGE_EXMO gets a different id than
     * BAT elsewhere.
     */
    public static String getCMCCoinId(String name, int exchangeId) {
        String coinId = null;
        if (name.equals("BTG")) {
            coinId = "bitcoin-gold";
        } else if (exchangeId == Wallet.EXCHANGE_HITBTC && name.equals("CAT")) {
            coinId = "bitclave";
        } else if (exchangeId == Wallet.EXCHANGE_HITBTC && name.equals("BQX")) {
            coinId = "ethos";
        } else if (exchangeId == Wallet.EXCHANGE_KUCOIN && name.equals("CAN")) {
            coinId = "canyacoin";
        } else if (exchangeId == Wallet.EXCHANGE_OKEX && name.equals("CAN")) {
            coinId = "content-and-ad-network";
        } else if (exchangeId == Wallet.EXCHANGE_YOBIT && name.equals("LBTCX")) {
            coinId = "litebitcoin";
        } else if (exchangeId == Wallet.EXCHANGE_CRYPTOPIA && name.equals("SMART")) {
            coinId = "smartcash";
        } else if (exchangeId == Wallet.EXCHANGE_CRYPTOPIA && name.equals("NET")) {
            coinId = "netcoin";
        } else if (exchangeId == Wallet.EXCHANGE_CRYPTOPIA && name.equals("BAT")) {
            coinId = "batcoin";
        } else if (exchangeId == Wallet.EXCHANGE_CRYPTOPIA && name.equals("QBT")) {
            coinId = "cubits";
        } else if (exchangeId == Wallet.EXCHANGE_CRYPTOPIA && name.equals("CAT")) {
            coinId = "catcoin";
        } else if (exchangeId == Wallet.EXCHANGE_CRYPTOPIA && name.equals("ACC")) {
            coinId = "adcoin";
        } else if (exchangeId == Wallet.EXCHANGE_EXMO && name.equals("BAT")) {
            coinId = "batcoin";
        } else if (name.equals("BAT")) {
            coinId = "basic-attention-token";
        } else if (name.equals("KNC")) {
            coinId = "kyber-network";
        }

        return coinId;
    }

    /**
     * Renames an exchange's own ticker to the symbol stored in CoinData and returns unmatched
     * names unchanged. Exchange-specific rules are checked first; STR, IOTA and IOT are renamed
     * for every exchange.
     */
    public static String getCMCCoinName(int exchangeId, String coinName) {
        String result = coinName;
        if (exchangeId == Wallet.EXCHANGE_BITREX && coinName.equals("BCC")) {
            result = "BCH";
        } else if (exchangeId == Wallet.EXCHANGE_BITREX && coinName.equals("NBT")) {
            result = "NBIT";
        } else if (exchangeId == Wallet.EXCHANGE_BINANCE && coinName.equals("BCC")) {
            result = "BCH";
        } else if (exchangeId == Wallet.EXCHANGE_BINANCE && coinName.equals("YOYO")) {
            result = "YOYOW";
        } else if (exchangeId == Wallet.EXCHANGE_BINANCE && coinName.equals("BQX")) {
            result = "ETHOS";
        } else if (exchangeId == Wallet.EXCHANGE_BITCOININDONESIA && coinName.equals("DRK")) {
            result = "DASH";
        } else if (exchangeId == Wallet.EXCHANGE_BITCOININDONESIA && coinName.equals("NEM")) {
            result = "XEM";
        } else if (exchangeId == Wallet.EXCHANGE_KRAKEN && coinName.equals("XDG")) {
            result = "DOGE";
        } else if (exchangeId == Wallet.EXCHANGE_YOBIT && coinName.equals("TRON")) {
            result = "TRX";
        } else if (exchangeId == Wallet.EXCHANGE_BX && coinName.equals("DAS")) {
            result = "DASH";
        } else if (exchangeId == Wallet.EXCHANGE_BX && coinName.equals("DOG")) {
            result = "DOGE";
        } else if (exchangeId == Wallet.EXCHANGE_BITFINEX && coinName.equals("DSH")) {
            result = "DASH";
        } else if (exchangeId == Wallet.EXCHANGE_BITFINEX && coinName.equals("QTM")) {
            result = "QTUM";
        } else if (exchangeId == Wallet.EXCHANGE_BITFINEX && coinName.equals("QSH")) {
            result = "QASH";
        } else if (exchangeId == Wallet.EXCHANGE_BITFINEX && coinName.equals("DAT")) {
            result = "DATA";
        } else if (exchangeId == Wallet.EXCHANGE_BITFINEX && coinName.equals("YYW")) {
            result = "YOYOW";
        }  else if (coinName.equals("STR")) {
            result = "XLM";
        } else if (coinName.equals("IOTA")) {
            result = "MIOTA";
        } else if (coinName.equals("IOT")) {
            result = "MIOTA";
        }

        return result;
    }

    //region Global glass
    public static double getPrice(String coinCode) {
        // Opens a Realm instance for this one lookup and closes it once the double has been read.
        Realm realm = Realm.getDefaultInstance();
        CoinData item = realm.where(CoinData.class).equalTo("symbol", coinCode).findFirst();
        // A missing symbol yields 0, which callers read as "no price".
        double price = item == null ? 0 : item.getPriceUsd();
        realm.close();
        return price;
    }

    /**
     * Creates a managed object through realm.createObject, so the caller must already be inside a
     * write transaction on that Realm. Despite the get prefix, it fills the new row with the given
     * values rather than reading one.
     */
    public static CoinMarketData getCoinMarketData(Realm realm, int exchangeId, String primaryCurrency, String secondaryCurrency, double lastPrice) {
        CoinMarketData cmd = realm.createObject(CoinMarketData.class);
        cmd.setExchangeId(exchangeId);
        cmd.setPrimaryCurrency(primaryCurrency);
        cmd.setSecondaryCurrency(secondaryCurrency);
        cmd.setLastPrice(lastPrice);
        return cmd;
    }

    public static double getTotalBTC(Context context, int exchangeId, String coinName, double quantity) {
        // The id is derived from the raw exchange ticker, before getCMCCoinName renames it.
        String cmCoinId = Converter.getCMCCoinId(coinName, exchangeId);

        return getTotalBTC(context, exchangeId, coinName, cmCoinId, quantity);
    }

    /**
     * Resolves CoinData, then picks the first nonzero source: the wallet's own exchange market
     * (when listed in marketPriceExchangeIds), then the user's chosen price source, then
     * CoinData's BTC price. Symbols with no CoinData are treated as fiat.
     */
    public static double getTotalBTC(Context context, int exchangeId, String coinName, String cmCoinId, double quantity) {
        double totalBTC = 0;
        try {
            coinName = Converter.getCMCCoinName(exchangeId, coinName);
            CoinData cd = Realm.getDefaultInstance().where(CoinData.class).equalTo("symbol", coinName).findFirst();
            // The id lookup replaces the symbol match even when it finds nothing, which leaves cd
            // null and sends the coin down the fiat path.
            if (cmCoinId != null)
                cd = Realm.getDefaultInstance().where(CoinData.class).equalTo("id", cmCoinId).findFirst();

            // Fiat path: a CurrencyRate holds units per USD, so quantity divided by rate gives
            // USD, and dividing by BTC's USD price gives BTC. For example, 90 at a rate of 0.9 is
            // 100 USD, which is 0.002 BTC at 50,000. An unknown non-USD name stays 0.
            if (cd == null) {
                double btcRate = getPrice("BTC");
                CurrencyRate currencyRate = Realm.getDefaultInstance().where(CurrencyRate.class).equalTo("name", coinName).findFirst();
                if (coinName.equals("USD"))
                    totalBTC = quantity / btcRate;
                else if (currencyRate != null)
                    totalBTC = quantity / currencyRate.getRate() / btcRate;
            } else {
                // The CoinMarketCap id has no market of its own and never reaches the market lookup.
                if (Arrays.asList(Wallet.marketPriceExchangeIds).contains(exchangeId) && exchangeId != Wallet.EXCHANGE_COINMARKETCAP) {
                    totalBTC = getTotalByMarketPrice(exchangeId, "BTC", coinName, quantity);
                    if (totalBTC != 0)
                        return totalBTC;
                }

                // The "UserPriceSource" preference holds an exchange id, and -1 means the user
                // picked none.
                int userExchange = DataManager.getSharedPref(context).getInt("UserPriceSource", -1);
                if (userExchange != -1) {
                    totalBTC = getTotalByMarketPrice(userExchange, "BTC", coinName, quantity);
                    if (totalBTC != 0)
                        return totalBTC;
                }

                // Last resort: the CoinData BTC price, used when neither market had a row or a
                // nonzero price.
                totalBTC = cd.getPriceBtc() * quantity;
            }
        } catch (Exception e) {
            totalBTC = 0;
        }

        return totalBTC;
    }

    /**
     * Returns a market price for the pair, or the given price when none is found. Sources are
     * tried in this order: the user's price source, the wallet exchange's direct pair, then, when
     * the quote currency equals the primary currency, that exchange's USD, USDT and BTC markets
     * scaled into the quote currency.
     */
    public static double getCoinPrice(Context context, int exchangeId, double price, String primaryCurrency, String secondaryCurrency, String quoteCurrency, double quoteCurrencyRate) {
        double outputPrice = price;
        try {
            // First number is user selected
            int userPriceSource = DataManager.getSharedPref(context).getInt("UserPriceSource", -1);
            if (userPriceSource != -1) {
                double marketPrice = getMarketPrice(userPriceSource, primaryCurrency, secondaryCurrency);
                if (marketPrice != 0)
                    return marketPrice;
            }

            // Coin exchange is the second one
            if (exchangeId != Wallet.EXCHANGE_COINMARKETCAP && Arrays.asList(Wallet.marketPriceExchangeIds).contains(exchangeId)) {
                double marketPrice = getMarketPrice(exchangeId, primaryCurrency, secondaryCurrency);
                if (marketPrice != 0) {
                    return marketPrice;
                }

                // If can't find a price, current from local currency to secondary currency,
                // then we must convert from local currency to USD and mulitple quoteCurrencyRate
                if (quoteCurrency.equals(primaryCurrency)) {
                    // Goto USD
                    marketPrice = getMarketPrice(exchangeId, "USD", secondaryCurrency);
                    if (marketPrice != 0) {
                        return marketPrice * quoteCurrencyRate;
                    } else {
                        // Try for USDT exchange data
                        marketPrice = getMarketPrice(exchangeId, "USDT", secondaryCurrency);
                        if (marketPrice != 0) {
                            return marketPrice * quoteCurrencyRate;
                        } else {
                            marketPrice = getMarketPrice(exchangeId, "BTC", secondaryCurrency);
                            // BTC price converted through BTC's USD price and the quote rate; for
                            // example 0.0001 BTC at 50,000 USD is 5 USD, which at a rate of 25,000
                            // gives 125,000.
                            if (marketPrice != 0)
                                return marketPrice * getPrice("BTC") * quoteCurrencyRate;
                        }
                    }
                } else if ("BTC".equals(primaryCurrency)) {
                    marketPrice = getMarketPrice(exchangeId, "BTC", secondaryCurrency);
                    if (marketPrice != 0)
                        return marketPrice;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no source gave a nonzero price or a lookup threw; the caller's own price
        // comes back unchanged.
        return outputPrice;
    }

    public static double getTotalLocalCurrency(Context context, int exchangeId, String coinName, double quantity) {
        // A null id makes the main overload derive one with getCMCCoinId.
        return getTotalLocalCurrency(context, exchangeId, coinName, null, quantity);
    }

    public static double getTotalLocalCurrency(Context context, int exchangeId, String coinName, double quantity, double rate) {
        return getTotalLocalCurrency(context, exchangeId, coinName, quantity);
    }

    /**
     * Local-currency counterpart of getTotalBTC. It tries the wallet exchange's local-currency
     * market, then the user's price source, then CoinData's USD price times the local rate, and
     * treats symbols without CoinData as fiat. Any exception yields 0.
     */
    public static double getTotalLocalCurrency(Context context, int exchangeId, String coinName, String cmCoinId, double quantity) {
        double total = 0;

        try {
            coinName = Converter.getCMCCoinName(exchangeId, coinName);
            CoinData cd = Realm.getDefaultInstance().where(CoinData.class).equalTo("symbol", coinName).findFirst();

            // Derived from the renamed symbol, unlike the getTotalBTC overload, which derives it
            // from the raw ticker.
            String derivedCoinId = Converter.getCMCCoinId(coinName, exchangeId);
            // A caller-supplied id takes precedence over the derived one.
            if (cmCoinId == null)
                cmCoinId = derivedCoinId;

            if (cmCoinId != null) {
                cd = Realm.getDefaultInstance().where(CoinData.class).equalTo("id", cmCoinId).findFirst();
            }

            // Fiat path: USD is multiplied by the local rate, and other currencies go through USD
            // first. For example, 90 at a rate of 0.9 is 100 USD, which gives 2,500,000 at a local
            // rate of 25,000.
            if (cd == null) {
                if (coinName.equals("USD")) {
                    total = quantity * DataManager.getInstance().getLocalcurrencyRate(context);
                } else {
                    CurrencyRate currencyRate = Realm.getDefaultInstance().where(CurrencyRate.class).equalTo("name", coinName).findFirst();
                    if (currencyRate != null) {
                        double usdLocal = DataManager.getInstance().getLocalcurrencyRate(context);
                        total = (quantity / currencyRate.getRate()) * usdLocal;
                    }
                }
            } else {
                // Get user local currency code and its rate against USD
                String userLocalCurrencyCode = Converter.getUserLocalCurrency(context);
                CurrencyRate currencyRate = Realm.getDefaultInstance().where(CurrencyRate.class).equalTo("name", userLocalCurrencyCode).findFirst();

                // A rate of 1 when the local currency has no CurrencyRate row, so totals stay in
                // USD.
                double localRate = 1;
                if (currencyRate != null) {
                    localRate = currencyRate.getRate();
                }

                if (Arrays.asList(Wallet.marketPriceExchangeIds).contains(exchangeId) && exchangeId != Wallet.EXCHANGE_COINMARKETCAP) {
                    // The local currency is passed as both primary and quote currency so that
                    // getTotalByMarketPrice can fall back to the USD market scaled by localRate.
                    total = getTotalByMarketPrice(exchangeId, userLocalCurrencyCode, coinName, quantity, userLocalCurrencyCode, localRate);
                    if (total != 0)
                        return total;
                }

                int userExchange = DataManager.getSharedPref(context).getInt("UserPriceSource", -1);
                if (userExchange != -1) {
                    total = getTotalByMarketPrice(userExchange, userLocalCurrencyCode, coinName, quantity, userLocalCurrencyCode, localRate);
                    if (total != 0)
                        return total;
                }
                if (userLocalCurrencyCode.equals("USD")) {
                    total = cd.getPriceUsd() * quantity;
                } else {
                    // For example, a USD price of 2 for 10 units at a local rate of 25,000 gives
                    // 500,000.
                    total = quantity * localRate * cd.getPriceUsd();
                }
            }
        } catch (Exception e) {
            total = 0;
        }

        return total;
    }

    /**
     * BTC passes through unchanged; USD is divided by usdCurrencyRate, and any other category is
     * divided by priceRate and then by usdCurrencyRate. For example, 200 with priceRate 2 and
     * usdCurrencyRate 50 gives 2. Null boxed arguments throw on unboxing.
     */
    public static Double getValueBTC(Double quantity, String category, Double priceRate, Double usdCurrencyRate) {
        Double sum = quantity;
        if (!category.equals("BTC")) {
            if (category.equals("USD")) {
                sum = quantity / usdCurrencyRate;
            } else {
                sum = quantity / priceRate / usdCurrencyRate;
            }
        }
        return sum;
    }

    public static double getTotalBTCByPrice(Context context, int exchangeId, String coinName, double quantity, double price) {
        double totalBTC = 0;
        // A nonzero per-unit price wins; otherwise BTC counts as itself, USD is divided by BTC's
        // USD price, and other fiat goes through its CurrencyRate. An unknown name yields 0.
        if (price != 0) {
            totalBTC = quantity * price;
        } else {
            // No price given: convert from the currency rate
            if (coinName.equals("BTC"))
                totalBTC = quantity;
            else if (coinName.equals("USD")) {
                totalBTC = quantity / getPrice("BTC");
            } else {
                CurrencyRate currencyRate = Realm.getDefaultInstance().where(CurrencyRate.class).equalTo("name", coinName).findFirst();
                if (currencyRate != null) {
                    DataManager.getInstance().getLocalcurrencyRate(context);
                    totalBTC = (quantity / currencyRate.getRate()) / getPrice("BTC");
                }
            }
        }
        return totalBTC;
    }

    public static double getTotalLocalCurrencyByPrice(Context context, int exchangeId, String coinName, double quantity, double price) {
        double total = 0;
        // Uses the per-unit price when nonzero; otherwise converts fiat to USD and then to local
        // currency, as in getTotalLocalCurrency. An unknown name yields 0.
        if (price != 0) {
            total = quantity * price;
        } else {
            if (coinName.equals("USD")) {
                total = quantity * DataManager.getInstance().getLocalcurrencyRate(context);
            } else {
                CurrencyRate currencyRate = Realm.getDefaultInstance().where(CurrencyRate.class).equalTo("name", coinName).findFirst();
                if (currencyRate != null) {
                    double usdLocal = DataManager.getInstance().getLocalcurrencyRate(context);
                    total = (quantity / currencyRate.getRate()) * usdLocal;
                }
            }
        }

        return total;
    }

    public static double getTotalUSDByPrice(Context context, int exchangeId, String coinName, double quantity, double price) {
        double total = 0;
        // Uses the per-unit price when nonzero; otherwise USD passes through and other fiat is
        // divided by its per-USD rate.
        if (price != 0) {
            total = quantity * price;
        } else {
            // No price given: convert the quantity to USD from the currency rate
            if (coinName.equals("USD"))
                total = quantity;
            else {
                CurrencyRate currencyRate = Realm.getDefaultInstance().where(CurrencyRate.class).equalTo("name", coinName).findFirst();
                if (currencyRate != null) {
                    DataManager.getInstance().getLocalcurrencyRate(context);
                    total = (quantity / currencyRate.getRate());
                }
            }
        }
        return total;
    }

    /**
     * Returns 0 for a missing pair; every fallback chain in this class relies on that sentinel.
     */
    public static double getMarketPrice(int exchangeId, String primaryCurrency, String secondaryCurrency) {
        CoinMarketData cmd = Realm.getDefaultInstance().where(CoinMarketData.class).equalTo("exchangeId", exchangeId).equalTo("primaryCurrency", primaryCurrency).equalTo("secondaryCurrency", secondaryCurrency).findFirst();
        if (cmd != null) {
            return cmd.getLastPrice();
        } else {
            return 0;
        }
    }
    //endregion

    //region Local cache
    public static void setTokenAddressUpdateDate(Context context, int updateTime) {
        // Every key here lives in the private "CoinPort" preferences file, which StatisticManager
        // shares.
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LocalTokenAddressUpdateDate", updateTime);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static int getTokenAddressUpdateDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        // -1 means the timestamp was never stored.
        return preferences.getInt("LocalTokenAddressUpdateDate", -1);
    }

    public static void setLocalCurrencyUpdateDate(Context context, int updateTime) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LocalCurrencyUpdateDate", updateTime);
        editor.commit();
    }

    public static int getLocalCurrencyUpdateDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        return preferences.getInt("LocalCurrencyUpdateDate", -1);
    }

    public static String getUserLocalCurrency(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        // The "USD" default is what gives local-currency conversions a localRate of 1 path for new
        // users.
        return preferences.getString("UserLocalCurrency", "USD");
    }
    //endregion

    //region Format
    public static String getCoinPriceStr(CoinData cd, String currency, String userLocalCurrency, double userLocalCurrencyRate) {
        // Returns an empty string for any other currency or when formatting throws, for example on
        // a null cd. When the local currency is "USD", the first branch handles it.
        String price = "";

        try{
            if (currency.equals("USD"))
                price = String.format("%1.2f", cd.getPriceUsd());
            else if (currency.equals("BTC"))
                price = String.format("%1.8f", cd.getPriceBtc());
            else if (currency.equals(userLocalCurrency))
                price = String.format("%1.2f", cd.getPriceUsd() * userLocalCurrencyRate);
        }catch (Exception ex){

        }

        return price;
    }

    /**
     * BTC gets 6 decimals and ETH 5; other values get 3 decimals strictly between -100 and 100,
     * and whole numbers with grouping otherwise. For example, 99.5 gives "99.500" and 100 gives
     * "100".
     */
    public static String getCoinValueWalletStr(double coinValue, String symbol){
        String result = "";
        if (symbol.equals("BTC")) {
            result = String.format("%1$,.6f", coinValue);
        } else if (symbol.equals("ETH")) {
            result = String.format("%1$,.5f", coinValue);
        } else if (coinValue < 100 && coinValue > -100) {
            result = String.format("%1$,.3f", coinValue);
        } else {
            result = String.format("%1$,.0f", coinValue);
        }
        return result;
    }

    public static String getCoinValueStr(double coinValue, String coinCode) {
        String result = "";
        // Exactly zero shows as an empty string rather than a formatted 0.
        if (coinValue == 0)
            return result;

        if (coinCode.equals("BTC")) {
            result = String.format("%1$,.8f", coinValue);
        } else if (coinCode.equals("ETH")) {
            result = String.format("%1$,.8f", coinValue);
        } else if (coinValue < 100 && coinValue > -100) {
            result = String.format("%1$,.3f", coinValue);
        } else {
            result = String.format("%1$,.0f", coinValue);
        }
        return result;
    }

    //endregion
}
