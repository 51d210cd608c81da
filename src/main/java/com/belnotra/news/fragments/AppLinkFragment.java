/*
 * Shows a message naming an app, with the name in bold, and a button that passes the app's package
 * to Utils.navigateToPlayStore. newInstance stores both strings as arguments, onCreate reads them,
 * onAttach keeps the context that setValuesToViews uses for its strings, and the static
 * isVisibleToUser flag is true from onCreateView until onDestroyView.
 */
package com.belnotra.news.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belnotra.news.R;
import com.belnotra.news.util.Utils;

import java.util.Objects;

public class AppLinkFragment extends Fragment {
    private TextView mDataTextView;
    private LinearLayout mAppLinkBtn;
    private String mAppName;
    private Context mContext;
    /**
     * Static, so it is shared by all instances.
     */
    public static boolean isVisibleToUser;
    private String mPackageName;

    public static AppLinkFragment newInstance(String appName, String packageName) {
        AppLinkFragment fragment = new AppLinkFragment();
        Bundle args = new Bundle();
        args.putString("packageName", packageName);
        args.putString("appName", appName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAppName = args.getString("appName");
            mPackageName = args.getString("packageName");
        } else {
            // With no arguments the name is a single space and the package stays null, so the
            // button does nothing.
            mAppName = " ";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applink, container, false);
        isVisibleToUser = true;
        findViewsInMainLayout(view);
        setValuesToViews();
        return view;
    }

    private void findViewsInMainLayout(View view) {
        mDataTextView = view.findViewById(R.id.data_text);
        mAppLinkBtn = view.findViewById(R.id.btn_download);
    }

    private void setValuesToViews() {
        // The name must not be null, because its length sets the bold span below.
        String mData = mContext.getString(R.string.applink_data_msg1) + " " + mAppName + " " + mContext.getString(R.string.applink_data_msg2);
        SpannableStringBuilder mStr = new SpannableStringBuilder(mData);
        // The app name starts after applink_data_msg1 and its following space.
        int nameStart = mContext.getString(R.string.applink_data_msg1).length() + 1;
        // Example: a first message of 3 characters gives nameStart 4; a 7-letter name is bolded
        // from 4 to 11. INCLUSIVE_INCLUSIVE also bolds text later inserted at either end.
        mStr.setSpan(new StyleSpan(Typeface.BOLD), nameStart, mAppName.length() + nameStart,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mDataTextView.setText(mStr);
        mAppLinkBtn.setOnClickListener(view -> {
            // A null package makes the click do nothing.
            if (mPackageName != null) {
                Utils.navigateToPlayStore(Objects.requireNonNull(getActivity()), mPackageName);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // Kept for setValuesToViews, which runs from onCreateView after attach has happened.
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        isVisibleToUser = false;
        super.onDestroyView();
    }
}
