/*
 * Callback with no arguments, fired when more list data should load.
 */
package web.khetivadi.app.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
