package com.belnotra.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.ArticlePagerFragment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the job tests do as a user: wait for the app, tap what shows a text, read the screen, and
 * note the addresses the app asks for.
 */
public final class UserSteps {

    /**
     * Static helpers only.
     */
    private UserSteps() {
    }

    /** Runs the main looper and the app's threads until the condition holds (30 s at most). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 30 s in nanoseconds. nanoTime does not follow wall clock changes.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("Timed out waiting for " + what);
            }
            // Runs 100 ms of main looper time, then sleeps 50 ms of real time so the app's
            // background threads can move on. A condition that already holds returns at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Ends the activity as the system would, so its screens no longer count as shown. */
    public static void close(Activity activity) {
        // Does nothing for null or an already destroyed activity, so calling it again is harmless.
        if (activity != null && !activity.isDestroyed()) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
    }

    /** Lets queued work settle for about the given time. */
    static void settle(long millis) throws InterruptedException {
        // Each round runs 100 ms of looper time. settle(250) runs three rounds, 300 ms of looper
        // time.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static List<String> texts(View view) {
        return AppStart.texts(view);
    }

    static List<String> texts(Activity activity) {
        return AppStart.texts(activity.getWindow().getDecorView());
    }

    static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page of the article screen the user sees (the pager's current page), or null. */
    static View articlePage(Activity activity) {
        Fragment pager = fragment(activity, NewsReaderConstants.ARTICLE_FRAGMENT);
        if (pager instanceof ArticlePagerFragment) {
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                // The pager's current page is the one whose menu is visible. Pages without a view
                // are skipped.
                if (page.isMenuVisible() && page.getView() != null) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, including styled text. Hidden
        // views never match.
        return (TextView) first(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view under root (itself included) that matches, depth first, or null. */
    public static View first(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the text as a finger would: the nearest view that takes clicks, or the row of the list
     * holding it.
     */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("\"" + text + "\" not on screen: " + texts(root));
        }
        while (view != null) {
            // A list row is tapped through performItemClick so the list's item listener fires.
            // This is checked before the view's own click listeners.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            // Walks up the parents. The loop ends at the root, whose parent is not a View.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        fail("Nothing takes a tap on \"" + text + "\"");
    }

    /** Notes every address the app's HTTP connections ask for while installed. */
    static final class Requests extends ProxySelector implements AutoCloseable {
        /**
         * select is called from the app's connection threads while the test reads the list.
         */
        final List<String> urls = new CopyOnWriteArrayList<>();
        /**
         * Captured before this selector replaces the default, so close puts back whatever was
         * installed.
         */
        private final ProxySelector previous = ProxySelector.getDefault();

        Requests() {
            ProxySelector.setDefault(this);
        }

        boolean asked(String part) {
            for (String url : urls) {
                if (url.contains(part)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public List<Proxy> select(URI uri) {
            urls.add(uri.toString());
            // Every address goes direct. The selector only records it.
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }

        @Override
        public void close() {
            ProxySelector.setDefault(previous);
        }
    }
}
