/*
 * Onboarding step that lists push-alert channels from NewsReaderConfiguration as checkboxes, all
 * checked at first, and subscribes the user to the checked ones. onAttach loads the channel list
 * and requires the host to implement OnFragmentInteractionListener2. View setup then builds a
 * ChannelAdapter, which rebuilds the channel-name list and resets itemChecked; the adapter and
 * subscribeToChannels read both lists by the same index. refreshChannels reloads the list and
 * dismisses the loading dialog shown at view creation. Enable notifies the host and sends the
 * checked names to the push SDK. When fine location is already granted, it also marks onboarding
 * shown and opens the home screen.
 */
package com.belnotra.news.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.util.Utils;
import com.fentetec.mobile.sdk.FentetecMobile;
import com.fentetec.mobile.sdk.model.AttributeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class IntroPushFragment extends Fragment {
    private NewsReaderConfiguration mNewsreaderConfiguration;
    private List<JSONObject> pushAlertChannels;
    /**
     * One flag per channel row, indexed like pushAlertChannels; each ChannelAdapter constructor
     * rebuilds it as all true, and checkbox clicks flip single entries.
     */
    private final ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();
    private ListView listViewChannel;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private ChannelAdapter channelAdapter;

    private OnFragmentInteractionListener2 mListener;
    private ProgressDialog mProgressDialog;
    /**
     * Names taken from each entry's "channel" field in list order; subscribeToChannels picks
     * entries from it by itemChecked index.
     */
    private List<String> pushAlertChannelStrings;
    /**
     * Host activity cast in populateViewForOrientation and used by the Enable button; mListener,
     * by contrast, is set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener2 onFragmentInteractionListener2;

    public IntroPushFragment() {

        // Required empty public constructor
    }

    public static IntroPushFragment newInstance(String param1, String param2) {
        IntroPushFragment fragment = new IntroPushFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields, such as the channel list and checked flags, when
        // the activity is recreated.
        setRetainInstance(true);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The fragment's root view serves as the container, so the layout for the new orientation
        // goes into the existing hierarchy; requireNonNull throws if there is no view yet.
        ViewGroup container = (ViewGroup) getView();
        populateViewForOrientation(inflater, Objects.requireNonNull(container));
    }

    private void populateViewForOrientation(LayoutInflater inflater,
                                            ViewGroup viewGroup) {
        // Old children are cleared first. Inflating with a root attaches the new layout and
        // returns that root, so the lookups below search the whole container.
        viewGroup.removeAllViewsInLayout();
        View view = inflater.inflate(R.layout.fragment_intro_push, viewGroup);
        // A host that does not implement the interface would throw ClassCastException here, but
        // onAttach has already rejected such hosts.
        onFragmentInteractionListener2 = (OnFragmentInteractionListener2) getActivity();

        Button btnEnable = view.findViewById(R.id.buttonEnable);

        btnEnable.setOnClickListener(view1 -> {

            onFragmentInteractionListener2.onFragmentInteraction2();
            // The subscription is sent before the permission check, so it goes out even when the
            // screen stays open.
            subscribeToChannels();
            // Without fine location permission the activity stays open, and only the host callback
            // and the subscription take effect.
            if(Utils.checkIfPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)){
                Utils.setOnBoardingShown(Objects.requireNonNull(getActivity()));
                getActivity().finish();
                Intent intent = new Intent(getContext(), NewsReaderHomeActivity.class);
                startActivity(intent);
            }
        });
        listViewChannel = view.findViewById(R.id.listViewChannel);
        // Each new adapter resets every flag to checked, so a redraw on rotation shows all
        // channels checked again.
        channelAdapter = new ChannelAdapter();
        listViewChannel.setAdapter(channelAdapter);
        ScrollView scrollView = view.findViewById(R.id.container_layout);
        // Recomputes the list's height after the adapter is set; refreshChannels does the same
        // after reloading.
        Utils.setListViewHeightBasedOnChildren(listViewChannel);
        scrollView.smoothScrollBy(0, 0);
    }

    public void subscribeToChannels(){
        final ArrayList<String> channelList = new ArrayList<>();
        channelList.clear();
        // Example: names a, b, c with flags true, false, true give [a, c]. A null or empty name
        // list yields an empty list, which is still sent.
        for (int i = 0; i < itemChecked.size(); i++) {
            if(null != pushAlertChannelStrings && pushAlertChannelStrings.size() > 0){
                if(itemChecked.get(i)){
                    channelList.add(pushAlertChannelStrings.get(i));
                }
            }
        }

        try{
            subscribeToChannels(channelList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null once detached, so a call then does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction2();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mNewsreaderConfiguration = NewsReaderConfiguration.getInstance(getActivity());
        // Read here, before any view exists, because ChannelAdapter iterates pushAlertChannels
        // during view creation.
        pushAlertChannels = mNewsreaderConfiguration.getmChannelList();
        if (context instanceof OnFragmentInteractionListener2) {
            mListener = (OnFragmentInteractionListener2) context;
        } else {
            // Fails at attach time when the host lacks the callback interface.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_intro_push, container, false);
        populateViewForOrientation(inflater, (ViewGroup) view);
        // Indeterminate, cancelable loading dialog; refreshChannels dismisses it once the channels
        // are reloaded.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true, true);
        return view;
    }

    public interface OnFragmentInteractionListener2 {
         void onFragmentInteraction2();
    }

    public void refreshChannels(){
        try{
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The UI work is posted to the main thread, so callers may invoke this from a
                // background thread; nothing happens while no activity is attached.
                activity.runOnUiThread(() -> {
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    pushAlertChannels = mNewsreaderConfiguration.getmChannelList();
                    // The new adapter re-reads pushAlertChannels and resets all flags to checked.
                    channelAdapter = new ChannelAdapter();
                    listViewChannel.setAdapter(channelAdapter);
                    Utils.setListViewHeightBasedOnChildren(listViewChannel);
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class ChannelAdapter extends BaseAdapter {
        ChannelAdapter() {
            // createList must run first; the flag loop uses getCount, which reads
            // pushAlertChannels.
            createList();

            itemChecked.clear();
            for (int i = 0; i < getCount(); i++) {
                itemChecked.add(i,true);
            }
        }

        private void createList() {
            pushAlertChannelStrings = new ArrayList<>();
            pushAlertChannelStrings.clear();

            // Null entries are skipped, and optString gives an empty string when the "channel"
            // field is missing.
            for (JSONObject channel : pushAlertChannels) {
                if (channel != null) {
                    pushAlertChannelStrings.add(channel.optString("channel"));
                }
            }
        }

        LayoutInflater getLayoutInflater() {
            // Created lazily from mContext, which onAttach sets.
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            return layoutInflater;
        }

        @Override
        public int getCount() {
            return pushAlertChannels.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return pushAlertChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View retView;
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                retView = getLayoutInflater().inflate(R.layout.channel_item, parent, false);
                viewHolder.mSettingsPushAlertToggleBtn = retView.findViewById(R.id.checkBoxChannel);
                viewHolder.mSettingsPushAlertToggleBtn.setChecked(true);
                viewHolder.mSettingsPushAlertToggleBtnText = retView.findViewById(R.id.textViewChannel);
                retView.setTag(viewHolder);
            } else {
                retView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // The listener is replaced on each bind, so a recycled row flips the flag of its
            // current position. The CheckBox toggles its own state on click, which keeps it equal
            // to the flag.
            viewHolder.mSettingsPushAlertToggleBtn.setOnClickListener(view -> {
                if (itemChecked.get(position)) {
                    itemChecked.set(position, false);
                }
                else {
                    itemChecked.set(position, true);
                }
            });

            // Re-applying the stored flag matters for recycled rows, whose CheckBox would
            // otherwise show the previous position's state.
            setValues(getItem(position), viewHolder, position);
            retView.setAlpha(1);
            return retView;
        }

        private void setValues(JSONObject channel, ViewHolder viewHolder, int position) {
            viewHolder.mSettingsPushAlertToggleBtn.setChecked(itemChecked.get(position));
            viewHolder.mSettingsPushAlertToggleBtnText.setText(channel.optString("text"));
        }

    }


    private class ViewHolder {
        private CheckBox mSettingsPushAlertToggleBtn;
        private TextView mSettingsPushAlertToggleBtnText;
    }

    private void subscribeToChannels(final ArrayList<String> channelList) {
        AttributeMap attributeMap = new AttributeMap();
        // The checked names go out as the string-array attribute "subscriptions". Only on success
        // is the locally stored channel list updated through Utils.updateChannelsList; a failure
        // is just logged.
        attributeMap.putStringArray("subscriptions", channelList);

        new FentetecMobile().setAttributes(attributeMap, new FentetecMobile.AttributesHandler() {
            @Override
            public void onSuccess() {
                Log.d("Carnival", "......Success.....");
                Utils.updateChannelsList(mContext, channelList);
            }
            @Override
            public void onFailure(Error error) {
                Log.d("Carnival", "......Failure.....");

            }
        });
    }
}
