/*
 * Robolectric tests that build MainActivity and check its bottom tabs. On start the home quote
 * list is filled. Clicking a tab's group selects only that tab's text and shows only that tab's
 * fragment. After a recreate, the fragment manager holds one fragment per visited tab rather than
 * duplicates. The main looper is idled after setup and clicks so that posted fragment transactions
 * run before the assertions read the views.
 */
package com.calvitro.flqkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calvitro.flqkl.activity.MainActivity;
import com.calvitro.flqkl.fragment.FragmentDiscover;
import com.calvitro.flqkl.fragment.FragmentHangQ;
import com.calvitro.flqkl.fragment.FragmentMe;
import com.calvitro.flqkl.fragment.FragmentZx;
import com.qklrb.qq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Work posted during setup runs only when the paused main looper is idled, so the list and
        // fragments are read after this.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView quotes = (RecyclerView) activity.findViewById(R.id.fragment_home_list1);
        // No server is started in this test, yet the quote list must already hold 25 rows with
        // BTC/USDT first.
        assertEquals(25, quotes.getAdapter().getItemCount());
        assertEquals("BTC/USDT", TestUtil.text(quotes, 0, R.id.jy));

        int[] groups = {R.id.group_rb1, R.id.group_rb2, R.id.group_rb3, R.id.group_rb4};
        int[] texts = {R.id.txt_rb1, R.id.txt_rb2, R.id.txt_rb3, R.id.txt_rb4};
        Class<?>[] tabs = {FragmentHangQ.class, FragmentZx.class, FragmentDiscover.class, FragmentMe.class};
        // Visits tabs 1, 2 and 3, then returns to 0, so the home tab is checked after being hidden
        // as well. For example, at i = 2 only txt_rb3 is selected and only FragmentDiscover is
        // visible.
        for (int i : new int[]{1, 2, 3, 0}) {
            activity.findViewById(groups[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (int t = 0; t < tabs.length; t++) {
                assertEquals(t == i, activity.findViewById(texts[t]).isSelected());
                // Only fragments already added are checked, so a tab not yet visited has no
                // instance whose visibility is asserted.
                for (Fragment f : fragments) {
                    if (tabs[t].isInstance(f)) {
                        assertEquals(t == i, f.isVisible());
                    }
                }
            }
        }
        controller.destroy();
    }

    @Test
    public void recreatedKeepsOneOfEachTabAndItsOwnPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.group_rb3).performClick();
        // idle(1000) also runs tasks posted with a delay of up to one second, not only those due
        // now, so delayed work from the switch ends before the recreate.
        TestUtil.idle(1000);
        // recreate() saves state and rebuilds the activity, so the fragment manager restores the
        // fragments added before; the tab is then clicked again on the new instance.
        MainActivity activity = controller.recreate().get();
        activity.findViewById(R.id.group_rb3).performClick();
        TestUtil.idle(1000);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Exactly two non-null fragments, home and discover, mean the restored ones were reused
        // and not added a second time. Nulls are filtered because the support fragment list can
        // hold empty slots.
        assertEquals(2, fragments.stream().filter(Objects::nonNull).count());
        FragmentHangQ home = TestUtil.fragment(activity, FragmentHangQ.class);
        assertFalse(home.isVisible());
        // The home tab's own child fragment must also come back once, not twice.
        assertEquals(1, home.getChildFragmentManager().getFragments().stream().filter(Objects::nonNull).count());
        FragmentDiscover discover = TestUtil.fragment(activity, FragmentDiscover.class);
        assertTrue(discover.isVisible());
        // Reads mFragments directly: its first page must have a view whose list is shown and
        // filled after the restore.
        RecyclerView list = discover.mFragments.get(0).getView().findViewById(R.id.include_recyclerview);
        assertTrue(list.isShown());
        assertTrue(list.getAdapter().getItemCount() > 0);
        controller.destroy();
    }
}
