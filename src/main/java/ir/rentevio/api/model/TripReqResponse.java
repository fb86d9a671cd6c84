package ir.rentevio.api.model;

/**
 * Driver request list reply (d_getRequests); no code reads its members.
 */
public class TripReqResponse extends ApiCallError {
}
