/*
 * Holds one feed entry as plain fields with a getter and setter each and no other logic. Post
 * fields (author, body, media, place, category) sit beside commenter fields and four string lists,
 * and each row kind fills only the fields it needs, leaving the rest at their empty defaults. Ids,
 * counts, dates and flags are all kept as text, so checks on type, active or the download flags
 * compare strings such as "1", not numbers.
 */
package web.khetivadi.app.model;

import java.util.ArrayList;

/**
 * A post with its last-comment summary, a single comment row, or a multi-image holder. Each
 * string defaults to empty and each list to an empty list, so unset values are never null.
 */
public class HomeClass {
    String id="";
    String userId="";
    String fname="";
    String lname="";
    String profile_image="";
    /**
     * Post body as HTML; shown in a WebView.
     */
    String text="";
    /**
     * Remote URL, or the local absolute path once the file has been downloaded.
     */
    String postImage="";
    /**
     * "0" or "" text, "1" image(s), "2" video, "3" document.
     */
    String type="";
    String videoThumbail="";
    /**
     * "1" shown, "0" awaiting approval.
     */
    String active="";
    String isOldApp="";
    String created_at="";
    String updated_at="";
    String city_id="";
    String village_id="";
    String city_name="";
    String village_name="";
    String categoryId="";
    /**
     * Size is text, as received; nothing here parses it, so any unit or format stored comes back
     * unchanged.
     */
    String fileSize="";
    /**
     * The original remote media URL, kept for sharing after postImage is swapped to a local path.
     */
    String photoVideoFileUrl="";
    /**
     * Backs both getCheck() and getSetCheck(); setCheck() is the only setter that writes it.
     */
    String check="";
    String post_id="";
    String commenter_fname="";
    String commenter_lname="";
    String commenter_profile_image="";
    String comment="";
    String com_id="";
    /**
     * Count held as text; its default is "" rather than "0", so Integer.parseInt on an unset value
     * throws NumberFormatException.
     */
    String com_count="";
    /**
     * Stored exactly as given; no date parsing or formatting happens in this class.
     */
    String comment_updated_date="";
    String commenter_user_id="";
    String commenter_city_id="";
    String commenter_village_id="";
    String commenter_city_name="";
    String commenter_village_name="";
    /**
     * Per-file download flags, "0" or "1".
     */
    ArrayList<String> checkDownload = new ArrayList<>();
    /**
     * Image entries for a multi-image post; the lists here are separate objects, so nothing keeps
     * their lengths or order in step.
     */
    ArrayList<String> multiple_image = new ArrayList<>();
    /**
     * Sizes as text, one string per element; pairing them with multiple_image by index depends on
     * both being filled in the same order.
     */
    ArrayList<String> multiple_filesize = new ArrayList<>();
    /**
     * A list of its own, so edits to multiple_image do not reach it unless both setters are given
     * the same list.
     */
    ArrayList<String> multiple_imageForSharing = new ArrayList<>();

    public String getId() {
        return id;
    }

    /**
     * Each setter stores the value as passed, including null, so the empty default only holds
     * until a setter is called with null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPostImage() {
        return postImage;
    }

    /**
     * Overwriting this with a local path loses the remote URL unless it was first copied to
     * photoVideoFileUrl.
     */
    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts any string; the codes listed on the field are not checked, so an unknown value is
     * stored as is.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getVideoThumbail() {
        return videoThumbail;
    }

    public void setVideoThumbail(String videoThumbail) {
        this.videoThumbail = videoThumbail;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getIsOldApp() {
        return isOldApp;
    }

    public void setIsOldApp(String isOldApp) {
        this.isOldApp = isOldApp;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getVillage_id() {
        return village_id;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPhotoVideoFileUrl() {
        return photoVideoFileUrl;
    }

    public void setPhotoVideoFileUrl(String photoVideoFileUrl) {
        this.photoVideoFileUrl = photoVideoFileUrl;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    /**
     * Same flag as getCheck(); the DB stores it under the setCheck column.
     */
    public String getSetCheck() {
        // No separate field backs this getter, so a value passed to setCheck() is what both
        // getters return.
        return check;
    }

    public String getPost_id() {
        return post_id;
    }

    /**
     * Kept apart from id, so one row can hold both its own id and the id of another entry.
     */
    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getCommenter_fname() {
        return commenter_fname;
    }

    public void setCommenter_fname(String commenter_fname) {
        this.commenter_fname = commenter_fname;
    }

    public String getCommenter_lname() {
        return commenter_lname;
    }

    public void setCommenter_lname(String commenter_lname) {
        this.commenter_lname = commenter_lname;
    }

    public String getCommenter_profile_image() {
        return commenter_profile_image;
    }

    public void setCommenter_profile_image(String commenter_profile_image) {
        this.commenter_profile_image = commenter_profile_image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getCom_count() {
        return com_count;
    }

    public void setCom_count(String com_count) {
        this.com_count = com_count;
    }

    public String getComment_updated_date() {
        return comment_updated_date;
    }

    public void setComment_updated_date(String comment_updated_date) {
        this.comment_updated_date = comment_updated_date;
    }

    public String getCommenter_user_id() {
        return commenter_user_id;
    }

    public void setCommenter_user_id(String commenter_user_id) {
        this.commenter_user_id = commenter_user_id;
    }

    public String getCommenter_city_id() {
        return commenter_city_id;
    }

    public void setCommenter_city_id(String commenter_city_id) {
        this.commenter_city_id = commenter_city_id;
    }

    public String getCommenter_village_id() {
        return commenter_village_id;
    }

    public void setCommenter_village_id(String commenter_village_id) {
        this.commenter_village_id = commenter_village_id;
    }

    public String getCommenter_city_name() {
        return commenter_city_name;
    }

    public void setCommenter_city_name(String commenter_city_name) {
        this.commenter_city_name = commenter_city_name;
    }

    public String getCommenter_village_name() {
        return commenter_village_name;
    }

    public void setCommenter_village_name(String commenter_village_name) {
        this.commenter_village_name = commenter_village_name;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes this object.
     */
    public ArrayList<String> getCheckDownload() {
        return checkDownload;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show up here,
     * and passing null replaces the empty default with null.
     */
    public void setCheckDownload(ArrayList<String> checkDownload) {
        this.checkDownload = checkDownload;
    }

    /**
     * Live list, as with getCheckDownload(); a caller that adds to it changes this entry's images
     * in place.
     */
    public ArrayList<String> getMultiple_image() {
        return multiple_image;
    }

    /**
     * Stores the reference, so two entries given the same list share one set of images.
     */
    public void setMultiple_image(ArrayList<String> multiple_image) {
        this.multiple_image = multiple_image;
    }

    public ArrayList<String> getMultiple_filesize() {
        return multiple_filesize;
    }

    /**
     * Same reference rule as setMultiple_image(); a null argument replaces the empty list.
     */
    public void setMultiple_filesize(ArrayList<String> multiple_filesize) {
        this.multiple_filesize = multiple_filesize;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getMultiple_imageForSharing() {
        return multiple_imageForSharing;
    }

    /**
     * Keeps the given reference; the list can be shared with multiple_image if both setters
     * receive the same object.
     */
    public void setMultiple_imageForSharing(ArrayList<String> multiple_imageForSharing) {
        this.multiple_imageForSharing = multiple_imageForSharing;
    }
}
