/*
 * Binds an UpdateNoticeFragment's web view and export button from its layout into the fragment's
 * fields. Clicks on either view go through a debouncing listener to the fragment's single
 * onViewClicked method. unbind reverses all of this and may run only once per binding.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevex.cryptoport.R;

public class UpdateNoticeFragment_ViewBinding implements Unbinder {
    private UpdateNoticeFragment target;

    private View webviewView;

    private View btnExportView;

    @UiThread
    public UpdateNoticeFragment_ViewBinding(final UpdateNoticeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so a
        // renamed or removed view shows up when the fragment binds, not later as a null field.
        view = Utils.findRequiredView(source, R.id.webview, "field 'webview' and method 'onViewClicked'");
        target.webview = Utils.castView(view, R.id.webview, "field 'webview'", WebView.class);
        // A separate reference is kept so unbind can still detach the listener after the
        // fragment's field has been nulled.
        webviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnExport, "field 'btnExport' and method 'onViewClicked'");
        target.btnExport = Utils.castView(view, R.id.btnExport, "field 'btnExport'", Button.class);
        btnExportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a second unbind call hit the exception above.
        this.target = null;

        target.webview = null;
        target.btnExport = null;

        webviewView.setOnClickListener(null);
        webviewView = null;
        btnExportView.setOnClickListener(null);
        btnExportView = null;
    }
}
