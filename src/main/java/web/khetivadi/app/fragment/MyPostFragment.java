package web.khetivadi.app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The My Post tab of the main screen. It drives the toolbar's check box and trash, which it gets
 * before it is attached. The list of the user's posts comes with «My posts».
 */
public class MyPostFragment extends Fragment {
    public CheckBox chb_delete;
    TextView tv_toolbar_delete;

    public void viewSet(CheckBox chb_delete, TextView tv_toolbar_delete) {
        this.chb_delete = chb_delete;
        this.tv_toolbar_delete = tv_toolbar_delete;
    }

    /** The toolbar's check box and trash; deleting the checked posts comes with «My posts». */
    public void DelectSelected(View v) {
    }
}
