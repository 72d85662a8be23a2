/*
 * Shows one web page inside an AgentWeb view, with a title bar and two optional buttons chosen by
 * the launching intent. initView reads the url, title, isShow and shoucang extras and sets button
 * visibility. It then builds AgentWeb inside web_layout and loads the URL. The back button
 * finishes the activity. The report button opens a bottom dialog whose options show a one-second
 * progress message and then a success toast. The favorite button swaps its background to fullstart
 * and shows a toast. onDestroy passes teardown to AgentWeb's lifecycle.
 */
package com.calvitro.library.activity.web;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.calvitro.library.base.BaseActivity;
import com.calvitro.library.tools.dialog.DialogUtils;
import com.qklrb.qq.R;

public class AgentWebActivity extends BaseActivity implements View.OnClickListener {

    private AgentWeb mAgentWeb;
    private LinearLayout mWebLayout;
    private String url;
    private String title;
    private ImageButton mActivityWebBack;
    private TextView mActivityWebTitle;
    private int isShow = 0;    //0不显示上报按钮   1显示上报按钮
    private int isShowShouCang = 0;    //0不显示收藏按钮   1显示收藏按钮
    private ImageView mHomeSetting;
    private ImageView mShoucang;


    @Override
    public void initView() {
        super.initView();
        // Extras missing from the intent give a null url and title and 0 for both flags, which
        // hides both buttons.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        isShow = getIntent().getIntExtra("isShow", 0);
        isShowShouCang = getIntent().getIntExtra("shoucang", 0);
        mWebLayout = (LinearLayout) findViewById(R.id.web_layout);
        mHomeSetting = (ImageView) findViewById(R.id.home_setting);
        mHomeSetting.setOnClickListener(this);
        mShoucang = (ImageView) findViewById(R.id.shoucang);
        mShoucang.setOnClickListener(this);
        // Only the exact value 1 shows a button; 0 or any other number hides it with GONE, so it
        // takes no space in the bar.
        if (isShow == 1) {
            mHomeSetting.setVisibility(View.VISIBLE);
        } else {
            mHomeSetting.setVisibility(View.GONE);
        }
        if (isShowShouCang == 1) {
            mShoucang.setVisibility(View.VISIBLE);
            mShoucang.setBackgroundResource(R.drawable.nostart);
        } else {
            mShoucang.setVisibility(View.GONE);

        }
        // webChromeClient and webViewClient are field initializers that run at construction, so
        // they are already non-null here even though they are declared below this method.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mWebLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator(Color.parseColor("#FF5722"))            // 设置进度条颜色
                .setWebChromeClient(webChromeClient)            // 设置WebChromeClient
                .setWebViewClient(webViewClient)                // 设置WebViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)        // 严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)        // 不允许打开其他应用
                .interceptUnkownUrl()                                                // 拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.parseColor("#33333333"));

        mActivityWebBack = (ImageButton) findViewById(R.id.activity_web_back);
        mActivityWebBack.setOnClickListener(this);
        mActivityWebTitle = (TextView) findViewById(R.id.activity_web_title);
        // A TextView only runs a marquee while selected, so this lets a long title scroll if its
        // layout uses marquee ellipsizing.
        mActivityWebTitle.setSelected(true);
        mActivityWebTitle.setText(title);
    }

    /**
     * Both client overrides only call super, so page titles and loading behave as with the default
     * clients.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initView having assigned mAgentWeb; this lets AgentWeb release its WebView
        // along with the activity.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; all three buttons share this listener, which initView registered
        // on each.
        if (v.getId() == R.id.activity_web_back) {
            finish();
        } else if (v.getId() == R.id.home_setting) {
            showReportDialog();
        } else if (v.getId() == R.id.shoucang) {
            // Only changes the icon and shows a toast; tapping again repeats the same result,
            // because nothing toggles it back.
            mShoucang.setBackgroundResource(R.drawable.fullstart);
            showToastC("收藏成功");
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_agent_web;
    }

    //举报弹窗
    private void showReportDialog() {
        // A new Dialog is built on every call and none is kept in a field, so each tap on the
        // report button creates a fresh one.
        final Dialog dialog = new Dialog(this, DialogUtils.getStyle());
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.jubao_show, null);
        // setContentView must come before getLayoutParams: inflating with a null root leaves the
        // view without params, and attaching it to the dialog window gives it MATCH_PARENT params
        // that can then be resized.
        dialog.setContentView(viewDialog);
        dialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = viewDialog.getLayoutParams();
        // Width is 95% of the screen width; for example, a 1080 px screen gives (int) (1080 *
        // 0.95) = 1026 px.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        viewDialog.setLayoutParams(layoutParams);
        // Anchors the dialog to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView one = (TextView) viewDialog.findViewById(R.id.one);
        // Closes the dialog, shows the progress message, and after 1000 ms on the main looper
        // dismisses it and shows a success toast. No data is sent.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("举报中...");
                // Posting to the main looper keeps the delayed dismiss and toast on the UI thread,
                // where view work must run.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("举报成功");
                    }
                }, 1000);

            }
        });
        TextView two = (TextView) viewDialog.findViewById(R.id.two);
        // Runs the same steps as the first option; the six options do not differ by choice.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("举报中...");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("举报成功");
                    }
                }, 1000);
            }
        });
        TextView three = (TextView) viewDialog.findViewById(R.id.three);
        // Same handler again: dismiss, progress, then after one second dismiss and toast.
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("举报中...");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("举报成功");
                    }
                }, 1000);
            }
        });
        TextView four = (TextView) viewDialog.findViewById(R.id.four);
        // Identical to the options above.
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("举报中...");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("举报成功");
                    }
                }, 1000);
            }
        });
        TextView five = (TextView) viewDialog.findViewById(R.id.five);
        // Identical to the options above.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("举报中...");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("举报成功");
                    }
                }, 1000);
            }
        });
        TextView six = (TextView) viewDialog.findViewById(R.id.six);
        // The last report option runs the same one-second progress and toast as the rest.
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("举报中...");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("举报成功");
                    }
                }, 1000);
            }
        });
        TextView cancel = (TextView) viewDialog.findViewById(R.id.cancle);
        // Cancel only closes the dialog, with no progress message or toast.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown only after every listener and the width have been set; setCanceledOnTouchOutside
        // also lets a tap outside close it.
        dialog.show();
    }

}
