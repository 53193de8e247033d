/*
 * Stands in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which
 * no registry here serves: one push message, read from the extras of the intent that delivers it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

	private final Bundle extras;

	public RemoteMessage(Bundle extras)
	{
		this.extras=extras==null ? new Bundle() : extras;
	}

	/** The sender ("from"). */
	public String getFrom()
	{
		return extras.getString("from");
	}

	/** The message id ("google.message_id"). */
	public String getMessageId()
	{
		return extras.getString("google.message_id");
	}

	/** Every string entry of the message, "message" among them. */
	public Map<String, String> getData()
	{
		Map<String, String> data=new HashMap<>();
		// Includes from and google.* keys, which Firebase omits.
		for(String key : extras.keySet())
		{
			Object value=extras.get(key);
			if(value instanceof String)
			{
				data.put(key, (String) value);
			}
		}
		return data;
	}
}
