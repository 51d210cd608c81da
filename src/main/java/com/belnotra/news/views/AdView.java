/*
 * Builds one ad row for the news feed list: each getView inflates the ad layout, places a new
 * PublisherAdView in the row's adLayout container and starts an ad request. The request draws on
 * shared singletons for the ad unit, feed type, parent width, site URL and section URLs, plus the
 * section given to the constructor. A listener bound to each row's holder shows the container on
 * load, hides it on failure and then calls the owner's updateMe.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.util.Utils;

import java.util.Objects;

/**
 * view to show PublisherAds (Ad Manager ads) as a row in the news feed list
 */
public class AdView extends NewsFeedCellBaseView
        implements NewsFeedItemView {

    /**
     * Receives updateMe after every failed ad load, whether or not the row's container was found.
     */
    private final AdViewDataSetUpdate mAdViewDataSetOwner;
    /**
     * Points only at the holder of the most recent row built; listeners capture their own holder,
     * so earlier rows never read this field.
     */
    private NewsFeedCellHolder.AdItemViewHolder mHolder;
    /**
     * Sent as the "section" extra and used as the key into NewsReaderConfiguration's URL map; a
     * key missing from that map makes createHolder throw NullPointerException.
     */
    private final String mSection;

    // initialization
    public AdView(Activity context, ImageLoader loader, AdViewDataSetUpdate owner, String section) {

        super(context, loader);

        this.mAdViewDataSetOwner = owner;
        this.mSection = section;
    }

    @Override
    public int getViewType() {
        return TabletRowType.ADVIEW.ordinal();
    }

    /**
     * returns the view of the row at the given position
     *
     * @param position
     * @param parent
     * @param convertView
     */
    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        // Each call builds a fresh row and a new ad request; convertView is never reused, and each
        // request's listener reaches the holder of the row it was made for.
        mHolder = null;

        View baseView = getBaseView(R.layout.ad_view, parent);
        mHolder = new NewsFeedCellHolder.AdItemViewHolder();
        createHolder(baseView, mHolder, position);
        baseView.setTag(mHolder);
        return baseView;
    }

    /**
     * creates a publisher ad view object and sets it to the holder object
     *
     * @param view
     * @param holder
     * @param position
     */

    private void createHolder(View view, NewsFeedCellHolder.AdItemViewHolder holder, int position) {
        holder.mAdParent = view.findViewById(R.id.adLayout);
        PublisherAdView mPublisherAdView = new PublisherAdView(mContext);
        mPublisherAdView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Bundle extras = new Bundle();
        extras.putString("section", mSection);
        extras.putString("placement", "instream");
        extras.putString("type", SharedNewsReaderResources.getInstance().getFeedType());
        // Null and empty tags both take the fixed fallback id, so setAdUnitId always receives a
        // non-null string.
        String currentAdTag = SharedNewsReaderResources.getInstance().getCurrentAdTag();
        if (currentAdTag != null && !currentAdTag.isEmpty()) {
            mPublisherAdView.setAdUnitId(currentAdTag);
        } else {
            mPublisherAdView.setAdUnitId("INVALID_AD_TAG");
        }
        // The 300x250 size is offered only on phones; tablets in either orientation get just the
        // custom size built from the parent width converted from pixels to dp.
        AdSize adSize = new AdSize(300, 250);
        if (Utils.isTabletLanscapeMode(mContext)) {

            mPublisherAdView.setAdSizes(Utils.getCustomAdSize(Utils.convertPixelsToDp(SharedNewsReaderResources.getInstance().getParentWidth(), mContext)));
        } else {
            if (!Utils.isTablet(mContext)) {
                mPublisherAdView.setAdSizes(Utils.getCustomAdSize(Utils.convertPixelsToDp(SharedNewsReaderResources.getInstance().getParentWidth(), mContext)), adSize);
            } else {
                mPublisherAdView.setAdSizes(Utils.getCustomAdSize(Utils.convertPixelsToDp(SharedNewsReaderResources.getInstance().getParentWidth(), mContext)));
            }
        }
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.mPublisherAdView = mPublisherAdView;
        holder.mAdParent.setGravity(Gravity.CENTER_HORIZONTAL);
        holder.mAdParent.addView(mPublisherAdView, layout);

        // Set after holder.mPublisherAdView is assigned, so the callbacks can read the ad view's
        // width and height.
        mPublisherAdView.setAdListener(listener(holder));
        // Takes the first URL in the section's list.
        String sectionUrl = Objects.requireNonNull(NewsReaderConfiguration.getInstance().getmUrlMap().get(mSection)).get(0);
        String webUrl = NewsReaderConfiguration.getInstance().getWebURL();

        // Groups positions into slots for the "pos" targeting value: tablets change slot every 5
        // rows and phones every 10, so position 12 gives "stream2" on a tablet and "stream1" on a
        // phone.
        String identifier;
        if (Utils.isTablet(mContext)) {
            // tablet
            identifier = String.valueOf(position / 5);
        } else {
            // phone
            identifier = String.valueOf(position / 10);
        }
        // The content URL joins both values as "site:<webUrl> <sectionUrl>".
        mPublisherAdView.loadAd(new PublisherAdRequest.Builder()
                .setLocation(LocationProvider.getDeviceLocation())
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .setContentUrl("site:" + webUrl + " " + sectionUrl)
                .addCustomTargeting("pos", "stream" + identifier)
                .build());
    }

    /**
     * listener for the publisher ad of the holder's row
     */
    private AdListener listener(final NewsFeedCellHolder.AdItemViewHolder holder) {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Both the container and the ad view go to GONE so the row takes no space, then
                // the owner is told to update.
                super.onAdFailedToLoad(errorCode);
                Log.d("FAIL AD VIEW LOAD HERE", String.valueOf(holder.mPublisherAdView.getWidth()) + "Height == " + String.valueOf(holder.mPublisherAdView.getHeight()));
                if (null != holder.mAdParent) {
                    holder.mAdParent.setVisibility(View.GONE);
                    holder.mPublisherAdView.setVisibility(View.GONE);
                }
                mAdViewDataSetOwner.updateMe();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("TEST", String.valueOf(holder.mPublisherAdView.getWidth()) + "Height == " + String.valueOf(holder.mPublisherAdView.getHeight()));
                if (null != holder.mAdParent) {
                    holder.mAdParent.setVisibility(View.VISIBLE);
                    holder.mPublisherAdView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Implemented by the owner passed to the constructor; called once per failed ad load.
     */
    public interface AdViewDataSetUpdate {
        void updateMe();
    }
}
