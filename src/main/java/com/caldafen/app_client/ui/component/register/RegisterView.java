/*
 * Callbacks RegisterPresenter invokes through ifViewAttached to switch the registration and
 * verification panels, toggle their waiting indicators, show messages, open a web page or go home.
 */
package com.caldafen.app_client.ui.component.register;

import com.hannesdorfmann.mosby3.mvp.MvpView;

@SuppressWarnings("EmptyMethod")
public interface RegisterView extends MvpView {

	void NavigateToHomeScreen();

	void showRegistration();

	void hideWaitingVerify();

	void showVerification();

	void hideRegistration();

	void hideVerification();

	void showWaitingVerify();

	void navigateToWebView(String url);

	void showWaitingRegister();

	void hideWaitingRegister();

	void showMessage(String message, int messageType);
}
