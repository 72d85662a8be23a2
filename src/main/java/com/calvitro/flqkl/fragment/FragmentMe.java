/*
 * Shows the user's profile page and sends each tapped row to another screen. Login state is the
 * Hawk value "already_login_qkl": when it is non-empty the stored avatar and name appear with a
 * logout button, otherwise a default avatar, placeholder name and login button appear. The same
 * rendering runs in onResume and when an EventBus MessageEvent with flag 8888 arrives. The
 * subscription is made in onStart and removed in onDestroy. Several rows open LoginActivity
 * instead of their own screen while logged out. Cache clearing, update checking and logout each
 * show a progress dialog and finish after a fixed 2000 ms delay.
 */
package com.calvitro.flqkl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.calvitro.flqkl.activity.JigouActivity;
import com.calvitro.flqkl.activity.feedback.FeedBackActivity;
import com.calvitro.flqkl.activity.login.LoginActivity;
import com.calvitro.flqkl.activity.me.AboutUsActivity;
import com.calvitro.flqkl.activity.me.GuanzhuActivity;
import com.calvitro.flqkl.activity.setting.InfoActivity;
import com.calvitro.flqkl.bean.MessageEvent;
import com.calvitro.library.base.BaseFragment;
import com.qklrb.qq.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMe extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mActivityMeLayout;
    public CircleImageView mActivityMeHeadimg;
    public TextView mActivityMeName;
    private RelativeLayout mFeekback;
    private RelativeLayout mGuli;
    public TextView mLajinumber;
    private RelativeLayout mQingli;
    private RelativeLayout mJigou;
    private RelativeLayout mGuanzhu;
    private RelativeLayout mGengxin;
    private RelativeLayout mAbout;

    /**
     * Builds the fragment with an empty argument Bundle; the qrName parameter is not stored.
     */
    public static Fragment newInstance(String qrName) {
        Bundle bundle = new Bundle();
        FragmentMe fragment = new FragmentMe();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

    }

    private ImageView mHomeSetting;
    public Button mLogin;
    public Button mGoOut;

    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        mHomeSetting = (ImageView) root.findViewById(R.id.home_setting);
        mHomeSetting.setOnClickListener(this);


        mActivityMeHeadimg = (CircleImageView) root.findViewById(R.id.activity_me_headimg);
        mActivityMeName = (TextView) root.findViewById(R.id.activity_me_name);
        mActivityMeLayout = (RelativeLayout) root.findViewById(R.id.activity_me_layout);
        mActivityMeLayout.setOnClickListener(this);
        mFeekback = (RelativeLayout) root.findViewById(R.id.feekback);
        mFeekback.setOnClickListener(this);
        mGuli = (RelativeLayout) root.findViewById(R.id.guli);
        mGuli.setOnClickListener(this);
        mLajinumber = (TextView) root.findViewById(R.id.lajinumber);
        mQingli = (RelativeLayout) root.findViewById(R.id.qingli);
        mQingli.setOnClickListener(this);
        mJigou = (RelativeLayout) root.findViewById(R.id.jigou);
        mJigou.setOnClickListener(this);
        mGuanzhu = (RelativeLayout) root.findViewById(R.id.guanzhu);
        mGuanzhu.setOnClickListener(this);
        mGengxin = (RelativeLayout) root.findViewById(R.id.gengxin);
        mGengxin.setOnClickListener(this);
        mAbout = (RelativeLayout) root.findViewById(R.id.about);
        mAbout.setOnClickListener(this);


        mLogin = (Button) root.findViewById(R.id.login);
        mGoOut = (Button) root.findViewById(R.id.goOut);
        mLogin.setOnClickListener(this);
        mGoOut.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the view
     * updates below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        int what = messageEvent.getFragmentFlag();
        switch (what) {
            // Only flag 8888 triggers a refresh of the login display; any other flag is ignored.
            case 8888:
                Log.e("zjy", "接受=====");
                // The "" default makes a missing key count as logged out.
                isLoginStatus = Hawk.get("already_login_qkl", "");
                if (!TextUtils.isEmpty(isLoginStatus)) {
                    // Concatenating with "" turns the stored icon and name into strings; an absent
                    // value becomes the text "null".
                    Picasso.with(mContext).load(Hawk.get("qkl_icon") + "").placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
                    mActivityMeName.setText(Hawk.get("qkl_name") + "");
                    // Logged in: the login button is hidden and the logout button is shown. The
                    // else branch reverses this.
                    mLogin.setVisibility(View.GONE);
                    mGoOut.setVisibility(View.VISIBLE);
                } else {
                    Picasso.with(mContext).load(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
                    mActivityMeName.setText("加入我们~");
                    mLogin.setVisibility(View.VISIBLE);
                    mGoOut.setVisibility(View.GONE);
                }

                break;
        }
    }

    private String mLoginStatus;

    @Override
    public void onClick(View v) {
        // Read again on every click, so a login or logout made on another screen takes effect
        // without a resume.
        mLoginStatus = Hawk.get("already_login_qkl", "");
        switch (v.getId()) {
            // The settings icon and the profile header both open InfoActivity when logged in. The
            // early return sends a logged-out user to LoginActivity and skips the rest of the
            // case.
            case R.id.home_setting:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent i = new Intent(mContext, InfoActivity.class);
                startActivity(i);

                break;

            case R.id.activity_me_layout:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent info = new Intent(mContext, InfoActivity.class);
                startActivity(info);
                break;
            case R.id.feekback:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent feekback = new Intent(mContext, FeedBackActivity.class);
                startActivity(feekback);
                break;
            case R.id.guli:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This branch only resets the displayed size to "0.00M" and shows a toast after 2000
            // ms; it changes nothing else.
            case R.id.qingli:
                showProgress("清理中");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLajinumber.setText("0.00M");
                        showToastC("清理成功");
                        dismisProgress();
                    }
                }, 2000);

                break;
            case R.id.jigou:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent jigou = new Intent(mContext, JigouActivity.class);
                startActivity(jigou);
                break;

            case R.id.guanzhu:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent guanzhu = new Intent(mContext, GuanzhuActivity.class);
                startActivity(guanzhu);
                break;
            // After a fixed 2000 ms delay it always reports the app as up to date; this branch
            // makes no request.
            case R.id.gengxin:
                showProgress("检查新版本");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastC("已是最新版本");
                        dismisProgress();
                    }
                }, 2000);
                break;
            // About and Login open without checking login state.
            case R.id.about:
                Intent about = new Intent(mContext, AboutUsActivity.class);
                startActivity(about);
                break;
            case R.id.login:
                Intent l = new Intent(mContext, LoginActivity.class);
                startActivity(l);
                break;
            case R.id.goOut:

                showProgress("退出中");
                // The delayed task can run after the fragment has left its activity, and
                // Fragment.startActivity throws IllegalStateException when not attached, so the
                // launch below is guarded by isAdded.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the login flag is removed. "qkl_icon" and "qkl_name" stay stored
                        // but are not shown, because display depends on the flag alone.
                        Hawk.delete("already_login_qkl");
                        Picasso.with(mContext).load(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
                        mActivityMeName.setText("加入我们~");
                        mLogin.setVisibility(View.VISIBLE);
                        mGoOut.setVisibility(View.GONE);
                        dismisProgress();
                        if (isAdded()) {
                            Intent l = new Intent(mContext, LoginActivity.class);
                            startActivity(l);
                        }
                    }
                }, 2000);


                break;
        }
    }

    /**
     * Shared by onResume and onMessageEvent, which each overwrite it before reading it.
     */
    private String isLoginStatus;

    @Override
    public void onResume() {
        super.onResume();
        isLoginStatus = Hawk.get("already_login_qkl", "");
        if (!TextUtils.isEmpty(isLoginStatus)) {
            Picasso.with(mContext).load(Hawk.get("qkl_icon") + "").placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
            mActivityMeName.setText(Hawk.get("qkl_name") + "");
            mLogin.setVisibility(View.GONE);
            mGoOut.setVisibility(View.VISIBLE);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
            mActivityMeName.setText("加入我们~");
            mLogin.setVisibility(View.VISIBLE);
            mGoOut.setVisibility(View.GONE);
        }

    }


    @Override
    public int getContentLayoutId() {
        // The inflated layout must contain every id looked up in initWidget; otherwise
        // findViewById returns null and setOnClickListener throws.
        return R.layout.fragment_fragment_me;
    }
}
