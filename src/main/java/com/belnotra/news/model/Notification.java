/*
 * A push or banner notification deserialized by Gson, with @SerializedName mapping JSON keys onto
 * the fields. Besides strings it holds an active flag and an optional Bitmap attached at runtime.
 * equals and hashCode both key on the id so that notifications with the same id act as one in
 * hash-based collections.
 */
package com.belnotra.news.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements AIRNotification, Serializable {

    /**
     * Gson reads the JSON key "banner" into this field; each annotated field below follows the
     * same pattern.
     */
    @SerializedName("banner")
    private String mBanner;

    @SerializedName("id")
    private String mId;

    @SerializedName("android_sent")
    private String mAndroidSent;

    @SerializedName("notification")
    private String mNotification;

    @SerializedName("image")
    private String mImage;

    @SerializedName("ios_sent")
    private String mIosSent;

    @SerializedName("push_sent")
    private String mPushSent;

    @SerializedName("end_time")
    private String mEndTime;

    @SerializedName("callletters")
    private String mCallletters;

    @SerializedName("start_time")
    private String mStartTime;

    @SerializedName("met")
    private String mMet;

    @SerializedName("timesince")
    private String mTimesince;

    @SerializedName("text")
    private String mText;

    @SerializedName("formatted_text")
    private String mFormattedText;

    /**
     * A missing "active" key leaves this false.
     */
    @SerializedName("active")
    private boolean isActive;
    // Transient: a Bitmap is not Serializable, so the notification is serialized without it.
    private transient Bitmap mBitmap=null;

    public String getFormattedText()
    { return mFormattedText;}
    public void setFormattedText(String formattedText)
    { mFormattedText=formattedText;}
    public String getText()
    { return mText;}
    public void setText(String text)
    { mText=text;}
    public String getTimesince()
    { return mTimesince;}
    public void setTimesince(String tsince)
    { mTimesince=tsince;}
    public String getMet()
    { return mMet;}
    public void setMet(String m)
    { mMet=m;}
    public boolean isActive()
    { return isActive;}
    public void setActive(boolean active)
    { isActive=active;}
    public String getBanner() {
        return mBanner;
    }

    public void setBanner(String banner)
    {mBanner=banner;}
    public String getId()
    {return mId;}
    public void setId(String id){
        mId=id;}


    public String getAndroidSent()
    {return mAndroidSent;}
    public void setAndroidSent(String andSent)
    {mAndroidSent = andSent;}
    public String getNotification()
    {return mNotification;}
    public void setNotification(String notification)
    {mNotification = notification;}

    public String getImage()
    {return mImage;}
    public void setImage(String image)
    {mImage = image;}

    public String getIosSent()
    {return mIosSent;}
    public void setIosSent(String iosSent)
    {mIosSent = iosSent;}

    public String getPushSent()
    {return mPushSent;}
    public void setPushSent(String pushSent)
    {mPushSent = pushSent;}

    public String getEndTime()
    {return mEndTime;}
    public void setEndTime(String endTime)
    {mEndTime = endTime;}

    public String getCallletters()
    {return mCallletters;}

    public void setCallletters(String callletters)
    {mCallletters = callletters;}

    public String getStartTime()
    {return mStartTime;}
    public void setStartTime(String startTime)
    {mStartTime = startTime;}

    /**
     * Null after Java deserialization, since the field is transient; callers must attach the
     * bitmap again.
     */
    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    /**
     * Equality is by id for notifications. Any other argument, null included, or a notification
     * without an id falls back to identity through super.equals.
     */
    public boolean equals(Object feed)
    {
        // A notification with an id compared to another without one gives false, since
        // mId.equals(null) is false.
        if(mId==null||!(feed instanceof Notification))
            return super.equals(feed);
        else
            return mId.equals(((Notification) feed).getId());
    }

    /**
     * Kept in step with equals: equal ids give equal hashes, and without an id the identity hash
     * matches the identity equality.
     */
    public int hashCode()
    { return mId!=null?mId.hashCode():super.hashCode();}

}
