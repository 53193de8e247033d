/*
 * Backs an auto-complete city field: getView shows each city's name in a simple text row, and
 * nameFilter narrows the shown list to cities whose names contain the typed text. The list given
 * to the constructor is also ArrayAdapter's own store, so clear and add in publishResults change
 * items. tempItems keeps a copy of the full list, and every search runs against that copy.
 */
package web.khetivadi.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import web.khetivadi.app.R;
import web.khetivadi.app.model.CityClass;

public class CityAdapter extends ArrayAdapter<CityClass> {
    Context context;
    int resource, textViewResourceId;
    List<CityClass> items, tempItems, suggestions;

    public CityAdapter(Context context, int resource, int textViewResourceId, List<CityClass> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // The copy is taken once here, so later changes to the caller's list are not searched.
        tempItems = new CopyOnWriteArrayList<CityClass>(items);
        suggestions = new CopyOnWriteArrayList<CityClass>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.simple_text_view, parent, false);
        }
        CityClass city = items.get(position);
        if (city != null) {
            TextView lblName = (TextView) view.findViewById(R.id.tv_city_name);
            if (lblName != null)
                lblName.setText(city.getCityName());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Puts the chosen city's name, not the object's toString, into the text field.
            return ((CityClass) resultValue).getCityName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = null;
            if (constraint != null) {
                suggestions.clear();
                for (CityClass city : tempItems) {
                    // The match ignores case and may fall anywhere in the name, so typing "pur"
                    // matches a name such as "Raipur".
                    if (city.getCityName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(city);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint gives empty results with a count of zero.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<CityClass> filterList = (CopyOnWriteArrayList<CityClass>) results.values;
            // With no match, the shown list is left as it was rather than emptied.
            if (results != null && results.count > 0) {
                clear();
                for (CityClass city : filterList) {
                    add(city);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
