package ir.rentevio.maps;

/**
 * Delivered by Map.
 */
public interface MapCallBack {
    /**
     * called when the view is ready
     */
    void onMapReady();

    /**
     * called when camera is idle
     */
    void onCameraIdle();

    /**
     * called when movement started from current position
     */
    void onCameraMoveStarted();
}
