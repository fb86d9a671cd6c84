/*
 * Carries the rider's invitation code, the link to share and two counts of invited users; field
 * and getter names keep the JSON's underscores.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rider's invitation code, its counts and the link shared.
 */
public class ClientInvitation extends ApiCallError {

    @Expose
    @SerializedName("invitation_code")
    private String invitation_code;
    @Expose
    @SerializedName("invitation_url")
    private String invitation_url;
    /**
     * Primitive ints, so an absent count reads as 0 rather than null.
     */
    @Expose
    @SerializedName("invited_users")
    private int invited_users;
    @Expose
    @SerializedName("registered_invited_users")
    private int registered_invited_users;

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getInvitation_url() {
        return invitation_url;
    }

    public int getInvited_users() {
        return invited_users;
    }

    public int getRegistered_invited_users() {
        return registered_invited_users;
    }
}
