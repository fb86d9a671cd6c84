/*
 * Lists states fetched by StateListPresenter and returns the tapped one to the calling activity.
 * onCreate sets up the RecyclerView with ProvinceAdapter inside a scale-in animation wrapper, then
 * calls presenter init, which starts the fetch. The presenter later calls fillAdapter with the
 * results. A tap sends the chosen StateResponse back under the "province" extra with RESULT_OK,
 * while back press returns RESULT_CANCELED. Connectivity events arriving at the @Subscribe method
 * show or remove an internet dialog.
 */
package com.caldafen.app_client.ui.component.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.ProvinceAdapter;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.squareup.otto.Subscribe;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.StateResponse;

import java.io.Serializable;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class StateListActivity extends BaseActivity<StateListView, StateListPresenter>
		implements StateListView {

	private static final String TAG = StateListActivity.class.getSimpleName();
	private LinearLayoutManager layoutManager;
	private ProvinceAdapter adapter;

	@BindView(R.id.progress)
	AVLoadingIndicatorView progress;
	@BindView(R.id.lvProvince)
	RecyclerView list;
	@BindView(R.id.ivHistoryEmpty)
	ImageView ivEmptyImage;

	@Override
	public boolean actionBarIsHidden() {
		return true;
	}

	@NonNull
	@Override
	public StateListPresenter createPresenter() {
		return new StateListPresenter();
	}

	@Override
	protected Activity getFontActivity() {
		return this;
	}

	/**
	 * Only position is used; the adapter maps it to the StateResponse that is returned.
	 */
	private void selectProvince(AdapterView parent, View view, int position, long id) {
		StateResponse province = adapter.getProvince(position);
		result(province);
	}

	/**
	 * The lambda reads the adapter field at click time, so it works even though it is created
	 * before onCreate assigns that field.
	 */
	private AdapterView.OnItemClickListener createItemClickListener() {
		return (parent, view, position, id) -> selectProvince(parent, view, position, id);
	}

	@Subscribe
	public void connectionChanged(InternetEvent event) {
		Logger.d(TAG, "connectionChanged");
		// The event itself is not inspected; connectivity is re-checked on each notification.
		if (!Utils.isNetworkAvailable(this)) {
			ShowInternetDialog();
		} else {
			RemoveInternetDialog();
		}
	}

	@Override
	public void fillAdapter(ArrayList<StateResponse> response) {
		Logger.d(TAG, "fillAdapter");
		// An empty list only shows the placeholder image and leaves the adapter untouched.
		if (response.size() != 0) {
			ivEmptyImage.setVisibility(View.GONE);
			adapter.addData(response);
		} else {
			ivEmptyImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the presenter's container, so the activity and the presenter share one set of
	 * subscriptions.
	 */
	@Nullable
	@Override
	public CompositeDisposable getDisposable() {
		return getPresenter().getDisposable();
	}

	@Override
	public void hideWaiting() {
		// INVISIBLE keeps the indicator's layout space, so other views do not shift when it hides.
		progress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		// An empty intent with RESULT_CANCELED tells the caller that no state was picked.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.state_list_activity;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);
		layoutManager = new LinearLayoutManager(this);

		adapter = new ProvinceAdapter(null, createItemClickListener());

		list.setLayoutManager(layoutManager);
		SlideInLeftAnimator animator = new SlideInLeftAnimator();
		// New rows slide in from the left over 700 ms.
		animator.setAddDuration(700);
		list.setItemAnimator(animator);
		list.setAdapter(new ScaleInAnimationAdapter(adapter));
		// Called last so the list and adapter are ready before any fetch result reaches
		// fillAdapter.
		getPresenter().init(this);
	}

	public void result(StateResponse province) {
		Intent intent = new Intent();
		intent.putExtra("province", province);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void showMessage(String message, int messageType) {
		Snacker.show(this, message, messageType);
	}

	@Override
	public void showWaiting() {
		progress.setVisibility(View.VISIBLE);
	}

	public class Province implements Serializable {

		@SerializedName("id")
		@Expose
		private Integer id;
		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("name_en")
		@Expose
		private String nameEn;
		@SerializedName("name_ar")
		@Expose
		private String nameAr;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * The accessor names use name_ar and name_en, although the fields are nameAr and nameEn.
		 */
		public String getName_ar() {
			return nameAr;
		}

		public void setName_ar(String nameAr) {
			this.nameAr = nameAr;
		}

		public String getName_en() {
			return nameEn;
		}

		public void setName_en(String nameEn) {
			this.nameEn = nameEn;
		}

	}
}
