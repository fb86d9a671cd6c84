/*
 * Forwards a URL to the attached view's loadWebUrl and does nothing when no view is attached.
 */
package com.caldafen.app_client.ui.component.web;

import com.caldafen.app_client.utils.MvpPresenter;

public class WebPresenter extends MvpPresenter<WebsView> {
    public void init(String url) {
        ifViewAttached(view -> {
            view.loadWebUrl(url);
        });
    }
}
