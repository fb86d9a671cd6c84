/*
 * Static helpers that read and write the app's local records through Sugar ORM: the signed-in
 * user, trips, the assigned driver, promo codes, push notifications and chat messages. The user is
 * kept as a single row under id 100, and every user read or update looks up that id. Trip getters
 * and updaters all work on SugarRecord.last(Trip.class), so the row added by saveTrip becomes the
 * one the others read and change. Most getters return a default instead of null when no row
 * exists.
 */
package com.caldafen.app_client.data;

import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orm.SugarRecord;
import com.caldafen.app_client.data.entity.ChatEntity;
import com.caldafen.app_client.data.entity.Driver;
import com.caldafen.app_client.data.entity.PromoCode;
import com.caldafen.app_client.data.entity.PushEntity;
import com.caldafen.app_client.data.entity.Trip;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.data.model.ChatAuthor;
import com.caldafen.app_client.data.model.ChatMessage;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.utils.Logger;

import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.PromoAddResponse;
import ir.rentevio.api.model.RequestTripResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbHelper {
    private static final String TAG = "DbHelper";

    /**
     * Every member is static, so no instance is needed.
     */
    protected DbHelper() {

    }

    public static void deleteAllPush() {
        SugarRecord.deleteAll(PushEntity.class);
    }

    /**
     * Returns the stored token as it is, or "" when no user row exists; getToken returns the same
     * token with a "Bearer " prefix.
     */
    public static String getAccessToken() {
        User user;
        user = SugarRecord.findById(User.class, 100);
        if (user == null) {
            return "";
        }

        return user.getToken();
    }

    public static ArrayList<ChatMessage> getChatMessages(int tid) {
        List<ChatEntity> list;
        // The tid filter is built by joining strings, so tid 42 gives the clause TID column " =
        // 42" with no arguments.
        list = SugarRecord.find(ChatEntity.class, ChatEntity.Columns.TID + " = " + tid, null);
        if (list == null) {
            return new ArrayList<>();
        }
        ArrayList<ChatMessage> messages = new ArrayList<>();
        ChatMessage chatMessage;
        for (ChatEntity en : list) {
            // Rebuilds each message from the stored text, author fields and date. The date goes
            // back from the epoch millis written by saveChatMessage.
            chatMessage = new ChatMessage(en.getText(), new ChatAuthor(en.getUid(), en.getName(), en.getAvatar()), new Date(en.getDate()));
            messages.add(chatMessage);

        }
        return messages;
    }

    @Nullable
    public static Driver getDriver() {
        Logger.d(TAG, "getDriver");
        // saveDriver adds a new row on each call, so this returns the last Driver row Sugar
        // reports, or null when none is stored.
        return SugarRecord.last(Driver.class);
    }

    public static String getFcmToken() {
        // A null token from Firebase is turned into "".
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            return token;
        }
        return "";
    }

    public static ArrayList<PromoCode> getPromoCodes() {
        Logger.d(TAG, "getPromoCodes");
        // Sorted newest first by descending id.
        return (ArrayList<PromoCode>) SugarRecord.find(PromoCode.class, null, null, null, "ID DESC ", null);
    }

    public static ArrayList<PushEntity> getPushList() {
        return (ArrayList<PushEntity>) SugarRecord.find(PushEntity.class,null,null,null,"ID DESC ",null);
    }

    public static String getToken() {
        User user;
        user = SugarRecord.findById(User.class, 100);
        if (user == null) {
            return "";
        }

        return "Bearer " + user.getToken();
    }

    @Nullable
    public static Trip getTrip() {
        Logger.d(TAG, "getTrip");
        return SugarRecord.last(Trip.class);
    }

    /**
     * Returns false when no trip is stored.
     */
    public static boolean getTripPayment() {
        Logger.d(TAG, "getTripPayment");
        Trip t;
        t = SugarRecord.last(Trip.class);
        if (t != null) {
            return t.isPaid();
        }
        return false;
    }

    /**
     * Returns false when no trip is stored.
     */
    public static boolean getTripRate() {
        Logger.d(TAG, "getTripRate");
        Trip t;
        t = SugarRecord.last(Trip.class);
        if (t != null) {
            return t.isRate();
        }
        return false;
    }

    /**
     * Returns TripState.UNKNOWN when no trip is stored.
     */
    public static int getTripState() {
        Logger.d(TAG, "getTripState");
        Trip t;
        t = SugarRecord.last(Trip.class);
        if (t != null) {
            return t.getState();
        }
        return TripState.UNKNOWN;
    }

    @Nullable
    public static User getUser() {
        Logger.d(TAG, "getUser");
        return SugarRecord.findById(User.class, 100);
    }

    /**
     * Reads the stored row for this code's id, not the passed object's flag. A code with no stored
     * row counts as spent.
     */
    public static boolean isCodeSpent(PromoCode promoCode) {
        Logger.d(TAG, "isCodeSpent" + promoCode.getId());
        PromoCode code;
        code = SugarRecord.findById(PromoCode.class, promoCode.getId());
        if (code != null) {
            return code.isSpent();
        }

        return true;
    }

    public static boolean isUserVerified() {
        User user;
        user = SugarRecord.findById(User.class, 100);
        // False both when no user row exists and when the stored user is not verified.
        return user != null && user.isVerified();
    }

    public static boolean logOutUser() {
        Logger.d(TAG, "logOutUser");
        User u;
        u = SugarRecord.findById(User.class, 100);
        if (u != null) {
            // Returns the result of Sugar's delete. It returns false without deleting anything
            // when no user row exists.
            return u.delete();
        }
        return false;
    }


    public static void remove(PromoCode promoCode) {
        Logger.d(TAG, "remove");
        // The code must still be stored under its id, because the result of findById is used
        // directly.
        SugarRecord.findById(PromoCode.class, promoCode.getId()).delete();
    }

    /**
     * Each call adds a new row. tid is the key getChatMessages filters on, and the creation date
     * is stored as epoch millis.
     */
    public static void saveChatMessage(ChatMessage chatMessage,int tid) {
        ChatEntity chatEntity = new ChatEntity();

        chatEntity.setUid(chatMessage.getUser().getUserId());
        chatEntity.setAvatar(chatMessage.getUser().getAvatar());
        chatEntity.setDate(chatMessage.getCreatedAt().getTime());
        chatEntity.setMid(chatMessage.getMessageId());
        chatEntity.setName(chatMessage.getUser().getName());
        chatEntity.setText(chatMessage.getText());
        chatEntity.setTid(tid);

        chatEntity.save();
    }

    public static void saveDriver(CurrentTripResponse.Driver driver) {
        Logger.d(TAG, "saveDriver");
        // A null driver is ignored and nothing is saved.
        if (driver == null) {
            return;
        }
        Driver u = new Driver();
        u.setFirst_name(driver.getFirstName());
        u.setLast_name(driver.getLastName());
        u.setEmail(driver.getEmail());
        u.setGender(driver.getGender());
        u.setPhone(driver.getPhone());
        u.setPicture(driver.getPicture());
        u.save();
    }

    public static void savePayment() {
        Logger.d(TAG, "savePayment");
        Trip t;
        t = SugarRecord.last(Trip.class);
        // Marks the latest trip paid and refreshes its time stamp. Nothing happens when no trip
        // exists.
        if (t != null) {
            t.setPaid(true);
            t.setTime_stamp(System.currentTimeMillis());
            t.save();
        }

    }

    public static void savePromoCode(PromoAddResponse.Promocode promocode) {
        Logger.d(TAG, "savePromoCode");
        PromoCode p = new PromoCode();
        p.setCode(promocode.getCode());
        // A saved code is stored already marked spent. Its numeric value is stored as a string.
        p.setSpent(true);
        p.setAmount(String.valueOf(promocode.getValue()));
        p.save();
    }

    public static void savePush(String title, String body,int code) {
        PushEntity pushEntity = new PushEntity();
        pushEntity.setCode(code);
        // The title goes into the message field and the body into the url field.
        pushEntity.setMessage(title);
        pushEntity.setUrl(body);
        pushEntity.setTime(System.currentTimeMillis());
        pushEntity.save();
    }

    public static void saveTrip(int state, RequestTripResponse requestTripResponse) {
        Logger.d(TAG, "saveTrip");
        // A new trip starts unpaid and unrated, with blank source and destination names. As the
        // newest row, it becomes the trip that the other trip methods read and update.
        Trip t = new Trip();
        t.setState(state);
        t.setTime_stamp(System.currentTimeMillis());
        t.setEta_text(requestTripResponse.getEta_text());
        t.setEta_value(requestTripResponse.getEta_value());
        t.setSource_name("");
        t.setDestination_name("");
        t.setDistance_text(requestTripResponse.getDistance_text());
        t.setTrip_id(requestTripResponse.getTrip_id());
        t.setRate(false);
        t.setPaid(false);
        t.save();
    }

    public static void saveTripState(int state) {
        Logger.d(TAG, "saveTripState");
        Trip trip;

        // Only the latest trip's state and time stamp change. Nothing happens when no trip exists.
        trip = SugarRecord.last(Trip.class);
        if (trip != null) {
            trip.setState(state);
            trip.setTime_stamp(System.currentTimeMillis());
            trip.save();
        }
    }

    public static void saveUser(String token, String phone, boolean verify) {
        Logger.d(TAG, "saveUser");
        // Creates the id-100 row when it is missing, then overwrites token, phone and the verified
        // flag.
        User u = SugarRecord.findById(User.class, 100);
        if (u == null) {
            u = new User();
            u.setId(100L);
            u.save();
        }
        u.setToken(token);
        u.setPhone(phone);
        u.setVerified(verify);
        u.save();
    }

    public static void setPicture(String picture) {
        Logger.d(TAG, "set Picture url");
        User u = SugarRecord.findById(User.class, 100);
        // Does nothing when no user row exists.
        if (u != null) {
            u.setPicture(picture);
            u.save();
        }
    }

    public static void setToken(String token) {
        Logger.d(TAG, "setToken");
        User u = SugarRecord.findById(User.class, 100);
        // Does nothing when no user row exists.
        if (u != null) {
            u.setToken(token);
            u.save();
        }
    }

    public static void setTripRated() {
        Logger.d(TAG, "setTripRated");
        Trip t;
        t = SugarRecord.last(Trip.class);
        // Sets the rated flag on the latest trip and refreshes its time stamp. Nothing happens
        // when no trip exists.
        if (t != null) {
            t.setRate(true);
            t.setTime_stamp(System.currentTimeMillis());
            t.save();
        }

    }

    public static void setVerified(boolean verified) {
        Logger.d(TAG, "setVerified");
        User u = SugarRecord.findById(User.class, 100);
        // Does nothing when no user row exists.
        if (u != null) {
            u.setVerified(verified);
            u.save();
        }
    }

    public static void saveUser(Profile profile) {
        Logger.d(TAG, "saveUser");
        User u = SugarRecord.findById(User.class, 100);
        // Profile fields are applied only to an existing user row, so this must follow the other
        // saveUser overload.
        if (u != null) {
            u.setEmail(profile.getEmail());
            u.setPicture(profile.getPicture());
            u.setF_name(profile.getFirst_name());
            u.setL_name(profile.getLast_name());
            u.setClient_id(profile.getId());
            u.setUser_id(profile.getUser_id());
            // Only the exact string "male" sets male to true; any other gender value sets it to
            // false.
            u.setMale(profile.getGender().equals("male"));
            u.save();
        }
    }
}
