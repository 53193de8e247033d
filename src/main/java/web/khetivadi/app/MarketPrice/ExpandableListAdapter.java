/*
 * Adapter that feeds the expandable RecyclerView with group headers and market-name children. The
 * library's ExpandableRecyclerViewAdapter holds the groups and calls these create and bind hooks
 * as rows appear or groups expand. Headers get a HeaderHolder, and children get a ChildHolder with
 * a click handler. A tap on a child starts MarketDetailsActivity with that market's name and id.
 * Both holder types receive the context stored here so they can load the font from assets.
 */
package web.khetivadi.app.MarketPrice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import web.khetivadi.app.MarketPrice.Model.CityMarketListClass;
import web.khetivadi.app.MarketPrice.Model.MarketListClass;
import web.khetivadi.app.R;

public class ExpandableListAdapter extends ExpandableRecyclerViewAdapter<HeaderHolder, ChildHolder> {
    ArrayList<CityMarketListClass> cityMarketListClasses = new ArrayList<>();
    Context context;

    /**
     * The groups go to the library, which uses them to count rows and track which groups are
     * expanded. The context is kept for the holders and for starting activities.
     */
    public ExpandableListAdapter(List<? extends ExpandableGroup> groups, ArrayList<CityMarketListClass> cityMarketListClasses, Context context) {
        super(groups);
        try {
            this.context = context;
            this.cityMarketListClasses = cityMarketListClasses;
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public HeaderHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_header, parent, false);
        return new HeaderHolder(view, context);
    }

    @Override
    public ChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_child, parent, false);
        return new ChildHolder(view, context);
    }

    @Override
    public void onBindChildViewHolder(ChildHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every group must be a Header, or this cast throws ClassCastException. childIndex is the
        // position inside that group, not the flat list position.
        final MarketListClass marketListClass = ((Header) group).getItems().get(childIndex);
        holder.setChildName(marketListClass.getMarket_name());
        // Holders are recycled, so the listener is replaced on every bind. Its captured
        // marketListClass therefore always matches the row currently shown.
        holder.childTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent marketDetailsIntent = new Intent(context, MarketDetailsActivity.class);
                    // MarketDetailsActivity reads both extras with getString, so a value put as
                    // any type other than String arrives as null there.
                    marketDetailsIntent.putExtra("marketName", marketListClass.getMarket_name());
                    marketDetailsIntent.putExtra("marketId", marketListClass.getMarketId());
                    // The stored context may be any Context rather than an Activity, and Android
                    // needs NEW_TASK to start an activity from a non-Activity context.
                    marketDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketDetailsIntent);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(HeaderHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setHeaderTitle(group);
    }

}
