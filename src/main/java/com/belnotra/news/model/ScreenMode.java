package com.belnotra.news.model;

/**
 * Constants for screen and player states, such as immersive mode and video start.
 */
public enum ScreenMode {
    IMMERSIVE, EXIT_IMMERSIVE,PLAYKIT_FRAGMENT_CLOSE, ARTICLE_PARENT_LOADED,ARTICLE_PARENT_PAUSED, PLAYKIT_ACTIVITY_CLOSE,
    VIDEO_STARTED,CC_NOT_PRESENT

}
