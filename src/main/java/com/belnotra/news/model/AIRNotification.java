package com.belnotra.news.model;

/* Common marker type for alert objects such as Alert. */

public interface AIRNotification {
}
