/*
 * Empty view contract, because the intro presenter makes no view callbacks.
 */
package com.caldafen.app_client.ui.component.intro;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface IntroView extends MvpView {
}
