package ir.rentevio.api.model;

/**
 * Car type list reply (c_carTypes); no code reads its members.
 */
public class CarTypeResponse extends ApiCallError {
}
