package com.belnotra.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.stubserver.NewsServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: starts the stand-in server, then the app under Robolectric. Run with
 * {@code mvn -B test -Dtest=AppStart}, optionally with {@code -Dnews.data=<folder>} (served
 * instead of stubs/server-data) and {@code -Dnews.qualifiers=sw800dp-w800dp-h1280dp} (a tablet).
 * Prints the activity on top and the texts on screen and saves target/app-start.png. Surefire's
 * default includes do not match this name, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    /** A copy of stubs/server-data in a new folder, for a test class to change and then serve. */
    public static Path copyOfData() throws IOException {
        Path from = Paths.get("stubs/server-data");
        Path data = Files.createTempDirectory("news-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return data;
    }

    /** Starts the stand-in server on that folder; its data folder is set once per JVM. */
    public static void serve(Path data) throws Exception {
        System.setProperty("news.data", data.toString());
        NewsServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("Activity: " + activity.getClass().getName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = draw(root);
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }

    /**
     * Launches the manifest's MAIN/LAUNCHER activity and each activity started after it, running
     * the main looper and the app's threads until the home screen lists its feed (60 s at most).
     * Returns the activity on top.
     */
    public static Activity launch() throws Exception {
        if (System.getProperty("news.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("news.qualifiers"));
        }
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = null;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            }
            if (activity != null && feedListed(activity)) {
                break;
            }
            // On a first start the intro asks for the channels and the location: the user grants
            // the location and taps Enable.
            View enable = activity == null ? null : activity.findViewById(R.id.buttonEnable);
            if (enable != null && enable.isShown() && !activity.isFinishing()) {
                shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                enable.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            intent = shadowOf(application).getNextStartedActivity();
        }
        return activity;
    }

    /** What the view shows on screen. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The visible, non-empty texts under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static boolean feedListed(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        Fragment home = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.HOME_FRAGMENT);
        return home != null && home.getView() != null && listed(home.getView());
    }

    private static boolean listed(View view) {
        if (view instanceof AbsListView) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            return adapter != null && adapter.getCount() > 0 && ((AbsListView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listed(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
