/*
 * Binds six widgets of the settings screen to fields of the activity by view id, and clears those
 * fields on unbind. The binding keeps the activity until unbind, which may be called only once.
 */
package com.nortevex.cryptoport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevex.cryptoport.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'tvExchangeRate'", TextView.class);
    target.cbHidecoinsLessvalue = Utils.findRequiredViewAsType(source, R.id.cb_hidecoins_lessvalue, "field 'cbHidecoinsLessvalue'", CheckBox.class);
    target.cbShowMarketcap = Utils.findRequiredViewAsType(source, R.id.cb_show_marketcap, "field 'cbShowMarketcap'", CheckBox.class);
    target.spnPriceSource = Utils.findRequiredViewAsType(source, R.id.spnPriceSource, "field 'spnPriceSource'", Spinner.class);
    target.spnTheme = Utils.findRequiredViewAsType(source, R.id.spnTheme, "field 'spnTheme'", Spinner.class);
    target.edtHidecoinsValues = Utils.findRequiredViewAsType(source, R.id.edt_hidecoins_values, "field 'edtHidecoinsValues'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Nulling the target before clearing the fields makes a second unbind call fail here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExchangeRate = null;
    target.cbHidecoinsLessvalue = null;
    target.cbShowMarketcap = null;
    target.spnPriceSource = null;
    target.spnTheme = null;
    target.edtHidecoinsValues = null;
  }
}
