/*
 * Stand-in for the Outbrain SDK: the recommendations answered for one request.
 */
package com.outbrain.OBSDK.Entities;

import java.util.ArrayList;
import java.util.List;

public class OBRecommendationsResponse {
    private final List<OBRecommendation> recommendations = new ArrayList<>();

    public List<OBRecommendation> getAll() {
        return recommendations;
    }
}
