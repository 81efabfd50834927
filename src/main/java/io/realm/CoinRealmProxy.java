/*
 * Maps the Coin model onto a row of the Realm table class_Coin. Each getter and setter reads or
 * writes one column of the bound row, using column indices that CoinColumnInfo resolves once. The
 * static methods fill rows from a JSONObject, a JsonReader stream or a standalone Coin, and
 * createDetachedCopy copies a row back into a plain Coin. initTable builds the 16-column table
 * with id as an indexed primary key, and validateTable checks an existing file against that same
 * layout and returns the column info the proxy constructor casts. Every accessor calls
 * realm.checkIfValid() and then uses row, so the inherited realm and row fields must be assigned
 * before any accessor runs.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.nortevex.cryptoport.model.Coin;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Coin subclass whose accessors have the same signatures as the model's, so they override them
 * and go to storage. A new instance is bound only after construction, by assigning realm and row
 * directly, as createOrUpdateUsingJsonObject and copyOrUpdate do.
 */
public class CoinRealmProxy extends com.nortevex.cryptoport.model.Coin
        implements RealmObjectProxy {

    /**
     * Holds the position of each Coin column in the table, resolved by name once, so accessors
     * index row with fixed long values instead of looking names up on every call.
     */
    static final class CoinColumnInfo extends ColumnInfo {

        /**
         * Each index is the column position for the field of the same name. All are final and set
         * only in the constructor, so one instance describes one table layout.
         */
        public final long idIndex;
        public final long titleIndex;
        public final long coinidIndex;
        public final long exchangeidIndex;
        public final long totalIndex;
        public final long totalBTCIndex;
        public final long totalLocalCurentcyIndex;
        public final long avgCostIndex;
        public final long netCostIndex;
        public final long totalCostCurrencyIndex;
        public final long profitLossIndex;
        public final long lastPriceIndex;
        public final long costCurrencyIndex;
        public final long walletTypeIndex;
        public final long addressIndex;
        public final long tokenAddressIndex;

        /**
         * Resolves all 16 column names through getValidColumnIndex, passing the file path and the
         * class name "Coin" along with each name. It records the same name-to-index pairs in a map
         * and hands that map to the ColumnInfo base.
         */
        CoinColumnInfo(String path, Table table) {
            // A capacity of 16 matches the number of entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            this.idIndex = getValidColumnIndex(path, table, "Coin", "id");
            indicesMap.put("id", this.idIndex);
            this.titleIndex = getValidColumnIndex(path, table, "Coin", "title");
            indicesMap.put("title", this.titleIndex);
            this.coinidIndex = getValidColumnIndex(path, table, "Coin", "coinid");
            indicesMap.put("coinid", this.coinidIndex);
            this.exchangeidIndex = getValidColumnIndex(path, table, "Coin", "exchangeid");
            indicesMap.put("exchangeid", this.exchangeidIndex);
            this.totalIndex = getValidColumnIndex(path, table, "Coin", "total");
            indicesMap.put("total", this.totalIndex);
            this.totalBTCIndex = getValidColumnIndex(path, table, "Coin", "totalBTC");
            indicesMap.put("totalBTC", this.totalBTCIndex);
            this.totalLocalCurentcyIndex = getValidColumnIndex(path, table, "Coin", "totalLocalCurentcy");
            indicesMap.put("totalLocalCurentcy", this.totalLocalCurentcyIndex);
            this.avgCostIndex = getValidColumnIndex(path, table, "Coin", "avgCost");
            indicesMap.put("avgCost", this.avgCostIndex);
            this.netCostIndex = getValidColumnIndex(path, table, "Coin", "netCost");
            indicesMap.put("netCost", this.netCostIndex);
            this.totalCostCurrencyIndex = getValidColumnIndex(path, table, "Coin", "totalCostCurrency");
            indicesMap.put("totalCostCurrency", this.totalCostCurrencyIndex);
            this.profitLossIndex = getValidColumnIndex(path, table, "Coin", "profitLoss");
            indicesMap.put("profitLoss", this.profitLossIndex);
            this.lastPriceIndex = getValidColumnIndex(path, table, "Coin", "lastPrice");
            indicesMap.put("lastPrice", this.lastPriceIndex);
            this.costCurrencyIndex = getValidColumnIndex(path, table, "Coin", "costCurrency");
            indicesMap.put("costCurrency", this.costCurrencyIndex);
            this.walletTypeIndex = getValidColumnIndex(path, table, "Coin", "walletType");
            indicesMap.put("walletType", this.walletTypeIndex);
            this.addressIndex = getValidColumnIndex(path, table, "Coin", "address");
            indicesMap.put("address", this.addressIndex);
            this.tokenAddressIndex = getValidColumnIndex(path, table, "Coin", "tokenAddress");
            indicesMap.put("tokenAddress", this.tokenAddressIndex);

            // Runs after all 16 puts, so the base class receives the complete name-to-index map at
            // once.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Layout shared by every accessor of this proxy. It is cast from the ColumnInfo given to the
     * constructor, and each getter and setter indexes row through it.
     */
    private final CoinColumnInfo columnInfo;
    /**
     * Persisted field names in the same order as initTable's addColumn calls. The list is wrapped
     * unmodifiable, so callers of getFieldNames cannot change the shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("coinid");
        fieldNames.add("exchangeid");
        fieldNames.add("total");
        fieldNames.add("totalBTC");
        fieldNames.add("totalLocalCurentcy");
        fieldNames.add("avgCost");
        fieldNames.add("netCost");
        fieldNames.add("totalCostCurrency");
        fieldNames.add("profitLoss");
        fieldNames.add("lastPrice");
        fieldNames.add("costCurrency");
        fieldNames.add("walletType");
        fieldNames.add("address");
        fieldNames.add("tokenAddress");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if any other ColumnInfo subclass is passed. The callers
     * shown pass realm.schema.getColumnInfo(Coin.class).
     */
    CoinRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CoinColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public int getId() {
        // Each accessor makes this call before using row, so whatever the realm checks happens
        // ahead of the read or write.
        realm.checkIfValid();
        // Reads the INTEGER column as a long and narrows it to int. A stored 2147483648 would read
        // back as -2147483648, because the cast keeps only the low 32 bits.
        return (int) row.getLong(columnInfo.idIndex);
    }

    /**
     * Writes the primary-key column in place. This method does no lookup for other rows that
     * already hold the same id.
     */
    public void setId(int value) {
        realm.checkIfValid();
        // The int widens to long without loss, e.g. -5 is stored as -5L.
        row.setLong(columnInfo.idIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String getTitle() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.titleIndex);
    }

    /**
     * title is the only String column that initTable creates as non-nullable. So null is rejected
     * here, while the other String setters map null to setNull.
     */
    public void setTitle(String value) {
        realm.checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field title to null.");
        }
        // Reached only with a non-null value, because the null case threw above.
        row.setString(columnInfo.titleIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getCoinid() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.coinidIndex);
    }

    /**
     * coinid is a nullable column. A null value clears the cell and returns early, so setString
     * only ever receives a non-null string.
     */
    public void setCoinid(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.coinidIndex);
            return;
        }
        row.setString(columnInfo.coinidIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public int getExchangeid() {
        // Uses the same long-to-int narrowing as getId.
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.exchangeidIndex);
    }

    public void setExchangeid(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.exchangeidIndex, (long) value);
    }

    /**
     * Double columns hold Java doubles directly, so the getter and setter casts below change
     * nothing.
     */
    @SuppressWarnings("cast")
    public double getTotal() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.totalIndex);
    }

    /**
     * Any double, including NaN or an infinity, is passed straight to the column. This setter does
     * no range check.
     */
    public void setTotal(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.totalIndex, (double) value);
    }

    /**
     * Mirrors getTotal for the totalBTC column. Only the column index differs.
     */
    @SuppressWarnings("cast")
    public double getTotalBTC() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.totalBTCIndex);
    }

    public void setTotalBTC(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.totalBTCIndex, (double) value);
    }

    /**
     * The field and column name totalLocalCurentcy is kept with that exact spelling in
     * FIELD_NAMES, initTable and validateTable. Renaming it in just one of those places would make
     * validateTable fail.
     */
    @SuppressWarnings("cast")
    public double getTotalLocalCurentcy() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.totalLocalCurentcyIndex);
    }

    public void setTotalLocalCurentcy(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.totalLocalCurentcyIndex, (double) value);
    }

    /**
     * Same double read pattern, against avgCostIndex.
     */
    @SuppressWarnings("cast")
    public double getAvgCost() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.avgCostIndex);
    }

    public void setAvgCost(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.avgCostIndex, (double) value);
    }

    /**
     * Same double read pattern, against netCostIndex.
     */
    @SuppressWarnings("cast")
    public double getNetCost() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.netCostIndex);
    }

    public void setNetCost(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.netCostIndex, (double) value);
    }

    /**
     * Same double read pattern, against totalCostCurrencyIndex.
     */
    @SuppressWarnings("cast")
    public double getTotalCostCurrency() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.totalCostCurrencyIndex);
    }

    public void setTotalCostCurrency(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.totalCostCurrencyIndex, (double) value);
    }

    /**
     * Same double read pattern, against profitLossIndex. A negative value is stored and returned
     * unchanged.
     */
    @SuppressWarnings("cast")
    public double getProfitLoss() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.profitLossIndex);
    }

    public void setProfitLoss(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.profitLossIndex, (double) value);
    }

    /**
     * Same double read pattern, against lastPriceIndex.
     */
    @SuppressWarnings("cast")
    public double getLastPrice() {
        realm.checkIfValid();
        return (double) row.getDouble(columnInfo.lastPriceIndex);
    }

    public void setLastPrice(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.lastPriceIndex, (double) value);
    }

    /**
     * May return null, because costCurrency is created nullable. toString prints the text null for
     * that case.
     */
    @SuppressWarnings("cast")
    public String getCostCurrency() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.costCurrencyIndex);
    }

    /**
     * Same null-to-setNull pattern as setCoinid.
     */
    public void setCostCurrency(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.costCurrencyIndex);
            return;
        }
        row.setString(columnInfo.costCurrencyIndex, (String) value);
    }

    /**
     * Narrows the stored long to int, like getId.
     */
    @SuppressWarnings("cast")
    public int getWalletType() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.walletTypeIndex);
    }

    public void setWalletType(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.walletTypeIndex, (long) value);
    }

    /**
     * May return null, because the address column is nullable.
     */
    @SuppressWarnings("cast")
    public String getAddress() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.addressIndex);
    }

    /**
     * A null value clears the cell. Any non-null string, including an empty one, is written as is.
     */
    public void setAddress(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.addressIndex);
            return;
        }
        row.setString(columnInfo.addressIndex, (String) value);
    }

    /**
     * May return null, because the tokenAddress column is nullable.
     */
    @SuppressWarnings("cast")
    public String getTokenAddress() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.tokenAddressIndex);
    }

    /**
     * Same null-to-setNull pattern as the other optional String columns.
     */
    public void setTokenAddress(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.tokenAddressIndex);
            return;
        }
        row.setString(columnInfo.tokenAddressIndex, (String) value);
    }

    /**
     * Builds or reuses a Coin row from a JSONObject. With update true and a non-null id, it first
     * looks for an existing row by primary key and binds a fresh proxy to it. Otherwise, or if no
     * row matches, it creates a row, passing the id as the primary key when the key is present. It
     * then applies only the keys present in json, so during an update a partial object changes
     * just the listed fields and leaves the rest as stored.
     */
    public static Coin createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.nortevex.cryptoport.model.Coin obj = null;
        if (update) {
            Table table = realm.getTable(Coin.class);
            // Gives the column index of id, which initTable made the primary key with
            // setPrimaryKey("id").
            long pkColumnIndex = table.getPrimaryKey();
            // In org.json, isNull is true both for a missing key and for a JSON null. Either way
            // the lookup is skipped, obj stays null, and a new row is created below.
            if (!json.isNull("id")) {
                // Returns the index of the first matching row, e.g. id 7 stored in row 3 gives 3,
                // or -1 when no row has that key.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                // -1 means no row with this primary key
                if (rowIndex != -1L) {
                    // The new proxy takes the schema's cached column info and is then bound by
                    // direct assignment. rowIndex came from findFirstLong on this same table, so
                    // it names an existing row.
                    obj = new io.realm.CoinRealmProxy(realm.schema.getColumnInfo(Coin.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Reached when update is false, when id is null or absent, or when no row matched.
        if (obj == null) {
            // With an id key, the row is created with that value as its primary key. Without one,
            // the plain createObject(Coin.class) form is used.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = realm.createObject(Coin.class, null);
                } else {
                    // getInt yields the int key, boxed to match the int id field, e.g. 42 becomes
                    // Integer.valueOf(42).
                    obj = realm.createObject(Coin.class, Integer.valueOf(json.getInt("id")));
                }
            } else {
                obj = realm.createObject(Coin.class);
            }
        }
        // The key used at creation is written again through setId. A JSON null id is rejected
        // here, because id is a primitive, non-nullable field.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            }
            obj.setId((int) json.getInt("id"));
        }
        // A JSON null title reaches setTitle(null), and the setter throws IllegalArgumentException
        // after the row already exists.
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.setTitle(null);
            } else {
                obj.setTitle((String) json.getString("title"));
            }
        }
        // The nullable String fields (coinid, costCurrency, address and tokenAddress) map a JSON
        // null to a null cell instead of throwing.
        if (json.has("coinid")) {
            if (json.isNull("coinid")) {
                obj.setCoinid(null);
            } else {
                obj.setCoinid((String) json.getString("coinid"));
            }
        }
        // Numeric fields are primitives, so a JSON null throws, while a missing key leaves the
        // current value untouched.
        if (json.has("exchangeid")) {
            if (json.isNull("exchangeid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field exchangeid to null.");
            }
            obj.setExchangeid((int) json.getInt("exchangeid"));
        }
        if (json.has("total")) {
            if (json.isNull("total")) {
                throw new IllegalArgumentException("Trying to set non-nullable field total to null.");
            }
            // getDouble converts any JSON number, e.g. an integer 12 becomes 12.0.
            obj.setTotal((double) json.getDouble("total"));
        }
        // The same absent, null or value branching repeats for every double field down to
        // lastPrice.
        if (json.has("totalBTC")) {
            if (json.isNull("totalBTC")) {
                throw new IllegalArgumentException("Trying to set non-nullable field totalBTC to null.");
            }
            obj.setTotalBTC((double) json.getDouble("totalBTC"));
        }
        if (json.has("totalLocalCurentcy")) {
            if (json.isNull("totalLocalCurentcy")) {
                throw new IllegalArgumentException("Trying to set non-nullable field totalLocalCurentcy to null.");
            }
            obj.setTotalLocalCurentcy((double) json.getDouble("totalLocalCurentcy"));
        }
        if (json.has("avgCost")) {
            if (json.isNull("avgCost")) {
                throw new IllegalArgumentException("Trying to set non-nullable field avgCost to null.");
            }
            obj.setAvgCost((double) json.getDouble("avgCost"));
        }
        if (json.has("netCost")) {
            if (json.isNull("netCost")) {
                throw new IllegalArgumentException("Trying to set non-nullable field netCost to null.");
            }
            obj.setNetCost((double) json.getDouble("netCost"));
        }
        if (json.has("totalCostCurrency")) {
            if (json.isNull("totalCostCurrency")) {
                throw new IllegalArgumentException("Trying to set non-nullable field totalCostCurrency to null.");
            }
            obj.setTotalCostCurrency((double) json.getDouble("totalCostCurrency"));
        }
        if (json.has("profitLoss")) {
            if (json.isNull("profitLoss")) {
                throw new IllegalArgumentException("Trying to set non-nullable field profitLoss to null.");
            }
            obj.setProfitLoss((double) json.getDouble("profitLoss"));
        }
        if (json.has("lastPrice")) {
            if (json.isNull("lastPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lastPrice to null.");
            }
            obj.setLastPrice((double) json.getDouble("lastPrice"));
        }
        if (json.has("costCurrency")) {
            if (json.isNull("costCurrency")) {
                obj.setCostCurrency(null);
            } else {
                obj.setCostCurrency((String) json.getString("costCurrency"));
            }
        }
        if (json.has("walletType")) {
            if (json.isNull("walletType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field walletType to null.");
            }
            // getInt on a fractional JSON number keeps only the integer part, e.g. 2.9 becomes 2.
            obj.setWalletType((int) json.getInt("walletType"));
        }
        if (json.has("address")) {
            if (json.isNull("address")) {
                obj.setAddress(null);
            } else {
                obj.setAddress((String) json.getString("address"));
            }
        }
        if (json.has("tokenAddress")) {
            if (json.isNull("tokenAddress")) {
                obj.setTokenAddress(null);
            } else {
                obj.setTokenAddress((String) json.getString("tokenAddress"));
            }
        }
        // The returned object is a managed proxy bound to a row. Nothing here begins or commits a
        // transaction; that stays with the caller.
        return obj;
    }

    /**
     * Always creates a new row before reading anything, with no primary-key lookup and no update
     * mode. It then streams name/value pairs into the setters in whatever order they arrive. A key
     * that appears twice is applied twice, so the later value wins.
     */
    public static Coin createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        com.nortevex.cryptoport.model.Coin obj = realm.createObject(Coin.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek lets a JSON null be consumed with skipValue before the null setter runs or
                // the exception is thrown. Reading it with nextInt would fail instead of reading
                // the null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    // nextInt rejects a value with a fraction, e.g. 1.5 throws
                    // NumberFormatException, and parsing stops there.
                    obj.setId((int) reader.nextInt());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // setTitle(null) throws, so a null title ends parsing with the reader
                    // positioned just after that value.
                    obj.setTitle(null);
                } else {
                    obj.setTitle((String) reader.nextString());
                }
            } else if (name.equals("coinid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Nullable Strings take the null path without an exception, and the loop
                    // continues with the next name.
                    obj.setCoinid(null);
                } else {
                    obj.setCoinid((String) reader.nextString());
                }
            } else if (name.equals("exchangeid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field exchangeid to null.");
                } else {
                    obj.setExchangeid((int) reader.nextInt());
                }
            } else if (name.equals("total")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field total to null.");
                } else {
                    // nextDouble reads integers too, e.g. 3 becomes 3.0.
                    obj.setTotal((double) reader.nextDouble());
                }
            } else if (name.equals("totalBTC")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field totalBTC to null.");
                } else {
                    obj.setTotalBTC((double) reader.nextDouble());
                }
            } else if (name.equals("totalLocalCurentcy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field totalLocalCurentcy to null.");
                } else {
                    obj.setTotalLocalCurentcy((double) reader.nextDouble());
                }
            } else if (name.equals("avgCost")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field avgCost to null.");
                } else {
                    obj.setAvgCost((double) reader.nextDouble());
                }
            } else if (name.equals("netCost")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field netCost to null.");
                } else {
                    obj.setNetCost((double) reader.nextDouble());
                }
            } else if (name.equals("totalCostCurrency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field totalCostCurrency to null.");
                } else {
                    obj.setTotalCostCurrency((double) reader.nextDouble());
                }
            } else if (name.equals("profitLoss")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field profitLoss to null.");
                } else {
                    obj.setProfitLoss((double) reader.nextDouble());
                }
            } else if (name.equals("lastPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lastPrice to null.");
                } else {
                    obj.setLastPrice((double) reader.nextDouble());
                }
            } else if (name.equals("costCurrency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCostCurrency(null);
                } else {
                    obj.setCostCurrency((String) reader.nextString());
                }
            } else if (name.equals("walletType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field walletType to null.");
                } else {
                    // Same int reading as id: a fractional walletType throws instead of
                    // truncating, unlike the JSONObject path.
                    obj.setWalletType((int) reader.nextInt());
                }
            } else if (name.equals("address")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAddress(null);
                } else {
                    obj.setAddress((String) reader.nextString());
                }
            } else if (name.equals("tokenAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTokenAddress(null);
                } else {
                    obj.setTokenAddress((String) reader.nextString());
                }
            } else {
                // Unknown names are consumed whole, including nested objects or arrays, so the
                // next nextName call lines up with a name token.
                reader.skipValue();
            }
        }
        // hasNext has just returned false, so the closing brace is the next token here.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed Coin for object in realm. An object already in a realm with the same path
     * is returned unchanged. Otherwise, with update true, the id is looked up: a match gets a
     * proxy on that row, recorded in cache, and is overwritten through update. No match, or update
     * false, goes to copy, which creates a new row.
     */
    public static com.nortevex.cryptoport.model.Coin copyOrUpdate(Realm realm, com.nortevex.cryptoport.model.Coin object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Membership is decided by file path only. A standalone Coin has a null realm and always
        // goes on to the copy or update logic.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        com.nortevex.cryptoport.model.Coin realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Coin.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Looks up the int key of the source, e.g. a standalone Coin with id 5 matches the row
            // whose id column holds 5.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            // -1 means no row with this primary key
            if (rowIndex != -1L) {
                realmObject = new io.realm.CoinRealmProxy(realm.schema.getColumnInfo(Coin.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps the source object to its managed proxy, so the caller can resolve
                // later references to the same source.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row holds that key, so the path falls through to creating one.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's id and copies all 16 field values into it. The source
     * is entered in cache before the fields are set. If any setter throws, such as setTitle on a
     * null title, the row already exists with its key set.
     */
    public static com.nortevex.cryptoport.model.Coin copy(Realm realm, com.nortevex.cryptoport.model.Coin newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        com.nortevex.cryptoport.model.Coin realmObject = realm.createObject(Coin.class, Integer.valueOf(newObject.getId()));
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // id was already supplied to createObject, so this writes the same value again.
        realmObject.setId(newObject.getId());
        realmObject.setTitle(newObject.getTitle());
        realmObject.setCoinid(newObject.getCoinid());
        realmObject.setExchangeid(newObject.getExchangeid());
        realmObject.setTotal(newObject.getTotal());
        realmObject.setTotalBTC(newObject.getTotalBTC());
        realmObject.setTotalLocalCurentcy(newObject.getTotalLocalCurentcy());
        realmObject.setAvgCost(newObject.getAvgCost());
        realmObject.setNetCost(newObject.getNetCost());
        realmObject.setTotalCostCurrency(newObject.getTotalCostCurrency());
        realmObject.setProfitLoss(newObject.getProfitLoss());
        realmObject.setLastPrice(newObject.getLastPrice());
        realmObject.setCostCurrency(newObject.getCostCurrency());
        realmObject.setWalletType(newObject.getWalletType());
        realmObject.setAddress(newObject.getAddress());
        realmObject.setTokenAddress(newObject.getTokenAddress());
        return realmObject;
    }

    /**
     * Copies a managed Coin into a new standalone Coin. A single cache shared across one copy
     * operation makes each managed object map to one standalone object. A cached copy made at the
     * same or a shallower depth is returned as is. One first reached deeper and now met shallower
     * is refilled, and its minDepth is lowered.
     */
    public static com.nortevex.cryptoport.model.Coin createDetachedCopy(com.nortevex.cryptoport.model.Coin realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // Depth is checked before the cache, e.g. currentDepth 3 with maxDepth 2 returns null even
        // if the object was cached earlier.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        com.nortevex.cryptoport.model.Coin standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.nortevex.cryptoport.model.Coin)cachedObject.object;
            } else {
                standaloneObject = (com.nortevex.cryptoport.model.Coin)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new com.nortevex.cryptoport.model.Coin();
            // The new copy is cached with its depth before its fields are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // All 16 values are copied, including id, so the standalone copy carries the same key as
        // the row.
        standaloneObject.setId(realmObject.getId());
        standaloneObject.setTitle(realmObject.getTitle());
        standaloneObject.setCoinid(realmObject.getCoinid());
        standaloneObject.setExchangeid(realmObject.getExchangeid());
        standaloneObject.setTotal(realmObject.getTotal());
        standaloneObject.setTotalBTC(realmObject.getTotalBTC());
        standaloneObject.setTotalLocalCurentcy(realmObject.getTotalLocalCurentcy());
        standaloneObject.setAvgCost(realmObject.getAvgCost());
        standaloneObject.setNetCost(realmObject.getNetCost());
        standaloneObject.setTotalCostCurrency(realmObject.getTotalCostCurrency());
        standaloneObject.setProfitLoss(realmObject.getProfitLoss());
        standaloneObject.setLastPrice(realmObject.getLastPrice());
        standaloneObject.setCostCurrency(realmObject.getCostCurrency());
        standaloneObject.setWalletType(realmObject.getWalletType());
        standaloneObject.setAddress(realmObject.getAddress());
        standaloneObject.setTokenAddress(realmObject.getTokenAddress());
        return standaloneObject;
    }

    /**
     * Overwrites every field of the managed row from newObject except id. The row was found by
     * that id, so the key is left as it is.
     */
    static com.nortevex.cryptoport.model.Coin update(Realm realm, com.nortevex.cryptoport.model.Coin realmObject, com.nortevex.cryptoport.model.Coin newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // As in copy, a null title from newObject makes setTitle throw, and the fields set before
        // it keep their new values.
        realmObject.setTitle(newObject.getTitle());
        realmObject.setCoinid(newObject.getCoinid());
        realmObject.setExchangeid(newObject.getExchangeid());
        realmObject.setTotal(newObject.getTotal());
        realmObject.setTotalBTC(newObject.getTotalBTC());
        realmObject.setTotalLocalCurentcy(newObject.getTotalLocalCurentcy());
        realmObject.setAvgCost(newObject.getAvgCost());
        realmObject.setNetCost(newObject.getNetCost());
        realmObject.setTotalCostCurrency(newObject.getTotalCostCurrency());
        realmObject.setProfitLoss(newObject.getProfitLoss());
        realmObject.setLastPrice(newObject.getLastPrice());
        realmObject.setCostCurrency(newObject.getCostCurrency());
        realmObject.setWalletType(newObject.getWalletType());
        realmObject.setAddress(newObject.getAddress());
        realmObject.setTokenAddress(newObject.getTokenAddress());
        return realmObject;
    }

    /**
     * Lists each field as {name:value} inside "Coin = [...]", e.g. "Coin =
     * [{id:1},{title:BTC},...]". The isValid check comes first, so an invalid object prints
     * "Invalid object" without reaching the getters.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Coin = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coinid:");
        // A nullable String column prints the literal text null when empty.
        stringBuilder.append(getCoinid() != null ? getCoinid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exchangeid:");
        stringBuilder.append(getExchangeid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total:");
        stringBuilder.append(getTotal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalBTC:");
        stringBuilder.append(getTotalBTC());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalLocalCurentcy:");
        stringBuilder.append(getTotalLocalCurentcy());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avgCost:");
        stringBuilder.append(getAvgCost());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netCost:");
        stringBuilder.append(getNetCost());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalCostCurrency:");
        stringBuilder.append(getTotalCostCurrency());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profitLoss:");
        stringBuilder.append(getProfitLoss());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPrice:");
        stringBuilder.append(getLastPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{costCurrency:");
        stringBuilder.append(getCostCurrency() != null ? getCostCurrency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{walletType:");
        stringBuilder.append(getWalletType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(getAddress() != null ? getAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tokenAddress:");
        stringBuilder.append(getTokenAddress() != null ? getTokenAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves, e.g. index 3 gives 3 and index
        // 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so a plain Coin is never equal to a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        CoinRealmProxy aCoin = (CoinRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aCoin.realm.getPath();
        // A null-safe comparison: two null paths count as equal, and exactly one null counts as
        // different.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCoin.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after the realm and table already match.
        if (row.getIndex() != aCoin.row.getIndex()) return false;

        return true;
    }

    /**
     * The same literal that initTable and validateTable use to find the table.
     */
    public static String getTableName() {
        return "class_Coin";
    }

    /**
     * Returns the shared unmodifiable list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates class_Coin with its 16 columns only if the table does not exist yet. An existing
     * table is returned without any layout check; validateTable does that. The boolean in
     * addColumn is nullability, which is true only for coinid, costCurrency, address and
     * tokenAddress.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_Coin")) {
            Table table = transaction.getTable("class_Coin");
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "title", false);
            table.addColumn(RealmFieldType.STRING, "coinid", true);
            table.addColumn(RealmFieldType.INTEGER, "exchangeid", false);
            table.addColumn(RealmFieldType.DOUBLE, "total", false);
            table.addColumn(RealmFieldType.DOUBLE, "totalBTC", false);
            table.addColumn(RealmFieldType.DOUBLE, "totalLocalCurentcy", false);
            table.addColumn(RealmFieldType.DOUBLE, "avgCost", false);
            table.addColumn(RealmFieldType.DOUBLE, "netCost", false);
            table.addColumn(RealmFieldType.DOUBLE, "totalCostCurrency", false);
            table.addColumn(RealmFieldType.DOUBLE, "profitLoss", false);
            table.addColumn(RealmFieldType.DOUBLE, "lastPrice", false);
            table.addColumn(RealmFieldType.STRING, "costCurrency", true);
            table.addColumn(RealmFieldType.INTEGER, "walletType", false);
            table.addColumn(RealmFieldType.STRING, "address", true);
            table.addColumn(RealmFieldType.STRING, "tokenAddress", true);
            // The search index on id is added and id made the primary key. validateTable later
            // requires both.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_Coin");
    }

    /**
     * Checks an existing class_Coin against the model and returns its CoinColumnInfo. It throws
     * RealmMigrationNeededException at the first mismatch. Table presence comes first, then an
     * exact count of 16 columns, then per field: presence, type and nullability, with id also
     * required to be the indexed primary key.
     */
    public static CoinColumnInfo validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_Coin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Coin class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Coin");
        final long columnCount = table.getColumnCount();
        // An exact match also catches extra columns, e.g. a 17th column fails here even when all
        // 16 expected ones exist.
        if (columnCount != 16) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 16 but was " + columnCount);
        }
        // A name-to-type map lets each field be checked by name, wherever it sits in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, whose nullability tests use its indices.
        final CoinColumnInfo columnInfo = new CoinColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // Primitive fields need non-nullable columns, so a nullable id column is rejected.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the primary-key column with id's column. Any other key column, or none, fails.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        // title is the one String that must be non-nullable, which matches setTitle rejecting
        // null.
        if (table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'title' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("coinid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'coinid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coinid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'coinid' in existing Realm file.");
        }
        // For the nullable Strings the test is inverted: the column must allow null, matching
        // initTable's true flag for coinid.
        if (!table.isColumnNullable(columnInfo.coinidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'coinid' is required. Either set @Required to field 'coinid' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("exchangeid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'exchangeid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("exchangeid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'exchangeid' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.exchangeidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'exchangeid' does support null values in the existing Realm file. Use corresponding boxed type for field 'exchangeid' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("total")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'total' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("total") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'total' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.totalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'total' does support null values in the existing Realm file. Use corresponding boxed type for field 'total' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("totalBTC")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'totalBTC' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("totalBTC") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'totalBTC' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.totalBTCIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'totalBTC' does support null values in the existing Realm file. Use corresponding boxed type for field 'totalBTC' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("totalLocalCurentcy")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'totalLocalCurentcy' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("totalLocalCurentcy") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'totalLocalCurentcy' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.totalLocalCurentcyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'totalLocalCurentcy' does support null values in the existing Realm file. Use corresponding boxed type for field 'totalLocalCurentcy' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("avgCost")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'avgCost' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("avgCost") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'avgCost' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.avgCostIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'avgCost' does support null values in the existing Realm file. Use corresponding boxed type for field 'avgCost' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("netCost")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'netCost' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("netCost") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'netCost' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.netCostIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'netCost' does support null values in the existing Realm file. Use corresponding boxed type for field 'netCost' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("totalCostCurrency")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'totalCostCurrency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("totalCostCurrency") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'totalCostCurrency' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.totalCostCurrencyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'totalCostCurrency' does support null values in the existing Realm file. Use corresponding boxed type for field 'totalCostCurrency' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("profitLoss")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'profitLoss' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profitLoss") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'profitLoss' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.profitLossIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'profitLoss' does support null values in the existing Realm file. Use corresponding boxed type for field 'profitLoss' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("lastPrice")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastPrice") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lastPrice' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lastPriceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lastPrice' does support null values in the existing Realm file. Use corresponding boxed type for field 'lastPrice' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // costCurrency, address and tokenAddress repeat the nullable-String pattern used for
        // coinid.
        if (!columnTypes.containsKey("costCurrency")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'costCurrency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("costCurrency") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'costCurrency' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.costCurrencyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'costCurrency' is required. Either set @Required to field 'costCurrency' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("walletType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'walletType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("walletType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'walletType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.walletTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'walletType' does support null values in the existing Realm file. Use corresponding boxed type for field 'walletType' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("address")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'address' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("address") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'address' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.addressIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'address' is required. Either set @Required to field 'address' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("tokenAddress")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tokenAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tokenAddress") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tokenAddress' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tokenAddressIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tokenAddress' is required. Either set @Required to field 'tokenAddress' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        // Reached only when all 16 fields pass. This is the layout object that the proxy
        // constructor casts to CoinColumnInfo.
        return columnInfo;
    }
}
