package ir.rentevio.api.model;

/**
 * The code typed or read from the SMS, sent under the key code.
 */
public class VerifyBody {

    String code;

    public void setCode(String code) {
        this.code = code;
    }
}
