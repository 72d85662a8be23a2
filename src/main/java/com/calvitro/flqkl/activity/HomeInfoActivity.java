/*
 * Shows one market quote, a HomeBean passed in the launching intent under the key "bean", as five
 * labeled text views.
 */
package com.calvitro.flqkl.activity;

import android.widget.TextView;

import com.calvitro.flqkl.bean.HomeBean;
import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;

public class HomeInfoActivity extends BaseActivity {

    private TextView mSymbol;
    private TextView mClose;
    private TextView mHigh;
    private TextView mDegree;
    private TextView mCurrency;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_info;
    }

    @Override
    public void initData() {

    }

    /**
     * Runs from BaseActivity.onCreate after the layout is set, so the findViewById calls below
     * find the views of activity_home_info.
     */
    @Override
    public void initView() {
        super.initView();
        setTitle("行情详情");
        // The intent must carry this extra; without it bean is null and the first setText call
        // throws.
        HomeBean bean = (HomeBean) getIntent().getSerializableExtra("bean");
        mSymbol = (TextView) findViewById(R.id.home_info_symbol);
        mClose = (TextView) findViewById(R.id.home_info_close);
        mHigh = (TextView) findViewById(R.id.home_info_high);
        mDegree = (TextView) findViewById(R.id.home_info_degree);
        mCurrency = (TextView) findViewById(R.id.home_info_currency);
        mSymbol.setText(bean.getSymbol());
        // The doubles are appended as Java prints them, so a price of 3 shows as 现价：3.0.
        mClose.setText("现价：" + bean.getClose());
        mHigh.setText("最高：" + bean.getHigh());
        // Degree is a percentage value shown with a % suffix, so 2.5 shows as 涨幅：2.5%.
        mDegree.setText("涨幅：" + bean.getDegree() + "%");
        mCurrency.setText("币种：" + bean.getCurrency());
    }
}
