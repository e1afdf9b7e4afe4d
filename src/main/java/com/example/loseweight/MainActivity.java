/*
 * Lists episodes from a JSON array in a paged grid, four per page, and starts PlayerActivity for
 * the chosen one. onCreate reads the cached list file or the bundled asset, parses it once into
 * items, then pages through a ViewSwitcher whose two GridViews share one adapter that indexes
 * items by screenNo. The continue button replays the episode saved in the "test" preferences. A
 * background task refreshes the cached file, so a new list shows only on the next creation. Back
 * opens a MengDialog whose buttons call quit or dismiss.
 */
package com.example.loseweight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends Activity {

	/**
	 * The page count, the adapter's cell count and the click-to-item index all derive from this.
	 */
	public static final int NUMBER_PER_SCREEN = 4;
	static final int URL_CONNECTION_READ_TIMEOUT = 30000;
	static final int URL_CONNECTION_TIMEOUT = 8000;
	public static GridView grid;
	public static ViewSwitcher switcher;
	public static ImageButton left, right;
	LayoutInflater inflater;
	/**
	 * Starts at -1 so the first next(null) in onCreate moves it to 0 and shows the first page.
	 */
	public int screenNo = -1;
	private int screenCount;
	public static Button goon;
	public MengDialog quit;
	private SharedPreferences sharedPreferences;
	JsonHandle jsonHandle = new JsonHandle();
	
	/**
	 * Indexed by the item's position in the whole list; items past the ninth fall back to
	 * R.drawable.p in getView.
	 */
	int[] image=new int[]{
			R.drawable.image1, R.drawable.image2, R.drawable.image3,R.drawable.image4,R.drawable.image5, R.drawable.image6, R.drawable.image7,R.drawable.image8,R.drawable.image9
	};
	public String jsonData;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		
		com.umeng.common.Log.LOG = true;
		com.umeng.analytics.MobclickAgent.setDebugMode( true );
		UmengUpdateAgent.setUpdateOnlyWifi(false); 
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                // Only status 0 shows the update dialog with the returned info; every other status
                // is ignored.
                switch (updateStatus) {
                case 0: 
                    UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                    break;
                default:
                   
                    break;
                }
            }
        });
		// 获取Preferences
		sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		String url = sharedPreferences.getString("url", null);
		String num = sharedPreferences.getString("num", null);

		goon = (Button) findViewById(R.id.button_continue);
		goon.setText("从第" + num + "集继续观看");
		goon.setFocusable(true);
		goon.setFocusableInTouchMode(true);

		right = (ImageButton) findViewById(R.id.button_next);
		left = (ImageButton) findViewById(R.id.button_prev);
		switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

		// Without a saved url there is nothing to resume, so the continue button stays hidden.
		if (url == null || url.equals("")) {
			goon.setVisibility(View.INVISIBLE);
		}

		jsonData = GetJson();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.p)
		.showImageForEmptyUri(R.drawable.p)
		.showImageOnFail(R.drawable.p)
		.cacheInMemory(true)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();  //设置图片加载／解码过程中的图片缓存策略
		
		// Must run before screenCount is computed below, because that reads items.size().
		json(jsonData);

		// Moving focus onto an arrow turns the page, so remote or D-pad navigation pages without a
		// click; next and prev then move focus to the switcher.
		right.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					next(right);
				}
			}
		});

		left.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					prev(left);
				}
			}
		});

		inflater = LayoutInflater.from(this);

		// Ceiling division: 9 items give 9 % 4 = 1, so 9 / 4 + 1 = 3 pages, while 8 items give
		// exactly 2.
		screenCount = items.size() % NUMBER_PER_SCREEN == 0 ? items.size()
				/ NUMBER_PER_SCREEN : items.size() / NUMBER_PER_SCREEN + 1;
		switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// The switcher calls this once for each of its two children; each gets its own grid and
		// click listener, and next/prev reattach the adapter before showing one.
		switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				View view = inflater.inflate(R.layout.slidelistview, null);
				grid = (GridView) view.findViewById(R.id.gridview);
				
				if (items.size() != 0) {
					grid.setAdapter(adapter);
				}
				
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Turns the cell position into a list index: page 1, cell 2 gives 1 * 4 +
						// 2 = 6, and the 1-based episode number is "7".
						String name = items.get(screenNo * NUMBER_PER_SCREEN
								+ position).name;
						String url = items.get(screenNo * NUMBER_PER_SCREEN
								+ position).url;
						String mp4 = items.get(screenNo * NUMBER_PER_SCREEN
								+ position).mp4;
						String type = items.get(screenNo * NUMBER_PER_SCREEN
								+ position).type;
						String num = String.valueOf(screenNo * NUMBER_PER_SCREEN + position + 1);
						// "first" marks a start from the grid, unlike "continue", which goon
						// sends.
						String mark = "first";
						
						com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "drama", name);
						
						Intent i = new Intent();
						i.setClass(MainActivity.this,PlayerActivity.class);
						i.putExtra(PlayerActivity.PLAY_TITLE, name);
						i.putExtra(PlayerActivity.PLAY_URI, url);
						i.putExtra(PlayerActivity.PLAY_TYPE, type);
						i.putExtra(PlayerActivity.PLAY_MP4, mp4);
						i.putExtra(PlayerActivity.PLAY_NUM, num);
						i.putExtra(PlayerActivity.PLAY_MARK, mark);
						
						startActivity(i);
					}
				});
				return view;
			}
		});

		screenJudge();
		// Advances screenNo from -1 to 0 and shows the first page.
		next(null);
		goon.requestFocus();
		// Refreshes the cached list in the background; items are not reparsed, so changes appear
		// only on the next onCreate.
		new AppListSyncer().execute("");

	}
	
	private Context mContext;
	private ArrayList<DataItem> items = new ArrayList<MainActivity.DataItem>();
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// The last page shows the remainder and every other page shows four: with 9 items,
			// page 2 has 9 % 4 = 1 cell and pages 0 and 1 have 4.
			return screenNo == screenCount - 1 && items.size()
					% NUMBER_PER_SCREEN != 0 ? items.size() == 0 ? 0 : items
					.size() % NUMBER_PER_SCREEN : NUMBER_PER_SCREEN;
		}

		@Override
		public DataItem getItem(int position) {
			// Same page-to-list mapping as the click handler, screenNo * 4 + position.
			return items.get(screenNo * NUMBER_PER_SCREEN + position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.labelicon, null);
			} else {
				view = convertView;
			}

			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			int index = screenNo * NUMBER_PER_SCREEN + position;
			// Positions outside the image array get the default picture.
			int drawable = index >= 0 && index < image.length ? image[index] : R.drawable.p;
			imageView.setImageDrawable(getResources().getDrawable(drawable));

			TextView textView = (TextView) view.findViewById(R.id.textview);
			textView.setText("第" + getItem(position).dataName + "集 " + getItem(position).name);
			return view;
		}
	};

	/**
	 * Runs the download off the main thread; the result is not used.
	 */
	private class AppListSyncer extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			jsonHandle.requestAndSave("http://static.tvapp.example/json/fitness/list.json","list.json",MainActivity.this);
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//更新继续播放按钮
		sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		String url = sharedPreferences.getString("url", null);
		String num = sharedPreferences.getString("num", null);
		// Made visible first so that a button hidden earlier reappears once a url exists.
		goon.setVisibility(View.VISIBLE);
		goon.setText("从第" + num + "集继续观看");
		
		if (url == null || url.equals("")) {
			goon.setVisibility(View.INVISIBLE);
		}
		
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		//检查友盟更新
		UmengUpdateAgent.update(this);
	}
	@Override  
	public void onPause() {  
		super.onPause();  
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back does not leave directly: it opens the confirmation dialog, and only quit() calls
		// the superclass back handling.
		quit = new MengDialog(this, R.style.quit);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "dialog");
		quit.show();
	}
	
	public void dismiss() {
		quit.dismiss();
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "continue");
	}
	
	public void quit() {
		quit.dismiss();
		super.onBackPressed();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "quit");
	}

	/**
	 * Builds a playlist URL from the video id, type and a 10-character timestamp: a 13-digit
	 * millisecond time keeps its first 10 digits, the whole seconds.
	 */
	public String GetM3u8Url(String url, String type) {

		String m3u8url_a = "http://v.youku.com/player/getRealM3U8/vid/";
		String m3u8url_b = "/type/";
		String m3u8url_c = "/ts/";
		Date date = new Date();
		long time = date.getTime();
		String timestamp = String.valueOf(time).substring(0, 10);
		String m3u8url_d = "/useKeyframe/0/video.m3u8";
		String m3u8url = m3u8url_a + url + m3u8url_b + type + m3u8url_c
				+ timestamp + m3u8url_d;
		return m3u8url;
	}

	/**
	 * Prefers the list cached in internal storage and falls back to the bundled asset; if both
	 * fail it returns an empty string, which json() parses into no items.
	 */
	public String GetJson() {
		String json = "";
		boolean saved = true;

		try {
			// 用于读取缓存在内部存储中的列表文件
			FileInputStream ins = openFileInput("list.json");
			json = jsonHandle.convertStreamToString(ins);
		} catch (Exception e) {
			// Only a failure to open the file gets here; convertStreamToString handles its own
			// read errors, so a partly read file still counts as saved.
			saved = false;
		}

		if (!saved) {
			json = "";
			StringBuilder stringBuilder = new StringBuilder();

			try {
				BufferedReader bf = new BufferedReader(new InputStreamReader(
						getAssets().open("list.json")));
				String line;
				while ((line = bf.readLine()) != null) {
					// Lines are joined without newlines here, unlike the cached-file path; the
					// JSON structure is unaffected.
					stringBuilder.append(line);
				}
				bf.close();
				json = stringBuilder.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return json;
	}
	
	@SuppressLint("NewApi")
	public void json(String jsonText) {
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonText));
			
			reader.beginArray();
			int i = 0;
			while (reader.hasNext()) {
				reader.beginObject();
				String name = "";
				String pic = "";
				String url = "";
				String type = "";
				String mp4 = "";

				while (reader.hasNext()) {
					String key = reader.nextName();
					if (key.equals("name")) {
						name = reader.nextString();
					} else if (key.equals("pic")) {
						pic = reader.nextString();
					} else if (key.equals("url")) {
						url = reader.nextString();
					} else if (key.equals("type")) {
						type = reader.nextString();
					} else if (key.equals("mp4")) {
						mp4 = reader.nextString();
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();

				// Counts objects, so each item's dataName is its 1-based position in the array.
				i++;

				String label = "" + i;

				DataItem item = new DataItem();

				item.dataName = label;
				item.name = name;
				item.pic = pic;
				item.url = url;
				item.type = type;
				item.mp4 = mp4;
				items.add(item);

			}
			reader.endArray();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds one parsed list entry; dataName is that 1-based position as text.
	 */
	public static class DataItem {
		public String dataName;
		public String name;
		public String pic;
		public String url;
		public String type;
		public String mp4;
	}

	/**
	 * Hides the arrow that would go past either end: one page hides both, and on longer lists the
	 * first page hides left and the last hides right.
	 */
	public void screenJudge() {
		if (screenCount == 1) {
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
		} else if (screenCount == 2) {
			if (screenNo == 0) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.VISIBLE);
			} else if (screenNo == screenCount - 1) {
				right.setVisibility(View.INVISIBLE);
				left.setVisibility(View.VISIBLE);
			}
		} else {
			if (screenNo == 0) {
				left.setVisibility(View.INVISIBLE);
			} else if (screenNo == screenCount - 1) {
				right.setVisibility(View.INVISIBLE);
			} else {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rebuilds the player intent entirely from the saved preferences and marks it "continue".
	 */
	public void goon(View v) {
		sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		String url = sharedPreferences.getString("url", null);
		String type = sharedPreferences.getString("type", null);
		String num = sharedPreferences.getString("num", null);
		String mp4 = sharedPreferences.getString("mp4", null);
		String name = sharedPreferences.getString("name", null);

		Intent i = new Intent();

		i.setClass(MainActivity.this, PlayerActivity.class);
		i.putExtra(PlayerActivity.PLAY_TITLE, name);
		i.putExtra(PlayerActivity.PLAY_URI, url);
		i.putExtra(PlayerActivity.PLAY_TYPE, type);
		i.putExtra(PlayerActivity.PLAY_MP4, mp4);
		i.putExtra(PlayerActivity.PLAY_NUM, num);
		i.putExtra(PlayerActivity.PLAY_MARK, "continue");
		startActivity(i);
	}

	public void next(View v) {
		// Does nothing on the last page; the adapter is set on the hidden child first so it draws
		// the new screenNo page before it slides in.
		if (screenNo < screenCount - 1) {
			screenNo++;
			switcher.setInAnimation(this, R.anim.slide_in_right);
			switcher.setOutAnimation(this, R.anim.slide_out_left);
			((GridView) switcher.getNextView()).setAdapter(adapter);
			switcher.showNext();
			switcher.requestFocus();

			screenJudge();
		}
	}

	public void prev(View v) {
		// Does nothing on page 0; otherwise it mirrors next with the opposite animations.
		if (screenNo > 0) {
			screenNo--;
			switcher.setInAnimation(this, R.anim.slide_in_left);
			switcher.setOutAnimation(this, R.anim.slide_out_right);
			((GridView) switcher.getNextView()).setAdapter(adapter);
			switcher.showPrevious();
			switcher.requestFocus();

			screenJudge();
		}

	}

}
