package com.belnotra.news.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.common.Network;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.IntroPushFragment;
import com.belnotra.news.fragments.NetworkErrorFragment;
import com.belnotra.news.util.Utils;

/**
 * Onboarding: the push channel opt-in (IntroPushFragment), or the no-network screen
 * (NetworkErrorFragment), which starts this screen again once the network is back. It asks for the
 * location permission; IntroPushFragment's Enable button ends the onboarding when the permission is
 * granted, and when it is not, the answer to the request asked on Enable does.
 */
public class NewsReaderAppIntro extends FragmentActivity implements IntroPushFragment.OnFragmentInteractionListener2 {

    private static final String INTRO_FRAGMENT = "INTRO_FRAGMENT";

    /**
     * Set only by the Enable button. Without it the answer to the request from onCreate is
     * ignored, and the onboarding does not end.
     */
    private boolean mEnablePressed;
    /**
     * Per activity instance; a recreated screen refreshes once more.
     */
    private boolean mChannelsRefreshed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean networkAvailable = Network.isNetworkAvailable(this);
        // On recreation the fragment is restored and the permission is not asked again.
        if (savedInstanceState == null) {
            Fragment fragment = networkAvailable ? new IntroPushFragment() : NetworkErrorFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, INTRO_FRAGMENT)
                    .commit();
            // Not asked on the no-network screen. Once the network is back this screen starts
            // again and asks then.
            if (networkAvailable && !isLocationGranted()) {
                requestLocationPermission();
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The config was read when the app started; the channel list shows its PUSH_ALERTS and
        // ends the fragment's loading dialog.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(INTRO_FRAGMENT);
        if (!mChannelsRefreshed && fragment instanceof IntroPushFragment) {
            mChannelsRefreshed = true;
            ((IntroPushFragment) fragment).refreshChannels();
        }
    }

    /**
     * The Enable button was pressed. Without the location permission the fragment stays, so it is
     * asked for here and the answer ends the onboarding.
     */
    @Override
    public void onFragmentInteraction2() {
        if (!isLocationGranted()) {
            mEnablePressed = true;
            requestLocationPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ends the onboarding whether the permission was granted or refused.
        if (requestCode == NewsReaderConstants.LOCATION_REQUEST_CODE && mEnablePressed) {
            Utils.setOnBoardingShown(this);
            finish();
            startActivity(new Intent(this, NewsReaderHomeActivity.class));
        }
    }

    private boolean isLocationGranted() {
        return Utils.checkIfPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, NewsReaderConstants.PERMISSIONS, NewsReaderConstants.LOCATION_REQUEST_CODE);
    }
}
