/*
 * Builds and binds the tablet feed's weather row: a panel with the current temperature and
 * condition icon beside a content cell. The content cell shows the application's weather alert if
 * one is held, or else the first feed item stored under the row's position. getView inflates a row
 * once and reuses it through its tag, and createHolder looks up views and wires click listeners
 * once per inflated row. configureHolder rebinds every field on each call from ContentManager, the
 * application alert and mDataSource.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.R;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Notification;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class WeatherCellTabletView extends NewsFeedCellTabletBaseView implements NewsFeedItemView {
    private NewsFeedCellHolder.WeatherTabletItemViewHolder mHolder;

    private final WeatherCellView.WeatherAppCallback mWeatherCallback;
    private final WeatherNotificationCallback mWeatherNotificationCallback;

    /**
     * The alert as the application held it at the last bind; configureHolder reads it afresh.
     */
    private Object metAlert;

    private final Context mContext;

    public WeatherCellTabletView(Activity context, Map<Integer, ArrayList<DataFeed>> dataSource, ImageLoader imageLoader, WeatherCellView.WeatherAppCallback weatherCallback, WeatherNotificationCallback weatherNotificationCallback, ShowArticle showArticleCallback) {
        super(context, dataSource, imageLoader, showArticleCallback);
        mWeatherCallback = weatherCallback;
        mWeatherNotificationCallback = weatherNotificationCallback;
        metAlert = NewsReaderAppApplication.getInstance().getMetAlert();
        mContext = context;
    }

    @Override
    public int getViewType() {
        return TabletRowType.WEATHER_ITEM.ordinal();
    }

    @Override
    public View getView(final int position, final ViewGroup parent, View convertView) {
        // Cleared, then set to the new or reused holder before createHolder runs, because
        // createHolder fills the title, image and subtitle fields through mHolder rather than
        // through its parameter.
        mHolder = null;
        if (convertView == null) {
            convertView = getBaseView(R.layout.view_weather_info, parent);
            mHolder = new NewsFeedCellHolder.WeatherTabletItemViewHolder();
            createHolder(convertView, mHolder);
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (NewsFeedCellHolder.WeatherTabletItemViewHolder) convertView.getTag();
        }
        configureHolder(mHolder, position);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.WeatherTabletItemViewHolder holder) {
        holder.mWeatherTemperature = convertView.findViewById(R.id.weatherTemp);
        holder.mWeatherCurrentConditionImage = convertView.findViewById(R.id.weatherConditionImageView);
        holder.mWeatherViewParent = convertView.findViewById(R.id.weatherView);
        holder.mWeatherRowCellParent = convertView.findViewById(R.id.weather_row_item);
        // The click action is chosen when the row is tapped, as configureHolder chooses what it
        // shows, so a recycled row opens the alert or the article it shows.
        ClickPerformer articleClick = new ClickPerformer();
        holder.mWeatherRowCellParent.setOnClickListener(view -> {
            if (NewsReaderAppApplication.getInstance().getMetAlert() != null) {
                mWeatherNotificationCallback.navigateToMetAlertNotification();
                Utils.setAlphaAnimation(view, 0.4f, 150);
            } else {
                articleClick.onClick(view);
            }
        });
        // The temperature panel opens the weather app whether or not an alert is held.
        holder.mWeatherViewParent.setOnClickListener(view -> {
            mWeatherCallback.navigateToWeatherApp();
        });

        mHolder.mTitleCell = convertView.findViewById(R.id.newsTitle);
        mHolder.mImageViewCell = convertView.findViewById(R.id.imageNewsTitle);
        mHolder.mSubTitle = convertView.findViewById(R.id.newsSubTitle);
    }

    private void configureHolder(NewsFeedCellHolder.WeatherTabletItemViewHolder holder, int position) {
        CurrentCondition currentCondition = ContentManager.getInstance().getCurrentCondition();
        int temperatureLength = 0;
        // With no current condition the temperature is the empty string, so length 0 picks the
        // two-digit size and the text becomes a dash. A condition whose temperature is null leaves
        // the text and icon as the reused row had them.
        String temperature = currentCondition != null ? currentCondition.getTemperature() : "";
        if (temperature != null) {
            temperatureLength = temperature.length();
            if (currentCondition != null && currentCondition.getTemperature() != null) {
                holder.mWeatherTemperature.setText(String.format("%s\u00B0", temperature));
                holder.mWeatherCurrentConditionImage.setImageUrl(currentCondition.getIconCode(), mImageLoader);
            } else {
                holder.mWeatherTemperature.setText("-");
            }
        }

        // Length counts characters, so "-12" or "104" take the three-digit size while "7" or "-5"
        // take the two-digit size; both are multiplied by the text scaling factor.
        if (temperatureLength == 3) {
            holder.mWeatherTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContext.getResources().getInteger(R.integer.temperature_text_three_digits) * Utils.getScalingFactorForText(mContext));
        } else {
            holder.mWeatherTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContext.getResources().getInteger(R.integer.temperature_text_two_digits) * Utils.getScalingFactorForText(mContext));
        }

        DataFeed dataItem = null;
        DataFeed nextDataFeed = null;
        // A missing position key makes requireNonNull throw, and an empty list makes get(0) throw;
        // either is caught and printed, leaving the item null.
        try {
            dataItem = Objects.requireNonNull(mDataSource.get(position)).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The next position's first item is looked up the same way, so a position with no
            // successor key yields null.
            nextDataFeed = Objects.requireNonNull(mDataSource.get(position + 1)).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The content cell is hidden when this position has no item, though the tags below are
        // still written, with null.
        if (dataItem == null) {
            holder.mWeatherRowCellParent.setVisibility(View.GONE);
        } else {
            holder.mWeatherRowCellParent.setVisibility(View.VISIBLE);
        }
        // All three tags are rewritten on every bind, so a recycled row carries this position's
        // item, successor and index rather than an earlier row's.
        mHolder.mWeatherRowCellParent.setTag(R.id.main_grid_view_clicked_data_feed_tag, dataItem);
        mHolder.mWeatherRowCellParent.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, nextDataFeed);
        mHolder.mWeatherRowCellParent.setTag(R.id.main_grid_view_clicked_position, position);

        // Restores full opacity on every bind, whatever alpha an earlier use left on the row.
        mHolder.mWeatherRowCellParent.setAlpha(1f);

        // Title size is 20 dip times the scaling factor, e.g. 30 dip at a factor of 1.5.
        holder.mTitleCell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * Utils.getScalingFactorForText(mContext));

        SimpleDraweeView imageView = holder.mImageViewCell;

        // An alert held by the application takes precedence over the feed item; an alert that is
        // not a Notification leaves the title, subtitle and image as the reused row had them.
        metAlert = NewsReaderAppApplication.getInstance().getMetAlert();
        if (metAlert != null) {
            Notification notification = null;
            if (metAlert instanceof Notification) {
                notification = (Notification) metAlert;
            }
            if (notification != null) {
                holder.mTitleCell.setText(notification.getNotification());
                imageView.setImageURI(Uri.parse(notification.getImage()));
                holder.mSubTitle.setText(notification.getText());
            }
        } else if (dataItem != null) {
            // An empty teaser title falls back to the plain title.
            if (TextUtils.isEmpty(dataItem.getTeasertitle())) {
                holder.mTitleCell.setText(dataItem.getTitle());
            } else {
                holder.mTitleCell.setText(dataItem.getTeasertitle());
            }
            String imageUrl = dataItem.getThumbUrl();
            // The image view is tagged with its URL and position before loading, e.g. position 4
            // gives the URL followed by ^4ZERO.
            imageView.setTag(imageUrl + "^" + String.valueOf(position) + "ZERO");
            imageView.setImageURI(Uri.parse(imageUrl));
        }
    }

}
