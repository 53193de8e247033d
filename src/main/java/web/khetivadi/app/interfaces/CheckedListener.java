package web.khetivadi.app.interfaces;

/**
 * Callback for a checked row, reporting its position together with the image name it belongs to.
 */
public interface CheckedListener {
    void setCheckPosition(int checkPosition,String imageName);
}
