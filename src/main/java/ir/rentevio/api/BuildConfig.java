package ir.rentevio.api;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "ir.example.api";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "1.3";
}
