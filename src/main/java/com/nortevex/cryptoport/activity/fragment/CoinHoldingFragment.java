/*
 * Shows a single coin holding. It looks up the coin's CoinData, Coin and Wallet rows in Realm from
 * the CViewItem given to newInstance, then fills the bound views with the amount, market price and
 * current value, and lets refreshCost fill the cost, net cost and profit/loss views. onCreateView
 * sets lastPrice, currentValue, localCurrency, localCurrencyRate, exchangeType and balanceTracked
 * once; refreshCost and both edit dialogs read them afterwards. The amount and cost dialogs write
 * through DataManager and then call refreshCost, which re-reads the Coin row so the saved values
 * appear. The one Realm instance opened in onCreateView serves every query and transaction until
 * onDestroyView closes it.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CoinHoldingFragment extends Fragment {


    @BindView(R.id.imvCoinIcon)
    ImageView imvCoinIcon;
    @BindView(R.id.tvCoinSymbol)
    TextView tvCoinSymbol;
    @BindView(R.id.tvCoinName)
    TextView tvCoinName;
    @BindView(R.id.tvCoinValue)
    TextView tvCoinValue;
    @BindView(R.id.btnEditAmount)
    ImageButton btnEditAmount;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.btnEditAVGCost)
    ImageButton btnEditAVGCost;
    @BindView(R.id.tvAVGCost)
    TextView tvAVGCost;
    @BindView(R.id.tvProfitLoss)
    TextView tvProfitLoss;
    @BindView(R.id.tvProfitLossPercent)
    TextView tvProfitLossPercent;
    @BindView(R.id.tvValueByCostCurrency)
    TextView tvValueByCostCurrency;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ibCopyAddress)
    ImageButton ibCopyAddress;
    @BindView(R.id.cvAddress)
    CardView cvAddress;

    @BindView(R.id.tvMarketPrice)
    TextView tvMarketPrice;
    @BindView(R.id.tvNetCost)
    TextView tvNetCost;

    /**
     * Only newInstance sets viewItem, and it is not put in the arguments bundle. If the system
     * recreates the fragment through the empty constructor, viewItem is null and onCreateView
     * finishes the activity.
     */
    CViewItem viewItem;
    CoinData coinData;
    Coin coin;

    Realm realm;

    /**
     * Stays 0 when the priced lookup in onCreateView fails. In that case the market price view is
     * left blank, and refreshCost stores a local-currency total of zero.
     */
    Double lastPrice = 0.0;
    double currentValue = 0;
    String localCurrency;
    double localCurrencyRate;
    /**
     * Stays -1 until a Wallet row is found, and is then passed as the exchange argument to every
     * later Coin.getCoinPrice call.
     */
    int exchangeType = -1;
    /**
     * Set to true only for manual-input and private wallets. Only then does refreshCost write the
     * BTC and local-currency totals back into the Coin row.
     */
    boolean balanceTracked = false;

    public CoinHoldingFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the item directly on the field rather than in a Bundle, so it survives only as long
     * as this object does.
     */
    public static CoinHoldingFragment newInstance(CViewItem viewItem) {
        CoinHoldingFragment fragment = new CoinHoldingFragment();
        fragment.viewItem =viewItem;
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_coin_holding, container, false);
        ButterKnife.bind(this, rootView);
        StatisticManager.setFirebaseSelectedItem(getContext(), "selected_menu", "CoinDetails");
        // Every query and transaction in this class goes through this instance, so it must be open
        // before any lookup below.
        realm = Realm.getDefaultInstance();

        // Without a symbol, the root view is returned unfilled and the host activity is finished.
        // This guard keeps every lookup below from running on missing data.
        try {
            if (viewItem == null || viewItem.symbol == null) {
                getActivity().finish(); return rootView;
            }
        } catch (Exception e) {getActivity().finish(); return rootView;}

        // The full name is tried as the CoinData id first; the symbol is the fallback when that
        // finds nothing.
        if (viewItem.fullname != null)
            coinData = realm.where(CoinData.class).equalTo("id", viewItem.fullname).findFirst();
        if (coinData == null) coinData = realm.where(CoinData.class).equalTo("symbol",  viewItem.symbol).findFirst();


        coin = realm.where(Coin.class).equalTo("id", viewItem.id).findFirst();

        // Only private-wallet coins show the address card, with a button that copies the shown
        // address to the clipboard. Every other wallet type hides the card entirely.
        if (coin.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
            tvAddress.setText(coin.getAddress());
            ibCopyAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Text Copied", tvAddress.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(CoinHoldingFragment.this.getContext(), "Address copied", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            cvAddress.setVisibility(View.GONE);
        }


        tvCoinName.setText(viewItem.name);
        localCurrency = Converter.getUserLocalCurrency(getContext());
        localCurrencyRate = DataManager.getInstance().getLocalcurrencyRate(getContext());

        tvCoinSymbol.setText(viewItem.symbol);
        tvAmount.setText(Converter.getCoinValueStr(viewItem.amount, viewItem.symbol));
        tvProfitLoss.setText("-");
        tvNetCost.setText("-");
        tvAVGCost.setText("-");
        // The amount edit button starts hidden and is shown further down only for a manual-input
        // wallet.
        btnEditAmount.setVisibility(View.GONE);

        // The wallet is found through the coin's exchange id. If it is null, the exchange type,
        // the tracking flag and the first market price all keep their defaults.
        final Wallet wallet = realm.where(Wallet.class).equalTo("id", coin.getExchangeid()).findFirst();
        if (wallet != null) {
            exchangeType = wallet.getExchange();
            if (wallet.getWalletType() == Wallet.TYPE_MANUAL_INPUT) {
                balanceTracked =true;
                btnEditAmount.setVisibility(View.VISIBLE);
                btnEditAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    showEditAmountDilog();
                    }
                });
            }

            if (wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
                balanceTracked =true;
            }

            double price = Converter.getCoinPrice(getContext(), wallet.getExchange(), lastPrice, localCurrency, viewItem.symbol, localCurrency, localCurrencyRate);
            tvMarketPrice.setText(Converter.getCoinValueStr(price, localCurrency) + " " + localCurrency);
        }


        // Without CoinData there is no cost editing, so its button is hidden.
        if (coinData == null) {
            btnEditAVGCost.setVisibility(View.GONE);
        }

        // If the wallet is null or either lookup throws, the exception is swallowed and lastPrice
        // and currentValue both stay 0.
        try {
            double price = Coin.getCoinPrice(getContext(), coin, wallet.getExchange(), localCurrency, localCurrency, localCurrencyRate);
            currentValue = Coin.getTotal(getContext(), coin, localCurrency, price, localCurrency, localCurrencyRate);
            lastPrice = price;
        } catch (Exception e) { }

        // A zero price shows as blank rather than as "0".
        if (lastPrice != 0) {
            tvMarketPrice.setText(Converter.getCoinValueStr(lastPrice, localCurrency) + " " + localCurrency);
        } else tvMarketPrice.setText("");


        // The remote icon is fetched by lower-case symbol only when a full name exists. Otherwise
        // the bundled coin drawable is used.
        if (viewItem.fullname != null) {
            Picasso.with(getContext()).load("https://raw.githubusercontent.com/cjdowner/cryptocurrency-icons/master/128/color/" + viewItem.symbol.toLowerCase() + ".png").into(imvCoinIcon);
        } else {
            imvCoinIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_coin));
        }

        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            Utils.setGrayScale(imvCoinIcon);
        }


        btnEditAVGCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditCostDialog();
            }
        });

        // Must run last, because it reads lastPrice, currentValue, exchangeType and
        // balanceTracked, which are all set above.
        refreshCost();

        return rootView;
    }

    /**
     * Re-reads the Coin row so values saved by the dialogs show up. For tracked balances it first
     * stores totalBTC and total × lastPrice, so 2 coins at 150 gives 300. It then shows
     * currentValue in the local currency; when a cost is recorded, it shows the cost, net cost,
     * market price and profit/loss in the cost currency instead.
     */
    private void refreshCost() {
        tvValueByCostCurrency.setVisibility(View.GONE);
        coin = realm.where(Coin.class).equalTo("id", viewItem.id).findFirst();
        if (balanceTracked) {
            final double totalBTC = Converter.getTotalBTC(getContext(), Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(), coin.getCoinid(), coin.getTotal());
            try {
                // Realm writes need a transaction. A failure here is ignored so that the display
                // part below still runs.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        coin.setTotalBTC(totalBTC);
                        coin.setTotalLocalCurentcy(coin.getTotal() * lastPrice);
                    }
                });
            } catch (Exception e) {}
        }


        if (coin != null){
            String costCurrency = coin.getCostCurrency();
            tvCoinValue.setText(Converter.getCoinValueStr(currentValue, localCurrency) + " " + localCurrency);

            // An average cost of 0 or a missing cost currency means no cost is recorded, so every
            // cost view shows a dash.
            if (coin.getAvgCost() != 0 && costCurrency != null) {
                tvAVGCost.setText(Converter.getCoinValueStr(coin.getAvgCost(),costCurrency) + " " +costCurrency );
                tvNetCost.setText(Converter.getCoinValueStr(coin.getNetCost(), costCurrency) + " " + costCurrency);


                // Price and value are recomputed in the cost currency so that profit/loss compares
                // amounts in the same unit as the stored net cost.
                double price = coin.getCoinPrice(getContext(), coin, exchangeType, costCurrency, localCurrency, localCurrencyRate);
                double value = coin.getTotal(getContext(), coin, costCurrency, price, localCurrency, localCurrencyRate);
                double profitLoss = coin.getProfitLoss(costCurrency,value, localCurrency, localCurrencyRate);

                Utils.drawTextProfitCoinDetails(getContext(), tvProfitLoss, profitLoss, Converter.getCoinValueStr(profitLoss, costCurrency) + " " + costCurrency);
                tvMarketPrice.setText(Converter.getCoinValueStr(price, coin.getCostCurrency()) + " " + coin.getCostCurrency());

                // The percent is relative to net cost, e.g. profit 50 on a net cost of 200 gives
                // "25.00%"; the default locale decides the decimal separator. A net cost of zero
                // (no amount held) gives no percentage.
                String percent = coin.getNetCost() == 0 ? "-" : String.format("%1.2f", (profitLoss * 100) / (coin.getNetCost() )) + "%";
                tvProfitLossPercent.setText(percent);
                // The extra value line appears only when the currencies differ. For example, with
                // local EUR and cost in BTC, the value is also shown in BTC.
                if (!costCurrency.equals(localCurrency)) {
                    tvValueByCostCurrency.setVisibility(View.VISIBLE);
                    tvValueByCostCurrency.setText(Converter.getCoinValueStr(value, costCurrency) + " " +costCurrency);
                } else {
                    tvValueByCostCurrency.setVisibility(View.GONE);
                }
            } else {
                tvAVGCost.setText("-");
                tvNetCost.setText("-");

                tvProfitLoss.setText("-");
                tvProfitLossPercent.setText("-");
            }
        }
    }

    /**
     * Writes the new amount, then rewrites the net cost as avg cost × coin.getTotal(), so an avg
     * cost of 100 with a total of 3 stores 300. Finally it recomputes currentValue at lastPrice
     * and refreshes the views.
     */
    private void saveAmout(double amountParam) {
        DataManager.getInstance().saveCoinAmount(coin.getId(),amountParam);
        DataManager.getInstance().saveCoinData(getContext(), coin.getId(), coin.getAvgCost(), coin.getAvgCost() *  coin.getTotal(), coin.getCostCurrency());
        currentValue = Coin.getTotal(getContext(), coin, localCurrency, lastPrice, localCurrency, localCurrencyRate);
        refreshCost();
        StatisticManager.setFirebaseSelectedItem(getContext(), "set_cost", "update_amount");
    }

    /**
     * Stores the average cost, net cost and currency chosen in the cost dialog, then redraws
     * through refreshCost.
     */
    private void saveCost(double cost, String currency, double netCost) {
        DataManager.getInstance().saveCoinData(getContext(), coin.getId(), cost, netCost, currency);
        refreshCost();
        StatisticManager.setFirebaseSelectedItem(getContext(), "set_cost", currency);
    }

    /**
     * Dialog for the held quantity; "OK" puts the typed text into tvAmount once it parses.
     */
    private void showEditAmountDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Holding Quantity");


        // The cast requires the fragment's context to be an Activity.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View viewInflater = inflater.inflate(R.layout.dialog_edt_double, null);

        final EditText amountEdit = viewInflater.findViewById(R.id.edit1);
        // Uses a raw input type so the keyboard allows decimals and a sign while the field still
        // accepts the prefilled formatted text.
        amountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        amountEdit.setText(tvAmount.getText().toString());

        builder.setView(viewInflater);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input is replaced by "0", so the holding is saved as zero instead of
                // failing the parse.
                if (amountEdit.getText().toString().equals("")) { amountEdit.setText("0");}
                try {
                    // Parsed with the default-locale NumberFormat, which reads only the leading
                    // number; if parsing fails nothing is saved and the shown amount stays.
                    double amount = NumberFormat.getInstance().parse(amountEdit.getText().toString()).doubleValue();
                    tvAmount.setText(amountEdit.getText().toString());
                    saveAmout(amount);
                } catch (Exception e)  {}
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Edits cost in one of two modes chosen by the radio group. By price, net cost = total ×
     * price, so 4 coins at 250 gives 1000. By total, avg price = net cost ÷ total, so 1000 over 4
     * coins gives 250. Only the mode's own field and currency are read on Apply.
     */
    private void showEditCostDialog() {

        ViewGroup editCostView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_edt_cost, null);

        TextView tvLastPrice = editCostView.findViewById(R.id.tvLastPrice);
        TextView tvLastTotal = editCostView.findViewById(R.id.tvLastTotal);

        final EditText edtCost = editCostView.findViewById(R.id.edtCost);
        final Spinner spnCostCurrency = editCostView.findViewById(R.id.spnCostCurrency);

        final EditText edtTotalCost = editCostView.findViewById(R.id.edtTotalCost);
        final Spinner spnTotalCostCurrency = editCostView.findViewById(R.id.spnTotalCostCurrency);

        RadioGroup rgCostType = editCostView.findViewById(R.id.rgCostType);

        // by default price is calculated
        edtTotalCost.setEnabled(false);
        spnTotalCostCurrency.setEnabled(false);

        final RadioButton rbByPrice = editCostView.findViewById(R.id.rbByPrice);


        // The list is the local currency first (unless it is USD), then USD, BTC and ETH. EUR
        // gives [EUR, USD, BTC, ETH], while USD gives [USD, BTC, ETH]. Both spinners share this
        // one adapter, so position i in either listener indexes this list.
        final ArrayList<String> priceCurrencies = new ArrayList<>();
        // Both fields start from the local-currency price and value computed in onCreateView.
        tvLastPrice.setText("Last price :" + lastPrice + " " + localCurrency);
        edtCost.setText(   Converter.getCoinValueStr(lastPrice, localCurrency));
        edtTotalCost.setText(Converter.getCoinValueStr(currentValue, localCurrency));
        tvLastTotal.setText("Current Value :" + Converter.getCoinValueStr(currentValue, localCurrency) +" " + localCurrency);
        if (!localCurrency.equals("USD")) priceCurrencies.add(localCurrency);
        priceCurrencies.add("USD");
        priceCurrencies.add("BTC");
        priceCurrencies.add("ETH");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, priceCurrencies);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCostCurrency.setAdapter(dataAdapter);
        spnTotalCostCurrency.setAdapter(dataAdapter);

        // Enables only the pair of field and spinner that matches the checked mode.
        rgCostType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbByPrice) {

                    edtTotalCost.setEnabled(false);
                    spnTotalCostCurrency.setEnabled(false);
                    edtCost.setEnabled(true);
                    spnCostCurrency.setEnabled(true);
                } else {

                    edtTotalCost.setEnabled(true);
                    spnTotalCostCurrency.setEnabled(true);
                    edtCost.setEnabled(false);
                    spnCostCurrency.setEnabled(false);
                }
            }
        });

        // Choosing a total currency recomputes the current value in that currency and overwrites
        // the total field with it.
        spnTotalCostCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                String currency = priceCurrencies.get(i);
                double price = Coin.getCoinPrice(getContext(), coin, exchangeType, currency, localCurrency, localCurrencyRate);
                double netCost = coin.getTotal(getContext(), coin, currency, price, localCurrency, localCurrencyRate);
                tvLastTotal.setText("Current Value :" + Converter.getCoinValueStr(netCost, currency) +" " + currency);
                edtTotalCost.setText(  "" + Converter.getCoinValueStr(netCost,currency));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Choosing a price currency fetches the coin price in that currency and overwrites the
        // price field with it.
        spnCostCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                String currency = priceCurrencies.get(i);
                String price = Converter.getCoinValueStr(Coin.getCoinPrice(getContext(), coin, exchangeType, currency, localCurrency, localCurrencyRate), currency);
                tvLastPrice.setText("Last price :" + price + " " + currency);
                edtCost.setText(  "" + price);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Edit Cost");
        builder.setCancelable(true);

        // Numbers are parsed with the default-locale NumberFormat. Any parse or save failure skips
        // both the save and the toast, yet the dialog still closes.
        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    NumberFormat f = NumberFormat.getInstance();

                    if (rbByPrice.isChecked()) {
                        double avgPrice = f.parse(edtCost.getText().toString()).doubleValue();
                        double netCost = coin.getTotal() * avgPrice;
                        saveCost(avgPrice, spnCostCurrency.getSelectedItem().toString(), netCost);
                    } else {
                        double netCost = f.parse(edtTotalCost.getText().toString()).doubleValue();
                        double avgPrice = netCost / coin.getTotal();
                        saveCost(avgPrice, spnTotalCostCurrency.getSelectedItem().toString(), netCost);
                    }

                    Toast.makeText(getContext(), "Cost Saved", Toast.LENGTH_SHORT).show();
                } catch (Exception e) { }


                dialog.cancel();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The custom view is set on the created dialog, not on the builder, before the dialog is
        // shown.
        AlertDialog dialogEditCost = builder.create();
        dialogEditCost.setView(editCostView);
        dialogEditCost.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm instance opened in onCreateView.
        realm.close();

    }
}
