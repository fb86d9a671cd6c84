/*
 * Stand-in for mosby3's MvpView (mosby 3.1.1 is served but built on the old support library, so it
 * can't hold the androidx screens). Called members only.
 */
package com.hannesdorfmann.mosby3.mvp;

/**
 * Marker of a view that a presenter drives.
 */
public interface MvpView {
}
