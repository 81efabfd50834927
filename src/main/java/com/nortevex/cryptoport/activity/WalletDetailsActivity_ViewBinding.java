/*
 * Binds WalletDetailsActivity's view fields for ButterKnife. The constructor looks up each
 * required view in the given root and assigns it to the matching field; ButterKnife's
 * findRequiredViewAsType throws when a view is missing or of another type. unbind clears the same
 * fields and drops the target, so calling it twice throws.
 */
package com.nortevex.cryptoport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevex.cryptoport.R;

public class WalletDetailsActivity_ViewBinding implements Unbinder {
  private WalletDetailsActivity target;

  @UiThread
  public WalletDetailsActivity_ViewBinding(WalletDetailsActivity target) {
    // With no root given, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletDetailsActivity_ViewBinding(WalletDetailsActivity target, View source) {
    this.target = target;

    target.tvAttribute1 = Utils.findRequiredViewAsType(source, R.id.tvAttribute1, "field 'tvAttribute1'", TextView.class);
    target.tvAttribute2 = Utils.findRequiredViewAsType(source, R.id.tvAttribute2, "field 'tvAttribute2'", TextView.class);
    target.tvExchangeTitle = Utils.findRequiredViewAsType(source, R.id.tvExchangeTitle, "field 'tvExchangeTitle'", TextView.class);
    target.edtPassphrase = Utils.findRequiredViewAsType(source, R.id.edtPassphrase, "field 'edtPassphrase'", EditText.class);
    target.tvPassphrase = Utils.findRequiredViewAsType(source, R.id.tvPassphrase, "field 'tvPassphrase'", TextView.class);
    target.layoutPassphrase = Utils.findRequiredViewAsType(source, R.id.layoutPassphrase, "field 'layoutPassphrase'", LinearLayout.class);
    target.layoutCost = Utils.findRequiredViewAsType(source, R.id.layoutCost, "field 'layoutCost'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above.
    this.target = null;

    // Each field bound in the constructor is nulled here; the two lists must stay in step.
    target.tvAttribute1 = null;
    target.tvAttribute2 = null;
    target.tvExchangeTitle = null;
    target.edtPassphrase = null;
    target.tvPassphrase = null;
    target.layoutPassphrase = null;
    target.layoutCost = null;
  }
}
