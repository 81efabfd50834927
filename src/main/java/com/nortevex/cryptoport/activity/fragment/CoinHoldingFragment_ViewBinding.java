/*
 * Wires each @BindView field of CoinHoldingFragment to the view with the matching id in the
 * inflated root, and later clears those fields again. The constructor performs all lookups at
 * once; unbind nulls the same sixteen fields and may be called only once.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevex.cryptoport.R;

public class CoinHoldingFragment_ViewBinding implements Unbinder {
  private CoinHoldingFragment target;

  @UiThread
  public CoinHoldingFragment_ViewBinding(CoinHoldingFragment target, View source) {
    this.target = target;

    target.imvCoinIcon = Utils.findRequiredViewAsType(source, R.id.imvCoinIcon, "field 'imvCoinIcon'", ImageView.class);
    target.tvCoinSymbol = Utils.findRequiredViewAsType(source, R.id.tvCoinSymbol, "field 'tvCoinSymbol'", TextView.class);
    target.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tvCoinName, "field 'tvCoinName'", TextView.class);
    target.tvCoinValue = Utils.findRequiredViewAsType(source, R.id.tvCoinValue, "field 'tvCoinValue'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", TextView.class);
    target.tvNetCost = Utils.findRequiredViewAsType(source, R.id.tvNetCost, "field 'tvNetCost'", TextView.class);
    target.btnEditAmount = Utils.findRequiredViewAsType(source, R.id.btnEditAmount, "field 'btnEditAmount'", ImageButton.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.btnEditAVGCost = Utils.findRequiredViewAsType(source, R.id.btnEditAVGCost, "field 'btnEditAVGCost'", ImageButton.class);
    target.tvAVGCost = Utils.findRequiredViewAsType(source, R.id.tvAVGCost, "field 'tvAVGCost'", TextView.class);
    target.tvProfitLoss = Utils.findRequiredViewAsType(source, R.id.tvProfitLoss, "field 'tvProfitLoss'", TextView.class);
    target.tvProfitLossPercent = Utils.findRequiredViewAsType(source, R.id.tvProfitLossPercent, "field 'tvProfitLossPercent'", TextView.class);
    target.tvValueByCostCurrency = Utils.findRequiredViewAsType(source, R.id.tvValueByCostCurrency, "field 'tvValueByCostCurrency'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ibCopyAddress = Utils.findRequiredViewAsType(source, R.id.ibCopyAddress, "field 'ibCopyAddress'", ImageButton.class);
    target.cvAddress = Utils.findRequiredViewAsType(source, R.id.cvAddress, "field 'cvAddress'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinHoldingFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to these views.
    target.imvCoinIcon = null;
    target.tvCoinSymbol = null;
    target.tvCoinName = null;
    target.tvCoinValue = null;
    target.tvMarketPrice = null;
    target.tvNetCost = null;
    target.btnEditAmount = null;
    target.tvAmount = null;
    target.btnEditAVGCost = null;
    target.tvAVGCost = null;
    target.tvProfitLoss = null;
    target.tvProfitLossPercent = null;
    target.tvValueByCostCurrency = null;
    target.tvAddress = null;
    target.ibCopyAddress = null;
    target.cvAddress = null;
  }
}
