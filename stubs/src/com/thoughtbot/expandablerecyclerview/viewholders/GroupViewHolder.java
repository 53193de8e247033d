// Stand-in for com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder (not served
// here): a tap on the group row opens or closes the group; the adapter then calls expand() or
// collapse().
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public interface OnGroupClickListener {
        void onGroupClick(GroupViewHolder holder);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onGroupClick(this);
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
