/*
 * Gson reads the contact reply into a Head for the head office and a Branch, each with an address
 * and a list of rows holding a name, a display label and a value. Head and Branch, and their row
 * classes, share the same row shape but are separate types, so a change to one row class is not
 * seen in the other. Only the branch carries its own name.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Contact details: the head office and a branch, each with rows of name and value.
 */
public class ContactResponse extends ApiCallError {

    /**
     * Either part is null when its key is absent from the reply.
     */
    @Expose
    @SerializedName("branch")
    private Branch branch;
    @Expose
    @SerializedName("head")
    private Head head;

    public Branch getBranch() {
        return branch;
    }

    public Head getHead() {
        return head;
    }

    /**
     * The head office.
     */
    public class Head {

        @Expose
        @SerializedName("address")
        private String address;
        /**
         * JSON key meta_datas; null when absent, so check it before listing rows.
         */
        @Expose
        @SerializedName("meta_datas")
        private ArrayList<Head_MetaData> metaDatas;

        public String getAddress() {
            return address;
        }

        public ArrayList<Head_MetaData> getMetaDatas() {
            return metaDatas;
        }
    }

    /**
     * The branch.
     */
    public class Branch {

        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("meta_datas")
        private ArrayList<Branch_MetaData> metaDatas;
        /**
         * Branch name; the head office has none.
         */
        @Expose
        @SerializedName("name")
        private String name;

        public String getAddress() {
            return address;
        }

        public ArrayList<Branch_MetaData> getMetaDatas() {
            return metaDatas;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A contact row of the head office; name picks what a tap does.
     */
    public class Head_MetaData {

        @Expose
        @SerializedName("name")
        private String name;
        /**
         * translatedName is a display label for name; value is the row's content.
         */
        @Expose
        @SerializedName("translated_name")
        private String translatedName;
        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getTranslatedName() {
            return translatedName;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A contact row of the branch; name picks what a tap does.
     */
    public class Branch_MetaData {

        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Same three keys as Head_MetaData.
         */
        @Expose
        @SerializedName("translated_name")
        private String translatedName;
        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getTranslatedName() {
            return translatedName;
        }

        public String getValue() {
            return value;
        }
    }
}
