/*
 * Maps the CoinData model onto a Realm table named class_CoinData, which has fifteen columns keyed
 * by the string primary key id. Static methods create or check the table schema (initTable,
 * validateTable), copy plain objects into a Realm (copyOrUpdate, copy, update), fill managed
 * objects from JSON, and build unmanaged detached copies. An instance is a managed view of one
 * row: each accessor first calls realm.checkIfValid, then reads or writes that row through column
 * indices held in a CoinDataColumnInfo of the kind validateTable returns. equals and hashCode use
 * the Realm path, table name and row index, so two proxies on the same row are equal.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.nortevex.cryptoport.model.CoinData;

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
 * Subclass of the model whose overridden accessors go to the stored row instead of to Java fields.
 * The inherited realm and row fields must be set before any accessor runs, as copyOrUpdate and
 * createOrUpdateUsingJsonObject do right after construction.
 */
public class CoinDataRealmProxy extends com.nortevex.cryptoport.model.CoinData
    implements RealmObjectProxy {

    /**
     * Holds the column index of every CoinData field for one opened table. Each index is looked up
     * by name once, so every accessor call can use a plain long index instead of searching for the
     * column name.
     */
    static final class CoinDataColumnInfo extends ColumnInfo
    {

        /**
         * Each index is the position of the same-named column in class_CoinData. The accessors
         * read and write only through these values, so a column that is added or renamed needs its
         * own field here and an entry in the constructor.
         */
        public final long idIndex;
        public final long nameIndex;
        public final long symbolIndex;
        public final long rankIndex;
        public final long priceUsdIndex;
        public final long priceBtcIndex;
        public final long _24hVolumeUsdIndex;
        public final long marketCapUsdIndex;
        public final long availableSupplyIndex;
        public final long totalSupplyIndex;
        public final long percentChange1hIndex;
        public final long percentChange24hIndex;
        public final long percentChange7dIndex;
        public final long lastUpdatedIndex;
        public final long isFaveriteIndex;

        /**
         * Resolves all fifteen columns in the order the model lists them and records each
         * name-to-index pair as it goes. getValidColumnIndex receives the Realm path and the class
         * name along with the field name.
         */
        CoinDataColumnInfo(String path, Table table)
        {
            // The capacity of 15 matches the number of entries put below.
            Map<String, Long> map = new HashMap<>(15);
            idIndex = getValidColumnIndex(path, table, "CoinData", "id");
            map.put("id", idIndex);
            nameIndex = getValidColumnIndex(path, table, "CoinData", "name");
            map.put("name", nameIndex);
            symbolIndex = getValidColumnIndex(path, table, "CoinData", "symbol");
            map.put("symbol", symbolIndex);
            rankIndex = getValidColumnIndex(path, table, "CoinData", "rank");
            map.put("rank", rankIndex);
            priceUsdIndex = getValidColumnIndex(path, table, "CoinData", "priceUsd");
            map.put("priceUsd", priceUsdIndex);
            priceBtcIndex = getValidColumnIndex(path, table, "CoinData", "priceBtc");
            map.put("priceBtc", priceBtcIndex);
            _24hVolumeUsdIndex = getValidColumnIndex(path, table, "CoinData", "_24hVolumeUsd");
            map.put("_24hVolumeUsd", _24hVolumeUsdIndex);
            marketCapUsdIndex = getValidColumnIndex(path, table, "CoinData", "marketCapUsd");
            map.put("marketCapUsd", marketCapUsdIndex);
            availableSupplyIndex = getValidColumnIndex(path, table, "CoinData", "availableSupply");
            map.put("availableSupply", availableSupplyIndex);
            totalSupplyIndex = getValidColumnIndex(path, table, "CoinData", "totalSupply");
            map.put("totalSupply", totalSupplyIndex);
            percentChange1hIndex = getValidColumnIndex(path, table, "CoinData", "percentChange1h");
            map.put("percentChange1h", percentChange1hIndex);
            percentChange24hIndex = getValidColumnIndex(path, table, "CoinData", "percentChange24h");
            map.put("percentChange24h", percentChange24hIndex);
            percentChange7dIndex = getValidColumnIndex(path, table, "CoinData", "percentChange7d");
            map.put("percentChange7d", percentChange7dIndex);
            lastUpdatedIndex = getValidColumnIndex(path, table, "CoinData", "lastUpdated");
            map.put("lastUpdated", lastUpdatedIndex);
            isFaveriteIndex = getValidColumnIndex(path, table, "CoinData", "isFaverite");
            map.put("isFaverite", isFaveriteIndex);
            // Hands the name-to-index map to the base class, so a column can also be found by
            // field name rather than only through the typed fields above.
            setIndicesMap(map);
        }
    }


    /**
     * Names of the persisted fields, in the same order initTable adds the columns. The static
     * block at the end fills it, and it is read-only after that.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Index lookup used by every accessor of this proxy. It is final, so a proxy always addresses
     * the same column layout for its whole life.
     */
    private final CoinDataColumnInfo columnInfo;

    /**
     * The argument must really be a CoinDataColumnInfo, or the cast throws ClassCastException.
     * realm and row stay unset here, and the caller must assign them before using any accessor.
     */
    CoinDataRealmProxy(ColumnInfo columninfo)
    {
        columnInfo = (CoinDataColumnInfo)columninfo;
    }

    /**
     * Creates a new row whose primary key is the source id, then copies all fifteen values from
     * the plain object through the managed object's setters. The source-to-managed pair is put
     * into map before any field is copied, so the caller's map holds it from then on. The update
     * flag plays no part in this method.
     */
    public static com.nortevex.cryptoport.model.CoinData copy(Realm realm, com.nortevex.cryptoport.model.CoinData coindata, boolean update, Map<RealmObject, RealmObjectProxy> map)
    {
        com.nortevex.cryptoport.model.CoinData realmObject = realm.createObject(CoinData.class, coindata.getId());
        map.put(coindata, (RealmObjectProxy)realmObject);
        // The id is written again through the setter even though it was already given to
        // createObject. For a proxy, setId throws IllegalArgumentException when the source id is
        // null.
        realmObject.setId(coindata.getId());
        realmObject.setName(coindata.getName());
        realmObject.setSymbol(coindata.getSymbol());
        realmObject.setRank(coindata.getRank());
        realmObject.setPriceUsd(coindata.getPriceUsd());
        realmObject.setPriceBtc(coindata.getPriceBtc());
        realmObject.set_24hVolumeUsd(coindata.get_24hVolumeUsd());
        realmObject.setMarketCapUsd(coindata.getMarketCapUsd());
        realmObject.setAvailableSupply(coindata.getAvailableSupply());
        realmObject.setTotalSupply(coindata.getTotalSupply());
        realmObject.setPercentChange1h(coindata.getPercentChange1h());
        realmObject.setPercentChange24h(coindata.getPercentChange24h());
        realmObject.setPercentChange7d(coindata.getPercentChange7d());
        realmObject.setLastUpdated(coindata.getLastUpdated());
        realmObject.setIsFaverite(coindata.getIsFaverite());
        return realmObject;
    }

    /**
     * Returns a managed object that holds the values of coindata. Comparing paths, rather than
     * Realm instances, treats every instance opened on the same file as the same Realm. Example:
     * with update true and id "abc" stored at row 7, a proxy on row 7 is overwritten by update.
     * With update true and id "xyz" absent, it falls through to copy. With update false, it always
     * copies into a new row.
     */
    public static com.nortevex.cryptoport.model.CoinData copyOrUpdate(Realm realm, com.nortevex.cryptoport.model.CoinData coindata, boolean update, Map<RealmObject, RealmObjectProxy> map)
    {
        // Objects already managed by this Realm are returned unchanged
        if(coindata.realm != null && coindata.realm.getPath().equals(realm.getPath()))
            return coindata;
        // Stays null unless a row with the same key is found. canUpdate then records which branch
        // at the end of the method runs.
        com.nortevex.cryptoport.model.CoinData realmObject = null;
        boolean canUpdate = update;
        if(update)
        {
            // Finding the row needs the table's primary-key column, which initTable sets to id.
            Table table = realm.getTable(CoinData.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null id cannot be searched for, so it is rejected before findFirstString is
            // called.
            if(coindata.getId() == null)
                throw new IllegalArgumentException("Primary key value must not be null.");
            // findFirstString yields -1 when no row holds this id, and the check below relies on
            // that value.
            long rowIndex = table.findFirstString(pkColumnIndex, coindata.getId());
            if(rowIndex != -1L)
            {
                // Builds a proxy by hand on the found row. realm and row are assigned before the
                // proxy reaches update, because every setter it calls starts with
                // realm.checkIfValid.
                realmObject = new CoinDataRealmProxy(realm.schema.getColumnInfo(CoinData.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                map.put(coindata, (RealmObjectProxy)realmObject);
                canUpdate = update;
            } else
            {
                // There is no row to overwrite, so the object is copied into a new row instead.
                canUpdate = false;
            }
        }
        if(canUpdate)
            return update(realm, realmObject, coindata, map);
        else
            return copy(realm, coindata, update, map);
    }

    /**
     * Builds an unmanaged CoinData that holds the current values of a managed one. map is keyed by
     * the source object and remembers each copy together with the shallowest depth at which it was
     * filled. The method returns null when coindata is null or currentDepth exceeds maxDepth; for
     * example, maxDepth 0 and currentDepth 1 give null.
     */
    public static com.nortevex.cryptoport.model.CoinData createDetachedCopy(com.nortevex.cryptoport.model.CoinData coindata, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> map)
    {
        if(currentDepth > maxDepth || coindata == null)
            return null;
        com.nortevex.cryptoport.model.CoinData detached;
        // The cache lets a source met again return one shared copy instead of producing a second,
        // separate one.
        RealmObjectProxy.CacheData<RealmObject> cachedObject = map.get(coindata);
        if(cachedObject == null)
        {
            detached = new com.nortevex.cryptoport.model.CoinData();
            // On a first visit, the new copy is registered with its depth before its fields are
            // filled.
            map.put(coindata, new RealmObjectProxy.CacheData<>(currentDepth, detached));
        } else
        if(currentDepth >= cachedObject.minDepth)
            return (com.nortevex.cryptoport.model.CoinData)cachedObject.object;
        else
        {
            // The source was cached at a deeper level, for example minDepth 3 while currentDepth
            // is 1. The same copy is refilled and its minDepth lowered to 1. A visit at depth 3 or
            // deeper would have returned the cached copy at once.
            detached = (com.nortevex.cryptoport.model.CoinData)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // All fifteen values are read through the source's getters, so a managed source must still
        // be valid while this runs.
        detached.setId(coindata.getId());
        detached.setName(coindata.getName());
        detached.setSymbol(coindata.getSymbol());
        detached.setRank(coindata.getRank());
        detached.setPriceUsd(coindata.getPriceUsd());
        detached.setPriceBtc(coindata.getPriceBtc());
        detached.set_24hVolumeUsd(coindata.get_24hVolumeUsd());
        detached.setMarketCapUsd(coindata.getMarketCapUsd());
        detached.setAvailableSupply(coindata.getAvailableSupply());
        detached.setTotalSupply(coindata.getTotalSupply());
        detached.setPercentChange1h(coindata.getPercentChange1h());
        detached.setPercentChange24h(coindata.getPercentChange24h());
        detached.setPercentChange7d(coindata.getPercentChange7d());
        detached.setLastUpdated(coindata.getLastUpdated());
        detached.setIsFaverite(coindata.getIsFaverite());
        return detached;
    }

    /**
     * Fills a managed CoinData from a JSONObject. A key absent from the JSON leaves that field as
     * it was: an updated row keeps its stored value and a new row keeps the column's initial
     * value. A JSON null is stored as null for the nullable columns, but throws
     * IllegalArgumentException for rank, _24hVolumeUsd, the three percent changes and isFaverite.
     */
    public static com.nortevex.cryptoport.model.CoinData createOrUpdateUsingJsonObject(Realm realm, JSONObject jsonobject, boolean update)
        throws JSONException
    {
        com.nortevex.cryptoport.model.CoinData coinData = null;
        if(update)
        {
            // With update set, an existing row carrying the JSON id is reused. A missing or null
            // id skips the search altogether.
            Table table = realm.getTable(CoinData.class);
            long pkColumnIndex = table.getPrimaryKey();
            if(!jsonobject.isNull("id"))
            {
                long rowIndex = table.findFirstString(pkColumnIndex, jsonobject.getString("id"));
                if(rowIndex != -1L)
                {
                    // As in copyOrUpdate, a proxy is attached by hand to the found row, with realm
                    // and row set before any setter is used.
                    coinData = new CoinDataRealmProxy(realm.schema.getColumnInfo(CoinData.class));
                    coinData.realm = realm;
                    coinData.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // No existing row to update, so a new object is created
        if(coinData == null)
        {
            // A present id key, even one holding null, is passed to createObject as the new row's
            // key value. Without the key, the object is created with no key argument.
            if(jsonobject.has("id"))
            {
                if(jsonobject.isNull("id"))
                    coinData = realm.createObject(CoinData.class, null);
                else
                    coinData = realm.createObject(CoinData.class, jsonobject.getString("id"));
            } else
            {
                coinData = realm.createObject(CoinData.class);
            }
        }
        // id is written on both paths. On an updated row it equals the stored value, since the row
        // was found by that same string.
        if(jsonobject.has("id"))
        {
            if(jsonobject.isNull("id"))
                coinData.setId(null);
            else
                coinData.setId(jsonobject.getString("id"));
        }
        if(jsonobject.has("name"))
        {
            if(jsonobject.isNull("name"))
                coinData.setName(null);
            else
                coinData.setName(jsonobject.getString("name"));
        }
        if(jsonobject.has("symbol"))
        {
            if(jsonobject.isNull("symbol"))
                coinData.setSymbol(null);
            else
                coinData.setSymbol(jsonobject.getString("symbol"));
        }
        // rank cannot be null, so a JSON null throws before any value is read. getInt throws
        // JSONException when the value cannot be read as an int.
        if(jsonobject.has("rank"))
        {
            if(jsonobject.isNull("rank"))
                throw new IllegalArgumentException("Trying to set non-nullable field rank to null.");
            coinData.setRank(jsonobject.getInt("rank"));
        }
        // Double columns are read with getDouble. A JSON null here clears the column instead of
        // throwing.
        if(jsonobject.has("priceUsd"))
        {
            if(jsonobject.isNull("priceUsd"))
                coinData.setPriceUsd(null);
            else
                coinData.setPriceUsd(jsonobject.getDouble("priceUsd"));
        }
        if(jsonobject.has("priceBtc"))
        {
            if(jsonobject.isNull("priceBtc"))
                coinData.setPriceBtc(null);
            else
                coinData.setPriceBtc(jsonobject.getDouble("priceBtc"));
        }
        // _24hVolumeUsd is set through a primitive double setter, so null is refused before any
        // value is read.
        if(jsonobject.has("_24hVolumeUsd"))
        {
            if(jsonobject.isNull("_24hVolumeUsd"))
                throw new IllegalArgumentException("Trying to set non-nullable field _24hVolumeUsd to null.");
            coinData.set_24hVolumeUsd(jsonobject.getDouble("_24hVolumeUsd"));
        }
        if(jsonobject.has("marketCapUsd"))
        {
            if(jsonobject.isNull("marketCapUsd"))
                coinData.setMarketCapUsd(null);
            else
                coinData.setMarketCapUsd(jsonobject.getDouble("marketCapUsd"));
        }
        // Supply values are kept as strings, so getString returns the JSON text. For example, a
        // JSON number 1000 is stored as "1000".
        if(jsonobject.has("availableSupply"))
        {
            if(jsonobject.isNull("availableSupply"))
                coinData.setAvailableSupply(null);
            else
                coinData.setAvailableSupply(jsonobject.getString("availableSupply"));
        }
        if(jsonobject.has("totalSupply"))
        {
            if(jsonobject.isNull("totalSupply"))
                coinData.setTotalSupply(null);
            else
                coinData.setTotalSupply(jsonobject.getString("totalSupply"));
        }
        // Each percent change goes to a primitive double setter, so null throws. Fields written
        // earlier in this method are not reset here when that happens.
        if(jsonobject.has("percentChange1h"))
        {
            if(jsonobject.isNull("percentChange1h"))
                throw new IllegalArgumentException("Trying to set non-nullable field percentChange1h to null.");
            coinData.setPercentChange1h(jsonobject.getDouble("percentChange1h"));
        }
        if(jsonobject.has("percentChange24h"))
        {
            if(jsonobject.isNull("percentChange24h"))
                throw new IllegalArgumentException("Trying to set non-nullable field percentChange24h to null.");
            coinData.setPercentChange24h(jsonobject.getDouble("percentChange24h"));
        }
        if(jsonobject.has("percentChange7d"))
        {
            if(jsonobject.isNull("percentChange7d"))
                throw new IllegalArgumentException("Trying to set non-nullable field percentChange7d to null.");
            coinData.setPercentChange7d(jsonobject.getDouble("percentChange7d"));
        }
        if(jsonobject.has("lastUpdated"))
        {
            if(jsonobject.isNull("lastUpdated"))
                coinData.setLastUpdated(null);
            else
                coinData.setLastUpdated(jsonobject.getString("lastUpdated"));
        }
        // isFaverite cannot be null either. getBoolean throws JSONException when the value cannot
        // be read as a boolean.
        if(jsonobject.has("isFaverite"))
        {
            if(jsonobject.isNull("isFaverite"))
                throw new IllegalArgumentException("Trying to set non-nullable field isFaverite to null.");
            coinData.setIsFaverite(jsonobject.getBoolean("isFaverite"));
        }
        // The returned object is managed by realm, whether an existing row was found or a new one
        // was created.
        return coinData;
    }

    /**
     * Streams one JSON object into a new row. The object is always created first, with no key and
     * no lookup for an existing id, and then each name is matched in turn and its value written.
     * The reader must be positioned at the start of an object, since beginObject and endObject
     * bracket the loop.
     */
    public static com.nortevex.cryptoport.model.CoinData createUsingJsonStream(Realm realm, JsonReader jsonreader)
        throws IOException
    {
        com.nortevex.cryptoport.model.CoinData coindata = realm.createObject(CoinData.class);
        jsonreader.beginObject();
        // Loops until the current object has no more names. Each pass must consume exactly one
        // name and one value, or the reader falls out of step with the JSON.
        while(jsonreader.hasNext()) 
        {
            String name = jsonreader.nextName();
            if(name.equals("id"))
            {
                // peek tells a null token from a value without consuming either. skipValue then
                // consumes the null, so the next nextName call lines up.
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setId(null);
                } else
                {
                    coindata.setId(jsonreader.nextString());
                }
            } else
            if(name.equals("name"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setName(null);
                } else
                {
                    coindata.setName(jsonreader.nextString());
                }
            } else
            if(name.equals("symbol"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setSymbol(null);
                } else
                {
                    coindata.setSymbol(jsonreader.nextString());
                }
            } else
            if(name.equals("rank"))
            {
                // For fields backed by primitives, the null token is consumed before the exception
                // is thrown, so the reader has already moved past the value when the exception
                // leaves.
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field rank to null.");
                }
                // nextInt throws NumberFormatException when the value is not an integer that fits
                // an int, for example 2.5.
                coindata.setRank(jsonreader.nextInt());
            } else
            if(name.equals("priceUsd"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setPriceUsd(null);
                } else
                {
                    // nextDouble reads the numeric value, which is then boxed for the Double
                    // setter.
                    coindata.setPriceUsd(jsonreader.nextDouble());
                }
            } else
            if(name.equals("priceBtc"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setPriceBtc(null);
                } else
                {
                    coindata.setPriceBtc(jsonreader.nextDouble());
                }
            } else
            if(name.equals("_24hVolumeUsd"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field _24hVolumeUsd to null.");
                }
                coindata.set_24hVolumeUsd(jsonreader.nextDouble());
            } else
            if(name.equals("marketCapUsd"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setMarketCapUsd(null);
                } else
                {
                    coindata.setMarketCapUsd(jsonreader.nextDouble());
                }
            } else
            if(name.equals("availableSupply"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setAvailableSupply(null);
                } else
                {
                    // Supply values are read as strings. JsonReader's nextString also returns a
                    // number token as its text.
                    coindata.setAvailableSupply(jsonreader.nextString());
                }
            } else
            if(name.equals("totalSupply"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setTotalSupply(null);
                } else
                {
                    coindata.setTotalSupply(jsonreader.nextString());
                }
            } else
            if(name.equals("percentChange1h"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field percentChange1h to null.");
                }
                // As with rank, the percent change fields reject null and read the value with
                // nextDouble once the token is known not to be null.
                coindata.setPercentChange1h(jsonreader.nextDouble());
            } else
            if(name.equals("percentChange24h"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field percentChange24h to null.");
                }
                coindata.setPercentChange24h(jsonreader.nextDouble());
            } else
            if(name.equals("percentChange7d"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field percentChange7d to null.");
                }
                coindata.setPercentChange7d(jsonreader.nextDouble());
            } else
            if(name.equals("lastUpdated"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    coindata.setLastUpdated(null);
                } else
                {
                    coindata.setLastUpdated(jsonreader.nextString());
                }
            } else
            if(name.equals("isFaverite"))
            {
                if(jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isFaverite to null.");
                }
                // nextBoolean accepts only a boolean token. Any other token makes it throw
                // IllegalStateException.
                coindata.setIsFaverite(jsonreader.nextBoolean());
            } else
            {
                // The value under an unknown name is skipped whole, nested objects or arrays
                // included, so extra JSON fields are tolerated.
                jsonreader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader continues just after this object.
        jsonreader.endObject();
        return coindata;
    }

    /**
     * Returns the unmodifiable list built in the static block, so callers cannot add or remove
     * names.
     */
    public static List<String> getFieldNames()
    {
        return FIELD_NAMES;
    }

    /**
     * The table name is the model name with a class_ prefix. initTable and validateTable use the
     * same string literal.
     */
    public static String getTableName()
    {
        return "class_CoinData";
    }

    /**
     * Sets up class_CoinData with all fifteen columns the first time it is needed, or returns the
     * existing table untouched. An existing table is neither checked nor altered here;
     * validateTable does the checking.
     */
    public static Table initTable(ImplicitTransaction implicittransaction)
    {
        Table table;
        if(!implicittransaction.hasTable("class_CoinData"))
        {
            table = implicittransaction.getTable("class_CoinData");
            // The third argument says whether the column accepts null. id, name, rank,
            // _24hVolumeUsd, the three percent changes and isFaverite do not; the other columns
            // do. validateTable expects exactly this pattern.
            table.addColumn(RealmFieldType.STRING, "id", false);
            table.addColumn(RealmFieldType.STRING, "name", false);
            table.addColumn(RealmFieldType.STRING, "symbol", true);
            table.addColumn(RealmFieldType.INTEGER, "rank", false);
            table.addColumn(RealmFieldType.DOUBLE, "priceUsd", true);
            table.addColumn(RealmFieldType.DOUBLE, "priceBtc", true);
            table.addColumn(RealmFieldType.DOUBLE, "_24hVolumeUsd", false);
            table.addColumn(RealmFieldType.DOUBLE, "marketCapUsd", true);
            table.addColumn(RealmFieldType.STRING, "availableSupply", true);
            table.addColumn(RealmFieldType.STRING, "totalSupply", true);
            table.addColumn(RealmFieldType.DOUBLE, "percentChange1h", false);
            table.addColumn(RealmFieldType.DOUBLE, "percentChange24h", false);
            table.addColumn(RealmFieldType.DOUBLE, "percentChange7d", false);
            table.addColumn(RealmFieldType.STRING, "lastUpdated", true);
            table.addColumn(RealmFieldType.BOOLEAN, "isFaverite", false);
            // The search index on id is added before setPrimaryKey, and validateTable later
            // requires both of them.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
        } else
        {
            table = implicittransaction.getTable("class_CoinData");
        }
        return table;
    }

    /**
     * Overwrites every column of an existing managed row with the values of newObject, except id.
     * id already matches, because the row was found by that key. Returns the same managed object
     * it was given.
     */
    static com.nortevex.cryptoport.model.CoinData update(Realm realm, com.nortevex.cryptoport.model.CoinData realmObject, com.nortevex.cryptoport.model.CoinData newObject, Map<RealmObject, RealmObjectProxy> map)
    {
        realmObject.setName(newObject.getName());
        realmObject.setSymbol(newObject.getSymbol());
        realmObject.setRank(newObject.getRank());
        realmObject.setPriceUsd(newObject.getPriceUsd());
        realmObject.setPriceBtc(newObject.getPriceBtc());
        realmObject.set_24hVolumeUsd(newObject.get_24hVolumeUsd());
        realmObject.setMarketCapUsd(newObject.getMarketCapUsd());
        realmObject.setAvailableSupply(newObject.getAvailableSupply());
        realmObject.setTotalSupply(newObject.getTotalSupply());
        realmObject.setPercentChange1h(newObject.getPercentChange1h());
        realmObject.setPercentChange24h(newObject.getPercentChange24h());
        realmObject.setPercentChange7d(newObject.getPercentChange7d());
        realmObject.setLastUpdated(newObject.getLastUpdated());
        realmObject.setIsFaverite(newObject.getIsFaverite());
        return realmObject;
    }

    /**
     * Checks that the stored class_CoinData table matches this model and returns its column
     * indices. On the first mismatch it throws RealmMigrationNeededException carrying the Realm
     * path. The checks run in order: the table exists, it has exactly 15 columns, then for each
     * field its presence, column type and nullability.
     */
    public static CoinDataColumnInfo validateTable(ImplicitTransaction implicittransaction)
    {
        if(!implicittransaction.hasTable("class_CoinData"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "The CoinData class is missing from the schema for this Realm.");
        Table table = implicittransaction.getTable("class_CoinData");
        // The count check runs first, so a table with an extra or missing column fails here before
        // any name is looked at. For example, 16 columns give "expected 15 but was 16".
        if(table.getColumnCount() != 15L)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), (new StringBuilder()).append("Field count does not match - expected 15 but was ").append(table.getColumnCount()).toString());
        // Raw map from each column name to its RealmFieldType, used by the presence and type
        // checks below.
        Map map = new HashMap();
        long columnIndex = 0L;
        // Visits column indices 0 through 14. The count check above ensures each of these indices
        // exists.
        do
        {
            if(columnIndex >= 15L)
                break;
            map.put(table.getColumnName(columnIndex), table.getColumnType(columnIndex));
            columnIndex++;
        } while(true);
        // Column indices are resolved before the per-field checks, and the nullability checks
        // below read them from this object.
        CoinDataColumnInfo coindatacolumninfo = new CoinDataColumnInfo(implicittransaction.getPath(), table);
        // id must be a string column that rejects null, is the primary key and carries a search
        // index, matching what initTable creates.
        if(!map.containsKey("id"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("id") != RealmFieldType.STRING)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.idIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        if(table.getPrimaryKey() != table.getColumnIndex("id"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        if(!table.hasSearchIndex(table.getColumnIndex("id")))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        // name must also be a string column that does not accept null.
        if(!map.containsKey("name"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("name") != RealmFieldType.STRING)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.nameIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'name' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'name' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        // symbol, like availableSupply, totalSupply and lastUpdated, must be a string column that
        // accepts null.
        if(!map.containsKey("symbol"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'symbol' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("symbol") != RealmFieldType.STRING)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'String' for field 'symbol' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.symbolIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'symbol' is required. Either set @Required to field 'symbol' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        // rank must be an integer column without null, since getRank reads it into an int.
        if(!map.containsKey("rank"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'rank' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("rank") != RealmFieldType.INTEGER)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'int' for field 'rank' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.rankIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'rank' does support null values in the existing Realm file. Use corresponding boxed type for field 'rank' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        // priceUsd, priceBtc and marketCapUsd back Double getters that may return null, so their
        // columns must accept null.
        if(!map.containsKey("priceUsd"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'priceUsd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("priceUsd") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'Double' for field 'priceUsd' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.priceUsdIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'priceUsd' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'priceUsd' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        if(!map.containsKey("priceBtc"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'priceBtc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("priceBtc") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'Double' for field 'priceBtc' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.priceBtcIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'priceBtc' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'priceBtc' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        // _24hVolumeUsd and the three percent changes are primitive doubles, so their columns must
        // reject null.
        if(!map.containsKey("_24hVolumeUsd"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field '_24hVolumeUsd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("_24hVolumeUsd") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'double' for field '_24hVolumeUsd' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo._24hVolumeUsdIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field '_24hVolumeUsd' does support null values in the existing Realm file. Use corresponding boxed type for field '_24hVolumeUsd' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        if(!map.containsKey("marketCapUsd"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'marketCapUsd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("marketCapUsd") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'Double' for field 'marketCapUsd' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.marketCapUsdIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'marketCapUsd' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'marketCapUsd' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        if(!map.containsKey("availableSupply"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'availableSupply' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("availableSupply") != RealmFieldType.STRING)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'String' for field 'availableSupply' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.availableSupplyIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'availableSupply' is required. Either set @Required to field 'availableSupply' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        if(!map.containsKey("totalSupply"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'totalSupply' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("totalSupply") != RealmFieldType.STRING)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'String' for field 'totalSupply' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.totalSupplyIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'totalSupply' is required. Either set @Required to field 'totalSupply' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        if(!map.containsKey("percentChange1h"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'percentChange1h' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("percentChange1h") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'double' for field 'percentChange1h' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.percentChange1hIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'percentChange1h' does support null values in the existing Realm file. Use corresponding boxed type for field 'percentChange1h' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        if(!map.containsKey("percentChange24h"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'percentChange24h' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("percentChange24h") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'double' for field 'percentChange24h' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.percentChange24hIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'percentChange24h' does support null values in the existing Realm file. Use corresponding boxed type for field 'percentChange24h' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        if(!map.containsKey("percentChange7d"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'percentChange7d' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("percentChange7d") != RealmFieldType.DOUBLE)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'double' for field 'percentChange7d' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.percentChange7dIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'percentChange7d' does support null values in the existing Realm file. Use corresponding boxed type for field 'percentChange7d' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        if(!map.containsKey("lastUpdated"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'lastUpdated' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("lastUpdated") != RealmFieldType.STRING)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'String' for field 'lastUpdated' in existing Realm file.");
        if(!table.isColumnNullable(coindatacolumninfo.lastUpdatedIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'lastUpdated' is required. Either set @Required to field 'lastUpdated' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        // isFaverite must be a boolean column that rejects null. Passing this last check returns
        // the resolved column indices.
        if(!map.containsKey("isFaverite"))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Missing field 'isFaverite' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        if(map.get("isFaverite") != RealmFieldType.BOOLEAN)
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Invalid type 'boolean' for field 'isFaverite' in existing Realm file.");
        if(table.isColumnNullable(coindatacolumninfo.isFaveriteIndex))
            throw new RealmMigrationNeededException(implicittransaction.getPath(), "Field 'isFaverite' does support null values in the existing Realm file. Use corresponding boxed type for field 'isFaverite' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        else
            return coindatacolumninfo;
    }

    /**
     * Two proxies are equal when they share the class, the Realm path, the table name and the row
     * index. For example, two separately built proxies on row 4 of class_CoinData in the same file
     * are equal. Field values are not compared.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        // Using getClass rather than instanceof means a plain CoinData is never equal to a proxy.
        if(obj == null || getClass() != obj.getClass())
            return false;
        CoinDataRealmProxy other = (CoinDataRealmProxy)obj;
        String path = realm.getPath();
        String otherPath = other.realm.getPath();
        // The comparison is null-aware: two null paths count as equal, while a null and a non-null
        // path do not.
        if(path != null ? !path.equals(otherPath) : otherPath != null)
            return false;
        String tableName = row.getTable().getName();
        String otherTableName = other.row.getTable().getName();
        if(tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;
        return row.getIndex() == other.row.getIndex();
    }

    /**
     * Each getter calls realm.checkIfValid before touching the row, so an invalid Realm is caught
     * before any cell is read.
     */
    public String getAvailableSupply()
    {
        realm.checkIfValid();
        return row.getString(columnInfo.availableSupplyIndex);
    }

    public String getId()
    {
        realm.checkIfValid();
        return row.getString(columnInfo.idIndex);
    }

    public boolean getIsFaverite()
    {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.isFaveriteIndex);
    }

    public String getLastUpdated()
    {
        realm.checkIfValid();
        return row.getString(columnInfo.lastUpdatedIndex);
    }

    /**
     * Nullable Double columns are tested with isNull first, so an empty cell comes back as null
     * instead of a number.
     */
    public Double getMarketCapUsd()
    {
        realm.checkIfValid();
        if(row.isNull(columnInfo.marketCapUsdIndex))
            return null;
        else
            return row.getDouble(columnInfo.marketCapUsdIndex);
    }

    public String getName()
    {
        realm.checkIfValid();
        return row.getString(columnInfo.nameIndex);
    }

    public double getPercentChange1h()
    {
        realm.checkIfValid();
        return row.getDouble(columnInfo.percentChange1hIndex);
    }

    public double getPercentChange24h()
    {
        realm.checkIfValid();
        return row.getDouble(columnInfo.percentChange24hIndex);
    }

    public double getPercentChange7d()
    {
        realm.checkIfValid();
        return row.getDouble(columnInfo.percentChange7dIndex);
    }

    public Double getPriceBtc()
    {
        realm.checkIfValid();
        if(row.isNull(columnInfo.priceBtcIndex))
            return null;
        else
            return row.getDouble(columnInfo.priceBtcIndex);
    }

    public Double getPriceUsd()
    {
        realm.checkIfValid();
        if(row.isNull(columnInfo.priceUsdIndex))
            return null;
        else
            return row.getDouble(columnInfo.priceUsdIndex);
    }

    /**
     * The column stores a long, and the cast keeps only its low 32 bits; 4294967297, for example,
     * would read as 1. Values written by setRank fit in an int and come back unchanged.
     */
    public int getRank()
    {
        realm.checkIfValid();
        return (int)row.getLong(columnInfo.rankIndex);
    }

    public String getSymbol()
    {
        realm.checkIfValid();
        return row.getString(columnInfo.symbolIndex);
    }

    public String getTotalSupply()
    {
        realm.checkIfValid();
        return row.getString(columnInfo.totalSupplyIndex);
    }

    public double get_24hVolumeUsd()
    {
        realm.checkIfValid();
        return row.getDouble(columnInfo._24hVolumeUsdIndex);
    }

    /**
     * Combines the Realm path, table name and row index, the same parts equals compares, so equal
     * proxies get equal hashes. It starts from 17 and multiplies by 31 before adding each part;
     * 527 is 17 times 31.
     */
    public int hashCode()
    {
        String path = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();
        int result;
        int tableNameHash;
        int rowIndexHash;
        if(path != null)
            result = path.hashCode();
        else
            result = 0;
        // Written out, result = ((pathHash + 527) * 31 + tableNameHash) * 31 + rowIndexHash. A
        // null path or table name contributes 0.
        result = (result + 527) * 31;
        if(tableName != null)
            tableNameHash = tableName.hashCode();
        else
            tableNameHash = 0;
        // Folds the 64-bit row index into 32 bits. Index 5 gives 5, while 4294967297 gives
        // 4294967297 ^ 1, which casts to the int 0.
        rowIndexHash = (int)(rowIndex ^ rowIndex >>> 32);
        result = tableNameHash + result;
        return result * 31 + rowIndexHash;
    }

    /**
     * A nullable string column stores an explicit null through setNull, and setString is used only
     * for a real value.
     */
    public void setAvailableSupply(String value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.availableSupplyIndex);
        else
            row.setString(columnInfo.availableSupplyIndex, value);
    }

    /**
     * id is the primary key and must not be null, so null is rejected with
     * IllegalArgumentException before the row is touched.
     */
    public void setId(String value)
    {
        realm.checkIfValid();
        if(value == null)
            throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
        row.setString(columnInfo.idIndex, value);
    }

    /**
     * Primitive-typed setters write directly, since their values cannot be null.
     */
    public void setIsFaverite(boolean value)
    {
        realm.checkIfValid();
        row.setBoolean(columnInfo.isFaveriteIndex, value);
    }

    public void setLastUpdated(String value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.lastUpdatedIndex);
        else
            row.setString(columnInfo.lastUpdatedIndex, value);
    }

    /**
     * A null Double is turned into setNull. Otherwise the value is unboxed for setDouble.
     */
    public void setMarketCapUsd(Double value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.marketCapUsdIndex);
        else
            row.setDouble(columnInfo.marketCapUsdIndex, value);
    }

    /**
     * name's column does not accept null, so null is refused here with IllegalArgumentException.
     */
    public void setName(String value)
    {
        realm.checkIfValid();
        if(value == null)
            throw new IllegalArgumentException("Trying to set non-nullable field name to null.");
        row.setString(columnInfo.nameIndex, value);
    }

    public void setPercentChange1h(double value)
    {
        realm.checkIfValid();
        row.setDouble(columnInfo.percentChange1hIndex, value);
    }

    public void setPercentChange24h(double value)
    {
        realm.checkIfValid();
        row.setDouble(columnInfo.percentChange24hIndex, value);
    }

    public void setPercentChange7d(double value)
    {
        realm.checkIfValid();
        row.setDouble(columnInfo.percentChange7dIndex, value);
    }

    public void setPriceBtc(Double value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.priceBtcIndex);
        else
            row.setDouble(columnInfo.priceBtcIndex, value);
    }

    public void setPriceUsd(Double value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.priceUsdIndex);
        else
            row.setDouble(columnInfo.priceUsdIndex, value);
    }

    /**
     * The int widens to a long for the integer column, and getRank narrows it back.
     */
    public void setRank(int value)
    {
        realm.checkIfValid();
        row.setLong(columnInfo.rankIndex, value);
    }

    public void setSymbol(String value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.symbolIndex);
        else
            row.setString(columnInfo.symbolIndex, value);
    }

    public void setTotalSupply(String value)
    {
        realm.checkIfValid();
        if(value == null)
            row.setNull(columnInfo.totalSupplyIndex);
        else
            row.setString(columnInfo.totalSupplyIndex, value);
    }

    public void set_24hVolumeUsd(double value)
    {
        realm.checkIfValid();
        row.setDouble(columnInfo._24hVolumeUsdIndex, value);
    }

    /**
     * Lists every field as {name:value} pairs inside "CoinData = [...]". It returns "Invalid
     * object" when isValid reports false, which keeps the getters, and their validity checks, from
     * being reached.
     */
    public String toString()
    {
        if(!isValid())
            return "Invalid object";
        StringBuilder stringbuilder = new StringBuilder("CoinData = [");
        stringbuilder.append("{id:").append(getId()).append("}");
        stringbuilder.append(",");
        stringbuilder.append("{name:").append(getName()).append("}");
        stringbuilder.append(",");
        // Nullable fields print the word null explicitly; non-null values are appended as they
        // are.
        stringbuilder.append("{symbol:").append(getSymbol() != null ? getSymbol() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{rank:").append(getRank()).append("}");
        stringbuilder.append(",");
        stringbuilder.append("{priceUsd:").append(getPriceUsd() != null ? (Object)getPriceUsd() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{priceBtc:").append(getPriceBtc() != null ? (Object)getPriceBtc() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{_24hVolumeUsd:").append(get_24hVolumeUsd()).append("}");
        stringbuilder.append(",");
        stringbuilder.append("{marketCapUsd:").append(getMarketCapUsd() != null ? (Object)getMarketCapUsd() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{availableSupply:").append(getAvailableSupply() != null ? getAvailableSupply() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{totalSupply:").append(getTotalSupply() != null ? getTotalSupply() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{percentChange1h:").append(getPercentChange1h()).append("}");
        stringbuilder.append(",");
        stringbuilder.append("{percentChange24h:").append(getPercentChange24h()).append("}");
        stringbuilder.append(",");
        stringbuilder.append("{percentChange7d:").append(getPercentChange7d()).append("}");
        stringbuilder.append(",");
        stringbuilder.append("{lastUpdated:").append(getLastUpdated() != null ? getLastUpdated() : "null").append("}");
        stringbuilder.append(",");
        stringbuilder.append("{isFaverite:").append(getIsFaverite()).append("}");
        stringbuilder.append("]");
        return stringbuilder.toString();
    }

    /**
     * Fills FIELD_NAMES once, when the class loads, in column order, and wraps the list as
     * unmodifiable.
     */
    static 
    {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("symbol");
        fieldNames.add("rank");
        fieldNames.add("priceUsd");
        fieldNames.add("priceBtc");
        fieldNames.add("_24hVolumeUsd");
        fieldNames.add("marketCapUsd");
        fieldNames.add("availableSupply");
        fieldNames.add("totalSupply");
        fieldNames.add("percentChange1h");
        fieldNames.add("percentChange24h");
        fieldNames.add("percentChange7d");
        fieldNames.add("lastUpdated");
        fieldNames.add("isFaverite");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }
}
