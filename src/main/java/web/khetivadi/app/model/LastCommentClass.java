/*
 * Mutable record for the latest comment on an item: the commenter's first and last name, image,
 * comment text, comment id, count and update date. All of these are strings that start empty
 * instead of null. It also carries a list of HomeClass entries, which starts as an empty list
 * created with each instance.
 */
package web.khetivadi.app.model;

import java.util.ArrayList;

public class LastCommentClass {
    String com_fname="";
    String com_lname="";
    String com_user_image="";
    String comment="";
    String com_id="";
    /**
     * The count is kept as a string, not a number, so callers must parse it before doing
     * arithmetic.
     */
    String com_count="";
    String com_updated_date="";

    ArrayList<HomeClass> commentArrayList = new ArrayList<>();

    public ArrayList<HomeClass> getCommentArrayList() {
        return commentArrayList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getCommentArrayList.
     */
    public void setCommentArrayList(ArrayList<HomeClass> commentArrayList) {
        this.commentArrayList = commentArrayList;
    }

    public String getCom_fname() {
        return com_fname;
    }

    public void setCom_fname(String com_fname) {
        this.com_fname = com_fname;
    }

    public String getCom_lname() {
        return com_lname;
    }

    public void setCom_lname(String com_lname) {
        this.com_lname = com_lname;
    }

    public String getCom_user_image() {
        return com_user_image;
    }

    public void setCom_user_image(String com_user_image) {
        this.com_user_image = com_user_image;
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

    public String getCom_updated_date() {
        return com_updated_date;
    }

    public void setCom_updated_date(String com_updated_date) {
        this.com_updated_date = com_updated_date;
    }
}
