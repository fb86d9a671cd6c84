/*
 * Maps one JSON document describing a current trip into a tree of plain Java objects. Gson fills
 * each field by the key in its @SerializedName, and nested JSON objects land in the inner classes
 * declared below. The root points to Car (which holds Plate), Driver, DriverLocation, Source,
 * Destination, Status, Type and Trip, and Trip carries a list of SubTrips that reuses the same
 * Source and Destination shapes. No method computes anything: every getter returns the stored
 * field and every setter overwrites it, so values read back are exactly what was parsed or last
 * set. Every class implements Serializable so the whole tree can also pass through Java
 * serialization.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Root of the trip payload; it also inherits whatever ApiCallError declares, so one parsed
 * response carries both those members and the trip fields below.
 */
public class CurrentTripResponse extends ApiCallError implements Serializable {
    @Expose
    @SerializedName("angle")
    private int angle;
    @Expose
    @SerializedName("car")
    private Car car;
    @Expose
    @SerializedName("destination")
    private Destination destination;
    @Expose
    @SerializedName("driver")
    private Driver driver;
    /**
     * The "driver_location" key maps to its own DriverLocation type rather than reusing Source or
     * Destination, even though the three share the same fields.
     */
    @Expose
    @SerializedName("driver_location")
    private DriverLocation driverLocation;
    @Expose
    @SerializedName("multitrip")
    private boolean multiTrip;
    /**
     * A primitive boolean cannot hold null, so a payload without "paid" reads as false and looks
     * the same as an explicit false.
     */
    @Expose
    @SerializedName("paid")
    private boolean paid;
    /**
     * payment, payment_type, promotion and total are kept as raw strings; any numeric use needs
     * parsing by the caller, which must also handle null when the key is absent.
     */
    @Expose
    @SerializedName("payment")
    private String payment;
    @Expose
    @SerializedName("payment_type")
    private String payment_type;
    @Expose
    @SerializedName("promotion")
    private String promotion;
    /**
     * The top-level source and destination use the same inner types as each SubTrips element, so
     * one piece of point-handling code can serve both levels.
     */
    @Expose
    @SerializedName("source")
    private Source source;
    @Expose
    @SerializedName("status")
    private Status status;
    /**
     * As an int, step reads as 0 when the key is missing, unlike SubTrips.step, which is an
     * Integer and stays null.
     */
    @Expose
    @SerializedName("step")
    private int step;
    @Expose
    @SerializedName("total")
    private String total;
    /**
     * trip and the other object-typed fields stay null when the payload omits them, so callers
     * should check before dereferencing.
     */
    @Expose
    @SerializedName("trip")
    private Trip trip;
    @Expose
    @SerializedName("type")
    private Type type;

    /**
     * Getters hand back the stored reference without copying, so mutating a returned nested object
     * also changes this response.
     */
    public int getAngle() {
        return angle;
    }

    public Car getCar() {
        return car;
    }

    public Destination getDestination() {
        return destination;
    }

    public Driver getDriver() {
        return driver;
    }

    public DriverLocation getDriverLocation() {
        return driverLocation;
    }

    public String getPayment() {
        return payment;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPromotion() {
        return promotion;
    }

    public Source getSource() {
        return source;
    }

    public Status getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }

    public String getTotal() {
        return total;
    }

    public Trip getTrip() {
        return trip;
    }

    public Type getType() {
        return type;
    }

    public boolean isMultiTrip() {
        return multiTrip;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public void setDriverLocation(DriverLocation driverLocation) {
        this.driverLocation = driverLocation;
    }

    public void setMultiTrip(boolean multiTrip) {
        this.multiTrip = multiTrip;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * A location point whose latitude, longitude and name are all strings, so callers must parse
     * the coordinates themselves and cope with null or non-numeric text. Being a non-static inner
     * class, creating one with new needs an enclosing CurrentTripResponse instance.
     */
    public class Source implements Serializable {

        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;
        @Expose
        @SerializedName("name")
        private String name;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Only the "name" key of the "type" object is mapped; Gson ignores any other keys in that
     * object by default.
     */
    public class Type implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Trip figures come in text/value pairs (distance, driver distance, eta, etd) with both sides
     * typed as String, so the value side needs parsing before any arithmetic or comparison.
     */
    public class Trip implements Serializable {

        @Expose
        @SerializedName("distance_text")
        private String distanceText;
        @Expose
        @SerializedName("distance_value")
        private String distanceValue;
        @Expose
        @SerializedName("driver_distance_text")
        private String driverDistanceText;
        @Expose
        @SerializedName("driver_distance_value")
        private String driverDistanceValue;
        @Expose
        @SerializedName("eta_text")
        private String etaText;
        @Expose
        @SerializedName("eta_value")
        private String etaValue;
        @Expose
        @SerializedName("etd_text")
        private String etdText;
        @Expose
        @SerializedName("etd_value")
        private String etdValue;
        /**
         * id is a primitive int, so a missing "id" reads as 0, whereas SubTrips.id is an Integer
         * and reads as null.
         */
        @Expose
        @SerializedName("id")
        private int id;
        /**
         * subTrips stays null when the JSON has no "subtrips" key, while an empty JSON array gives
         * an empty list, so callers must handle both cases.
         */
        @Expose
        @SerializedName("subtrips")
        private ArrayList<SubTrips> subTrips;
        @Expose
        @SerializedName("trip_code")
        private String trip_code;

        public String getDistanceText() {
            return distanceText;
        }

        public String getDistanceValue() {
            return distanceValue;
        }

        public String getDriverDistanceText() {
            return driverDistanceText;
        }

        public String getDriverDistanceValue() {
            return driverDistanceValue;
        }

        public String getEtaText() {
            return etaText;
        }

        public String getEtaValue() {
            return etaValue;
        }

        public String getEtdText() {
            return etdText;
        }

        public String getEtdValue() {
            return etdValue;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the list itself, so adding or removing elements through it changes this Trip.
         */
        public ArrayList<SubTrips> getSubTrips() {
            return subTrips;
        }

        public String getTrip_code() {
            return trip_code;
        }

        public void setDistanceText(String distanceText) {
            this.distanceText = distanceText;
        }

        public void setDistanceValue(String distanceValue) {
            this.distanceValue = distanceValue;
        }

        public void setDriverDistanceText(String driverDistanceText) {
            this.driverDistanceText = driverDistanceText;
        }

        public void setDriverDistanceValue(String driverDistanceValue) {
            this.driverDistanceValue = driverDistanceValue;
        }

        public void setEtaText(String etaText) {
            this.etaText = etaText;
        }

        public void setEtaValue(String etaValue) {
            this.etaValue = etaValue;
        }

        public void setEtdText(String etdText) {
            this.etdText = etdText;
        }

        public void setEtdValue(String etdValue) {
            this.etdValue = etdValue;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores the caller's list as given, so later changes to that list show through
         * getSubTrips.
         */
        public void setSubTrips(ArrayList<SubTrips> subTrips) {
            this.subTrips = subTrips;
        }

        public void setTrip_code(String trip_code) {
            this.trip_code = trip_code;
        }
    }

    /**
     * Pairs a label with a numeric code. value is boxed, so an absent "value" reads as null, and
     * unboxing it into an int would throw NullPointerException.
     */
    public class Status implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("value")
        private Integer value;

        public String getName() {
            return name;
        }

        public Integer getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }

    /**
     * Has the same three string fields as Source and Destination but is a separate type, so a
     * method taking one point type cannot accept another without copying the fields over.
     */
    public class DriverLocation implements Serializable {

        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;
        @Expose
        @SerializedName("name")
        private String name;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Each element nests the outer Source and Destination types, so its points parse exactly like
     * the top-level ones. All of its numeric fields are Integer and read as null when their key is
     * missing; check for null before unboxing, and compare with equals, since == on Integer
     * compares references outside the small cached range of -128 to 127.
     */
    public class SubTrips implements Serializable {

        @Expose
        @SerializedName("destination")
        private Destination destination;
        @Expose
        @SerializedName("distance_text")
        private String distanceText;
        @Expose
        @SerializedName("distance_value")
        private String distanceValue;
        @Expose
        @SerializedName("eta_text")
        private String etaText;
        @Expose
        @SerializedName("eta_value")
        private String etaValue;
        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * parent and priority are stored exactly as sent; nothing here links a sub-trip to its
         * parent or sorts by priority, so any ordering is left to the caller.
         */
        @Expose
        @SerializedName("parent")
        private Integer parent;
        @Expose
        @SerializedName("priority")
        private Integer priority;
        @Expose
        @SerializedName("source")
        private Source source;
        /**
         * statusId is a bare number read from "status_id", separate from the top-level Status
         * object with its name and value.
         */
        @Expose
        @SerializedName("status_id")
        private Integer statusId;
        @Expose
        @SerializedName("step")
        private Integer step;

        public Destination getDestination() {
            return destination;
        }

        public String getDistanceText() {
            return distanceText;
        }

        public String getDistanceValue() {
            return distanceValue;
        }

        public String getEtaText() {
            return etaText;
        }

        public String getEtaValue() {
            return etaValue;
        }

        public Integer getId() {
            return id;
        }

        public Integer getParent() {
            return parent;
        }

        public Integer getPriority() {
            return priority;
        }

        public Source getSource() {
            return source;
        }

        public Integer getStatusId() {
            return statusId;
        }

        public Integer getStep() {
            return step;
        }

        public void setDestination(Destination destination) {
            this.destination = destination;
        }

        public void setDistanceText(String distanceText) {
            this.distanceText = distanceText;
        }

        public void setDistanceValue(String distanceValue) {
            this.distanceValue = distanceValue;
        }

        public void setEtaText(String etaText) {
            this.etaText = etaText;
        }

        public void setEtaValue(String etaValue) {
            this.etaValue = etaValue;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setParent(Integer parent) {
            this.parent = parent;
        }

        public void setPriority(Integer priority) {
            this.priority = priority;
        }

        public void setSource(Source source) {
            this.source = source;
        }

        public void setStatusId(Integer statusId) {
            this.statusId = statusId;
        }

        public void setStep(Integer step) {
            this.step = step;
        }
    }

    /**
     * Point for the trip's end as parsed from "destination", with the same string-typed
     * coordinates as Source, so the same parsing and null checks apply.
     */
    public class Destination implements Serializable {
        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;
        @Expose
        @SerializedName("name")
        private String name;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * All driver details are strings, and each one is null when its key is missing from the
     * payload.
     */
    public class Driver implements Serializable {

        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("first_name")
        private String firstName;
        @Expose
        @SerializedName("gender")
        private String gender;
        @Expose
        @SerializedName("last_name")
        private String lastName;
        @Expose
        @SerializedName("phone")
        private String phone;
        @Expose
        @SerializedName("picture")
        private String picture;

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGender() {
            return gender;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicture() {
            return picture;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * Most vehicle attributes are strings, while typeId from "type_id" is an Integer that reads as
     * null when absent. type_of and plate_type keep their underscores in field, getter and setter
     * names.
     */
    public class Car implements Serializable {

        @Expose
        @SerializedName("brigade")
        private String brigade;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("number")
        private String number;
        /**
         * "plate" is a nested JSON object mapped to Car.Plate rather than a string; plate_type
         * beside it is a separate plain string.
         */
        @Expose
        @SerializedName("plate")
        private Plate plate;
        @Expose
        @SerializedName("plate_type")
        private String plate_type;
        @Expose
        @SerializedName("system")
        private String system;
        @Expose
        @SerializedName("type_id")
        private Integer typeId;
        @Expose
        @SerializedName("type_of")
        private String type_of;

        public String getBrigade() {
            return brigade;
        }

        public String getColor() {
            return color;
        }

        public String getNumber() {
            return number;
        }

        public Plate getPlate() {
            return plate;
        }

        public String getPlate_type() {
            return plate_type;
        }

        public String getSystem() {
            return system;
        }

        public Integer getTypeId() {
            return typeId;
        }

        public String getType_of() {
            return type_of;
        }

        public void setBrigade(String brigade) {
            this.brigade = brigade;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPlate(Plate plate) {
            this.plate = plate;
        }

        public void setPlate_type(String plate_type) {
            this.plate_type = plate_type;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public void setTypeId(Integer typeId) {
            this.typeId = typeId;
        }

        public void setType_of(String type_of) {
            this.type_of = type_of;
        }

        /**
         * Plate is an inner class of the inner class Car, so constructing one with new needs a Car
         * instance, which in turn needs a CurrentTripResponse.
         */
        public class Plate implements Serializable {

            /**
             * The four plate parts from "part1" to "part4" are kept as separate strings, and
             * combining them into one display form is left to the caller.
             */
            @Expose
            @SerializedName("part1")
            private String part1;
            @Expose
            @SerializedName("part2")
            private String part2;
            @Expose
            @SerializedName("part3")
            private String part3;
            @Expose
            @SerializedName("part4")
            private String part4;

            public String getPart1() {
                return part1;
            }

            public String getPart2() {
                return part2;
            }

            public String getPart3() {
                return part3;
            }

            public String getPart4() {
                return part4;
            }

            public void setPart1(String part1) {
                this.part1 = part1;
            }

            public void setPart2(String part2) {
                this.part2 = part2;
            }

            public void setPart3(String part3) {
                this.part3 = part3;
            }

            public void setPart4(String part4) {
                this.part4 = part4;
            }
        }
    }
}
