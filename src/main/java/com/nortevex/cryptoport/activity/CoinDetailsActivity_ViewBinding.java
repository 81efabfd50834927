/*
 * Connects CoinDetailsActivity's view fields to the views in its layout and releases them later.
 * The one-argument constructor searches the activity's whole decor view. The two-argument one
 * looks up each id in the given source view, checks its type and assigns the matching field.
 * unbind clears the same fields and may run only once.
 */
package com.nortevex.cryptoport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevex.cryptoport.R;

public class CoinDetailsActivity_ViewBinding implements Unbinder {
  private CoinDetailsActivity target;

  @UiThread
  public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target) {
    // The decor view holds the whole window, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the quoted field in its message.
    target.imvCoinIcon = Utils.findRequiredViewAsType(source, R.id.imvCoinIcon, "field 'imvCoinIcon'", ImageView.class);
    target.tvCoinSymbol = Utils.findRequiredViewAsType(source, R.id.tvCoinSymbol, "field 'tvCoinSymbol'", TextView.class);
    target.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tvCoinName, "field 'tvCoinName'", TextView.class);
    target.tvCoinValue = Utils.findRequiredViewAsType(source, R.id.tvCoinValue, "field 'tvCoinValue'", TextView.class);
    target.tvCostLabel = Utils.findRequiredViewAsType(source, R.id.tvCostLabel, "field 'tvCostLabel'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", TextView.class);
    target.tvNetCost = Utils.findRequiredViewAsType(source, R.id.tvNetCost, "field 'tvNetCost'", TextView.class);
    target.btnEditAmount = Utils.findRequiredViewAsType(source, R.id.btnEditAmount, "field 'btnEditAmount'", ImageButton.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.btnEditAVGCost = Utils.findRequiredViewAsType(source, R.id.btnEditAVGCost, "field 'btnEditAVGCost'", ImageButton.class);
    target.tvAVGCost = Utils.findRequiredViewAsType(source, R.id.tvAVGCost, "field 'tvAVGCost'", TextView.class);
    target.tvProfitLoss = Utils.findRequiredViewAsType(source, R.id.tvProfitLoss, "field 'tvProfitLoss'", TextView.class);
    target.tvProfitLossPercent = Utils.findRequiredViewAsType(source, R.id.tvProfitLossPercent, "field 'tvProfitLossPercent'", TextView.class);
    target.tvValueByCostCurrency = Utils.findRequiredViewAsType(source, R.id.tvValueByCostCurrency, "field 'tvValueByCostCurrency'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinDetailsActivity target = this.target;
    // A second call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.imvCoinIcon = null;
    target.tvCoinSymbol = null;
    target.tvCoinName = null;
    target.tvCoinValue = null;
    target.tvCostLabel = null;
    target.tvMarketPrice = null;
    target.tvNetCost = null;
    target.btnEditAmount = null;
    target.tvAmount = null;
    target.btnEditAVGCost = null;
    target.tvAVGCost = null;
    target.tvProfitLoss = null;
    target.tvProfitLossPercent = null;
    target.tvValueByCostCurrency = null;
  }
}
