package ir.rentevio.api.model;

/**
 * Chat text sent to the driver of the current trip.
 */
public class MessageBody {

    String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
