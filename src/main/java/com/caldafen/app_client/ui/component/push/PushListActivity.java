/*
 * Shows the push notifications stored in the local database as a vertical list and lets the user
 * open them or clear them all. On each resume the presenter reads the list and hands it to
 * fillData, which rebuilds the adapter and shows the delete control only when there are items.
 * Tapping an item opens its URL with any app that handles it, or else passes its message text to
 * MessageActivity. The delete control asks for confirmation, has the presenter remove every stored
 * push, and closes the screen.
 */
package com.caldafen.app_client.ui.component.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.PushAdapter;
import com.caldafen.app_client.data.entity.PushEntity;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.ui.base.MessageActivity;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.widget.OkCancelDialog;
import com.caldafen.app_client.widget.OkCancelListener;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * Serves both as the MVP view for PushListPresenter and as the adapter's item listener, so item
 * taps come straight back to onMyItemClickListener.
 */
public class PushListActivity extends BaseActivity<PushListView, PushListPresenter> implements
        PushListView, PushAdapter.ItemOnClickListener {

    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    /**
     * Visible only while the list shown has at least one entry; fillData sets it each time.
     */
    @BindView(R.id.delete)
    View delete;

    /**
     * Replaced with a new instance on every fillData call rather than updated in place.
     */
    private PushAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.push_list_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list each time the user comes
        // back, for example from a message or page opened by an item tap.
        getPresenter().init(this);
    }

    @Override
    public boolean actionBarIsHidden() {
        // False keeps the action bar visible, and onCreate configures its home button.
        return false;
    }

    @NonNull
    @Override
    public PushListPresenter createPresenter() {
        return new PushListPresenter();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        // Hands back the presenter's disposable container, so the presenter owns any
        // subscriptions.
        return getPresenter().getDisposable();
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg, int type) {
        Snacker.show(PushListActivity.this, msg, type);
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void notifyList() {
        // Re-reads the database on the calling thread and rebuilds the list, the same path that
        // init takes.
        fillData(getPresenter().fetchPushes());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);

        // Vertical and not reversed, so rows appear top to bottom in the order the list holds
        // them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void fillData(ArrayList<PushEntity> list) {
        // The activity is passed twice; one of those arguments serves as the
        // PushAdapter.ItemOnClickListener it implements.
        adapter = new PushAdapter(this, list, this, false);
        recyclerView.setAdapter(adapter);

        // With zero items there is nothing to delete, so the control is hidden; an empty list from
        // the database gives GONE.
        if (list.size() > 0) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyItemClickListener(PushEntity item) {
        // A null URL is the only test; any non-null string, even one no app can handle, takes the
        // ACTION_VIEW branch.
        if (item.getUrl() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getUrl()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(App.getContext(), MessageActivity.class);
            // MessageActivity receives the message text under the "data" key.
            intent.putExtra("data", item.getMessage());
            startActivity(intent);
        }
    }

    @OnClick(R.id.delete)
    public void delete() {
        // The first button (yes) deletes; the second (no) has an empty handler, so the dialog just
        // closes and the list stays.
        new OkCancelDialog.Builder(this)
                .message(getString(R.string.aus))
                .onClick(new OkCancelListener() {
                    @Override
                    public void onBtn1Click() {
                        // The rows are removed before finish, so nothing from this screen reads
                        // them afterwards.
                        getPresenter().deleteAllPush();
                        finish();
                    }

                    @Override
                    public void onBtn2Click() {

                    }
                })
                .btn1(getString(R.string.yes))
                .btn2(getString(R.string.no))
                .build()
                .show();

    }

}
