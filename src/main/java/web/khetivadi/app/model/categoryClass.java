package web.khetivadi.app.model;

/**
 * A post category. Each string defaults to empty so that unset values never show as null.
 */
public class categoryClass {
    String id="";
    String parentId="";
    String categoryName="";
    /**
     * A URL, or a local file path when the image is read offline.
     */
    String categoryImage="";
    /**
     * Category data type as stored in categoryDataType; "2" and "3" are left out of the chooser.
     */
    String dataType="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    /**
     * Nothing here tells a URL from a local path. Code that loads the image must check which form
     * it holds.
     */
    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    /**
     * Compared as text, so the exclusion of "2" and "3" matches only those exact strings. For
     * example, "02" or " 2" would still appear.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
