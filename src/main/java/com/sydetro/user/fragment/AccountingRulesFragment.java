/*
 * Displays a web page inside a fragment: newInstance stores the url in the arguments, and
 * onCreateView loads it into the layout's WebView with JavaScript on.
 */
package com.sydetro.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydetro.user.R;

/**
 * Shows the fare rules web page at the given url.
 */
public class AccountingRulesFragment extends Fragment {

    /**
     * The url goes into the arguments Bundle under "url", which the system restores when it
     * recreates the fragment. Create instances only through this factory, because onCreateView
     * reads that key.
     */
    public static Fragment newInstance(String url) {
        AccountingRulesFragment fragment = new AccountingRulesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accounting_rules, container, false);
        WebView webView = (WebView) view.findViewById(R.id.ui_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
