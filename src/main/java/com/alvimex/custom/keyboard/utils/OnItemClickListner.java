/*
 * Callback that receives a clicked suggestion string with its list position.
 */
package com.alvimex.custom.keyboard.utils;

public interface OnItemClickListner {
    void onItemClick(String item, int position);
}
