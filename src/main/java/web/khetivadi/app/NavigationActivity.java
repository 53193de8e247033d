/*
 * Hosts the app's main screen: a navigation drawer over a MainFragment whose tabs the drawer
 * switches, plus overlay fragments for contact, terms and settings that are stacked under the
 * back-stack name "tagName". It also shows a toolbar weather summary read from AppPreference, and
 * refreshes it with a YahooWeather GPS query whose callback, gotWeatherInfo, writes the prefs and
 * redraws the views. Child fragments report their tab through setCheckPosition, and back handling
 * uses that position to restore the checked drawer item and the title. Logout runs either through
 * the DeleteAccessToken service or through logout(), which posts a signed request and, on a code
 * other than "0", clears the login prefs and returns to LoginActivity. init must run after
 * setContentView, because it looks up every view the other methods use.
 */
package web.khetivadi.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

import web.khetivadi.app.fragment.ContactUsFragment;
import web.khetivadi.app.fragment.HomeFragment;
import web.khetivadi.app.fragment.MainFragment;
import web.khetivadi.app.fragment.MarketPriceFragment;
import web.khetivadi.app.fragment.ProfileScreenFragment;
import web.khetivadi.app.fragment.SettingsFragment;
import web.khetivadi.app.fragment.TermsAndConditionsFragment;
import web.khetivadi.app.interfaces.NavigationMenuItemListener;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.CustomTypefaceSpan;
import web.khetivadi.app.util.DeleteAccessToken;
import web.khetivadi.app.util.ServiceApi;
import web.khetivadi.app.weather.GPSTracker;
import web.khetivadi.app.weather.MainWeatherActivity;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

public class NavigationActivity extends AppCompatActivity
																		implements
																		View.OnClickListener, NavigationMenuItemListener,
																		YahooWeatherInfoListener {

	private static final String TAG = NavigationActivity.class
				.getSimpleName();
	private static final int MENU_ITEMS = 10;
	Context context;
	Activity activity;
	ConnectionDetector mConnectionDetector;
	public ImageView iv_toolbar_right;
	public TextView tv_toolbar_delete;
	public LinearLayout ll_detail_weather;
	public TextView tv_weather_place, tv_weather_value;
	public ImageView iv_weather_icon;
	public CheckBox chb_delete;

	private FragmentManager fragmentManager;
	/**
	 * Created once in init and never replaced, so the tab switches in the drawer listener act on
	 * the same instance that init placed in the container.
	 */
	private MainFragment mainFragment = null;
	private Fragment fragment = null;
	NavigationView navigationView;
	HomeFragment homeFragment;
	ProfileScreenFragment profileScreenFragment;
	MarketPriceFragment marketPriceFragment;
	Typeface fontawesome,tfShruti;
	/**
	 * Web store link built in init. The share item sends it as text, and the rate item falls back
	 * to it when no app handles the market URI.
	 */
	String strPlayStoreUrl = "";
	/**
	 * Index of the top-level drawer item for the current tab, set by setCheckPosition.
	 * onBackPressed uses it with getItem(index), so it depends on the menu order matching the tab
	 * numbers 0 to 3.
	 */
	int MenuDrawerPosition = 0;

	GPSTracker gpsTracker;
	protected LocationManager locationManager;

	/**
	 * Copies of the cached weather prefs. An empty place means no location has been stored yet,
	 * and the weather code paths branch on that.
	 */
	String weather_place = "", weather_temp = "", weather_icon = "";

	/**
	 * Shared weather client used by searchByGPS. Its results come back through this activity's
	 * gotWeatherInfo.
	 */
	private YahooWeather mYahooWeather = YahooWeather.getInstance(5000,
			true);
	private final ArrayList<View> mMenuItems = new ArrayList<View>(
			MENU_ITEMS);

	public TextView tv_exit_dialog_title, tv_no, tv_yes;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are set before setContentView so that the layout is first drawn
		// fullscreen with the keyboard hidden.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		context = this;
		activity = this;
		gpsTracker = new GPSTracker(context);
		mConnectionDetector = new ConnectionDetector(context);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// init must come before onClickListener, because onClickListener attaches handlers to
		// views that init looks up.
		init();
		onClickListener();


	}

	public void init(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The weather prefs are read before any view work, so the branch near the end of init can
		// decide between cached data, a GPS query or the plain weather icon.
		weather_place = AppPreference.getStringPref(context,"prefWeatherPlaceCity","weatherPlaceCity");
		weather_temp = AppPreference.getStringPref(context,"prefWeatherPlaceTemp","weatherPlaceTemp");
		weather_icon = AppPreference.getStringPref(context,"prefWeatherPlaceTempIcon","weatherPlaceIcon");

		locationManager = (LocationManager) context
				.getSystemService(LOCATION_SERVICE);

		fontawesome = Typeface.createFromAsset(getAssets(), "fonts/fontawesome.ttf");
		tfShruti = Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
		// Built from the package name, so the same link works for any build that carries this
		// code.
		strPlayStoreUrl = "http://play.google.com/store/apps/details?id="
					+ context.getPackageName();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
					this,
					drawer,
					toolbar,
					R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// Registering the toggle and calling syncState makes the toolbar hamburger icon match the
		// drawer's current open or closed state.
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		chb_delete=(CheckBox)findViewById(R.id.chb_delete);
		tv_toolbar_delete=(TextView)findViewById(R.id.tv_toolbar_delete);
		tv_toolbar_delete.setTypeface(fontawesome);
		ll_detail_weather = (LinearLayout)findViewById(R.id.ll_detail_weather);
		tv_weather_place = (TextView)findViewById(R.id.tv_weather_place);
		tv_weather_value = (TextView)findViewById(R.id.tv_weather_value);
		iv_weather_icon=(ImageView)findViewById(R.id.iv_weather_icon);
		iv_toolbar_right = (ImageView) this.findViewById(R.id.iv_toolbar_right);
		iv_toolbar_right.setImageResource(R.mipmap.ic_weather);
		iv_toolbar_right.setVisibility(View.VISIBLE);

		// replace, not add, puts MainFragment in as the base content. Overlay screens are later
		// added on top of it in the same container.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
		mainFragment = new MainFragment();
		fragmentTransaction.replace(R.id.main_container_wrapper, mainFragment);
		fragmentTransaction.commit();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.inflateHeaderView(R.layout.nav_header_music);

		// Each top-level item, and each item inside its submenu, gets the Shruti font through a
		// span on its title.
		final Menu m = navigationView.getMenu();
		for (int i=0;i<m.size();i++) {
			MenuItem mi = m.getItem(i);
			SubMenu subMenu = mi.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j=0; j <subMenu.size();j++) {
					MenuItem subMenuItem = subMenu.getItem(j);
					applyFontToMenuItem(subMenuItem);
				}

			}
			applyFontToMenuItem(mi);
		}
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem item) {
					// Handle navigation view item clicks here.
					int id = item.getItemId();
					boolean isFlag = false;

					FragmentManager fm = getSupportFragmentManager();

					// The four tab items first pop any overlay fragments stacked under "tagName",
					// so the chosen tab of mainFragment becomes visible instead of staying hidden
					// under an overlay.
					if (id == R.id.nav_home) {
						if (fm.getBackStackEntryCount() > 0) {
							fm.popBackStack("tagName", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
						mainFragment.setTab(0);
						isFlag = false;
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_profile) {
						if (fm.getBackStackEntryCount() > 0) {
							fm.popBackStack("tagName", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}

						mainFragment.setTab(1);
						isFlag = false;
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_my_post) {
						if (fm.getBackStackEntryCount() > 0) {
							fm.popBackStack("tagName", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}

						mainFragment.setTab(2);
						isFlag = false;
						// The delete icon is shown only on the my-post tab. Every other branch
						// hides it along with the checkbox.
						tv_toolbar_delete.setVisibility(View.VISIBLE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_market_price) {
						if (fm.getBackStackEntryCount() > 0) {
							fm.popBackStack("tagName", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}

						mainFragment.setTab(3);
						isFlag = false;
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);

					}
					else if (id == R.id.nav_rate_app) {

						// Tries the store app through a market URI first.
						// FLAG_ACTIVITY_NEW_DOCUMENT is an API 21 constant, which matches the
						// Lollipop requirement on onCreate.
						Uri uri = Uri.parse("market://details?id="
									+ context.getPackageName());
						Intent goToMarket = new Intent(
									Intent.ACTION_VIEW, uri);
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						// If no app can handle the market URI, startActivity throws
						// ActivityNotFoundException, and the web store link is opened instead.
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(strPlayStoreUrl)));
						}
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_share_app) {
						// Implicit ACTION_SEND with plain text lets the user pick any sharing app.
						// The message body is a fixed line followed by strPlayStoreUrl.
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_TEXT,
									"Download Khetivadi App \n" + strPlayStoreUrl);
						sendIntent.setType("text/plain");
						context.startActivity(sendIntent);
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_contact_us) {
						SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.contact_us));
						// The span covers characters 0 to 16 of the string resource, so that
						// resource must be at least 16 characters long or setSpan throws
						// IndexOutOfBoundsException. The terms and settings branches follow the
						// same rule with 14 and 8.
						SS.setSpan (new CustomTypefaceSpan("", tfShruti), 0, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

						setTitle(SS);
						ContactUsFragment contactUsFragment = new ContactUsFragment();
						// add, rather than replace, keeps MainFragment underneath. The "tagName"
						// back-stack entry lets back presses and tab selections remove the overlay
						// with popBackStack.
						getSupportFragmentManager().beginTransaction()
									.add(R.id.main_container_wrapper, contactUsFragment, "tagName")
									.addToBackStack("tagName")
									.commit();
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_terms_condition) {
						SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.termsconditions));
						SS.setSpan (new CustomTypefaceSpan("", tfShruti), 0, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						setTitle(SS);
						TermsAndConditionsFragment termsAndConditionsFragment = new TermsAndConditionsFragment();
						getSupportFragmentManager().beginTransaction()
									.add(R.id.main_container_wrapper, termsAndConditionsFragment, "tagName")
									.addToBackStack("tagName")
									.commit();
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_setting) {
						SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.settings));
						SS.setSpan (new CustomTypefaceSpan("", tfShruti), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						setTitle(SS);
						SettingsFragment settingsFragment = new SettingsFragment();
						getSupportFragmentManager().beginTransaction()
									.add(R.id.main_container_wrapper, settingsFragment, "tagName")
									.addToBackStack("tagName")
									.commit();
						tv_toolbar_delete.setVisibility(View.GONE);
						chb_delete.setVisibility(View.GONE);
					} else if (id == R.id.nav_logout) {
						// Logout needs a connection. The progress dialog stays up until the
						// response handling dismisses it, and the current activity is registered
						// in ApplicationClass before the DeleteAccessToken service starts.
						if (mConnectionDetector.isConnectingToInternet()) {
							Common.ProgressDialogShow(context, "મહેરબાની કરી રાહ જુવો...");
							ApplicationClass.getInstance().setCurrentActivity(NavigationActivity.this);
							Intent intentLogOut = new Intent(context, DeleteAccessToken.class);
							context.startService(intentLogOut);
						}
						else
							Common.displayCustomToast(activity, getString(R.string.please_check_internet),
										"short");
					}

					if(isFlag)
					{
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.add(R.id.main_container_wrapper, fragment);
						transaction.commit();
					}

					// Every selection closes the drawer, and returning true marks the item as
					// selected in the NavigationView.
					DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
					assert (drawer) != null;
					drawer.closeDrawer(GravityCompat.START);
					return true;

				}

		});

		// Offline, only a toast is shown, and the toolbar keeps the weather icon set earlier in
		// init.
		if (mConnectionDetector.isConnectingToInternet()) {
			// A latitude or longitude of exactly 0 is treated as having no GPS fix. With no cached
			// place and a fix, a GPS weather lookup starts, and gotWeatherInfo dismisses the
			// progress dialog.
			if (weather_place.equals("") && gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
				Common.ProgressDialogShow(context, "મહેરબાની કરી રાહ જુવો...");
				searchByGPS();

			} else if (weather_place.equals("")) {
				iv_toolbar_right.setVisibility(View.VISIBLE);
				iv_toolbar_right.setImageResource(R.mipmap.ic_weather);
				ll_detail_weather.setVisibility(View.GONE);

			} else {
				iv_toolbar_right.setVisibility(View.GONE);
				ll_detail_weather.setVisibility(View.VISIBLE);
				tv_weather_place.setText(weather_place);
				tv_weather_value.setText(weather_temp + getResources().getString(R.string.celsius_unicode));

				if (!weather_icon.equals("")) {
					// The first load uses NetworkPolicy.OFFLINE, so only cached copies of the icon
					// are used. onError then reloads the same URL with network access allowed.
					Picasso.with(context)
								.load(weather_icon)
								.networkPolicy(NetworkPolicy.OFFLINE)
								.placeholder(R.mipmap.ic_launcher)
								.error(R.mipmap.ic_launcher)
								.into(iv_weather_icon, new Callback() {
									@Override
									public void onSuccess() {

									}

									@Override
									public void onError() {
										Picasso.with(context)
													.load(weather_icon)
													.placeholder(R.mipmap.ic_launcher)
													.error(R.mipmap.ic_launcher)
													.into(iv_weather_icon);
									}
								});
				}
				tv_weather_place.setTypeface(tfShruti);
			}
		} else {
			Common.displayCustomToast(activity, getString(R.string.please_check_internet),
						"long");
		}

	}

	/**
	 * Settings must be in place before queryYahooWeatherByGPS runs: icon download on, Celsius
	 * units, GPS search mode. The result is delivered asynchronously to gotWeatherInfo.
	 */
	private void searchByGPS() {
			mYahooWeather.setNeedDownloadIcons(true);
			mYahooWeather.setUnit(YahooWeather.UNIT.CELSIUS);
			mYahooWeather
						.setSearchMode(YahooWeather.SEARCH_MODE.GPS);
			mYahooWeather.queryYahooWeatherByGPS(
						getApplicationContext(), this);
	}

	/**
	 * Both the toolbar icon and the weather detail block route to onClick, which opens
	 * MainWeatherActivity for either one.
	 */
	private void onClickListener(){
		try {
			iv_toolbar_right.setOnClickListener(this);
			ll_detail_weather.setOnClickListener(this);
		}catch (Exception e){
			e.getStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back handling goes in priority order: open drawer, stacked overlays, the home fragment's
		// custom keyboard, its reveal view, its FAB layout, and only then the exit dialog.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {

			// Popping "tagName" inclusively removes the stacked overlay screens. The drawer check
			// and the title are then restored from MenuDrawerPosition, because the overlays had
			// replaced the title.
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack("tagName",FragmentManager.POP_BACK_STACK_INCLUSIVE);

				// For positions 0 to 3, the span lengths below (3, 8, 10, 8) must not exceed the
				// lengths of the matching string resources, or setSpan throws.
				navigationView.getMenu().getItem(MenuDrawerPosition).setChecked(true);
				if(MenuDrawerPosition == 0){
					SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.home));
					SS.setSpan(new CustomTypefaceSpan("", tfShruti), 0, 3,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					setTitle(SS);
				}
				else if(MenuDrawerPosition == 1){
					SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.profile));
					SS.setSpan (new CustomTypefaceSpan("", tfShruti), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					setTitle(SS);
				}
				else if (MenuDrawerPosition == 2){
					SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.my_post));
					SS.setSpan (new CustomTypefaceSpan("", tfShruti), 0, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					setTitle(SS);
				}
				else if (MenuDrawerPosition == 3){
					SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.market_price));
					SS.setSpan (new CustomTypefaceSpan("", tfShruti), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					setTitle(SS);
				}
			} else if (homeFragment != null && homeFragment.customKeyBoard.isCustomKeyboardVisible()){
				homeFragment.customKeyBoard.hideCustomKeyboard();
				// After the custom keyboard closes, the FAB is looked up again from the activity
				// layout and shown if it was gone.
				homeFragment.myFab = (FloatingActionButton) findViewById(R.id.myFab);
				if(homeFragment.myFab.getVisibility() == View.GONE) {
					homeFragment.myFab.setVisibility(View.VISIBLE);
				}
			} else if (homeFragment != null && homeFragment.mRevealView.getVisibility() == View.VISIBLE) {
				homeFragment.mRevealView.setVisibility(View.GONE);
				homeFragment.hidden = true;
			} else if (homeFragment != null && homeFragment.ll_fabLayout.getVisibility() == View.VISIBLE){
				homeFragment.ll_fabLayout.setVisibility(View.GONE);
			} else {
				// Reached only when nothing else is open, so the exit confirmation appears at the
				// root of the screen.
				customExitDialog();

			}
		}
	}

	/**
	 * Builds a dialog from the custom layout in the Shruti font. tv_yes finishes this activity and
	 * tv_no only dismisses the dialog.
	 */
	private void customExitDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.custom_exit_dialog,null);
		dialog.setView(view);
		// Because the dialog is not cancelable, back presses and outside taps do not close it, so
		// one of the two buttons must be used.
		dialog.setCancelable(false);

		tv_exit_dialog_title = (TextView) view.findViewById(R.id.tv_exit_dialog_title);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		tv_yes = (TextView) view.findViewById(R.id.tv_yes);

		tv_exit_dialog_title.setTypeface(tfShruti);
		tv_no.setTypeface(tfShruti);
		tv_yes.setTypeface(tfShruti);

		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The span covers the whole title, from 0 to its length, so it works for a title of any
	 * length. An empty title gets a zero-length span.
	 */
	private void applyFontToMenuItem(MenuItem mi) {
		SpannableString mNewTitle = new SpannableString(mi.getTitle());
		mNewTitle.setSpan(new CustomTypefaceSpan("", tfShruti), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(mNewTitle);

	}

	/**
	 * The back key is consumed here and sent to onBackPressed, so the staged back handling also
	 * runs on this key-event path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both cases start the same MainWeatherActivity. Any other view id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch ( v.getId()) {
			case R.id.iv_toolbar_right:
				Intent intent = new Intent(NavigationActivity.this, MainWeatherActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_detail_weather:
				Intent intentWeather = new Intent(NavigationActivity.this, MainWeatherActivity.class);
				startActivity(intentWeather);
				break;
		}
	}

	/**
	 * Refreshes the weather views on return, for example from MainWeatherActivity, which may have
	 * stored a new place in the prefs.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// getTitle().toString() drops the font span, so the plain text can be compared with the
		// home string. The refresh happens only while the home title is shown.
		if (getTitle().toString().equals(getString(R.string.home))) {

			weather_place = AppPreference.getStringPref(context, "prefWeatherPlaceCity", "weatherPlaceCity");
			weather_temp = AppPreference.getStringPref(context, "prefWeatherPlaceTemp", "weatherPlaceTemp");
			weather_icon = AppPreference.getStringPref(context, "prefWeatherPlaceTempIcon", "weatherPlaceIcon");

			if (!weather_place.equals("")) {

				ll_detail_weather.setVisibility(View.VISIBLE);
				iv_toolbar_right.setVisibility(View.GONE);
				tv_weather_place.setText(weather_place);
				tv_weather_value.setText(weather_temp + getResources().getString(R.string.celsius_unicode));

				if (!weather_icon.equals("")) {
					Picasso.with(context)
								.load(weather_icon)
								.networkPolicy(NetworkPolicy.OFFLINE)
								.placeholder(R.mipmap.ic_launcher)
								.error(R.mipmap.ic_launcher)
								.into(iv_weather_icon, new Callback() {
									@Override
									public void onSuccess() {

									}

									@Override
									public void onError() {
										Picasso.with(context)
													.load(weather_icon)
													.placeholder(R.mipmap.ic_launcher)
													.error(R.mipmap.ic_launcher)
													.into(iv_weather_icon);
									}
								});
				}
				tv_weather_place.setTypeface(tfShruti);
			}
		}
	}

	/**
	 * Without a connection, only a short toast is shown and no request is sent.
	 */
	public void logout() {
		if (mConnectionDetector.isConnectingToInternet()) {
			callLogOutAPI();
		}
		else
			Common.displayCustomToast(activity, getString(R.string.please_check_internet),
						"short");
	}

	/**
	 * Sends user_id with an API key and a token computed from the request values. The response is
	 * handled by parseJsonLoginDetail, and failures go to the error listener.
	 */
	private void callLogOutAPI() {
		Map<String, String> params = new HashMap<String, String>();

		String UserId = AppPreference.getStringPref(context, "prefUserId", "userid");
		params.put("user_id", UserId);

		String strValue = "";
		// Keys are sorted by the TreeSet, and each value is followed by "|". With user_id "42",
		// strValue becomes "42|".
		SortedSet<String> keys = new TreeSet<String>(params.keySet());
		for (String key : keys) {
			String value = params.get(key);
			strValue = strValue + value + "|";
		}

		// The hash is taken before the API key and token are added to params, so those two entries
		// are not part of the hashed string.
		String Token = Common.hashKey(strValue);
		// The map, now holding user_id, the key and the token, is serialized as the JSON body of
		// the request.
		params
					.put(ServiceApi.WEB_SERVICE_KEY.API_KEY,
								Constant.API_KEY);
		params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, Token);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					"https://backend.example/khetivadi/Api/getLogOut", new JSONObject(params),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Parsing json

							try {
								parseJsonLoginDetail(response);
							} catch (Exception e) {
								e.printStackTrace();
								Common.ProgressDialogDismiss();
							}
						}
					}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The error toast is shown only when the server returned an HTTP response.
						// Timeouts or a missing network close the dialog without a message.
						if (error.networkResponse != null) {
							Log
										.d("testerror",
													error.networkResponse.statusCode
																+ " "
																+ error.networkResponse.data);
							Common
										.displayCustomToast(
													activity,
													"કનેકશન ટાઈમ આઉટ.",
													"short");
						}
						// The dialog is dismissed on every error, so the spinner started for the
						// request never stays on screen.
						Common.ProgressDialogDismiss();
					}

			}) {

				// Every request sent by this object carries the fixed User-agent header built
				// here.
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					headers
								.put("User-agent",
										"Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
					return headers;
				}
		};

		// Adding request to request queue
		Common.setVolleyConnectionTimeout(jsonObjReq);
		ApplicationClass.getInstance().getRequestQueue().add(jsonObjReq);
	}

	/**
	 * The progress dialog is dismissed first, so it closes whichever branch below runs.
	 */
	private void parseJsonLoginDetail(JSONObject jsonObject) {
		try {
			Common.ProgressDialogDismiss();
			Log.i("get response", "get response" + jsonObject);
			// The check looks for the message key anywhere in the serialized JSON text. If it is
			// absent, nothing happens beyond closing the dialog.
			if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {

				jsonObject.getString(Constant.JSON_KEY.MSG);
				// A code of "0" means failure and shows a toast. Any other code is treated as
				// success.
				if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")){
					Common.displayCustomToast(activity, "ફેઈલ", "long");
				} else {
					// Clears the login flag and the stored user id, and resets
					// LoginActivity.isClickedLogin before the login screen is opened.
					AppPreference.setStringPref(context, "prefIsLogin", "loginstatus", "0");
					AppPreference.setStringPref(context, "prefUserId", "userid","");
					LoginActivity.isClickedLogin = false;

					Intent loginIntent = new Intent(context,LoginActivity.class);
					startActivity(loginIntent);

					// finish removes this screen, so back from LoginActivity does not return to
					// the logged-in navigation.
					finish();
					Common.displayCustomToast(activity, "લોગ આઉટ સક્સેસ્ફુલી થયુ", "long");
				}

			}
		} catch (Exception e) {
			Common.ProgressDialogDismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Called by child fragments through NavigationMenuItemListener. The HomeFragment and
	 * ProfileScreenFragment references stored here are what onBackPressed inspects.
	 */
	@Override
	public void setCheckPosition(int position, Fragment fragment) {
		MenuDrawerPosition = position;
		if (fragment instanceof HomeFragment) {
			homeFragment = (HomeFragment) fragment;
		}else if(fragment instanceof ProfileScreenFragment) {
			profileScreenFragment = (ProfileScreenFragment) fragment;
		}
		// position must be a valid top-level menu index, or getItem throws.
		navigationView.getMenu().getItem(MenuDrawerPosition).setChecked(true);
	}

	/**
	 * YahooWeather callback for the query started in searchByGPS. It closes the progress dialog
	 * opened in init before acting on the result.
	 */
	@Override
	public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {
		Common.ProgressDialogDismiss();
		if (weatherInfo != null) {

			if (mYahooWeather.getSearchMode() == YahooWeather.SEARCH_MODE.GPS){
			}

			// The city, temperature and icon URL are stored in the prefs, so init and onResume can
			// show them later without a new lookup.
			AppPreference.setStringPref(context, "prefWeatherPlaceCity", "weatherPlaceCity", weatherInfo.getLocationCity());
			AppPreference.setStringPref(context, "prefWeatherPlaceTemp", "weatherPlaceTemp", weatherInfo.getCurrentTemp()+"");
			AppPreference.setStringPref(context, "prefWeatherPlaceTempIcon", "weatherPlaceIcon", weatherInfo.getCurrentConditionIconURL());

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// The values are read back from the prefs into the fields, so the views below show
			// exactly what was stored.
			weather_place = AppPreference.getStringPref(context,"prefWeatherPlaceCity","weatherPlaceCity");
			weather_temp = AppPreference.getStringPref(context, "prefWeatherPlaceTemp", "weatherPlaceTemp");
			weather_icon = AppPreference.getStringPref(context,"prefWeatherPlaceTempIcon","weatherPlaceIcon");

			if (!weather_place.equals("")) {
				ll_detail_weather.setVisibility(View.VISIBLE);
				iv_toolbar_right.setVisibility(View.GONE);
				tv_weather_place.setText(weather_place);
				tv_weather_value.setText(weather_temp + getResources().getString(R.string.celsius_unicode));

				if (!weather_icon.equals("")) {
					Picasso.with(context)
								.load(weather_icon)
								.networkPolicy(NetworkPolicy.OFFLINE)
								.placeholder(R.mipmap.ic_launcher)
								.error(R.mipmap.ic_launcher)
								.into(iv_weather_icon, new Callback() {
									@Override
									public void onSuccess() {

									}

									@Override
									public void onError() {
										Picasso.with(context)
													.load(weather_icon)
													.placeholder(R.mipmap.ic_launcher)
													.error(R.mipmap.ic_launcher)
													.into(iv_weather_icon);
									}
								});
				}
				tv_weather_place.setTypeface(tfShruti);
			}
		} else {
			// With no weather data, the tappable weather icon is shown so the user can still open
			// MainWeatherActivity.
			iv_toolbar_right.setVisibility(View.VISIBLE);
			iv_toolbar_right.setImageResource(R.mipmap.ic_weather);
		}
	}
}
