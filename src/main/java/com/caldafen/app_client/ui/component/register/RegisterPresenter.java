/*
 * Runs a phone-number sign-up in three network steps. register sends the phone number and device
 * token. verify submits the code the user received. A successful verify triggers fetchProfile,
 * which stores the profile, marks the user verified and navigates home. Each request subscribes on
 * the io scheduler, delivers on the main thread and adds its Disposable to the presenter's shared
 * container in onSubscribe. The phone field set by register is reused when verify saves its token,
 * so register should succeed on the same instance before verify, and init must supply a Context
 * before any method that reads string resources.
 */
package com.caldafen.app_client.ui.component.register;

import android.content.Context;
import android.text.TextUtils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.RegisterBody;
import ir.rentevio.api.model.RegisterResponse;
import ir.rentevio.api.model.Result;
import ir.rentevio.api.model.VerifyBody;
import ir.rentevio.api.model.VerifyResponse;

public class RegisterPresenter extends MvpPresenter<RegisterView> {

	private static final String TAG = RegisterPresenter.class.getSimpleName();

	/**
	 * Built once in the constructor and shared by all four requests.
	 */
	private RetroClient retroClient;
	/**
	 * Stays empty until register accepts a valid number, so a verify on a fresh presenter saves
	 * the user with an empty phone.
	 */
	private String phone = "";
	/**
	 * Assigned only in init, and the getString calls in the message and rules helpers dereference
	 * it.
	 */
	private Context context;

	public RegisterPresenter() {
		retroClient = ServiceGenerator.createService(
				RetroClient.class, "https://api.example/api/", false);
	}

	private void navigateHome() {
		Logger.d(TAG, "getBaseInfo: ");
		ifViewAttached(RegisterView::NavigateToHomeScreen);
	}

	/**
	 * This is the last step after a successful verify. On failure the user goes back to the
	 * verification screen so the code can be entered again.
	 */
	private void fetchProfile() {
		Logger.d(TAG, "get profile data");
		retroClient.c_requestProfile(getToken(), 223)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Result<Profile>>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Reuses the verify waiting indicator, so the user sees one continuous
						// wait across verify and profile.
						ifViewAttached(RegisterView::showWaitingVerify);
						getDisposable().add(d);
					}

					@Override
					public void onSuccess(Result<Profile> result) {
						Logger.d(TAG, "verify Result: " + result.isSuccess());
						ifViewAttached(RegisterView::hideWaitingVerify);
						if (result.isSuccess()) {
							// Only the first element of the returned data list is stored.
							saveProfile(result.getData().get(0));
							// The verified flag is set after the profile is saved and before
							// navigation, so the home screen opens with both in place.
							DbHelper.setVerified(true);
							navigateHome();
						} else {
							Logger.d(TAG, "Result: " + result.getData().get(0).getDetail());
							ifViewAttached(view -> view.showMessage(result.getData().get(0)
									.getDetail(), Snacker.ERROR));
							ifViewAttached(RegisterView::showVerification);
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.d(TAG, "onError: " + e.getMessage());
						// onSuccess is not called on error, so the indicator is hidden here along
						// with restoring the verification screen.
						ifViewAttached(view -> {
							view.hideWaitingVerify();
							view.showVerification();
							view.showMessage(e.getMessage(), Snacker.ERROR);
						});
					}
				});
	}

	private void showRules(RegisterView view) {
		view.navigateToWebView(context.getString(R.string.rules_url));
	}

	private void showFcmTokenError(RegisterView view) {
		view.showMessage(context.getString(R.string.fcm_error_token), Snacker.ERROR);
	}

	private void showInvalidPhone(RegisterView view) {
		view.showMessage(context.getString(R.string.invalid_phone), Snacker.WARNING);
	}

	private void saveProfile(Profile profile) {
		DbHelper.saveUser(profile);
	}

	public void btnRulesOnClick() {
		ifViewAttached(this::showRules);
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Requires exactly eleven digits starting with 09. For example, "09123456789" passes, while
	 * "9123456789" (ten digits) and null both return false.
	 */
	public boolean isPhoneValidate(String phone) {
		return null != phone && phone.matches("09[0-9]{9}");
	}

	public void register(final String phone, String state) {
		Logger.d(TAG, "register");
		// The device-token check comes before the phone check, so without a stored FCM token no
		// number is validated or sent.
		if (DbHelper.getFcmToken().equals("")) {
			ifViewAttached(this::showFcmTokenError);
			return;
		}
		if (!isPhoneValidate(phone)) {
			ifViewAttached(this::showInvalidPhone);
			return;
		} else {
			// The number is stored only after validation, so a rejected attempt keeps the
			// previously accepted number.
			this.phone = phone;
		}

		RegisterBody data = new RegisterBody();
		data.setLang(App.getCurrentLocale(context).getLanguage());
		data.setPhone(phone);
		data.setDevice_token(DbHelper.getFcmToken());
		data.setDevice_type("android");
		data.setLogin_by("manual");
		data.setState(state);
		retroClient.c_register(223, data)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Result<RegisterResponse>>() {
					@Override
					public void onSubscribe(Disposable d) {
						ifViewAttached(RegisterView::showWaitingRegister);
						getDisposable().add(d);
					}

					@Override
					public void onSuccess(Result<RegisterResponse> result) {
						Logger.d(TAG, "register Result: " + result.isSuccess());
						ifViewAttached(RegisterView::hideWaitingRegister);
						if (result.isSuccess()) {
							// Saves the register response token with the validated phone, then
							// swaps the registration form for the verification form.
							DbHelper.saveUser(result.getData().get(0).getAccess_token(), phone, false);
							ifViewAttached(RegisterView::hideRegistration);
							ifViewAttached(RegisterView::showVerification);
						} else {
							Logger.d(TAG, "Result: " + result.getData().get(0).getDetail());
							ifViewAttached(RegisterView::showRegistration);
							ifViewAttached(view ->
									view.showMessage(result.getData().get(0).getDetail(),
											Snacker.ERROR));
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.d(TAG, "onError" + e.getMessage());
						ifViewAttached(view -> {
							view.hideWaitingRegister();
							view.showRegistration();
							view.showMessage(e.getMessage(), Snacker.ERROR);
						});
					}
				});
	}

	/**
	 * Requests a new code using getToken(). Every outcome, including errors, ends back on the
	 * verification screen.
	 */
	public void resend() {
		Logger.d(TAG, "resend");
		retroClient.c_resend(getToken(), 223)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Result<VerifyResponse>>() {
					@Override
					public void onSubscribe(Disposable d) {
						ifViewAttached(RegisterView::showWaitingVerify);
						getDisposable().add(d);
					}

					// Declared inside the observer so this::showResendMessage below binds to it.
					// The context it reads is the presenter's field.
					private void showResendMessage(RegisterView view) {
						view.showMessage(context.getString(R.string.verfication_resend),
								Snacker.INFO);
					}

					@Override
					public void onSuccess(Result<VerifyResponse> result) {
						Logger.d(TAG, "verify Result: " + result.isSuccess());
						ifViewAttached(RegisterView::hideWaitingVerify);
						if (result.isSuccess()) {
							ifViewAttached(this::showResendMessage);
							ifViewAttached(RegisterView::showVerification);
						} else {
							Logger.d(TAG, "Result: " + result.getData().get(0).getDetail());
							ifViewAttached(view -> view.showMessage(result.getData().get(0)
									.getDetail(), Snacker.ERROR));
							ifViewAttached(RegisterView::showVerification);
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.d(TAG, "onError: " + e.getMessage());
						ifViewAttached(view -> {
							view.hideWaitingVerify();
							view.showVerification();
							view.showMessage(e.getMessage(), Snacker.ERROR);
						});
					}
				});
	}

	/**
	 * When getToken() is null or empty, it returns before any request or view update, so the user
	 * gets no feedback.
	 */
	public void verify(String code) {
		Logger.d(TAG, "verify " + code);
		if (TextUtils.isEmpty(getToken())) {
			return;
		}
		VerifyBody data = new VerifyBody();
		data.setCode(code);

		retroClient.c_verify(getToken(), 223, data)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Result<VerifyResponse>>() {
					@Override
					public void onSubscribe(Disposable d) {
						ifViewAttached(RegisterView::showWaitingVerify);
						getDisposable().add(d);
					}

					@Override
					public void onSuccess(Result<VerifyResponse> result) {
						Logger.d(TAG, "verify Result: " + result.isSuccess());
						ifViewAttached(RegisterView::hideWaitingVerify);
						if (result.isSuccess()) {
							// The verify response token overwrites the one saved by register
							// before fetchProfile runs its own getToken() request.
							DbHelper.saveUser(result.getData().get(0).getAccess_token(), phone, false);
							fetchProfile();
						} else {
							Logger.d(TAG, "Result: " + result.getData().get(0).getDetail());
							ifViewAttached(view -> view.showMessage(result.getData().get(0)
									.getDetail(), Snacker.ERROR));
							ifViewAttached(RegisterView::showVerification);
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.d(TAG, "onError: " + e.getMessage());
						ifViewAttached(view -> {
							view.hideWaitingVerify();
							view.showVerification();
							view.showMessage(e.getMessage(), Snacker.ERROR);
						});
					}
				});
	}
}
