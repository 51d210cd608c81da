/*
 * Text view that, each time its size changes, sets its line count to the number of whole lines
 * that fit in the new height.
 */
package com.belnotra.news.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {
    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // Integer division drops a partial line: a height of 100 px with a line height of 30 px
        // gives 3 lines.
        int maxLines = height / getLineHeight();  //calculate max lines count

        // When the height is less than one line, the result is 0 and the current line count is
        // kept.
        if (maxLines > 0)
            setLines(maxLines);
    }

}
