/*
 * Shows one FragmentJigou, created with an empty argument, inside the jigou_container view of its
 * layout.
 */
package com.calvitro.flqkl.activity;

import com.calvitro.flqkl.fragment.FragmentJigou;
import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;

public class JigouActivity extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_jigou;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("机构");
        getSupportFragmentManager().beginTransaction().add(R.id.jigou_container, FragmentJigou.newInstance("")).commit();
    }
}
