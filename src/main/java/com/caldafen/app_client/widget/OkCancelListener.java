/*
 * Declares two click callbacks, one for each of two buttons.
 */
package com.caldafen.app_client.widget;

public interface OkCancelListener {
    void onBtn1Click();
    void onBtn2Click();
}
