/*
 * Collects the registration request's text values through setters. The class has no getters, so
 * the values are read from the fields themselves when the body is serialized. Any field left unset
 * stays null.
 */
package ir.rentevio.api.model;

/**
 * Registration body; the field names are the JSON keys and every value is text.
 */
public class RegisterBody {

    String device_token;
    String device_type;
    String lang;
    String login_by;
    String phone;
    String state;

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLogin_by(String login_by) {
        this.login_by = login_by;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }
}
