/*
 * Lists states or villages in a RecyclerView inside StateSubarbListActivity and returns the tapped
 * one to whoever started that activity. Each bind shows the name in a font loaded once from
 * assets. A tap puts the row's name and id into an Intent, sets it as an OK result and finishes
 * the activity.
 */
package web.khetivadi.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import web.khetivadi.app.R;
import web.khetivadi.app.StateSubarbListActivity;
import web.khetivadi.app.StateVillageViewHolder;
import web.khetivadi.app.model.CityModel;
import web.khetivadi.app.util.ConnectionDetector;

public class StateSubarbListAdapter extends RecyclerView.Adapter<StateVillageViewHolder> {

    View view;
    ArrayList<CityModel> cityModelArrayList = new ArrayList<>();

    LayoutInflater inflater;
    Typeface tfShruti;
    String stateVillage = "";
    StateSubarbListActivity stateSubarbListActivity;
    Context context;

    ConnectionDetector mConnectionDetector;

    /**
     * The Context is cast to StateSubarbListActivity, so only that activity can build this
     * adapter; the mode string is kept for the click handler.
     */
    public StateSubarbListAdapter(Context mContext, ArrayList<CityModel> list, String mode) {
        this.context = mContext;
        this.cityModelArrayList = list;
        inflater = LayoutInflater.from(context);
        this.stateVillage = mode;
        mConnectionDetector = new ConnectionDetector(mContext);
        stateSubarbListActivity = (StateSubarbListActivity) context;

        tfShruti = Typeface.createFromAsset(context.getAssets(),
                "fonts/shruti.ttf");
    }

    @Override
    public StateVillageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_state_subarb_list, parent, false);
        return new StateVillageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final StateVillageViewHolder mViewHolder, int position) {

        CityModel currentListData = cityModelArrayList.get(position);
        // Captured as finals for the click handler, which is replaced on each bind, so a recycled
        // row returns the item it now shows.
        final String mID = currentListData.getId();
        final String mStateVillageName = currentListData.getName();


        mViewHolder.tv_state_village_name.setTypeface(tfShruti);
        mViewHolder.tv_state_village_name.setText(mStateVillageName);

        mViewHolder.ll_cases_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = mViewHolder.tv_state_village_name.getText().toString();
                String id = mID;
                // The Intent has no target; it only carries the extras back as the activity's
                // result.
                Intent data = new Intent();
                // The mode string chooses the result keys: "state" returns stateName and stateID,
                // anything else returns villageName and villageID.
                if (stateVillage.equals("state")) {
                    data.putExtra("stateName", mStateVillageName);
                    data.putExtra("stateID", mID);
                    stateSubarbListActivity.setResult(Activity.RESULT_OK, data);
                    stateSubarbListActivity.finish();
                } else {
                    data.putExtra("villageName", mStateVillageName);
                    data.putExtra("villageID", mID);
                    stateSubarbListActivity.setResult(Activity.RESULT_OK, data);
                    stateSubarbListActivity.finish();

                }
                ((Activity) context).finish();

            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the list passed in, which replaces the empty default; a null list would fail
        // here.
        return cityModelArrayList.size();
    }
}
