/*
 * Quit-confirmation dialog for MainActivity: the two-argument constructor sets the layout and
 * routes the ok button to MainActivity.quit and the close button to MainActivity.dismiss through a
 * static reference. Each construction overwrites that reference.
 */
package com.example.loseweight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MengDialog extends Dialog{
	public static MainActivity activity;
	public static PlayerActivity playeractivity;
	Context context;
	
	/**
	 * Builds a plain dialog with no layout or button handlers.
	 */
	public MengDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MengDialog(MainActivity mainactivity, int theme) {
		super(mainactivity, theme);
		MengDialog.activity = mainactivity;
		
		setContentView(R.layout.mengdialog);
		Button ok = (Button)findViewById(R.id.ok);
		Button close = (Button)findViewById(R.id.close);

		ok.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				activity.quit();
			}
		});
		
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				activity.dismiss();
			}
			});
	}
	
	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);	
	}
}
