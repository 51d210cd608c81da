/*
 * Holds one weather alert as Gson reads it from JSON, each annotated field taking the value of the
 * named key, and exposes it through getters and setters. Start, expiry and time-since values stay
 * raw strings, and nothing here parses them.
 */
package com.belnotra.news.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Alert implements AIRNotification, Serializable {

    @SerializedName("formatted_text")
    private String mFormattedText;

    @SerializedName("text")
    private String mText;

    /**
     * Has a getter but no setter, so in the shown code it is only filled when Gson deserializes
     * the JSON.
     */
    @SerializedName("level")
    private String mLevel;

    @SerializedName("expire-utc")
    private String mExpireUtc;

    @SerializedName("name")
    private String mName;

    @SerializedName("start-utc")
    private String mStartUtc;

    @SerializedName("type")
    private String mType;

    @SerializedName("timesince")
    private String mTimesince;

    private Bitmap mBitmap;

    @SerializedName("Id")
    private String mId;

    public String getFormattedText() {
        return mFormattedText;
    }

    public void setFormattedText(String formattedText) {
        this.mFormattedText = formattedText;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }


    public String getExpireUtc() {
        return mExpireUtc;
    }

    public void setExpireUtc(String expireUtc) {
        this.mExpireUtc = expireUtc;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getStartUtc() {
        return mStartUtc;
    }

    public void setStartUtc(String startUtc) {
        this.mStartUtc = startUtc;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getTimesince() {
        return mTimesince;
    }

    public void setTimesince(String timesince) {
        this.mTimesince = timesince;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * Both branches call Object.equals, so two alerts count as equal only when they are the same
     * instance, whatever the type of the argument. This matches the hashCode inherited from
     * Object.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataFeed) && !(o instanceof Notification)) {
            return super.equals(o);
        }
        return super.equals(o);
    }
}
