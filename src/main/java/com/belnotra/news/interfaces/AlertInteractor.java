/*
 * Fetches three kinds of alert asynchronously; each call reports through the
 * OnAlertRetrievalFinished it is given.
 */
package com.belnotra.news.interfaces;

public interface AlertInteractor {
  void getBreakingNewsAlert(final OnAlertRetrievalFinished onAlertRetrievalFinished);
  void getWeatherAlert(final OnAlertRetrievalFinished onAlertRetrievalFinished);
  void getLiveStreamAlert(final OnAlertRetrievalFinished onAlertRetrievalFinished);
}
