package web.khetivadi.app.util;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.FirebaseApp;

import web.khetivadi.app.R;
import web.khetivadi.app.db.DBConstant;

/**
 * Process-wide singleton; it has to be registered as android:name of the application element in
 * the manifest, otherwise getInstance() returns null.
 */
public class ApplicationClass extends Application {

	private static ApplicationClass instance;

	private RequestQueue requestQueue;

	/**
	 * Set only by callers (the logout flow), never tracked through lifecycle callbacks: a token
	 * refresh logs out only while this points at the navigation screen.
	 */
	private volatile Activity currentActivity;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance=this;
		// Opened here so that every entry point (including a notification that skips the splash
		// screen) finds the shared database handles ready.
		DBConstant.openDatabase(this);
		FirebaseApp.initializeApp(this);
		// MyPostAdapter keeps the row in the tag of views Glide loads into, so Glide keeps its
		// request under a key of its own. The key is set once per process; a test host makes one
		// Application per test in the same process.
		try
		{
			ViewTarget.setTagId(R.id.glide_tag);
		}
		catch(IllegalArgumentException alreadySet)
		{
		}
	}

	public static ApplicationClass getInstance()
	{
		return instance;
	}

	/**
	 * Synchronized so that two threads making the first request together still build only one
	 * queue.
	 */
	public synchronized RequestQueue getRequestQueue()
	{
		// Built once, and khetivadi.server is read only here, so setting the property after the
		// first request has no effect.
		if(requestQueue==null)
		{
			// System property khetivadi.server (unset by default), a base URL such as
			// http://127.0.0.1:8080, sends every request to that server with its path kept.
			final String server=System.getProperty("khetivadi.server");
			requestQueue=Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter()
			{
				@Override
				public String rewriteUrl(String originalUrl)
				{
					if(server==null || server.isEmpty())
					{
						return originalUrl;
					}
					int path=originalUrl.indexOf('/', originalUrl.indexOf("://")+3);
					return server+(path<0 ? "" : originalUrl.substring(path));
				}
			}));
		}
		return requestQueue;
	}

	public void setCurrentActivity(Activity activity)
	{
		currentActivity=activity;
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}
}
