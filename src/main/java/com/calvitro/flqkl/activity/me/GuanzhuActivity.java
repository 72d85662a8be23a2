/*
 * Shows the "my follows" screen, which only inflates its layout and sets its title.
 */
package com.calvitro.flqkl.activity.me;

import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;

public class GuanzhuActivity extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_guanzhu;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        // The title is set here because initData is left empty.
        setTitle("我的关注");
    }
}
