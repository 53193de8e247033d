/*
 * Holds the account fields as plain strings with one getter and setter each; no method validates,
 * converts or links any of them. Every field starts empty, and a setter stores whatever it is
 * given, null included.
 */
package web.khetivadi.app.model;

/**
 * The signed-in user's account details as stored in tblUser. Each string defaults to empty so
 * that unset values never show as null.
 */
public class SignUpDetailsClass {
    /**
     * Server user id (tblUser.UserId).
     */
    String id="";
    /**
     * First and last name are stored apart; nothing here joins them for display.
     */
    String fname="";
    String lname="";
    String phone="";
    String image="";
    String active="";
    String device_id="";
    /**
     * Kept as text, so whatever characters it holds, including leading zeros, come back unchanged.
     */
    String verification_code="";
    /**
     * Flags here (active, is_verify, updateCumpulsory) are text, so tests on them are string
     * comparisons.
     */
    String is_verify="";
    /**
     * Version kept as a string; comparing two versions as strings orders them by characters, not
     * by number.
     */
    String appVersion="";
    String updateCumpulsory="";
    /**
     * Ids and names for the place are separate fields set independently, so nothing keeps cityName
     * in step with cityId or villageName with villageId.
     */
    String stateId="";
    String cityId="";
    String villageId="";
    String cityName="";
    String villageName="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpdateCumpulsory() {
        return updateCumpulsory;
    }

    public void setUpdateCumpulsory(String updateCumpulsory) {
        this.updateCumpulsory = updateCumpulsory;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * Changing the city id here leaves cityName as it was, so both need setting together.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
