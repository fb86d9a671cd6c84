package ir.rentevio.maps;

/**
 * Delivered by Map. onMapReady fires only when a location permission is granted.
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
