/*
 * Hands the widget host a NewsReaderViewsFactory, built with this service as its context.
 */
package com.belnotra.news.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class NewsReaderWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NewsReaderViewsFactory(this,intent);
    }
}
