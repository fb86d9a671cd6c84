/*
 * Holds the reply of the promo-add call: the new balance, a title and detail text, and the code
 * itself with its value, beside whatever ApiCallError carries. Every field is marked @Expose and
 * has an explicit JSON key.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoAddResponse extends ApiCallError {

    @Expose
    @SerializedName("new_balance")
    private Integer newBalance;
    @Expose
    @SerializedName("promo_detail")
    private String promo_detail;
    @Expose
    @SerializedName("promo_title")
    private String promo_title;
    @Expose
    @SerializedName("promocode")
    private Promocode promocode;

    public Integer getNewBalance() {
        return newBalance;
    }

    public String getPromo_detail() {
        return promo_detail;
    }

    public String getPromo_title() {
        return promo_title;
    }

    public Promocode getPromocode() {
        return promocode;
    }

    public void setNewBalance(Integer newBalance) {
        this.newBalance = newBalance;
    }

    public void setPromo_detail(String promo_detail) {
        this.promo_detail = promo_detail;
    }

    public void setPromo_title(String promo_title) {
        this.promo_title = promo_title;
    }

    public void setPromocode(Promocode promocode) {
        this.promocode = promocode;
    }

    /**
     * This is a separate class from PromoVerifyResponse.Promocode even though it reads the same
     * code and value keys, so an instance of one cannot be assigned to the other.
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
