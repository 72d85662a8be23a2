/*
 * Base for fragments that inflate a layout chosen by the subclass and then let it bind views and
 * load data; it also offers one reusable progress dialog and short toasts.
 */
package com.calvitro.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentLayoutId(), container, false);
        // Widgets are bound before initData runs, so data loading can fill them.
        initWidget(view);
        initData();
        return view;
    }

    /**
     * 布局id
     */
    public abstract int getContentLayoutId();

    public void initWidget(View view) {
    }

    public void initData() {
    }

    public void showProgress(String message) {
        // Created once and reused, so repeated calls change the message of one dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismisProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastC(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
