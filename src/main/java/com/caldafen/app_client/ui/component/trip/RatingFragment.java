/*
 * Shows the finished trip's cost, promotion, route map and driver, and collects the rider's star
 * rating and comment. onViewCreated initializes the presenter and brings the cards in with a
 * chained animation. Trip data arrives through the setTripData and setDriverInfo view callbacks.
 * Accept sends the rating to the presenter and disables the button until hideWaiting enables it
 * again; dismiss then replaces the screen with the main map. The back key is always consumed, so
 * the rider cannot leave this screen with it.
 */
package com.caldafen.app_client.ui.component.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.TripDiscountExceed;
import com.caldafen.app_client.data.entity.Driver;
import com.caldafen.app_client.data.entity.Trip;
import com.caldafen.app_client.ui.base.BaseFragment;
import com.caldafen.app_client.ui.component.map.MainMapFragment;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.StaticUrlGenerator;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.utils.route.Route;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.CurrentTripResponse;

public class RatingFragment extends BaseFragment<RatingView, RatingPresenter> implements
        RatingView {

    private static final String logTag = RatingFragment.class.getSimpleName();
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.etTripId)
    TextView etTripId;
    @BindView(R.id.etPaid)
    TextView etPaid;
    @BindView(R.id.etPromotion)
    TextView etPromotion;
    @BindView(R.id.etEntry)
    TextView etEntry;
    @BindView(R.id.etTripCost)
    TextView etTripCost;
    @BindView(R.id.ivDriverImage)
    CircularImageView ivDriverImage;
    @BindView(R.id.tvDriverName)
    TextView tvDriverName;
    @BindView(R.id.ratingFeedback)
    AppCompatRatingBar ratingFeedback;
    @BindView(R.id.etFeedbackComment)
    EditText etFeedbackComment;
    @BindView(R.id.btnAccept)
    Button btnAccept;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.info)
    CardView info;
    @BindView(R.id.data_layout)
    CardView data_layout;
    @BindView(R.id.promo_layout)
    CardView promo_layout;
    @BindView(R.id.label_layout)
    CardView label_layout;
    @BindView(R.id.entry_layout)
    CardView entry_layout;
    @BindView(R.id.paid_layout)
    CardView paid_layout;

    @BindView(R.id.scroll)
    ScrollView scroll;

    @BindView(R.id.driver_info)
    LinearLayout driver_info;

    /**
     * Set in setTripData and reused by viewImage to rebuild the map URL; null until trip data
     * arrives.
     */
    private LatLng source, destination;

    /**
     * Consumes every back release whether or not a rating was given, so back never pops this
     * fragment. If no star is set, it also shows a reminder.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(logTag, "onBack");
            if (ratingFeedback.getRating() == 0) {
                Snacker.show(getActivity(),
                        getString(R.string.txt_please_rate_yor_satisfication), Snacker.WARNING);
            }
            return true;
        }
        return false;
    }

    /**
     * These show helpers run as onStart callbacks, so each card becomes visible only when its own
     * animation starts.
     */
    private void showInfo() {
        info.setVisibility(View.VISIBLE);
    }

    private void showLabelLayout() {
        label_layout.setVisibility(View.VISIBLE);
    }

    private void showDataLayout() {
        data_layout.setVisibility(View.VISIBLE);
    }

    private void showPromoLayout() {
        promo_layout.setVisibility(View.VISIBLE);
    }

    private void showScroll() {
        scroll.setVisibility(View.VISIBLE);
    }

    private void showDriverInfo() {
        driver_info.setVisibility(View.VISIBLE);
    }

    private void showMap() {
        ivMap.setVisibility(View.VISIBLE);
    }

    private void animateEntrance() {

        // All cards start INVISIBLE rather than GONE, so they keep their layout space and nothing
        // shifts as they appear.
        info.setVisibility(View.INVISIBLE);
        scroll.setVisibility(View.INVISIBLE);
        driver_info.setVisibility(View.INVISIBLE);
        ivMap.setVisibility(View.INVISIBLE);
        promo_layout.setVisibility(View.INVISIBLE);
        label_layout.setVisibility(View.INVISIBLE);
        data_layout.setVisibility(View.INVISIBLE);

        // The animations run one after another. Five cards each slide in from 1000 px to the left
        // while fading in over 300 ms, then the driver block scales in over 350 ms and the map
        // fades in over 400 ms. With the 150 ms start delay, the whole sequence takes 150 + 5×300
        // + 350 + 400 = 2400 ms.
        ViewAnimator
                .animate(info)
                .translationX(-1000F, 0f)
                .alpha(0F, 1f)
                .accelerate()
                .duration(300)
                .startDelay(150)
                .onStart(() -> showInfo())
                .thenAnimate(label_layout)
                .translationX(-1000F, 0f)
                .alpha(0F, 1f)
                .accelerate()
                .duration(300)
                .onStart(() -> showLabelLayout())
                .thenAnimate(data_layout)
                .translationX(-1000F, 0f)
                .alpha(0F, 1f)
                .accelerate()
                .duration(300)
                .onStart(() -> showDataLayout())
                .thenAnimate(promo_layout)
                .translationX(-1000F, 0f)
                .alpha(0F, 1f)
                .accelerate()
                .duration(300)
                .onStart(() -> showPromoLayout())
                .thenAnimate(scroll)
                .translationX(-1000F, 0f)
                .alpha(0F, 1f)
                .accelerate()
                .duration(300)
                .onStart(() -> showScroll())
                .thenAnimate(driver_info)
                .scale(0f, 1f)
                .alpha(0f, 1f)
                .accelerate()
                .duration(350)
                .onStart(() -> showDriverInfo())
                .thenAnimate(ivMap)
                .alpha(0f, 1f)
                .accelerate()
                .duration(400)
                .onStart(() -> showMap())
                .start()
        ;
    }

    @OnClick(R.id.btnAccept)
    public void accept() {
        // A rating of zero means no star was chosen, and nothing is sent until the rider picks at
        // least one. The comment is trimmed, so a comment of only spaces is sent as empty.
        if (ratingFeedback.getRating() == 0) {
            Snacker.show(getActivity(),
                    getString(R.string.txt_please_rate_yor_satisfication), Snacker.WARNING);
        } else {
            getPresenter().saveRating(ratingFeedback.getRating(), etFeedbackComment.getText().toString().trim());
            // Disabled to block repeat submissions; hideWaiting enables it again.
            btnAccept.setEnabled(false);
        }
    }

    /**
     * Unlike InvoiceFragment, this removes nothing explicitly; it only adds the main map through
     * addFragment.
     */
    @Override
    public void dismiss() {
        addFragment(new MainMapFragment(), false, MainMapFragment.class.getSimpleName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.rating_fragment;
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public RatingPresenter createPresenter() {
        return new RatingPresenter();
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(getActivity(), message, type);
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        // Enables Accept again while hiding the spinner, so after each call the rider can submit
        // again.
        btnAccept.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to hold focus to receive key events; otherwise handleBackKey would
        // never run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            return handleBackKey(v, keyCode, event);
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().init(getActivity());
        // Runs after presenter init, and it hides the cards before animating them in.
        animateEntrance();
    }

    @Subscribe
    public void tripDiscountExceded(TripDiscountExceed tripDiscountExceed) {
        Logger.d(logTag, "tripDiscountExceded");
        showMessage(getString(R.string.discount_exceeded), Snacker.INFO);
    }

    @Override
    public void setTripData(CurrentTripResponse trip) {
        // A null total is shown as 0. The promotion is filled in only when present; otherwise the
        // field keeps its previous text.
        String cost = Utils.FormatNumber(getActivity(), trip.getTotal() == null ? "0" : trip.getTotal().toString());
        etTripCost.setText(cost);
        etTripId.setText(String.valueOf(trip.getTrip().getTrip_code()));
        if (trip.getPromotion() != null) {
            String promotion = Utils.FormatNumber(getActivity(), trip.getPromotion());
            etPromotion.setText(String.format("%s %s", promotion, getString(R.string.cash_unit)));
        }

        //map url
        source = new LatLng(Double.valueOf(trip.getSource().getLatitude()), Double.valueOf(trip.getSource().getLongitude()));
        // The coordinate strings are parsed as doubles, so a missing or non-numeric value throws
        // before any image loads.
        destination = new LatLng(Double.valueOf(trip.getDestination().getLatitude()), Double.valueOf(trip.getDestination().getLongitude()));

        // Builds a static map URL for the route between the two endpoints at size 500; viewImage
        // repeats the same builder call.
        StaticUrlGenerator generator = new StaticUrlGenerator.Builder()
                .source(source)
                .destination(destination)
                .size("500")
                .path(new Route())
                .build();
        // Picasso loads the map and the driver photo separately and asynchronously.
        Picasso.get()
                .load(generator.getUrl())
                .into(ivMap);

        Picasso.get()
                .load(trip.getDriver().getPicture())
                .into(ivDriverImage);
    }

    /**
     * Trip entity updates are ignored here; every trip field shown comes from setTripData.
     */
    @Override
    public void setTripInfo(Trip trip) {

    }

    @Override
    public void setDriverInfo(Driver driver) {
        // A null driver leaves the name field unchanged.
        if (driver == null) {
            return;
        }
        tvDriverName.setText(driver.getFirst_name() + " " + driver.getLast_name());
    }

    @OnClick(R.id.ivMap)
    public void viewImage() {
        // Rebuilds the URL from the stored endpoints instead of reusing the loaded image, then
        // opens ImageViewerActivity with it under the "url" extra.
        StaticUrlGenerator generator = new StaticUrlGenerator.Builder()
                .source(source)
                .destination(destination)
                .size("500")
                .path(new Route())
                .build();
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("url", generator.getUrl());
        startActivity(intent);
    }
}
