package com.belnotra.news.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.R;
import com.belnotra.news.UserSteps;
import com.belnotra.news.util.GoogleEventTracker;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What a user does on the home screen (the hamburger, the menu's rows) and what the app sends; waiting for the app. */
final class HomeScreen {

    private HomeScreen() {
    }

    /** Runs the main looper while the app's threads work, until the condition holds (20 s at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, since each round both advances the looper and really
        // sleeps about 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Returns false rather than failing, so callers assert on the result.
                return false;
            }
            idle(100);
        }
        return true;
    }

    /**
     * Runs the main looper's due work over the given time, then sleeps so the app's background
     * threads get real time too; work that crosses threads needs both.
     */
    static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    static void tapHamburger(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.menu_icon_layout).performClick();
        idle(100);
    }

    static SlidingMenu slidingMenu(Activity activity) {
        return find(activity.getWindow().getDecorView(), SlidingMenu.class);
    }

    static ExpandableListView menuList(Activity activity) {
        return slidingMenu(activity).getMenu().findViewById(R.id.left_expandable_list);
    }

    /** The menu row (group or child) showing the title, or null when none is shown. */
    static View menuRow(Activity activity, String title) {
        ExpandableListView list = menuList(activity);
        // Only laid-out rows are children of the list, so rows of a collapsed group are never
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), TextView.class, title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the menu with the hamburger when it is closed, then taps the row. */
    static void tapMenuRow(Activity activity, String title) throws InterruptedException {
        if (!slidingMenu(activity).isMenuShowing()) {
            tapHamburger(activity);
        }
        tap(menuList(activity), title);
    }

    /**
     * Taps the text shown under root: the nearest view holding it with a click listener, or else
     * the list row holding it.
     */
    static void tap(View root, String text) throws InterruptedException {
        View view = find(root, TextView.class, text);
        assertNotNull(text + " not shown", view);
        // Climbs to the nearest view with a click listener or else to a direct child of a list;
        // the text must sit under one of these.
        while (!(view.getParent() instanceof AdapterView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // A click listener wins even inside a list row; only a row with none on the path is tapped
        // through the list, which reaches its item click listener.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle(100);
    }

    /**
     * The hits the app's Google Analytics tracker sent so far (the tracker is GoogleEventTracker's
     * one, kept for the whole test run).
     */
    static List<Map<String, String>> analyticsHits(Activity activity) throws ReflectiveOperationException {
        // Called first so the tracker exists before its field is read.
        GoogleEventTracker.getInstance(activity);
        // The field is private and static, so it is read by reflection with null as the instance.
        Field tracker = GoogleEventTracker.class.getDeclaredField("mTracker");
        tracker.setAccessible(true);
        return ((Tracker) tracker.get(null)).getSentHits();
    }

    static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first view of the type under view (a shown TextView with that text, when text is given). */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // With text given, type must be TextView or a subclass, or the cast fails; hidden views
        // never match text.
        return type.cast(UserSteps.first(view, v -> type.isInstance(v) && (text == null || v.isShown() && text.equals(((TextView) v).getText().toString()))));
    }
}
