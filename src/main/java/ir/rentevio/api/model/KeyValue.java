package ir.rentevio.api.model;

/**
 * One chosen trip option: the option group's key and the chosen entry's id.
 */
public class KeyValue {

    String key;
    String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
