/*
 * Shows word suggestions in a RecyclerView, matched against the last word of the text passed to
 * getFilter().filter(...). WordFilter computes matches from itemList, and publishResults swaps
 * them into suggestionList and refreshes the rows. Each row uses the shruti asset font and reports
 * clicks to the listener given at construction. No rows show until a filter result arrives.
 */
package com.alvimex.custom.keyboard.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.wpa2.applicationspecifickeyboard.R;

import java.util.ArrayList;
import java.util.List;

public class WordSuggestionAdapter extends RecyclerView.Adapter<WordSuggestionAdapter.SuggestionHolder> implements Filterable {
    /**
     * Source list for matching. The constructor stores the caller's list by reference, so later
     * changes to that list affect the next filtering.
     */
    ArrayList<String> itemList = new ArrayList<>();
    /**
     * The rows actually displayed. getItemCount and onBindViewHolder read this list, not itemList.
     */
    ArrayList<String> suggestionList = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    public WordFilter wordFilter;
    Typeface tfShrutiNormal;
    OnItemClickListner listner;

    public WordSuggestionAdapter(Context context, ArrayList<String> itemList, OnItemClickListner listner) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemList = itemList;
        this.listner = listner;
        // If the font asset fails to load, the exception is printed and tfShrutiNormal stays null,
        // so onBindViewHolder passes null to setTypeface.
        try {
            tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused by every later call.
        if (wordFilter == null) {
            wordFilter = new WordFilter();
        }
        return wordFilter;
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.word_suggestion, parent, false);
        return new SuggestionHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {
        holder.mySuggestion.setText(suggestionList.get(position));
        holder.mySuggestion.setTypeface(tfShrutiNormal);
        // Each bind sets a new click listener, so the position passed on is the one in effect when
        // the row was bound.
        holder.bind(suggestionList.get(position), position, listner);
    }

    @Override
    public int getItemCount() {
        return suggestionList.size();
    }

    private class WordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and publishes an empty list, which hides
            // all suggestions.
            if (constraint != null && constraint.length() != 0) {
                List<String> suggestions = new ArrayList<>();
                List<String> list = itemList;// original list
                // only the last whitespace-separated word is matched
                String[] splited = constraint.toString().toLowerCase().split("\\s+");
                String lastWord = "";
                // A whitespace-only constraint splits to an empty array. lastWord then stays
                // "", and every item matches.
                if (splited.length > 0) {
                    lastWord = splited[splited.length - 1];
                }
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    String filterableString = list.get(i);
                    // Only the constraint is lowercased, so items are compared as stored. With
                    // "Hello Wor", lastWord is "wor", which matches "world" but not "World". With
                    // "Hello ", split drops the trailing empty piece, so lastWord is "hello".
                    if (filterableString.startsWith(lastWord)) {
                        suggestions.add(filterableString);
                    }
                }
                results.values = suggestions;
                results.count = suggestions.size();
            } else {
                results.values = new ArrayList<String>();
                results.count = 0;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the result list instead of copying into it, then
            // redraws every row.
            suggestionList = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }

    public class SuggestionHolder extends RecyclerView.ViewHolder {
        public TextView mySuggestion;

        public SuggestionHolder(View itemView) {
            super(itemView);
            mySuggestion = (TextView) itemView.findViewById(R.id.mySuggestion);
        }

        public void bind(final String item, final int position, final OnItemClickListner listner) {
            mySuggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onItemClick(item, position);
                }
            });
        }
    }
}
