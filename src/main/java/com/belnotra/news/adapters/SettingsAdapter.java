/*
 * Shows one checkbox row per push alert channel and lets the user subscribe to or unsubscribe from
 * each. A row's label comes from the channel object's "text" field. Its checked state depends on
 * whether the locally stored channel list contains the row's "channel" string. Tapping a checkbox
 * rebuilds the stored list with that channel added or removed and sends it as the "subscriptions"
 * attribute through the FentetecMobile client while a modal progress dialog is shown. On success
 * the list is saved locally; on failure the checkbox is flipped back.
 */
package com.belnotra.news.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnotra.news.R;
import com.belnotra.news.util.Utils;
import com.fentetec.mobile.sdk.FentetecMobile;
import com.fentetec.mobile.sdk.model.AttributeMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * This is the custom adapter for populating settings view
 */
public class SettingsAdapter extends BaseAdapter {

    private static final String TAG = SettingsAdapter.class.getSimpleName();
    private final Context context;

    private final List<JSONObject> pushAlertChannels;

    /**
     * Channel identifiers taken from each object's "channel" field; rows and clicks read them by
     * position.
     */
    private List<String> pushAlertChannelStrings;

    private LayoutInflater layoutInflater;

    /**
     * A single dialog is shared by all rows, and the user cannot cancel it, so it closes only
     * through the success, failure or exception path of a toggle.
     */
    private ProgressDialog mProgressDialog;

    private static class ViewHolder {

        private CheckBox mSettingsPushAlertToggleBtn;

        private TextView mSettingsPushAlertToggleBtnText;

        // Position currently bound to this (possibly recycled) cell
        private int position;

    }

    public SettingsAdapter(Context context, List<JSONObject> pushAlertChannels) {
        this.context = context;
        this.pushAlertChannels = pushAlertChannels;
        createList();
        initLoadingDialog(context);
    }

    private void initLoadingDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("Loading...");
    }

    private void createList() {
        pushAlertChannelStrings = new ArrayList<>();
        pushAlertChannelStrings.clear();
        for (JSONObject jsonObject : pushAlertChannels) {
            if (jsonObject != null) {
                pushAlertChannelStrings.add(jsonObject.optString("channel"));
            }
        }
    }

    /**
     * Fetched on first use and cached for later inflations.
     */
    private LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return layoutInflater;
    }


    @Override
    public int getCount() {
        return pushAlertChannels.size();
    }

    /**
     * @return JSONObject
     */
    @Override
    public JSONObject getItem(int position) {
        return pushAlertChannels.get(position);
    }

    /**
     * @param position int
     * @return long
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the settings cell for the push alert channel at the given position.
     *
     * @param position    int
     * @param convertView View
     * @param parent      ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View cell;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            final LayoutInflater layoutInflater = getLayoutInflater();
            cell = layoutInflater.inflate(R.layout.adapter_settings_layout, parent, false);
            viewHolder.mSettingsPushAlertToggleBtn = cell.findViewById(R.id.view_settings_push_alerts_togglebtn);
            final ViewHolder clickedHolder = viewHolder;
            // The listener is attached once, when the cell is inflated, and reads the holder's
            // position at click time, so a recycled cell acts on whichever channel it is bound to
            // now. A CheckBox has already toggled when onClick runs, so isChecked gives the new
            // state.
            viewHolder.mSettingsPushAlertToggleBtn.setOnClickListener(v -> {
                mProgressDialog.show();
                try {
                    ArrayList<String> channelList = Utils.getChannelsList(context);
                    // Going through a set drops duplicates and order; e.g. with stored [a, b],
                    // unchecking b yields {a}, which is sent as [a].
                    Set<String> set = new HashSet<>();
                    set.clear();
                    set.addAll(channelList);
                    if (!clickedHolder.mSettingsPushAlertToggleBtn.isChecked()) {
                        set.remove(pushAlertChannelStrings.get(clickedHolder.position));
                    } else {
                        set.add(pushAlertChannelStrings.get(clickedHolder.position));
                    }
                    channelList.clear();
                    channelList.addAll(set);
                    subscribeToChannels(channelList, clickedHolder);
                } catch (Exception e) {
                    Log.e(TAG, "Subscription status not changed");
                    mProgressDialog.dismiss();
                    clickedHolder.mSettingsPushAlertToggleBtn.setChecked(!clickedHolder.mSettingsPushAlertToggleBtn.isChecked());
                }
            });
            viewHolder.mSettingsPushAlertToggleBtnText = cell.findViewById(R.id.view_settings_push_alerts_toggle_text);
            cell.setTag(viewHolder);
        } else {
            cell = convertView;
            viewHolder = (ViewHolder) cell.getTag();
        }
        // Set on every bind so that the shared click listener uses the row now shown.
        viewHolder.position = position;

        setDynamicSizeToViews(viewHolder);
        setValues(getItem(position), viewHolder, position);

        // Opacity is reset to full on every bind, including for recycled cells.
        cell.setAlpha(1.0f);
        return cell;
    }

    private void setDynamicSizeToViews(ViewHolder viewHolder) {
        // Text size scales from a base of 15 dip; e.g. a factor of 1.2 gives 18 dip.
        float scalingFactor = Utils.getScalingFactorForText(context);
        viewHolder.mSettingsPushAlertToggleBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scalingFactor * 15.0f);
    }

    private void setValues(JSONObject singleItem, ViewHolder viewHolder, int Position) {
        viewHolder.mSettingsPushAlertToggleBtnText.setText(singleItem.optString("text"));
        String text = pushAlertChannelStrings.get(Position);
        ArrayList<String> subscribedChannels = Utils.getChannelsList(context);
        // The checked state is recomputed from the stored channels on each bind, which overrides
        // whatever state a recycled checkbox carried.
        if (subscribedChannels != null && subscribedChannels.size() > 0 && subscribedChannels.contains(text)) {
            onRefreshStatus(viewHolder, true);

        } else {
            onRefreshStatus(viewHolder, false);
        }
    }

    private void onRefreshStatus(ViewHolder mViewHolder, boolean isChecked) {
        mViewHolder.mSettingsPushAlertToggleBtn.setChecked(isChecked);
    }

    private void subscribeToChannels(final ArrayList<String> channelList, final ViewHolder viewHolder) {

        final FentetecMobile fentetecMobile = new FentetecMobile();

        AttributeMap attributeMap = new AttributeMap();
        attributeMap.putStringArray("subscriptions", channelList);
        fentetecMobile.setAttributes(attributeMap,
                new FentetecMobile.AttributesHandler() {

                    @Override
                    public void onSuccess() {
                        mProgressDialog.dismiss();
                        // The local list is updated only after the remote call succeeds, so a
                        // failed call leaves the stored subscriptions as they were.
                        Utils.updateChannelsList(context, channelList);
                    }

                    @Override
                    public void onFailure(Error error) {
                        mProgressDialog.dismiss();
                        // Reverses the user's toggle so the checkbox again matches the
                        // subscriptions still stored locally.
                        if (viewHolder.mSettingsPushAlertToggleBtn.isChecked()) {
                            viewHolder.mSettingsPushAlertToggleBtn.setChecked(false);
                        } else {
                            viewHolder.mSettingsPushAlertToggleBtn.setChecked(true);
                        }
                    }
                });
    }
}
