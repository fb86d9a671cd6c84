package ir.rentevio.api.model;

/**
 * Driver registration body (d_register); no code fills it.
 */
public class DriverRegisterBody {
}
