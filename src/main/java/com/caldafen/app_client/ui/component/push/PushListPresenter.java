/*
 * Presenter for the push list, reading and clearing stored pushes through DbHelper's static
 * methods. init sends the current list to the attached view; if no view is attached,
 * ifViewAttached skips the callback and nothing happens. The activity calls fetchPushes and
 * deleteAllPush directly, and both run synchronously on the caller's thread.
 */
package com.caldafen.app_client.ui.component.push;

import android.content.Context;

import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.PushEntity;
import com.caldafen.app_client.utils.MvpPresenter;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;

import java.util.ArrayList;

public class PushListPresenter extends MvpPresenter<PushListView> {


    private final RetroClient retroClient;

    public PushListPresenter() {
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://app-api.example/api/", false);

    }

    public void init(Context context) {
        // The lambda runs only while a view is attached, so a call made after detach does nothing.
        ifViewAttached(view -> {
            pushListToView(view);
        });

    }

    private void pushListToView(PushListView view) {
        // The database read happens on the calling thread, which is the UI thread when reached
        // from onResume.
        view.fillData(fetchPushes());
    }


    public ArrayList<PushEntity> fetchPushes() {
        return DbHelper.getPushList();
    }

    public void deleteAllPush() {
        // The list is not reloaded here; the activity finishes right after this call.
        DbHelper.deleteAllPush();
    }
}
