package web.khetivadi.app.interfaces;

/**
 * Callback reporting a download request for friend profile data, with position, download status
 * and image index.
 */
public interface DownloadFriendsProfileDataListener {
    void setCheckDownloadPosition(int checkPosition, String status,int imageIndex);
}
