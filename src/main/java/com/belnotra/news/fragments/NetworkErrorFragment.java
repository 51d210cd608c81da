/*
 * Offline screen that waits for connectivity and then restarts the app from the intro activity. A
 * connectivity broadcast receiver triggers the restart as soon as a network is reported. The retry
 * label instead runs CheckConnectivityTask, which shows a progress dialog for about a second
 * before deciding. onResume scales both labels' text sizes.
 */
package com.belnotra.news.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.R;
import com.belnotra.news.activity.NewsReaderAppIntro;
import com.belnotra.news.common.Network;
import com.belnotra.news.util.Utils;

import java.util.Objects;

public class NetworkErrorFragment extends Fragment {
    public static final String TAG = NetworkErrorFragment.class.getSimpleName();
    private TextView mRetryTextView;
    private TextView mNetworkErrorTextView;
    private Context mContext;

    /**
     * Fires on every connectivity-change broadcast, not only on reconnection, so the availability
     * check filters out disconnects.
     */
    private final BroadcastReceiver
            networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Network.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
                restartAppIntro();
            }
        }
    };

    /**
     * Closes the host activity and starts NewsReaderAppIntro, so the app flow begins again from
     * the intro.
     */
    private void restartAppIntro() {
        Objects.requireNonNull(getActivity()).finish();
        Intent intent = new Intent(getContext(), NewsReaderAppIntro.class);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered once per attach; onDestroyView unregisters it.
        Objects.requireNonNull(getActivity()).registerReceiver(networkStateReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_error_screen, container, false);
        mRetryTextView = view.findViewById(R.id.text_network_retry);
        mNetworkErrorTextView = view.findViewById(R.id.text_network_error);
        // The network state is sampled at tap time, and the task checks it again after one second;
        // the app restarts only if both checks report a network. mContext is read when tapped,
        // after the next line has assigned it.
        mRetryTextView.setOnClickListener(view1 -> new CheckConnectivityTask(mContext, Network.isNetworkAvailable(mContext)).execute());
        mContext = NewsReaderAppApplication.getInstance().getApplicationContext();
        return view;
    }

    /**
     * Keeps the network state seen at tap time in networkAvailable; the context is the application
     * context set in onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    class CheckConnectivityTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final boolean networkAvailable;
        private ProgressDialog pd = null;

        CheckConnectivityTask(Context context, boolean networkAvailable) {
            this.context = context;
            this.networkAvailable = networkAvailable;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog belongs to the current activity and is dismissed in onPostExecute
            // whatever the outcome.
            pd = new ProgressDialog(getActivity());
            pd.setIndeterminate(true);
            pd.setMessage("Checking...");
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The one-second pause is the only background work; an interrupt cuts it short and
                // is printed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);
            if (Network.isNetworkAvailable(context)) {

                // The activity check skips the restart if the fragment was detached during the
                // pause.
                if (networkAvailable && getActivity() != null) {
                    restartAppIntro();
                }

            }
            pd.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Label sizes are 16 and 14 dip times the scaling factor, for example 20 and 17.5 dip at a
        // factor of 1.25.
        mRetryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * Utils.getScalingFactorForText(getActivity()));
        mNetworkErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * Utils.getScalingFactorForText(getActivity()));
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Objects.requireNonNull(getActivity()).unregisterReceiver(networkStateReceiver);
    }

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static NetworkErrorFragment newInstance() {
        Bundle args = new Bundle();
        NetworkErrorFragment fragment = new NetworkErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
