/*
 * Gson model holding an arc video's hls and youtube strings. @SerializedName ties each field to
 * its JSON key, and @Expose keeps both included when a Gson builder is limited to exposed fields.
 */
package com.belnotra.news.model.arc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("hls")
    @Expose
    private String hls;

    @SerializedName("youtube")
    @Expose
    private String youtube;


    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
