/*
 * Broadcast receiver that, on any intent, flags on SharedNewsReaderResources that a notification
 * arrived. It then asks the alert presenter to fetch breaking-news and live-stream alerts for the
 * active screen. The screen is found through the active fragment's alert helper, taken only when
 * that fragment is the main list or grid view. For other fragments nothing is fetched, unless an
 * earlier broadcast to this same instance already stored a view.
 */
package com.belnotra.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.fragments.MainGridViewFragment;
import com.belnotra.news.fragments.MainListViewFragment;
import com.belnotra.news.interfaces.AlertPresenter;
import com.belnotra.news.interfaces.RequesterView;
import com.belnotra.news.util.AlertPresenterImp;

public class AIRNotificationReceiver extends BroadcastReceiver {
    /**
     * A field rather than a local, so a view found on one broadcast stays set for later broadcasts
     * to this receiver instance.
     */
    private RequesterView requesterView;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedNewsReaderResources.getInstance().setNotificationReceived(true);

        AlertPresenter alertPresenter = AlertPresenterImp.getInstance(context);
        Fragment fragment = SharedNewsReaderResources.getInstance().getActiveFragment();

        if (fragment instanceof MainListViewFragment) {
            // The cast assumes the fragment's alert helper implements RequesterView; a helper that
            // does not throws ClassCastException here.
            requesterView = (RequesterView) ((MainListViewFragment) fragment).getmAlertHelper();
        } else if (fragment instanceof MainGridViewFragment) {
            requesterView = (RequesterView) ((MainGridViewFragment) fragment).getmAlertHelper();
        }

        if (requesterView != null) {
            // Both fetches go to the same view, breaking news first, then live stream.
            alertPresenter.fetchBreakingNewsAlert(requesterView);
            alertPresenter.fetchLiveStreamAlert(requesterView);
        }
    }


}
