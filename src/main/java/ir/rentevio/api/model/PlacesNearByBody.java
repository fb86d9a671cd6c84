package ir.rentevio.api.model;

/**
 * Nearby places body (c_palces_nearby); no code fills it.
 */
public class PlacesNearByBody {
}
