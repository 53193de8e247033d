/*
 * Callback handed the categoryClass item that was clicked in a list.
 */
package web.khetivadi.app.interfaces;

import web.khetivadi.app.model.categoryClass;

public interface OnItemClickListener {
    void onItemClick(categoryClass item);
}
