/*
 * Single callback for the OkDialog button, run just before the dialog dismisses.
 */
package com.caldafen.app_client.widget;

public interface OkListener {
    void onOkClick();
}
