package web.khetivadi.app.interfaces;

/**
 * Callback reporting a download request for an item, with position, download status and image
 * index.
 */
public interface DownloadListener {
    void setCheckDownloadPosition(int checkPosition, String status,int imageIndex);
}
