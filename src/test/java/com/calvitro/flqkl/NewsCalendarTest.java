/*
 * Robolectric tests of the home news list and of RiliListActivity's event list as both load from a
 * local HTTP server on port 18089. They check rows, texts and click targets, the tag switch
 * through Hawk and EventBus, and how a refused answer, a stopped server and a missing network each
 * end loading. Each test starts a screen and then waits with await, which sleeps and idles the
 * main looper so that answers posted back from the network thread get handled. stopServer frees
 * the port after every test.
 */
package com.calvitro.flqkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvitro.flqkl.activity.MainActivity;
import com.calvitro.flqkl.activity.home.RiliListActivity;
import com.calvitro.flqkl.bean.MessageEvent;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.utils.DateUtils;
import com.orhanobut.hawk.Hawk;
import com.qklrb.qq.R;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** The home tab's news list (GreensFragment) and 每日数据 (RiliListActivity) against stub.ApiServer. */
@RunWith(RobolectricTestRunner.class)
public class NewsCalendarTest {

    /**
     * Set only by the tests that serve answers; serverDownToastsAndClosesProgress leaves it null
     * so that nothing listens on the port.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // The null check covers the test that starts no server. stop(0) releases port 18089 at
        // once so the next test can bind it.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the main looper until done (the OkHttp answer is posted to it) or ms have passed. */
    private static void await(long ms, BooleanSupplier done) throws InterruptedException {
        // The deadline is in nanoseconds, so ms = 5000 gives 5_000_000_000 ns. The loop ends as
        // soon as done holds, without idling at all if it already holds. On timeout it returns
        // quietly, leaving the assertions that follow to catch a missing answer.
        for (long end = System.nanoTime() + ms * 1_000_000; !done.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The search starts from home_news because include_recyclerview is an id that other screens
     * reuse.
     */
    private static RecyclerView news(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.home_news).findViewById(R.id.include_recyclerview);
    }

    @Test
    public void homeNewsListsTheTagsItemsAndOpensThem() throws Exception {
        server = ApiServer.start(18089);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = news(activity);
        // The adapter stays null until an answer is handled. A later load puts in a new adapter
        // rather than refilling this one, so a non-null or changed adapter marks a finished load.
        await(5000, () -> list.getAdapter() != null);
        // The latest dialog is the progress dialog for the request, and it must be closed once the
        // rows are in.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());

        RecyclerView.Adapter all = list.getAdapter();
        assertEquals(5, all.getItemCount());
        assertEquals("以太坊完成网络升级，手续费明显下降", TestUtil.text(list, 2, R.id.desc));
        // The time cell is DateUtils.timedate applied to the item's seconds value, so the expected
        // text comes from the same call rather than a fixed string.
        assertEquals(DateUtils.timedate("1700007200"), TestUtil.text(list, 2, R.id.time));
        assertEquals("来源：链闻", TestUtil.text(list, 2, R.id.come));
        // Clicking row 2 must start AgentWebActivity with that item's URL on the local server, its
        // title and isShow = 1.
        TestUtil.row(list, 2, R.id.layout).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/news/3", web.getStringExtra("url"));
        assertEquals("以太坊完成网络升级，手续费明显下降", web.getStringExtra("title"));
        assertEquals(1, web.getIntExtra("isShow", 0));

        // Storing a new news_code and posting event 1111 makes the list load again for that tag.
        // The wait ends when the adapter is replaced, and the new list has 2 rows.
        Hawk.put("news_code", "比特币");
        EventBus.getDefault().post(new MessageEvent(1111, 0));
        await(5000, () -> list.getAdapter() != all);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("比特币矿工收入创年内新高", TestUtil.text(list, 1, R.id.desc));
        assertEquals("来源：币世界", TestUtil.text(list, 1, R.id.come));
        assertFalse(progress.isShowing());
        controller.destroy();
    }

    @Test
    public void homeRiliListsTodaysEvents() throws Exception {
        server = ApiServer.start(18089);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // home_rili only starts RiliListActivity, so the started intent is read back and the
        // activity is built from it.
        home.get().findViewById(R.id.home_rili).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(RiliListActivity.class.getName(), intent.getComponent().getClassName());
        RiliListActivity activity = Robolectric.buildActivity(RiliListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.include_recyclerview);
        await(5000, () -> list.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("每日数据", activity.getTitle().toString());

        assertEquals(5, list.getAdapter().getItemCount());
        String[][] rows = {{"08:30", "澳大利亚", "澳大利亚季调后失业率", "前值：3.9%", "预期：3.9%", "公布：4.0%"},
                {"21:30", "美国", "美国上周初请失业金人数(万人)", "前值：21.8", "预期：21.5", "公布：-"}};
        int[] ids = {R.id.time, R.id.county, R.id.title, R.id.qianzhi, R.id.yuqi, R.id.gongbu};
        int[] icons = {R.drawable.ic_publish, R.drawable.ic_unpublished};
        // Checks rows 0 and 3 (r * 3). Row 0 has a published value and the ic_publish icon; row 3
        // shows "-" as its published value and has ic_unpublished.
        for (int r = 0; r < 2; r++) {
            for (int i = 0; i < ids.length; i++) {
                assertEquals(rows[r][i], TestUtil.text(list, r * 3, ids[i]));
            }
            // getCreatedFromResId tells which drawable resource the status background was made
            // from.
            assertEquals(icons[r], shadowOf(TestUtil.row(list, r * 3, R.id.status).getBackground()).getCreatedFromResId());
        }
        home.destroy();
    }

    @Test
    public void aRefusedAnswerStillEndsThePull() throws Exception {
        // This server answers every path with retcode 1001 and an empty data array: the HTTP
        // request succeeds, but the app refuses the answer.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"retcode\":\"1001\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the first load's progress dialog to close, so the drag below starts a second
        // request.
        await(5000, () -> !ShadowDialog.getLatestDialog().isShowing());
        // The drag returns the refresh layout's first child, its header. The header must be
        // visible while refreshing and gone once the refused answer is handled, and the adapter
        // stays null because no rows were accepted.
        View header = TestUtil.drag(home.get().findViewById(R.id.home_news).findViewById(R.id.mainLayout));
        assertEquals(View.VISIBLE, header.getVisibility());
        await(5000, () -> header.getVisibility() == View.GONE);
        assertEquals(View.GONE, header.getVisibility());
        assertNull(news(home.get()).getAdapter());
        home.destroy();
    }

    @Test
    public void serverDownToastsAndClosesProgress() throws Exception {
        // No server is started here, so the connection fails and each screen in turn must toast
        // and close its progress dialog.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        await(5000, () -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home.destroy();

        Robolectric.buildActivity(RiliListActivity.class).setup();
        // Toasts are counted across both screens, so the second one is RiliListActivity's.
        await(5000, () -> ShadowToast.shownToastCount() > 1);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noConnectivityToastsAndSendsNothing() throws Exception {
        server = ApiServer.start(18089);
        // A null active network makes the app's connectivity check fail before any request is
        // sent, and RiliListActivity then shows no dialog at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RiliListActivity rili = Robolectric.buildActivity(RiliListActivity.class).setup().get();
        assertEquals("网络无链接,请稍后在试", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Each screen toasts once.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("网络无链接,请稍后在试", ShadowToast.getTextOfLatestToast());

        // A condition that never holds makes await run the looper for a full second, giving any
        // request that was sent time to be answered before the adapters are checked.
        await(1000, () -> false);
        assertNull(((RecyclerView) rili.findViewById(R.id.include_recyclerview)).getAdapter());
        assertNull(news(home.get()).getAdapter());
        // Only one dialog was shown in all, after MainActivity started, since RiliListActivity
        // showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        home.destroy();
    }
}
