/*
 * Inflates the contact layout and applies the bundled Shruti font from the app's assets to its one
 * text view. The screen has no other logic, data or click handling.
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
 * How to reach the app's team; added over the main screen from the drawer.
 */
public class ContactUsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        TextView tv_contact_us = (TextView) rootView.findViewById(R.id.tv_contact_us);
        // getActivity() is available here because onCreateView runs only while the fragment is
        // attached.
        tv_contact_us.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf"));
        return rootView;
    }
}
