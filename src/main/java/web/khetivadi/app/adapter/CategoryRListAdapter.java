/*
 * Lists category names in a RecyclerView using CategoryRListHolder, drawing each name in a bold
 * font loaded once from assets. Each bind sets the text and typeface, then hands the row's
 * category and the click listener to the holder's bind, so clicks report the item the row
 * currently shows.
 */
package web.khetivadi.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import web.khetivadi.app.CategoryRListHolder;
import web.khetivadi.app.R;
import web.khetivadi.app.interfaces.OnItemClickListener;
import web.khetivadi.app.model.categoryClass;

public class CategoryRListAdapter extends RecyclerView.Adapter<CategoryRListHolder>{

    Typeface tfShrutiBold;
    ArrayList<categoryClass> arrayList;
    private Context context;
    private View view;
    OnItemClickListener listener;

    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified.
     */
    public CategoryRListAdapter(Context context, OnItemClickListener listener, ArrayList<categoryClass> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.listener = listener;
        tfShrutiBold = Typeface.createFromAsset(context.getAssets(),
                "fonts/shrutib.ttf");
    }

    @Override
    public CategoryRListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from the parent's context gives the row the RecyclerView's theme rather than
        // that of the context passed to the constructor.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false);
        return new CategoryRListHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryRListHolder categoryRListHolder, int position) {
        categoryRListHolder.tv_cat_name.setText(arrayList.get(position).getCategoryName());
        categoryRListHolder.tv_cat_name.setTypeface(tfShrutiBold);
        categoryRListHolder.bind(arrayList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
