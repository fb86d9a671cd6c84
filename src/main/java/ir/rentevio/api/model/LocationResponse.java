package ir.rentevio.api.model;

/**
 * Reply to a sent location (c_sendMyLocation, d_sendMyLocation); no code reads its
 * members.
 */
public class LocationResponse extends ApiCallError {
}
