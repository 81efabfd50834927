/*
 * Shows a ticker watch list for one exchange, picked from a spinner, with up to three
 * quote-currency buttons and column headers that sort the list. loadExchange fills exchangeNames
 * and exchangeIds as parallel lists, so a spinner position indexes both. The chosen exchange, each
 * exchange's currency, and the sort column and direction are saved through DataManager and
 * UserPrefManager. refreshView reads these back, has DataManager rebuild cViewItems for the
 * selected exchange and notifies the adapter. onResume rebuilds the exchange list and selects the
 * saved exchange again. The host must be a MainActivity that implements
 * OnListFragmentInteractionListener.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.adapter.WatchListRecyclerViewAdapter;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class WatchListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    SwipeRefreshLayout swipeRefresh;
    SegmentedGroup marketGroup;
    Spinner exchangeSpinner;
    Spinner criteriaSpinner;
    TextView coinCapLabel;
    ArrayAdapter<String> exchangeAdapter;
    private WatchListRecyclerViewAdapter adapter;
    ArrayList<CViewItem> cViewItems;
    Context context;
    /**
     * Spinner position of the current exchange, set by the selection listener and by onResume;
     * nextCurrencyViewMode uses it to find the exchange id.
     */
    private int marketPosition = 0;
    /**
     * Parallel to exchangeIds: the same index gives an exchange's display name and its id.
     */
    ArrayList<String> exchangeNames = new ArrayList<>();
    ArrayList<Integer> exchangeIds = new ArrayList<>();
    ArrayList<String> tickerNames = new ArrayList<>();
    /**
     * Stays null until refreshCurrencySegment first runs; nextCurrencyViewMode and
     * onCheckedChanged index into it.
     */
    ArrayList<String> currencies = null;
    TextView priceVolLabel;
    TextView changedLabel;

    /**
     * The ids and buttons line up with currencies: button i shows currencies.get(i), so a checked
     * id's index here is also the currency's index.
     */
    Integer[] currencyButtonIds = {R.id.btn_currency_0, R.id.btn_currency_1, R.id.btn_currency_2};
    RadioButton[] currencyButtons = new RadioButton[3];
    String selectedCurrency;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WatchListFragment() {
    }

    @SuppressWarnings("unused")
    public static WatchListFragment newInstance() {
        WatchListFragment fragment = new WatchListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides all three buttons, then shows one per currency the exchange offers and checks the
     * saved one; with two currencies, buttons 0 and 1 show and button 2 stays hidden.
     */
    private void refreshCurrencySegment(final int exchangeId) {
        String currencyViewState = DataManager.getTickerCurrencyViewState(getContext(), exchangeId);
        currencies = DataManager.getInstance().getCurrencys(getContext(), exchangeId);
        for (int i = 0; i < currencyButtons.length; i++) {
            currencyButtons[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < currencies.size(); i++) {
            currencyButtons[i].setVisibility(View.VISIBLE);
            currencyButtons[i].setText(currencies.get(i));
            if (currencies.get(i).equals(currencyViewState)) {
                currencyButtons[i].setChecked(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so refreshView can tell whether the fragment has been attached yet.
        this.context = context;
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchlist, container, false);

        // Each new view starts with an empty item list, which refreshView then fills through
        // DataManager.
        cViewItems = new ArrayList<>();

        // Set the adapter
        if (view instanceof FrameLayout) {
            view.getContext();
            // All view lookups and listeners are set up only when the layout root is a
            // FrameLayout; otherwise these fields stay unset.
            RecyclerView recyclerView = view.findViewById(R.id.ticker_list);
            adapter = new WatchListRecyclerViewAdapter(cViewItems, getContext());
            recyclerView.setAdapter(adapter);

            swipeRefresh = view.findViewById(R.id.swipe_container);
            swipeRefresh.setOnRefreshListener(this);
            marketGroup = view.findViewById(R.id.segmented_market_ticker);
            coinCapLabel = view.findViewById(R.id.tvCoinCap);
            priceVolLabel = view.findViewById(R.id.tvPriceVol);
            changedLabel = view.findViewById(R.id.tvChanged);
            currencyButtons[0] = view.findViewById(R.id.btn_currency_0);
            currencyButtons[1] = view.findViewById(R.id.btn_currency_1);
            currencyButtons[2] = view.findViewById(R.id.btn_currency_2);
            exchangeSpinner = view.findViewById(R.id.spnExchanges);
            criteriaSpinner = view.findViewById(R.id.spnCriteria);
            // Starts as the user's local currency until a currency button is chosen.
            selectedCurrency = Converter.getUserLocalCurrency(getContext());
            coinCapLabel.setOnClickListener(this);
            priceVolLabel.setOnClickListener(this);
            changedLabel.setOnClickListener(this);

            // Must run before the adapter is built, because it fills exchangeNames, which the
            // spinner adapter shows.
            loadExchange();
            exchangeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchangeNames);
            exchangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            exchangeSpinner.setAdapter(exchangeAdapter);

            int currentMarketId = DataManager.getTickerCurrentExchange(getContext());

            try {
                // indexOf gives -1 when the saved exchange is not in the list; any exception from
                // setSelection is ignored and the spinner stays where it was.
                int newMarketPosition = exchangeIds.indexOf(currentMarketId);
                exchangeSpinner.setSelection(newMarketPosition);
            } catch (Exception e) {
            }

            // The buttons first show the first listed exchange's currencies; the selection
            // listener and onResume set them again for the exchange actually selected.
            refreshCurrencySegment(exchangeIds.get(0));

            exchangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Order matters: the currency buttons are rebuilt for the new exchange and its
                    // id saved before refreshView loads its tickers. MainActivity is then told the
                    // current market id and updates its menu icon.
                    marketPosition = position;
                    refreshCurrencySegment(exchangeIds.get(position));
                    DataManager.setTickerCurrentExchange(getContext(), exchangeIds.get(position));
                    refreshView();
                    ((MainActivity)context).currentMarketId = exchangeIds.get(position);
                    ((MainActivity)context).updateMenuIcon();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Currency button changes are handled by onCheckedChanged.
            marketGroup.setOnCheckedChangeListener(this);
        }
        return view;
    }

    /**
     * Reads the sort column (default market cap) and direction (default ascending) and puts an
     * arrow only on the sorted header. ▼ marks ascending and ▲ descending, so a descending volume
     * sort shows "Price/Vol ▲".
     */
    private void refreshTitleLabel() {
        UserPrefManager.getInstance();
        int sortBy = UserPrefManager.getSharedPref(getContext()).getInt("WATCHLIST_SORT_BY", UserPrefManager.SORT_BY_CAP);
        UserPrefManager.getInstance();
        boolean isSortDesc = UserPrefManager.getSharedPref(getContext()).getBoolean("WATCHLIST_SORT_DESC", false);
        String arrowSign = "▼";
        if (isSortDesc) arrowSign = "▲";

        if (sortBy ==  UserPrefManager.SORT_BY_CAP) {
            Utils.setTextFromHtml(coinCapLabel,"Coin/Cap " + arrowSign);
            Utils.setTextFromHtml(priceVolLabel,"Price/Vol");
            Utils.setTextFromHtml(changedLabel,"Ch%");
        } else if (sortBy == UserPrefManager.SORT_BY_VOL) {
            Utils.setTextFromHtml(coinCapLabel, "Coin/Cap");
            Utils.setTextFromHtml(priceVolLabel, "Price/Vol " + arrowSign);
            Utils.setTextFromHtml(changedLabel, "Ch%");
        } else if (sortBy == UserPrefManager.SORT_BY_CHANGE) {
            Utils.setTextFromHtml(coinCapLabel, "Coin/Cap");
            Utils.setTextFromHtml(priceVolLabel, "Price/Vol");
            Utils.setTextFromHtml(changedLabel, "Ch% " + arrowSign);
        }
    }

    /**
     * Tapping the column already sorted flips the direction; tapping another column selects it and
     * resets to ascending. For example, cap ascending then a Coin/Cap tap gives cap descending,
     * and a Ch% tap after that gives change ascending.
     */
    private void setActiveSortBy(int newSortBy) {
        UserPrefManager.getInstance();
        int sortBy = UserPrefManager.getSharedPref(getContext()).getInt("WATCHLIST_SORT_BY", UserPrefManager.SORT_BY_CAP);
        if (sortBy == newSortBy) {
            UserPrefManager.getInstance();
            boolean isOldSortDesc = UserPrefManager.getSharedPref(getContext()).getBoolean("WATCHLIST_SORT_DESC", false);
            UserPrefManager.getInstance();
            UserPrefManager.saveUserProperty(getContext(), "WATCHLIST_SORT_DESC", !isOldSortDesc);
        } else {
            UserPrefManager.getInstance();
            UserPrefManager.saveUserProperty(getContext(), "WATCHLIST_SORT_DESC", false);
            UserPrefManager.getInstance();
            UserPrefManager.saveUserProperty(getContext(), "WATCHLIST_SORT_BY", newSortBy);
        }
        refreshView();
    }

    /**
     * Both lists are cleared and refilled in a fixed order, so the first three entries are always
     * present and index 0 is always Global AVG. BX is added when active or when the local currency
     * is THB, Koinex for INR, Kraken when active or for EUR, Binance only when active, and Coinone
     * for KRW. With EUR and no active exchanges, the list is Global AVG, Bitfinex, Bittrex,
     * Kraken.
     */
    public void loadExchange() {
        exchangeNames.clear();
        exchangeIds.clear();
        exchangeNames.add("Global AVG");
        exchangeIds.add(Wallet.EXCHANGE_COINMARKETCAP);
        exchangeNames.add("Bitfinex");
        exchangeIds.add(Wallet.EXCHANGE_BITFINEX);
        exchangeNames.add("Bittrex");
        exchangeIds.add(Wallet.EXCHANGE_BITREX);
        if (DataManager.getInstance().isActiveExchange(Wallet.EXCHANGE_BX) || Converter.getUserLocalCurrency(getContext()).equals("THB")) {
            exchangeNames.add("BX");
            exchangeIds.add(Wallet.EXCHANGE_BX);
        }

        if (Converter.getUserLocalCurrency(getContext()).equals("INR")) {
            exchangeNames.add("Koinex");
            exchangeIds.add(Wallet.EXCHANGE_KOINEX);
        }

        if (DataManager.getInstance().isActiveExchange(Wallet.EXCHANGE_KRAKEN) || Converter.getUserLocalCurrency(getContext()).equals("EUR")) {
            exchangeNames.add("Kraken");
            exchangeIds.add(Wallet.EXCHANGE_KRAKEN);
        }

        if (DataManager.getInstance().isActiveExchange(Wallet.EXCHANGE_BINANCE)) {
            exchangeNames.add("Binance");
            exchangeIds.add(Wallet.EXCHANGE_BINANCE);
        }

        if (Converter.getUserLocalCurrency(getContext()).equals("KRW")) {
            exchangeNames.add("Coinone");
            exchangeIds.add(Wallet.EXCHANGE_COINONE);
        }

    }

    /**
     * Steps to the next currency of the current exchange and wraps at the end: with three
     * currencies and the third saved, 2 + 1 = 3 wraps to 0. A saved value not in the list gives -1
     * + 1 = 0, the first currency.
     */
    public void nextCurrencyViewMode() {
        String currencyViewState = DataManager.getTickerCurrencyViewState(getContext(), exchangeIds.get(marketPosition));
        int newIndex = currencies.indexOf(currencyViewState) + 1;
        if (newIndex >= currencies.size()) newIndex = 0;
        String newCurrencyViewState = currencies.get(newIndex);

        // Saves the new currency and updates the buttons, but does not call refreshView itself.
        DataManager.setTickerCurrencyViewState(getContext(), exchangeIds.get(marketPosition), newCurrencyViewState);
        refreshCurrencySegment(exchangeIds.get(marketPosition));
        StatisticManager.setFirebaseSelectedItem(getContext(), "selected_menu", "CurrencySwitch");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // The host reloads the data, and the spinner is stopped straight after that call returns
        // rather than when the reload finishes.
        mListener.refreshData();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The exchange list is rebuilt because active exchanges or the local currency may have
        // changed, so the stored exchange is looked up again; one no longer listed falls back to
        // the first entry.
        loadExchange();
        exchangeAdapter.notifyDataSetChanged();
        marketPosition = Math.max(0, exchangeIds.indexOf(DataManager.getTickerCurrentExchange(getContext())));
        exchangeSpinner.setSelection(marketPosition);
        refreshCurrencySegment(exchangeIds.get(marketPosition));
    }

    /**
     * Does nothing before onAttach has stored the context.
     */
    public void refreshView() {
        if (context != null) {
            refreshTitleLabel();
            try {
                // The exchange comes from the spinner's current position, not from marketPosition.
                cViewItems = DataManager.getInstance().getCViewItemTickerList(context, cViewItems, exchangeIds.get(exchangeSpinner.getSelectedItemPosition()));
            } catch (Exception e) {
                // If loading fails for any reason, the spinner is reset to the first exchange and
                // the load is retried once; a second failure is not caught.
                if (exchangeSpinner != null) {
                    exchangeSpinner.setSelection(0);
                    cViewItems = DataManager.getInstance().getCViewItemTickerList(context, cViewItems, exchangeIds.get(exchangeSpinner.getSelectedItemPosition()));
                }
            }
            // Whether rows show market cap comes from a shared preference that defaults to false.
            adapter.isShowMarketCap = DataManager.getSharedPref(getContext()).getBoolean("UserShowMarketCap",false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        // Each header maps to its sort key; tapping the same header again flips the direction in
        // setActiveSortBy.
        if (view.getId() == coinCapLabel.getId()) {
            setActiveSortBy(UserPrefManager.SORT_BY_CAP);
        } else if (view.getId() == priceVolLabel.getId()) {
            setActiveSortBy(UserPrefManager.SORT_BY_VOL);
        } else if (view.getId() == changedLabel.getId()) {
            setActiveSortBy(UserPrefManager.SORT_BY_CHANGE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        try {
            // The checked id is turned into an index into currencies: with the second button
            // checked and two currencies, the second currency is saved for the selected exchange.
            // An id not in the array gives -1, and currencies.get(-1) throws.
            int index = Arrays.asList(currencyButtonIds).indexOf(checkedId);
            selectedCurrency = currencies.get(index);
            DataManager.setTickerCurrencyViewState(getContext(), exchangeIds.get(exchangeSpinner.getSelectedItemPosition()), selectedCurrency);
            refreshView();
        } catch (Exception e) {
            // After any failure above, the exchange's first currency is chosen instead.
            selectedCurrency = currencies.get(0);
            DataManager.setTickerCurrencyViewState(getContext(), exchangeIds.get(exchangeSpinner.getSelectedItemPosition()), selectedCurrency);
            refreshView();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Called on pull-to-refresh; the host should reload the ticker data that refreshView
         * reads.
         */
        void refreshData();
    }
}
