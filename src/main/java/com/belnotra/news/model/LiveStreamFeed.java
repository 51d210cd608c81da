/*
 * A live-stream item in a feed, extending DataFeed with teaser text, content, a flavor list and
 * several stream identifiers (kalId, anvato key, YouTube id, HLS, source). hasKalId and
 * hasAnvatoKey tell callers whether an id is present. clone builds on super.clone, sets the
 * strings through the setters and gives the copy its own flavor list.
 */
package com.belnotra.news.model;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamFeed extends DataFeed implements Cloneable {

    private String teasertext;
    private String kalId;
    private String content;
    private List<Flavor> flavors;
    private String anvato_key;
    private String youtubeId;
    private String hls;
    private String liveStreamSource;

    public String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }
    public boolean hasKalId()
    {
        // True only when kalId is non-null and not the empty string; a value of spaces still
        // counts as present.
        if(kalId!=null&&!kalId.equalsIgnoreCase(""))
            return true;
        else return false;
    }
    public boolean hasAnvatoKey()
    {
        // Same test as hasKalId, applied to the anvato key.
        if(anvato_key!=null&&!anvato_key.equalsIgnoreCase(""))
            return true;
        else return false;

    }

    public String getKalId() {
        return kalId;
    }
    public String getAnvatoKey()
    {
        return anvato_key;
    }
    public void setAnvatoKey(String anvatoKEY)
    {
        anvato_key=anvatoKEY;
    }
    public String getLiveStreamSource()
    {
        return liveStreamSource;
    }
    public void setLiveStreamSource(String src)
    {
        liveStreamSource=src;
    }
    public void setKalId(String kalId) {
        this.kalId = kalId;
    }

    public String getTeasertext() {
        return teasertext;
    }

    public List<Flavor> getFlavors() {
        return flavors;
    }

    private void setKalld(String kalId) {
        this.kalId = kalId;
    }
    public void setTeasertext(String teasertext) {
        this.teasertext = teasertext;
    }
    private void setFlavors(List<Flavor> flavors) {
        this.flavors = flavors;
    }
    protected Object clone() throws CloneNotSupportedException
    {
        // The copied fields are reassigned here on top of what super.clone produced.
        LiveStreamFeed ln = (LiveStreamFeed)super.clone();
        ln.setTeasertext(getTeasertext());
        ln.setKalld(getKalId());
        ln.setContent(getContent());
        ln.setYoutubeId(getYoutubeId());
        ln.setHlsId(getHlsId());
        // With flavors null the clone keeps whatever super.clone left in its field.
        if(flavors!=null)
        {
            ln.setFlavors(copyFlavours());
        }

        return ln;
    }

    /**
     * A shallow copy: the new list holds the same Flavor objects, so adding or removing entries on
     * the clone leaves the original's list unchanged.
     */
    private List<Flavor> copyFlavours()
    {
        List<Flavor> fln = new ArrayList<>(flavors.size());
        fln.addAll(flavors);
        return fln;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    private void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }
    public String getHlsId() {
        return hls;
    }

    public void setHlsId(String hls) {
        this.hls= hls;
    }
}
