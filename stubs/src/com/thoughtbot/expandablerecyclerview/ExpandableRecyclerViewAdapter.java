// Stand-in for com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter (not served
// here): lays out each group row followed by the children of open groups; a tap on a group row
// opens or closes it and calls expand() or collapse() on its holder.
package com.thoughtbot.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Maps each flat position to a group row or a child of an open group by walking the per-group open
 * flags; a tap on a group row flips its flag and notifies the children inserted or removed.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {
    private static final int GROUP = 2, CHILD = 1;
    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** {group index, child index or -1 for the group row} of a flat position */
    private int[] locate(int flatPosition) {
        int pos = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            int children = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (pos < children) {
                return new int[]{g, pos};
            }
            pos -= children;
        }
        throw new IndexOutOfBoundsException("position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (expanded[g]) {
                count += groups.get(g).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            // Unlike the library, which calls expand() or collapse() after binding a group row to
            // match its state, this stub calls them only on a tap.
            onBindGroupViewHolder((GVH) holder, position, groups.get(at[0]));
        } else {
            onBindChildViewHolder((CVH) holder, position, groups.get(at[0]), at[1]);
        }
    }

    @Override
    public void onGroupClick(GroupViewHolder holder) {
        int flatPosition = holder.getAdapterPosition();
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int g = locate(flatPosition)[0];
        int children = groups.get(g).getItemCount();
        expanded[g] = !expanded[g];
        if (expanded[g]) {
            notifyItemRangeInserted(flatPosition + 1, children);
            holder.expand();
        } else {
            notifyItemRangeRemoved(flatPosition + 1, children);
            holder.collapse();
        }
    }
}
