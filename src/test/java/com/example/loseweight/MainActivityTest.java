package com.example.loseweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		// UmengUpdateAgent keeps the response in a static field that outlives a test. Without
		// clearing it, every later start would report an update and show the dialog.
		UmengUpdateAgent.setResponse(null);
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static GridView page() {
		// Runs the tasks posted to the main looper, so grid changes posted by a click or a focus
		// change are on screen before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) MainActivity.switcher.getCurrentView();
	}

	static String cell(int i) {
		// i is a child index on the current page, not an episode number: after one arrow tap,
		// cell(0) is episode 5.
		return ((TextView) page().getChildAt(i).findViewById(R.id.textview)).getText().toString();
	}

	static boolean logged(String text) {
		// A match anywhere in the message counts, so text can be a fragment such as "onEvent
		// quit".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}

	static void awaitListSync() throws Exception {
		// An empty task queued behind the refresh. The serial executor runs one task at a time in
		// order, so its completion means the refresh has ended. get throws TimeoutException after
		// 30 seconds.
		FutureTask<Void> synced = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(synced);
		synced.get(30, TimeUnit.SECONDS);
	}

	@Test
	public void startShowsFirstPageOfBundledList() {
		start();
		assertEquals(MainActivity.NUMBER_PER_SCREEN, page().getChildCount());
		assertEquals("第1集 热身运动", cell(0));
		assertEquals("第4集 手臂紧致", cell(3));
		ImageView image = (ImageView) page().getChildAt(1).findViewById(R.id.imageview);
		assertEquals(R.drawable.image2, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void arrowTapsPageThroughAllEpisodesAndHideAtTheEnds() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		start();
		assertEquals(View.INVISIBLE, MainActivity.left.getVisibility());
		MainActivity.right.performClick();
		assertEquals("第5集 全身有氧", cell(0));
		assertEquals(View.VISIBLE, MainActivity.left.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.right.getVisibility());
		MainActivity.right.performClick();
		// Nine episodes at four per page leave one cell on the third page: 9 - 2×4 = 1.
		assertEquals(1, page().getChildCount());
		assertEquals("第9集 放松拉伸", cell(0));
		assertEquals(View.INVISIBLE, MainActivity.right.getVisibility());
		MainActivity.left.performClick();
		assertEquals("第5集 全身有氧", cell(0));
		// start() replaces the static views, and the new screen opens on the first page again.
		start();
		assertEquals("第1集 热身运动", cell(0));
	}

	@Test
	public void focusingAnArrowWithTheRemotePages() {
		start();
		// Gaining focus alone turns the page, with no click, as a remote's arrow keys would.
		MainActivity.right.requestFocus();
		assertEquals("第5集 全身有氧", cell(0));
		MainActivity.left.requestFocus();
		assertEquals("第1集 热身运动", cell(0));
	}

	@Test
	public void tapOnCellStartsPlayerWithThatEpisode() {
		MainActivity main = start();
		GridView grid = page();
		// Position 1 is the second cell, episode 2. The intent carries its title without the "第2集"
		// prefix that the cell shows.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("腹部燃脂", i.getStringExtra(PlayerActivity.PLAY_TITLE));
		assertEquals("vid02", i.getStringExtra(PlayerActivity.PLAY_URI));
		assertEquals("hd", i.getStringExtra(PlayerActivity.PLAY_TYPE));
		assertEquals("mp4id02", i.getStringExtra(PlayerActivity.PLAY_MP4));
		assertEquals("2", i.getStringExtra(PlayerActivity.PLAY_NUM));
		assertEquals("first", i.getStringExtra(PlayerActivity.PLAY_MARK));
		assertTrue(logged("onEvent drama label=腹部燃脂"));
	}

	@Test
	public void continueButtonOpensTheEpisodeLastWatched() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Hidden before any episode has been watched in this test.
		assertEquals(View.INVISIBLE, MainActivity.goon.getVisibility());
		GridView grid = page();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// The player's pause is what saves progress, so it has to come before main.resume, which
		// rebuilds the continue button from the saved values.
		main.pause();
		Robolectric.buildActivity(PlayerActivity.class, shadowOf(main.get()).getNextStartedActivity())
				.setup().pause();
		main.resume();
		assertEquals(View.VISIBLE, MainActivity.goon.getVisibility());
		// The label uses the saved episode number: the cell tapped at position 2 is episode 3.
		assertEquals("从第3集继续观看", MainActivity.goon.getText().toString());
		MainActivity.goon.performClick();
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("vid03", i.getStringExtra(PlayerActivity.PLAY_URI));
		assertEquals("腿部塑形", i.getStringExtra(PlayerActivity.PLAY_TITLE));
		assertEquals("3", i.getStringExtra(PlayerActivity.PLAY_NUM));
		assertEquals("continue", i.getStringExtra(PlayerActivity.PLAY_MARK));
	}

	@Test
	public void startSavesListServersListForTheNextStart() throws Exception {
		// A relative path, so the test must run with the project root as its working directory.
		File served = new File("stubs/list-server/json/fitness/list.json");
		// Binds port 80 on loopback, where the app's list request is expected to arrive. If the
		// port is taken or needs extra rights, create throws and the test errors.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/json/fitness/list.json", exchange -> {
			// Sends the file's length as the content length, so the body goes out in full before
			// the exchange is closed.
			exchange.sendResponseHeaders(200, served.length());
			Files.copy(served.toPath(), exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		try {
			MainActivity main = start();
			awaitListSync();
			assertEquals(new String(Files.readAllBytes(served.toPath()), "UTF-8"),
					new String(Files.readAllBytes(main.getFileStreamPath("list.json").toPath()), "UTF-8"));
		} finally {
			// Stopped in finally, so port 80 is freed even when the comparison fails.
			server.stop(0);
		}
		// The server is stopped by now, so the new list shown here can only come from the saved
		// file.
		start();
		assertEquals("第1集 跳绳燃脂", cell(0));
		MainActivity.right.performClick();
		MainActivity.right.performClick();
		// Two taps reach the third page, which starts at item 9. Two cells there means the served
		// list has 10 episodes.
		assertEquals(2, page().getChildCount());
		ImageView tenth = (ImageView) page().getChildAt(1).findViewById(R.id.imageview);
		assertEquals(R.drawable.p, shadowOf(tenth.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity main = start();
		// Back opens a MengDialog instead of finishing. Its close button keeps the activity and
		// its ok button finishes it, and each button logs its own event.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MengDialog && dialog.isShowing());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertTrue(logged("onEvent continue"));
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(main.isFinishing());
		assertTrue(logged("onEvent quit"));
	}

	@Test
	public void resumeShowsUpdateDialogWhenAnUpdateIsReported() {
		UmengUpdateAgent.setResponse(new UpdateResponse("2.0", "新增课程"));
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新增课程", shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
	}

	@Test
	public void jsonReadsEachEntryByItsKeys() {
		MainActivity main = start();
		// json appends the parsed entries after the nine bundled ones, so they land at adapter
		// positions 9 and 10. The second entry lists its keys in another order and adds an id, so
		// a match shows that fields are read by key, not by position.
		main.json("[{\"name\":\"n\",\"pic\":\"p\",\"url\":\"u\",\"type\":\"t\",\"mp4\":\"m\"},"
				+ "{\"mp4\":\"m2\",\"url\":\"u2\",\"id\":7,\"name\":\"n2\",\"type\":\"t2\",\"pic\":\"p2\"}]");
		MainActivity.DataItem added = (MainActivity.DataItem) page().getAdapter().getItem(9);
		// dataName counts from 1 within the parsed array, not from the adapter position: position
		// 9 gets "1".
		assertEquals("1", added.dataName);
		assertEquals("n", added.name);
		assertEquals("p", added.pic);
		assertEquals("u", added.url);
		assertEquals("t", added.type);
		assertEquals("m", added.mp4);
		MainActivity.DataItem reordered = (MainActivity.DataItem) page().getAdapter().getItem(10);
		assertEquals("2", reordered.dataName);
		assertEquals("n2 p2 u2 t2 m2", reordered.name + " " + reordered.pic + " " + reordered.url + " "
				+ reordered.type + " " + reordered.mp4);
	}

	@Test
	public void requestAndSaveKeepsTheSavedListWhenTheDownloadFails() throws Exception {
		Context context = start();
		int port;
		// Opens a socket on a free port and closes it again at once, so nothing listens there and
		// the request is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		new JsonHandle().requestAndSave("http://127.0.0.1:" + port + "/list.json", "saved.json", context);
		// With no saved file beforehand, a failed request leaves none behind.
		assertFalse(context.getFileStreamPath("saved.json").exists());

		File saved = context.getFileStreamPath("saved.json");
		// Seeds a known list, so each failure below can be seen to leave it as it was.
		Files.write(saved.toPath(), "[]".getBytes("UTF-8"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cut", exchange -> {
			// Announces 100 bytes but sends 8 and closes, giving a cut-off body.
			exchange.sendResponseHeaders(200, 100);
			exchange.getResponseBody().write("[{\"name\"".getBytes("UTF-8"));
			exchange.close();
		});
		server.createContext("/missing", exchange -> {
			// A 404 that has a body: the error status alone must keep the saved file.
			exchange.sendResponseHeaders(404, 9);
			exchange.getResponseBody().write("not found".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		try {
			for (String path : new String[] { "/cut", "/missing" }) {
				new JsonHandle().requestAndSave("http://127.0.0.1:" + server.getAddress().getPort() + path,
						"saved.json", context);
				// path is the failure message, naming the case that changed the file.
				assertEquals(path, "[]", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
			}
		} finally {
			server.stop(0);
		}
	}
}
