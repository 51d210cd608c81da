/*
 * Shows each live-stream DataFeed as a row whose text is its title followed by " >". The text is
 * set in bold Roboto at 20 dip times the factor that Utils.getScalingFactorForText returns. Items
 * are read by position from the list given to the constructor.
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

public class LiveStreamAlertAdapter extends BaseAdapter {
    private final Context context;
    private final List<DataFeed> listLiveStream;
    private final Typeface robotoBold;

    public LiveStreamAlertAdapter(Context context,List<DataFeed> listLiveStream){
        this.context = context;
        this.listLiveStream = listLiveStream;
        // The font is loaded once here and applied to every row in getView.
        robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    }

    @Override
    public int getCount() {
        return listLiveStream.size();
    }

    @Override
    public Object getItem(int position) {
        return listLiveStream.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The incoming convertView is overwritten, so each call inflates a fresh row.
        convertView = inflater.inflate(R.layout.livestream_alert_row, parent, false);
        TextView titleTxt = convertView.findViewById(R.id.notification_message_livestream);
        // For example, the title "Storm update" is shown as "Storm update >".
        String formatTitle = String.format("%s >", listLiveStream.get(position).getTitle());
        titleTxt.setText(formatTitle);
        titleTxt.setTypeface(robotoBold);
        // For example, a scaling factor of 1.5 gives 20 * 1.5 = 30 dip.
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                20 * Utils.getScalingFactorForText(context));
        return convertView;
    }
}
