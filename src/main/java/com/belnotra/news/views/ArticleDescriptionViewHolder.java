/*
 * Groups references to the views of an article description layout in a nested ViewHolder; the
 * outer class holds no members of its own.
 */
package com.belnotra.news.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * inner holder class to carry the view info
 */

public class ArticleDescriptionViewHolder {


    /**
     * Static so it can be created without an outer instance; every field is public and stays null
     * until a caller assigns it.
     */
    public static class ViewHolder {

        public RelativeLayout visibilityContainer;
        public RelativeLayout outbrainLayout;
        public WebView tvArticleDescription;
        public WebView tvArticleDescriptionLower;
        public View lineSeparatorAboveArticle;
        public View lineSeparatorAboveCopyRight;
        public View includedFooter;
        public TextView footerTitle;
        public TextView footerCopyRight;
        /**
         * Footer and article images use Fresco's SimpleDraweeView rather than a plain ImageView.
         */
        public SimpleDraweeView footerImage;
        public TextView tvArticleAuthorName;
        public TextView tvArticleByLine;
        public TextView tvArticleTitle;
        public TextView tvArticleDate;
        public TextView alertTypeText;
        public RelativeLayout local_stories_list_parent;
        public SimpleDraweeView articleImageView;
        public LinearLayout adParent;
        public ListView mLocalStoriesList;
        public ImageView videoThumbImageView;
        public RelativeLayout mBaselayout;
        public View redShadow;
    
        public View shareHeader;
        public ProgressBar progressBar;
        public ImageView ivShareBtn;
        public ImageView imageViewSwipe;

    }
}
