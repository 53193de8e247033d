package web.khetivadi.app.fragment;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvimex.custom.keyboard.CustomKeyBoard;
import com.alvimex.custom.keyboard.utils.DrawableTouchListner;

import web.khetivadi.app.R;

/**
 * The Home tab of the main screen: its in-app keyboard, the post button and the attach panels
 * that NavigationActivity closes on Back. The feed comes with «Home feed», the composer with
 * «Posting».
 */
public class HomeFragment extends Fragment implements DrawableTouchListner {
    public CustomKeyBoard customKeyBoard;
    public FloatingActionButton myFab;
    public View mRevealView;
    public boolean hidden = true;
    public View ll_fabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        myFab = (FloatingActionButton) rootView.findViewById(R.id.myFab);
        mRevealView = rootView.findViewById(R.id.reveal_items);
        ll_fabLayout = rootView.findViewById(R.id.ll_fabLayout);
        customKeyBoard = new CustomKeyBoard(getActivity(), R.id.keyboard, R.xml.qwerty, rootView, this);
        return rootView;
    }

    @Override
    public void onactivityResult() {
    }

    @Override
    public void OnDisplay(View v, KeyboardView mnKeyboardView) {
    }

    @Override
    public void OnHide(KeyboardView mnKeyboardView) {
    }

    @Override
    public void visibleFabIcon() {
        myFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeFabIcon() {
        myFab.setVisibility(View.GONE);
    }

    @Override
    public void checkAndCloseRevealLayout() {
        if (mRevealView.getVisibility() == View.VISIBLE) {
            mRevealView.setVisibility(View.GONE);
            hidden = true;
        }
    }
}
