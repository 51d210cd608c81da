/*
 * Starts breaking-news and live-stream fetches for a RequesterView and exposes the AIRNotification
 * list; fetchBreakingNewsAlert returns the AlertPresenterImp.
 */
package com.belnotra.news.interfaces;

import com.belnotra.news.model.AIRNotification;
import com.belnotra.news.util.AlertPresenterImp;

import java.util.List;

public interface AlertPresenter {
  AlertPresenterImp fetchBreakingNewsAlert(RequesterView requesterView);
  void fetchLiveStreamAlert(RequesterView requesterView);
  List<AIRNotification> getListOfAIRNotifications();
}
