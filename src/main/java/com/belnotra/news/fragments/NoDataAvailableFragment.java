/*
 * Shows a fixed no-data layout, hides the alert_icon menu item whenever it is present, and keeps a
 * static isVisibleToUser flag that is false both after its view is created and after it is
 * destroyed.
 */
package com.belnotra.news.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnotra.news.R;

/**
 * This NoDataAvailableFragment is shown when there is no data to display.
 */
public class NoDataAvailableFragment extends Fragment {
    public static boolean isVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_data, container, false);
        // Unlike the settings screen, this flag is cleared even while the view is being shown.
        isVisibleToUser = false;
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item is looked up first because the menu may not contain alert_icon.
        if (menu.findItem(R.id.alert_icon) != null) {
            menu.findItem(R.id.alert_icon).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyView() {
        isVisibleToUser = false;
        super.onDestroyView();
    }

    /**
     * This newInstance() used to get instance of NoDataAvailableFragment.
     */
    public static NoDataAvailableFragment newInstance() {
        // The arguments bundle is empty, since the fragment needs no input.
        Bundle args = new Bundle();
        NoDataAvailableFragment fragment = new NoDataAvailableFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
