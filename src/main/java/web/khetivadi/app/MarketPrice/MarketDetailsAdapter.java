/*
 * RecyclerView adapter that turns the list of CommodityDataClass built by MarketDetailsActivity
 * into price rows. Each row shows the commodity name and its minimum, maximum and modal prices in
 * the shruti font. The font is loaded once in the constructor and applied to the four TextViews
 * when each viewHolder is created. Binding then only sets the text. The adapter keeps the caller's
 * list rather than a copy, so the row count follows that same list object.
 */
package web.khetivadi.app.MarketPrice;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import web.khetivadi.app.MarketPrice.Model.CommodityDataClass;
import web.khetivadi.app.R;
import web.khetivadi.app.util.ConnectionDetector;

public class MarketDetailsAdapter extends RecyclerView.Adapter<MarketDetailsAdapter.viewHolder> {
    ArrayList<CommodityDataClass> commodityDataClassArrayList = new ArrayList<CommodityDataClass>();
    private Context context;
    private View view;
    private LayoutInflater infalter;
    Typeface tfShruti;
    ConnectionDetector mConnectionDetector;

    /**
     * The inflater comes from the given context, so rows are inflated with that context's theme.
     */
    public MarketDetailsAdapter(Context context, ArrayList<CommodityDataClass> commodityDataClassArrayList) {
        this.context = context;
        infalter = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.commodityDataClassArrayList = commodityDataClassArrayList;
        mConnectionDetector = new ConnectionDetector(context);
        tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row use the parent's layout
        // params. The RecyclerView attaches the row itself.
        view = infalter.inflate(R.layout.item_market_detail_price, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {

        // The RecyclerView only asks for positions from 0 to getItemCount() minus 1, so this get
        // stays in range as long as the list is not changed without a notify call.
        CommodityDataClass commodityDataClass = commodityDataClassArrayList.get(position);
        String commodityName = commodityDataClass.getCommodity();
        String minPrice = commodityDataClass.getMin_price();
        String maxPrice = commodityDataClass.getMax_price();
        String modalPrice = commodityDataClass.getModal_price();
        commodityDataClass.getVariety();
        commodityDataClass.getArrivalDate();

        holder.tv_commodity_name.setText(commodityName);
        holder.tv_min_price.setText(minPrice);
        holder.tv_max_price.setText(maxPrice);
        holder.tv_modal_price.setText(modalPrice);
    }

    @Override
    public int getItemCount() {
        // The RecyclerView reads this count after setAdapter and after each notifyDataSetChanged.
        return commodityDataClassArrayList.size();
    }


    /**
     * This is an inner class rather than a static one, so it can read the adapter's tfShruti. The
     * font is set once here, when the holder is created, and it stays in place across rebinds.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView tv_commodity_name, tv_min_price, tv_max_price, tv_modal_price;
        public viewHolder(View itemView) {
            super(itemView);

            tv_commodity_name = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tv_min_price = (TextView) itemView.findViewById(R.id.tv_min_price);
            tv_max_price = (TextView) itemView.findViewById(R.id.tv_max_price);
            tv_modal_price = (TextView) itemView.findViewById(R.id.tv_modal_price);

            tv_commodity_name.setTypeface(tfShruti);
            tv_min_price.setTypeface(tfShruti);
            tv_max_price.setTypeface(tfShruti);
            tv_modal_price.setTypeface(tfShruti);
        }


    }
}
