/*
 * Feeds a Spinner with city names from CityModel, drawing each name in a font loaded once from
 * assets. Both the closed view and the drop-down rows take their text from the items list and are
 * cast to TextView, so the root view of each row layout must be a TextView.
 */
package web.khetivadi.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import web.khetivadi.app.R;
import web.khetivadi.app.model.CityModel;

public class CitySpinnerAdapter extends ArrayAdapter<CityModel> {

    private Context context;
    private TextView tv_city_name;
    private List<CityModel> items;

    Typeface tfShrutiNormal;

    public CitySpinnerAdapter(Context context, int resource,
                         int textViewResourceId, List<CityModel> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.items = items;
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(),
                "fonts/shruti.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated from city_list only when no view can be reused; a reused view is
        // just given new text and the font.
        View view = super.getView(position, convertView, parent);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.city_list, parent, false);
        }
        ((TextView) view).setText(items.get(position).getName());
        ((TextView) view).setTypeface(tfShrutiNormal);
        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public CityModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Drop-down rows use the superclass's getView layout, not its drop-down layout, and are
        // given a white background.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setText(items.get(position).getName());
        v.setTypeface(tfShrutiNormal);
        v.setBackgroundColor(Color.WHITE);

        return v;
    }
}
