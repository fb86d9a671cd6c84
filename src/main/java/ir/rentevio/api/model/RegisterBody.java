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

    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getLang() {
        return lang;
    }

    public String getLogin_by() {
        return login_by;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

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
