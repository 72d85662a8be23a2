/*
 * Shows one DiscoverBean article passed in the intent extra "bean": its title, category name, body
 * text and an optional cover image loaded with Picasso.
 */
package com.calvitro.flqkl.activity.discover;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvitro.flqkl.bean.DiscoverBean;
import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;
import com.squareup.picasso.Picasso;

public class DiscoverDetailsActivity extends BaseActivity {

    private TextView mTitle;
    private TextView mCome;
    private ImageView mIcon;
    private TextView mContent;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_discover_details;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("详情");
        // The extra must be present; a null bean makes the setText calls below throw.
        DiscoverBean bean = (DiscoverBean) getIntent().getSerializableExtra("bean");
        mTitle = (TextView) findViewById(R.id.discover_title);
        mCome = (TextView) findViewById(R.id.discover_come);
        mIcon = (ImageView) findViewById(R.id.discover_icon);
        mContent = (TextView) findViewById(R.id.discover_content);
        mTitle.setText(bean.getTitle());
        mCome.setText(bean.getCategoryName());
        mContent.setText(bean.getContent());
        // TextUtils.isEmpty is true for both null and "", and in either case the image view is
        // removed from the layout instead of leaving an empty box.
        if (TextUtils.isEmpty(bean.getCover())) {
            mIcon.setVisibility(View.GONE);
        } else {
            // Picasso shows cpic while loading and again if the load fails, so a bad cover address
            // still leaves an image in place.
            Picasso.with(mContext).load(bean.getCover()).placeholder(R.drawable.cpic).error(R.drawable.cpic).into(mIcon);
        }
    }
}
