package com.belnotra.news.model;

/**
 * Sub-section entry of the sliding menu. The selection state is stored as the ordinal of
 * ChildItemSelectionState.
 */
public class HamburgerMenuChildItem
{
    public enum ChildItemSelectionState
    {
        NONE,       //item is not selectable
        SELECTED,   //item is currently selected
        DESELECTED  //item is currently deselected
    }

    /**
     * An int holding ChildItemSelectionState.ordinal(). Reordering the enum constants changes what
     * stored values mean. The default 0 is NONE.
     */
    private int mSelectioneState;
    private String mTitle;
    private String mUrl;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getmSelectioneState() {
        return mSelectioneState;
    }

    public void setmSelectioneState(int mSelectioneState) {
        this.mSelectioneState = mSelectioneState;
    }
}
