package web.khetivadi.app.model;

/**
 * A gallery album: its name and the path of the file shown as its icon. Each string defaults to
 * empty so that unset values never show as null.
 */
public class ImageModel {
    String name="";
    String filePath="";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Stored as given and not checked here, so the file may be gone by the time the icon is drawn.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
