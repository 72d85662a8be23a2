// Stand-in for AgentWeb (com.just.agentweb): a WebView with a load indicator and an error page, in a frame added to the given parent, built by one chain.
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

import java.util.Arrays;
import java.util.List;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript");

    private final Activity mActivity;
    private ViewGroup mViewGroup;
    private ViewGroup.LayoutParams mLayoutParams;
    private Integer mIndicatorColor;
    private WebChromeClient mChromeClient;
    private WebViewClient mClient = new WebViewClient();
    private int mErrorLayout;
    private int mReloadViewId;
    private boolean mInterceptUnknownUrl;
    private FrameLayout mParentLayout;
    private WebView mWebView;
    private View mIndicator;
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

    public AgentWeb useDefaultIndicator(int color) {
        mIndicatorColor = color;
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

    /** The layout shown over the page when the main frame fails; a click on reloadViewId (-1: anywhere on it) reloads. */
    public AgentWeb setMainFrameErrorView(int layoutRes, int reloadViewId) {
        mErrorLayout = layoutRes;
        mReloadViewId = reloadViewId;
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

    /** Links with a scheme the WebView cannot show are dropped instead of loaded. */
    public AgentWeb interceptUnkownUrl() {
        mInterceptUnknownUrl = true;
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
            View reload = mReloadViewId == -1 ? mErrorView : mErrorView.findViewById(mReloadViewId);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
            mParentLayout.addView(mErrorView);
        }
        if (mIndicatorColor != null) {
            mIndicator = new View(mActivity);
            mIndicator.setBackgroundColor(mIndicatorColor);
            mIndicator.setVisibility(View.GONE);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mParentLayout.addView(mIndicator, new FrameLayout.LayoutParams(-1, height));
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

    /** Shows the indicator and the error page, and passes each event on to the app's client. */
    private class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String scheme = request.getUrl().getScheme();
            if (mInterceptUnknownUrl && (scheme == null || !WEB_SCHEMES.contains(scheme.toLowerCase()))) {
                return true;
            }
            return mClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            show(mIndicator, true);
            show(mErrorView, false);
            mClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            show(mIndicator, false);
            mClient.onPageFinished(view, url);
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
