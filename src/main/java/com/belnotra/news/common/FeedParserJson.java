/*
 * Turns JSON response bodies into the app's model objects: the current weather condition, news
 * feeds, single feed items, alerts, alert details and notifications. Weather parsing joins the
 * response's temperature and icon code with a city name. That name is reverse-geocoded from the
 * coordinates LocationProvider holds statically. Feed parsing accepts two shapes: a nested array
 * of ArcFeed items, each copied into an ArticleFeed, or an object Gson reads into NewsFeed, with
 * DataFeed subclasses chosen through a FeedTypeAdapterFactory keyed on "type". Most methods catch
 * parse errors and return null, an empty list or a partly filled object, but the alert-array and
 * notification readers let Gson's exceptions through.
 */
package com.belnotra.news.common;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.news.model.DAILivestream;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.ExternalLink;
import com.belnotra.news.model.FeedTypeAdapterFactory;
import com.belnotra.news.model.GalleryFeed;
import com.belnotra.news.model.LiveStreamFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;
import com.belnotra.news.model.PromoFeed;
import com.belnotra.news.model.SectionFeed;
import com.belnotra.news.model.VideoFeed;
import com.belnotra.news.model.WeatherResponse;
import com.belnotra.news.model.arc.ArcFeed;
import com.belnotra.news.model.arc.Author;
import com.belnotra.news.model.arc.Video;
import com.belnotra.news.util.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class FeedParserJson {

    private static final String TAG = FeedParserJson.class.getSimpleName();
    private static final String CURRENT_MAIN_NODE = "CurrentObservation";
    private static final String TITLE = "Headline";
    private static final String ID = "Id";
    private static final String TYPE = "Type";
    private static final String START_TIME = "StartTime";
    private static final String END_TIME = "EndTime";
    private static final String TEMPERATURE = "TempF";
    private static final String CITY_MAIN_NODE = "City";
    private static final String ALERT_MAIN_NODE = "Alert";
    private static final String DESCRIPTION = "Bulletin";
    private static final String ICON_CODE = "IconCode";

    /**
     * A null json gives null. If an exception escapes the parse, the method returns a placeholder
     * instead. It has an empty city and temperature, and its icon code "97" is set directly rather
     * than through the URL formatting in getWeatherIconFromCode.
     */
    public static CurrentCondition parseWeatherData(String json) {
        CurrentCondition currentCondition = null;
        try {
            if ( json != null ) {
                currentCondition = fetchJSONData( json );
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentCondition = new CurrentCondition();
            currentCondition.setCity( "" );
            currentCondition.setTemperature( "" );
            currentCondition.setIconCode( "97" );
        }
        return currentCondition;
    }

    /**
     * The condition goes into a fresh WeatherResponse and is read straight back, so the result is
     * the same object getCurrentCondition built.
     */
    private static CurrentCondition fetchJSONData( String json ) {
        WeatherResponse weatherResponse = new WeatherResponse();
        CurrentCondition currentCondition = getCurrentCondition(json);
        weatherResponse.setCurrentCondition(currentCondition);
        return weatherResponse.getCurrentCondition();
    }

    private static CurrentCondition getCurrentCondition(String json) {
        CurrentCondition currentCondition = new CurrentCondition();
        NewsReaderAppApplication.getInstance().setTimeZone();
        // The city is filled before the JSON is parsed. A JSONException below therefore still
        // returns a condition with its city but no temperature or icon.
        currentCondition.setCity(getCityNameFromLocation());

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields "" for a missing key. An absent "temperature" gives an empty
            // string, and an absent "iconCode" is still formatted into the icon URL with ""
            // substituted.
            currentCondition.setTemperature( jsonObject.optString( "temperature" ) );
            String iconCode = jsonObject.optString( "iconCode" );
            currentCondition.setIconCode(getWeatherIconFromCode(iconCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return currentCondition;
    }

    private static String getCityNameFromLocation() {
        String cityName = "";
        // Reverse-geocodes LocationProvider's stored coordinates, which stay 0,0 until a location
        // is set there, and asks for at most one address.
        Geocoder geoCoder = new Geocoder( NewsReaderAppApplication.getInstance().getApplicationContext(), Locale.getDefault() );
            try {
                List<Address> address = geoCoder.getFromLocation( LocationProvider.getLatitude(), LocationProvider.getLongitude(), 1 );
                // An empty address list throws here. Like any geocoder error, it is caught below
                // and leaves "".
                cityName = address.get(0).getLocality();
                if ( cityName == null ) {
                    // With no locality, the text before the first comma of the address's second
                    // line (index 1) is used, so "Northtown, Region 12345" gives "Northtown".
                    cityName = address.get(0).getAddressLine(1).split(",")[0];
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                cityName = "";
            }
        return cityName;
    }

    private static String getValue( Element element, String node ) {
        // Throws NullPointerException when the element has no attribute of that name, because
        // getAttributeNode then returns null.
        return element.getAttributeNode(node).getValue();
    }

    private static String getWeatherIconFromCode( String iconCode ) {
        // The icon code is substituted into the configured URL format string.
        return String.format(NewsReaderConfiguration.WEATHERICONBASEURL, iconCode);
    }

    public static NewsFeed parseFeedStream ( String json){
        NewsFeed newsFeed = new NewsFeed();
        List<ArcFeed> arcFeeds = null;
        try {
            // The Arc shape is tried first: the body must be a JSON array whose first element is
            // itself an array of ArcFeed objects, such as [[{...},{...}]]. Any failure, as with an
            // object body like {"items":[...]}, is swallowed and leaves arcFeeds null, which
            // selects the Gson path below.
            JSONArray parentArray = new JSONArray(json);
            JSONArray arcFeedArr = (JSONArray) parentArray.get(0);
            Type arcFeedListType = new TypeToken<ArrayList<ArcFeed>>(){}.getType();
            Gson g = new Gson();
             arcFeeds = g.fromJson(arcFeedArr.toString(), arcFeedListType);
        } catch (Exception ignored) { }
        try {
           if(arcFeeds != null){
                /* Arc Able */
                newsFeed.setItems(convertArcFeedToDataFeed(Objects.requireNonNull(arcFeeds)));
                // The result count is the number of Arc items, so [[{...},{...}]] gives 2.
                newsFeed.setResult(arcFeeds.size());
                newsFeed.setSuccess(true);
            } else {
                /* Arc Unable */
                final FeedTypeAdapterFactory feedTypeAdapterFactory = FeedTypeAdapterFactory.of(DataFeed.class, "type");
                feedTypeAdapterFactory.registerSubtype(ArticleFeed.class, "Article");
                feedTypeAdapterFactory.registerSubtype(VideoFeed.class, "Video");
                feedTypeAdapterFactory.registerSubtype(GalleryFeed.class, "Gallery");
                feedTypeAdapterFactory.registerSubtype(LiveStreamFeed.class, "LiveStream");
                feedTypeAdapterFactory.registerSubtype(PromoFeed.class, "Promo");
                feedTypeAdapterFactory.registerSubtype(SectionFeed.class, "Section");
                feedTypeAdapterFactory.registerSubtype(DAILivestream.class, "DAILivestream");
                feedTypeAdapterFactory.registerSubtype(ExternalLink.class, "ExternalLink");
                final GsonBuilder gsonBuilder = new GsonBuilder();
                final Gson gson = gsonBuilder
                        .registerTypeAdapterFactory(feedTypeAdapterFactory)
                        .create();
                // Gson returns null for a null or empty body, so this path can return null. If the
                // Arc conversion throws, the catch leaves the empty NewsFeed made at the start,
                // with no items and no count.
                newsFeed = gson.fromJson(json, NewsFeed.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return newsFeed;
    }

    /**
     * Every Arc item becomes an ArticleFeed whatever its type, and the type string is copied
     * unchanged. The content URL becomes the item URL, the Arc url becomes the share URI, and
     * keywords fill both keywords and tags. A null element throws, which parseFeedStream catches.
     */
    private static List<DataFeed> convertArcFeedToDataFeed (List < ArcFeed > arcFeedList){
        List<DataFeed> dataFeedList = new ArrayList<>();
        for (ArcFeed feed : arcFeedList) {
            ArticleFeed f = new ArticleFeed();
            f.setUrl(feed.getContentUrl());
            f.setType(feed.getType());
            f.setTitle(feed.getTitle());
            f.setTeasertitle(feed.getTeasertitle());
            f.setSubtitle(feed.getSubtitle());
            f.setCategory(feed.getCategory());
            f.setThumbUrl(feed.getThumbUrl());
            f.setUpdatedDate(feed.getUpdatedDate());
            f.setPublishedDate(feed.getPublishedDate());
            f.setAuthors(convertAuthor(feed.getAuthors()));
            f.setThumbUrl(feed.getThumbUrl());
            f.setKeywords(feed.getKeywords());
            f.setTags(feed.getKeywords());
            f.setId(feed.getId());
            f.setVideos(convertVideoFeed(feed.getVideos()));
            f.setArcUrl(true);
            f.setShareURI(feed.getUrl());
            f.setCopyright(feed.getCopyright());
            dataFeedList.add(f);
        }
        return dataFeedList;
    }
    /**
     * Applies the same mapping to one item but sets no share URI. Any exception, including the one
     * from a null feed, gives null.
     */
    public static ArticleFeed convertArcFeedToDataFeed (ArcFeed feed){
        try {
            ArticleFeed f = new ArticleFeed();
            f.setUrl(feed.getContentUrl());
            f.setType(feed.getType());
            f.setTitle(feed.getTitle());
            f.setTeasertitle(feed.getTeasertitle());
            f.setSubtitle(feed.getSubtitle());
            f.setCategory(feed.getCategory());
            f.setThumbUrl(feed.getThumbUrl());
            f.setUpdatedDate(feed.getUpdatedDate());
            f.setPublishedDate(feed.getPublishedDate());
            f.setAuthors(convertAuthor(feed.getAuthors()));
            f.setThumbUrl(feed.getThumbUrl());
            f.setKeywords(feed.getKeywords());
            f.setTags(feed.getKeywords());
            f.setId(feed.getId());
            f.setVideos(convertVideoFeed(feed.getVideos()));
            f.setArcUrl(true);
            f.setCopyright(feed.getCopyright());
            return f;
        } catch(Exception e){
            return null;
        }
    }
    /**
     * A null list gives an empty list. Each Video keeps only its HLS and YouTube ids.
     */
    private static List<VideoFeed> convertVideoFeed (List < Video > videos){
        List<VideoFeed> videoFeeds = new ArrayList<>();
        if (videos != null) {
            for (Video video : videos) {
                String hlsId = video.getHls();
                String youtubeId = video.getYoutube();
                VideoFeed feed = new VideoFeed();
                feed.setHlsId(hlsId);
                feed.setYoutubeId(youtubeId);
                videoFeeds.add(feed);
            }
        }
        return videoFeeds;
    }
    /**
     * Unlike convertVideoFeed, a null or empty author list gives null rather than an empty list.
     * Only name and email are carried over.
     */
    private static List<com.belnotra.news.model.Author> convertAuthor(List < Author > authorList){
        if (authorList != null && authorList.size() > 0) {
            List<com.belnotra.news.model.Author> list = new ArrayList<>();
            for (Author obj : authorList) {
                com.belnotra.news.model.Author author = new com.belnotra.news.model.Author();
                author.setName(obj.getName());
                author.setEmail(obj.getEmail());
                list.add(author);
            }
            return list;
        } else {
            return null;
        }
    }
    public static List<Alert> parseAlertApiResponse(String json){
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException, and it reaches the caller.
        Alert []alertArray = gson.fromJson(json,Alert[].class);
        // The array is copied into an ArrayList so the returned list can be resized. Input that
        // Gson reads as null, such as an empty body, gives an empty list.
        List<Alert> alertDataList = alertArray == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(alertArray));
        return alertDataList;
    }

    public static Notification parseNotificationApiResponse(String json){
        Gson gson = new Gson();
        // Returns null for null or empty input and throws JsonSyntaxException for malformed JSON,
        // since nothing is caught here.
        return gson.fromJson(json, Notification.class);
    }

    /**
     * Reads one item into its DataFeed subclass with the same "type"-keyed factory as
     * parseFeedStream. Gson's syntax and state errors are printed and other exceptions are logged
     * as critical. In each failure case the result stays null.
     */
    public static DataFeed parseSingleFeed( String response ){
        DataFeed datafeed = null;

        try {
            final FeedTypeAdapterFactory feedTypeAdapterFactory = FeedTypeAdapterFactory.of(DataFeed.class, "type");
            feedTypeAdapterFactory.registerSubtype(ArticleFeed.class, "Article");
            feedTypeAdapterFactory.registerSubtype(VideoFeed.class, "Video");
            feedTypeAdapterFactory.registerSubtype(GalleryFeed.class, "Gallery");
            feedTypeAdapterFactory.registerSubtype(LiveStreamFeed.class, "LiveStream");
            feedTypeAdapterFactory.registerSubtype(PromoFeed.class, "Promo");
            feedTypeAdapterFactory.registerSubtype(SectionFeed.class, "Section");
            feedTypeAdapterFactory.registerSubtype(DAILivestream.class, "DAILivestream");
            feedTypeAdapterFactory.registerSubtype(ExternalLink.class, "ExternalLink");

            final GsonBuilder gsonBuilder = new GsonBuilder();

            final Gson gson = gsonBuilder
                    .registerTypeAdapterFactory(feedTypeAdapterFactory)
                    .create();

            try {
                datafeed = gson.fromJson(response, DataFeed.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            AppLogger.critical(TAG, "Failure in Parsing Data!!!, Please take a look");
        }

        return datafeed;
    }

    public static List<Alert> getWeatherAlerts(String json) {
        List<Alert> alertsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-array "alerts" entry gives an empty list.
            JSONArray alerts = jsonObject.optJSONArray("alerts");
            if (alerts != null) {
                for (int cnt = 0; cnt < alerts.length(); cnt++) {
                    Alert alert = new Alert();
                    // getJSONObject throws when an element is not an object. The catch then keeps
                    // the alerts read before it.
                    JSONObject node = alerts.getJSONObject(cnt);
                    alert.setmId(node.optString("detailKey"));
                    alert.setType(node.optString("messageType"));
                    // The headline text fills the name, text and formatted text alike.
                    alert.setName(node.optString("headlineText"));
                    alert.setText(node.optString("headlineText"));
                    alert.setFormattedText(node.optString("headlineText"));
                    alertsList.add(alert);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is passed to ContentManager even when it is empty or was cut short by a JSON
        // error.
        ContentManager.getInstance().setWeatherAlertList(alertsList);
        return alertsList;
    }

    public static Alert parseAlertDetails(String json) {
        Alert alert = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A body without "alertDetail" still yields an Alert, with its fields unset, rather
            // than null.
            JSONObject alertDetail = jsonObject.optJSONObject("alertDetail");
            alert = new Alert();
            if (alertDetail != null) {
                alert.setmId(alertDetail.optString("detailKey"));
                JSONArray texts = alertDetail.optJSONArray("texts");
                // The first text's description; a missing "texts" array gives "", like a missing
                // description.
                alert.setFormattedText(texts != null ? texts.getJSONObject(0).optString("description") : "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Gives null for invalid JSON, or when "texts" is empty or its first element is not an
            // object, because the constructor or getJSONObject throws.
            return null;
        }
        return alert;
    }
}
