/*
 * Holds the relative request paths of a remote API as string constants, one group under client and
 * one under driver, each starting with its own version segment such as v1 or v5. The paths have no
 * leading slash and no host, so they must be joined to a base address before use. A few contain
 * braced placeholders, so they are templates rather than complete paths.
 */
package ir.rentevio.api;

public class EndPoint {

    /**
     * client side endpoints
     */
    public final static String C_VERIFY = "v2/client/verify";
    /**
     * Versions differ even within one feature: verify is v2 while resend is v1, so a version
     * change has to be made path by path.
     */
    public final static String C_VERIFY_CALL = "v2/client/verify/call";
    public final static String C_RESEND = "v1/client/resend";
    /**
     * {id} is literal text in the string, and the constant is not a usable path until it is
     * replaced.
     */
    public final static String C_LANG = "v1/client/lang/{id}";
    public final static String C_REGISTER = "v2/client/register";
    public final static String c_STATES = "v1/client/states";
    /**
     * C_PROFILE and C_PROFILE_V2 differ only in their version segment, so both profile versions
     * can be addressed side by side.
     */
    public final static String C_PROFILE = "v1/client/profile";
    public final static String C_PROFILE_V2 = "v2/client/profile";
    public final static String C_REVOKE = "v1/client/revoke_device_token";
    public final static String C_FAV_LOC = "v1/client/fav_locations";
    /**
     * C_FAV_LOC and C_FAV_LOC_CREATE hold the identical string, so the path alone does not tell
     * listing apart from creating.
     */
    public final static String C_FAV_LOC_CREATE = "v1/client/fav_locations";
    public final static String C_FAV_LOC_UPDATE = "v1/client/fav_locations/{id}";
    /**
     * Update and delete also share one templated path.
     */
    public final static String C_FAV_LOC_DELETE = "v1/client/fav_locations/{id}";
    public final static String C_REQUEST_TRIP = "v4/client/trip";
    /**
     * Single trips use v4, while this multi-trip path stays on v1.
     */
    public final static String C_REQUEST_MULTI_TRIP = "v1/client/trip/multi";
    public final static String C_BANNER = "v1/client/banners";
    public final static String C_CANCEL_REQUEST = "v1/client/cancel";
    public final static String C_RATING = "v1/client/rate";
    public final static String C_HISTORY = "v3/client/history";
    public final static String C_BALANCE = "v1/client/balance";
    public final static String C_CAR_TYPES = "v1/client/car/types";
    public final static String C_CALCULATE = "v5/client/calculate";
    public final static String C_DRIVERS = "v5/client/nearby";
    public final static String C_MESSAGE = "v1/client/trip/message";
    public final static String C_CONTACT = "v2/client/contact";
    public final static String C_PAYMENT_CASH = "v1/client/pay/cash";
    public final static String C_PAYMENT_WALLET = "v1/client/pay/wallet";
    public final static String C_PLACES = "v1/client/places";
    public final static String C_PLACES_CAT = "v1/client/places/categories";
    public final static String C_PLACES_NEARBY = "v1/client/places/nearby";
    public final static String C_VERIFY_PROMO = "v1/client/promocode/check";
    public final static String C_ADD_PROMO = "v1/client/promocode/addtowallet";
    public final static String C_CANCEL_INVOICE = "v1/client/invoice/cancel";
    public final static String C_END_INVOICE = "v1/client/invoice/end";
    public final static String C_INVITATION = "v1/client/invitation";
    public static final String C_ADS = "v1/client/advertisement";
    public static final String C_TRANSACTION = "v1/client/transaction";
    public static final String C_LOCATION = "v2/client/location";
    public static final String C_MY_ACHIEVEMENTS = "v1/client/achievements";
    public static final String C_ACHIEVEMENTS = "v1/client/client_achievements";
    /**
     * The same trip lookup is v2 on the client side but v5 for drivers in D_GET_TRIP, so the two
     * sides are not versioned together.
     */
    public static final String C_GET_TRIP = "v2/client/trip";

    /**
     * driver side endpoints
     */
    public final static String D_VERIFY = "v2/driver/verify";
    /**
     * Driver paths mirror many client ones with driver in place of client, but their versions do
     * not always match. For example, profile exists as v1 and v2 for clients but only as v2 here.
     */
    public final static String D_VERIFY_CALL = "v2/driver/verify/call";
    public final static String D_RESEND = "v1/driver/resend";
    public final static String D_LANG = "v1/driver/lang/{id}";
    public final static String D_REGISTER = "v2/driver/register";
    public final static String D_STATES = "v1/driver/states";
    public final static String D_PROFILE = "v2/driver/profile";
    public final static String D_REVOKE = "v1/driver/revoke_device_token";
    public final static String D_GO_ONLINE = "v2/driver/online";
    public final static String D_LOCATION = "v2/driver/location";
    public final static String D_MESSAGE = "v1/driver/trip/message";
    public final static String D_GO_OFFLINE = "v2/driver/offline";
    public final static String D_STARTED = "v1/driver/start";
    public final static String D_ENDED = "v2/driver/end";
    public final static String D_RATING = "v1/driver/rate";
    public final static String D_CANCEL_RIDE = "v1/driver/cancel";
    public final static String D_ARRIVED = "v1/driver/arrived";
    /**
     * D_BALANCE points at an income path, unlike C_BALANCE, which uses balance.
     */
    public final static String D_BALANCE = "v2/driver/income";
    public final static String D_HISTORY = "v3/driver/history";
    public final static String D_DRIVER_STATUS = "v2/driver/status";
    /**
     * Reject and accept use the placeholder {trip_id} rather than the {id} used elsewhere, so the
     * text to replace differs between these templates.
     */
    public final static String D_REJECT_RIDE = "v1/driver/reject/{trip_id}";
    public final static String D_ACCEPT_RIDE = "v2/driver/accept/{trip_id}";
    public final static String D_ACCOUNTING = "v1/driver/accounting";
    public static final String D_CANCEL_INVOICE = "v1/driver/invoice/cancel";
    public static final String D_END_INVOICE = "v1/driver/invoice/end";
    public static final String D_MY_ACHIEVEMENTS = "v1/driver/achievements";
    public static final String D_ACHIEVEMENTS = "v1/driver/driver_achievements";
    public static final String D_GET_REQUESTS = "v2/driver/requests";
    public static final String D_CONTACT = "v2/driver/contact";
    /**
     * Driver trip lookup is on v5, the highest version in either group.
     */
    public static final String D_GET_TRIP = "v5/driver/trip";
}
