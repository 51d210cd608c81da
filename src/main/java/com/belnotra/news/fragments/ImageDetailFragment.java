/*
 * Shows one gallery image full screen with its caption and a position counter such as 3/10.
 * newInstance packs the index, gallery size, URL and title into the arguments, and onCreate reads
 * them back. onCreateView finds the views and applies the orientation rules. onActivityCreated
 * then fills the counter and caption and starts the network load. A touch listener handed to the
 * zoomable image view toggles the caption each time a tap ends, and on phones handleOrientation
 * attaches or detaches that listener.
 */
package com.belnotra.news.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnotra.news.R;
import com.belnotra.news.activity.ImageDetailActivity;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.util.Utils;
import com.belnotra.news.views.PinchAndZoomNetworkImageView;

import java.util.Locale;
import java.util.Objects;

public class ImageDetailFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate; if a key is changed on only one side,
     * onCreate falls back to 0 or null.
     */
    private static final String IMAGE_DATA_EXTRA = "extra_image_data";
    private static final String IMAGE_INDEX_EXTRA = "extra_image_index_data";
    private static final String IMAGE_GALLERY_SIZE_EXTRA = "extra_gallery_size_data";
    private static final String IMAGE_TITLE_EXTRA = "extra_title_data";
    private String mImageUrl;
    private int mImageIndex;
    private int mTotalImages;
    private String mTitle;
    /**
     * Static, so every instance shares it; each onCreateView rewrites it from Utils.isTablet
     * before handleOrientation reads it.
     */
    private static boolean mIsTablet;

    private TextView mTitleView;
    private PinchAndZoomNetworkImageView mImageView;
    private ScrollView mTextParent;
    private TextView navIndex;

    /**
     * Factory method to generate a new instance of the fragment for one gallery image.
     *
     * @param imageUrl The image url to load
     * @return A new instance of ImageDetailFragment with the image extras
     */
    public static ImageDetailFragment newInstance(int index, int gallerySize, String imageUrl, String title) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The index is zero-based; onActivityCreated shows it plus one, so index 2 of a 10-image
        // gallery reads 3/10.
        args.putInt(IMAGE_INDEX_EXTRA, index);
        args.putInt(IMAGE_GALLERY_SIZE_EXTRA, gallerySize);
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        args.putString(IMAGE_TITLE_EXTRA, title);
        f.setArguments(args);
        return f;
    }

    /**
     * Empty constructor, required as per Fragment docs
     */
    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the counter values fall back to 0, so the counter reads 1/0. The URL
        // and title stay null, which skips the image load and hides the caption.
        mImageIndex = getArguments() != null ? getArguments().getInt(IMAGE_INDEX_EXTRA) : 0;
        mTotalImages = getArguments() != null ? getArguments().getInt(IMAGE_GALLERY_SIZE_EXTRA) : 0;
        mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
        mTitle = getArguments() != null ? getArguments().getString(IMAGE_TITLE_EXTRA) : null;
    }

    /**
     * Returns one of the Configuration.ORIENTATION_* constants; the activity must be attached.
     */
    private int checkCurrentOrientation() {
        return Objects.requireNonNull(getActivity()).getResources().getConfiguration().orientation;
    }

    /*Sets visibility of views when orientation changes whole screen is not visible when landscape mode
     * for mobiles */
    private void handleOrientation(int tOrientation) {
        // On phones the text is hidden in landscape and taps are ignored; on tablets the text
        // shows in landscape and hides in portrait.
        switch (tOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                // Tablets never change the listener here, so they keep the one set in onCreateView
                // in both orientations.
                if (mIsTablet) {
                    mTitleView.setVisibility(View.VISIBLE);
                    mTextParent.setVisibility(View.VISIBLE);
                    navIndex.setVisibility(View.VISIBLE);
                } else {
                    mTitleView.setVisibility(View.GONE);
                    mTextParent.setVisibility(View.GONE);
                    navIndex.setVisibility(View.GONE);
                    mImageView.setListener(null);
                }
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                if (mIsTablet) {
                    mTitleView.setVisibility(View.GONE);
                    mTextParent.setVisibility(View.GONE);
                    navIndex.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                    mTextParent.setVisibility(View.VISIBLE);
                    navIndex.setVisibility(View.VISIBLE);
                    // Reattaching restores tap toggling when a phone returns from landscape,
                    // because the landscape branch set the listener to null.
                    mImageView.setListener(localOnTouchListener);
                }
            }
            break;
        }
    }

    /**
     * Populate image using a url from extras, use the convenience factory method
     * {@link ImageDetailFragment#newInstance(int, int, String, String)} to create this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mIsTablet = Utils.isTablet(Objects.requireNonNull(getActivity()));
        navIndex = v.findViewById(R.id.textIndex);
        mImageView = v.findViewById(R.id.imageView);
        mTitleView = v.findViewById(R.id.titleText);
        mTextParent = v.findViewById(R.id.text_parent);
        // Attached before handleOrientation so that, on a phone in landscape, the next call can
        // detach it.
        mImageView.setListener(localOnTouchListener);
        handleOrientation(checkCurrentOrientation());

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist. With index 0 and 5 images the counter reads
        // 1/5, and its size is 14 dip times the scaling factor, for example 21 dip at a factor of
        // 1.5.
        navIndex.setText(String.format(Locale.getDefault(), "%d/%d", mImageIndex + 1, mTotalImages));
        navIndex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * Utils.getScalingFactorForText(getActivity()));

        // This runs later than handleOrientation, so the title visibility chosen here replaces the
        // one set in onCreateView; mTextParent keeps its orientation setting.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
        }
        if (null != mTitle) {
            // The title is parsed as HTML through Utils.fromHtml rather than shown as raw text.
            mTitleView.setText(Utils.fromHtml(mTitle));
        }
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 * Utils.getScalingFactorForText(getActivity()));
        // The image loads only when the host is ImageDetailActivity and a URL was given, using the
        // shared Volley image loader from VolleyHelper.
        if (getActivity() instanceof ImageDetailActivity) {
            if (mImageUrl != null) {
                mImageView.setImageUrl(mImageUrl, VolleyHelper.getInstance(getActivity()).getImageLoader(), true);
            }
        }
    }

    /**
     * Receives touches passed on by the zoomable image view. Only ACTION_UP is acted on, so one
     * tap toggles the caption once rather than on its down event as well.
     */
    private final PinchAndZoomNetworkImageView.PassonOnTouch localOnTouchListener = new PinchAndZoomNetworkImageView.PassonOnTouch() {

        @Override
        public void passonOnTouch(View v, MotionEvent
                passedEvent) {

            if (passedEvent.getAction() == MotionEvent.ACTION_UP) {

                // isShown needs the title and all its ancestors to be visible. The caption reopens
                // only for a non-empty title, and navIndex is left as it is.
                if (mTitleView.isShown()) {
                    mTitleView.setVisibility(View.GONE);
                    mTextParent.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(mTitle)) {
                    mTitleView.setVisibility(View.VISIBLE);
                    mTextParent.setVisibility(View.VISIBLE);
                }
            }
        }
    };

}
