/*
 * Expandable group whose title is the header text and whose items are the markets listed under it.
 * ExpandableListAdapter casts each group to this type to fetch a child's MarketListClass.
 */
package web.khetivadi.app.MarketPrice;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import web.khetivadi.app.MarketPrice.Model.MarketListClass;

public class Header extends ExpandableGroup<MarketListClass> {
    public Header(String title, List<MarketListClass> items) {
        super(title, items);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Header)) return false;

        return true;

    }

    @Override
    public int hashCode() {
        return 0;
    }
}
