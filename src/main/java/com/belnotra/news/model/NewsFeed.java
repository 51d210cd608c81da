/*
 * A page of feed items with a success flag, a numeric result and a lazy-load counter. getItems
 * returns a fresh list without ExternalLink entries, while getHomePageItems returns the stored
 * list itself. updateItems and updateResult build on earlier state, so setItems and setResult must
 * run first. clone gives the copy its own list of cloned items.
 */
package com.belnotra.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class NewsFeed implements Cloneable, Serializable{
    private List<DataFeed> items;
    private boolean success;
    private Number result;
    private int mLazyLoadFeedCount;

    public int getLazyLoadFeedCount() {
        return mLazyLoadFeedCount;
    }

    public void setLazyLoadFeedCount(int mLazyLoadFeedCount) {
        this.mLazyLoadFeedCount = mLazyLoadFeedCount;
    }

    public List<DataFeed> getItems() {
        // A new list on every call; a null or empty store yields an empty list, not null.
        List<DataFeed> list = new ArrayList<>();
        if(items!=null && items.size()>0){
            for(DataFeed feed : items){
                if(!(feed instanceof ExternalLink)){
                    list.add(feed);
                }
            }
        }
        return list;
    }

    public List<DataFeed> getHomePageItems() {
        return items;
    }

    public void setItems(List<DataFeed> items) {
        // Copied, so later changes to the caller's list do not reach this feed.
        this.items = new ArrayList<>(items);
    }

    public void updateItems(List<DataFeed> items) {
        // The set drops duplicates inside the new batch by equals and keeps their order, but items
        // already stored are not checked, so repeats across calls remain.
        LinkedHashSet<DataFeed> set = new LinkedHashSet<>(items);
        this.items.addAll(set);
    }

    public Number getResult() {
        return result;
    }

    public void setResult(Number result) {
        this.result = result;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    protected Object clone() throws CloneNotSupportedException
    {
        NewsFeed nfClone = (NewsFeed) super.clone();
        try
        {
            if(items!=null && items.size()>0)
            {
                List<DataFeed> list = new ArrayList<DataFeed>(items.size());

                // Each item is cloned by its runtime type; items of any type not listed are left
                // out of the cloned list.
                synchronized (nfClone)
                {
                    for(DataFeed feed : nfClone.items){
                        if (feed instanceof ArticleFeed) {
                            list.add((ArticleFeed) ((ArticleFeed) feed).clone());
                        } else if(feed instanceof VideoFeed){
                            list.add((VideoFeed) ((VideoFeed) feed).clone());
                        }else if(feed instanceof LiveStreamFeed){
                            list.add((LiveStreamFeed)((LiveStreamFeed)feed).clone());
                        }else if(feed instanceof GalleryFeed){
                            list.add((GalleryFeed)((GalleryFeed)feed).clone());
                        }else if(feed instanceof PromoFeed){
                            list.add((PromoFeed)((PromoFeed)feed).clone());
                        }else if(feed instanceof DAILivestream){
                            list.add((DAILivestream)((DAILivestream)feed).clone());
                        }else if(feed instanceof ExternalLink){
                            list.add((ExternalLink)((ExternalLink)feed).clone());
                        }

                    }
                }
                // Replaces the list that super.clone shared with the original.
                nfClone.setItems(list);
            }

        }
        catch(Exception e){
            // On any failure the clone is still returned, possibly sharing the original's item
            // list.
            e.printStackTrace();
        }
        return nfClone;
    }

    public void updateResult(Number result) {
        // Adds int values: 20 plus 10 gives 30, and fractional parts are dropped.
        this.result = this.result.intValue() + result.intValue();
    }

    public void updateLazyLoadFeedCount() {
        // Moves the counter by 10 per call: 0, 10, 20.
        this.mLazyLoadFeedCount += 10;
    }
}
