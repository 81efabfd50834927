/*
 * Backs the CoinMarketData model with a row in the "class_CoinMarketData" table, turning its seven
 * fields into column values and back. initTable creates the table and its columns when it is
 * absent, and validateTable checks an existing table field by field. validateTable returns a
 * CoinMarketDataColumnInfo that holds each column's index; the proxy constructor takes that info,
 * and every accessor then reads or writes the inherited row at those indices after
 * realm.checkIfValid(). The JSON, stream and copy factories all start from realm.createObject and
 * fill the new managed object through its setters, while createDetachedCopy copies the other way,
 * into a plain CoinMarketData. Identity for equals and hashCode is the realm path, table name and
 * row index, not the field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.nortevex.cryptoport.model.CoinMarketData;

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
 * The getters and setters override the model's, so reads and writes go to the database row instead
 * of Java fields; the realm and row used here are not declared in this class but inherited.
 */
public class CoinMarketDataRealmProxy extends CoinMarketData
    implements RealmObjectProxy {

    /**
     * Resolves and keeps the column index of each of the seven fields for one table, so the
     * accessors address columns by number instead of by name on every call.
     */
    static final class CoinMarketDataColumnInfo extends ColumnInfo {

        public final long exchangeIdIndex;
        public final long primaryCurrencyIndex;
        public final long secondaryCurrencyIndex;
        public final long marketCapUsdIndex;
        public final long percentChange24hIndex;
        public final long _24hVolumeIndex;
        public final long lastPriceIndex;

        CoinMarketDataColumnInfo(String path, Table table) {
            // Capacity 7 matches the seven fields; the same name-to-index pairs are also handed to
            // setIndicesMap on the base class once all indices are resolved.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(7);
            this.exchangeIdIndex = getValidColumnIndex(path, table, "CoinMarketData", "exchangeId");
            indicesMap.put("exchangeId", this.exchangeIdIndex);
            this.primaryCurrencyIndex = getValidColumnIndex(path, table, "CoinMarketData", "primaryCurrency");
            indicesMap.put("primaryCurrency", this.primaryCurrencyIndex);
            this.secondaryCurrencyIndex = getValidColumnIndex(path, table, "CoinMarketData", "secondaryCurrency");
            indicesMap.put("secondaryCurrency", this.secondaryCurrencyIndex);
            this.marketCapUsdIndex = getValidColumnIndex(path, table, "CoinMarketData", "marketCapUsd");
            indicesMap.put("marketCapUsd", this.marketCapUsdIndex);
            this.percentChange24hIndex = getValidColumnIndex(path, table, "CoinMarketData", "percentChange24h");
            indicesMap.put("percentChange24h", this.percentChange24hIndex);
            this._24hVolumeIndex = getValidColumnIndex(path, table, "CoinMarketData", "_24hVolume");
            indicesMap.put("_24hVolume", this._24hVolumeIndex);
            this.lastPriceIndex = getValidColumnIndex(path, table, "CoinMarketData", "lastPrice");
            indicesMap.put("lastPrice", this.lastPriceIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once in the constructor; a ColumnInfo of any other type makes construction fail with
     * ClassCastException.
     */
    private final CoinMarketDataColumnInfo columnInfo;
    /**
     * Field names in the same order as the columns created in initTable, wrapped unmodifiable so
     * callers of getFieldNames cannot alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("exchangeId");
        fieldNames.add("primaryCurrency");
        fieldNames.add("secondaryCurrency");
        fieldNames.add("marketCapUsd");
        fieldNames.add("percentChange24h");
        fieldNames.add("_24hVolume");
        fieldNames.add("lastPrice");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    CoinMarketDataRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CoinMarketDataColumnInfo) columnInfo;
    }

    @Override
    public int getExchangeId() {
        realm.checkIfValid();
        // The column holds a long, and the cast to int keeps only the low 32 bits, so a stored
        // 2147483648 would read back as -2147483648; values written through setExchangeId always
        // fit, because an int widens to long unchanged.
        return (int) row.getLong(columnInfo.exchangeIdIndex);
    }

    @Override
    public void setExchangeId(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.exchangeIdIndex, value);
    }

    @Override
    public String getPrimaryCurrency() {
        realm.checkIfValid();
        return row.getString(columnInfo.primaryCurrencyIndex);
    }

    @Override
    public void setPrimaryCurrency(String value) {
        realm.checkIfValid();
        // The string columns are created nullable, so null is stored as a null cell with setNull
        // rather than passed to setString.
        if (value == null) {
            row.setNull(columnInfo.primaryCurrencyIndex);
            return;
        }
        row.setString(columnInfo.primaryCurrencyIndex, value);
    }

    @Override
    public String getSecondaryCurrency() {
        realm.checkIfValid();
        return row.getString(columnInfo.secondaryCurrencyIndex);
    }

    @Override
    public void setSecondaryCurrency(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.secondaryCurrencyIndex);
            return;
        }
        row.setString(columnInfo.secondaryCurrencyIndex, value);
    }

    @Override
    public double getMarketCapUsd() {
        realm.checkIfValid();
        return row.getDouble(columnInfo.marketCapUsdIndex);
    }

    @Override
    public void setMarketCapUsd(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.marketCapUsdIndex, value);
    }

    @Override
    public double getPercentChange24h() {
        realm.checkIfValid();
        return row.getDouble(columnInfo.percentChange24hIndex);
    }

    @Override
    public void setPercentChange24h(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.percentChange24hIndex, value);
    }

    @Override
    public double get_24hVolume() {
        realm.checkIfValid();
        return row.getDouble(columnInfo._24hVolumeIndex);
    }

    @Override
    public void set_24hVolume(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo._24hVolumeIndex, value);
    }

    @Override
    public double getLastPrice() {
        realm.checkIfValid();
        return row.getDouble(columnInfo.lastPriceIndex);
    }

    @Override
    public void setLastPrice(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.lastPriceIndex, value);
    }

    /**
     * Creates the table with its seven columns only when it does not exist yet; an existing table
     * is returned as is, without any check of its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CoinMarketData")) {
            Table table = transaction.getTable("class_CoinMarketData");
            // The third argument is the nullability flag: the int and double columns are not
            // nullable and the two string columns are, which is exactly what validateTable later
            // demands.
            table.addColumn(RealmFieldType.INTEGER, "exchangeId", false);
            table.addColumn(RealmFieldType.STRING, "primaryCurrency", true);
            table.addColumn(RealmFieldType.STRING, "secondaryCurrency", true);
            table.addColumn(RealmFieldType.DOUBLE, "marketCapUsd", false);
            table.addColumn(RealmFieldType.DOUBLE, "percentChange24h", false);
            table.addColumn(RealmFieldType.DOUBLE, "_24hVolume", false);
            table.addColumn(RealmFieldType.DOUBLE, "lastPrice", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_CoinMarketData");
    }

    /**
     * Checks in a fixed order that the table exists, that it has exactly seven columns, and that
     * each field has the expected name, type and nullability. It throws
     * RealmMigrationNeededException with the file path at the first mismatch, so only a table that
     * passes every check yields column info.
     */
    public static CoinMarketDataColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CoinMarketData")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The CoinMarketData class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CoinMarketData");
        // Extra columns also fail here: a table with eight columns is rejected even if all seven
        // expected ones are present and correct.
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The count was just checked to be 7, so this loop covers every column, mapping each name
        // to its type for the per-field checks below.
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks need the column indices
        // it resolves.
        final CoinMarketDataColumnInfo columnInfo = new CoinMarketDataColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("exchangeId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'exchangeId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("exchangeId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'exchangeId' in existing Realm file.");
        }
        // Primitive int and double fields must map to non-nullable columns, so a nullable column
        // is the failure here; the String fields below follow the opposite rule.
        if (table.isColumnNullable(columnInfo.exchangeIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'exchangeId' does support null values in the existing Realm file. Use corresponding boxed type for field 'exchangeId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("primaryCurrency")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primaryCurrency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primaryCurrency") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primaryCurrency' in existing Realm file.");
        }
        // String fields are expected to accept null, so a column that is not nullable is rejected.
        if (!table.isColumnNullable(columnInfo.primaryCurrencyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primaryCurrency' is required. Either set @Required to field 'primaryCurrency' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("secondaryCurrency")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'secondaryCurrency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("secondaryCurrency") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'secondaryCurrency' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.secondaryCurrencyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'secondaryCurrency' is required. Either set @Required to field 'secondaryCurrency' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("marketCapUsd")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'marketCapUsd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("marketCapUsd") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'marketCapUsd' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.marketCapUsdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'marketCapUsd' does support null values in the existing Realm file. Use corresponding boxed type for field 'marketCapUsd' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("percentChange24h")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'percentChange24h' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("percentChange24h") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'percentChange24h' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.percentChange24hIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'percentChange24h' does support null values in the existing Realm file. Use corresponding boxed type for field 'percentChange24h' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("_24hVolume")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_24hVolume' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_24hVolume") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field '_24hVolume' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._24hVolumeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_24hVolume' does support null values in the existing Realm file. Use corresponding boxed type for field '_24hVolume' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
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
        return columnInfo;
    }

    /**
     * Same literal that initTable and validateTable use, so all three refer to one table.
     */
    public static String getTableName() {
        return "class_CoinMarketData";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Starts from a new managed object and writes only the keys present in the JSON; a key that is
     * absent leaves that column as createObject produced it.
     */
    public static CoinMarketData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final CoinMarketData obj = realm.createObject(CoinMarketData.class);
        if (json.has("exchangeId")) {
            // A JSON null for a primitive field raises IllegalArgumentException; by then the row
            // already exists and the keys handled earlier have been written to it.
            if (json.isNull("exchangeId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field exchangeId to null.");
            } else {
                obj.setExchangeId(json.getInt("exchangeId"));
            }
        }
        if (json.has("primaryCurrency")) {
            if (json.isNull("primaryCurrency")) {
                // A JSON null for a string field is accepted and stored as a null cell.
                obj.setPrimaryCurrency(null);
            } else {
                obj.setPrimaryCurrency(json.getString("primaryCurrency"));
            }
        }
        if (json.has("secondaryCurrency")) {
            if (json.isNull("secondaryCurrency")) {
                obj.setSecondaryCurrency(null);
            } else {
                obj.setSecondaryCurrency(json.getString("secondaryCurrency"));
            }
        }
        if (json.has("marketCapUsd")) {
            if (json.isNull("marketCapUsd")) {
                throw new IllegalArgumentException("Trying to set non-nullable field marketCapUsd to null.");
            } else {
                obj.setMarketCapUsd(json.getDouble("marketCapUsd"));
            }
        }
        if (json.has("percentChange24h")) {
            if (json.isNull("percentChange24h")) {
                throw new IllegalArgumentException("Trying to set non-nullable field percentChange24h to null.");
            } else {
                obj.setPercentChange24h(json.getDouble("percentChange24h"));
            }
        }
        if (json.has("_24hVolume")) {
            if (json.isNull("_24hVolume")) {
                throw new IllegalArgumentException("Trying to set non-nullable field _24hVolume to null.");
            } else {
                obj.set_24hVolume(json.getDouble("_24hVolume"));
            }
        }
        if (json.has("lastPrice")) {
            if (json.isNull("lastPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lastPrice to null.");
            } else {
                obj.setLastPrice(json.getDouble("lastPrice"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token and dispatches on each key name, so keys may come in
     * any order; a key that appears twice overwrites the earlier value, since its branch calls the
     * setter again.
     */
    public static CoinMarketData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final CoinMarketData obj = realm.createObject(CoinMarketData.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("exchangeId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader sits just after
                    // the value, but the object is left unfinished and endObject is not reached.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field exchangeId to null.");
                } else {
                    obj.setExchangeId(reader.nextInt());
                }
            } else if (name.equals("primaryCurrency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrimaryCurrency(null);
                } else {
                    obj.setPrimaryCurrency(reader.nextString());
                }
            } else if (name.equals("secondaryCurrency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSecondaryCurrency(null);
                } else {
                    obj.setSecondaryCurrency(reader.nextString());
                }
            } else if (name.equals("marketCapUsd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field marketCapUsd to null.");
                } else {
                    obj.setMarketCapUsd(reader.nextDouble());
                }
            } else if (name.equals("percentChange24h")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field percentChange24h to null.");
                } else {
                    obj.setPercentChange24h(reader.nextDouble());
                }
            } else if (name.equals("_24hVolume")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field _24hVolume to null.");
                } else {
                    obj.set_24hVolume(reader.nextDouble());
                }
            } else if (name.equals("lastPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lastPrice to null.");
                } else {
                    obj.setLastPrice(reader.nextDouble());
                }
            } else {
                // An unknown key is skipped together with its whole value, nested objects
                // included, so extra fields in the input do not break parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader right after this object.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a realm with the same file path is returned unchanged; anything
     * else, including an unmanaged object whose realm is null, goes through copy into a new row.
     */
    public static CoinMarketData copyOrUpdate(Realm realm, CoinMarketData object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row on every call and copies all seven fields through the source's getters
     * into the new object's setters.
     */
    public static CoinMarketData copy(Realm realm, CoinMarketData newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        final CoinMarketData realmObject = realm.createObject(CoinMarketData.class);
        // The source is mapped to its managed copy in the shared cache before the fields are
        // filled.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setExchangeId(newObject.getExchangeId());
        realmObject.setPrimaryCurrency(newObject.getPrimaryCurrency());
        realmObject.setSecondaryCurrency(newObject.getSecondaryCurrency());
        realmObject.setMarketCapUsd(newObject.getMarketCapUsd());
        realmObject.setPercentChange24h(newObject.getPercentChange24h());
        realmObject.set_24hVolume(newObject.get_24hVolume());
        realmObject.setLastPrice(newObject.getLastPrice());
        return realmObject;
    }

    /**
     * Builds an unmanaged CoinMarketData holding the current values of a managed one. currentDepth
     * and maxDepth bound how deep the copy goes, and the cache is keyed by the managed object.
     */
    public static CoinMarketData createDetachedCopy(CoinMarketData realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // Past the depth limit, or for a null source, the result is null; for example currentDepth
        // 3 with maxDepth 2 yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CoinMarketData unmanagedObject;
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // A cached copy made at the same or a shallower depth is reused untouched: one cached
            // at minDepth 1 and reached again at depth 2 comes back as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (CoinMarketData) cachedObject.object;
            }
            // When reached at a shallower depth than before, for example depth 0 after minDepth 1,
            // the same unmanaged object is reused, its minDepth is lowered to 0 and its fields are
            // written again.
            unmanagedObject = (CoinMarketData) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new CoinMarketData();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        unmanagedObject.setExchangeId(realmObject.getExchangeId());
        unmanagedObject.setPrimaryCurrency(realmObject.getPrimaryCurrency());
        unmanagedObject.setSecondaryCurrency(realmObject.getSecondaryCurrency());
        unmanagedObject.setMarketCapUsd(realmObject.getMarketCapUsd());
        unmanagedObject.setPercentChange24h(realmObject.getPercentChange24h());
        unmanagedObject.set_24hVolume(realmObject.get_24hVolume());
        unmanagedObject.setLastPrice(realmObject.getLastPrice());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object yields a fixed placeholder, so the getters, which touch the realm and
        // row, are not called on it.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CoinMarketData = [");
        stringBuilder.append("{exchangeId:");
        stringBuilder.append(getExchangeId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{primaryCurrency:");
        // Null strings are printed as the text "null", giving output such as CoinMarketData =
        // [{exchangeId:3},{primaryCurrency:null},...]; doubles use Java's default formatting, so
        // 1.5 prints as 1.5.
        stringBuilder.append(getPrimaryCurrency() != null ? getPrimaryCurrency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{secondaryCurrency:");
        stringBuilder.append(getSecondaryCurrency() != null ? getSecondaryCurrency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{marketCapUsd:");
        stringBuilder.append(getMarketCapUsd());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percentChange24h:");
        stringBuilder.append(getPercentChange24h());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_24hVolume:");
        stringBuilder.append(get_24hVolume());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPrice:");
        stringBuilder.append(getLastPrice());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses only the realm path, table name and row index, the same three things
        // equals compares, so two proxies for the same row hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17/31 combination: with both names null and row index 5, the result is 17*31*31
        // + 5 = 16337 + 5 = 16342.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded to an int by XORing its high and low halves; index 4294967297
        // (2^32+1) gives 4294967297 ^ 1 = 4294967296, whose int cast is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared, so only another instance of this exact proxy class can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        CoinMarketDataRealmProxy aCoinMarketData = (CoinMarketDataRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aCoinMarketData.realm.getPath();
        // Paths are compared null-safely: two null paths count as equal, while one null and one
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCoinMarketData.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With the same realm file and table already confirmed, the row index alone decides
        // whether both proxies point at the same row.
        if (row.getIndex() != aCoinMarketData.row.getIndex()) return false;

        return true;
    }

}
