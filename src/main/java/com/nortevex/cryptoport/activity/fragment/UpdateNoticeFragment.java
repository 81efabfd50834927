/*
 * Shows an export notice as HTML in a web view and, on the button, shares the wallet data as plain
 * text through the system share sheet. ButterKnife binds the views right after inflation and wires
 * the click handler to both views.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.DataManager;

/**
 * Drawer "Export": a notice in the web view, and a button that shares the wallets as JSON.
 */
public class UpdateNoticeFragment extends Fragment {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btnExport)
    Button btnExport;

    public UpdateNoticeFragment() {
        // Required empty public constructor
    }

    public static UpdateNoticeFragment newInstance() {
        return new UpdateNoticeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_notice, container, false);
        // Must run after inflation, because the bound views are looked up in this view.
        ButterKnife.bind(this, view);

        String html = "<h3>Export your wallets</h3>" +
                "<p>Export shares your wallets and their coins as JSON text, to keep as a backup " +
                "or to move to another device.</p>" +
                "<p><b>The export holds your API keys and secrets in plain text.</b> Share it only " +
                "with places you trust.</p>";
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        return view;
    }

    @OnClick({R.id.webview, R.id.btnExport})
    void onViewClicked(View view) {
        // A click on the web view matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btnExport:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "CryptoPort wallets");
                // The JSON is built when the button is pressed, so it holds the wallets as stored
                // at that moment.
                sendIntent.putExtra(Intent.EXTRA_TEXT, DataManager.getInstance().getJSONWalletData(getContext()));
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(sendIntent, "Export wallets"));
                break;
        }
    }
}
