package com.belnotra.news.model;

/**
 * Menu entry model. The three state fields are plain ints, so nothing here ties them to the enums
 * below; callers decide which int means which state.
 */
public class HamburgerMenuGroupItem
{
    public enum GroupItemExpandState
    {
        NONE,       //item cannot be expanded
        EXPANDED,   //item is currently expanded
        COLLAPSED   //item is currently collapsed
    }

    public enum GroupItemSelectionState
    {
        NONE,       //item is not selectable
        SELECTED,   //item is currently selected
        DESELECTED  //item is currently deselected
    }

    public enum GroupItemEnableState
    {
        NONE,       //item is not disable-able
        ENABLE,   //item is currently enabled
        DISABLED  //item is currently disabled
    }


    private int mExpandState;
    private int mEnableState;
    private int mSelectioneState;
    private String mTitle;
    private String mUrl;

    public int getmExpandState() {
        return mExpandState;
    }

    public void setmExpandState(int mExpandState) {
        this.mExpandState = mExpandState;
    }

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

    public int getmEnableState() {
        return mEnableState;
    }

    public void setmEnableState(int mEnableState) {
        this.mEnableState = mEnableState;
    }

    public int getmSelectioneState() {
        return mSelectioneState;
    }

    public void setmSelectioneState(int mSelectioneState)
    {
        // Writes only when the value differs, which leaves the stored state the same as an
        // unconditional write.
        if (this.mSelectioneState != mSelectioneState)
        {
            this.mSelectioneState = mSelectioneState;
        }
    }
}
