package ir.rentevio.api.model;

/**
 * Driver current trip reply (d_requestCurrentTripStatus); no code reads its members.
 */
public class TripResponse extends ApiCallError {
}
