/*
 * Holds a single mutable text string passed to the constructor; toString returns only the class
 * name, never the text.
 */
package com.caldafen.app_client.bus;

public class SendMessage {

    private String text;

    public SendMessage(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "SendMessage";
    }
}
