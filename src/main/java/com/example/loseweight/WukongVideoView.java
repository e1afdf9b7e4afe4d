/*
 * Extends VideoView with a flag telling whether the video is in a playable state. Listeners given
 * to this class are wrapped, so preparation sets the flag and an error or stopPlayback clears it
 * before the caller's own listener runs. The flag only turns true once setOnPreparedListener has
 * been called through this class, and a null listener is allowed.
 */
package com.example.loseweight;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class WukongVideoView extends VideoView {
	private boolean mInPlaybackState = false;

	public WukongVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True from the moment the video is prepared until it is stopped or fails.
	 */
	public boolean isInPlaybackState() {
		return mInPlaybackState;
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mInPlaybackState = true;
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mInPlaybackState = false;
				// With no listener this returns false, which lets VideoView go on to its own error
				// handling.
				return l != null && l.onError(mp, what, extra);
			}
		});
	}

	@Override
	public void stopPlayback() {
		mInPlaybackState = false;
		super.stopPlayback();
	}
}
