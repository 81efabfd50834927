/*
 * Connects CoinDataFragment's annotated view fields to the views of an inflated layout. The
 * constructor looks up each id in the source view and assigns it to the matching field with a type
 * check. unbind later clears those fields and drops the fragment reference. The binding therefore
 * holds the fragment from construction until the first unbind call.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevex.cryptoport.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CoinDataFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private CoinDataFragment target;

  @UiThread
  public CoinDataFragment_ViewBinding(CoinDataFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another class, and the
    // quoted field name goes into that error message. The currency radio buttons are not bound
    // here; the fragment finds them itself.
    target.imvCoinIcon = Utils.findRequiredViewAsType(source, R.id.imvCoinIcon, "field 'imvCoinIcon'", ImageView.class);
    target.tvCoinSymbol = Utils.findRequiredViewAsType(source, R.id.tvCoinSymbol, "field 'tvCoinSymbol'", TextView.class);
    target.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tvCoinName, "field 'tvCoinName'", TextView.class);
    target.tvLastPrice = Utils.findRequiredViewAsType(source, R.id.tvLastPrice, "field 'tvLastPrice'", TextView.class);
    target.tvLastPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tvLastPriceCurrency, "field 'tvLastPriceCurrency'", TextView.class);
    target.tvRealizedPL = Utils.findRequiredViewAsType(source, R.id.tvRealizedPL, "field 'tvRealizedPL'", TextView.class);
    target.tvMarketCap = Utils.findRequiredViewAsType(source, R.id.tvMarketCap, "field 'tvMarketCap'", TextView.class);
    target.tvChanged24h = Utils.findRequiredViewAsType(source, R.id.tvChanged24h, "field 'tvChanged24h'", TextView.class);
    target.spnChartInterval = Utils.findRequiredViewAsType(source, R.id.spnChartInterval, "field 'spnChartInterval'", Spinner.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.wvChart = Utils.findRequiredViewAsType(source, R.id.wvChart, "field 'wvChart'", WebView.class);
    target.segmentedPrimaryCurrency = Utils.findRequiredViewAsType(source, R.id.segmented_primary_currency, "field 'segmentedPrimaryCurrency'", SegmentedGroup.class);
    target.wvChartLayout = Utils.findRequiredViewAsType(source, R.id.wvChartLayout, "field 'wvChartLayout'", LinearLayout.class);
    target.tvChanged1h = Utils.findRequiredViewAsType(source, R.id.tvChanged1h, "field 'tvChanged1h'", TextView.class);
    target.tvChanged7d = Utils.findRequiredViewAsType(source, R.id.tvChanged7d, "field 'tvChanged7d'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume, "field 'tvVolume'", TextView.class);
    target.btnChartInfo = Utils.findRequiredViewAsType(source, R.id.btnChartInfo, "field 'btnChartInfo'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinDataFragment target = this.target;
    // unbind may run only once per binding; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the fragment's hold on the old views; any later use of these
    // fields in the fragment then sees null.
    target.imvCoinIcon = null;
    target.tvCoinSymbol = null;
    target.tvCoinName = null;
    target.tvLastPrice = null;
    target.tvLastPriceCurrency = null;
    target.tvRealizedPL = null;
    target.tvMarketCap = null;
    target.tvChanged24h = null;
    target.spnChartInterval = null;
    target.tvRank = null;
    target.wvChart = null;
    target.segmentedPrimaryCurrency = null;
    target.wvChartLayout = null;
    target.tvChanged1h = null;
    target.tvChanged7d = null;
    target.tvVolume = null;
    target.btnChartInfo = null;
  }
}
