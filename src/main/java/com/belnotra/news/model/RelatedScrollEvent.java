/*
 * Immutable event carrying one list position fixed at construction.
 */
package com.belnotra.news.model;

public class RelatedScrollEvent {
    private final int position;

    public RelatedScrollEvent(int pos) {
        this.position=pos;
    }

    public int getPosition() {
        return position;
    }
}
