/*
 * Handles phone-and-password sign-in against a local SQLite user table, and links to the agreement
 * pages and registration. initView fills the phone field from the stored profile and sets a touch
 * handler that toggles password visibility when the eye icon at the right edge is tapped. A login
 * tap must pass three input checks. After a two-second delay it looks up the phone and compares
 * the password with SQLdm.checkPassword. On success it stores the phone, name and a logged-in flag
 * with Hawk, posts a MessageEvent on EventBus and closes the screen. onResume reloads the stored
 * phone each time the screen returns.
 */
package com.calvitro.flqkl.activity.login;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.calvitro.flqkl.bean.MessageEvent;
import com.calvitro.flqkl.utils.SQLdm;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.base.BaseActivity;
import com.calvitro.library.storge.LattePreference;
import com.calvitro.library.utils.CommonUtils;
import com.calvitro.library.utils.EditTextWithDel;
import com.qklrb.qq.R;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public EditTextWithDel mPhone;
    public EditText mPassword;
    private Button mLoginGo;
    private TextView mRegister,mYonghu,mYinsi;
    private String phone;
    /**
     * True while the password is masked; each tap on the eye icon flips it.
     */
    public boolean isHideFirst = true;

    @Override
    public void initView() {
        super.initView();
        setTitle("登录");

        phone = LattePreference.getCustomAppProfile("qkl_phone");
        mPhone = findViewById(R.id.phone);
        mPhone.setText(phone);
        mPassword = findViewById(R.id.password);
        mLoginGo = findViewById(R.id.login_go);
        mLoginGo.setOnClickListener(this);
        mRegister = findViewById(R.id.register);
        mRegister.setOnClickListener(this);
        mYonghu = findViewById(R.id.yonghu);
        mYonghu.setOnClickListener(this);
        mYinsi = findViewById(R.id.yinsi);
        mYinsi.setOnClickListener(this);

        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right-hand eye icon. The layout must set it, or the width lookup below throws
        // NullPointerException.
        final Drawable[] drawables = mPassword.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width(); // 眼睛图标的宽度
        final Drawable crossEye = getResources().getDrawable(R.drawable.show_password); // 关闭密码显示的图标，也就是开启小黑点的图标
        // setCompoundDrawables uses a drawable's bounds as they are, so the second icon copies the
        // first icon's bounds. Without this it would have zero size and would not appear.
        crossEye.setBounds(drawables[2].getBounds());
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This check runs on every touch event, including ACTION_DOWN. While the field is
                // empty, a touch shows the toast and the eye never toggles.
                if (mPassword.length() == 0) {
                    showToastC("请先输入密码");
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 定义眼睛图标的触摸区域
                    float eyeLeft = v.getWidth() - eyeWidth - mPassword.getPaddingRight();
                    float eyeBottom = v.getHeight();
                    // 获取用户触摸的位置
                    float x = event.getX();
                    float y = event.getY();
                    if ((x < v.getWidth()) && (x > eyeLeft) && (y > 0) && (y < eyeBottom)) {
                        // The flag is flipped before it is tested. A masked field becomes plain
                        // text with the show_password icon, and the next tap masks it again with
                        // the original icon.
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {
                            mPassword.setCompoundDrawables(null, null, drawables[2], null);
                            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            mPassword.setCompoundDrawables(null, null, crossEye, null);
                            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText handle the touch normally, so focus and cursor
                // placement still work.
                return false;
            }
        });


    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.yonghu:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/user_agreement.html").putExtra("title", "用户协议"));
                break;
            case R.id.yinsi:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/privacy_policy.html").putExtra("title", "隐私协议"));
                break;
            case R.id.register:
                startActivity(new Intent(mContext,RegisterActivity.class));
                break;
            case R.id.login_go:

                // The checks run in this order: empty phone, phone format via
                // CommonUtils.isMobile, then empty password. The first that fails shows its toast
                // and nothing else happens.
                if (!TextUtils.isEmpty(mPhone.getText().toString())) {
                    if (CommonUtils.isMobile(mPhone.getText().toString())) {
                        if (!TextUtils.isEmpty(mPassword.getText().toString())) {

                            showProgress("登录中");

                            // The lookup runs after a 2000 ms delay on the main looper, so the
                            // progress dialog stays up at least that long. The field values are
                            // read when the Runnable runs, not at tap time.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The phone is bound as a query argument rather than
                                            // joined into the SQL text.
                                            Cursor cursor = new SQLdm().openDatabase(getApplicationContext())
                                                    .rawQuery("select * from user where phone = ?",
                                                            new String[]{mPhone.getText().toString()});
                                            if (cursor.getCount() == 0) {
                                                dismisProgress();
                                                showToastC("该手机号未注册");
                                            } else {
                                                String password = "",user="";
                                                // Only the first matching row is used if several
                                                // rows share the phone.
                                                if (cursor.moveToFirst()) {
                                                    password = cursor.getString(cursor.getColumnIndex("password"));
                                                    user = cursor.getString(cursor.getColumnIndex("name"));
                                                }
                                                if (!SQLdm.checkPassword(mPassword.getText().toString(), password)) {
                                                    dismisProgress();
                                                    showToastC("密码错误");
                                                } else {
                                                    // These values are written through Hawk, while
                                                    // initView and onResume read the phone through
                                                    // LattePreference.getCustomAppProfile with the same
                                                    // key.
                                                    Hawk.put("qkl_phone", mPhone.getText().toString());
                                                    Hawk.put("qkl_name", user);
                                                    Hawk.put("already_login_qkl", "1");
                                                    dismisProgress();
                                                    // The event is posted before finish, so subscribers
                                                    // learn of the login while this screen closes.
                                                    EventBus.getDefault().post(new MessageEvent(8888, 0));
                                                    finish();

                                                }
                                            }
                                            // Every branch above falls through to this line, so
                                            // the cursor is closed in each of the three outcomes.
                                            cursor.close();
                                        }
                                    }, 2000);

                        } else {
                            showToastC("请输入密码");
                        }
                    } else {
                        showToastC("请输入正确手机号");
                    }
                } else {
                    showToastC("请输入手机号");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        phone = LattePreference.getCustomAppProfile("qkl_phone");
        mPhone.setText(phone);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

}
