/*
 * Builds the "about us" screen: it inflates its layout, sets the page title, shows a fixed version
 * label, and makes two rows clickable. Tapping either row opens AgentWebActivity on a page bundled
 * in the app's assets.
 */
package com.calvitro.flqkl.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mMerchantWithR1;
    private RelativeLayout mMerchantWithR2;
    private TextView mActivityMerchantWithVersion;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData() {
        setTitle("关于我们");
    }

    @Override
    public void initView() {
        super.initView();
        mMerchantWithR1 = (RelativeLayout) findViewById(R.id.merchant_with_R1);
        // Both rows register this activity as their listener, so every tap on them goes through
        // onClick.
        mMerchantWithR1.setOnClickListener(this);
        mMerchantWithR2 = (RelativeLayout) findViewById(R.id.merchant_with_R2);
        mMerchantWithR2.setOnClickListener(this);
        mActivityMerchantWithVersion = (TextView) findViewById(R.id.activity_merchant_with_version);
        // The version text is a hard-coded literal and does not follow the installed package's
        // version.
        mActivityMerchantWithVersion.setText("版本号：V 1.0");
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one asset HTML file, passed in the "url" extra with its page title
        // in the "title" extra; any other id does nothing.
        switch (v.getId()) {
            case R.id.merchant_with_R1:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/user_agreement.html").putExtra("title","用户协议"));
                break;
            case R.id.merchant_with_R2:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/privacy_policy.html").putExtra("title","隐私协议"));
                break;
            default: break;
        }
    }
}
