/*
 * Completion callback for alert fetches: one method for each result kind, plus onError carrying
 * the Volley failure.
 */
package com.belnotra.news.interfaces;

import com.android.volley.VolleyError;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;

import java.util.List;

public interface OnAlertRetrievalFinished {
  void onAlertAndNotificationReceived(List<Alert> alert, Notification notification);
  void onBreakingNewsReceived(NewsFeed newsFeed);
  void onLiveStreamReceived(List<DataFeed> datefeed);
  void onError(VolleyError error);
}
