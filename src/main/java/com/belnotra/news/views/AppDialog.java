/*
 * Shows a dialog in the AppDialog style whose content is a ProgressBar. Every public show overload
 * passes defaults into the six-argument version, which stores the new dialog in a static field and
 * shows it. close dismisses the dialog in that field if it is still showing.
 */
package com.belnotra.news.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belnotra.news.R;

public class AppDialog extends  Dialog {

	/**
	 * Holds only the dialog from the latest show call; each show replaces it, so close cannot
	 * reach a dialog shown earlier.
	 */
	private static AppDialog dialog;

    public static AppDialog show (Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    private static AppDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static AppDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                 boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    private static AppDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    	dialog = new AppDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        return dialog;
    }

	/**
	 * Themes the dialog with the AppDialog style resource.
	 */
	public AppDialog(Context context) {
		super(context, R.style.AppDialog);
	}

	public static void close(){
		
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		
	}
}
