package ir.rentevio.api.model;

/**
 * Profile update body; the keys match the part names of c_editUser.
 */
public class UserBody {

    String email;
    String first_name;
    String gender;
    String last_name;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
