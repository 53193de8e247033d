package web.khetivadi.app.interfaces;

/**
 * Callback for a checked row, reporting its position together with its check state.
 */
public interface CheckedListener {
    void setCheckPosition(int checkPosition,String state);
}
