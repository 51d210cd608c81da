/*
 * Builds and binds the feed row for the application's weather alert, showing its title, text and
 * image and opening the alert on tap. The alert is read once in the constructor, so every row this
 * instance binds shows that same snapshot. getView inflates or reuses the row, createHolder wires
 * the click once per inflated row, and configureHolder sets the title size and fills the fields.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.R;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.model.Notification;
import com.belnotra.news.util.Utils;

public class WeatherNotificationCellView extends NewsFeedCellBaseView implements NewsFeedItemView {

    private final WeatherNotificationCallback mWeatherNotificationCallback;

    /**
     * Captured at construction and never re-read, so a later change in the application reaches
     * these rows only through a new instance.
     */
    private final Object metAlert;

    public WeatherNotificationCellView(Activity context, ImageLoader imageLoader, WeatherNotificationCallback weatherNotificationCallback) {
        super(context, imageLoader);
        mWeatherNotificationCallback = weatherNotificationCallback;
        metAlert = NewsReaderAppApplication.getInstance().getMetAlert();
    }

    @Override
    public int getViewType() {
        return RowType.WEATHER_NOTIFICATION_ITEM.ordinal();
    }

    @Override
    public View getView(final int position, final ViewGroup parent, View convertView) {
        NewsFeedCellHolder.WeatherNotificationItemHolder holder;
        if (convertView == null) {
            convertView = getBaseView(R.layout.weather_notification_item_layout, parent);
            holder = new NewsFeedCellHolder.WeatherNotificationItemHolder();
            createHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (NewsFeedCellHolder.WeatherNotificationItemHolder) convertView.getTag();
        }
        configureHolder(holder);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.WeatherNotificationItemHolder holder) {
        holder.mTitle = convertView.findViewById(R.id.newsTitle);
        holder.mSubtitle = convertView.findViewById(R.id.newsSubtitle);
        holder.mImageView = convertView.findViewById(R.id.imageNewsTitle);
        holder.mWeatherViewParent = convertView.findViewById(R.id.main_list_item_linear_layout_top);

        holder.mWeatherViewParent.setOnClickListener(view -> {
            // Utils.setAlphaAnimation runs on the tapped view before the alert screen is
            // requested.
            Utils.setAlphaAnimation(view,0.4f,210);
            mWeatherNotificationCallback.navigateToMetAlertNotification();
        });
    }

    private void configureHolder(NewsFeedCellHolder.WeatherNotificationItemHolder holder) {
        setTextSizeDynamically(holder);
        Notification notification = null;
        // An alert that is null or not a Notification leaves the fields untouched, so a reused row
        // keeps its earlier content.
        if (metAlert instanceof Notification) {
            notification = (Notification) metAlert;
        }
        if(notification != null){
            holder.mTitle.setText(notification.getNotification());
            holder.mSubtitle.setText(notification.getText());
            holder.mImageView.setImageURI(Uri.parse(notification.getImage()));
        }
    }

    private void setTextSizeDynamically(NewsFeedCellHolder.WeatherNotificationItemHolder holder) {
        float scalingFactorForText = Utils.getScalingFactorForText(mContext);
        // Only the title is resized, to 15 dip times the scaling factor, e.g. 18 dip at a factor
        // of 1.2.
        holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * scalingFactorForText);
    }
}
