/*
 * Shows a single web page as the fragment's whole view. newInstance stores the url in the
 * arguments bundle, which the framework keeps across recreation, and onCreateView loads it into a
 * new WebView.
 */
package com.fenbevex.newsapps.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The scoreboard tab's page: the scoreboard web page.
 */
public class ScoreboardFragment extends Fragment {

    private static final String URL = "url";

    public static ScoreboardFragment newInstance(String url) {
        ScoreboardFragment fragment = new ScoreboardFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public String getUrl() {
        // Needs the arguments set by newInstance, so the fragment must be created through it.
        return getArguments().getString(URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        return webView;
    }
}
