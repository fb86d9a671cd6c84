package com.caldafen.app_client;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.model.Loc;
import ir.rentevio.api.model.PromoAddBody;
import ir.rentevio.api.model.RateBody;
import ir.rentevio.api.model.RequestTripBody;

import java.util.ArrayList;

/**
 * Makes a rider's wallet and ride records on the stand-in server, through its rider and driver
 * endpoints, as the rider and a driver would.
 */
public final class Rides {

    private Rides() {
    }

    /**
     * Adds a wallet promo code of the server's data (a deposit).
     */
    public static void addPromo(String token, String code) {
        PromoAddBody body = new PromoAddBody();
        body.setPromocode(code);
        if (!StandIn.api().c_add_promo("Bearer " + token, 223, body).blockingFirst().isSuccess()) {
            throw new AssertionError("promo " + code + " refused");
        }
    }

    /**
     * A ride that a driver accepted and reached, then cancelled by the rider and its fee paid
     * from the wallet: one trip in the history and one withdrawal.
     */
    public static void cancelledWithFee(String token) {
        RetroClient api = StandIn.api();
        driverAtPickUp(api, token);
        check(api.c_cancelRequest("Bearer " + token, 223).blockingGet().isSuccess(), "cancel");
        check(api.c_paymentWallet("Bearer " + token, 223).blockingGet().isSuccess(), "pay");
    }

    /**
     * A ride taken to its end, paid in cash, and the rider then rated by the driver.
     */
    public static void ratedByDriver(String token, float stars) {
        RetroClient api = StandIn.api();
        String driver = driverAtPickUp(api, token);
        check(api.d_tripStarted(driver, 223).blockingFirst().isSuccess(), "start");
        check(api.d_tripEnded(driver, 223).blockingFirst().isSuccess(), "end");
        check(api.c_paymentCash("Bearer " + token, 223).blockingGet().isSuccess(), "pay");
        RateBody rate = new RateBody();
        rate.setStars(stars);
        check(api.d_rateTrip(driver, 223, rate).blockingGet().isSuccess(), "rate");
    }

    /** Requests a ride; a driver accepts it and arrives. Returns the driver's Authorization. */
    private static String driverAtPickUp(RetroClient api, String token) {
        RequestTripBody body = new RequestTripBody();
        body.setType(11);
        ArrayList<Loc> points = new ArrayList<>();
        points.add(loc(35.6892, 51.3890));
        points.add(loc(35.7010, 51.3960));
        body.setLocation(points);
        int trip = api.c_requestTrip("Bearer " + token, 223, body).blockingGet().getData().get(0).getTrip_id();
        String driver = "Bearer " + StandIn.server().driverFor(trip);
        check(api.d_acceptRide(driver, 223, trip).blockingGet().isSuccess(), "accept");
        check(api.d_arrived(driver, 223).blockingFirst().isSuccess(), "arrived");
        return driver;
    }

    private static Loc loc(double lat, double lng) {
        Loc l = new Loc();
        l.setLat(lat);
        l.setLng(lng);
        return l;
    }

    private static void check(boolean ok, String step) {
        if (!ok) {
            throw new AssertionError(step + " refused");
        }
    }
}
