package ir.rentevio.api.model;

/**
 * Location body (c_sendMyLocation, d_sendMyLocation); no code fills it yet.
 */
public class LocationBody {
}
