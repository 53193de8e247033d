/*
 * View holder for a group header in the expandable market list. It shows the group title in the
 * shruti font and rotates an arrow icon when the library expands or collapses the group. The font
 * and the views are set up once in the constructor. Later binds only change the text.
 */
package web.khetivadi.app.MarketPrice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import web.khetivadi.app.R;

public class HeaderHolder extends GroupViewHolder {
    private TextView list_item_headerName;
    private ImageView list_item_arrow;
    Typeface tfShruti;
    public HeaderHolder(View itemView, Context context) {
        super(itemView);
        tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        list_item_headerName = (TextView) itemView.findViewById(R.id.list_item_headerName);
        list_item_arrow = (ImageView)itemView.findViewById(R.id.list_item_arrow);
    }

    /**
     * Only Header groups set a title. For any other group type, the recycled view keeps whatever
     * text it showed before.
     */
    public void setHeaderTitle(ExpandableGroup genre) {
        if (genre instanceof Header) {
            list_item_headerName.setText(genre.getTitle());
            list_item_headerName.setTypeface(tfShruti);
        }
    }


    /**
     * The library calls this when the group opens, so the arrow turns in step with the child rows
     * appearing.
     */
    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }
    private void animateExpand() {
        // The arrow turns from 360 to 180 degrees around its own centre over 300 ms. fillAfter
        // keeps it at 180 when the animation ends, so an open group shows a flipped arrow.
        RotateAnimation rotate = new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        list_item_arrow.setAnimation(rotate);
    }

    private void animateCollapse() {
        // This is the reverse turn, from 180 back to 360 degrees. It returns the arrow to its
        // starting orientation when the group closes.
        RotateAnimation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        list_item_arrow.setAnimation(rotate);
    }
}
