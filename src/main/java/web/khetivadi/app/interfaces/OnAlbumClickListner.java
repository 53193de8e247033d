/*
 * Callback invoked with the position of a clicked album item.
 */
package web.khetivadi.app.interfaces;

public interface OnAlbumClickListner {
    void OnItemAlbumClick(int position);
}
