/*
 * Holds a user profile as read from an API reply, together with the user's car and that car's
 * type, so one deserialized object carries the whole record. Profile extends ApiCallError and is
 * Serializable, so the same instance can be written out whole with Java serialization. Car and
 * Type are non-static inner classes and are also Serializable, so serializing a Car also writes
 * the Profile that encloses it. The methods are plain getters and setters; none of them checks or
 * converts a value.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profile extends ApiCallError implements Serializable {

    private String address;
    @Expose
    @SerializedName("car")
    private Car car;
    private String country, device_token, device_type, email, first_name, gender;
    /**
     * This is a primitive int, so a reply without id leaves it at 0 rather than null; the same
     * holds for user_id.
     */
    private int id;
    private String identity_code, identity_number;
    private String lang, last_name, lock, phone;
    private String picture;
    /**
     * total_rating is kept as text, so any numeric use needs parsing by the caller.
     */
    private String state, total_rating;
    /**
     * Unlike the two flags below, this is a boxed Boolean: an absent traffic_label stays null, and
     * unboxing it, for example in an if, throws NullPointerException.
     */
    private Boolean traffic_label;
    private int user_id;
    private String zipcode;
    /**
     * These primitive flags default to false when the reply omits them, so false cannot be told
     * apart from a missing key.
     */
    private boolean abuse_history, drug_abuse;

    public String getAddress() {
        return address;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public String getCountry() {
        return country;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getIdentity_code() {
        return identity_code;
    }

    public String getIdentity_number() {
        return identity_number;
    }

    public String getLang() {
        return lang;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLock() {
        return lock;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public String getState() {
        return state;
    }

    public String getTotal_rating() {
        return total_rating;
    }

    public Boolean getTraffic_label() {
        return traffic_label;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getZipcode() {
        return zipcode;
    }

    public boolean isAbuse_history() {
        return abuse_history;
    }

    public boolean isDrug_abuse() {
        return drug_abuse;
    }

    public void setAbuse_history(boolean abuse_history) {
        this.abuse_history = abuse_history;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDrug_abuse(boolean drug_abuse) {
        this.drug_abuse = drug_abuse;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity_code(String identity_code) {
        this.identity_code = identity_code;
    }

    public void setIdentity_number(String identity_number) {
        this.identity_number = identity_number;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal_rating(String total_rating) {
        this.total_rating = total_rating;
    }

    public void setTraffic_label(Boolean traffic_label) {
        this.traffic_label = traffic_label;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Car is non-static, so each Car keeps a reference to its enclosing Profile; creating one
     * outside a Profile needs the form profile.new Car().
     */
    public class Car implements Serializable {

        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("number")
        private String number;
        /**
         * system, typeOf and year are declared Object, so Gson fills them with whatever JSON kind
         * arrives: a string as a String, a number as a Double and an object as a map. For example,
         * a year of 2015 in JSON arrives as the Double 2015.0, so callers must check the runtime
         * type before using the value.
         */
        @Expose
        @SerializedName("system")
        private Object system;
        /**
         * Type here resolves to the member class Profile.Type declared below, not to any imported
         * Type.
         */
        @Expose
        @SerializedName("type")
        private Type type;
        @Expose
        @SerializedName("type_of")
        private Object typeOf;
        @Expose
        @SerializedName("year")
        private Object year;

        public String getColor() {
            return color;
        }

        public String getNumber() {
            return number;
        }

        public Object getSystem() {
            return system;
        }

        public Type getType() {
            return type;
        }

        public Object getTypeOf() {
            return typeOf;
        }

        public Object getYear() {
            return year;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSystem(Object system) {
            this.system = system;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setTypeOf(Object typeOf) {
            this.typeOf = typeOf;
        }

        public void setYear(Object year) {
            this.year = year;
        }

    }

    /**
     * Type is also non-static, so building one by hand needs an enclosing Profile instance.
     */
    public class Type implements Serializable {

        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("slug")
        private String slug;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

    }

}
