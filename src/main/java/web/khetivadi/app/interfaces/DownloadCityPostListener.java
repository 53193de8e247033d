package web.khetivadi.app.interfaces;

/**
 * Callback reporting a download request for a city post, with its position, download status and
 * image index.
 */
public interface DownloadCityPostListener {
    void setCheckDownloadPositionCityPost(int checkPosition, String status,int imageIndex);
}
