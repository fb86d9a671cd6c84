/*
 * Holds a rating to send: a free-text comment and a float star count, so half values such as 4.5
 * fit.
 */
package ir.rentevio.api.model;

public class RateBody {

    String comment;
    float stars;

    public String getComment() {
        return comment;
    }

    public float getStars() {
        return stars;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }
}
