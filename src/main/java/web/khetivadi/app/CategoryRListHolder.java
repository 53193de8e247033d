/*
 * Holds one category row's name text and its clickable container. bind then routes a tap on the
 * container to the given listener, passing along the category item that was bound.
 */
package web.khetivadi.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import web.khetivadi.app.interfaces.OnItemClickListener;
import web.khetivadi.app.model.categoryClass;

public class CategoryRListHolder extends RecyclerView.ViewHolder {
    public TextView tv_cat_name;
    public LinearLayout ll_category;

    public CategoryRListHolder(View itemView) {
        super(itemView);
        ll_category = (LinearLayout) itemView.findViewById(R.id.ll_category);
        tv_cat_name = (TextView) itemView.findViewById(R.id.tv_cat_name);
    }

    /**
     * Each call replaces the container's previous click listener, so a recycled holder reports
     * only the item it was most recently bound to.
     */
    public void bind(final categoryClass item, final OnItemClickListener listener) {
        ll_category.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

}
