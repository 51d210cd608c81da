/*
 * Stand-in for the Outbrain SDK: one recommendation card, with its thumbnail and, for paid RTB
 * cards, its disclosure icon.
 */
package com.outbrain.OBSDK.Entities;

public interface OBRecommendation {
    interface Thumbnail {
        String getUrl();
    }

    interface Disclosure {
        String getIconUrl();

        String getClickUrl();
    }

    String getContent();

    String getSourceName();

    String getUrl();

    Thumbnail getThumbnail();

    Disclosure getDisclosure();

    boolean isPaid();

    boolean isRTB();
}
