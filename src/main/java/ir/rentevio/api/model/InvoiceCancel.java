package ir.rentevio.api.model;

/**
 * Driver cancel invoice reply (d_cancel_invoice); no code reads its members.
 */
public class InvoiceCancel extends ApiCallError {
}
