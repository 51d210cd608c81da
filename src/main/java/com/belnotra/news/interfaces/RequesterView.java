/*
 * Receives presenter results: weather alerts with their notification, breaking news, live-stream
 * items, or a Volley error.
 */
package com.belnotra.news.interfaces;

import com.android.volley.VolleyError;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;

import java.util.List;

public interface RequesterView {
  void onError(VolleyError error);
  void onWeather(List<Alert> alerts, Notification notification);
  void onBreakingNews(NewsFeed newsFeed);
  void onLiveStream(List<DataFeed> feed);
}
