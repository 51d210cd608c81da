/*
 * Lets the home activity pass back presses to a listener.
 */
package com.belnotra.news.interfaces;

public interface HomeActivityOnBackPressListener {

  void onHomeBackPressed();
}
