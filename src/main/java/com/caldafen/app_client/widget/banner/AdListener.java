package com.caldafen.app_client.widget.banner;

import org.json.JSONObject;

/**
 * Callbacks from an AdView. AdView clears its listener on dispose, so none arrive after detach.
 */
public interface AdListener {
    /** <code>onAdLoaded</code> is called when an ad is received and ready to be displayed.
     */
    void onAdLoaded();

    /**
     * Called when an ad request failed.
     */
    void onAdFailedToLoad();

    /**
     * Called when a message is received from the banner.
     */
    void onMessageReceive(JSONObject messageJson);

    /**
     * Called when removing the ads is requested.
     */
    void onRemoveAdsRequested();

}
