package ir.rentevio.api.model;

/**
 * Driver trip history reply (d_requestHistory); no code reads its members.
 */
public class DriverHistory extends ApiCallError {
}
