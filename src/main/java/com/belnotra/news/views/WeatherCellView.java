/*
 * Builds and binds the feed's weather row, showing the current temperature and condition icon that
 * ContentManager holds. getView inflates a row once and reuses it through its tag. createHolder
 * looks up the views, attaches the slide-in animation and wires both clickable areas to the
 * weather app, and configureHolder refreshes the temperature on every bind.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.R;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.news.util.Utils;

public class WeatherCellView extends NewsFeedCellBaseView implements NewsFeedItemView {
    private final WeatherAppCallback mWeatherCallback;

    /**
     * Implemented by the host to open the weather app when a weather row is tapped.
     */
    public interface WeatherAppCallback {
        void navigateToWeatherApp();
    }

    public WeatherCellView(Activity context, ImageLoader imageLoader, WeatherAppCallback weatherCallback) {
        super(context, imageLoader);
        mWeatherCallback = weatherCallback;
    }

    @Override
    public int getViewType() {
        return RowType.WEATHER_ITEM.ordinal();
    }

    @Override
    public View getView(final int position, final ViewGroup parent, View convertView) {
        NewsFeedCellHolder.WeatherItemViewHolder holder;
        if (convertView == null) {
            convertView = getBaseView(R.layout.view_weather_info, parent);
            holder = new NewsFeedCellHolder.WeatherItemViewHolder();
            createHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (NewsFeedCellHolder.WeatherItemViewHolder) convertView.getTag();
        }
        configureHolder(holder);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.WeatherItemViewHolder holder) {
        holder.mWeatherTemperature = convertView.findViewById(R.id.weatherTemp);
        holder.mWeatherCurrentConditionImage = convertView.findViewById(R.id.weatherConditionImageView);
        holder.mParentAnimationLayout = convertView.findViewById(R.id.parent_animation_layout);
        holder.mWeatherViewParent = convertView.findViewById(R.id.weatherView);

        // The slide-in animation is attached only when a row is inflated, never on a rebind.
        holder.mParentAnimationLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_slide_in));

        holder.linearLayoutParent = convertView.findViewById(R.id.linearLayoutParent);

        // The outer layout and the weather panel both call navigateToWeatherApp, so either area
        // leads to the same place.
        holder.linearLayoutParent.setOnClickListener(view -> {
            mWeatherCallback.navigateToWeatherApp();
        });

        holder.mWeatherViewParent.setOnClickListener(view -> {
            mWeatherCallback.navigateToWeatherApp();
        });
    }

    private void configureHolder(NewsFeedCellHolder.WeatherItemViewHolder holder) {
        CurrentCondition currentCondition = ContentManager.getInstance().getCurrentCondition();
        // Text and icon change only for a non-empty temperature; otherwise the row keeps whatever
        // the layout or an earlier bind left.
        if (currentCondition != null && currentCondition.getTemperature() != null && !TextUtils.isEmpty(currentCondition.getTemperature())) {
            holder.mWeatherTemperature.setText(String.format("%s\u00B0", currentCondition.getTemperature()));
            holder.mWeatherCurrentConditionImage.setImageUrl(currentCondition.getIconCode(), mImageLoader);
        }
        // The three-digit size is used whatever the temperature's length, multiplied by the text
        // scaling factor.
        holder.mWeatherTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContext.getResources().getInteger(R.integer.temperature_text_three_digits) * Utils.getScalingFactorForText(mContext));
    }
}
