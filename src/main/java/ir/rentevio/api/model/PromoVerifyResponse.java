/*
 * Holds the reply of a promo-verify call: a valid flag and the code with its integer value, beside
 * whatever ApiCallError carries.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoVerifyResponse extends ApiCallError {

    @Expose
    @SerializedName("promocode")
    private Promocode promocode;
    /**
     * This is a boxed Boolean, so an absent valid key leaves it null. Test it with
     * Boolean.TRUE.equals(getValid()), because unboxing a null throws.
     */
    @Expose
    @SerializedName("valid")
    private Boolean valid;

    public Promocode getPromocode() {
        return promocode;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setPromocode(Promocode promocode) {
        this.promocode = promocode;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * Promocode is a non-static inner class, so each instance holds a reference to its enclosing
     * response.
     */
    public class Promocode {

        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("value")
        private Integer value;

        public String getCode() {
            return code;
        }

        public Integer getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

    }

}
