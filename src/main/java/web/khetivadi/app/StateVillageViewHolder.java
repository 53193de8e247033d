/*
 * Holds one list row's name text and outer container, looked up once by id when the holder is
 * created. Unlike CategoryRListHolder it has no bind method and sets no click listener, so any
 * click handling must be attached by the code that binds it.
 */
package web.khetivadi.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StateVillageViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_state_village_name;
    public LinearLayout ll_cases_main;

    public StateVillageViewHolder(View itemView) {
        super(itemView);
        tv_state_village_name=(TextView)itemView.findViewById(R.id.tv_state_village_name);
        ll_cases_main=(LinearLayout)itemView.findViewById(R.id.ll_cases_main);
    }

}
