package ir.rentevio.api.model;

/**
 * Driver accounting reply (d_accounting); no code reads its members.
 */
public class AccountingResponse extends ApiCallError {
}
