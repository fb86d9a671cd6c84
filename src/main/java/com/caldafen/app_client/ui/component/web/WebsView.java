/*
 * View contract with one call: load the given URL.
 */
package com.caldafen.app_client.ui.component.web;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface WebsView extends MvpView {
    void loadWebUrl(String url);
}
