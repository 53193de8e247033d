package web.khetivadi.app.video;

/**
 * Callback for a compression run; each method receives the run's text output.
 */
public interface CompressListener {

    /**
     * on Execution success
     */
    void onExecSuccess(String message);

    /**
     * On Progress
     */
    void onExecProgress(String message);

    /**
     * On Failure
     */
    void onExecFail(String message);
}
