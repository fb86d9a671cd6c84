/*
 * Base RecyclerView holder that binds one item of type DATA to its view through onBind.
 */
package com.caldafen.app_client.chat.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA data);
}
