/*
 * Stands in for ExoPlayer's ParserException (com.google.android.exoplayer2), which no registry
 * serves in a form this build can use: thrown by the ExoPlayerView stand-in when a media item
 * cannot be read.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public class ParserException extends IOException {

	public ParserException(String message)
	{
		super(message);
	}
}
