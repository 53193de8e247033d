package web.khetivadi.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private final Context context;

	public ConnectionDetector(Context context)
	{
		this.context=context;
	}

	/**
	 * True when the active network is connected; it does not check that the server is reachable.
	 */
	public boolean isConnectingToInternet()
	{
		ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager==null)
		{
			return false;
		}
		NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as offline. A null NetworkInfo means there is
		// no active network at all.
		return networkInfo!=null && networkInfo.isConnected();
	}
}
