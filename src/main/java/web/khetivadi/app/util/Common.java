package web.khetivadi.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class Common {

	/**
	 * Root folder of the app's own files on external storage.
	 */
	private static final String APP_DIR_NAME="Khetivadi";
	/**
	 * Downloaded post media and profile pictures, one flat folder below the app folder.
	 */
	private static final String APP_IMAGE_DIR_NAME=APP_DIR_NAME+File.separator+"Images";
	/**
	 * Temporary folder the share flow writes its JPEG copies to (FriendsProfileAdapter.SaveImage).
	 */
	private static final String SHARE_DIR_NAME="newsimage";

	/**
	 * Volley timeout for one attempt. No retries: the requests are POSTs (for example postcomment)
	 * that must not be sent twice.
	 */
	private static final int VOLLEY_TIMEOUT_MS=30000;
	private static final int VOLLEY_MAX_RETRIES=0;

	/**
	 * The one progress dialog of the app; showing a new one replaces the previous one.
	 * Only touched on the main thread.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Cached after the first load. A failed load leaves it null, so the next toast tries again.
	 */
	private static Typeface toastTypeface;

	/**
	 * Shows a non-cancelable spinner with the given message, replacing any dialog that is still
	 * showing. Safe to call from a background thread.
	 */
	public static void ProgressDialogShow(final Context context, final String message)
	{
		runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Dismissing first means two shows in a row never leave an older dialog stuck
				// behind the new one.
				dismissProgressDialogNow();
				// Checked after the dismiss, so a finishing activity still loses its old dialog
				// but gets no new one.
				if(context==null || (context instanceof Activity && ((Activity)context).isFinishing()))
				{
					return;
				}
				try
				{
					ProgressDialog dialog=new ProgressDialog(context);
					dialog.setMessage(message);
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// Stored only after show() succeeds, so the field never holds a dialog that
					// failed to attach.
					progressDialog=dialog;
				}
				catch(Exception e)
				{
					// The window of the activity is already gone; there is nothing to show on.
					progressDialog=null;
				}
			}
		});
	}

	/**
	 * Dismisses the current progress dialog if there is one. Safe to call repeatedly, when
	 * nothing is showing, after the activity is gone, and from a background thread.
	 */
	public static void ProgressDialogDismiss()
	{
		runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissProgressDialogNow();
			}
		});
	}

	private static void dismissProgressDialogNow()
	{
		// The field is cleared before dismissing, so a dismiss that throws leaves no stale
		// reference to dismiss again.
		ProgressDialog dialog=progressDialog;
		progressDialog=null;
		if(dialog==null)
		{
			return;
		}
		try
		{
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		catch(Exception e)
		{
			// "View not attached to window manager" after the activity was destroyed; the dialog
			// went away with its window.
		}
	}

	private static void runOnMainThread(Runnable runnable)
	{
		// Runs inline on the main thread, which keeps a show followed by a dismiss in order. From
		// other threads the work is posted to the main looper, which runs runnables in the order
		// they were posted.
		if(Looper.myLooper()==Looper.getMainLooper())
		{
			runnable.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/**
	 * Shows a toast in the Gujarati Shruti font. duration is "long" for LENGTH_LONG, anything
	 * else ("short") for LENGTH_SHORT. May be called from any thread.
	 */
	public static void displayCustomToast(final Activity activity, final String message, final String duration)
	{
		if(activity==null)
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The toast and its view use the application context rather than the activity.
				Context appContext=activity.getApplicationContext();

				TextView textView=new TextView(appContext);
				textView.setText(message);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setGravity(Gravity.CENTER);
				int paddingHorizontal=convertDpToPixel(16, appContext);
				int paddingVertical=convertDpToPixel(10, appContext);
				textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
				GradientDrawable background=new GradientDrawable();
				background.setColor(0xE6333333);
				background.setCornerRadius(convertDpToPixel(20, appContext));
				textView.setBackground(background);
				Typeface typeface=getToastTypeface(appContext);
				if(typeface!=null)
				{
					textView.setTypeface(typeface);
				}

				Toast toast=new Toast(appContext);
				toast.setDuration("long".equalsIgnoreCase(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.setView(textView);
				toast.show();
			}
		});
	}

	private static Typeface getToastTypeface(Context context)
	{
		if(toastTypeface==null)
		{
			try
			{
				toastTypeface=Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
			}
			catch(RuntimeException e)
			{
				// Missing font asset: the toast falls back to the system font.
				toastTypeface=null;
			}
		}
		return toastTypeface;
	}

	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The api_token of a request: lowercase hex SHA-256 of the UTF-8 bytes of the input (the
	 * request values joined in key order, each followed by "|"). The server recomputes it the
	 * same way.
	 */
	public static String hashKey(String value)
	{
		// A null value hashes like "", so the token is always 64 hex characters.
		String input=value==null ? "" : value;
		try
		{
			MessageDigest digest=MessageDigest.getInstance("SHA-256");
			byte[] hash=digest.digest(input.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex=new StringBuilder(hash.length*2);
			for(byte b : hash)
			{
				// High nibble first, then low. The mask keeps the sign of a negative byte out, so
				// byte -85 (0xAB) gives "ab".
				hex.append(Character.forDigit((b>>4) & 0xF, 16));
				hex.append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		}
		catch(NoSuchAlgorithmException e)
		{
			// Every Java and Android runtime is required to provide SHA-256.
			throw new IllegalStateException(e);
		}
	}

	public static void setVolleyConnectionTimeout(Request<?> request)
	{
		// With zero retries the backoff multiplier never comes into play.
		request.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_TIMEOUT_MS, VOLLEY_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	/**
	 * Posts params to url as every call of the app does: api_key, and api_token over their values
	 * in key order; a server error shows the time-out toast and dismisses the progress dialog.
	 */
	public static void callAPI(final Activity activity, String url, Map<String, String> params, Response.Listener<JSONObject> listener)
	{
		// Only the caller's keys are hashed, sorted in natural String order. For example
		// {user_id=5, post_id=9} gives "9|5|" because post_id sorts first. A null value adds
		// "null|".
		String strValue="";
		for(String key : new TreeSet<String>(params.keySet()))
		{
			strValue+=params.get(key)+"|";
		}
		// params is changed in place, so the caller's map gains api_key and api_token.
		params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
		params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, hashKey(strValue));
		JsonObjectRequest request=new JsonObjectRequest(url, new JSONObject(params), listener, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Only an HTTP error response shows the toast. A timeout or a missing connection
				// has no networkResponse and only closes the dialog.
				if(error.networkResponse!=null)
				{
					displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "long");
				}
				ProgressDialogDismiss();
			}
		})
		{
			@Override
			public Map<String, String> getHeaders()
			{
				Map<String, String> headers=new HashMap<String, String>();
				headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
				return headers;
			}
		};
		setVolleyConnectionTimeout(request);
		// Throws if ApplicationClass is not the registered application, because getInstance() is
		// then null.
		ApplicationClass.getInstance().getRequestQueue().add(request);
	}

	/**
	 * True if the whole string parses as a JSON array.
	 */
	public static boolean isJSONArrayValid(String value)
	{
		if(value==null)
		{
			return false;
		}
		try
		{
			new JSONArray(value);
			return true;
		}
		catch(JSONException e)
		{
			return false;
		}
	}

	/**
	 * Reformats a date string. The result uses the default locale, as the callers parse it back
	 * with a default-locale SimpleDateFormat; an unparsable input is returned unchanged.
	 */
	public static String changeDateFormat(String date, String fromPattern, String toPattern)
	{
		if(date==null)
		{
			return "";
		}
		try
		{
			// Parsing with Locale.US keeps digits and month names independent of the device
			// language.
			SimpleDateFormat fromFormat=new SimpleDateFormat(fromPattern, Locale.US);
			// The parse is lenient and reads only a leading match. Month 13 rolls into the next
			// year, and trailing text is ignored.
			Date parsed=fromFormat.parse(date);
			SimpleDateFormat toFormat=new SimpleDateFormat(toPattern, Locale.getDefault());
			return toFormat.format(parsed);
		}
		catch(ParseException e)
		{
			return date;
		}
		catch(IllegalArgumentException e)
		{
			// An invalid pattern is treated like an unparsable date: the input comes back
			// unchanged.
			return date;
		}
	}

	public static int convertDpToPixel(float dp, Context context)
	{
		// Rounded, not truncated. 10 dp at density 2.625 is 26.25, which becomes 26 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Metrics of the default display; callers read widthPixels and heightPixels.
	 */
	public static DisplayMetrics getDeviceScreenHeightWidth(Context context)
	{
		DisplayMetrics metrics=new DisplayMetrics();
		WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if(windowManager!=null)
		{
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}
		else
		{
			metrics.setTo(context.getResources().getDisplayMetrics());
		}
		return metrics;
	}

	public static int getScreenHeight(Context context)
	{
		return getDeviceScreenHeightWidth(context).heightPixels;
	}

	public static String getDeviceId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Absolute path of the app folder on external storage, without a trailing separator;
	 * created if missing.
	 */
	public static String getAppDir()
	{
		return getExternalDir(APP_DIR_NAME);
	}

	/**
	 * Absolute path of the folder for downloaded post media and profile pictures, without a
	 * trailing separator (callers append "/" + name); created if missing.
	 */
	public static String getAppDirImage()
	{
		return getExternalDir(APP_IMAGE_DIR_NAME);
	}

	private static String getExternalDir(String name)
	{
		File dir=new File(Environment.getExternalStorageDirectory(), name);
		if(!dir.exists())
		{
			// The result of mkdirs is ignored, so the path is returned even if the folder could
			// not be made.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Deletes the files left in the share folder by an earlier share. Sub-folders are kept.
	 */
	public static void deleteFilesFromShareDirectory()
	{
		File dir=new File(Environment.getExternalStorageDirectory(), SHARE_DIR_NAME);
		File[] files=dir.listFiles();
		// listFiles returns null when the folder does not exist or cannot be listed.
		if(files==null)
		{
			return;
		}
		for(File file : files)
		{
			if(file.isFile())
			{
				// A failed delete is ignored, and the file is tried again on the next call.
				file.delete();
			}
		}
	}

	/**
	 * Human-readable size such as "820 B", "1.4 MB".
	 */
	public static String formatFileSize(long size)
	{
		if(size<=0)
		{
			return "0 B";
		}
		String[] units=new String[]{"B", "KB", "MB", "GB", "TB"};
		// The unit index is floor(log base 1024 of size). 820 gives index 0; 1,468,006 gives 2.03,
		// so index 2.
		int unitIndex=(int)(Math.log10(size)/Math.log10(1024));
		// Sizes of 1024^5 bytes and more stay in TB.
		if(unitIndex>=units.length)
		{
			unitIndex=units.length-1;
		}
		// At most one decimal, with the default locale's separators: 1,468,006 / 1024^2 is about
		// 1.4, giving "1.4 MB"; 1536 gives "1.5 KB".
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, unitIndex))+" "+units[unitIndex];
	}

	/**
	 * Extension of the last path segment without the dot, case kept ("jpg", "PDF"); "" if there
	 * is none. Never null.
	 */
	public static String getFileExt(String path)
	{
		// Query and fragment are cut only from strings containing "://". For a plain path,
		// "a.pdf?x=1" yields "pdf?x=1".
		String name=getFileName(stripQueryAndFragment(path));
		int dot=name.lastIndexOf('.');
		// A trailing dot ("file.") counts as no extension. A leading dot (".nomedia") yields
		// "nomedia".
		if(dot<0 || dot==name.length()-1)
		{
			return "";
		}
		return name.substring(dot+1);
	}

	/**
	 * The part after the last "/"; the whole string if there is none. Never null.
	 */
	public static String getFileName(String path)
	{
		if(path==null)
		{
			return "";
		}
		// Without "/", lastIndexOf is -1 and the whole string is returned. A trailing "/" gives
		// "".
		return path.substring(path.lastIndexOf('/')+1);
	}

	/**
	 * Last segment of the URL's path, without query or fragment. Never null.
	 */
	public static String getFileNameFromUrl(URL url)
	{
		if(url==null)
		{
			return "";
		}
		// URL.getPath excludes the query and the fragment.
		return getFileName(url.getPath());
	}

	/**
	 * File name of a Uri, typically a local path wrapped with Uri.parse. Never null.
	 */
	public static String getFileNameFromUri(Uri uri)
	{
		if(uri==null)
		{
			return "";
		}
		// getLastPathSegment is null when the Uri has no path segments; the text after the last
		// "/" is used instead.
		String segment=uri.getLastPathSegment();
		if(segment==null)
		{
			return getFileName(uri.toString());
		}
		return segment;
	}

	/**
	 * MIME type from the extension of the URL or path, for example "application/pdf"; null if the
	 * extension is missing or unknown.
	 */
	public static String getMimeType(String url)
	{
		if(url==null)
		{
			return null;
		}
		String extension=MimeTypeMap.getFileExtensionFromUrl(url);
		if(extension==null || extension.length()==0)
		{
			// getFileExtensionFromUrl gives up on names with characters such as spaces.
			extension=getFileExt(url);
		}
		if(extension.length()==0)
		{
			return null;
		}
		// Lowercased because MimeTypeMap looks up lowercase extensions, so "PDF" still maps to
		// application/pdf.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
	}

	/**
	 * File-system path behind a content:// Uri from the MediaStore DATA column. When that column
	 * is not available (other providers), the Uri's own path is returned. Never null.
	 */
	public static String getRealPathFromURI(Uri uri, Context context)
	{
		if(uri==null)
		{
			return "";
		}
		String path=null;
		// Only content Uris are queried. file Uris and bare paths go straight to getPath.
		if("content".equalsIgnoreCase(uri.getScheme()))
		{
			Cursor cursor=null;
			try
			{
				cursor=context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if(cursor!=null && cursor.moveToFirst())
				{
					int columnIndex=cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if(columnIndex>=0)
					{
						path=cursor.getString(columnIndex);
					}
				}
			}
			catch(RuntimeException e)
			{
				// The provider refused the query or has no DATA column; fall back below.
				path=null;
			}
			finally
			{
				if(cursor!=null)
				{
					// Closed in finally, so the cursor is released even when reading it throws.
					cursor.close();
				}
			}
		}
		if(path==null || path.length()==0)
		{
			path=uri.getPath();
		}
		return path==null ? "" : path;
	}

	private static String stripQueryAndFragment(String path)
	{
		// Only URL-like strings lose "?" and "#", since a local file name may contain them.
		if(path==null || !path.contains("://"))
		{
			return path;
		}
		int end=path.length();
		int query=path.indexOf('?');
		if(query>=0)
		{
			end=query;
		}
		int fragment=path.indexOf('#');
		// A "#" before any "?" ends the path there, because everything after it belongs to the
		// fragment.
		if(fragment>=0 && fragment<end)
		{
			end=fragment;
		}
		return path.substring(0, end);
	}
}
