/*
 * Shows breaking news feed items one per row, each row's text being the item's teaser title
 * followed by " >" in bold type scaled to the device.
 */
package com.belnotra.news.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnotra.news.R;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.util.Utils;

import java.util.List;

public class BreakingNewsAdapter extends BaseAdapter {
    private final Context context;
    private final List<DataFeed> listBreakingNews;
    private final Typeface robotoBold;

    public BreakingNewsAdapter(Context context, List<DataFeed> listBreakingNews) {
        this.context = context;
        this.listBreakingNews = listBreakingNews;
        robotoBold = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Bold.ttf");
    }

    @Override
    public int getCount() {
        return listBreakingNews.size();
    }

    @Override
    public Object getItem(int position) {
        return listBreakingNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row is built
        // from scratch.
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflator.inflate(R.layout.breaking_news_row, parent, false);

        TextView notification = rowView.findViewById(R.id.notification_message_breaking_news);
        // The visible text adds " >", while the content description gets the bare title, so screen
        // readers do not read the arrow.
        notification.setText(String.format("%s >", listBreakingNews.get(position).getTeasertitle()));
        notification.setContentDescription(listBreakingNews.get(position).getTeasertitle());
        notification.setTypeface(robotoBold);
        // The size is 20 dp times the device text factor, for example 24 dp at a factor of 1.2.
        notification.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (20.f * Utils.getScalingFactorForText(context)));
        return rowView;
    }
}
