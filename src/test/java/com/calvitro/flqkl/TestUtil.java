package com.calvitro.flqkl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

/** Small helpers the tests share. */
public final class TestUtil {

    /** Runs the main looper's tasks due within the given milliseconds (the app's postDelayed round trips). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays a list out so that its rows exist, and returns row position's view with the given id. */
    public static View row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
