/*
 * Builds the settings screen: a ListView of configured channels framed by a header title and a
 * footer holding five font-size buttons, version text, about links, a location-sharing prompt and
 * a sign-in button. A font button saves a scale factor and progress value to the WEATHER_REFRESH
 * preferences, resizes the visible text, and asks the host activity, through SettingsCallback, to
 * refresh its action bar. onAttach must supply the context, configuration and callback before
 * onCreateView builds the views, and onResume later restores the highlighted button from the saved
 * progress. Five taps on the brand area gather diagnostics in the background and open an email
 * chooser. The sign-in button starts a Google Sign-In flow whose result comes back through
 * onActivityResult.
 */
package com.belnotra.news.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.adapters.SettingsAdapter;
import com.belnotra.news.model.About;
import com.belnotra.news.util.SharedPrefUtils;
import com.belnotra.news.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * This NewsReaderSettingsFragment used to display configured menu items and setup related information.
 */
public class NewsReaderSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. It is set true when a view is created and false
     * when it is destroyed.
     */
    public static boolean isVisibleToUser;
    private static final String TAG = NewsReaderSettingsFragment.class.getSimpleName();
    private ListView mListView;
    private NewsReaderConfiguration mNewsreaderConfiguration;
    private SettingsAdapter mSettingsAdapter;
    private SettingsCallback mSettingsCallback;
    private Context mContext;
    private View footerView, headerView;
    private TextView mSettingsTitle, mSettingsVersion, mSeekBarTitle, mBrandView, mAbout, mTermOfUses, mPrivacyPolicy;
    private Typeface roboto_regular, roboto_bold;
    private SharedPreferences sharedPreferences;
    private LinearLayout mBtnFirst, mBtnSecond, mBtnThird, mBtnFour, mBtnFive;
    private List<JSONObject> channels;
    /**
     * Counts taps on the brand area across the fragment's life and wraps back to 0 on the fifth
     * tap.
     */
    private int clickCount = 0;
    private final String GMG_SUPPORT_EMAIL = "support@newsapp.example";
    /**
     * Must match the check in onActivityResult, or sign-in results are ignored.
     */
    private final int RC_SIGN_IN = 56675;
    /**
     * Assigned only in onResume when location permission is missing, which is also the only time
     * the button that requests the permission gets wired.
     */
    private LinearLayout layoutLocationShare;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int LOCATION_REQ_CODE = 587;
    private GoogleSignInClient googleSignInClient;
    private ProgressDialog mProgressDialog;


    @Override
    public void onClick(View v) {
        // Font buttons map to progress 20, 40, 60, 80 and 100. Each case gives the tapped button
        // its pressed drawable and every other button its plain one. The two end buttons use
        // rounded-corner variants.
        switch (v.getId()) {
            case R.id.btn_first:
                saveProgress(20);
                toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size_pressed);
                toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size);
                break;
            case R.id.btn_second:
                saveProgress(40);
                toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size);
                toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size_pressed);
                toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size);
                break;
            case R.id.btn_third:
                saveProgress(60);
                toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size);
                toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size_pressed);
                toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size);
                break;
            case R.id.btn_four:
                saveProgress(80);
                toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size);
                toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size_pressed);
                toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size);
                break;
            case R.id.btn_five:
                saveProgress(100);
                toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size);
                toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size);
                toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size_pressed);
                break;
            case R.id.sign_in_button:
                signIn();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the whole background, which is the only visual sign of which font size is selected.
     */
    private void toggleStateFontBtn(View view, int i) {
        view.setBackground(getResources().getDrawable(i));
    }

    /**
     * The preference is written before any text is resized. The same sequence then updates the
     * header and footer labels, the action bar and the list rows.
     */
    private void saveProgress(final int progress) {
        saveScalingFactorToSharedPreference(progress);
        // Title, about, link and slider labels use a 16dip base, the version an 11dip base and the
        // brand a 12dip base. Each is multiplied by Utils.getScalingFactorForText.
        mSettingsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mAbout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mTermOfUses.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mPrivacyPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mSeekBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mSettingsVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 11);
        mBrandView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 12);

        // Both the host's action bar and the adapter's rows are refreshed so that text outside
        // this fragment's own labels picks up the new size.
        mSettingsCallback.refreshActionBar();
        mSettingsAdapter.notifyDataSetChanged();
        // The flag is written to the same preference file as the scale factor, which lets other
        // readers of that file see that the size changed.
        SharedPreferences pref = mContext.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("scaleChanged", true); // Storing boolean - true/false
        editor.apply();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context, configuration, channel list and callback are set only for an Activity host.
        // The cast throws ClassCastException if the host does not implement SettingsCallback.
        if (context instanceof Activity) {
            mContext = context;
            mNewsreaderConfiguration = NewsReaderConfiguration.getInstance(getActivity());
            channels = mNewsreaderConfiguration.getmChannelList();
            mSettingsCallback = (SettingsCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sign-in is configured to ask for the user's email and id in addition to the default
        // profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // Throws if the fragment is not attached yet.
        googleSignInClient = GoogleSignIn.getClient(Objects.requireNonNull(getContext()), gso);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isVisibleToUser = true;
        View view = inflater.inflate(R.layout.view_settings_layout, container, false);
        // Both typefaces must load before initializeHeaderFooterIds applies them to the labels.
        roboto_regular = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).
                getAssets(), "fonts/Roboto-Regular.ttf");
        roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        // Must run first, because it inflates the footer and header that the next call searches.
        initializeIds(view);
        initializeHeaderFooterIds(footerView, headerView);
        doSettingsFunction();
        setSystemFontSelection();
        return view;
    }

    /**
     * Builds the adapter from the channels captured in onAttach and attaches it to the list.
     */
    private void doSettingsFunction() {
        // Initialize adapter
        mSettingsAdapter = new SettingsAdapter(getActivity(), channels);
        // On the list view.
        mListView.addHeaderView(headerView, null, false);
        mListView.addFooterView(footerView, null, false);
        mListView.setAdapter(mSettingsAdapter);
        String versionString;
        try {
            // For example, versionName 2.1 with versionCode 40 produces "v2.1 (40)". On
            // NameNotFoundException the version label keeps its layout text.
            versionString = String.format("v%s (%s)", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName, mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
            mSettingsVersion.setText(versionString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps progress 0–100 to a text scale. On a phone the result is 0.85 + p·0.0045, so 20 gives
     * 0.94 and 100 gives 1.30. On a tablet it is 0.77 + p·0.0065, so 20 gives 0.90 and 100 gives
     * 1.42. The raw progress is stored too, so setDefaultBtnSelection can restore the highlighted
     * button.
     */
    private void saveScalingFactorToSharedPreference(int progressValue) {
        float scaleF;
        if (!Utils.isTablet(mContext)) {
            scaleF = (float) (0.85 + progressValue * 0.0045);
        } else {
            scaleF = (float) (0.77 + progressValue * 0.0065);
        }
        SharedPreferences sharedPreferAll = mContext.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferAll.edit();
        editor.putFloat("scalingFactor", scaleF);
        editor.putInt("progress", progressValue);
        editor.apply();
    }


    /**
     * @param view Initialize footer view from the settings page.
     */
    private void initializeIds(View view) {
        mListView = view.findViewById(R.id.settings_list);
        // The footer and header are inflated against the list so they get its layout parameters,
        // but they are not attached. addHeaderView and addFooterView add them later.
        LayoutInflater layoutInflaterFooter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflaterFooter.inflate(R.layout.view_settings_footer_layout, mListView, false);
        headerView = layoutInflaterFooter.inflate(R.layout.setting_list_header, mListView, false);

    }

    /**
     * @param listViewFooter Set the data on the footer view from the settings page.
     */
    private void initializeHeaderFooterIds(View listViewFooter, View headerView) {
        // The title lives in the header. Every other label and button is searched for in the
        // footer.
        mSettingsTitle = headerView.findViewById(R.id.view_settings_title);
        mSettingsTitle.setTypeface(roboto_bold);

        mSeekBarTitle = listViewFooter.findViewById(R.id.view_seekBar_title);
        mSeekBarTitle.setTypeface(roboto_bold);

        mBtnFirst = listViewFooter.findViewById(R.id.btn_first);
        mBtnFirst.setOnClickListener(this);
        mBtnSecond = listViewFooter.findViewById(R.id.btn_second);
        mBtnSecond.setOnClickListener(this);
        mBtnThird = listViewFooter.findViewById(R.id.btn_third);
        mBtnThird.setOnClickListener(this);
        mBtnFour = listViewFooter.findViewById(R.id.btn_four);
        mBtnFour.setOnClickListener(this);
        mBtnFive = listViewFooter.findViewById(R.id.btn_five);
        mBtnFive.setOnClickListener(this);

        mSettingsVersion = listViewFooter.findViewById(R.id.view_settings_version);
        RelativeLayout linearLayoutForTap = listViewFooter.findViewById(R.id.brand_layout);
        // Five taps on the brand area open the support mail
        linearLayoutForTap.setOnClickListener(v -> {
            clickCount += 1;
            if (clickCount == 5) {
                clickCount = 0;
                sendMailGMGSupport();
            }
        });
        mSettingsVersion.setTypeface(roboto_bold);

        mBrandView = listViewFooter.findViewById(R.id.bandView);
        mBrandView.setTypeface(roboto_regular);

        mAbout = listViewFooter.findViewById(R.id.text_view_about);
        mAbout.setTypeface(roboto_bold);

        mTermOfUses = listViewFooter.findViewById(R.id.text_term_of_use);
        mPrivacyPolicy = listViewFooter.findViewById(R.id.text_privacy_policy);
        LinearLayout aboutListView = listViewFooter.findViewById(R.id.about_layout);
        RelativeLayout TUContainer = listViewFooter.findViewById(R.id.relativeTU);
        RelativeLayout PPContainer = listViewFooter.findViewById(R.id.relativePP);

        final About about = mNewsreaderConfiguration.getAbout();
        // When there is no About data, or it has neither link, the whole section becomes INVISIBLE
        // and keeps its space. Otherwise only the missing link's row is removed with GONE.
        if (about == null || ((about.getPrivacyPolicy() == null) && (about.getTermsOfUse() == null))) {
            aboutListView.setVisibility(View.INVISIBLE);
        } else {
            if (about.getPrivacyPolicy() == null) {
                PPContainer.setVisibility(View.GONE);
            }
            if (about.getTermsOfUse() == null) {
                TUContainer.setVisibility(View.GONE);
            }
        }

        // The click listeners are attached even to hidden rows. A null About passes a null URL to
        // Utils.openInBrowser.
        TUContainer.setOnClickListener(v -> {
            String termsOfUseURL = null;
            if (about != null) {
                termsOfUseURL = about.getTermsOfUse();
            }
            Utils.openInBrowser(mContext, termsOfUseURL);
        });
        PPContainer.setOnClickListener(v -> {
            String privacyPolicyURL = null;
            if (about != null) {
                privacyPolicyURL = about.getPrivacyPolicy();
            }
            Utils.openInBrowser(mContext, privacyPolicyURL);
        });

        // This fragment is the listener, so a tap on this button reaches the sign_in_button case
        // in onClick.
        listViewFooter.findViewById(R.id.sign_in_button).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_REQ_CODE:
                // Only the first result is checked, because exactly one permission is requested
                // with LOCATION_REQ_CODE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location permission granted, hide the location sharing prompt
                    layoutLocationShare.setVisibility(View.GONE);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Location permission denied without rationale, open the app settings page
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // After a denial, shouldShowRequestPermissionRationale returns false when
                        // the user has chosen not to be asked again. In that case the app's system
                        // settings page is opened instead.
                        if (!Objects.requireNonNull(getActivity()).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName())));
                        }
                    }
                }
        }
    }

    /**
     * Captures the activity once. The advertising id lookup runs on a background thread, and the
     * email is built and launched on the main thread in onPostExecute.
     */
    private void sendMailGMGSupport() {
        Context context = getActivity();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // The advertising id client must not be called on the main thread. On a Play
                    // Services or I/O failure adInfo stays null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Objects.requireNonNull(context));
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // check if adInfo is null
                String advertisingId = null;
                try {
                    // requireNonNull turns a missing adInfo into a NullPointerException, which is
                    // caught, so the returned id is null.
                    advertisingId = Objects.requireNonNull(adInfo).getId();
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
                return advertisingId;
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // If the package lookup fails, this stays null and appears as "null" in the email
                // body.
                String versionString = null;

                try {
                    versionString = String.format("v%s (%s)", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName, mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // For example, MODEL "X1" on SDK 33 yields "X1, API Level33", with no space before
                // the number.
                String model = android.os.Build.MODEL + ", API Level" + String.valueOf(android.os.Build.VERSION.SDK_INT);
                ArrayList<String> topChannels = Utils.getChannelsList(context);
                String locationServiceStatus = Utils.checkIfPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ? "ON" : "OFF";
                // The placeholder is used only for a null list. An empty list stays empty and
                // prints as "[]".
                ArrayList<String> lastTenPushAlertList = Utils.getLastTenPushAlerts(Objects.requireNonNull(context));
                if (lastTenPushAlertList == null) {
                    lastTenPushAlertList = new ArrayList<>();
                    lastTenPushAlertList.add("No Push Alert Received Yet");
                }
                // Reverses whatever order Utils.getLastTenPushAlerts returns before the list is
                // printed.
                Collections.reverse(lastTenPushAlertList);
                ArrayList<String> liveStreamIds = new SharedPrefUtils(mContext).getListString("last_ten_live_streams");
                // Unlike the push alerts, the live stream placeholder covers both a null list and
                // an empty one.
                if (liveStreamIds == null || liveStreamIds.size() == 0) {
                    liveStreamIds = new ArrayList<>();
                    liveStreamIds.add("No Live Stream Watched so far");
                }
                // The body is HTML with bold labels from string resources. Any null value, such as
                // advertisingId, is concatenated as the text "null".
                String emailInitialBody = "<html><body>" + "<b>" + context.getString(R.string.app_ver) + "</b>" + versionString + "<br><br>" + "<b>" + context.getString(R.string.device_info) + "</b>" + model;
                emailInitialBody = emailInitialBody + "<br><br><b>" + context.getString(R.string.app_identifier) + "</b>" + advertisingId + "<br><br><b>" + context.getString(R.string.top_subs) + "</b><br>" + topChannels.toString() + "<br><br><b>" + context.getString(R.string.location_service) + "</b>" + locationServiceStatus;
                // Commas are stripped from the push alert list, so "[a, b]" prints as "[a b]".
                emailInitialBody = emailInitialBody + "<br><br><b>" + context.getString(R.string.last_ten_stream_id) + "</b>" + liveStreamIds + "<br><br><b>" + context.getString(R.string.last_ten_pn) + "</b><br>" + lastTenPushAlertList.toString().replace(",", "") + "<br><br><b>" + context.getString(R.string.cognito_user_id) + "</b>" + SharedNewsReaderResources.getInstance().getIdentityId() + "<br><br><b>" + context.getString(R.string.cognito_registered_coordinates) + "</b>" + SharedNewsReaderResources.getInstance().getCognitoRegisteredLocationInfo() + "</body></html>";

                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                // recipient, subject and body are passed as extras.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{GMG_SUPPORT_EMAIL});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Diagnostic Information");
                // The HTML is converted to styled text so that the bold labels and line breaks
                // survive in the mail body.
                emailIntent.putExtra(Intent.EXTRA_TEXT, Utils.fromHtml(emailInitialBody));

                try {

                    // When no app can handle the chooser, the ActivityNotFoundException is caught
                    // and a toast is shown instead.
                    context.startActivity(Intent.createChooser(emailIntent, "Send mail to support..."));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    @Override
    public void onResume() {
        // Resets all five buttons and then highlights the one matching the saved progress. The
        // text sizes are reapplied because the saved scale may have changed while the fragment was
        // paused.
        setDefaultBtnSelection();
        mSettingsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mSeekBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mAbout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mPrivacyPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        mTermOfUses.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(mContext) * 16);
        super.onResume();
        // The prompt is shown only when permission is missing. When permission is granted, the
        // container keeps whatever visibility the layout gives it.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            layoutLocationShare = footerView.findViewById(R.id.containerLoc);
            layoutLocationShare.setVisibility(View.VISIBLE);
            Button buttonLocation = footerView.findViewById(R.id.buttonLocationSharing);
            buttonLocation.setOnClickListener(view -> ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQ_CODE));
        }
    }

    private void setDefaultBtnSelection() {
        resetAllButtons();
        // With no saved progress the default is 0, which highlights the first button.
        int progress = mContext.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE)
                .getInt("progress", 0);
        setToggleBtnStateFont(progress);
    }

    /**
     * Highlights the button nearest the system font scale without resetting the others. onResume
     * later resets every button and reapplies the saved progress.
     */
    private void setSystemFontSelection() {
        float currentFontScalePos;
        currentFontScalePos = getResources().getConfiguration().fontScale;
        int progress = getProgressFromScale(currentFontScalePos);
        setToggleBtnStateFont(progress);
    }

    /**
     * Inverts the scale formula in saveScalingFactorToSharedPreference, since 222.22… is 1/0.0045
     * and 153.84… is 1/0.0065. A fontScale of 1.0 gives (0.15·222.2) → 33 on a phone and
     * (0.23·153.8) → 35 on a tablet. The cast truncates, and scales below the base give negative
     * values.
     */
    private int getProgressFromScale(float currentFontScalePos) {
        // fontScale form system/ font Size
        int progress;
        if (!Utils.isTablet(mContext)) {
            progress = (int) ((currentFontScalePos - .85) * 222.22222222222223);
        } else {
            progress = (int) ((currentFontScalePos - .77) * 153.84615384615384);
        }
        return progress;
    }

    private void setToggleBtnStateFont(int progress) {
        // Buckets are ≤20, ≤40, ≤60, ≤80 and above 80. Any value of 20 or less, including
        // negatives, selects the first button. Only one button is changed here, so callers must
        // reset the others first.
        if (progress <= 0 || progress <= 20) {
            //Small
            toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size_pressed);
        } else if (progress <= 40) {
            //Medium
            toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size_pressed);
        } else if (progress <= 60) {
            //large
            toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size_pressed);
        } else if (progress <= 80) {
            //extra large
            toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size_pressed);
        } else {
            // Above 80 is huge
            toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size_pressed);
        }
    }

    /**
     * Restores every button to its unpressed drawable, with rounded ends on the first and last.
     */
    private void resetAllButtons() {
        toggleStateFontBtn(mBtnFirst, R.drawable.round_left_font_size);
        toggleStateFontBtn(mBtnSecond, R.drawable.btn_font_size);
        toggleStateFontBtn(mBtnThird, R.drawable.btn_font_size);
        toggleStateFontBtn(mBtnFour, R.drawable.btn_font_size);
        toggleStateFontBtn(mBtnFive, R.drawable.round_right_font_size);
    }


    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so the shared flag reports false once this view is
        // gone.
        isVisibleToUser = false;
        super.onDestroyView();
    }

    /**
     * This newInstance() used to get instance of NewsReaderSettingsFragment.
     */
    public static NewsReaderSettingsFragment newInstance() {
        // The arguments bundle is empty, because the fragment reads its data from the host
        // activity in onAttach.
        Bundle args = new Bundle();
        NewsReaderSettingsFragment fragment = new NewsReaderSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity must implement this interface, because onAttach casts to it. It is called
     * after each font change.
     */
    public interface SettingsCallback {
        void refreshActionBar();
    }

    private void signIn() {
        // The result comes back to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Signed in successfully, show authenticated UI.
                updateUI(account, "");
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                updateUI(null, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Only a toast is shown. A non-null account means success, and otherwise the exception message
     * is appended to the failure text.
     */
    private void updateUI(Object accountAuthenticated, String error) {
        if (accountAuthenticated != null) {
            Toast.makeText(mContext, "Signed in", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "Failed to sign in : " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
