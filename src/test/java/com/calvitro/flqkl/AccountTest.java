/*
 * Robolectric tests of the account screens: registering, logging in and out, editing the profile
 * and avatar, sending feedback, and the password toggle and clear icon on the input fields. Users
 * are written straight into the user table through SQLdm, and login state is put in Hawk. Results
 * are read back from the table, Hawk, the latest toast, dialog or popup, and the intents each
 * screen started. Many steps wait with TestUtil.idle so delayed work finishes before its effects
 * are checked.
 */
package com.calvitro.flqkl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvitro.flqkl.activity.JigouActivity;
import com.calvitro.flqkl.activity.MainActivity;
import com.calvitro.flqkl.activity.feedback.FeedBackActivity;
import com.calvitro.flqkl.activity.login.LoginActivity;
import com.calvitro.flqkl.activity.login.RegisterActivity;
import com.calvitro.flqkl.activity.me.GuanzhuActivity;
import com.calvitro.flqkl.activity.setting.InfoActivity;
import com.calvitro.flqkl.fragment.FragmentMe;
import com.calvitro.flqkl.utils.SQLdm;
import com.calvitro.library.storge.LattePreference;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.orhanobut.hawk.Hawk;
import com.qklrb.qq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The fixture phone and a six-character password; LOGIN is the class name that logout paths
     * must start.
     */
    private static final String PHONE = "13800138000", PW = "123456", LOGIN = LoginActivity.class.getName();
    /**
     * Set by me() and destroyed after each test; a test that destroys it itself clears it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void destroyMain() {
        if (main != null) {
            main.destroy();
        }
    }

    @Test
    public void registersFromLogin() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.register).performClick();
        // The register screen is built from the intent the login screen started, so it runs as the
        // app would open it.
        RegisterActivity r = start(RegisterActivity.class, next(login.get()));
        r.mPhone.setText(PHONE);
        r.mName.setText("小明");
        r.mPassword.setText(PW);
        // click fills the second password and taps register, leaving the earlier fields as typed.
        click(r, R.id.twopassword, PW, R.id.register_go);
        assertTrue(progress());
        TestUtil.idle(2000);
        assertEquals("注册成功", toast());
        assertEquals("小明", col("name"));
        // The stored password must not be the plain text, since SQLdm.hashPassword writes it.
        assertNotEquals(PW, col("password"));
        assertTrue(r.isFinishing());
        // After a pause and resume, the login screen's phone field holds the newly registered
        // phone.
        login.pause().resume();
        assertEquals(PHONE, login.get().mPhone.getText().toString());
        click(login.get(), R.id.password, PW, R.id.login_go);
        TestUtil.idle(2000);
        assertEquals("1", Hawk.get("already_login_qkl"));
    }

    @Test
    public void registerChecksInOrderAndRefusesAKnownPhone() {
        RegisterActivity r = start(RegisterActivity.class, null);
        int go = R.id.register_go;
        // Each step fills one more field and taps register, and the toast names the first check
        // that still fails. This fixes the order: phone, its format, name, password, its length,
        // the repeat, its length, then whether they match.
        assertEquals("请输入手机号", click(r, R.id.phone, "", go));
        assertEquals("请输入正确手机号", click(r, R.id.phone, "12345678901", go));
        assertEquals("请输入用户名", click(r, R.id.phone, PHONE, go));
        assertEquals("请输入密码", click(r, R.id.name, "小红", go));
        assertEquals("密码长度大于6位", click(r, R.id.password, "12345", go));
        assertEquals("请再次输入密码", click(r, R.id.password, PW, go));
        assertEquals("密码长度大于6位", click(r, R.id.twopassword, "12345", go));
        assertEquals("两次输入的密码不一致", click(r, R.id.twopassword, "654321", go));
        // No progress dialog appears while a check fails.
        assertNull(ShadowDialog.getLatestDialog());
        // The phone is now registered, so a valid form must be refused without adding a second
        // row.
        user(false);
        click(r, R.id.twopassword, PW, go);
        TestUtil.idle(2000);
        assertEquals("该手机号已注册", toast());
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "user"));
        assertTrue(r.isFinishing());
    }

    @Test
    public void logsInAndMeShowsTheName() {
        FragmentMe me = me();
        assertEquals(View.VISIBLE, me.mLogin.getVisibility());
        user(false);
        me.mLogin.performClick();
        // The login screen starts from Me's intent and shows the phone that user() saved in
        // LattePreference.
        LoginActivity l = start(LoginActivity.class, next(main.get()));
        assertEquals(PHONE, l.mPhone.getText().toString());
        click(l, R.id.password, PW, R.id.login_go);
        assertTrue(progress());
        TestUtil.idle(2000);
        assertEquals(PHONE, Hawk.get("qkl_phone"));
        assertEquals("小明", Hawk.get("qkl_name"));
        assertEquals("1", Hawk.get("already_login_qkl"));
        // Me, still alive behind the login screen, shows the name and hides its login button.
        assertEquals("小明", me.mActivityMeName.getText().toString());
        assertEquals(View.GONE, me.mLogin.getVisibility());
        assertTrue(l.isFinishing());
    }

    @Test
    public void loginChecksAndRefusals() {
        LoginActivity l = start(LoginActivity.class, null);
        int go = R.id.login_go;
        assertEquals("请输入手机号", click(l, R.id.phone, "", go));
        assertEquals("请输入正确手机号", click(l, R.id.phone, "1380013800", go));
        assertEquals("请输入密码", click(l, R.id.phone, PHONE, go));
        // A well-formed phone with no matching row gets the not-registered toast.
        click(l, R.id.password, PW, go);
        TestUtil.idle(2000);
        assertEquals("该手机号未注册", toast());
        user(false);
        // Once the row exists, a wrong password is refused.
        click(l, R.id.password, "654321", go);
        TestUtil.idle(2000);
        assertEquals("密码错误", toast());
        // A refusal closes the progress dialog, sets no login flag and keeps the screen open.
        assertFalse(progress());
        assertFalse(Hawk.contains("already_login_qkl"));
        assertFalse(l.isFinishing());
    }

    @Test
    public void passwordEyeAndPhoneClearIcon() {
        // Both screens share the password toggle: x 590 is at the right end of the 600 px field,
        // and x 10 is at the left.
        for (Class<? extends Activity> c : new Class[]{LoginActivity.class, RegisterActivity.class}) {
            TextView pw = start(c, null).findViewById(R.id.password);
            // With no password, the toggle only shows a toast.
            touch(pw, 590);
            assertEquals("请先输入密码", toast());
            pw.setText(PW);
            touch(pw, 590);
            assertTrue(pw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            // A touch away from the icon leaves the visibility alone.
            touch(pw, 10);
            assertTrue(pw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            touch(pw, 590);
            assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        TextView phone = start(LoginActivity.class, null).mPhone;
        // The phone field's clear icon sits in drawable slot 2, the right one, and is present only
        // while there is text.
        assertNull(phone.getCompoundDrawables()[2]);
        phone.setText(PHONE);
        assertNotNull(phone.getCompoundDrawables()[2]);
        touch(phone, 10);
        assertEquals(PHONE, phone.getText().toString());
        touch(phone, 590);
        assertEquals("", phone.getText().toString());
        assertNull(phone.getCompoundDrawables()[2]);
    }

    @Test
    public void profilePopupsUpdateTheRow() {
        user(true);
        FragmentMe me = me();
        me.getView().findViewById(R.id.activity_me_layout).performClick();
        InfoActivity info = start(InfoActivity.class, next(main.get()));
        assertEquals("小明", info.mNickname.getText().toString());
        info.findViewById(R.id.setting_nickname).performClick();
        // Cancelling the nickname popup closes it and leaves the row unchanged.
        assertFalse(edit("小红", R.id.dialog_negative).isShowing());
        assertEquals("小明", col("name"));
        info.findViewById(R.id.setting_nickname).performClick();
        edit("大明", R.id.dialog_positive);
        assertEquals("大明", col("name"));
        assertEquals("大明", Hawk.get("qkl_name"));
        TestUtil.idle(2000);
        assertEquals("修改成功！", toast());
        assertEquals("大明", me.mActivityMeName.getText().toString());
        info.findViewById(R.id.setting_content).performClick();
        edit("签名", R.id.dialog_positive);
        info.findViewById(R.id.setting_sex).performClick();
        // The sex popup is the latest popup window; its dialog_girls option is tapped.
        popup().getContentView().findViewById(R.id.dialog_girls).performClick();
        TestUtil.idle(2000);
        // A new info screen reads the content and sex back from the table.
        info = start(InfoActivity.class, null);
        assertEquals("签名", info.mContent.getText().toString());
        assertEquals("女", info.mSex.getText().toString());
    }

    @Test
    public void avatarPickedFromThePictures() throws Exception {
        user(true);
        InfoActivity info = start(InfoActivity.class, null);
        // A 2 by 2 PNG in the app's external pictures folder gives the picker one image to list.
        File pic = new File(info.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "a.png");
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(pic));
        info.findViewById(R.id.setting_img).performClick();
        Intent pick = next(info);
        // The picker grid starts from the intent info sent. Its first item is tapped, and its
        // result is handed back to info as onActivityResult would receive it.
        ImageGridActivity grid = start(ImageGridActivity.class, pick);
        ((ListView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // The picked file's absolute path is stored both in the icon column and in Hawk.
        assertEquals(pic.getAbsolutePath(), col("icon"));
        assertEquals(pic.getAbsolutePath(), Hawk.get("qkl_icon"));
        TestUtil.idle(2000);
        assertEquals("修改成功！", toast());
    }

    @Test
    public void logsOutFromSettings() {
        user(true);
        FragmentMe me = me();
        InfoActivity info = start(InfoActivity.class, null);
        info.findViewById(R.id.goOut).performClick();
        assertTrue(progress());
        TestUtil.idle(2000);
        assertFalse(Hawk.contains("already_login_qkl"));
        // The Me fragment, still alive, falls back to its logged-out text.
        assertEquals("加入我们~", me.mActivityMeName.getText().toString());
        assertEquals(LOGIN, started(info));
        assertTrue(info.isFinishing());
    }

    @Test
    public void meEntriesNeedLoginAndGoOutLogsOut() {
        user(true);
        FragmentMe me = me();
        // Paired by index with screens; home_setting opens InfoActivity just as the profile row
        // does.
        int[] ids = {R.id.feekback, R.id.jigou, R.id.guanzhu, R.id.activity_me_layout, R.id.home_setting};
        Class<?>[] screens = {FeedBackActivity.class, JigouActivity.class, GuanzhuActivity.class,
                InfoActivity.class, InfoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.getView().findViewById(ids[i]).performClick();
            // started consumes the next started intent, so each click is checked on its own.
            assertEquals(screens[i].getName(), started(main.get()));
        }
        me.mGoOut.performClick();
        assertTrue(progress());
        TestUtil.idle(2000);
        assertFalse(Hawk.contains("already_login_qkl"));
        assertEquals(View.VISIBLE, me.mLogin.getVisibility());
        assertEquals(LOGIN, started(main.get()));
        // Once logged out, every entry starts the login screen instead.
        for (int id : ids) {
            me.getView().findViewById(id).performClick();
            assertEquals(LOGIN, started(main.get()));
        }
    }

    @Test
    public void logoutAndCleaningFinishAfterMeIsLeft() {
        user(true);
        FragmentMe me = me();
        me.getView().findViewById(R.id.qingli).performClick();
        me.mGoOut.performClick();
        // Main is destroyed before TestUtil.idle lets the pending clean and logout finish; main is
        // cleared so @After skips it.
        MainActivity left = main.pause().stop().destroy().get();
        main = null;
        TestUtil.idle(2000);
        assertFalse(Hawk.contains("already_login_qkl"));
        assertEquals("清理成功", toast());
        // Work that finishes after Me is gone still logs out and shows its toast, but starts no
        // screen from the destroyed activity.
        assertNull(next(left));
    }

    @Test
    public void feedbackNeedsTextThenSends() {
        FeedBackActivity f = start(FeedBackActivity.class, null);
        assertEquals("请输入反馈内容", click(f, R.id.feedback_content, "", R.id.feedback_send));
        // Empty feedback is refused before any progress dialog shows.
        assertNull(ShadowDialog.getLatestDialog());
        click(f, R.id.feedback_content, "很好用", R.id.feedback_send);
        assertTrue(progress());
        TestUtil.idle(2000);
        assertEquals("提交成功", toast());
        assertTrue(f.isFinishing());
    }

    private FragmentMe me() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // group_rb4 selects the Me tab; idle(0) runs the pending fragment commit before the
        // fragment is looked up.
        main.get().findViewById(R.id.group_rb4).performClick();
        TestUtil.idle(0);
        return TestUtil.fragment(main.get(), FragmentMe.class);
    }

    /** 小明 signed up (and logged in). */
    private static void user(boolean loggedIn) {
        ContentValues v = new ContentValues();
        v.put("phone", PHONE);
        // Stored the way SQLdm writes it, so login can check the password.
        v.put("password", SQLdm.hashPassword(PW));
        v.put("name", "小明");
        db().insert("user", null, v);
        // The phone also goes to LattePreference, which the login screen shows prefilled.
        LattePreference.addCustomAppProfile("qkl_phone", PHONE);
        if (loggedIn) {
            Hawk.put("qkl_phone", PHONE);
            Hawk.put("qkl_name", "小明");
            Hawk.put("already_login_qkl", "1");
        }
    }

    private static SQLiteDatabase db() {
        // Opening through SQLdm makes sure the user table exists.
        return new SQLdm().openDatabase(RuntimeEnvironment.getApplication());
    }

    private static String col(String column) {
        Cursor c = db().rawQuery("select " + column + " from user where phone = ?", new String[]{PHONE});
        // null when no row has the fixture phone.
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String click(Activity a, int field, String text, int button) {
        ((TextView) a.findViewById(field)).setText(text);
        a.findViewById(button).performClick();
        // Returns the latest toast, which is from this click only if the click raised one.
        return toast();
    }

    private static boolean progress() {
        // The latest dialog is taken to be the progress dialog; isShowing tells whether its work
        // is still pending.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so each call sees the next one, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static PopupWindow edit(String text, int button) {
        PopupWindow p = popup();
        ((TextView) p.getContentView().findViewById(R.id.dialog_message)).setText(text);
        p.getContentView().findViewById(button).performClick();
        return p;
    }

    /** ACTION_UP at x, 600 px wide. */
    private static void touch(View v, float x) {
        // Measured and laid out at 600 by 120 px, so getWidth and the icon hit zones use a known
        // width; the event lands at mid-height.
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 120);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 60, 0));
    }
}
