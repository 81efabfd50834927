/*
 * Shows one coin's detail screen. onCreateView closes the activity when no item was passed, then
 * loads the coin's stored record and posts a details-open event to a remote endpoint. It fills the
 * price, rank, volume, cap and change views and sets up a chart that a WebView draws from an
 * embedded script. The chart reads three shared fields, primaryCurrency, chartInterval and
 * chartTheme. The interval spinner and the currency segment (through onCheckedChanged) change the
 * first two fields, and each change reloads the chart through refrestChart. The Realm opened for
 * the lookup is closed in onDestroyView.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.ChartActivity;
import com.nortevex.cryptoport.apiservice.analytic.IuneraService;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.util.Utils;
import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CoinDataFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.imvCoinIcon)
    ImageView imvCoinIcon;
    @BindView(R.id.tvCoinSymbol)
    TextView tvCoinSymbol;
    @BindView(R.id.tvCoinName)
    TextView tvCoinName;
    @BindView(R.id.tvLastPrice)
    TextView tvLastPrice;
    @BindView(R.id.tvLastPriceCurrency)
    TextView tvLastPriceCurrency;
    @BindView(R.id.tvRealizedPL)
    TextView tvRealizedPL;
    @BindView(R.id.tvMarketCap)
    TextView tvMarketCap;
    @BindView(R.id.tvChanged24h)
    TextView tvChanged24h;
    @BindView(R.id.spnChartInterval)
    Spinner spnChartInterval;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.wvChart)
    WebView wvChart;
    @BindView(R.id.segmented_primary_currency)
    SegmentedGroup segmentedPrimaryCurrency;
    @BindView(R.id.wvChartLayout)
    LinearLayout wvChartLayout;
    @BindView(R.id.tvChanged1h)
    TextView tvChanged1h;
    @BindView(R.id.tvChanged7d)
    TextView tvChanged7d;
    @BindView(R.id.tvVolume)
    TextView tvVolume;
    @BindView(R.id.btnChartInfo)
    ImageButton btnChartInfo;

    /**
     * Taken from viewItem in onCreateView; both mapCoinSymbol and refreshCurrencySegment need it
     * set first.
     */
    private String coinSymbol;
    /**
     * Stays null until refreshCurrencySegment runs; onCheckedChanged reads it by index, so its
     * order must match the visible buttons.
     */
    ArrayList<String> currencyOptions = null;
    /**
     * Position in this array is the option index used by onCheckedChanged, so the order must match
     * currencyButtons.
     */
    Integer[] currencyButtonIds = {R.id.btn_currency_0,R.id.btn_currency_1,R.id.btn_currency_2};
    /**
     * Filled by findViewById in onCreateView rather than by the binder, and it must be filled
     * before refreshCurrencySegment touches it.
     */
    RadioButton[] currencyButtons = new RadioButton[3];
    /**
     * Defaults to USD. It becomes BTC for coins ranked above 200, or the local currency when
     * refreshCurrencySegment finds a listed pair. It is the suffix of the chart symbol.
     */
    String primaryCurrency = "USD";
    /**
     * Holds one of the chartIntervalValue codes, such as "D" or "240".
     */
    String chartInterval = "D";
    /**
     * Stays empty until onCreateView reads the user's setting, and an empty value matches no
     * listed pair.
     */
    String localCurrency = "";
    String chartTheme="Light";
    /**
     * A Realm-managed record, read only inside onCreateView while the Realm opened there is still
     * open.
     */
    CoinData coinData;
    /**
     * Set only by newInstance and not kept in the fragment's arguments, so a fragment built any
     * other way reaches onCreateView with it null and finishes the activity.
     */
    CViewItem viewItem;
    Realm realm;
    // Maps the coin symbol to the symbol used by the chart widget
    private String mapCoinSymbol(){
        // The ETH and BTC cases depend on primaryCurrency, so the result changes with the selected
        // currency. With BTC and USD, refrestChart gets "BITFINEX:BTC" and builds
        // "BITFINEX:BTCUSD". With BTC and EUR it falls through to "BTC", giving "BTCEUR".
        return coinSymbol.equals("YOYOW")?"YYW":
        coinSymbol.equals("MIOTA")?"IOT":
        coinSymbol.equals("DAS")?"DASH":
        coinSymbol.equals("ETH")&&primaryCurrency.equals("USD")?"BITFINEX:ETH":
        coinSymbol.equals("BTC")&&primaryCurrency.equals("USD")?"BITFINEX:BTC":
        coinSymbol.equals("DOG")?"DOGE":
        coinSymbol.equals("DATA")?"DAT":
        coinSymbol.equals("QASH")?"QSH":
            coinSymbol;
    }
    public static CoinDataFragment newInstance(CViewItem viewItem) {
        CoinDataFragment f = new CoinDataFragment();
        f.viewItem = viewItem;
        return f;
    }

    /**
     * Builds the list of selectable quote currencies and shows one segment button per entry. The
     * local currency is offered first, and made the default, only for the coin and currency pairs
     * listed here. Because this runs after the rank check, a listed pair overrides a BTC default.
     * For example, EUR with BTC gives [EUR, USD, BTC] with EUR checked, while AUD with ETH gives
     * [USD, BTC].
     */
    private void refreshCurrencySegment() {
        currencyOptions = new ArrayList<>();
        if (   ((localCurrency.equals("THB")||localCurrency.equals("JPY")||localCurrency.equals("KRW")||localCurrency.equals("PLN")
                 ||localCurrency.equals("GBP")||localCurrency.equals("EUR")||localCurrency.equals("RUB")||localCurrency.equals("CNY")
                ||localCurrency.equals("SGD")||localCurrency.equals("BRL")||localCurrency.equals("CAD")||localCurrency.equals("CHF"))
                && coinSymbol.equals("BTC")
                ) ||(
                (localCurrency.equals("THB")||localCurrency.equals("JPY")||localCurrency.equals("KRW")||localCurrency.equals("GBP")||
                        localCurrency.equals("EUR")||localCurrency.equals("CNY")|| localCurrency.equals("CAD")
                )
                        &&coinSymbol.equals("ETH") ) ||
                (localCurrency.equals("THB")&& coinSymbol.equals("OMG")) ||
                (
                        (localCurrency.equals("EUR")||localCurrency.equals("KRW"))&&coinSymbol.equals("XRP")
                )

                ) {
            currencyOptions.add(localCurrency);
            primaryCurrency=localCurrency;
        }
        currencyOptions.add("USD");
        currencyOptions.add("BTC");

        // Hides all three buttons first so that no button from an earlier option list stays
        // visible.
        for(int i=0;i<3;i++){
            currencyButtons[i].setVisibility(View.GONE);
        }
        for(int i=0;i<currencyOptions.size();i++){
            currencyButtons[i].setVisibility(View.VISIBLE);
            currencyButtons[i].setText(currencyOptions.get(i));
            // The segment listener is already attached, so checking a button here also runs
            // onCheckedChanged and reloads the chart.
            if(currencyOptions.get(i).equals(primaryCurrency)){
                currencyButtons[i].setChecked(true);
            }
        }
        // With only two options, the last button takes the place of the second one
        if(currencyOptions.size()==2){
            // For [USD, BTC], button 0 shows USD and button 2 shows BTC. onCheckedChanged maps
            // index 2 back to option 1.
            currencyButtons[1].setVisibility(View.GONE);
            currencyButtons[2].setVisibility(View.VISIBLE);
            currencyButtons[2].setText(currencyButtons[1].getText());
            currencyButtons[2].setChecked(currencyButtons[1].isChecked());
        }
    }


    /**
     * Rebuilds the whole widget page from the current symbol, interval and theme and loads it into
     * the WebView. Every setting change calls this method, so a change appears only after a full
     * reload. The 480 by 360 widget size matches the scale and height set in onCreateView.
     */
    private void refrestChart(){
        String html = "<script type=\"text/javascript\" src=\"https://s3.tradingview.com/tv.js\"></script>\n" +
                "<script type=\"text/javascript\">\n" +
                "new TradingView.widget({\n" +
                "  \"width\": 480,\n" +
                "  \"height\": 360,\n" +
                "  \"symbol\": \""+mapCoinSymbol()+primaryCurrency+"\",\n" +
                "  \"interval\": \""+chartInterval+"\",\n" +
                "  \"timezone\": \"Etc/UTC\",\n" +
                "  \"theme\": \""+chartTheme+"\",\n" +
                "  \"style\": \"1\",\n" +
                "  \"locale\": \"en\",\n" +
                "  \"toolbar_bg\": \"#f1f3f6\",\n" +
                "  \"enable_publishing\": false,\n" +
                "  \"hide_top_toolbar\": true,\n" +
                "  \"save_image\": false,\n" +
                "  \"hideideas\": true\n" +
                "});\n" +
                "</script>\n";

        wvChart.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be inflated and bound before any bound field is used below, since the binding
        // assigns them.
        final View view = inflater.inflate(R.layout.fragment_coin_data,container,false);
        ButterKnife.bind(this,view);


        // Any failure while checking the passed item is treated the same as a missing item: the
        // hosting activity is finished and a bare view is returned.
        try {
            if (viewItem==null || viewItem.symbol==null){
                getActivity().finish();
                return view;
            }
        } catch(Exception e){
            getActivity().finish();
            return view;
        }

        coinSymbol = viewItem.symbol;
        realm = Realm.getDefaultInstance();
        // A full name is looked up as the record id; otherwise the first record with a matching
        // symbol is used. findFirst gives null when nothing matches.
        if (viewItem.fullname!=null){
            coinData = realm.where(CoinData.class)
                    .equalTo("id",viewItem.fullname).findFirst();
        }else{
            coinData = realm.where(CoinData.class)
                    .equalTo("symbol",viewItem.symbol).findFirst();


        }
        // With no stored record the view is returned without prices, listeners or chart.
        if (coinData==null) return view;

        String baseUrl = "https://data.iunera.com/ingestion-gateway/apiv1/cryptoportport-cryptoportapp/android/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();
        // The device's Android ID serves as the event producer and as part of the event id.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        IuneraService service = retrofit.create(IuneraService.class);
        String eventIDiunera="";
        Date d = new Date();
        // The id is the decimal string of the hash of the device id joined with the current time
        // in milliseconds, so it may begin with a minus sign.
        eventIDiunera+=new String (androidId+d.getTime()).hashCode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("producer",androidId);
            jsonObject.put("primaryPropertyValue",viewItem.symbol);
            jsonObject.put("type","view/cryptocurrency/detailsopen");
            jsonObject.put("eventId",eventIDiunera);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Form JSON body for POST request
        service.events("application/json", RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Retrofit leaves body() null for a non-success response, and the catch absorbs
                // that case as well as read errors.
                try {
                    String imageResponse = response.body().string();
                    System.out.println(imageResponse);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure",t.toString());
            }
        });

        localCurrency = Converter.getUserLocalCurrency(getContext());
        double localcurrencyRate = DataManager.getInstance().getLocalcurrencyRate(getContext());
        // The last interval the user picked, or daily ("D") if none was saved.
        chartInterval = DataManager.getSharedPref(getContext()).getString("UserChartInterval", "D");

        tvCoinSymbol.setText(viewItem.symbol);
        tvCoinName.setText(viewItem.name);
        // A preformatted price of the form "value currency" is split at the space; for example,
        // "1.23 EUR" shows "1.23" and "EUR". Otherwise the price is computed from the stored USD
        // price times the local rate.
        if(viewItem.lastprice!=null&&viewItem.lastprice.split(" ").length>1){
            tvLastPrice.setText(viewItem.lastprice.split(" ")[0]);
            tvLastPriceCurrency.setText(viewItem.lastprice.split(" ")[1]);
        } else {
            double lastPrice = Converter.getCoinPrice(getContext(),viewItem.exchange,
                    coinData.getPriceUsd() * localcurrencyRate, localCurrency, viewItem.symbol, localCurrency,localcurrencyRate);
            tvLastPrice.setText(Converter.getCoinValueStr(lastPrice,localCurrency));
            tvLastPriceCurrency.setText(localCurrency);
        }

        tvRank.setText("Rank: "+coinData.getRank());
        // Titles and values are parallel arrays matched by index; for example, "4H" maps to "240"
        // minutes.
        String[] chartIntervalTitle = {"1M","5M","15M","30M","1H","4H","1D","1W"};
        final String[] chartIntervalValue = {"1","5","15","30","60","240","D","W"};
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_item, chartIntervalTitle);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnChartInterval.setAdapter(dataAdapter);
        spnChartInterval.setSelection(Arrays.asList(chartIntervalValue).indexOf(chartInterval));
        currencyButtons[0] = view.findViewById(R.id.btn_currency_0);
        currencyButtons[1] = view.findViewById(R.id.btn_currency_1);
        currencyButtons[2] = view.findViewById(R.id.btn_currency_2);
        try{
            // USD amounts are shown in millions, so 2,500,000,000 becomes 2500 before formatting.
            // An exception here skips all remaining lines in this block.
            tvVolume.setText("$"+Converter.getCoinValueStr((coinData.get_24hVolumeUsd()/(1000000d)),"CAP")+" M");
        tvMarketCap.setText("$"+Converter.getCoinValueStr(coinData.getMarketCapUsd()/(1000000d),"CAP")+" M");
            Utils.drawTextPercentChanged(getContext(), tvChanged1h, coinData.getPercentChange1h());
            Utils.drawTextPercentChanged(getContext(), tvChanged24h, coinData.getPercentChange24h());
            Utils.drawTextPercentChanged(getContext(), tvChanged7d, coinData.getPercentChange7d());
        } catch (Exception ex){

        }

        // With a full name, the icon is fetched by the lowercase symbol; otherwise the bundled
        // generic coin icon is used.
        if (viewItem.fullname!=null){
            Picasso.with(getContext())
                    .load("https://raw.githubusercontent.com/example-user/cryptocurrency-icons/master/128/color/"+viewItem.symbol.toLowerCase()+".png")
                    .into(imvCoinIcon);
        }else{
            imvCoinIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_coin));
        }
        // In dark mode, the icon is grayed and the chart theme is switched before the first chart
        // load, which happens at the end of this method.
        if (DataManager.getSharedPref(getContext()).getInt("UserAppTheme", UserPrefManager.APP_THEME_LIGHT)
                == UserPrefManager.APP_THEME_DARK) {
            Utils.setGrayScale(imvCoinIcon);
            chartTheme="Dark";
        }
        
        // Coins ranked above 200 default to a BTC quote, unless refreshCurrencySegment later picks
        // a listed local pair.
        if(coinData.getRank()>200){
            primaryCurrency = "BTC";
        }
        wvChartLayout.requestLayout();
        final int wvChartlayoutwith = wvChartLayout.getLayoutParams().width;

        wvChart.setWebViewClient(new WebViewClient());
        wvChart.getSettings().setJavaScriptEnabled(true);
        wvChart.getSettings().setDomStorageEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float density = getResources().getDisplayMetrics().density;
        int width = metrics.widthPixels;
        // Initial scale is a percentage, width/5 here. On a 1080 px screen that gives 216, and the
        // layout height of width*3/4 gives 810 px, keeping the widget's 4:3 shape.
        wvChart.setInitialScale(width*96/480);
        wvChartLayout.getLayoutParams().height = width*3/4;
        wvChart.getSettings();
        wvChart.setBackgroundColor(Color.TRANSPARENT);
        // Returning true keeps every gesture from reaching the WebView, so the embedded chart
        // cannot be scrolled or tapped.
        wvChart.setOnTouchListener(new View.OnTouchListener()
        {
            // Consume every touch on the chart
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        // A new interval is saved so later screens start with it, and the chart is rebuilt.
        spnChartInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                chartInterval = chartIntervalValue[position];
                DataManager.saveUserProperty(getContext(),"UserChartInterval",chartInterval);
                refrestChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Passes the current symbol, mapped symbol, quote currency and interval so the other
        // screen shows the same chart state.
        btnChartInfo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChartActivity.class);
                intent.putExtra("COIN_SYMBOL",coinSymbol);
                intent.putExtra("COIN_SYMBOL_MAP",mapCoinSymbol());
                intent.putExtra("PRIMARY_CURRENCY",primaryCurrency);
                intent.putExtra("CURRENT_INTERVAL", chartInterval);
                getContext().startActivity(intent);
            }
        });

        // The listener must be attached before refreshCurrencySegment so that its initial check
        // sets primaryCurrency through onCheckedChanged.
        segmentedPrimaryCurrency.setOnCheckedChangeListener(this);
        refreshCurrencySegment();
        refrestChart();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm instance opened in onCreateView, if it got that far.
        if (realm != null) realm.close();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // Converts the checked button id into 0, 1 or 2 using the order of currencyButtonIds.
        int checkedIndex = (Arrays.asList(currencyButtonIds)).indexOf(i);
        // With two options, the third button stands in for the second entry; for example, [USD,
        // BTC] with button 2 checked selects BTC.
        if(currencyOptions.size()==2 && checkedIndex ==2){
            primaryCurrency = currencyOptions.get(1);
        } else primaryCurrency = currencyOptions.get(checkedIndex);
        refrestChart();
    }
}
