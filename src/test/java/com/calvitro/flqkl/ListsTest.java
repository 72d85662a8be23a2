/*
 * Robolectric tests of the list screens: home quotes, the flash and news lists, the discover tabs,
 * institutions, and the empty offline state. Expected rows come from the same asset JSON files the
 * screens load, parsed with fastjson, and rows are matched by title wherever order is not assumed.
 * Clicking a row must start the right screen, which is then built from that intent to check what
 * it shows. Pulling a refresh layout must install a new adapter.
 */
package com.calvitro.flqkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvitro.flqkl.activity.HomeInfoActivity;
import com.calvitro.flqkl.activity.JigouActivity;
import com.calvitro.flqkl.activity.MainActivity;
import com.calvitro.flqkl.activity.discover.DiscoverDetailsActivity;
import com.calvitro.flqkl.activity.home.KxInfoActivity;
import com.calvitro.flqkl.activity.home.KxListActivity;
import com.calvitro.flqkl.activity.home.RiliListActivity;
import com.calvitro.flqkl.bean.DiscoverBean;
import com.calvitro.flqkl.bean.HomeBean;
import com.calvitro.flqkl.bean.JigouBean;
import com.calvitro.flqkl.bean.KxBean;
import com.calvitro.flqkl.bean.KxListBean;
import com.calvitro.flqkl.fragment.FragmentDiscover;
import com.calvitro.flqkl.fragment.FragmentZx;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.qklrb.qq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void homeQuotesOpenDetailsAndEntries() throws Exception {
        MainActivity a = main(0);
        RecyclerView l = a.findViewById(R.id.fragment_home_list1);
        List<HomeBean> beans = json(a, "home.json", HomeBean.class);
        // The home list shows 25 quotes; the loop checks each one against the first 25 entries of
        // home.json, in order.
        assertEquals(25, l.getAdapter().getItemCount());
        for (int i = 0; i < 25; i++) {
            double d = beans.get(i).getDegree();
            assertEquals(beans.get(i).getSymbol(), TestUtil.text(l, i, R.id.jy));
            assertEquals(d + "%", TestUtil.text(l, i, R.id.zf));
            // Rising quotes are red and all others, zero included, are green.
            assertEquals(d > 0 ? 0xffff0000 : 0xff00ff00, ((TextView) TestUtil.row(l, i, R.id.zf)).getCurrentTextColor());
        }
        // Row 3 is opened, and its detail screen shows that quote's symbol and signed degree.
        Activity info = open(a, l, 3, HomeInfoActivity.class);
        assertEquals("BCH/USDT", text(info, R.id.home_info_symbol));
        assertEquals("涨幅：-1.42%", text(info, R.id.home_info_degree));
        a.findViewById(R.id.home_kx).performClick();
        assertEquals(KxListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.home_rili).performClick();
        assertEquals(RiliListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashListShowsItemsReloadsOnPullAndOpensItem() throws Exception {
        KxListActivity a = Robolectric.buildActivity(KxListActivity.class).setup().get();
        assertEquals("7X24快讯", a.getTitle());
        // A progress dialog shows while the list loads and is gone after a second of idling.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestUtil.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView l = a.findViewById(R.id.include_recyclerview);
        List<KxListBean> beans = json(a, "kx.json", KxListBean.class);
        assertEquals(beans.size(), l.getAdapter().getItemCount());
        for (int i = 0; i < beans.size(); i++) {
            String t = TestUtil.text(l, i, R.id.title);
            // Rows are found by title because the list may be in a different order from the file.
            KxListBean b = beans.stream().filter(x -> x.getTitle().equals(t)).findFirst().get();
            assertEquals(b.getPublished_at(), TestUtil.text(l, i, R.id.time));
            // A null thumbnail hides the picture; the end of the test shows that an empty one does
            // too.
            assertEquals(b.getThumbnail() == null ? View.GONE : View.VISIBLE, TestUtil.row(l, i, R.id.pic).getVisibility());
        }
        RecyclerView.Adapter old = l.getAdapter();
        pull(a.findViewById(R.id.refreshLayout));
        // A pull must install a new adapter, not refresh the old one.
        assertNotSame(old, l.getAdapter());
        // The title is read before opening so the detail screen can be matched to its file entry.
        String t = TestUtil.text(l, 1, R.id.title);
        Activity info = open(a, l, 1, KxInfoActivity.class);
        assertEquals(t, text(info, R.id.kx_info_title));
        KxListBean b = beans.stream().filter(x -> x.getTitle().equals(t)).findFirst().get();
        assertEquals(b.getContent(), text(info, R.id.kx_info_content));
        b.setThumbnail("");
        // setAdapter is given a one-item list directly, to test the empty-thumbnail case.
        a.setAdapter(new ArrayList<>(Collections.singletonList(b)));
        assertEquals(View.GONE, TestUtil.row(l, 0, R.id.pic).getVisibility());
    }

    @Test
    public void newsTabShowsVotesAndReloadsOnPull() throws Exception {
        MainActivity a = main(1);
        View root = TestUtil.fragment(a, FragmentZx.class).getView();
        RecyclerView l = root.findViewById(R.id.include_recyclerview);
        List<KxBean> beans = json(a, "kuaixun.json", KxBean.class);
        assertEquals(beans.size(), l.getAdapter().getItemCount());
        for (int i = 0; i < beans.size(); i++) {
            String t = TestUtil.text(l, i, R.id.title);
            KxBean b = beans.stream().filter(x -> x.getTitle().equals(t)).findFirst().get();
            assertEquals(b.getDes(), TestUtil.text(l, i, R.id.content));
            // The fire and ice counts follow their fixed labels and a space.
            assertEquals("利好 " + b.getFire(), TestUtil.text(l, i, R.id.hot));
            assertEquals("利空 " + b.getIce(), TestUtil.text(l, i, R.id.ice));
        }
        RecyclerView.Adapter old = l.getAdapter();
        pull(root.findViewById(R.id.refreshLayout));
        assertNotSame(old, l.getAdapter());
    }

    @Test
    public void discoverTabsShowTheirCategoryAndOpenArticle() throws Exception {
        MainActivity a = main(2);
        FragmentDiscover d = TestUtil.fragment(a, FragmentDiscover.class);
        ViewPager vp = d.getView().findViewById(R.id.table_vp);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) d.getView().findViewById(R.id.table_tl_9)).getChildAt(0);
        String[] titles = {"创业百科", "风投知识", "融资知识", "投资知识", "商业计划书"};
        List<DiscoverBean> beans = json(a, "knowledge.json", DiscoverBean.class);
        assertEquals(5, tabs.getChildCount());
        // Even pages are chosen by tapping their tab and odd ones by setting the ViewPager, so
        // both paths must keep tab and page in step.
        for (int i : new int[]{2, 0, 4, 1, 3}) {
            if (i % 2 == 0) {
                tabs.getChildAt(i).performClick();
            } else {
                vp.setCurrentItem(i);
            }
            // A second of idling lets the page change and the child list load.
            TestUtil.idle(1000);
            assertEquals(i, vp.getCurrentItem());
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            for (int t = 0; t < 5; t++) {
                // Only the current tab is selected.
                assertEquals(t == i, tabs.getChildAt(t).isSelected());
            }
            RecyclerView l = d.mFragments.get(i).getView().findViewById(R.id.include_recyclerview);
            // Category codes are 1-based: page i lists the entries whose code is i + 1.
            long n = beans.stream().filter(x -> x.getCategoryCode() == i + 1).count();
            assertEquals(n, l.getAdapter().getItemCount());
            // Each row's come field shows its page's title.
            assertEquals(titles[i], TestUtil.text(l, 0, R.id.come));
        }
        Activity info = open(a, d.mFragments.get(3).getView().findViewById(R.id.include_recyclerview), 0, DiscoverDetailsActivity.class);
        assertEquals("分散投资的基本原则", text(info, R.id.discover_title));
        // The article's content must equal entry 3 of knowledge.json, so this relies on the file's
        // order.
        assertEquals(beans.get(3).getContent(), text(info, R.id.discover_content));
    }

    @Test
    public void institutionsOpenTheirPageAsFavourite() throws Exception {
        JigouActivity a = Robolectric.buildActivity(JigouActivity.class).setup().get();
        TestUtil.idle(1000);
        RecyclerView l = a.findViewById(R.id.include_recyclerview);
        List<JigouBean> beans = json(a, "jigou.json", JigouBean.class);
        assertEquals(beans.size(), l.getAdapter().getItemCount());
        for (int i = 0; i < beans.size(); i++) {
            String t = TestUtil.text(l, i, R.id.title);
            JigouBean b = beans.stream().filter(x -> x.getTitle().equals(t)).findFirst().get();
            assertEquals(b.getType(), TestUtil.text(l, i, R.id.type));
            assertEquals(b.getDes(), TestUtil.text(l, i, R.id.des));
            TestUtil.row(l, i, R.id.layout).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(AgentWebActivity.class.getName(), in.getComponent().getClassName());
            // Each institution opens its bundled HTML page from assets by id, with shoucang set to
            // 1.
            assertEquals("file:///android_asset/" + b.getId() + ".html", in.getStringExtra("url"));
            assertEquals(1, in.getIntExtra("shoucang", 0));
            // Opening the asset throws if the page is missing, which fails the test.
            a.getAssets().open(b.getId() + ".html").close();
        }
    }

    @Test
    public void listsStayEmptyWithoutNetworkAndAPullStopsAtOnce() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // A null active network is what ConmonUtil.isConnected reads as offline.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> type : new Class[]{KxListActivity.class, JigouActivity.class, RiliListActivity.class}) {
            // Each list activity is checked through its whole decor view.
            offline(Robolectric.buildActivity(type).setup().get().getWindow().getDecorView());
        }
        offline(TestUtil.fragment(main(1), FragmentZx.class).getView());
        // The home tab's news part is checked alone, through its home_news view.
        offline(main(0).findViewById(R.id.home_news));
        FragmentDiscover d = TestUtil.fragment(main(2), FragmentDiscover.class);
        // Each discover page is brought up in turn so its child fragment has a view to check.
        for (int i = 0; i < 5; i++) {
            ((ViewPager) d.getView().findViewById(R.id.table_vp)).setCurrentItem(i);
            offline(d.mFragments.get(i).getView());
        }
    }

    /** An offline list: the toast and no rows; a pull toasts again and its header goes at once. */
    private static void offline(View root) {
        TestUtil.idle(1000);
        // While offline, no adapter is ever set.
        assertNull(((RecyclerView) root.findViewById(R.id.include_recyclerview)).getAdapter());
        assertEquals("网络无链接,请稍后在试", ShadowToast.getTextOfLatestToast());
        // Clearing the toast means the next check proves the pull itself raised one.
        ShadowToast.reset();
        View refresh = root.findViewById(R.id.refreshLayout);
        // Screens without a refreshLayout are dragged by their mainLayout.
        View header = TestUtil.drag(refresh != null ? refresh : root.findViewById(R.id.mainLayout));
        assertEquals("网络无链接,请稍后在试", ShadowToast.getTextOfLatestToast());
        // The header hides at once, with no reload to wait for.
        assertEquals(View.GONE, header.getVisibility());
    }

    private static MainActivity main(int tab) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first three bottom buttons are needed here.
        int[] groups = {R.id.group_rb1, R.id.group_rb2, R.id.group_rb3};
        a.findViewById(groups[tab]).performClick();
        TestUtil.idle(1000);
        return a;
    }

    /** Pulls the refresh layout down from its top: the header shows until the reload finishes. */
    private static void pull(View refresh) {
        View header = TestUtil.drag(refresh);
        assertEquals(View.VISIBLE, header.getVisibility());
        TestUtil.idle(1000);
        assertEquals(View.GONE, header.getVisibility());
    }

    /** Clicks a row and starts the screen it opens with the started intent. */
    private static Activity open(Activity a, RecyclerView l, int pos, Class<? extends Activity> type) {
        TestUtil.row(l, pos, R.id.layout).performClick();
        // The intent is taken from the list's activity and must name the expected screen.
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), in.getComponent().getClassName());
        // The opened screen is built from that intent, as the app would start it.
        return Robolectric.buildActivity(type, in).setup().get();
    }

    private static <T> List<T> json(Context c, String file, Class<T> type) throws Exception {
        // readAllBytes on the asset stream needs Java 9 or later; the bytes are decoded as UTF-8.
        return JSON.parseArray(new String(c.getAssets().open(file).readAllBytes(), StandardCharsets.UTF_8), type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
