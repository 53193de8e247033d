package web.khetivadi.app.fragment;

import android.support.v4.app.Fragment;

/**
 * The Profile tab of the main screen. The user's own profile comes with «The user's own profile».
 */
public class ProfileScreenFragment extends Fragment {
}
