package web.khetivadi.app.video;

/**
 * Callback for loading the native library; failure carries a message.
 */
public interface InitListener {

    /**
     * On library initialized success
     */
    void onLoadSuccess();

    /**
     * On Fail
     */
    void onLoadFail(String message);
}
