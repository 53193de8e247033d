package web.khetivadi.app.interfaces;

/**
 * Callback reporting a download request for an item, with position, URL and an extra int value.
 */
public interface DownloadListener {
    void setCheckDownloadPosition(int checkPosition, String loadUrl,int value);
}
