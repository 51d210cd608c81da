/*
 * Fills a list with mixed items (weather alerts, meteorologist notifications and data feeds) and
 * puts a coloured section header over the first row of each category. The constructor sorts the
 * incoming list into four category lists once. For each row, getView compares the item with the
 * first entry of its category list to decide whether the header shows. Data feeds are sorted by
 * matching their feed URL against the live stream and breaking news URLs from the shared
 * configuration, and setValues and setHeaderVisibility repeat that match for every row. Rows are
 * recycled through a ViewHolder, so each bind sets text, colours, header visibility and text size
 * afresh.
 */
package com.belnotra.news.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.model.AIRNotification;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Notification;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for showing the list of alerts, notifications and other air notifications
 */
public class AlertDetailAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Row order and count come from this list; the category lists are built from it only in the
     * constructor, so later changes to it do not update the headers.
     */
    private final List<AIRNotification> listOfAirNotifications;
    /**
     * Category lists, filled in the order of the full list with duplicates dropped, so element 0
     * of each is the earliest row of that category.
     */
    private List<Notification> listOfNotifications;
    private List<Alert> listOfAlerts;
    private LayoutInflater layoutInflater;
    private List<DataFeed> listOfLiveStreams;
    private List<DataFeed> listOfBreakingNews;
    /**
     * Stays null when the font asset fails to load; getView then keeps the default typeface.
     */
    private Typeface robotoBold;
    private final NewsReaderConfiguration mNewsReaderConfiguration;

    public AlertDetailAdapter(Context context, List<AIRNotification> alertList) {
        mNewsReaderConfiguration = NewsReaderConfiguration.getInstance(context);
        this.context = context;
        this.listOfAirNotifications = alertList;
        try {
            robotoBold = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Bold.ttf");
        }catch(Exception e){
            e.printStackTrace();
        }
        // Must run after mNewsReaderConfiguration is assigned, because sorting reads its URLs.
        makeSeparateLists();
    }

    private void makeSeparateLists() {
        listOfLiveStreams = new ArrayList<>();
        listOfLiveStreams.clear();
        listOfBreakingNews = new ArrayList<>();
        listOfBreakingNews.clear();
        listOfNotifications = new ArrayList<>();
        listOfNotifications.clear();
        listOfAlerts = new ArrayList<>();
        listOfAlerts.clear();
        // A null or empty input leaves all four lists empty, so no row gets a header.
        if ((listOfAirNotifications != null) && (listOfAirNotifications.size() > 0)) {
            for (Object item : listOfAirNotifications) {
                if (item instanceof DataFeed) {
                    DataFeed mDataFeed = (DataFeed) item;
                    // URLs match ignoring case, and the live stream is checked first. A feed
                    // matching neither URL joins no list, never gets a header and shows empty
                    // text.
                    if (mDataFeed.getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmLiveStreamUrl())) {
                        // contains uses equals, so a repeated item is kept only at its first
                        // occurrence.
                        if (!listOfLiveStreams.contains(item)) {
                            listOfLiveStreams.add(mDataFeed);
                        }
                    } else if (mDataFeed.getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmBreakingNewsUrl())) {
                        if (!listOfBreakingNews.contains(item)) {
                            listOfBreakingNews.add(mDataFeed);
                        }
                    }
                } else if (item instanceof Notification) {
                    if (!listOfNotifications.contains(item)) {
                        listOfNotifications.add((Notification) item);
                    }
                } else {
                    if (item instanceof Alert) {
                        if (!listOfAlerts.contains(item)) {
                            listOfAlerts.add((Alert) item);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method returns the layout inflator
     *
     * @return layout inflator
     */

    private LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            // Looked up once and cached for later rows.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return layoutInflater;
    }

    @Override
    public int getCount() {
        // Counts every item in the full list, including items that joined no category list.
        return listOfAirNotifications.size();
    }

    @Override
    public Object getItem(int position) {
        return listOfAirNotifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        // Views are inflated only when there is no recycled row; the typeface is set here alone
        // because it stays on the view when the row is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = getLayoutInflater().inflate(R.layout.view_alert_new, parent, false);
            holder.mAlertTitleParent = rowView.findViewById(R.id.alert_title_parent);
            holder.mAlertTitle = rowView.findViewById(R.id.alert_title);
            holder.mAlertText = rowView.findViewById(R.id.alert_text);
            holder.mSpaceView = rowView.findViewById(R.id.space_view);
            holder.mAlertArrow = rowView.findViewById(R.id.alert_arrow);
            if (robotoBold != null) {
                holder.mAlertText.setTypeface(robotoBold);
                holder.mAlertTitle.setTypeface(robotoBold);
            }
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        // getKnownItem returns DataFeed, Alert and Notification items unchanged and null for any
        // other type.
        Object item = getKnownItem(position);
        setValues(item, holder);
        setHeaderVisibility(item, holder);
        setDynamicTextSize(holder);
        // Restores full opacity on every bind, so a reused row never keeps an alpha value set on
        // it before.
        rowView.setAlpha(1.f);
        return rowView;
    }

    /**
     * Set the dynamic different text size from the device display
     *
     * @param holder viewHolder
     */
    private void setDynamicTextSize(ViewHolder holder) {
        // Sizes scale with the device factor: with a factor of 1.2 the title becomes 18 dp and the
        // text and arrow 26.4 dp.
        holder.mAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (15.f * Utils.getScalingFactorForText(context)));
        holder.mAlertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (22.f * Utils.getScalingFactorForText(context)));
        holder.mAlertArrow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (22.f * Utils.getScalingFactorForText(context)));
    }

    /**
     * Based on the type of the data, header is set as visible / gone
     *
     * @param item instance of an object
     * @param holder viewholder
     */
    private void setHeaderVisibility(Object item, ViewHolder holder) {
        // The header shows only on the row whose item equals its list's first element. For [Alert
        // A, Notification N1, Alert B], headers appear above A and N1 but not B.
        if ((item instanceof Alert) && (listOfAlerts.size() > 0) && (listOfAlerts.get(0).equals(item))) {
            holder.mAlertTitleParent.setVisibility(View.VISIBLE);
            holder.mSpaceView.setVisibility(View.VISIBLE);
            holder.mAlertTitleParent.setBackground(context.getResources().getDrawable(R.color.alert_blue));
            holder.mAlertTitle.setText("WEATHER ALERTS");
        } else if ((item instanceof Notification) && (listOfNotifications.size() > 0) && (listOfNotifications.get(0).equals(item))) {
            holder.mAlertTitleParent.setVisibility(View.VISIBLE);
            holder.mSpaceView.setVisibility(View.VISIBLE);
            holder.mAlertTitleParent.setBackground(context.getResources().getDrawable(R.color.alert_red));
            holder.mAlertTitle.setText("METEOROLOGIST UPDATE");
        } else if ((isWeatherData(item)) && (((DataFeed) item).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmLiveStreamUrl()))
                && (listOfLiveStreams.size() > 0) && (listOfLiveStreams.get(0).equals(item))) {
            holder.mAlertTitleParent.setVisibility(View.VISIBLE);
            holder.mSpaceView.setVisibility(View.VISIBLE);
            holder.mAlertTitleParent.setBackground(context.getResources().getDrawable(R.color.alert_navy_blue));
            holder.mAlertTitle.setText("VIDEO");
        } else if ((isWeatherData(item)) && ((DataFeed) item).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmBreakingNewsUrl())
                && (listOfBreakingNews.size() > 0) && (listOfBreakingNews.get(0).equals(item))) {
            holder.mAlertTitleParent.setVisibility(View.VISIBLE);
            holder.mSpaceView.setVisibility(View.VISIBLE);
            holder.mAlertTitleParent.setBackground(context.getResources().getDrawable(R.color.alert_dark_red));
            holder.mAlertTitle.setText("BREAKING NEWS");
        } else {
            // Both header and spacer are hidden explicitly, because a recycled row may have shown
            // them for its previous item.
            holder.mAlertTitleParent.setVisibility(View.GONE);
            holder.mSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Check that the current instance is neither an Alert nor a Notification
     *
     * @param item instance of an object
     * @return true if the item is neither an Alert nor a Notification
     */
    private boolean isWeatherData(Object item) {
        // True for DataFeed items and for any other type that is neither an Alert nor a
        // Notification.
        return !(item instanceof Alert) && (!(item instanceof Notification));
    }

    /**
     * Set values to the viewholder
     *
     * @param item instance of an object
     * @param holder viewholder
     */
    private void setValues(Object item, ViewHolder holder) {
        if (item instanceof Alert) {
            // Each branch sets the arrow colour to match its category's header colour, such as
            // blue for alerts and red for notifications.
            holder.mAlertText.setText(String.format("%s %s", ((Alert) item).getName(), context.getResources().getString(R.string.alert_subfix)));
            holder.mAlertArrow.setTextColor(context.getResources().getColor(R.color.alert_blue));
        } else if (item instanceof Notification) {
            holder.mAlertText.setText(((Notification) item).getBanner());
            holder.mAlertArrow.setTextColor(context.getResources().getColor(R.color.alert_red));
        } else if (isWeatherData(item) && (((DataFeed) item).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmLiveStreamUrl()))) {
            holder.mAlertText.setText(((DataFeed) item).getTeasertitle());
            holder.mAlertArrow.setTextColor(context.getResources().getColor(R.color.alert_navy_blue));
        } else if (isWeatherData(item) && (((DataFeed) item).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmBreakingNewsUrl()))) {
            holder.mAlertText.setText(((DataFeed) item).getTeasertitle());
            holder.mAlertArrow.setTextColor(context.getResources().getColor(R.color.alert_dark_red));
        }else {
            // Text is cleared so a reused row does not keep its previous item's text.
            holder.mAlertText.setText("");
        }
    }

    /**
     * Return the current instace of the data
     *
     * @param position row position
     * @return instance of the data
     */
    private Object getKnownItem(int position) {
        Object item = getItem(position);
        if (item instanceof DataFeed) {
            return item;
        } else if (item instanceof Alert) {
            return item;
        } else if (item instanceof Notification) {
            return item;
        }
        return null;
    }

    /**
     * Viewholder class
     */
    private static class ViewHolder {
        /**
         * View references looked up once when the row is inflated and reused on every later bind.
         */
        private RelativeLayout mAlertTitleParent;
        private View mSpaceView;
        private TextView mAlertTitle;
        private TextView mAlertText;
        private TextView mAlertArrow;
    }
}
