/*
 * Holds one promo code string, the whole payload of a promo-verify request.
 */
package ir.rentevio.api.model;

public class PromoVerifyBody {

    String promocode;

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

}
