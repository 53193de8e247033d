/*
 * Hosts the app's four main screens in a swipeable ViewPager tied to a TabLayout, and keeps the
 * host NavigationActivity's title, checked position and delete controls in step with the page
 * shown. onCreate stores the host activity. onCreateView builds the tabs, styles their labels with
 * the bundled Shruti font, creates the four page fragments and wires the activity's delete
 * controls to the post page. It also registers listeners so that tab taps, swipes and setTab all
 * end in onPageSelected. Tab order, adapter order and the position checks in onPageSelected must
 * agree: home, profile, my post, market price.
 */
package web.khetivadi.app.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.util.CustomTypefaceSpan;

public class MainFragment extends Fragment {
    private static final String TAG = MainFragment.class.getSimpleName();
    Typeface tfShruti;
    /**
     * The page fragments are created again on each onCreateView, so these fields refer to the set
     * handed to the current adapter and captured by the current listeners.
     */
    HomeFragment homeFragment;
    MyPostFragment myPostFragment;
    MarketPriceFragment marketPriceFragment;
    ProfileScreenFragment profileScreenFragment;
    NavigationActivity navigationActivity;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if any other activity hosts this fragment. Later code
        // reads this activity's public delete widgets and calls setCheckPosition on it, so it must
        // be set before onCreateView runs.
        navigationActivity = (NavigationActivity) getActivity();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.home));
        // The span covers characters 0 to 2 of the home string, since the end index 3 is
        // exclusive. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the same
        // font.
        SS.setSpan(new CustomTypefaceSpan("", font), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getActivity().setTitle(SS);

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tfShruti = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
        // Four tabs are created first with a placeholder icon. Each one's icon is then swapped for
        // a selector drawable and given its label, and this order fixes which page each tab opens.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_launcher));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_launcher));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_launcher));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_launcher));
        tabLayout.getTabAt(0).setIcon(R.drawable.background_selector_one).setText(getString(R.string.home));
        tabLayout.getTabAt(1).setIcon(R.drawable.background_selector_two).setText(getString(R.string.profile));
        tabLayout.getTabAt(2).setIcon(R.drawable.background_selector_three).setText(getString(R.string.my_post));
        tabLayout.getTabAt(3).setIcon(R.drawable.background_selector_four).setText(getString(R.string.market_price));
        // GRAVITY_FILL spreads the four tabs evenly across the full width of the layout.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // TabLayout has no typeface setter for its labels. The code takes the layout's first
        // child, treats each of that child's children as one tab view, and sets the Shruti font on
        // every TextView found inside. It must run after the tabs are added, or there are no tab
        // views to walk.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/shruti.ttf"));
                }
            }
        }

        // The pages go through this fragment's own child FragmentManager, so a recreated view
        // gets the fragments created below and not ones left from an earlier view.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        homeFragment = new HomeFragment();
        profileScreenFragment = new ProfileScreenFragment();
        myPostFragment = new MyPostFragment();
        marketPriceFragment = new MarketPriceFragment();

        // ViewPager does not call onPageSelected for the starting page when the adapter is set, so
        // the activity is told about page 0 directly here.
        navigationActivity.setCheckPosition(0, homeFragment);
        // Hands the activity's delete checkbox and toolbar delete text to the post page. Both
        // views then get click listeners that call the same DelectSelected handler, passing
        // whichever view was clicked.
        myPostFragment.viewSet(navigationActivity.chb_delete, navigationActivity.tv_toolbar_delete);

        navigationActivity.chb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myPostFragment.DelectSelected(view);
            }
        });


        navigationActivity.tv_toolbar_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myPostFragment.DelectSelected(view);
            }
        });


        // Adapter positions follow this insertion order, which matches the tab order above: 0
        // home, 1 profile, 2 my post, 3 market price.
        adapter.addFragment(homeFragment);
        adapter.addFragment(profileScreenFragment);
        adapter.addFragment(myPostFragment);
        adapter.addFragment(marketPriceFragment);
        viewPager.setAdapter(adapter);
        // These two listeners keep tabs and pages in sync both ways: swiping moves the tab
        // indicator, and tapping a tab switches the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Set through the single-listener setter, this listener runs alongside the tab-sync
        // listener added to the pager's list above. Only page selection does any work.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For each position it reports the matching page fragment to the activity and
                // rebuilds the toolbar title with the Shruti span over its first characters (3, 8,
                // 10 and 8 for pages 0 to 3). It also shows the toolbar delete text only at
                // position 2, the my-post page, and hides it on every other page.
                if (position == 0) {
                    navigationActivity.setCheckPosition(position, homeFragment);
                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
                    SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.home));
                    SS.setSpan(new CustomTypefaceSpan("", font), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    getActivity().setTitle(SS);
                    navigationActivity.tv_toolbar_delete.setVisibility(View.GONE);
                } else if (position == 1) {
                    navigationActivity.setCheckPosition(position, profileScreenFragment);
                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
                    SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.profile));
                    SS.setSpan(new CustomTypefaceSpan("", font), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    getActivity().setTitle(SS);
                    navigationActivity.tv_toolbar_delete.setVisibility(View.GONE);
                } else if (position == 2) {
                    navigationActivity.setCheckPosition(position, myPostFragment);
                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
                    SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.my_post));
                    SS.setSpan(new CustomTypefaceSpan("", font), 0, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    getActivity().setTitle(SS);
                    navigationActivity.tv_toolbar_delete.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    navigationActivity.setCheckPosition(position, marketPriceFragment);
                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
                    SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.market_price));
                    SS.setSpan(new CustomTypefaceSpan("", font), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    getActivity().setTitle(SS);
                    navigationActivity.tv_toolbar_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * Usable only after onCreateView has assigned viewPager. Moving to a different item fires
     * onPageSelected, so the title and activity state update just as they do on a swipe.
     */
    public void setTab(int pos) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * Wraps the menu item's whole current title in a Shruti span, from 0 to its length and
     * inclusive at both ends, then sets it back as the title.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Serves pages from an in-memory list in insertion order. FragmentPagerAdapter calls getItem
     * for a position only when its fragment manager holds no fragment for that position yet.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Call this before the adapter is set on the ViewPager, because getCount reads the list
         * size directly and nothing here notifies the pager of later additions.
         */
        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
