package ir.rentevio.api.model;

/**
 * Nearby places reply (c_palces_nearby); no code reads its members.
 */
public class PlacesNearByRes extends ApiCallError {
}
