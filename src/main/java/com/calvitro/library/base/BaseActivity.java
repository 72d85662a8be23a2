/*
 * Base for the app's screens. onCreate sets the layout from getContentLayoutId, then calls
 * initView and after that initData, so subclasses find their views in initView and may use them in
 * initData. It also offers one reusable progress dialog and a short toast.
 */
package com.calvitro.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so subclasses can pass mContext to Picasso and similar calls
        // inside initView.
        mContext = this;
        setContentView(getContentLayoutId());
        initView();
        initData();
    }

    /**
     * 布局id
     */
    public abstract int getContentLayoutId();

    public void initView() {
    }

    public abstract void initData();

    public void showProgress(String message) {
        // The dialog is created on the first call and reused, so later calls only change its
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismisProgress() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastC(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
