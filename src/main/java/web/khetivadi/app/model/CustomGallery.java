/*
 * Mutable record for one gallery file: path, name, date, size, attachment id and a selection flag.
 * Every string field starts as an empty string rather than null, so getters return "" until a
 * setter runs.
 */
package web.khetivadi.app.model;

public class CustomGallery {
    public String fileDate="";
    public String sdcardPath="";
    public String fileName="";
    public String attachmentId="";
    public String fileSize="";
    /**
     * Changed through setSeleted; each new item starts unselected.
     */
    public boolean isSeleted = false;

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }


    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }



}
