package com.belnotra.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.common.NewsReaderConstants;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does on the home screen, for the tests that start with AppStart.launch(). */
final class HomeScreen {

    /**
     * Static helpers only; never instantiated.
     */
    private HomeScreen() {
    }

    /**
     * Starts the activity the intent names and each activity started after it, as the system
     * would, until done holds for the one on top (30 s at most); the intent started last stays
     * next in line. Returns the activity on top.
     */
    static Activity start(Intent intent, Predicate<Activity> done) throws Exception {
        Activity activity = null;
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // A null intent, or one without a component, builds nothing this round; the loop only
            // idles and waits.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            }
            idle();
            Thread.sleep(100);
            // Checked before the queue is drained, so the intent started last stays queued. On
            // timeout, the activity on top is returned, or null, without failing.
            if ((activity != null && done.test(activity)) || System.currentTimeMillis() > end) {
                return activity;
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Opens the sliding menu with the action bar's menu button and taps the entry titled so. */
    static void openMenuEntry(Activity home, String title) {
        // The menu button sits in the action bar's custom view, not in the activity's layout.
        home.getActionBar().getCustomView().findViewById(R.id.menu_icon_layout).performClick();
        idle();
        ExpandableListView list = home.findViewById(R.id.left_expandable_list);
        // Only the rows on screen are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.sectionTitle);
            if (text != null && title.contentEquals(text.getText())) {
                // Child index plus the first visible position, so with row 3 first on screen,
                // child 2 is position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Taps the row of the home feed's list that shows the headline. */
    static void openHeadline(FragmentActivity home, String headline) {
        View feed = home.getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.HOME_FRAGMENT).getView();
        // The first shown list in the feed fragment, whatever list type the layout uses.
        AbsListView list = (AbsListView) findView(feed, AbsListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(headline)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + headline);
    }

    /** The first shown view under root of the type. */
    static View findView(View root, Class<? extends View> type) {
        return UserSteps.first(root, view -> type.isInstance(view) && view.isShown());
    }

    /** The first shown view under root with the id. */
    static View findView(View root, int id) {
        return UserSteps.first(root, view -> view.getId() == id && view.isShown());
    }

    /** The first shown TextView under root showing the text. */
    static TextView findText(View root, String text) {
        return (TextView) UserSteps.first(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown());
    }

    static void idle() {
        // Moves the main looper's clock 500 ms, so messages posted with a delay of up to 500 ms
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
