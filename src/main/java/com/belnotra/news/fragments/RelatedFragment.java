/*
 * Reads the article index, section name and an optional share marker from the arguments. Each view
 * creation rebuilds the section's article list from ContentManager. The list shows the current
 * article's related stories through RelatedArticleAdapter. A click on any row below the header
 * opens a related-article pager at that story. When the marker matches, the article is shared once
 * and the marker is cleared.
 */
package com.belnotra.news.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.adapters.RelatedArticleAdapter;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone page of ArticlePagerFragment for an article with related stories: the article as the
 * list's header row, then one row per related story, which opens that story.
 */
public class RelatedFragment extends Fragment {

    /**
     * An index into the list loadSectionItems builds, not into the related stories.
     */
    private int mCurrentArticleIndex;
    private String mSection;
    /**
     * Holds the argument value until the share is done, then null.
     */
    private String shareIntent;
    private List<DataFeed> mNewsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentArticleIndex = requireArguments().getInt(NewsReaderConstants.ARG_ARTICLE_POSITION);
        mSection = requireArguments().getString(NewsReaderConstants.KSECTION);
        shareIntent = requireArguments().getString("share_intent_value");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reloaded on each view creation, so the page follows ContentManager's current data.
        loadSectionItems();

        View view = inflater.inflate(R.layout.article_item_container, container, false);
        ListView listView = view.findViewById(R.id.article_item_container_list);
        List<RelatedStories> relatedStories = DataFeedValueFetcher.getRelatedStories(mNewsList.get(mCurrentArticleIndex));
        listView.setAdapter(new RelatedArticleAdapter(requireActivity(), relatedStories, mSection, mNewsList, mCurrentArticleIndex));
        // Row 0 is the article itself; row n is related story n - 1.
        listView.setOnItemClickListener((parent, rowView, position, id) -> {
            // Row 0, the article header, does nothing on a click.
            if (position > 0) {
                // position - 1 turns the row into a story index; for example, row 3 opens story 2.
                Utils.addRelatedArticlePagerFragment(requireActivity(), mCurrentArticleIndex, position - 1, mSection);
            }
        });
        shareContent();
        return view;
    }

    /**
     * The same list ArticlePagerFragment pages through for the section.
     */
    private void loadSectionItems() {
        mNewsList = new ArrayList<>();
        // Section names are compared ignoring case. The breaking news section holds one article,
        // taken from the API feed or the stored one according to BREAKINGNEWS_FROM_API.
        if (mSection.equalsIgnoreCase("Breaking News Alert")) {
            mNewsList.add(NewsReaderConstants.BREAKINGNEWS_FROM_API ? ContentManager.getInstance().getBreakingNewsFeedFromAPI() : ContentManager.getInstance().getBreakingNews());
        } else if (mSection.equalsIgnoreCase("Live Video Alerts")) {
            mNewsList.addAll(ContentManager.getInstance().getLiveStreams());
        } else {
            NewsFeed content = ContentManager.getInstance().getContent(mSection);
            // A missing section or item list leaves the list empty.
            if (content != null && content.getItems() != null) {
                // The section's list is used as returned, without a copy.
                mNewsList = content.getItems();
            }
        }
    }

    /**
     * Shares the article once when the page was opened from a notification's Share action.
     */
    private void shareContent() {
        if ("share_intent_value".equals(shareIntent)) {
            // Set before the share starts, so it is already true when the user comes back from the
            // share screen.
            SharedNewsReaderResources.getInstance().setBackFromShareIntent(true);
            Utils.shareArticle(Utils.getContentToShare(mNewsList.get(mCurrentArticleIndex)), requireContext());
            // Cleared so a later onCreateView on this instance does not share a second time.
            shareIntent = null;
        }
    }
}
