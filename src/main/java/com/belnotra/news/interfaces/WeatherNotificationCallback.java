/*
 * Asks the implementer to open the weather alert notification screen.
 */
package com.belnotra.news.interfaces;

public interface WeatherNotificationCallback {
  void navigateToMetAlertNotification();
}
