package ir.rentevio.api.model;

/**
 * The ad slot asked for, as named by the BannerView's position attribute.
 */
public class AdsBody {

    String position;

    public void setPosition(String position) {
        this.position = position;
    }
}
