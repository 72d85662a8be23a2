/*
 * Shows one news-flash item, a KxListBean from the intent extra "bean", as its publish time, title
 * and content.
 */
package com.calvitro.flqkl.activity.home;

import android.widget.TextView;

import com.calvitro.flqkl.bean.KxListBean;
import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;

public class KxInfoActivity extends BaseActivity {

    private TextView mTime;
    private TextView mTitle;
    private TextView mContent;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_kx_info;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("快讯详情");
        // A missing extra leaves bean null, and the setText calls below then throw.
        KxListBean bean = (KxListBean) getIntent().getSerializableExtra("bean");
        mTime = (TextView) findViewById(R.id.kx_info_time);
        mTitle = (TextView) findViewById(R.id.kx_info_title);
        mContent = (TextView) findViewById(R.id.kx_info_content);
        // The publish time is shown as the raw string the bean holds, with no date formatting.
        mTime.setText(bean.getPublished_at());
        mTitle.setText(bean.getTitle());
        mContent.setText(bean.getContent());
    }
}
