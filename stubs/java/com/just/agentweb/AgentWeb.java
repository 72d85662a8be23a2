// Stand-in for AgentWeb (com.just.agentweb): a WebView with an error page, in a frame added to the given parent, built by one chain.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private ViewGroup mViewGroup;
    private ViewGroup.LayoutParams mLayoutParams;
    private WebChromeClient mChromeClient;
    private WebViewClient mClient = new WebViewClient();
    private int mErrorLayout;
    private FrameLayout mParentLayout;
    private WebView mWebView;
    private View mErrorView;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        mViewGroup = viewGroup;
        mLayoutParams = layoutParams;
        return this;
    }

    /** The stand-in shows no progress indicator. */
    public AgentWeb useDefaultIndicator(int color) {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        mClient = client;
        return this;
    }

    /** The layout shown over the page when the main frame fails. */
    public AgentWeb setMainFrameErrorView(int layoutRes, int reloadViewId) {
        mErrorLayout = layoutRes;
        return this;
    }

    /** No JavaScript interface is ever added here, so the only type, strict, holds already. */
    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    /** The stand-in never opens another app: DISALLOW is its only way. */
    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    /** The stand-in opens no other app, so there is nothing to intercept. */
    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    public AgentWeb createAgentWeb() {
        mParentLayout = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new Client());
        if (mChromeClient != null) {
            mWebView.setWebChromeClient(mChromeClient);
        }
        mParentLayout.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (mErrorLayout != 0) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mParentLayout, false);
            mErrorView.setVisibility(View.GONE);
            mParentLayout.addView(mErrorView);
        }
        mViewGroup.addView(mParentLayout, mLayoutParams);
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public FrameLayout getWebParentLayout() {
        return mParentLayout;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onDestroy() {
        mParentLayout.removeView(mWebView);
        mWebView.destroy();
    }

    /** Shows the error page, and passes each event on to the app's client. */
    private class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            show(mErrorView, false);
            mClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                show(mErrorView, true);
            }
            mClient.onReceivedError(view, request, error);
        }

        private void show(View v, boolean shown) {
            if (v != null) {
                v.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
