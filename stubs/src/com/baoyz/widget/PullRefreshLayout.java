/*
 * Stands in for baoyz's PullRefreshLayout (com.baoyz.widget), which no registry serves: the
 * pull-to-refresh wrapper of the profile and city feeds, here the support library's
 * SwipeRefreshLayout with the members the app calls.
 */
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

	/** Called when the user has pulled the list down far enough. */
	public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
	}

	public PullRefreshLayout(Context context)
	{
		super(context);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The app asks for the ring style (3); SwipeRefreshLayout draws its one ring spinner for every
	 * style, so there is nothing to switch.
	 */
	public void setRefreshStyle(int style)
	{
	}
}
