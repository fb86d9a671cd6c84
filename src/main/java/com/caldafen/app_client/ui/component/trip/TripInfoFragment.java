/*
 * Shows a calculated trip's distance, duration, endpoints and a static map image, lets the user
 * pick a car type, promo code, trip option and description, and reports the choice to a
 * TripInfoListener. The response, markers and category list arrive as serialized arguments from
 * newInstance and are read back in onCreate. onViewCreated fills the text views, asks the
 * presenter for the map image URL and fills the horizontal car-type list, preselecting its first
 * item. The presenter answers through the TripInfoView methods, the settings dialog returns its
 * option to onActivityResult under request code 62, and confirm, cancel and back each remove the
 * fragment with a slide animation.
 */
package com.caldafen.app_client.ui.component.trip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.CarTypeAdapter;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.base.BaseFragment;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.widget.InputDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.CalculateResponse;
import ir.rentevio.api.model.KeyValue;

import java.util.ArrayList;

public class TripInfoFragment extends BaseFragment<TripInfoView,TripInfoPresenter> implements TripInfoView {

    @BindView(R.id.trip_info_distance_text)
    TextView distance_text;
    @BindView(R.id.trip_info_source_name)
    TextView source_name;
    @BindView(R.id.trip_info_destination_name)
    TextView destination_name;
    @BindView(R.id.trip_info_duration_text)
    TextView duration_text;
    @BindView(R.id.trip_info_cost_text)
    TextView cost_text;
    @BindView(R.id.price_lay)
    CardView priceLay;
    @BindView(R.id.carTypeName)
    TextView carTypeName;
    @BindView(R.id.promo_code_title)
    TextView promo_code_title;
    @BindView(R.id.promo_code)
    TextView promo_code;
    @BindView(R.id.rule_label)
    ImageView rule_label;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.car_types)
    RecyclerView car_types;
    @BindView(R.id.trip_info_desc_name)
    EditText trip_info_desc_name;
    @BindView(R.id.settings)
    TextView settings;
    @BindView(R.id.trip_option_cost_text)
    TextView trip_option_cost_text;

    /**
     * Bundle key shared by newInstance and onCreate; the other two keys, "data" and "CATS", are
     * literals that must match in both places.
     */
    public static final String MARKERS = "MARKERS";
    private CalculateResponse response;
    private LinearLayoutManager layoutManager;
    private CarTypeAdapter carTypeAdapter;
    private ProgressDialog progressDialog;
    private ArrayList<Marker> markers;
    private ArrayList<CalculateResponse.Option> options;
    private ArrayList<Integer> categories;

    /**
     * -1 means no car type chosen yet; onClick refuses to confirm while it holds -1, and only
     * selectCarType replaces it, and only for an enabled item.
     */
    private Integer selectedCarTypeId = -1;
    /**
     * Kept so ruleInfo can open the rules of the current choice; it stays null until the first
     * enabled car type is selected.
     */
    private CalculateResponse.Transaction selectedTransaction;
    /**
     * Stays null until the presenter confirms a code through setPromoCode, and is passed on as is,
     * possibly null, to onOKClick_TripInfo.
     */
    private String promoCode = null;
    private boolean trafficLabel=false;
    /**
     * Set from the settings dialog's result; null means no option, and a cancelled dialog resets
     * it to null.
     */
    private CalculateResponse.Opt selectedOption = null;

    /**
     * Must be set through setListener before the user can confirm, cancel or press back, because
     * all three paths call it directly.
     */
    TripInfoListener listener;

    public void setListener(TripInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The markers list should hold at least one marker, since onCreate reads its first and last
     * entries and removes the fragment if that fails.
     */
    public static TripInfoFragment newInstance(CalculateResponse calculateResponse,
                                               ArrayList<Marker> markers,
                                               ArrayList<Integer> categories) {
        TripInfoFragment tripInfoFragment = new TripInfoFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", calculateResponse);
        b.putSerializable(MARKERS, markers);
        b.putSerializable("CATS",categories);
        tripInfoFragment.setArguments(b);
        return tripInfoFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 62 is the request code that settings() attaches with setTargetFragment, so only that
        // dialog's result is handled here.
        if (requestCode == 62) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or "opt" extra throws inside this block, is logged, and leaves
                // the earlier selection and cost text in place.
                try {
                    CalculateResponse.Opt opt;
                    opt= (CalculateResponse.Opt) data.getSerializableExtra("opt");
                    selectedOption = opt;
                    showOptionCost(opt.getPrice());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // Any result other than OK drops the option, and passing 0 makes showOptionCost
                // clear the extra-cost text.
                selectedOption = null;
                showOptionCost(0);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.trip_info_fragment;
    }

    @Override
    public TripInfoPresenter createPresenter() {
        return new TripInfoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, so it stays up until the presenter's promo check calls
        // hideWaiting.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        // Missing arguments, wrong types or an empty marker list all land in the catch, which logs
        // and removes the fragment.
        try {
            response = (CalculateResponse) getArguments().getSerializable("data");
            markers = (ArrayList<Marker>) getArguments().getSerializable(MARKERS);
            categories = (ArrayList<Integer>) getArguments().getSerializable("CATS");
            // onViewCreated enables the settings view only when this list is non-empty, and
            // onClick takes the key of its first entry.
            options = response.getOptions();
            LatLng source = new LatLng(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude);
            LatLng destination = new LatLng(markers.get(markers.size() - 1).getPosition().latitude, markers.get(markers.size() - 1).getPosition().longitude);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this::onBackKeyPressed);
    }

    private void onCarTypeSelected(AdapterView parent, View view, int position, long id) {
        CalculateResponse.Transaction item = carTypeAdapter.getItem(position);
        selectCarType(item);
    }

    private boolean onBackKeyPressed(View view, int keyCode, KeyEvent event) {
        // Acts only on the key's ACTION_UP so one press fires once, and returning true consumes
        // the key so nothing else handles it.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            listener.onCancelClick_TripInfo();
            dismiss();
            return true;
        }
        return false;
    }

    private void dismiss() {
        try {
            // commitAllowingStateLoss lets the removal go through even after state has been saved;
            // any exception, such as having no activity, is logged and ignored.
            this.getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
                    .remove(this)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPromoCode(String code, String description) {
        // Codes shorter than three characters get a warning and no network call; for example "AB"
        // warns, while "ABC" goes to the presenter.
        if (!code.isEmpty() && code.length() >= 3) {
            getPresenter().checkPromoCode(code);
        } else {
            showMessage(getString(R.string.valid_promo_code), Snacker.WARNING);
        }
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        // Hands CarTypeAdapter a click listener that maps the clicked position back to its
        // transaction.
        return (parent, view, position, id) -> this.onCarTypeSelected(parent, view, position, id);
    }

    private void selectCarType(CalculateResponse.Transaction item) {
        // A disabled item only shows a warning, so the previous selection, price and rule icon
        // stay as they were.
        if (!item.isEnabled()) {
            showMessage(getString(R.string.no_services), Snacker.WARNING);
            return;
        }
        Logger.d("setCarType >>>> ", "" + item.getTotal().intValue());
        // The price card, hidden in onViewCreated, appears on the first successful selection.
        priceLay.setVisibility(View.VISIBLE);
        String results = Utils.FormatNumber(getActivity(), item.getTotal().toString());
        cost_text.setText(results + " " + item.getCurrency());
        carTypeName.setText(item.getCarType());
        selectedCarTypeId = item.getCarTypeId();
        selectedTransaction = item;

        // The rule icon shows when either rule list is non-empty, and selectedTransaction has
        // already been set for ruleInfo to use.
        if (item.getSurchargeRules().size() > 0 || item.getDiscountRules().size() > 0)
            rule_label.setVisibility(View.VISIBLE);
        else
            rule_label.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays invisible until selectCarType succeeds, so no empty price is ever shown.
        priceLay.setVisibility(View.INVISIBLE);
        cost_text.setText("");

        distance_text.setText(response.getDistance().getText());
        source_name.setText(response.getSource());
        destination_name.setText(response.getDestination());
        duration_text.setText(response.getDuration().getText());
        // The spinner stays visible until one of Picasso's callbacks in loadImageMap hides it.
        progress.setVisibility(View.VISIBLE);
        getPresenter().init(markers);
        setupCarTypes();
        // With no options the settings view keeps its layout state, so no option dialog can be
        // reached.
        if (options.size() > 0) {
            settings.setEnabled(true);
        }
        if (response.getTrafficLabel()){
            trafficLabel = true;
        }else {
            trafficLabel = false;
        }
    }

    private void setupCarTypes() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        carTypeAdapter = new CarTypeAdapter(null, createItemClickListener(),getActivity());
        car_types.setLayoutManager(layoutManager);
        car_types.setItemAnimator(new DefaultItemAnimator());
        car_types.setAdapter(carTypeAdapter);
        // The categories list is passed to the adapter along with the transactions it displays.
        carTypeAdapter.addData(response.getTransactions(),categories);
        // Preselects the first item; if that item is disabled, a warning shows and confirming
        // stays blocked until the user picks an enabled one.
        if (carTypeAdapter.getItemCount()>0){
            CalculateResponse.Transaction item = carTypeAdapter.getItem(0);
            selectCarType(item);
        }
    }

    @OnClick({R.id.trip_info_ok, R.id.trip_info_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trip_info_ok:
                if (selectedCarTypeId == -1) {
                    showMessage(getString(R.string.select_car_type), Snacker.WARNING);
                } else {
                    // This local list hides the field of the same name; it ends up empty, or with
                    // one entry whose key comes from the field's first option. For example, a
                    // first key "k" and a selected option id 7 give one KeyValue ("k", "7").
                    ArrayList<KeyValue> options = new ArrayList<>();
                    if (selectedOption != null){
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(this.options.get(0).getKey());
                        keyValue.setValue(String.valueOf(selectedOption.getId()));
                        options.add(keyValue);
                    }
                    // The description is the raw text of the edit field and may be empty.
                    listener.onOKClick_TripInfo(selectedCarTypeId, promoCode, trip_info_desc_name.getText().toString(),trafficLabel,options);
                    dismiss();
                    // Confirming starts the background service, while the cancel branch below
                    // stops it.
                    App.startBackService();
                }
                break;
            case R.id.trip_info_cancel:
                listener.onCancelClick_TripInfo();
                dismiss();
                App.stopBackService();
                break;
        }
    }

    @OnClick(R.id.promo_lay)
    public void promo() {
        // Only the entered code is acted on; applyPromoCode validates its length before the
        // presenter is called.
        InputDialog dialog = new InputDialog.Builder(getActivity())
                .message(getString(R.string.enter_promo))
                .onPositive((code, description) -> applyPromoCode(code, description))
                .btnText(getString(R.string.ok))
                .build();
        dialog.show();
    }

    /**
     * The rules shown are those of the selected car type, whose rules made the icon visible.
     */
    @OnClick(R.id.rule_label)
    public void ruleInfo() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        TripRulesDialog tripRulesDialog = TripRulesDialog.newInstance(
                selectedTransaction.getSurchargeRules(),
                selectedTransaction.getDiscountRules()
        );
        tripRulesDialog.show(fm, "dialog");
    }

    @OnClick(R.id.settings)
    public void settings() {
        // The dialog gets the same option list whose first key onClick later uses.
        TripSettingDialog tripSettingDialog = TripSettingDialog.newInstance(getActivity(),options);
        // Routes the dialog's result to onActivityResult under request code 62.
        tripSettingDialog.setTargetFragment(this,62);
        tripSettingDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void setPromoCode(String code, String value) {
        // For example, code "ABC" with value "5000" stores "ABC" for confirmation and shows "5000"
        // followed by the currency string.
        promoCode = code;
        promo_code.setText(String.format("%s %s",value,getString(R.string.rial)));
        promo_code_title.setText(getString(R.string.promo_code));
    }

    @Override
    public void showWaiting() {
        progressDialog.show();
    }

    @Override
    public void hideWaiting() {
        // Guarded because this can be called when the progress dialog has not been created.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(getActivity(),message,type);
    }

    @Override
    public void loadImageMap(String url) {
        // A null or empty URL skips loading, which leaves the spinner from onViewCreated visible.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get()
                    .load(url)
                    .into(ivMap, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Checked for null because unbinding clears progress, and the image
                            // load can finish after the view is gone.
                            if (progress != null)
                                progress.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (progress != null)
                                progress.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    private void showOptionCost(Integer cost) {
        // A positive cost shows as "+ " followed by Utils.FormatNumber's text; zero or a negative
        // cost clears the text.
        if (cost>0){
            String results = Utils.FormatNumber(getActivity(), cost.toString());
            trip_option_cost_text.setText(String.format("%s %s","+", results));
        }else {
            trip_option_cost_text.setText("");
        }
    }

    public interface TripInfoListener {
        /**
         * options is empty when no trip option was chosen, or holds one KeyValue built in onClick;
         * promocode is null when none was confirmed.
         */
        void onOKClick_TripInfo(Integer carTypeId, @Nullable String promocode, String description, boolean trafficLabel,ArrayList<KeyValue> options);

        void onCancelClick_TripInfo();
    }

}
