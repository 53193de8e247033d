/*
 * Callback telling a list whether its last item has been reached.
 */
package web.khetivadi.app.interfaces;

public interface isLastInterface {
    void notifyList(boolean isLastItem);
}
