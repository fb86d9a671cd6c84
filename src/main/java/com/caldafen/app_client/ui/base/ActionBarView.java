/*
 * Marks an MVP view whose title can be set from plain text.
 */
package com.caldafen.app_client.ui.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ActionBarView extends MvpView {
    void setTitle(String title);
}
