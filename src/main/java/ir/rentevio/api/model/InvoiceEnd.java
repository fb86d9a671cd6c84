package ir.rentevio.api.model;

/**
 * Driver end invoice reply (d_end_invoice); no code reads its members.
 */
public class InvoiceEnd extends ApiCallError {
}
