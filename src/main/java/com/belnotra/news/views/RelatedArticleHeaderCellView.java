/*
 * Fills the header row of an article detail list from the DataFeed at the fixed index given to the
 * constructor, whatever position getView receives. getView inflates the layout or reuses the
 * holder stored in the view's tag, then setValuesToArticleViews sets the title, date, subtitle,
 * HTML body, authors, lead image and alert banner. That bind also stores the video fields (asset
 * key, HLS id, title, URL) on the instance, and VideoPlayClickListener reads them at click time,
 * so a click uses whatever the latest bind wrote. Tapping the image opens a video player or an
 * image gallery, depending on which ids the item carries, and the share button shares that same
 * item.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.ImageDetailActivity;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.common.Network;
import com.belnotra.news.model.Author;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Image;
import com.belnotra.news.model.Slides;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RelatedArticleHeaderCellView implements NewsFeedItemView {

    private final Activity context;

    /**
     * Holder from the most recent getView call; each call replaces it, whether the view was
     * inflated or reused.
     */
    private ViewHolder viewHolder;

    private final String mSection;

    private final List<DataFeed> items;

    private final int mCurrentArticleIndex;

    /**
     * Becomes true once a bound item has a tag that is exactly "Live" or "live"; nothing in this
     * class sets it back to false.
     */
    private boolean liveTagPresent;

    private Typeface roboto_bold, roboto_italic;

    /**
     * Written by setValuesToArticleViews and read later by VideoPlayClickListener.onClick, so the
     * bind must run before a click for these to be set.
     */
    private String assetKey;
    private String hlsURL;
    private String daiEventLabel;
    private String descriptionURL;

    private String category;

    private String videoTitle;

    /**
     * currentArticlePosition must be a valid index into items, because every bind and every share
     * click reads items.get of it.
     */
    public RelatedArticleHeaderCellView(Activity context, ImageLoader imageLoader,
                                        List<DataFeed> items, final String section,
                                        final int currentArticlePosition) {
        this.context = context;
        this.items = items;
        this.mSection = section;
        this.mCurrentArticleIndex = currentArticlePosition;

    }

    @Override
    public int getViewType() {
        // The adapter tells row kinds apart by this enum ordinal, so reordering
        // DetalFragmentRowType changes the value returned.
        return DetalFragmentRowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {

        // A null convertView means a fresh inflate with its holder cached in the tag; otherwise
        // the tag is cast back, which assumes every recycled view came from this layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.article_item_header, parent, false);
            findViewByIdAllViews(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setValuesToArticleViews(viewHolder);

        // The container is looked up and hidden on each call, so it stays hidden on recycled views
        // as well as new ones.
        RelativeLayout container = convertView.findViewById(R.id.outbrain_layout);

        container.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Method to populate data to the views
     */
    private void setValuesToArticleViews(ViewHolder viewHolder) {

        // The row position is ignored; the same article at mCurrentArticleIndex is read on every
        // bind.
        DataFeed rowItem = items.get(mCurrentArticleIndex);

        category = rowItem.getCategory();

        List<String> tags = rowItem.getTags();

        // The match is exact and case-sensitive, so a tag "LIVE" does not set the flag.
        if (tags.contains("Live") || tags.contains("live")) {
            liveTagPresent = true;
        }

        videoTitle = rowItem.getTitle();

        // Set the feed type
        SharedNewsReaderResources.getInstance().setFeedType(rowItem.getType());

        String contentHTML = DataFeedValueFetcher.getContent(rowItem);

        // Used as the WebView base URL, so relative links and images in the HTML resolve against
        // the article's own address.
        String baseUrl = DataFeedValueFetcher.getUrl(rowItem);

        String kalId = DataFeedValueFetcher.getKalId(rowItem);

        String youTubeId = DataFeedValueFetcher.getYouTubeId(rowItem);

        String teaserTitle = rowItem.getTeasertitle();

        //Checks the video tag
        String hlsId = DataFeedValueFetcher.getHlsId(rowItem);

        // Used by the video listener only when the HLS id is null.
        assetKey = rowItem.getDaiAssetKey();

        hlsURL = DataFeedValueFetcher.getHlsId(rowItem);

        daiEventLabel = rowItem.getTitle();

        descriptionURL = rowItem.getUrl();

        List<Author> authors = rowItem.getAuthors();

        List<String> authorName = new ArrayList<>();

        // Each author becomes "Name - Title" when a title is present, else just the name; for
        // example {Ana, Editor} gives "Ana - Editor". A null author list throws here.
        for (Author author : authors) {
            if (author.getTitle() != null && !author.getTitle().equalsIgnoreCase("")) {
                authorName.add(author.getName() + " - " + author.getTitle());
            } else {
                authorName.add(author.getName());
            }
        }

        List<Image> images = rowItem.getImages();

        //Set common values for both article type - inline image or video
        viewHolder.tvArticleTitle.setText(rowItem.getTitle());

        // The date row shows only for a non-empty updated date, which Utils.getRequiredTimeStamp
        // reformats.
        if (rowItem.getUpdatedDate() != null && !rowItem.getUpdatedDate().equalsIgnoreCase("")) {
            viewHolder.tvArticleDate.setVisibility(View.VISIBLE);
            String updatedTimeStamp = Utils.getRequiredTimeStamp(rowItem.getUpdatedDate());
            viewHolder.tvArticleDate.setText(updatedTimeStamp);
        } else {
            viewHolder.tvArticleDate.setVisibility(View.GONE);
        }

        // The subtitle shows only when it is non-empty and differs from the title ignoring case;
        // title "Storm" with subtitle "STORM" hides it.
        if (!TextUtils.isEmpty(rowItem.getSubtitle()) &&
                !rowItem.getTitle().equalsIgnoreCase(rowItem.getSubtitle())) {
            viewHolder.tvArticleByLine.setVisibility(View.VISIBLE);
            viewHolder.tvArticleByLine.setText(rowItem.getSubtitle());
        } else {
            viewHolder.tvArticleByLine.setVisibility(View.GONE);
        }


        // The HTML loads into the WebView while the progress bar is passed along so the load can
        // drive it.
        if (contentHTML != null && !contentHTML.equalsIgnoreCase("")) {
            viewHolder.tvArticleDescription.setVisibility(View.VISIBLE);
            Utils.loadHtmlDataOntoWebView(context, viewHolder.tvArticleDescription, contentHTML, baseUrl, false, viewHolder.progressBar);
            Utils.customWebViewMovementMethod(context,viewHolder.tvArticleDescription);
        } else {
            viewHolder.tvArticleDescription.setVisibility(View.GONE);
        }

        // Set the author names for both the cases
        if (authorName.size() > 0) {
            viewHolder.tvArticleAuthorName.setVisibility(View.VISIBLE);
            // The names are joined with "By " before the first and " and " before each later one:
            // ["Ana", "Ben - Editor"] gives "By Ana and Ben - Editor".
            String authorList = "";
            for (int i = 0; i < authorName.size(); i++) {
                String author = authorName.get(i);
                if (i == 0) {
                    author = "By " + author;
                } else {
                    author = " and " + author;
                }
                authorList += author;
                if (!author.equalsIgnoreCase("")) {
                    viewHolder.tvArticleAuthorName.setText(authorList);
                } else {
                    viewHolder.tvArticleAuthorName.setText("");
                    viewHolder.lineSeparatorAboveArticle.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.tvArticleAuthorName.setText("");
            viewHolder.lineSeparatorAboveArticle.setVisibility(View.GONE);
        }

        // This check runs after the author block, so the separator's final visibility depends only
        // on whether the body HTML is non-empty.
        if (contentHTML != null && !contentHTML.equalsIgnoreCase("")) {
            //Show only if the HTML is anything
            viewHolder.lineSeparatorAboveArticle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineSeparatorAboveArticle.setVisibility(View.GONE);
        }

        String imageUrl = rowItem.getThumbUrl();

        // When there is no thumbnail, the article URL is handed to the image view instead.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = rowItem.getUrl();
        }

        // The lead image is always shown, and the click listener set below decides whether a tap
        // opens video or a gallery.
        viewHolder.articleImageView.setVisibility(View.VISIBLE);
        viewHolder.articleImageView.setImageURI(Uri.parse(imageUrl));
        Utils.setArticleImageAspectRatio(context, viewHolder.articleImageView);
        // The video branch wins whenever any video id is present. The listener joins the YouTube
        // id and the teaser title with "||" for the player's event label.
        if (kalId != null || !TextUtils.isEmpty(youTubeId) || hlsId != null) {
            //Video Type
            viewHolder.videoThumbImageView.setImageResource(R.drawable.ic_video_thumb);
            viewHolder.videoThumbImageView.setVisibility(View.VISIBLE);
            viewHolder.articleImageView.setOnClickListener(new VideoPlayClickListener(kalId, youTubeId, hlsId, teaserTitle));
        } else {
            //Inline Image or Gallery Type
            if (images != null && images.size() > 0) {
                // The two lists are kept index-aligned: caption i describes image i in the
                // gallery.
                ArrayList<String> imageURLs = new ArrayList<>(images.size());
                ArrayList<String> captionContent = new ArrayList<>(images.size());
                // A single image hides the overlay icon and passes one URL and one caption.
                if (images.size() == 1) {
                    viewHolder.videoThumbImageView.setVisibility(View.GONE);
                    imageURLs.add(images.get(0).getUrl());
                    captionContent.add(images.get(0).getTitle());
                } else {
                    // For several images each caption comes from the image title, else the slide
                    // caption at the same index, else ""; for example image titles ["A","",""]
                    // with slide captions ["x","y"] give ["A","y",""].
                    viewHolder.videoThumbImageView.setImageResource(R.drawable.slideshow);
                    List<Slides> slides = rowItem.getSlides();
                    for (int i = 0; i < images.size(); i++) {
                        imageURLs.add(i, images.get(i).getUrl());
                        if (!TextUtils.isEmpty(images.get(i).getTitle())) {
                            captionContent.add(i, images.get(i).getTitle());
                        } else if (slides != null && i < slides.size() && !TextUtils.isEmpty(slides.get(i).getCaption())) {
                            captionContent.add(i, slides.get(i).getCaption());
                        } else {
                            // Keep captions aligned with the image positions
                            captionContent.add(i, "");
                        }
                    }
                }
                GalleryClickListener listener = new GalleryClickListener(imageURLs, captionContent);
                viewHolder.articleImageView.setOnClickListener(listener);
            } else {
                // With no video id and no images, the overlay icon is hidden.
                viewHolder.videoThumbImageView.setVisibility(View.GONE);
            }
        }

        // The section name is compared ignoring case; only this value shows the red shadow and
        // alert label.
        if (mSection.equalsIgnoreCase("Breaking News Alert") ) {
            viewHolder.redShadow.setVisibility(View.VISIBLE);
            viewHolder.alertTypeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.redShadow.setVisibility(View.GONE);
            viewHolder.alertTypeText.setVisibility(View.GONE);
        }

        // A new share listener is set on every bind; it reads the item by index when clicked.
        viewHolder.ivShareBtn.setOnClickListener(new ShareButtonClickListener());
    }

    /**
     * Caches the row's views found once at inflation, so recycled rows skip the lookups.
     */
    static class ViewHolder {

        SimpleDraweeView articleImageView;
        TextView tvArticleTitle;
        TextView tvArticleByLine;
        WebView tvArticleDescription;
        TextView tvArticleAuthorName;
        TextView tvArticleDate;
        RelativeLayout visibilityContainer;
        View lineSeparatorAboveArticle;
        ImageView videoThumbImageView;
        ProgressBar progressBar;
        View includedFooter;
        TextView footerTitle, footerCopyRight, mFooterDirection, tvRelatedTitle;
        View redShadow;
        ImageView ivShareBtn;
        TextView alertTypeText;
    }

    /**
     * Method to find views by Id
     *
     * @param v
     */
    private void findViewByIdAllViews(View v, ViewHolder viewHolder) {

        // The fonts must load before the setTypeface calls below use them.
        initializeFonts();

        // The date view is found inside the share_header layout, and the share button is found by
        // the same id it is searched under.
        View shareLayout = v.findViewById(R.id.share_header);
        viewHolder.tvArticleDate = shareLayout.findViewById(R.id.tvArticleDate);
        shareLayout = v.findViewById(R.id.share_image);
        viewHolder.ivShareBtn = shareLayout.findViewById(R.id.share_image);

        viewHolder.tvArticleTitle = v.findViewById(R.id.tvArticleTitle);
        viewHolder.progressBar = v.findViewById(R.id.progress_web_loading);
        viewHolder.tvArticleByLine = v.findViewById(R.id.tvArticleByLine);
        // Tablets use the WebView from the layout; other devices build a WebView in code and add
        // it to first_webView_container.
        if (Utils.isTablet(context)) {
            viewHolder.tvArticleDescription = v.findViewById(R.id.tvArticleDescription);
        } else {
            RelativeLayout webviewContainer = v.findViewById(R.id.first_webView_container);
            viewHolder.tvArticleDescription = new WebView(context);
            webviewContainer.addView(viewHolder.tvArticleDescription);
        }
        viewHolder.tvArticleAuthorName = v.findViewById(R.id.tvAuthorName);
        viewHolder.articleImageView = v.findViewById(R.id.ivArticleImage);
        viewHolder.videoThumbImageView = v.findViewById(R.id.ivVideoThumb);
        viewHolder.videoThumbImageView.setClickable(false);
        viewHolder.visibilityContainer = v.findViewById(R.id.visibility_container);
        viewHolder.lineSeparatorAboveArticle = v.findViewById(R.id.lineSeparatorAboveArticle);
        viewHolder.includedFooter = v.findViewById(R.id.included_footer);
        viewHolder.includedFooter.setVisibility(View.GONE);
        viewHolder.redShadow = v.findViewById(R.id.red_shadow);
        viewHolder.alertTypeText = v.findViewById(R.id.alert_type_text);
        // The shared channel category is upper-cased into the alert label; a null or empty value
        // leaves the layout's own text.
        String text = SharedNewsReaderResources.getInstance().getChannelCategory();
        if (text != null && !text.equalsIgnoreCase("")) {
            viewHolder.alertTypeText.setText(text.toUpperCase());
        }

        //Setting the applicable fonts
        viewHolder.tvArticleTitle.setTypeface(roboto_bold);
        viewHolder.tvArticleByLine.setTypeface(roboto_bold);
        viewHolder.tvArticleByLine.setTextColor(context.getResources().getColor(R.color.article_byline));

        //------------ Related Article header -----------------------
        viewHolder.tvRelatedTitle = v.findViewById(R.id.relatedTitle);
        viewHolder.tvRelatedTitle.setVisibility(View.VISIBLE);
        View lineSeparatorRelated = v.findViewById(R.id.line_Separator_related);
        lineSeparatorRelated.setVisibility(View.VISIBLE);
        //------------ Footer View -------------------------------
        if (viewHolder.footerCopyRight == null) {
            viewHolder.footerCopyRight = v.findViewById(R.id.copyright_text);
        }
        if (viewHolder.footerCopyRight != null) {
            viewHolder.footerCopyRight.setTypeface(roboto_italic);
        }
        viewHolder.tvArticleAuthorName.setTypeface(roboto_italic);
        viewHolder.tvArticleAuthorName.setTextColor(context.getResources().getColor(R.color.article_author));

        // setting the dynamic sizes to views
        setDynamicSizeToViews(viewHolder);
    }

    /**
     * Method to change the font size of the text based on the user accessibility
     *
     * @param viewHolder
     */
    private void setDynamicSizeToViews(ViewHolder viewHolder) {
        // The system font scale defaults to 1 when the setting is missing. It is used only to
        // divide the WebView font size: a factor of 2.0 with a scale of 1.25 gives (int)(1.6 × 16)
        // = 25.
        float fontScale = (Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1f));
        if (viewHolder.tvArticleDate != null) {
            // Text views are sized in dip as a base size times Utils.getScalingFactorForText, for
            // example 18 for the date and 30 for the title.
            viewHolder.tvArticleDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 18);
        }
        if (viewHolder.tvArticleTitle != null) {
            viewHolder.tvArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 30);
        }
        if (viewHolder.tvArticleByLine != null) {
            viewHolder.tvArticleByLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 20);
        }
        if (viewHolder.tvArticleAuthorName != null) {
            viewHolder.tvArticleAuthorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 16);
        }
        if (viewHolder.tvArticleDescription != null) {
            viewHolder.tvArticleDescription.getSettings().setDefaultFontSize(
                    (int) ((Utils.getScalingFactorForText(context) / fontScale) * 16));
        }
        if (viewHolder.footerCopyRight != null) {
            viewHolder.footerCopyRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 14);
        }
        if (viewHolder.footerTitle != null) {
            viewHolder.footerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 18);
        }
        if (viewHolder.mFooterDirection != null) {
            viewHolder.mFooterDirection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 14);
        }
        if (viewHolder.footerCopyRight != null) {
            viewHolder.footerCopyRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 12);
        }
        if (viewHolder.tvRelatedTitle != null) {
            viewHolder.tvRelatedTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 24);
        }
    }

    /**
     * Method to initialize all fonts used in this view
     */
    private void initializeFonts() {
        // The typefaces are loaded from the app's assets each time a header layout is inflated.
        roboto_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        roboto_italic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
    }

    /***
     * Click Listener for the Gallery Option
     */
    private class GalleryClickListener implements View.OnClickListener {

        /**
         * Parallel lists of image URLs and captions, passed to the detail activity under matching
         * bundle keys.
         */
        private final ArrayList<String> imageUrls;
        private final ArrayList<String> mDescription;

        GalleryClickListener(ArrayList<String> imageUrls, ArrayList<String> description) {
            this.imageUrls = imageUrls;
            this.mDescription = description;
        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(context, ImageDetailActivity.class);
            // The extra -1 is passed as "extra_image" together with the URL and caption lists.
            intent.putExtra("extra_image", -1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ENCLOSURE_URLS", imageUrls);
            bundle.putSerializable("GALLERY_DESCRIPTION", mDescription);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Click Listener for Video Option
     */
    private class VideoPlayClickListener implements View.OnClickListener {

        private final String kalId;
        private final String youTubeId;
        private final String hls;
        private final String title;

        VideoPlayClickListener(String kalId, String youTubeId, String hls, String title) {
            this.kalId = kalId;
            this.youTubeId = youTubeId;
            this.hls = hls;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            // Without a network a dialog is shown and no player is started.
            if (Network.isNetworkAvailable(view.getContext())) {
                // YouTube is chosen when it is enabled in the configuration and the id is
                // non-empty. The cast requires the activity to be a NewsReaderHomeActivity,
                // otherwise it throws ClassCastException.
                if (NewsReaderConfiguration.getInstance().getYouTube().isEnabled() &&
                        !TextUtils.isEmpty(youTubeId)) {
                    ((NewsReaderHomeActivity) context).addYouTubeVideoPlayer(context, youTubeId,
                            youTubeId + "||" + title);
                } else {
                    // The HLS id takes priority over the asset key; if both are null the click
                    // does nothing.
                    if (hls != null) {
                        Utils.navigateToDAIPlayer(context, hls, null,
                                hlsURL, daiEventLabel, descriptionURL, false);
                    } else if (assetKey != null) {
                        Utils.navigateToDAIPlayer(context, assetKey, null, hlsURL,
                                daiEventLabel, descriptionURL, false);
                    }
                }
            } else {
                // The OK button only dismisses the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(R.string.network_unavailable);
                alertDialogBuilder.setPositiveButton(R.string.okBtn, (arg0, arg1) -> arg0.dismiss());
                alertDialogBuilder.create().show();
            }
        }
    }

    private class ShareButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The item is shared only when the list exists, the index is non-negative and the
            // entry is non-null.
            if (items != null && mCurrentArticleIndex > -1 &&
                    items.get(mCurrentArticleIndex) != null) {
                Utils.shareArticle(Utils.getContentToShare(items.get(mCurrentArticleIndex)), context);
            }
        }
    }
}
