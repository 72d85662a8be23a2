/*
 * Profile settings screen that reads the current user's row from the local user table, keyed by
 * the phone stored in Hawk under qkl_phone, and shows name, sex, signature and avatar. The avatar
 * (chosen and cropped with ImagePicker), nickname, signature and sex each update that row as soon
 * as they are chosen; a two-second progress display and a toast follow. Avatar, nickname and
 * signature changes also post MessageEvent(8888,0) on EventBus; sex changes do not. Logout removes
 * the login flag, posts the same event and opens LoginActivity. Request code 33 ties open() to
 * onActivityResult.
 */
package com.calvitro.flqkl.activity.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.orhanobut.hawk.Hawk;
import com.calvitro.flqkl.activity.login.LoginActivity;
import com.calvitro.flqkl.bean.MessageEvent;
import com.calvitro.flqkl.utils.SQLdm;
import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mHeadimg;
    private RelativeLayout mSettingImg;
    public TextView mNickname;
    private RelativeLayout mSettingNickname;
    public TextView mSex;
    private RelativeLayout mSettingSex;
    public TextView mContent;
    private RelativeLayout mSettingContent;
    private Button mGoOut;
    private LinearLayout mBottom;
    private ImagePicker imagePicker;
    /**
     * Limit of one picked image; onActivityResult reads only the first item of the result.
     */
    private int maxImgCount = 1;//允许选择图片最大数
    /**
     * Holds the latest list returned by the picker, or null before any pick.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void initView() {
        super.initView();
        setTitle("设置");
        // Must run before open(), because the picker singleton carries these settings into
        // ImageGridActivity.
        initImagePicker();

        mHeadimg = (CircleImageView) findViewById(R.id.headimg);
        mSettingImg = (RelativeLayout) findViewById(R.id.setting_img);
        mSettingImg.setOnClickListener(this);
        mNickname = (TextView) findViewById(R.id.nickname);
        mSettingNickname = (RelativeLayout) findViewById(R.id.setting_nickname);
        mSettingNickname.setOnClickListener(this);
        mSex = (TextView) findViewById(R.id.sex);
        mSettingSex = (RelativeLayout) findViewById(R.id.setting_sex);
        mSettingSex.setOnClickListener(this);
        mContent = (TextView) findViewById(R.id.content);
        mSettingContent = (RelativeLayout) findViewById(R.id.setting_content);
        mSettingContent.setOnClickListener(this);
        mGoOut = (Button) findViewById(R.id.goOut);
        mGoOut.setOnClickListener(this);
        mBottom = (LinearLayout) findViewById(R.id.bottom);
        // The row is read once here; later edits change the views directly rather than re-reading.
        SQLdm sqLdm = new SQLdm();
        SQLiteDatabase database = sqLdm.openDatabase(getApplicationContext());
        String phone = Hawk.get("qkl_phone");
        String name="";
        String sex="";
        String content="";
        String icon="";
        // If no phone is stored, phone + "" becomes the text "null", and the query looks for that
        // text; without a match the empty defaults are shown.
        Cursor cursor = database.rawQuery("select * from user where phone = ?", new String[]{phone + ""});
        // Only the first matching row is used. getColumnIndex expects content, name, sex and icon
        // columns in the table.
        if (cursor.moveToFirst()) {
            content = cursor.getString(cursor.getColumnIndex("content"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            sex = cursor.getString(cursor.getColumnIndex("sex"));
            icon=cursor.getString(cursor.getColumnIndex("icon"));
        }

        mContent.setText(content);
        mNickname.setText(name);
        mSex.setText(sex);
        // The icon value is a path string saved by UpdateImg; the default avatar is shown while
        // loading and on error.
        Picasso.with(mContext).load(icon)
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default).into(mHeadimg);
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_img:
                // 33 is the request code onActivityResult checks before reading the picked images.
                open(33);
                break;
            case R.id.setting_nickname:
                showDailog("修改昵称", 1);
                break;
            case R.id.setting_sex:
                showDailogSex();
                break;
            case R.id.setting_content:
                showDailog("修改签名", 2);
                break;
            case R.id.goOut:
                showProgress("退出中");
                // The delay only holds the progress display; the logout steps run together in
                // run().
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the login flag key is deleted; qkl_phone, qkl_name and qkl_icon
                        // stay in Hawk.
                        Hawk.delete("already_login_qkl");
                        dismisProgress();
                        // Posts the same MessageEvent(8888,0) that the edit paths post, before
                        // LoginActivity starts and this screen finishes.
                        EventBus.getDefault().post(new MessageEvent(8888,0));
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    private void open(int requestCode) {
        // The singleton was already configured in initImagePicker; only the selection limit is
        // reapplied here.
        ImagePicker picker = ImagePicker.getInstance();
        picker.setSelectLimit(maxImgCount);    //选中数量限制
        startActivityForResult(new Intent(mContext, ImageGridActivity.class), requestCode);
    }

    /**
     * Configures the shared ImagePicker instance, so these settings stay in effect for any later
     * use of getInstance().
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with its own result code, so results with any other code
        // are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 33) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The list is non-null here, but get(0) also needs it to hold at least one item.
                if (images != null) {
                    Picasso.with(mContext).load(images.get(0).path)
                            .placeholder(R.drawable.ic_avatar_default)
                            .error(R.drawable.ic_avatar_default).into(mHeadimg);
                    // The view is updated from the local file first; the same path string, not the
                    // image data, is then stored.
                    UpdateImg(images.get(0).path);
                }
            }
        }
    }

    private void UpdateImg(String path) {
        showProgress("修改中");
        SQLdm sqLdm = new SQLdm();
        SQLiteDatabase database = sqLdm.openDatabase(getApplicationContext());
        ContentValues values = new ContentValues();
        values.put("icon", path);
        // The row is matched by the phone in Hawk, and the path is also cached under qkl_icon.
        database.update("user", values, "phone=?", new String[]{Hawk.get("qkl_phone") + ""});
        Hawk.put("qkl_icon",path);
        // The database write has already finished; the delay only keeps the progress display up
        // before the event and toast.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismisProgress();
                EventBus.getDefault().post(new MessageEvent(8888,0));
                showToastC("修改成功！");
            }
        }, 2000);
    }

    /**
     * Shared editor popup: type 1 edits the nickname and also caches it under qkl_name; any other
     * type writes the signature to the content column. Showing the popup dims the activity window
     * to 0.7 alpha, and the dismiss listener restores it.
     */
    private void showDailog(String title, final int type) {
        View view = View.inflate(mContext, R.layout.update_content, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is shown before it is made outside-touchable and focusable, so update() is
        // called to apply those flags to the visible window; focus lets the EditText receive the
        // keyboard.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        final EditText editText = view.findViewById(R.id.dialog_message);
        TextView update_title = view.findViewById(R.id.dialog_title);
        update_title.setText(title);
        TextView positive = view.findViewById(R.id.dialog_positive);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress("修改中");
                // Text is saved as entered, including an empty string.
                if (type == 1) {
                    mNickname.setText(editText.getText().toString());
                    SQLdm sqLdm = new SQLdm();
                    SQLiteDatabase database = sqLdm.openDatabase(getApplicationContext());
                    ContentValues values = new ContentValues();
                    values.put("name", editText.getText().toString());
                    database.update("user", values, "phone=?", new String[]{Hawk.get("qkl_phone") + ""});
                    Hawk.put("qkl_name",editText.getText().toString());
                } else {
                    mContent.setText(editText.getText().toString());
                    SQLdm sqLdm = new SQLdm();
                    SQLiteDatabase database = sqLdm.openDatabase(getApplicationContext());
                    ContentValues values = new ContentValues();
                    values.put("content", editText.getText().toString());
                    database.update("user", values, "phone=?", new String[]{Hawk.get("qkl_phone") + ""});
                }
                // Dismissing here also triggers the dismiss listener, which restores the window
                // alpha.
                popupWindow.dismiss();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        EventBus.getDefault().post(new MessageEvent(8888,0));
                        showToastC("修改成功！");
                    }
                }, 2000);
            }
        });
        TextView cancel = view.findViewById(R.id.dialog_negative);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Runs for every dismissal path (confirm, cancel or an outside touch), so the dim is
        // always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Sex picker popup with two options. The label text of the tapped option is both shown and
     * stored in the sex column; these paths post no EventBus event.
     */
    private void showDailogSex() {
        View view = View.inflate(mContext, R.layout.update_sex, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        final TextView man = view.findViewById(R.id.dialog_man);
        final TextView girls = view.findViewById(R.id.dialog_girls);
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress("修改中");
                // The stored value is the option view's displayed text, so changing that label
                // changes what is saved.
                mSex.setText(man.getText().toString());
                SQLdm sqLdm = new SQLdm();
                SQLiteDatabase database = sqLdm.openDatabase(getApplicationContext());
                ContentValues values = new ContentValues();
                values.put("sex", man.getText().toString());
                database.update("user", values, "phone=?", new String[]{Hawk.get("qkl_phone") + ""});
                // The row is updated before the popup closes; the delayed runnable only ends the
                // progress display and shows the toast.
                popupWindow.dismiss();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("修改成功！");
                    }
                }, 2000);
            }
        });
        girls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress("修改中");
                mSex.setText(girls.getText().toString());
                SQLdm sqLdm = new SQLdm();
                SQLiteDatabase database = sqLdm.openDatabase(getApplicationContext());
                ContentValues values = new ContentValues();
                values.put("sex", girls.getText().toString());
                database.update("user", values, "phone=?", new String[]{Hawk.get("qkl_phone") + ""});
                popupWindow.dismiss();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("修改成功！");
                    }
                }, 2000);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_info;
    }
}
