/*
 * Declares the lifecycle, header-view, section, back-press, refresh and animation-end callbacks
 * that a fragment helper must implement.
 */
package com.belnotra.news.util;

import android.content.Context;
import android.view.View;

public interface FragmentAlertHelper {

    void onResume(Context context);
    void onStop();
    void onActivityCreated();
    void onCreateView();
    void setHeaderBaseView(View baseView);
    void refreshFragment();
    void setSection(String mSection);
    void onHomeBackPressed();
    void notifyEndOfAnimation();

}
