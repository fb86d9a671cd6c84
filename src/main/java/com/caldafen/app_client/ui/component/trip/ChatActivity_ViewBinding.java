/*
 * Binds ChatActivity's message list, input box and toolbar to their layout ids under a root view,
 * which defaults to the window's decor view. A missing view fails at bind time, naming the field.
 * unbind nulls all three fields, so calls made after it find no views.
 */
package com.caldafen.app_client.ui.component.trip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.chat.MessageInput;
import com.caldafen.app_client.chat.MessagesList;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.messagesList = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'messagesList'", MessagesList.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", MessageInput.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messagesList = null;
        target.inputView = null;
        target.toolbar = null;
    }
}
