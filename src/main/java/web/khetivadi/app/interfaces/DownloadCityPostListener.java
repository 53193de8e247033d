package web.khetivadi.app.interfaces;

/**
 * Callback reporting a download request for a city post, with its position, image URL and an extra
 * int value.
 */
public interface DownloadCityPostListener {
    void setCheckDownloadPositionCityPost(int checkPosition, String imageUrl,int value);
}
