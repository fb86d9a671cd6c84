/*
 * Loads the state list for StateListView. Each init issues one request on the io scheduler, with
 * results delivered on the main thread and the Disposable stored in the shared container. On
 * success the full data list goes to fillAdapter. On failure the first element's detail is shown,
 * and a network error hides the waiting indicator before showing its message.
 */
package com.caldafen.app_client.ui.component.register;

import android.content.Context;

import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.Result;
import ir.rentevio.api.model.StateResponse;

public class StateListPresenter extends MvpPresenter<StateListView> {

	private static final String TAG = StateListPresenter.class.getSimpleName();
	private RetroClient retroClient;

	public StateListPresenter() {
		retroClient = ServiceGenerator.createService(
				RetroClient.class, "https://api.example/api/", false);
	}

	private void fetchStates() {
		retroClient.c_states(DbHelper.getToken(), 223)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Result<StateResponse>>() {
					@Override
					public void onSubscribe(Disposable d) {
						ifViewAttached(StateListView::showWaiting);
						// Stored in the container that the activity's getDisposable also returns.
						getDisposable().add(d);
					}

					@Override
					public void onSuccess(Result<StateResponse> result) {
						Logger.d(TAG, "register Result: " + result.isSuccess());
						ifViewAttached(StateListView::hideWaiting);
						if (result.isSuccess()) {
							// The whole data list is passed, so an empty result shows the
							// activity's empty-state image.
							ifViewAttached(view -> view.fillAdapter(result.getData()));
						} else {
							Logger.d(TAG, "Result: " + result.getData().get(0).getDetail());
							ifViewAttached(view ->
									view.showMessage(result.getData().get(0).getDetail(),
											Snacker.ERROR));
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.d(TAG, "onError" + e.getMessage());
						ifViewAttached(view -> {
							view.hideWaiting();
							view.showMessage(e.getMessage(), Snacker.ERROR);
						});
					}
				});
	}

	/**
	 * Every call starts a new fetch; nothing here guards against repeated calls.
	 */
	public void init(Context context) {
		fetchStates();
	}
}
