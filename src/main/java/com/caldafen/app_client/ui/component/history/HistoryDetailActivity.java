/*
 * Shows the details of one past trip passed in by HistoryActivity. onCreate takes the trip from
 * the "history" extra and gives it to HistoryDetailPresenter. The presenter calls back
 * setHistoryDetail to fill the text fields and the driver photo, and loadMapImage to fetch a
 * static map. The progress indicator is hidden when the map request finishes, whether it succeeds
 * or fails. As in the history list, an Otto subscriber shows or removes the no-internet dialog on
 * each InternetEvent.
 */
package com.caldafen.app_client.ui.component.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.StaticUrlGenerator;
import com.caldafen.app_client.utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.History;

public class HistoryDetailActivity extends BaseActivity<HistoryDetailView, HistoryDetailPresenter>
        implements HistoryDetailView {
    private static final String logTag = HistoryDetailActivity.class.getSimpleName();

    /**
     * The status id that setHistoryDetail shows as a cancelled trip; any other status, when a
     * transaction is present, is shown as completed.
     */
    public static final int CANCELED = 8;

    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    @BindView(R.id.ivDriverImage)
    CircularImageView driverImage;
    @BindView(R.id.ivMap)
    ImageView         mapImage;
    @BindView(R.id.tvDriverFullName)
    TextView          driverFullName;
    @BindView(R.id.tvTripId)
    TextView          tripId;
    @BindView(R.id.tvTripDate)
    TextView          tripDate;
    @BindView(R.id.tvTotalTripCost)
    TextView          tvTotalTripCost;
    @BindView(R.id.tvTripStateValue)
    TextView          tvTripStateValue;
    @BindView(R.id.tvTripCost)
    TextView          tvTripCost;
    @BindView(R.id.tvCarType)
    TextView          carType;
    @BindView(R.id.tvCarColor)
    TextView          carColor;
    @BindView(R.id.tvCarNo)
    TextView          carNo;
    @BindView(R.id.tvTripPromotion)
    TextView          tvTripPromotion;
    @BindView(R.id.tvPaymentMethod)
    TextView          tvPaymentMethod;


    @Subscribe
    public void connectionChanged(InternetEvent event) {
        Logger.d(logTag, "connectionChanged");
        if (!Utils.isNetworkAvailable(this)) {
            ShowInternetDialog();
        } else {
            RemoveInternetDialog();
        }
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void loadMapImage(StaticUrlGenerator staticUrlGenerator) {
        // Picasso loads asynchronously, so the callback can run after the views have been unbound.
        Picasso.get()
                .load(staticUrlGenerator.getUrl())
                .into(mapImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The view binding sets progress to null on unbind; this check keeps a
                        // late callback from touching a released view.
                        if (progress != null) {
                            hideWaiting();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (progress != null) {
                            hideWaiting();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);

        // A missing extra gives null here, and setHistoryDetail then leaves every view as laid
        // out.
        History.Trips trip = (History.Trips) getIntent().getSerializableExtra("history");
        getPresenter().init(trip);
    }

    @Override
    public void setHistoryDetail(History.Trips trip) {

        if (trip == null) {
            return;
        }

        // Trip code, date, costs, promotion, status and payment method are filled only when a
        // transaction exists; the driver block below is handled separately.
        if (trip.getTransaction() != null) {
            final String persianTripCode =
                    Utils.FormatNumber(this, trip.getTrip_code());
            tripId.setText(persianTripCode);

            tripDate.setText(trip.getTransaction().getCreatedAt());

            String formattedAmount = Utils.FormatNumber(this, trip.getTransaction().getTotal());
            // Joins the formatted total and the transaction currency with one space, as "<amount>
            // <currency>".
            tvTotalTripCost.setText(String.format
                    ("%s %s", formattedAmount, trip.getTransaction().getCurrency()));

            // Only the first payment's amount is shown. Its string has trailing decimal zeros
            // removed before it is formatted, and the trip cost keeps its layout text when there
            // are no payments.
            if (trip.getPayments() != null && !trip.getPayments().isEmpty()) {
                String formattedPaymentAmount = Utils.FormatNumber(this, Utils.RemoveDecimalZeros
                        (trip.getPayments().get(0).getAmount().toString()));
                tvTripCost.setText(String.format
                        ("%s %s", formattedPaymentAmount, trip.getTransaction().getCurrency()));
            }

            // With no promotion, the promotion field keeps whatever text the layout gives it.
            if (trip.getTransaction().getPromotion() != null) {
                tvTripPromotion.setText(trip.getTransaction().getPromotion());
            }

            // Compares through equals with the boxed constant 8, so only a status id equal to 8
            // selects the cancellation text.
            if (trip.getStatusId().equals(CANCELED)) {
                tvTripStateValue.setText(getString(R.string.trip_cancellation));
            } else {
                tvTripStateValue.setText(getString(R.string.completed));
            }

            // Unlike the cost block, this does not check for an empty list; any exception here,
            // such as an empty payments list, is swallowed and the field is left unchanged.
            try {
                if (trip.getPayments() != null) {
                    tvPaymentMethod.setText(trip.getPayments().get(0).getDescription());
                }
            } catch (Exception ignored) {
            }
        }

        if (trip.getDriver() != null) {
            // The driver's name is shown as first name, a space, then last name.
            driverFullName.setText(String.format("%s %s", trip.getDriver().getFirstName(),
                    trip.getDriver().getLastName()));

            carType.setText(trip.getDriver().getCarType());
            carColor.setText(trip.getDriver().getColor());
            carNo.setText(trip.getDriver().getNumber());

            // The driver photo loads asynchronously into the circular image view, without a
            // callback.
            Picasso.get().load(trip.getDriver().getPicture()).into(driverImage);
        }
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public HistoryDetailPresenter createPresenter() {
        return new HistoryDetailPresenter();
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_detail_layout;
    }

}
