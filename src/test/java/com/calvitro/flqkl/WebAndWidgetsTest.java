/*
 * Robolectric tests of the web page activity, the about, login and register screens that open
 * agreement pages, the 我的 tab's actions, and the dot views. opens clicks a link, reads the started
 * intent, builds AgentWebActivity from it, and checks the URL its WebView loaded and its title.
 * meTab leaves MainActivity on the fourth tab for the tests that need it. Dialogs, toasts and
 * drawn pixels are the results checked, with TestUtil.idle running the delayed tasks that close
 * dialogs and show toasts.
 */
package com.calvitro.flqkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvitro.flqkl.activity.MainActivity;
import com.calvitro.flqkl.activity.login.LoginActivity;
import com.calvitro.flqkl.activity.login.RegisterActivity;
import com.calvitro.flqkl.activity.me.AboutUsActivity;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.bottombar.dotview.DotImageView;
import com.calvitro.library.bottombar.dotview.DotRadioButton;
import com.calvitro.library.bottombar.dotview.IDot;
import com.qklrb.qq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebAndWidgetsTest {

    /**
     * Builds through setup, so onCreate has already asked for the page when this returns.
     */
    private static Activity web(Intent intent) {
        return Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
    }

    /**
     * The WebView is not found by id here, so the tree under the given view is searched
     * depth-first; the result is null if there is no WebView in it.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Clicks a link, checks it starts the web page on that asset, and returns the started page. */
    private static Activity opens(Activity from, int id, String page, String title) throws Exception {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = web(intent);
        // The shadow gives the last URL passed to loadUrl, which must be the page under
        // android_asset.
        assertEquals("file:///android_asset/" + page, shadowOf(webView(web.findViewById(R.id.web_layout))).getLastLoadedUrl());
        assertEquals(title, ((TextView) web.findViewById(R.id.activity_web_title)).getText().toString());
        // Opening the asset throws if the page file is not packaged, so a link to a missing page
        // fails the test.
        web.getAssets().open(page).close();
        return web;
    }

    /** MainActivity on 我的 (destroyed by the caller: FragmentMe listens on EventBus until then). */
    private static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.group_rb4).performClick();
        // idle(0) runs only the tasks due now, such as the fragment transaction from the click.
        TestUtil.idle(0);
        return c;
    }

    @Test
    public void aboutShowsVersionAndEveryAgreementLinkOpensItsPage() throws Exception {
        ActivityController<MainActivity> c = meTab();
        Activity main = c.get();
        main.findViewById(R.id.about).performClick();
        // The about screen is built from the intent that MainActivity started.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("版本号：V 1.0", ((TextView) about.findViewById(R.id.activity_merchant_with_version)).getText().toString());

        Activity web = opens(about, R.id.merchant_with_R1, "user_agreement.html", "用户协议");
        // Pages opened from the agreement links show neither the home_setting button nor the star.
        assertEquals(View.GONE, web.findViewById(R.id.home_setting).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.shoucang).getVisibility());
        web.findViewById(R.id.activity_web_back).performClick();
        // The back button finishes the page.
        assertTrue(web.isFinishing());
        opens(about, R.id.merchant_with_R2, "privacy_policy.html", "隐私协议");
        // The login and register screens each carry the same two links and are checked the same
        // way.
        for (Class<? extends Activity> k : new Class[]{LoginActivity.class, RegisterActivity.class}) {
            Activity a = Robolectric.buildActivity(k).setup().get();
            opens(a, R.id.yonghu, "user_agreement.html", "用户协议");
            opens(a, R.id.yinsi, "privacy_policy.html", "隐私协议");
        }
        c.destroy();
    }

    @Test
    public void reportDialogReportsEachReasonAndCancelOnlyCloses() {
        // isShow = 1 is what makes home_setting visible. Only the report dialog is used in this
        // test, not the page itself.
        Activity web = web(new Intent().putExtra("url", "file:///android_asset/1.html").putExtra("isShow", 1));
        assertEquals(View.VISIBLE, web.findViewById(R.id.home_setting).getVisibility());
        int[] reasons = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six};
        for (int i = 0; i < reasons.length; i++) {
            web.findViewById(R.id.home_setting).performClick();
            // Picking reason i must close the reason dialog, show a progress dialog that closes
            // within a second of delayed tasks, and add one toast. After reason i there are i + 1
            // toasts in all, so 6 after the last.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(reasons[i]).performClick();
            assertFalse(dialog.isShowing());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            TestUtil.idle(1000);
            assertFalse(progress.isShowing());
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        }
        web.findViewById(R.id.home_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // cancle only closes the dialog: the latest dialog is still this one, and the toast count
        // stays at 6.
        dialog.findViewById(R.id.cancle).performClick();
        TestUtil.idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(6, ShadowToast.shownToastCount());
    }

    @Test
    public void starFromJigouMarksFavourite() {
        // shoucang = 1 shows the star. It must start with nostart and switch to fullstart on a
        // click, compared through constant states because each getDrawable call gives a new
        // instance.
        Activity web = web(new Intent().putExtra("url", "file:///android_asset/1.html").putExtra("shoucang", 1));
        View star = web.findViewById(R.id.shoucang);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(web.getDrawable(R.drawable.nostart).getConstantState(), star.getBackground().getConstantState());
        star.performClick();
        assertEquals(web.getDrawable(R.drawable.fullstart).getConstantState(), star.getBackground().getConstantState());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabCleansCacheChecksUpdateAndRates() {
        ActivityController<MainActivity> c = meTab();
        Activity main = c.get();
        int[] icons = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
        for (int i = 0; i < 4; i++) {
            // On this tab only rb4, the fourth icon, is selected.
            assertEquals(i == 3, main.findViewById(icons[i]).isSelected());
        }
        main.findViewById(R.id.qingli).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Cache clearing must close its progress dialog within two seconds of delayed tasks, then
        // show 0.00M.
        TestUtil.idle(2000);
        assertFalse(progress.isShowing());
        assertEquals("0.00M", ((TextView) main.findViewById(R.id.lajinumber)).getText().toString());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.gengxin).performClick();
        TestUtil.idle(2000);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.guli).performClick();
        // The rate click must start the market URI for the app id. Once checkActivities(true)
        // makes Robolectric reject intents that no activity resolves, the same click must start
        // nothing.
        assertEquals("market://details?id=com.qklrb.qq", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.guli).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        c.destroy();
    }

    /**
     * Sets the dot's count and shown flag, draws the view into a 200 by 120 bitmap, and counts
     * pure red pixels. Any red pixel outside the top-right corner (x ≥ 180, y < 20) fails the
     * test.
     */
    private static int redPixels(View v, int count, boolean shown) {
        ((IDot) v).setTipsCount(count);
        ((IDot) v).setIsShow(shown);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 120; y++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    assertTrue(x >= 180 && y < 20);
                    red++;
                }
            }
        }
        return red;
    }

    /**
     * Native graphics mode makes Canvas drawing produce real pixels, which redPixels needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dotViewsDrawRedDotWithCountOnlyWhileShown() {
        Context context = RuntimeEnvironment.getApplication();
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(48);
        icon.setIntrinsicHeight(48);
        DotImageView image = new DotImageView(context, null);
        image.setImageDrawable(icon);
        DotRadioButton radio = new DotRadioButton(context, null);
        radio.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // the last two have no icon at all
        for (View v : new View[]{image, radio, new DotImageView(context, null), new DotRadioButton(context, null)}) {
            // Laid out at 200 by 120 to match the bitmap. A shown dot with count 0 must give over
            // 100 red pixels; with count 5, fewer stay red, so something is drawn over part of the
            // dot; when hidden, none.
            v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 200, 120);
            int dot = redPixels(v, 0, true);
            assertTrue(dot > 100);
            assertTrue(redPixels(v, 5, true) < dot);
            assertEquals(0, redPixels(v, 5, false));
        }
    }
}
