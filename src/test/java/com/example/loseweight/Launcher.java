/*
 * Each pass builds MainActivity through setup and prints from its static views goon, switcher,
 * left and right: the continue button, the labels in the grid's current page and the arrows'
 * visibility. A pass ends only once the list refresh has finished, so the second pass sees
 * whatever that refresh saved.
 */
package com.example.loseweight;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, with Robolectric as its host, and prints what the main screen
 * shows; then starts it again, once the list refresh of the first start has ended.
 * Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		for (int start = 1; start <= 2; start++) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			System.out.println("start " + start + ":");
			System.out.println("  button_continue: \"" + MainActivity.goon.getText() + "\" "
					+ (MainActivity.goon.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
			GridView grid = (GridView) MainActivity.switcher.getCurrentView();
			for (int i = 0; i < grid.getChildCount(); i++) {
				TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.textview);
				System.out.println("  cell " + (i + 1) + ": " + cell.getText());
			}
			System.out.println("  arrows: prev " + (MainActivity.left.getVisibility() == View.VISIBLE ? "visible" : "hidden")
					+ ", next " + (MainActivity.right.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
			// The list refresh (AppListSyncer) runs on AsyncTask's serial executor: wait for it.
			FutureTask<Void> synced = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(synced);
			// The serial executor runs tasks one at a time in queue order, so this empty task
			// completing means every task queued before it has ended. After 60 seconds get throws
			// TimeoutException instead.
			synced.get(60, TimeUnit.SECONDS);
		}
	}
}
