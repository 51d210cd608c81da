package com.belnotra.news.DAIPlayer;

/**
 * One stream for DAIAdsWrapper: an asset key makes a live request, otherwise the content source
 * and video ids make a VOD request.
 */
public class VideoListItem {

    private final String mTitle;
    private final String mAssetKey;
    private final String mApiKey;
    private final String mContentSourceId;
    private final String mVideoId;
    private final String mAdTag;

    public VideoListItem(String title, String assetKey, String apiKey, String contentSourceId, String videoId, String adTag) {
        mTitle = title;
        mAssetKey = assetKey;
        mApiKey = apiKey;
        mContentSourceId = contentSourceId;
        mVideoId = videoId;
        mAdTag = adTag;
    }

    /**
     * Key of the stream's bookmark: the asset key of a live stream, or the content source and
     * video ids of a VOD stream.
     */
    public String getId() {
        // An asset key wins even when the VOD ids are set. Example: content source "123" and video
        // "abc" give "123/abc"; a null id shows up in the key as "null".
        return mAssetKey != null ? mAssetKey : mContentSourceId + "/" + mVideoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAssetKey() {
        return mAssetKey;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getContentSourceId() {
        return mContentSourceId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getAdTag() {
        return mAdTag;
    }
}
