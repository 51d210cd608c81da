/*
 * Shows one weather alert or notification, passed in as a serializable fragment argument.
 * onCreateView inflates the layout, looks up views in the header and detail sub-layouts, reads the
 * argument, fills the views and scales the text. Notifications are turned into a "MetAlert" Alert.
 * MetAlerts are drawn at once on a black background with a "POSTED … AGO" line. Other alerts start
 * a Volley GET for their details and are filled in when it returns. Static and shared flags mark
 * when the fragment is visible or alive, and the live radar button either opens an external app or
 * asks the host activity through LiveRadarEventListener.
 */
package com.belnotra.news.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.Notification;
import com.belnotra.news.util.ShareContentUtils;
import com.belnotra.news.util.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class AlertDisplayFragment extends Fragment {

    private static final String TAG = AlertDisplayFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it: set true at the end of onCreateView and false in
     * onDestroyView.
     */
    public static boolean isVisible;
    /**
     * Replaced in onCreateView by the "Object" argument, whatever onCreate stored here before.
     */
    private Object object = null;
    private ImageView shareImage;
    private NetworkImageView mNotificationImageView = null;
    private RelativeLayout mNotificationImageViewParent = null;
    private TextView mNotificationHeader = null;
    private TextView mNotificationInitialText = null;
    private TextView mAlertType = null;
    private LinearLayout mLiveRadarBtn;
    private TextView mNotificationText = null;
    private TextView mNotificationArea = null;
    private TextView mArticleDate = null;
    private RelativeLayout shareHeaderParent = null;
    private View redShadow = null;
    private TextView alertTypeText = null;
    private ScrollView mScrollView = null;
    private LinearLayout viewAlertLayout;
    /**
     * Empty until setContentToShare runs through showViewsForNotification; the share button sends
     * whatever it holds at click time.
     */
    private String contentToShare = "";
    private LiveRadarEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_alert_main, container, false);
        // The cast is guarded here, and onDestroy calls unHideComponents to undo this.
        if (getActivity() instanceof NewsReaderHomeActivity)
            ((NewsReaderHomeActivity) getActivity()).hideComponents();


        findViewsInMainLayout(view);

        // Order matters: findDetailViewByIds sets shareHeaderParent from the header layout, and
        // findMetAlertViewByIds reads that field, so it must run second.
        findDetailViewByIds(findHeaderViews(view));
        findMetAlertViewByIds(findDetailViews(view));

        // requireArguments throws IllegalStateException if no arguments were set; a missing key or
        // a null object reaches setValuesToViews as null, which leaves the views unfilled.
        object = requireArguments().getSerializable("Object");

        // For non-MetAlert alerts this only starts the detail request; the header, text and image
        // are filled in later by the response callback.
        setValuesToViews(object);
        setDynamicSizeToViews();
        NewsReaderAppApplication.getInstance().setAllNotiViewed(true);

        shareImage.setOnClickListener(new ShareButtonClickListener());
        isVisible = true;
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // The cast throws ClassCastException if the host activity does not implement
            // LiveRadarEventListener, so every host must implement it.
            listener = (LiveRadarEventListener) context;
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        isVisible = false;
    }

    /**
     * Each base size in dip is multiplied by the same scaling factor; with a factor of 1.2 the
     * header becomes 22 × 1.2 = 26.4 dip. It is called again from onResume, so the factor is read
     * afresh each time.
     */
    private void setDynamicSizeToViews() {
        mNotificationHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22 * Utils.getScalingFactorForText(getActivity()));
        mNotificationInitialText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * Utils.getScalingFactorForText(getActivity()));
        mAlertType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24 * Utils.getScalingFactorForText(getActivity()));
        mNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * Utils.getScalingFactorForText(getActivity()));
        mNotificationArea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * Utils.getScalingFactorForText(getActivity()));
        mArticleDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * Utils.getScalingFactorForText(getActivity()));
        alertTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * Utils.getScalingFactorForText(getActivity()));

        // On tablets three sizes are raised, for example header 26 instead of 22 before scaling.
        // The type, area, date and label sizes stay as set above.
        if (Utils.isTablet(requireActivity())) {
            mNotificationHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26 * Utils.getScalingFactorForText(getActivity()));
            mNotificationInitialText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * Utils.getScalingFactorForText(getActivity()));
            mNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19 * Utils.getScalingFactorForText(getActivity()));
        }
    }

    private void findViewsInMainLayout(View view) {
        redShadow = view.findViewById(R.id.red_shadow);
        mArticleDate = view.findViewById(R.id.tvAlertDate);
        alertTypeText = view.findViewById(R.id.alert_type_text);
        mScrollView = view.findViewById(R.id.articleScrollView);
    }

    private void findDetailViewByIds(View view) {
        // The header layout must be a RelativeLayout or this cast throws. It is made visible here,
        // but findMetAlertViewByIds, which runs right after, sets it GONE.
        shareHeaderParent = (RelativeLayout) view;
        shareHeaderParent.setVisibility(View.VISIBLE);
        shareImage = view.findViewById(R.id.share_image);
    }

    private View findHeaderViews(View view) {
        return view.findViewById(R.id.header_layout);
    }

    private View findDetailViews(View view) {
        return view.findViewById(R.id.detail_layout);
    }

    private void setValuesToViews(Object object) {
        // A null argument leaves the layout as inflated; an object that is neither an Alert nor a
        // Notification is ignored too.
        if (object == null) {
            return;
        }
        if (object instanceof Alert) {
            // Recolours the share header and hides the share icon before the values are set, for
            // alerts only.
            performAlertViewModifications();
            setAlertValues((Alert) object);
        } else if (object instanceof Notification) {
            setNotificationValues((Notification) object);
        }
    }

    private void performAlertViewModifications() {
        if (shareHeaderParent != null) {
            shareHeaderParent.setBackground(ContextCompat.getDrawable(requireContext(),R.color.alert_blue));
        }
        shareImage.setVisibility(View.GONE);
    }

    private void setNotificationValues(Notification object) {
        // A notification is wrapped as a "MetAlert" Alert so it shares the MetAlert branch of
        // setAlertValues. The visibility changes after that call undo the ones
        // showViewsForNotification made, except the "POSTED ... AGO" line.
        Alert alert = new Alert();
        // The end time becomes the expiry and the start time becomes timesince, which
        // calculateTimeDifference later parses in the RFC 822 style it expects.
        alert.setExpireUtc(object.getEndTime());
        alert.setText(object.getText());
        alert.setName(object.getMet());
        alert.setType("MetAlert");
        alert.setTimesince(object.getStartTime());
        alert.setFormattedText(object.getFormattedText());
        setAlertValues(alert);
        // Overwrites the text that setAlertValues built from the formatted text with the plain
        // notification text.
        mNotificationText.setText(alert.getText());
        // Runs after setAlertValues called setAlertImage, so the visibility it chooses from the
        // image URL is the one that stays.
        setNotificationImage(object);
        redShadow.setVisibility(View.GONE);
        alertTypeText.setVisibility(View.GONE);
        mAlertType.setVisibility(View.GONE);
        mNotificationArea.setVisibility(View.GONE);
        mLiveRadarBtn.setVisibility(View.VISIBLE);
    }

    private void setAlertValues(Alert object) {

        // getType must not be null, because equalsIgnoreCase on the next line is called on it.
        mAlertType.setText(object.getType());
        if (object.getType().equalsIgnoreCase("MetAlert")) {
            mNotificationHeader.setText(object.getName());
            // Gives text such as "POSTED 3 HOURS AGO"; if the timestamp does not parse, it shows
            // just "POSTED ".
            mArticleDate.setText(String.format("%s%s", "POSTED ", calculateTimeDifference(object.getTimesince())));
            mNotificationText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            mScrollView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black));
            viewAlertLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black));

            // Also rebuilds contentToShare from the name and formatted text, so the formatted text
            // must be set by this point.
            showViewsForNotification(object);
            setAlertImage(object);

            /*The formatted text contains both the expiry time and the message, separated by "\n\n".
            The first part is skipped and the rest is shown.*/
            String alertText = object.getFormattedText();
            // The "\n$$\n" and "\n&&\n" marker lines are removed before splitting, so they cannot
            // create extra parts. The formatted text must not be null.
            alertText = alertText.replace("\n$$\n", "").replace("\n&&\n", "");
            String[] alertTextParts = alertText.split("\n\n");
            StringBuffer validAlertText = new StringBuffer();
            // Example: "Expires 10 PM\n\nFlood warning\n\nStay inside" splits into three parts;
            // part 0 is dropped, giving "Flood warning\n\nStay inside\n\n". Text with no
            // blank-line separator gives an empty result.
            for (int i = 0; i < alertTextParts.length; i++) {
                if (i != 0) {
                    validAlertText.append(alertTextParts[i]).append("\n\n");
                }
            }

            mNotificationText.setText(validAlertText);
        } else {
            mNotificationText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            mScrollView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            viewAlertLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            // The request id comes from getmId. Volley delivers the response on the main thread,
            // where the view updates below run.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, getAlertDetailUrl(object.getmId()),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Only the formatted text is taken from the parsed details; the name,
                            // type text and image still come from the original alert.
                            Alert alertDetails = FeedParserJson.parseAlertDetails(response);
                            mNotificationHeader.setText(object.getName());
                            mAlertType.setText(object.getText());
                            setAlertImage(object);
                            // Copied into the alert before showViewsForNotification, so the share
                            // content built there includes the fetched details.
                            object.setFormattedText(alertDetails.getFormattedText());
                            // The detail text is treated as HTML and converted by Utils.fromHtml,
                            // unlike the MetAlert branch, which shows the plain split text.
                            mNotificationText.setText(Utils.fromHtml(object.getFormattedText()));
                            showViewsForNotification(object);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // Queued on the shared queue from VolleyHelper.
            VolleyHelper.getInstance(getActivity()).getRequestQueue().add(stringRequest);
        }

    }

    /**
     * Used by both the MetAlert path and the detail response: it shows the shadow, date, label,
     * area and type views, sets the fixed label strings and hides the live radar button.
     * setNotificationValues hides most of these again afterwards.
     */
    public void showViewsForNotification(Alert object) {
        redShadow.setVisibility(View.VISIBLE);
        mArticleDate.setVisibility(View.VISIBLE);
        alertTypeText.setVisibility(View.VISIBLE);
        alertTypeText.setText(R.string.weather_alert);
        mNotificationArea.setVisibility(View.VISIBLE);
        mNotificationArea.setText(R.string.kalert_effect);
        mAlertType.setVisibility(View.VISIBLE);
        mLiveRadarBtn.setVisibility(View.GONE);
        setContentToShare(object);
    }

    private String getAlertDetailUrl(String mId) {
        NewsReaderConfiguration newsReaderConfiguration = NewsReaderConfiguration.getInstance(getContext());


        // The configured base URL is a format string whose placeholder receives the configured
        // version.
        String url = String.format(newsReaderConfiguration.getWeather_base_url(), newsReaderConfiguration.getVersion());

        // Built as base(version) + detail path + alert id + fixed JSON, en-US and apiKey query
        // parameters, with the configured key appended last.
        url += getContext().getString(R.string.weather_wsi_alert_details_api_path);
        url += mId;

        url += "&format=json&language=en-US&apiKey=";
        url += newsReaderConfiguration.getWsi_v3_api_key();
        return url;
    }

    private String calculateTimeDifference(String timeSince) {
        // Setting the Calendar's zone does not change the instant that getTime returns, so
        // endTimeDate is simply the current moment.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date endTimeDate = cal.getTime();

        // The expected form is RFC 822 style, for example "Mon, 01 Jan 2024 10:00:00 +0000".
        // Unparseable input gives no time difference.
        Date startTimeDate = getRequiredTimeStampDate(timeSince);
        if (startTimeDate == null)
            return "";

        return printDifference(startTimeDate, endTimeDate);

    }

    private Date getRequiredTimeStampDate(String timeSince) {
        // Locale.US is needed so English day and month names such as "Mon" and "Jan" parse on
        // devices set to other languages; the Z field reads the offset written in the string.
        SimpleDateFormat requiredTimeStampFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        requiredTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date requiredTimeStampDate = null;

        try {
            // A null or badly formed string throws here; the catch turns either case into a null
            // return.
            requiredTimeStampDate = requiredTimeStampFormat.parse(timeSince);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requiredTimeStampDate;
    }

    //1 minute = 60 seconds
    //1 hour = 60 x 60 = 3600
    //1 day = 3600 x 24 = 86400
    private String printDifference(Date startDate, Date endDate) {
        //milliseconds

        long different = endDate.getTime() - startDate.getTime();

        Log.v(TAG, "startDate : " + startDate);
        Log.v(TAG, "endDate : " + endDate);
        Log.v(TAG, "different : " + different);

        // The elapsed milliseconds are split into days, hours, minutes and seconds, each taken
        // from the remainder of the unit before. Example: 93,784,000 ms gives 1 day, remainder
        // 7,384,000 gives 2 hours, remainder 184,000 gives 3 minutes, and 4 seconds are left.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;


        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        String timeDifference = "";
        // Only the largest non-zero unit is shown, so the example above reads "1 DAY AGO". The
        // singular form is used only when the count is exactly 1.
        if (elapsedDays > 0) {
            if (elapsedDays > 1) {
                timeDifference = elapsedDays + " DAYS AGO";
            } else {
                timeDifference = elapsedDays + " DAY AGO";
            }
        } else if (elapsedHours > 0) {
            if (elapsedHours > 1) {
                timeDifference = elapsedHours + " HOURS AGO";
            } else {
                timeDifference = elapsedHours + " HOUR AGO";
            }
        } else if (elapsedMinutes > 0) {
            if (elapsedMinutes > 1) {
                timeDifference = elapsedMinutes + " MINUTES AGO";
            } else {
                timeDifference = elapsedMinutes + " MINUTE AGO";
            }
        } else if (elapsedSeconds > 0) {
            if (elapsedSeconds > 1) {
                timeDifference = elapsedSeconds + " SECONDS AGO";
            } else {
                timeDifference = elapsedSeconds + " SECOND AGO";
            }
        } else {
            // Reached when less than one second has passed, or when the start time lies in the
            // future, because the difference is then negative and every unit is zero or below.
            timeDifference = "0 SECONDS AGO";
        }


        Log.v(TAG, "%d days, %d hours, %d minutes, %d seconds%n" + elapsedDays + "..." + elapsedHours + "..." + elapsedMinutes + "..." + elapsedSeconds);

        return timeDifference;
    }

    private void setAlertImage(Alert object) {
        // The image and its parent are always shown or hidden together, so no empty frame is left
        // behind.
        if (object.getmBitmap() != null) {
            mNotificationImageView.setImageBitmap(object.getmBitmap());
            mNotificationImageView.setVisibility(View.VISIBLE);
            mNotificationImageViewParent.setVisibility(View.VISIBLE);
        } else {
            mNotificationImageView.setVisibility(View.GONE);
            mNotificationImageViewParent.setVisibility(View.GONE);
        }
    }

    private void setNotificationImage(Notification object) {
        String imageUrl = object.getImage();
        // A null URL hides both views; otherwise the NetworkImageView loads the image
        // asynchronously through the shared ImageLoader.
        if (imageUrl != null) {
            mNotificationImageView.setVisibility(View.VISIBLE);
            mNotificationImageViewParent.setVisibility(View.VISIBLE);
            mNotificationImageView.setImageUrl(imageUrl, VolleyHelper.getInstance(getActivity()).getImageLoader());

        } else {
            mNotificationImageView.setVisibility(View.GONE);
            mNotificationImageViewParent.setVisibility(View.GONE);
        }
    }

    private void findMetAlertViewByIds(View view) {
        // Relies on shareHeaderParent having been set by findDetailViewByIds, so it must run after
        // it.
        shareHeaderParent.setVisibility(View.GONE);
        mNotificationImageView = view.findViewById(R.id.notification_image);
        mNotificationImageViewParent = view.findViewById(R.id.notification_image_parent);
        mNotificationHeader = view.findViewById(R.id.notification_header);
        mNotificationInitialText = view.findViewById(R.id.notification_initial_text);
        mAlertType = view.findViewById(R.id.alert_type);
        // The type view starts hidden and only appears once showViewsForNotification runs.
        mAlertType.setVisibility(View.GONE);
        mNotificationText = view.findViewById(R.id.notification_text);
        mNotificationArea = view.findViewById(R.id.notification_area);
        viewAlertLayout = view.findViewById(R.id.view_alert_layout);
        mLiveRadarBtn = view.findViewById(R.id.btn_viewLiveradar);
        mLiveRadarBtn.setOnClickListener(view1 -> {
            // Dims the button as press feedback. It is reset to full opacity after a successful
            // launch, or by either dialog button.
            mLiveRadarBtn.setAlpha(0.4f);
            // getLaunchIntentForPackage returns null when the configured weather app is not
            // installed, which leads to the dialog.
            Intent intent = requireActivity().getPackageManager()
                    .getLaunchIntentForPackage(NewsReaderConfiguration.getInstance(getActivity()).getWeatherAppLink());

            if (intent != null) {
                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mLiveRadarBtn.setAlpha(1);
            } else {
                showLiveRadarAlert();
            }
        });

    }

    private void showLiveRadarAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.live_radar_alert_msg);

        // The positive slot carries the cancel label and only dismisses the dialog.
        builder.setPositiveButton(R.string.cancelBtn, (dialogInterface, i) -> {
            mLiveRadarBtn.setAlpha(1);
            dialogInterface.dismiss();
        });
        // The negative slot carries the yes label and asks the host activity, through the listener
        // set in onAttach, to open the live radar.
        builder.setNegativeButton(R.string.yesBtn, (dialogInterface, i) -> {
            mLiveRadarBtn.setAlpha(1);
            dialogInterface.dismiss();
            listener.navigateToLiveRadarWeather();
        });
        builder.show();

    }

    private boolean isTimePassed(String timeToShow) {
        String dateFormatString = chooseDateFormat();

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(NewsReaderAppApplication.getInstance().getTimeZone()));
        Date date;
        boolean isTimePassed = true;
        try {
            date = dateFormat.parse(timeToShow);
            if (date.compareTo(new Date()) > 0) {
                isTimePassed = false;
            }
        } catch (ParseException e) {
            Log.e("NewsReaderAppApplication", e.getMessage(), e);
        }
        return isTimePassed;
    }

    /**
     * Builds the message followed by a readable day and time for the given start time.
     */
    private String calculateTimeToShowForAlerts(String startTimeInGmt, String message) {

        StringBuilder timeToShow = new StringBuilder();
        String dateFormatString = chooseDateFormat();

        SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.US);

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(NewsReaderAppApplication.getInstance().getTimeZone()));
        Date date;
        try {
            date = dateFormat.parse(startTimeInGmt);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(date);
            Calendar endCalendar = Calendar.getInstance();
            int startHour = startCalendar.get(Calendar.HOUR);
            int startAm = startCalendar.get(Calendar.AM_PM);
            int startMinute = startCalendar.get(Calendar.MINUTE);


            timeToShow = timeToShow.append(message);
            boolean isToday = isSameDay(startCalendar, endCalendar);
            if (!message.equalsIgnoreCase("IN EFFECT UNTIL ") && isToday) {
                timeToShow = timeToShow.append("AT ");
            } else if (!message.equalsIgnoreCase("IN EFFECT UNTIL ")) {
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                boolean isTomorrow = isSameDay(startCalendar, endCalendar);
                if (isTomorrow)
                    timeToShow = timeToShow.append("TOMORROW AT ");
                else if (isWithInNoOfDays(startCalendar)) {

                    timeToShow = timeToShow.append(dayOfWeekFormat.format(startCalendar.getTime()).toUpperCase()).append(" ").append("AT ");
                } else if (isAfterNoOfDays(startCalendar)) {
                    timeToShow = timeToShow.append(new SimpleDateFormat("MMMM", Locale.US).format(startCalendar.getTime()).toUpperCase()).append(" ");

                    int startDate = startCalendar.get(Calendar.DATE);
                    timeToShow = timeToShow.append(startDate).append(" ").append("AT ");

                }
            }
            startHour = startHour == 0 ? 12 : startHour;

            timeToShow = timeToShow.append(startHour);
            if (startMinute > 0) {
                SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.US);
                timeToShow = timeToShow.append(":").append(minuteFormat.format(startCalendar.getTime()));
            }
            if (startAm == Calendar.AM) {
                timeToShow.append(" A.M.");
            } else {
                timeToShow.append(" P.M.");
            }

        } catch (ParseException e) {
            Log.e("NewsReaderAppApplication", e.getMessage(), e);
        }
        return timeToShow.toString();
    }

    private boolean isWithInNoOfDays(Calendar startCalendar) {
        Calendar noOfDaysCalendar = Calendar.getInstance();
        noOfDaysCalendar.add(Calendar.DAY_OF_YEAR, 6);
        boolean withInNODays = false;
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int noOfDaysCalendarDay = noOfDaysCalendar.get(Calendar.DAY_OF_YEAR);
        if (startDay < noOfDaysCalendarDay)
            withInNODays = true;
        return withInNODays;
    }

    private boolean isSameDay(Calendar startCalendar, Calendar endCalendar) {
        boolean isToday = false;
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        if (startYear == endYear) {
            int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
            int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
            if (startDay == endDay)
                isToday = true;
        }
        return isToday;
    }

    private boolean isAfterNoOfDays(Calendar startCalendar) {
        Calendar noOfDaysCalendar = Calendar.getInstance();
        noOfDaysCalendar.add(Calendar.DAY_OF_YEAR, 7);
        boolean withInNODays = false;
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int noOfDaysCalendarDay = noOfDaysCalendar.get(Calendar.DAY_OF_YEAR);
        if (startDay > noOfDaysCalendarDay)
            withInNODays = true;
        return withInNODays;
    }

    private String chooseDateFormat() {
        String dateFormatString = "yy:MM:dd:HH:mm:ss";
        return dateFormatString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as alive in the shared resources; onStop clears the mark again.
        SharedNewsReaderResources.getInstance().setAlertDisplayFragmentAlive(true);
        object = NewsReaderAppApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onResume() {
        // Applies the text sizes again each time the fragment resumes.
        setDynamicSizeToViews();
        super.onResume();
    }

    private void setContentToShare(Alert alert) {
        // Example: name "Flood Warning" gives "Flood Warning", three line breaks, then the
        // formatted text with its HTML converted. The formatted text is read at the time of this
        // call, so it must already be set.
        contentToShare = alert.getName() + "\n" + "\n" + "\n" +  Utils.fromHtml(alert.getFormattedText());
    }

    private class ShareButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reads contentToShare at click time, so a share after the detail response includes
            // the fetched text.
            Utils.shareArticle(getContentToShare(),requireContext());
        }

    }

    private ShareContentUtils getContentToShare() {
        ShareContentUtils shareContentUtils = new ShareContentUtils();
        // The subject is always empty; only the body carries the content.
        shareContentUtils.setSubject("");
        shareContentUtils.setContentToShare(contentToShare);
        return shareContentUtils;
    }

    /**
     * The object must implement Serializable or this cast throws ClassCastException; a null object
     * passes and later leaves the views unfilled.
     */
    public static AlertDisplayFragment newInstance(Object object) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Object", (Serializable) object);
        AlertDisplayFragment alertDisplayFragment = new AlertDisplayFragment();
        alertDisplayFragment.setArguments(bundle);
        return alertDisplayFragment;
    }

    @Override
    public void onStop() {
        SharedNewsReaderResources.getInstance().setAlertDisplayFragmentAlive(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Restores the components hidden in onCreateView, but only when the fragment has no target
        // fragment.
        if (getTargetFragment() == null)
            ((NewsReaderHomeActivity) getActivity()).unHideComponents();
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {

        // Uses the platform ActionBar, not the AndroidX one. requireNonNull throws if the activity
        // has none, and the custom view must contain app_drawer_indicator.
        ActionBar actionBar = requireActivity().getActionBar();
        View customView = Objects.requireNonNull(actionBar).getCustomView();
        final ImageView imageView = customView.findViewById(R.id.app_drawer_indicator);
        Utils.setPreviousVectorDrawable(getActivity(), imageView);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The host activity must implement this, as onAttach casts to it; the dialog's yes button
     * calls it.
     */
    public interface LiveRadarEventListener {
        void navigateToLiveRadarWeather();
    }
}
