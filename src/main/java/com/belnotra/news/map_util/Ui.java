package com.belnotra.news.map_util;

import android.view.View;
import android.widget.Checkable;

/**
 * Various utility helps to work with UI.
 *
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Model-view linking. Returns the view from the given contest and cast it to proper type.
     *
     * @param context one of the main UI context that hold the view in itself or in some of its
     *                sub-views.
     * @param id      view's id as defined in layout xml.
     * @param <E>     type if the view as defined in id, must be a sub-class of View.
     * @return the view casted to proper type.
     */
    @SuppressWarnings("unchecked")
    public static <E extends View> E viewById(View context, int id) {
        // The cast is unchecked, so a wrong type parameter fails where the result is used, not
        // here. Null comes back when no view has the id.
        return (E) context.findViewById(id);
    }

    /**
     * Set button checked or not checked. No action is taken if the argument is already in given
     * state to avoid recursion due to change
     * listeners
     *
     * @param button, Checkable to use as Check button, null to do nothing.
     * @param isCheck true or false to check or uncheck the argument.
     */
    public static void setCheckIf(Checkable button, boolean isCheck) {
        // Skipping a write when the state already matches keeps change listeners from firing and
        // calling back into this method.
        if (button != null && button.isChecked() != isCheck) {
            button.setChecked(isCheck);
        }
    }

    /**
     * Sets the argument enabled or disabled if the argument is not null.
     *
     * @param v     View the button to set enable.
     * @param isYes true or false to enable or not.
     */
    public static void setEnableIf(View v, boolean isYes) {
        if (v != null) {
            v.setEnabled(isYes);
        }
    }

    /**
     * Returns true if given view is not null and shown on screen.
     *
     * @param view view or null.
     * @return true if argument is not null and visible, false if view is null or invisible.
     */
    public static boolean isVisible(View view) {
        // isShown also needs every ancestor to be visible and the view to be attached, not only
        // the view's own visibility.
        return view != null && view.isShown();
    }
}
