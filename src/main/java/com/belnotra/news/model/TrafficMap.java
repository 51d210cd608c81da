/*
 * Holds display settings for a traffic map layer: layer name, legend image name, legend
 * transparency and a list of overlay names, with defaults from field initializers. The string
 * setters ignore null or empty input, so the defaults survive, and setOverlays substitutes the
 * default incidents overlay when given nothing. Instances can travel as Serializable or through a
 * Parcel. Android rebuilds them with CREATOR, which calls the Parcel constructor.
 */
package com.belnotra.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficMap implements Serializable,Parcelable{

    private String layer = "wsisdk_LayerTrafficFlowAndRadar";
    private String legendName = "legend_traffic.png";
    private int legendTransparency = 90;
    private List<String> overlays;
    /**
     * Default overlay name used by setOverlays; it is also written to and read from the Parcel, so
     * a rebuilt instance keeps the sender's value.
     */
    private String WSISDK_OVERLAY_TRAFFIC_INCIDENTS = "wsisdk_OverlayTrafficIncidents";

    public TrafficMap(){}

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        if (!TextUtils.isEmpty(layer)) {
            this.layer = layer;
        }
    }

    public String getLegendName() {
        return legendName;
    }

    public void setLegendName(String legendName) {
        if (!TextUtils.isEmpty(legendName)) {
            this.legendName = legendName;
        }
    }

    public int getLegendTransparency() {
        return legendTransparency;
    }

    public void setLegendTransparency(int legendTransparency) {
        this.legendTransparency = legendTransparency;
    }

    public List<String> getOverlays() {
        return overlays;
    }

    public void setOverlays(List<String> overlays) {
        // A null or empty list yields a new list holding only the default overlay name, so after
        // this setter overlays is never null or empty.
        if(overlays == null || overlays.size() == 0){
            this.overlays = new ArrayList<>();
            this.overlays.add(WSISDK_OVERLAY_TRAFFIC_INCIDENTS);
            return;
        }

        // Copies the caller's elements into a fresh list, so later adds or removes on the caller's
        // list do not reach this object.
        this.overlays = new ArrayList<>();
        this.overlays.addAll(overlays);
    }

    /**
     * Reads the same five values in the same order writeToParcel writes them (layer, overlays,
     * legend name, transparency, default overlay); changing the order on one side only misreads
     * every later value.
     */
    TrafficMap(Parcel p) {
        layer = p.readString();
        overlays = p.createStringArrayList();
        legendName = p.readString();
        legendTransparency = p.readInt();
        WSISDK_OVERLAY_TRAFFIC_INCIDENTS = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(layer);
        dest.writeStringList(overlays);
        dest.writeString(legendName);
        dest.writeInt(legendTransparency);
        dest.writeString(WSISDK_OVERLAY_TRAFFIC_INCIDENTS);
    }

    public static final Creator<TrafficMap> CREATOR
            = new Creator<TrafficMap>() {
        public TrafficMap createFromParcel(Parcel in) {
            return new TrafficMap(in);
        }

        public TrafficMap[] newArray(int size) {
            return new TrafficMap[size];
        }
    };

}
