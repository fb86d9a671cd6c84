package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Code check and resend reply: the token later calls send as Bearer.
 */
public class VerifyResponse extends ApiCallError {

    @Expose
    @SerializedName("access_token")
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
