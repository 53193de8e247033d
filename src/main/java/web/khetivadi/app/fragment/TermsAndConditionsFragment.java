/*
 * Inflates the terms layout, sets a font read from the app's assets on its one text view, and
 * returns the view for the fragment to show.
 */
package web.khetivadi.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import web.khetivadi.app.R;

/**
 * The terms of use of the app; added over the main screen from the drawer.
 */
public class TermsAndConditionsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        TextView tv_terms_conditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
        // Runs while the fragment is attached, so getActivity() is available; the font is read
        // from assets anew each time the view is created.
        tv_terms_conditions.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf"));
        return rootView;
    }
}
