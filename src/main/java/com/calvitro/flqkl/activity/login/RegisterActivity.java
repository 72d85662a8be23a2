/*
 * Registration screen that checks the phone, user name and a password typed twice. After a
 * two-second progress display, it looks the phone up in the local user table and either stops on a
 * match or inserts a new row with a hashed password. initView binds the views and adds a touch
 * listener that toggles password visibility when the right-hand icon is tapped. onClick runs the
 * checks and opens the bundled agreement pages. Both outcomes store the phone under qkl_phone and
 * then close the screen.
 */
package com.calvitro.flqkl.activity.login;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.calvitro.flqkl.utils.SQLdm;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.base.BaseActivity;
import com.calvitro.library.storge.LattePreference;
import com.calvitro.library.utils.CommonUtils;
import com.calvitro.library.utils.EditTextWithDel;
import com.qklrb.qq.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    public EditTextWithDel mPhone;
    public EditTextWithDel mName;
    public EditText mPassword;
    private EditText mTwopassword;
    private Button mRegisterGo;
    /**
     * True while the password is masked. It flips on each tap that lands on the icon, so the first
     * tap reveals the text.
     */
    public boolean isHideFirst =true;
    private TextView mYonghu;
    private TextView mYinsi;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("注册");

        mPhone = (EditTextWithDel) findViewById(R.id.phone);
        mName = (EditTextWithDel) findViewById(R.id.name);
        mPassword = (EditText) findViewById(R.id.password);
        mTwopassword = (EditText) findViewById(R.id.twopassword);
        mRegisterGo = (Button) findViewById(R.id.register_go);
        mRegisterGo.setOnClickListener(this);
        mYonghu = (TextView) findViewById(R.id.yonghu);
        mYonghu.setOnClickListener(this);
        mYinsi = (TextView) findViewById(R.id.yinsi);
        mYinsi.setOnClickListener(this);


        // Index 2 of getCompoundDrawables is the right-hand drawable, so the layout must give the
        // password field one or the next line has no bounds to read.
        Drawable[] compoundDrawables = mPassword.getCompoundDrawables();
        final int drawableWidth = compoundDrawables[2].getBounds().width();
        // The reveal icon copies the original icon's bounds because setCompoundDrawables, unlike
        // its intrinsic-bounds variant, draws with whatever bounds are already set; this keeps the
        // field from resizing when icons swap.
        final Drawable drawable = getResources().getDrawable(R.drawable.show_password);
        drawable.setBounds(compoundDrawables[2].getBounds());
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // With an empty field, every touch event (down as well as up) shows the hint and
                // nothing is toggled.
                if (mPassword.length() == 0) {
                    showToastC("请先输入密码");
                }else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //获取编辑框宽度
                        float et_width = view.getWidth();
                        //获取距离编辑框右部位置
                        float drawable_left = et_width - drawableWidth - mPassword.getPaddingRight();
                        float drawable_bottom = view.getHeight();
                        float x = event.getX();
                        float y = event.getY();
                        if (x < view.getWidth() && x > drawable_left && y > 0 && y < drawable_bottom) {
                            isHideFirst = !isHideFirst;
                            if (isHideFirst) {
                                // The masked state restores the original icon and the dot
                                // transformation; the revealed state shows the second icon and
                                // plain text.
                                mPassword.setCompoundDrawables(null, null, compoundDrawables[2], null);
                                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                mPassword.setCompoundDrawables(null, null, drawable, null);
                                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus, cursor
                // placement and the keyboard work as usual.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_go:
                // Checks run in a fixed order and stop at the first failure with a toast: phone
                // present, phone format via CommonUtils.isMobile, name, password, length,
                // confirmation, length, then equality. A length of exactly six passes both length
                // checks.
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    showToastC("请输入手机号");
                }else {
                    if (CommonUtils.isMobile(mPhone.getText().toString())) {
                        if (TextUtils.isEmpty(mName.getText().toString())) {
                            showToastC("请输入用户名");
                        }else {
                            if (TextUtils.isEmpty(mPassword.getText().toString())) {
                                showToastC("请输入密码");
                            }else {
                                if (mPassword.length()<6) {
                                    showToastC("密码长度大于6位");
                                }else {
                                    if (TextUtils.isEmpty(mTwopassword.getText().toString())) {
                                        showToastC("请再次输入密码");
                                    }else {
                                        if (mTwopassword.length()<6) {
                                            showToastC("密码长度大于6位");
                                        }else {
                                            // Exact, case-sensitive string comparison of the two
                                            // fields.
                                            if (mPassword.getText().toString().equals(mTwopassword.getText().toString())) {
                                                showProgress("注册中");
                                                // The handler runs on the main looper, so after the
                                                // 2000 ms delay the database work itself runs on the
                                                // UI thread while the progress display is shown.
                                                Handler mHandler=new Handler(Looper.getMainLooper());
                                                mHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SQLdm sqLdm=new SQLdm();
                                                        SQLiteDatabase database=sqLdm.openDatabase(getApplicationContext());
                                                        // Parameterised lookup by phone; any matching row
                                                        // counts as already registered.
                                                        Cursor cursor = database.rawQuery("select * from user where phone=?", new String[]{mPhone.getText().toString()});
                                                        if (cursor.getCount()>0) {
                                                            dismisProgress();
                                                            showToastC("该手机号已注册");
                                                            // On a match, no row is written, but the phone is
                                                            // still saved to preferences and the screen closes.
                                                            LattePreference.addCustomAppProfile("qkl_phone",mPhone.getText().toString());
                                                            finish();
                                                        }else {
                                                            ContentValues values=new ContentValues();
                                                            values.put("phone",mPhone.getText().toString());
                                                            // Only the password goes through SQLdm.hashPassword;
                                                            // phone and name are stored as typed.
                                                            values.put("password",SQLdm.hashPassword(mPassword.getText().toString()));
                                                            values.put("name",mName.getText().toString());
                                                            database.insert("user",null,values);
                                                            LattePreference.addCustomAppProfile("qkl_phone",mPhone.getText().toString());
                                                            dismisProgress();
                                                            showToastC("注册成功");
                                                            finish();
                                                        }
                                                        // finish() does not end run(), so the cursor is
                                                        // closed after either branch.
                                                        cursor.close();
                                                    }
                                                },2000);
                                            }else {
                                                showToastC("两次输入的密码不一致");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        showToastC("请输入正确手机号");
                    }
                }
                break;
            case R.id.yonghu:
                // Both agreement links open AgentWebActivity with an asset file URL and a title as
                // extras.
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/user_agreement.html").putExtra("title","用户协议"));
                break;
            case R.id.yinsi:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/privacy_policy.html").putExtra("title","隐私协议"));
                break;
            default: break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_register;
    }
}
