/*
 * Fetches timed on-screen comments for a video from a configured API and feeds them to a
 * DanmakuView, while keeping display settings in SharedPreferences. loadDanmakuFromUrls keeps only
 * links whose text contains a listed site host, then requestNextUrl queries the API for one link
 * at a time. It advances urlIndex on a network error, a parse failure or an empty array, until one
 * response carries items. That array waits in danmakuData until bindView has run and the view's
 * prepared callback has set prepared; addDanmakuFromData then converts it on a background thread
 * and posts each item to the main thread.
 */
package danmaku.manager;

import app.installer.PrefsHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmakuManager {
	
	private DanmakuView danmakuView;
	private DanmakuContext danmakuContext;
	private BaseDanmakuParser danmakuParser;
	private Context context;
	/**
	 * Persisted under "enabled"; decides whether the prepared callback starts or hides the view,
	 * and blocks resume when false.
	 */
	private boolean enabled = true;
	private float textScale = 1.0f;
	private float scrollSpeed = 0.4f;
	/**
	 * Applied only to right-to-left scrolling items; top and bottom items get no line cap here.
	 */
	private int maxLines = 3;
	private float alpha = 1.0f;
	
	/**
	 * Set only by the view's prepared callback and cleared by release; pause, resume, seekTo and
	 * adding items do nothing while it is false.
	 */
	private boolean prepared = false;
	
	/**
	 * Fallback state for one load: urlIndex is the link being requested, and hasDanmaku stops
	 * further requests once a response had items.
	 */
	private List<String> urlList;
	private int urlIndex = 0;
	private boolean hasDanmaku = false;
	
	/**
	 * Last non-empty array from the API, kept until release so the prepared callback can add it if
	 * the response came first.
	 */
	private JSONArray danmakuData;
	private RequestQueue requestQueue;
	private Handler mainHandler;
	/**
	 * Compared as substrings of the lowercased URL, so a host appearing anywhere in the link, path
	 * or query included, counts as a match.
	 */
	private static final String[] officialSiteHosts = {
		"bilibili.com", "b23.tv", "iqiyi.com", "iq.com", "youku.com",
		"v.qq.com", "wetv.vip", "mgtv.com", "sohu.com", "le.com",
		"letv.com", "pptv.com", "acfun.cn", "tudou.com", "1905.com",
		"cctv.com", "miguvideo.com"
	};
	
	public DanmakuManager(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
		mainHandler = new Handler(Looper.getMainLooper());
		loadSettings();
	}
	
	private void loadSettings() {
		SharedPreferences sp = context.getSharedPreferences("danmaku_settings", Context.MODE_PRIVATE);
		enabled = sp.getBoolean("enabled", true);
		textScale = sp.getFloat("textSize", 1.0f);
		scrollSpeed = sp.getFloat("speed", 0.4f);
		maxLines = sp.getInt("maxLines", 3);
		alpha = sp.getFloat("alpha", 1.0f);
	}
	
	/**
	 * A master switch separate from enabled, read through PrefsHelper; it is on only when the
	 * stored value is exactly 1, and only loading checks it.
	 */
	public static boolean isDanmakuSwitchOn(Context context) {
	    return PrefsHelper.getInt(context, "Danmaku_switch", 0) == 1;
	}
	
	private void saveSettings() {
		SharedPreferences sp = context.getSharedPreferences("danmaku_settings", Context.MODE_PRIVATE);
		sp.edit()
			.putBoolean("enabled", enabled)
			.putFloat("textSize", textScale)
			.putFloat("speed", scrollSpeed)
			.putInt("maxLines", maxLines)
			.putFloat("alpha", alpha)
			.apply();
	}
	
	/**
	 * Must run before anything can show; each call builds a fresh context and parser. The scroll
	 * factor is 2.5 minus the stored speed, so the default 0.4 gives 2.1 and a speed of 1.0 gives
	 * 1.5.
	 */
	public void bindView(DanmakuView view) {
		danmakuView = view;
		requestQueue.start();
		danmakuContext = DanmakuContext.create();
		HashMap<Integer, Integer> maxLinesMap = new HashMap<>();
		maxLinesMap.put(BaseDanmaku.TYPE_SCROLL_RL, maxLines);
		
		danmakuContext.setDanmakuStyle(2, 2.0f)
			.setDuplicateMergingEnabled(true)
			.setScrollSpeedFactor(2.5f - scrollSpeed)
			.setScaleTextSize(textScale)
			.setMaximumLines(maxLinesMap)
			.setDanmakuTransparency(alpha)
			.setCacheStuffer(new SpannedCacheStuffer(), null)
			.setMaximumVisibleSizeInScreen(50);
		
		// Yields an empty set, so every item reaches the view later through addDanmaku.
		danmakuParser = new BaseDanmakuParser() {
			@Override
			protected Danmakus parse() {
				return new Danmakus();
			}
		};
		
		danmakuView.setCallback(new DrawHandler.Callback() {
			@Override
			public void prepared() {
				// Set before addDanmakuFromData below, whose guard needs it.
				prepared = true;
				android.util.Log.d("DanmakuManager", "DanmakuView prepared, enabled=" + enabled);
				if (enabled) {
					danmakuView.start();
					android.util.Log.d("DanmakuManager", "DanmakuView started");
				} else {
					danmakuView.hide();
				}
				// Adds what a response stored before the view was prepared.
				addDanmakuFromData();
			}
			
			@Override
			public void updateTimer(DanmakuTimer timer) {}
			
			@Override
			public void danmakuShown(BaseDanmaku danmaku) {
				android.util.Log.d("DanmakuManager", "弹幕显示: " + danmaku.text);
			}
			
			@Override
			public void drawingFinished() {}
		});
		
		// Preparation completes later through the callback above; until then prepared stays false.
		danmakuView.prepare(danmakuParser, danmakuContext);
	}
	
	public void pause() {
		if (danmakuView != null && prepared) {
			danmakuView.pause();
		}
	}
	
	public void resume() {
		// A disabled view is not resumed, so it stays paused as well as hidden.
		if (danmakuView != null && prepared && enabled) {
			danmakuView.resume();
		}
	}
	
	public void seekTo(long pos) {
		if (danmakuView != null && prepared) {
			danmakuView.seekTo(pos);
		}
	}
	
	public void release() {
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
		// Resets state so a later bindView starts from unprepared and restarts the queue.
		prepared = false;
		danmakuData = null;
		requestQueue.stop();
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Before preparation the value is only stored; the prepared callback applies it later.
		if (danmakuView != null && prepared) {
			if (enabled) {
				danmakuView.show();
				danmakuView.start();
			} else {
				danmakuView.hide();
			}
		}
		saveSettings();
	}
	
	public void loadDanmakuFromUrls(List<String> urls) {
		if (!isDanmakuSwitchOn(context)) {
			android.util.Log.w("DanmakuManager", "弹幕功能未开启");
			return;
		}
		if (urls == null || urls.isEmpty()) {
			android.util.Log.w("DanmakuManager", "URL列表为空");
			return;
		}
		
		// Each load resets the fallback state and cancels the earlier list's request, so no earlier
		// list is continued.
		requestQueue.cancelAll(this);
		hasDanmaku = false;
		urlIndex = 0;
		urlList = new ArrayList<>();
		
		// Null, empty and non-matching entries are dropped; a list of an empty string, a v.qq.com
		// page and an unlisted site leaves one link.
		for (String url : urls) {
			if (url != null && !url.isEmpty() && isOfficialUrl(url)) {
				urlList.add(url);
				android.util.Log.d("DanmakuManager", "找到官方链接: "+ url);
			}
		}
		
		if (urlList.isEmpty()) {
			android.util.Log.w("DanmakuManager", "没有找到官方视频链接，无法加载弹幕");
			return;
		}
		
		android.util.Log.d("DanmakuManager", "共找到 "+ urlList.size() +" 个官方链接，开始轮询查询弹幕");
		requestNextUrl();
	}
	
	private boolean isOfficialUrl(String url) {
		if (url == null || url.isEmpty()) return false;
		String lowerUrl = url.toLowerCase();
		for (String host : officialSiteHosts) {
			if (lowerUrl.contains(host)) {
				return true;
			}
		}
		return false;
	}
	
	private void requestNextUrl() {
		// Ends the chain after a success or after the last link, so a list of N links makes at
		// most N requests.
		if (hasDanmaku || urlList == null || urlIndex >= urlList.size()) {
			if (!hasDanmaku) {
				android.util.Log.w("DanmakuManager", "所有官方链接都没有找到弹幕");
			}
			return;
		}
		
		String api = getDanmakuApi();
		// Returns without advancing urlIndex, so with no API configured no link of the list is
		// tried.
		if (api == null || api.isEmpty()) {
			android.util.Log.w("DanmakuManager", "弹幕API未配置，跳过加载");
			return;
		}
		
		String url = urlList.get(urlIndex);
		android.util.Log.d("DanmakuManager", "尝试第 " + (urlIndex + 1) + "/" + urlList.size() + " 个链接: " + url);
		
		try {
			// The whole link is encoded and appended to the API string as is, so the configured
			// API must end where the link value belongs, such as after an "=" of a query
			// parameter.
			String encodedUrl = URLEncoder.encode(url, "UTF-8");
			String apiUrl = api + encodedUrl;
			android.util.Log.d("DanmakuManager", "弹幕API请求: " + apiUrl);
			
			StringRequest request = new StringRequest(Request.Method.GET, apiUrl,
				response -> {
					android.util.Log.d("DanmakuManager", "弹幕API响应: " + response.substring(0, Math.min(200, response.length())));
					parseDanmakuResponse(response);
				},
				error -> {
					android.util.Log.e("DanmakuManager", "弹幕加载失败: " + (error != null ? error.getMessage() : "unknown"));
					urlIndex++;
					requestNextUrl();
				}
			);
			// The tag lets cancelAll(this) in loadDanmakuFromUrls drop this request when a new
			// list is loaded.
			request.setTag(this);
			requestQueue.add(request);
		} catch (Exception e) {
			android.util.Log.e("DanmakuManager", "弹幕加载异常", e);
			urlIndex++;
			requestNextUrl();
		}
	}
	
	private void parseDanmakuResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// Expects an object holding an array under "danmuku"; "danum" is only logged. A
			// missing or empty array, or text that is not JSON, moves on to the next link.
			JSONArray danmaku = root.optJSONArray("danmuku");
			int count = root.optInt("danum", 0);
			
			android.util.Log.d("DanmakuManager", "弹幕数量: "+ count +", isPrepared: "+ prepared);
			
			if (danmaku != null && danmaku.length() > 0) {
				danmakuData = danmaku;
				hasDanmaku = true;
				// urlIndex still points at the link that succeeded.
				android.util.Log.d("DanmakuManager", "成功获取弹幕，来源: " + urlList.get(urlIndex));
				android.util.Log.d("DanmakuManager", "开始添加弹幕, 实际数量: " +danmakuData.length());
				addDanmakuFromData();
			} else {
				android.util.Log.w("DanmakuManager", "当前链接没有弹幕数据，尝试下一个");
				urlIndex++;
				requestNextUrl();
			}
		} catch (Exception e) {
			android.util.Log.e("DanmakuManager", "解析弹幕响应失败: "+ e.getMessage());
			urlIndex++;
			requestNextUrl();
		}
	}
	
	/**
	 * Returns without adding anything unless the view is bound and prepared. The fetched array
	 * stays in danmakuData, and the prepared callback adds it.
	 */
	private void addDanmakuFromData() {
		if (danmakuData == null || danmakuView == null || !prepared) {
			android.util.Log.w("DanmakuManager", "无法添加弹幕: data="+ (danmakuData != null) +", view="+ (danmakuView != null) +", prepared="+ prepared);
			return;
		}
		
		// Locals keep the thread working on this array even if release clears danmakuData
		// meanwhile.
		final JSONArray data = danmakuData;
		final int count = data.length();
		android.util.Log.d("DanmakuManager", "开始异步添加弹幕，总数: "+ count);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				int successCount = 0;
				for (int i = 0; i < count; i++) {
					try {
						// Item layout: index 0 is seconds, 1 the position, 2 the color, 4 the
						// text; index 3 is not read. Items shorter than five, or not arrays, are
						// skipped silently.
						JSONArray item = data.getJSONArray(i);
						if (item.length() >= 5) {
							// Seconds become milliseconds, e.g. 12.345 gives 12345.
							long time = (long) (item.optDouble(0, 0) * 1000);
							String position = item.optString(1, "right");
							String colorStr = item.optString(2, "#FFFFFF");
							final String text = item.optString(4, "");
							
							int color = Color.WHITE;
							try {
								// Only "#"-prefixed colors are parsed; anything else, or an
								// invalid code, stays white.
								if (colorStr.startsWith("#")) {
									color = Color.parseColor(colorStr);
								}
							} catch (Exception e) {}
							
							// Any position other than "top" or "bottom" becomes a right-to-left
							// scrolling item.
							int type = BaseDanmaku.TYPE_SCROLL_RL;
							if ("top".equals(position)) type = BaseDanmaku.TYPE_FIX_TOP;
							else if ("bottom".equals(position)) type = BaseDanmaku.TYPE_FIX_BOTTOM;
							
							if (!text.isEmpty()) {
								final int finalColor = color;
								final int finalType = type;
								final long finalTime = time;
								
								// View calls happen on the main thread; the worker thread only
								// parses.
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										addDanmakuItem(text, finalTime, finalColor, finalType);
									}
								});
								successCount++;
							}
							
							// Yield briefly every 100 posted items
							if (successCount % 100 == 0) {
								Thread.sleep(10);
							}
						}
					} catch (Exception e) {}
				}
				
				final int finalSuccess = successCount;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						android.util.Log.d("DanmakuManager", "弹幕添加完成，成功: "+ finalSuccess);
					}
				});
			}
		}).start();
	}
	
	private void addDanmakuItem(String text, long time, int color, int type) {
		// Returns when release ran between posting and running this.
		if (danmakuView == null || danmakuContext == null) return;
		
		BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(
			type == BaseDanmaku.TYPE_FIX_TOP ? BaseDanmaku.TYPE_FIX_TOP :
			type == BaseDanmaku.TYPE_FIX_BOTTOM ? BaseDanmaku.TYPE_FIX_BOTTOM :
			BaseDanmaku.TYPE_SCROLL_RL
		);
		
		if (danmaku != null) {
			danmaku.text = text;
			danmaku.padding = 5;
			danmaku.priority = 0;
			danmaku.isLive = false;
			// Time is milliseconds from the video start, matched against the view's timer.
			danmaku.setTime(time);
			// Base size 25; the context's setScaleTextSize applies the setting.
			danmaku.textSize = 25;
			danmaku.textColor = color;
			danmaku.textShadowColor = Color.BLACK;
			danmaku.borderColor = Color.TRANSPARENT;
			
			danmakuView.addDanmaku(danmaku);
		}
	}
	
	/**
	 * A null or empty link yields an empty list, which loadDanmakuFromUrls rejects.
	 */
	public void loadDanmakuFromUrl(String url) {
		List<String> urls = new ArrayList<>();
		if (url != null && !url.isEmpty()) {
			urls.add(url);
		}
		loadDanmakuFromUrls(urls);
	}
	
	/**
	 * An empty value means no API is configured; requestNextUrl stops on it.
	 */
	private String getDanmakuApi() {
		return PrefsHelper.getString(context, "Danmaku_api", "");
	}
	
	public void setDanmakuVisible(boolean visible) {
		if (danmakuView != null) {
			if (visible) {
				// Checked before show so that start runs only when the view was hidden, not on
				// every call for a visible view.
				boolean shown = danmakuView.isShown();
				danmakuView.show();
				if (prepared && !shown) {
					danmakuView.start();
				}
			} else {
				danmakuView.hide();
			}
		}
	}
	
	public void setScrollSpeed(float speed) {
		// Same mapping as bindView: the context receives 2.5 minus the stored speed.
		this.scrollSpeed = speed;
		if (danmakuContext != null) {
			danmakuContext.setScrollSpeedFactor(2.5f - speed);
		}
		saveSettings();
	}
	
	/**
	 * The context scales the base text size of 25 set in addDanmakuItem.
	 */
	public void setTextSize(float scale) {
		this.textScale = scale;
		if (danmakuContext != null) {
			danmakuContext.setScaleTextSize(scale);
		}
		saveSettings();
	}
	
	/**
	 * A new map replaces the old one, again limiting only scrolling items.
	 */
	public void setMaxLines(int lines) {
		this.maxLines = lines;
		if (danmakuContext != null) {
			HashMap<Integer, Integer> maxLinesMap = new HashMap<>();
			maxLinesMap.put(BaseDanmaku.TYPE_SCROLL_RL, lines);
			danmakuContext.setMaximumLines(maxLinesMap);
		}
		saveSettings();
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		if (danmakuContext != null) {
			danmakuContext.setDanmakuTransparency(alpha);
		}
		saveSettings();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Rereads stored values, for settings changed outside this object, and pushes them to the live
	 * context.
	 */
	public void reloadSettings() {
		loadSettings();
		applyDanmakuConfig();
	}
	
	/**
	 * Visibility follows enabled through setDanmakuVisible, which, unlike setEnabled, saves
	 * nothing.
	 */
	private void applyDanmakuConfig() {
		if (danmakuContext != null) {
			danmakuContext.setScrollSpeedFactor(2.5f - scrollSpeed);
			danmakuContext.setScaleTextSize(textScale);
			danmakuContext.setDanmakuTransparency(alpha);
			
			HashMap<Integer, Integer> maxLinesMap = new HashMap<>();
			maxLinesMap.put(BaseDanmaku.TYPE_SCROLL_RL, maxLines);
			danmakuContext.setMaximumLines(maxLinesMap);
		}
		setDanmakuVisible(enabled);
	}
}
