/*
 * Adds a title line to the stock media controller. The title is kept in mTitle because the base
 * class builds its view through makeControllerView only when it is anchored, and setTitle also
 * writes it into a view that is already built.
 */
package com.example.loseweight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;

public class WukongMediaController extends MediaController {
	private String mTitle = "";

	public WukongMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	public void setTitle(String title) {
		mTitle = title;
		TextView name = (TextView) findViewById(R.id.name);
		if (name != null) {
			name.setText(title);
		}
	}

	/**
	 * The title above the play/pause button, the seek bar and the times.
	 */
	@Override
	protected View makeControllerView() {
		// Inflated without a parent, so the layout's own root becomes the view and the stock
		// controls are added inside it.
		ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.media_controller, null);
		((TextView) root.findViewById(R.id.name)).setText(mTitle);
		root.addView(super.makeControllerView());
		return root;
	}
}
