/*
 * Stand-in for the Outbrain SDK (not served by any registry): the recommendation service cannot be
 * reached here, so every request is answered, on the main thread, with a response that holds no
 * recommendations.
 */
package com.outbrain.OBSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

public class Outbrain {
    private static String partnerKey;
    private static boolean testMode;

    public static void register(Context context, String partnerKey) {
        Outbrain.partnerKey = partnerKey;
    }

    public static void setTestMode(boolean testMode) {
        Outbrain.testMode = testMode;
    }

    public static void fetchRecommendations(OBRequest request, final RecommendationsListener listener) {
        // The request is ignored; onOutbrainRecommendationsFailure is never called.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onOutbrainRecommendationsSuccess(new OBRecommendationsResponse()));
    }

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }
}
