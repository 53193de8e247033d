package web.khetivadi.app.interfaces;

/**
 * Callback reporting a download request for friend profile data, with position, URL and an extra
 * int value.
 */
public interface DownloadFriendsProfileDataListener {
    void setCheckDownloadPosition(int checkPosition, String loadUrl,int value);
}
