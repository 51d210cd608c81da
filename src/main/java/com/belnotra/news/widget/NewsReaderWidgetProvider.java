package com.belnotra.news.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.SplashActivity;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.common.Network;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.news.util.Utils;

public class NewsReaderWidgetProvider extends AppWidgetProvider {

    /**
     * These are per-instance state. remoteViews stays null until onUpdate has run on this same
     * object.
     */
    private RemoteViews remoteViews;
    private CurrentCondition currentCondition;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("WIDGETTAGGING", "onReceive called with "+ intent.getAction());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        this.context = context;
        // This re-pushes the layout from an earlier onUpdate. A missing widget id extra falls back
        // to 0.
        if (remoteViews != null) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            manager.updateAppWidget(appWidgetId, remoteViews);
        }
        if(intent.getAction() != null && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)){
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // Marking the list stale makes the service's factory run onDataSetChanged and refetch
            // the feed.
            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
        }
        // This dispatches to onUpdate and the other callbacks, so that work runs after the steps
        // above.
        super.onReceive(context, intent);
    }


    @Override
    //The systems automatically calls this
    //when each widget should be updated AND when the user adds a widget
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        Log.i("WIDGETTAGGING", "Onupdate called for "+ this);
        this.context = context;
        SharedNewsReaderResources sharedNewsReaderResources = SharedNewsReaderResources.getInstance();
        // The device location is used only when it is flagged as updated; otherwise the default
        // location is used. This is set before the weather thread starts.
        if(sharedNewsReaderResources.isLocationUpdated()) {
            LocationProvider.getInstance(context).setLocation(LocationProvider.getDeviceLocation());
        }
        else{
            LocationProvider.getInstance(context).setLocation(Utils.getDefaultLocation());
        }

        // Get all ids
        for (int i : appWidgetIds) {
			/*
			 * Here we setup the intent which points to the
			 * NewsReaderWidgetService which will provide the views for this
			 * collection.
			 */
            Intent intent = new Intent(context, NewsReaderWidgetService.class);
            // Add the app widget ID to the intent extras.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);
            // Intent comparison ignores extras. Putting the intent's own URI in its data makes
            // each widget's adapter intent distinct, so each widget id gets its own factory.
            intent.setData(Uri.parse(intent
                    .toUri(Intent.URI_INTENT_SCHEME)));


			/*
			 * This section makes it possible for items to have individualized
			 * behavior. It does this by setting up a pending intent template.
			 * Individuals items of a collection cannot set up their own
			 * pending intents, instead, the collection as a whole sets up a
			 * pending intent template, and the individual items set a
			 * fillInIntent to create unique behavior on an item-by-item
			 * basis.
			 */
            // Instantiate the RemoteViews object for the App Widget layout.

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.outside_widget_layout);
            // Set up the RemoteViews object to use a RemoteViews adapter.
            // This adapter connects
            // to a RemoteViewsService  through the specified intent.
            // This is how you populate the data.
            remoteViews.setRemoteAdapter(R.id.widget_list, intent);

            Intent openActivityIntent = new Intent(context,SplashActivity.class);
            // Request code 0 with the same target gives every widget one shared PendingIntent.
            // FLAG_UPDATE_CURRENT keeps it current, and rows add their extras through fill-in
            // intents.
            PendingIntent openActivityPendingIntent = PendingIntent.getActivity(context, 0,
                    openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setPendingIntentTemplate(R.id.widget_list, openActivityPendingIntent);

            appWidgetManager.updateAppWidget(i, remoteViews);
            // The whole id array is passed, so every widget is notified on each iteration.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
        }
        // The weather request runs on its own thread, after the loop has built remoteViews. Its
        // result reaches the widgets through updateTemperature.
        new Thread(weatherDownloader).start();
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private final Runnable weatherDownloader = new Runnable() {

        @Override
        public void run() {
            final String weatherUrl = Utils.getWeatherRequestURL(context);
            final String jsonResponseForLocation = Network.getResponseAsStringForWidgets(weatherUrl);
            // With no response, the temperature text keeps its previous value.
            if (jsonResponseForLocation == null)
                return;
            currentCondition = FeedParserJson.parseWeatherData(jsonResponseForLocation);
            updateTemperature();
        }

    };

    private void updateTemperature() {
        if (currentCondition != null) {
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);
            final ComponentName componentName = new ComponentName(context, NewsReaderWidgetProvider.class);
            final int[] widgetIds = manager.getAppWidgetIds(componentName);
            for (int widgetId : widgetIds) {
                // The same remoteViews instance is pushed to every widget id, each with a degree
                // sign appended.
                remoteViews.setTextViewText(R.id.widget_temperature, currentCondition.getTemperature() + "\u00B0");
                manager.updateAppWidget(widgetId, remoteViews);
            }
        }
    }

}
