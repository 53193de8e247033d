/*
 * View holder for one child row of the expandable market list. It loads the shruti font from
 * assets when it is built, and it applies that font each time setChildName puts a market name on
 * the row.
 */
package web.khetivadi.app.MarketPrice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import web.khetivadi.app.R;

public class ChildHolder extends ChildViewHolder {
    public TextView childTextView;
    Typeface tfShruti;

    public ChildHolder(View itemView, Context context) {
        super(itemView);
        // Each holder loads its own copy of the font from assets, so the cost grows with the
        // number of holders the RecyclerView creates.
        tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        childTextView = (TextView) itemView.findViewById(R.id.list_item_artist_name);
    }

    public void setChildName(String name) {
        childTextView.setText(name);
        childTextView.setTypeface(tfShruti);
    }
}
