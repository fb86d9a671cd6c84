/*
 * Declares the backend HTTP calls as a Retrofit service interface; Retrofit builds the
 * implementation at runtime from the annotations. Each method targets an EndPoint constant, and
 * each caller supplies a "Version" header value and, except for the two registration calls, an
 * "Authorization" value; the decoded response is wrapped in Result. Calls return RxJava Single or
 * Observable, and with Retrofit's RxJava adapter nothing is sent until subscription, and each new
 * subscription sends a fresh request. @Body objects go through whatever converter the Retrofit
 * instance was built with, while @Multipart methods send raw parts. Several methods share one
 * endpoint and differ only in HTTP verb, body encoding or query, so editing an EndPoint constant
 * can change more than one call.
 */
package ir.rentevio.api;

import io.reactivex.Observable;
import io.reactivex.Single;

import ir.rentevio.api.model.AccountingResponse;
import ir.rentevio.api.model.AchievementResponse;
import ir.rentevio.api.model.AdsBody;
import ir.rentevio.api.model.AdsResponse;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.BannerResponse;
import ir.rentevio.api.model.CalculateBody;
import ir.rentevio.api.model.CalculateResponse;
import ir.rentevio.api.model.CarTypeResponse;
import ir.rentevio.api.model.ClientInvitation;
import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.ClientInvoiceEnd;
import ir.rentevio.api.model.ClientTransActionResponse;
import ir.rentevio.api.model.ContactResponse;
import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.DriverBalanceResponse;
import ir.rentevio.api.model.DriverHistory;
import ir.rentevio.api.model.DriverListBody;
import ir.rentevio.api.model.DriverRegisterBody;
import ir.rentevio.api.model.FavLocBody;
import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.History;
import ir.rentevio.api.model.InvoiceCancel;
import ir.rentevio.api.model.InvoiceEnd;
import ir.rentevio.api.model.LocationBody;
import ir.rentevio.api.model.LocationResponse;
import ir.rentevio.api.model.MessageBody;
import ir.rentevio.api.model.MyAchievementResponse;
import ir.rentevio.api.model.NearByResponse;
import ir.rentevio.api.model.PlacesCat;
import ir.rentevio.api.model.PlacesNearByBody;
import ir.rentevio.api.model.PlacesNearByRes;
import ir.rentevio.api.model.PlacesRes;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.PromoAddBody;
import ir.rentevio.api.model.PromoAddResponse;
import ir.rentevio.api.model.PromoVerifyBody;
import ir.rentevio.api.model.PromoVerifyResponse;
import ir.rentevio.api.model.RateBody;
import ir.rentevio.api.model.RegisterBody;
import ir.rentevio.api.model.RegisterResponse;
import ir.rentevio.api.model.RequestMultiTripBody;
import ir.rentevio.api.model.RequestTripBody;
import ir.rentevio.api.model.RequestTripResponse;
import ir.rentevio.api.model.Result;
import ir.rentevio.api.model.RiderBalanceResponse;
import ir.rentevio.api.model.StateResponse;
import ir.rentevio.api.model.TripReqResponse;
import ir.rentevio.api.model.TripResponse;
import ir.rentevio.api.model.UserBody;
import ir.rentevio.api.model.VerifyBody;
import ir.rentevio.api.model.VerifyResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Obtained through Retrofit.create rather than implemented by hand; annotation arguments must be
 * compile-time constants, so every EndPoint member used here has to stay a static final String
 * constant.
 */
public interface RetroClient {

    /**
     * Unlike most methods here, it takes no token argument: only the static Accept header and the
     * caller's Version value are sent with the RegisterBody.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_REGISTER)
    Single<Result<RegisterResponse>> c_register(
            @Header("Version") int version,
            @Body RegisterBody registerBody);

    /**
     * Shares the RegisterResponse result type with c_register, so one response handler can serve
     * both registrations; only the endpoint and body type differ.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.D_REGISTER)
    Single<Result<RegisterResponse>> d_register(
            @Header("Version") int version,
            @Body DriverRegisterBody driverRegisterBody);


    /**
     * Returns the same RequestTripResponse as c_requestTrip, so both trip requests can be handled
     * by the same result code; the two differ only in endpoint and body type.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_REQUEST_MULTI_TRIP)
    Single<Result<RequestTripResponse>> c_requestMultiTrip(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body RequestMultiTripBody requestMultiTripBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.C_REQUEST_TRIP)
    Single<Result<RequestTripResponse>> c_requestTrip(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body RequestTripBody requestTripBody);


    @GET(EndPoint.D_GET_REQUESTS)
    @Headers("Accept: application/json")
    Single<Result<TripReqResponse>> d_getRequests(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * Returns Observable while c_verify_promo returns Single; Retrofit's adapter emits one
     * response in both cases, but the Observable signals onNext then onComplete instead of
     * onSuccess, so subscribers must be written for the right type.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_ADD_PROMO)
    Observable<Result<PromoAddResponse>> c_add_promo(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body PromoAddBody promoAddBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.C_VERIFY_PROMO)
    Single<Result<PromoVerifyResponse>> c_verify_promo(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body PromoVerifyBody promoVerifyBody);

    /**
     * The CalculateBody is converted as the POST body; the same token and Version header rules as
     * the other authorized calls apply.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_CALCULATE)
    Single<Result<CalculateResponse>> c_calculateTripPrice(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body CalculateBody calculateBody);

    /**
     * The reply is decoded as ApiCallError, so only the fields of that type are available to the
     * caller; d_rateTrip posts the same RateBody type to a different endpoint.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_RATING)
    Single<Result<ApiCallError>> c_rateTrip(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body RateBody rateBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.D_RATING)
    Single<Result<ApiCallError>> d_rateTrip(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body RateBody rateBody);

    /**
     * c_message and d_message are identical apart from the endpoint: same MessageBody, same
     * ApiCallError reply, both as Observable.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_MESSAGE)
    Observable<Result<ApiCallError>> c_message(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body MessageBody messageBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.D_MESSAGE)
    Observable<Result<ApiCallError>> d_message(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body MessageBody messageBody);

    /**
     * Uses the same D_PROFILE path that d_updateProfile and d_updateProfilePic POST to; only the
     * HTTP verb makes this one a read.
     */
    @GET(EndPoint.D_PROFILE)
    @Headers("Accept: application/json")
    Single<Result<Profile>> d_requestProfile(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * Reads from C_PROFILE_V2, while the c_ profile writes below post to C_PROFILE, so the read
     * and write paths are separate constants and must be changed separately.
     */
    @GET(EndPoint.C_PROFILE_V2)
    @Headers("Accept: application/json")
    Single<Result<Profile>> c_requestProfile(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    @GET(EndPoint.D_CONTACT)
    @Headers("Accept: application/json")
    Single<Result<ContactResponse>> d_contact(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * A GET with no parameters whose reply is decoded as ApiCallError; anything the caller needs
     * from it must come from that type's fields.
     */
    @GET(EndPoint.D_DRIVER_STATUS)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_driverStatus(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * d_verify and d_verify_call send the same VerifyBody and expect the same VerifyResponse; only
     * the endpoint differs, so callers can switch between them without changing parsing.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.D_VERIFY)
    Single<Result<VerifyResponse>> d_verify(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body VerifyBody verifyBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.D_VERIFY_CALL)
    Single<Result<VerifyResponse>> d_verify_call(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body VerifyBody verifyBody);

    /**
     * Same pairing as the d_ verify calls: c_verify and c_verify_call differ only in endpoint.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_VERIFY)
    Single<Result<VerifyResponse>> c_verify(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body VerifyBody verifyBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.C_VERIFY_CALL)
    Single<Result<VerifyResponse>> c_verify_call(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body VerifyBody verifyBody);

    @POST(EndPoint.D_REVOKE)
    @Headers("Accept: application/json")
    Observable<Result<ApiCallError>> d_revoke(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @POST(EndPoint.C_REVOKE)
    @Headers("Accept: application/json")
    Observable<Result<ApiCallError>> c_revoke(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * Returns VerifyResponse like the verify calls, so a resend result can go through the same
     * handling as a verify result.
     */
    @GET(EndPoint.C_RESEND)
    @Headers("Accept: application/json")
    Single<Result<VerifyResponse>> c_resend(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.D_RESEND)
    @Headers("Accept: application/json")
    Single<Result<VerifyResponse>> d_resend(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * The primitive int page is always appended as "?page=n", including page 0; the reply type is
     * DriverHistory, not the History used by c_requestHistory.
     */
    @GET(EndPoint.D_HISTORY)
    @Headers("Accept: application/json")
    Single<Result<DriverHistory>> d_requestHistory(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    @GET(EndPoint.C_HISTORY)
    @Headers("Accept: application/json")
    Single<Result<History>> c_requestHistory(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);


    /**
     * Same body and response types as c_sendMyLocation, but returned as Observable rather than
     * Single.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.D_LOCATION)
    Observable<Result<LocationResponse>> d_sendMyLocation(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body LocationBody locationBody);


    @Headers("Accept: application/json")
    @POST(EndPoint.C_LOCATION)
    Single<Result<LocationResponse>> c_sendMyLocation(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body LocationBody locationBody);

    /**
     * A POST whose DriverListBody is converted as the request body; the reply comes back as an
     * Observable of NearByResponse.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_DRIVERS)
    Observable<Result<NearByResponse>> c_nearbyDrivers(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body DriverListBody body);

    @Multipart
    @POST(EndPoint.D_PROFILE)
    Observable<Result<Profile>> d_updateProfilePic(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Part MultipartBody.Part file);

    /**
     * Posts to C_PROFILE, the same path as c_updateProfile and c_editUser.
     */
    @Multipart
    @POST(EndPoint.C_PROFILE)
    Observable<Result<Profile>> c_updateProfilePic(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Part MultipartBody.Part file);

    /**
     * Targets the same D_PROFILE path as d_updateProfilePic; the two requests differ only in body
     * encoding, converted UserBody here versus a multipart file there.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.D_PROFILE)
    Observable<Result<Profile>> d_updateProfile(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body UserBody userBody);

    @Headers("Accept: application/json")
    @POST(EndPoint.C_PROFILE)
    Observable<Result<Profile>> c_updateProfile(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body UserBody userBody);

    /**
     * The endpoint must contain a {trip_id} placeholder, or Retrofit rejects the method when
     * parsing it; a null tripId makes Retrofit throw IllegalArgumentException, and 42 becomes the
     * path segment "42".
     */
    @GET(EndPoint.D_ACCEPT_RIDE)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_acceptRide(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Path("trip_id") Integer tripId);

    @GET(EndPoint.D_BALANCE)
    @Headers("Accept: application/json")
    Single<Result<DriverBalanceResponse>> d_balance(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.C_BALANCE)
    @Headers("Accept: application/json")
    Single<Result<RiderBalanceResponse>> c_balance(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * Going offline and online use separate parameterless GET endpoints instead of one call
     * carrying a flag.
     */
    @GET(EndPoint.D_GO_OFFLINE)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_offlineDriver(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.D_GO_ONLINE)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_onlineDriver(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * Fills the same {trip_id} placeholder rule as d_acceptRide, with the same failure on a null
     * id.
     */
    @GET(EndPoint.D_REJECT_RIDE)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_rejectRide(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Path("trip_id") Integer tripId);


    /**
     * Shares D_ENDED with d_tripStepEnded; this variant sends no step query at all.
     */
    @GET(EndPoint.D_ENDED)
    @Headers("Accept: application/json")
    Observable<Result<ApiCallError>> d_tripEnded(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * Same endpoint as d_tripEnded plus a step query, so step 2 yields a request to the D_ENDED
     * path with "?step=2" appended.
     */
    @GET(EndPoint.D_ENDED)
    @Headers("Accept: application/json")
    Observable<Result<ApiCallError>> d_tripStepEnded(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("step") int step);

    /**
     * d_tripStarted and d_arrived are parameterless GETs that return Observable, matching the two
     * trip-ended calls.
     */
    @GET(EndPoint.D_STARTED)
    @Headers("Accept: application/json")
    Observable<Result<ApiCallError>> d_tripStarted(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.D_ARRIVED)
    @Headers("Accept: application/json")
    Observable<Result<ApiCallError>> d_arrived(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * A GET with no body; the reply is decoded as ApiCallError like the other status-change calls.
     */
    @GET(EndPoint.C_CANCEL_REQUEST)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> c_cancelRequest(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.D_CANCEL_RIDE)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_cancelRide(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * The c_ and d_ current-trip calls use different reply types, CurrentTripResponse here and
     * TripResponse in d_requestCurrentTripStatus.
     */
    @GET(EndPoint.C_GET_TRIP)
    @Headers("Accept: application/json")
    Observable<Result<CurrentTripResponse>> c_requestCurrentTripStatus(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.D_GET_TRIP)
    @Headers("Accept: application/json")
    Observable<Result<TripResponse>> d_requestCurrentTripStatus(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * Multipart POST to C_PROFILE: the file part carries its own name, and the four text fields
     * become parts named email, gender, first_name and last_name, each using the media type of its
     * RequestBody.
     */
    @Multipart
    @POST(EndPoint.C_PROFILE)
    Observable<Result<Profile>> c_editUser(@Header("Authorization") String accessToken,
                                           @Header("Version") int version,
                                           @Part MultipartBody.Part file,
                                           @Part("email") RequestBody email,
                                           @Part("gender") RequestBody gender,
                                           @Part("first_name") RequestBody firstName,
                                           @Part("last_name") RequestBody lastName);


    /**
     * c_carTypes and c_contact are parameterless authorized GETs returning Single.
     */
    @GET(EndPoint.C_CAR_TYPES)
    @Headers("Accept: application/json")
    Single<Result<CarTypeResponse>> c_carTypes(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.C_CONTACT)
    @Headers("Accept: application/json")
    Single<Result<ContactResponse>> c_contact(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * The langId string replaces an {id} placeholder in D_LANG; Retrofit percent-encodes it since
     * encoded is not set, and a null value throws IllegalArgumentException.
     */
    @GET(EndPoint.D_LANG)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> d_lang(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Path("id") String langId);

    /**
     * Same {id} substitution rules as d_lang, against C_LANG.
     */
    @GET(EndPoint.C_LANG)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> c_lang(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Path("id") String langId);

    /**
     * The c_ invoice calls decode into ClientInvoiceEnd and ClientInvoiceCancel, separate from the
     * InvoiceEnd and InvoiceCancel types used by the d_ calls.
     */
    @GET(EndPoint.C_END_INVOICE)
    @Headers("Accept: application/json")
    Single<Result<ClientInvoiceEnd>> c_end_invoice(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.C_CANCEL_INVOICE)
    @Headers("Accept: application/json")
    Single<Result<ClientInvoiceCancel>> c_cancel_invoice(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * Same parameterless GET shape as the c_ invoice calls, with its own reply type.
     */
    @GET(EndPoint.D_CANCEL_INVOICE)
    @Headers("Accept: application/json")
    Single<Result<InvoiceCancel>> d_cancel_invoice(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.D_END_INVOICE)
    @Headers("Accept: application/json")
    Single<Result<InvoiceEnd>> d_end_invoice(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * Paged like the history calls: the int page is always sent as a query parameter.
     */
    @GET(EndPoint.C_TRANSACTION)
    @Headers("Accept: application/json")
    Single<Result<ClientTransActionResponse>> c_transaction(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    /**
     * Authorized GET with no parameters; the reply is decoded as ClientInvitation.
     */
    @GET(EndPoint.C_INVITATION)
    @Headers("Accept: application/json")
    Single<Result<ClientInvitation>> c_invitation(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * The whole AdsBody is serialized as the request body.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_ADS)
    Single<Result<AdsResponse>> c_getAds(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body AdsBody adsBody);

    /**
     * Lists favourite locations; the create, update and delete calls that follow act on the same
     * data with POST, PUT and DELETE.
     */
    @GET(EndPoint.C_FAV_LOC)
    @Headers("Accept: application/json")
    Single<Result<FavLocResponse>> c_fav_loc_list(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * Posts a FavLocBody; the reply only carries ApiCallError fields, not the stored location.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_FAV_LOC_CREATE)
    Single<Result<ApiCallError>> c_fav_loc_create(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body FavLocBody body);

    /**
     * PUT with both a converted FavLocBody and an {id} path value, so the endpoint must contain
     * that placeholder.
     */
    @Headers("Accept: application/json")
    @PUT(EndPoint.C_FAV_LOC_UPDATE)
    Single<Result<ApiCallError>> c_fav_loc_update(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body FavLocBody body,
            @Path("id") String id);

    /**
     * DELETE without a body; the item is chosen only by the {id} path value.
     */
    @DELETE(EndPoint.C_FAV_LOC_DELETE)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> c_fav_loc_delete(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Path("id") String id);

    /**
     * Authorized GET with no parameters returning BannerResponse.
     */
    @GET(EndPoint.C_BANNER)
    @Headers("Accept: application/json")
    Single<Result<BannerResponse>> c_banners(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    /**
     * The c_ and d_ personal achievement lists share MyAchievementResponse and the same page
     * query.
     */
    @GET(EndPoint.C_MY_ACHIEVEMENTS)
    @Headers("Accept: application/json")
    Single<Result<MyAchievementResponse>> c_my_achievements(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    @GET(EndPoint.D_MY_ACHIEVEMENTS)
    @Headers("Accept: application/json")
    Single<Result<MyAchievementResponse>> d_my_achievements(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    /**
     * d_achievements and c_achievements share AchievementResponse and the page query, as a
     * separate pair from the my_achievements calls.
     */
    @GET(EndPoint.D_ACHIEVEMENTS)
    @Headers("Accept: application/json")
    Single<Result<AchievementResponse>> d_achievements(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    @GET(EndPoint.C_ACHIEVEMENTS)
    @Headers("Accept: application/json")
    Single<Result<AchievementResponse>> c_achievements(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);


    /**
     * Paged through the page query like the other list calls.
     */
    @GET(EndPoint.C_PLACES_CAT)
    @Headers("Accept: application/json")
    Single<Result<PlacesCat>> c_places_cat(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    /**
     * Query parameters are appended in declaration order, so cat 3 and page 1 give
     * "?cat=3&page=1".
     */
    @GET(EndPoint.C_PLACES)
    @Headers("Accept: application/json")
    Single<Result<PlacesRes>> c_places(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("cat") int cat,
            @Query("page") int page);


    /**
     * POST with a converted PlacesNearByBody, unlike the GET-based c_places and c_places_cat.
     */
    @Headers("Accept: application/json")
    @POST(EndPoint.C_PLACES_NEARBY)
    Single<Result<PlacesNearByRes>> c_palces_nearby(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Body PlacesNearByBody body);

    /**
     * Cash and wallet payment use separate parameterless GETs and decode only ApiCallError.
     */
    @GET(EndPoint.C_PAYMENT_CASH)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> c_paymentCash(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.C_PAYMENT_WALLET)
    @Headers("Accept: application/json")
    Single<Result<ApiCallError>> c_paymentWallet(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);


    /**
     * Paged like the other list calls; the reply is decoded as AccountingResponse.
     */
    @GET(EndPoint.D_ACCOUNTING)
    @Headers("Accept: application/json")
    Single<Result<AccountingResponse>> d_accounting(
            @Header("Authorization") String accessToken,
            @Header("Version") int version,
            @Query("page") int page);

    /**
     * d_states and c_states share StateResponse; the c_ variant reads the lower-case
     * EndPoint.c_STATES constant.
     */
    @GET(EndPoint.D_STATES)
    @Headers("Accept: application/json")
    Single<Result<StateResponse>> d_states(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);

    @GET(EndPoint.c_STATES)
    @Headers("Accept: application/json")
    Single<Result<StateResponse>> c_states(
            @Header("Authorization") String accessToken,
            @Header("Version") int version);
}
