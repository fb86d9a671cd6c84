/*
 * Receives the text of a dialog's first and second input fields.
 */
package com.caldafen.app_client.widget;

public interface InputListener {
    void onClick(String s1, String s2);
}
