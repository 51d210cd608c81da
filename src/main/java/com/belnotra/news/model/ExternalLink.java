package com.belnotra.news.model;

/**
 * Feed item that represents an external link.
 */
public class ExternalLink extends DataFeed implements Cloneable {

    /**
     * The override only makes the inherited shallow clone available; this class adds no fields of
     * its own.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
