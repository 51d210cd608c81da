/*
 * Checks the home-screen widget end to end against the stub news server. The app is launched, a
 * widget is created through Robolectric's shadow AppWidgetManager, and the test polls until the
 * widget's temperature text is filled. It then builds the widget service's row factory by hand and
 * wires it into the widget's ListView through HostAdapter. After laying the view out so rows
 * exist, it compares the five headline titles. Finally it taps the fifth row and follows the
 * started intent through SplashActivity to the home activity showing that story's article.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.activity.SplashActivity;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.widget.NewsReaderWidgetProvider;
import com.belnotra.news.widget.NewsReaderWidgetService;
import com.belnotra.stubserver.NewsServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The qualifiers give a 360 by 2000 screen, the same numbers the widget view is measured with
 * below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WidgetTest {

    /**
     * Runs once for the class, so the stub server is up before any test launches the app.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void widgetListsTheHeadlinesAndTheTemperatureAndATapOpensTheStory() throws Exception {
        AppStart.launch();
        Application application = RuntimeEnvironment.getApplication();

        // The user adds the widget: the host calls onUpdate and binds the list to the service.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        int widgetId = widgets.createWidget(NewsReaderWidgetProvider.class, R.layout.outside_widget_layout);
        View widget = widgets.getViewFor(widgetId);
        TextView temperature = widget.findViewById(R.id.widget_temperature);
        // Polls at most 100 rounds of a 100 ms sleep plus an idle, about 10 s in all, and stops as
        // soon as any temperature text appears; if none appears, the assert below reports the
        // empty text.
        for (int i = 0; i < 100 && temperature.getText().length() == 0; i++) {
            Thread.sleep(100);
            HomeScreen.idle();
        }
        assertEquals("78°", temperature.getText().toString());

        // setupService creates the service; the intent carries the widget id so the factory is
        // built for this widget.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(NewsReaderWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Same order a host uses: onCreate, then onDataSetChanged so the factory has its rows
        // before getCount or getViewAt is asked.
        rows.onCreate();
        rows.onDataSetChanged();
        ListView list = widget.findViewById(R.id.widget_list);
        list.setAdapter(new HostAdapter(rows));
        // An exact 360 by 2000 measure and a layout pass are needed because a ListView only
        // creates its child rows while laying out; without them getChildCount stays 0.
        widget.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 360, 2000);
        List<String> titles = new ArrayList<>();
        // Reads the title of every row the layout created, so the list below must match in count
        // as well as in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Council approves downtown park", "Photos: Summer festival on the riverfront",
                "Watch: Storm damage from above", "School closings list", "Lakeview High wins state baseball title"), titles);

        // A tap on a row: the list fills the template with the row's intent.
        shadowOf(application).clearNextStartedActivities();
        // Position 4 is the fifth row, the baseball story; the id 4 is passed directly rather than
        // read from the adapter.
        list.performItemClick(list.getChildAt(4), 4, 4);
        // Earlier starts were cleared just above, so this is the intent the tap started.
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("from-widget-app", opened.getStringExtra("source-of-navigation"));
        // The serialized feed item's id ties the tapped row to story a-105.
        assertEquals("a-105", ((DataFeed) opened.getSerializableExtra("from-widget-dont-use-section")).getId());

        // Starts the opened intent and waits for an activity whose fragment manager holds the
        // article fragment tag, so the splash hop must end on an article.
        FragmentActivity home = (FragmentActivity) HomeScreen.start(opened,
                activity -> activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.ARTICLE_FRAGMENT) != null);
        assertTrue(home instanceof NewsReaderHomeActivity);
        Fragment article = home.getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.ARTICLE_FRAGMENT);
        // The article's view must show the tapped headline, proving the tap led to that story.
        assertNotNull(HomeScreen.findText(article.getView(), "Lakeview High wins state baseball title"));
    }

    /** What the widget host's list adapter does with the service's factory: one applied row each. */
    private static class HostAdapter extends BaseAdapter {
        /**
         * Each adapter call reads straight from the factory; nothing is cached here.
         */
        private final RemoteViewsService.RemoteViewsFactory rows;

        HostAdapter(RemoteViewsService.RemoteViewsFactory rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            // No item objects: the test reads rows only through their views.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the factory, so they match what a host would report for each row.
            return rows.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call applies a fresh RemoteViews into a new row
            // view.
            RemoteViews row = rows.getViewAt(position);
            // Applying the row as a collection child keeps its fill-in intent on the view, which
            // the list's template intent uses when a row is clicked, so the tap on a row can start
            // the story.
            row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            // parent serves only as the layout parent here; the ListView attaches the returned
            // view itself.
            return row.apply(parent.getContext(), parent);
        }
    }
}
