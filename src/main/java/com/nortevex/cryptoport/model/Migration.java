/*
 * Upgrades an on-disk Realm database from an older schema version by running a chain of version
 * steps over the dynamic schema. Each step checks for one exact oldVersion, edits classes and
 * fields, then increments oldVersion so that the next step matches. A database at version 5
 * therefore passes through every step from 5 up to 21 in order, while a version below 2 or above
 * 21 matches no step and leaves the schema unchanged. Type changes follow an add-temporary, copy,
 * remove, rename pattern so that existing values are carried over. Steps from 10 onward catch
 * exceptions and still advance the version.
 */
package com.nortevex.cryptoport.model;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // Turns CoinData.rank and marketCapUsd from strings into numbers. Each conversion adds a
        // temporary field and fills it for every object from the parsed string. It then drops the
        // original and renames the temporary field, since the old name must be free before the new
        // field can take it. For example, a rank of "7" becomes the int 7.
        if (oldVersion == 2) {
            schema.get("CoinData").
                    addField("rank_tmp", int.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setInt("rank_tmp", Integer.valueOf(obj.getString("rank")));
                        }
                    })
                    .removeField("rank")
                    .renameField("rank_tmp","rank")
                    .addField("marketCapUsd_tmp", Double.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            Double num = Double.parseDouble(obj.getString("marketCapUsd"));
                            obj.setDouble("marketCapUsd_tmp", num);
                        }
                    })
                    .removeField("marketCapUsd")
                    .renameField("marketCapUsd_tmp", "marketCapUsd");
            oldVersion++;
        }

        // Dropping and re-adding isFaverite discards its stored values, so every existing CoinData
        // ends up with the new non-nullable boolean's default, false.
        if (oldVersion == 3) {
            schema.get("CoinData")
                    .removeField("isFaverite")
                    .addField("isFaverite", boolean.class);
            oldVersion++;
        }

        // These fields go onto Exchange, which step 10 renames to Wallet; existing rows get 0 for
        // the numbers and null for costCurrency.
        if (oldVersion == 4) {
            schema.get("Exchange")
                    .addField("walletType", int.class)
                    .addField("cost", double.class)
                    .addField("costCurrency", String.class);
            oldVersion++;
        }

        if (oldVersion == 5) {

            // Creates the class with no primary key; the migration itself adds no rows to it.
            schema.create("CoinMarketData")
                    .addField("exchangeId", int.class)
                    .addField("primaryCurrency", String.class)
                    .addField("secondaryCurrency", String.class)
                    .addField("lastPrice", double.class);

            oldVersion++;
        }

        if (oldVersion == 6) {

            schema.get("CoinMarketData")
                    .addField("_24hVolume", double.class)
                    .addField("percentChange24h", double.class);

            oldVersion++;
        }

        if (oldVersion == 7) {
            schema.get("Exchange")
                    .addField("passphrase", String.class);

            oldVersion++;
        }

        if (oldVersion == 8) {
            schema.get("Coin")
                    .addField("avgCost", double.class)
                    .addField("netCost", double.class)
                    .addField("costCurrency", String.class)
                    .addField("profitLoss", double.class);

            oldVersion++;
        }

        // An empty step still advances the version so that later steps keep matching; steps 17
        // through 20 work the same way.
        if (oldVersion == 9) {

            oldVersion++;
        }

        if (oldVersion == 10) {
            // If the rename throws, the exception is discarded and the version still advances, so
            // later steps run against whatever class names exist.
            try {
                schema.rename("Exchange", "Wallet");
            } catch (Exception e){}

            oldVersion++;
        }

        if (oldVersion == 11) {
            // From here on, schema edits sit in try blocks that discard exceptions; a step that
            // fails partway keeps any fields it added before the failure.
            try {
                schema.get("Coin")
                        .addField("address", String.class)
                        .addField("walletType", int.class);
            } catch (Exception e){}

            oldVersion++;
        }

        if (oldVersion == 12) {
            try {
                schema.get("Coin")
                        .addField("coinid", String.class);
            } catch (Exception e){}

            oldVersion++;
        }

        if (oldVersion == 13) {
            try {
                schema.get("Coin")
                        .addField("tokenAddress", String.class);

                // The new class gets the same four fields the TokenAddress model declares. Because
                // it shares a try with the Coin change, if adding tokenAddress throws, the class
                // is not created.
                schema.create("TokenAddress")
                        .addField("symbol", String.class)
                        .addField("address", String.class)
                        .addField("decimal", int.class)
                        .addField("type", String.class);

            } catch (Exception e){}

            oldVersion++;
        }

        if (oldVersion == 14) {
            try {
                schema.get("Coin")
                        .addField("lastPrice", double.class);
            } catch (Exception e){}

            oldVersion++;
        }

        if (oldVersion == 15) {
            try {
                schema.get("Coin")
                        .addField("totalCostCurrency", double.class);
            } catch (Exception e){}

            oldVersion++;
        }

        if (oldVersion == 16) {

            try {
                schema.get("Wallet")
                    .addField("isExpand", boolean.class).transform(new RealmObjectSchema.Function() {
                                @Override
                                public void apply(DynamicRealmObject obj) {
                                    // Marks every existing wallet row as expanded, matching the
                                    // true initializer that Wallet gives new objects.
                                    obj.setBoolean("isExpand", true);
                                }});
            } catch (Exception e){

            }

            oldVersion++;
        }

        if (oldVersion == 17) {

            oldVersion++;
        }

        if (oldVersion == 18) {

            oldVersion++;
        }

        if (oldVersion == 19) {

            oldVersion++;
        }

        if (oldVersion == 20) {

            oldVersion++;
        }

        if (oldVersion == 21) {

            try {

                // This shares the try with the CoinData conversions below, so a failure here skips
                // all of them.
                schema.get("CoinMarketData")
                        .addField("marketCapUsd", double.class);

                // Convert string-typed statistics of CoinData into doubles
                schema.get("CoinData").
                        addField("_24hVolumeUsd_tmp", double.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                String str24hVolumeUsd = obj.getString("_24hVolumeUsd");
                                // A null string leaves the temporary field at its default of 0.0,
                                // so "2.5" becomes 2.5 while null becomes 0. The three conversions
                                // below use the same check, and text that does not parse as a
                                // double throws and ends the step.
                                if (str24hVolumeUsd != null) {
                                    obj.setDouble("_24hVolumeUsd_tmp", Double.parseDouble(str24hVolumeUsd));
                                }
                            }
                        })
                        .removeField("_24hVolumeUsd")
                        .renameField("_24hVolumeUsd_tmp", "_24hVolumeUsd")

                        .addField("percentChange1h_tmp", double.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                String percentChange1h = obj.getString("percentChange1h");
                                if (percentChange1h != null) {
                                    obj.setDouble("percentChange1h_tmp", Double.parseDouble(percentChange1h));
                                }
                            }
                        })
                        .removeField("percentChange1h")
                        .renameField("percentChange1h_tmp", "percentChange1h")

                        .addField("percentChange24h_tmp", double.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                String percentChange24h = obj.getString("percentChange24h");
                                if (percentChange24h != null) {
                                    obj.setDouble("percentChange24h_tmp", Double.parseDouble(percentChange24h));
                                }
                            }
                        })
                        .removeField("percentChange24h")
                        .renameField("percentChange24h_tmp", "percentChange24h")

                        .addField("percentChange7d_tmp", double.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                String percentChange7d = obj.getString("percentChange7d");
                                if (percentChange7d != null) {
                                    obj.setDouble("percentChange7d_tmp", Double.parseDouble(percentChange7d));
                                }
                            }
                        })
                        .removeField("percentChange7d")
                        .renameField("percentChange7d_tmp", "percentChange7d");
            } catch (Exception e){
                // Unlike the earlier steps, a failure here is printed, but the version still
                // advances.
                e.printStackTrace();
            }

            oldVersion++;
        }
    }
}
