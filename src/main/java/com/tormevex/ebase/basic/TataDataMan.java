/*
 * Fetches lists of articles, menus and tips from one HTTP API and keeps copies in string
 * preferences so the last result can be read back later. Most fetch methods build a query URL and
 * pass it to the inherited handle call. They also pass a converter that parses the response text
 * with the shared Gson into a map and builds TataActicle, TataActicleMenu or TataTip objects
 * through ReflectionUtil. Most then write a copy under a fixed preference key. The load methods
 * read those keys back and rebuild the same object types, so a save and its load must agree on
 * both the key and the element type. All state lives in the preferences and in the one lazily
 * created instance.
 */
package com.tormevex.ebase.basic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.http.ThreadHelper.BackThreadListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.ebase.data.TataTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TataDataMan extends SuperDataMan {
	/**
	 * Sole instance, created on the first getDataMan call; the private constructor keeps other
	 * code from making more.
	 */
	private static TataDataMan listenDataMan;

	private TataDataMan() {

	}

	/**
	 * synchronized so that two threads calling at once cannot both see null and build separate
	 * instances.
	 */
	public synchronized static TataDataMan getDataMan() {
		if (listenDataMan == null) {
			listenDataMan = new TataDataMan();
		}
		return listenDataMan;
	}

	/**
	 * Parses straight into TataActicle objects and writes no cache, so no load method here reads
	 * this list back; any parse error is swallowed and an empty list is returned.
	 */
	public void listETingNovelDailyIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryETingNovelDailyIndexHandler";
		// The map is empty; every request value for this call is carried in the URL string itself.
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List objects = new ArrayList<>();

				try {
					Gson gson = ETMan.getMananger().getGson();
					// Given the raw HashMap class, Gson produces untyped values: nested objects
					// come back as maps, arrays as lists and numbers as Double.
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					objects = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				} catch (Exception e) {
				}
				// results starts as an empty list, so a malformed or unexpected body still yields
				// a non-null empty list.
				return objects;
			}
		});
	}

	/**
	 * Same parse as listETingNovelDailyIndex against a different handler; nothing is cached.
	 */
	public void listDuokanMeiwen(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDuokanMeiwenListHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List objects = new ArrayList<>();

				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					objects = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				} catch (Exception e) {
				}
				return objects;
			}
		});
	}

	/**
	 * Although this is a tip list, its items are built as TataActicle, not TataTip.
	 */
	public void listDuokanMeiwenTip(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDuokanMeiwenTipListHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List objects = new ArrayList<>();

				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					objects = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				} catch (Exception e) {
				}
				return objects;
			}
		});
	}

	/**
	 * Example: code "a1" requests ...QueryKouyuByCategoryHandler&code=a1. The code is appended
	 * exactly as given, and a null code becomes the text "null" through string concatenation.
	 */
	public void listKouyuIndexByCategory(final String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryKouyuByCategoryHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List objects = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					objects = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				} catch (Exception e) {
					// Returning here skips the cache write, so a bad response never replaces a
					// good cached list with an empty one.
					return objects;
				}
				// A separate try means a failed preference write still delivers the parsed list;
				// the entry is per code and is read back by loadDailyCacheByCategory(code).
				try {
					saveDailyCacheByCategory(code, objects);
				} catch (Exception e) {
				}
				return objects;
			}
		});
	}

	/**
	 * Same flow as listKouyuIndexByCategory. Both write under "etata_article_daily_" + code, so
	 * they share one entry whenever they are called with the same code.
	 */
	public void listXgnyyIndexByCategory(final String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryXgnyyByCategoryHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List objects = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					objects = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				} catch (Exception e) {
					return objects;
				}
				try {
					saveDailyCacheByCategory(code, objects);
				} catch (Exception e) {
				}
				return objects;
			}
		});
	}

	/**
	 * Results go to the single "etata_article_daily" entry, not a per-code one, so each call
	 * replaces whatever category was cached last.
	 */
	public void listDailyActicleByCategory(String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataNewHistoryCategoryIndexHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Parses only; there is no cache write, and a parse failure falls through to the same
	 * empty-list return.
	 */
	public void listVideoActicleByCategory(String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryVideoHistoryCategoryIndexHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Reads the raw response text stored by listTataTip and repeats that method's parse. An empty
	 * or missing preference gives an empty list; nothing is caught here, so a Gson parse error
	 * reaches the caller.
	 */
	public List<TataTip> loadTataTipCache() {
		List<TataTip> results = new ArrayList<>();
		String text = getPref("tata_discovery_tips", "");
		if (!TextUtils.isEmpty(text)) {
			Gson gson = ETMan.getMananger().getGson();
			Map<String, Object> stringObjectMap = gson.fromJson(text, HashMap.class);
			results = ReflectionUtil.fillMapByReflect(TataTip.class, stringObjectMap);
		}
		return results;
	}

	/**
	 * Unlike the other fetches, this stores the raw JSON text instead of the converted list, which
	 * is why loadTataTipCache parses it as a map again.
	 */
	public void listTataTip(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataTipHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataTip.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					// Reached only after a successful parse, so a body that does not parse never
					// becomes the cached tip text.
					TataDataMan.savePref("tata_discovery_tips", json);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Caches under the same per-code daily key family as listKouyuIndexByCategory, so
	 * loadDailyCacheByCategory(code) returns whichever of them ran last for that code.
	 */
	public void listCommentDailyLine(final String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryCommentDailyLineHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCacheByCategory(code, results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Despite taking a code, this writes the shared "etata_article_daily" entry, as
	 * listTingShuIndex does.
	 */
	public void listTingShuByCategory(final String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTingShuByCategoryIndexHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Writes the same shared daily entry as the other unkeyed article lists, so loadDailyCache
	 * returns the most recent of them.
	 */
	public void listTingShuIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTingShuIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Returns a map holding "hots" and "tops" lists, the same shape listTopListen produces. It
	 * returns an empty map when nothing is cached or when any step of the parse throws.
	 */
	public Map<String, Object> loadListenTopCache() {
		Map<String, Object> results = new HashMap<>();
		String text = getPref("etata_article_listentop", "");
		if (!TextUtils.isEmpty(text)) {
			try {
				Gson gson = ETMan.getMananger().getGson();
				Map<String, Object> stringObjectMap = gson.fromJson(text, HashMap.class);
				// hots must be built before the next step, because that step overwrites "datas" in
				// this same map.
				List<TataActicle> hots = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				// the "tops" entry is read through the same "datas" key as the hot list
				stringObjectMap.put("datas", stringObjectMap.get("tops"));
				ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				// If the cached map has no "tops" entry, get returns null, and null is placed
				// under "datas" before this conversion runs.
				List<TataActicle> tops = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

				results.put("hots", hots);
				results.put("tops", tops);
			} catch (Exception e) {
			}
		}
		return results;
	}

	/**
	 * The write is wrapped in a BackThreadListener and passed to ThreadHelper.run instead of being
	 * made inline; the text is stored as given and is parsed only on load.
	 */
	public void saveListenTopCache(final String text) {
		ThreadHelper.run(new BackThreadListener() {
			@Override
			public void background() {
				TataDataMan.savePref("etata_article_listentop", text);
			}
		});
	}

	/**
	 * Two lists come from one response. The "datas" entry gives hots; then "tops" is copied over
	 * "datas" and converted again to give tops.
	 */
	public void listTopListen(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTopListenHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Map<String, Object> results = new HashMap<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					List<TataActicle> hots = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

					// Only the parsed map is changed; the raw json saved below is untouched, so
					// loadListenTopCache has to repeat this same swap.
					stringObjectMap.put("datas", stringObjectMap.get("tops"));
					ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
					List<TataActicle> tops = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

					results.put("hots", hots);
					results.put("tops", tops);
					// Reached only after both conversions succeed, so a failed parse leaves the
					// previously cached text in place.
					saveListenTopCache(json);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Parsed and cached exactly like listTopListen and into the same "etata_article_listentop"
	 * entry, so loadListenTopCache returns whichever of the two ran last.
	 */
	public void listXiaoxueTop(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryXiaoxueTopHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Map<String, Object> results = new HashMap<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					List<TataActicle> hots = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

					stringObjectMap.put("datas", stringObjectMap.get("tops"));
					ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
					List<TataActicle> tops = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);

					results.put("hots", hots);
					results.put("tops", tops);
					saveListenTopCache(json);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Same pattern as listDailyActicleByCategory without a code; results replace the shared
	 * "etata_article_daily" entry.
	 */
	public void listDailyActicle(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataDailyActicleHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Fire-and-forget. It returns at once when there is no connection, and the listener and
	 * converter ignore the outcome, so callers learn nothing about whether it succeeded.
	 */
	public void transferStat(String id, String type) {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}

		String url = "http://listen.example/appapi/api.s?h=StatHandler";
		// Example: id "42" and type "play" produce ...StatHandler&type=play&id=42, with type
		// always ahead of id.
		url += "&type=" + type;
		url += "&id=" + id;
		ArrayList ts = new ArrayList();
		handle(url, ts, new HttpModuleHandleListener() {
					   @Override
					   public void onFail(Object data, String explain) {

					   }

					   @Override
					   public void onComplete(Object data, Object result) {

					   }
				   },
				new IHttpJsonConvert() {
					@Override
					public Object convert(String json) {
						// The response content is discarded; an empty map is returned for any
						// body.
						Map results = new HashMap();
						return results;
					}
				}
		);
	}

	/**
	 * Caches per menu code; loadCacheByMenu(code) reads the entry back.
	 */
	public void listTataActicleByMenuCode(final String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataActicleByCategoryHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveCacheByMenu(code, results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Uses the id as the menu cache key, so loadCacheByMenu(id) returns this list. An id equal to
	 * some menu code shares that entry with listTataActicleByMenuCode.
	 */
	public void listTataActicleById(final String id, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataMenuByIdHandler";
		url += "&id=" + id;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveCacheByMenu(id, results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Example: code "12" stores the JSON array of datas under "tata_article_menu_12". The write
	 * happens on the calling thread.
	 */
	public void saveCacheByMenu(String code, List<TataActicle> datas) {
		Gson gson = ETMan.getMananger().getGson();
		String text = gson.toJson(datas);
		TataDataMan.savePref("tata_article_menu_" + code, text);
	}

	/**
	 * Gson reads the stored array as a list of untyped maps. The list is wrapped under "datas",
	 * the same entry the top-list code swaps to choose what gets converted, so fillMapByReflect
	 * can rebuild TataActicle objects from it.
	 */
	public List<TataActicle> loadCacheByMenu(String code) {
		List<TataActicle> results;

		String cache = getPref("tata_article_menu_" + code, "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
		}

		return results;
	}

	/**
	 * Menu-level lists are built as TataActicleMenu and kept in the shared unkeyed
	 * "etata_article_newdaily" entry.
	 */
	public void listNewTodayActicle(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataNewIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					// saveNewDailyCache passes the write to ThreadHelper.run rather than writing
					// inline, and its own failures are not seen by this try.
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Shares the unkeyed new-daily entry with every other fetch that calls saveNewDailyCache
	 * without a code.
	 */
	public void listXgnyyIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryXgnyyIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Another writer of the unkeyed entry; loadNewDailyCache() returns whichever index was stored
	 * last.
	 */
	public void listJingxuanIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryVideoJingXuanIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});

	}

	/**
	 * Uses the fixed tab "topindex", so its cache lands under "etata_article_newdaily_topindex".
	 */
	public void listTingshuNewIndex(HttpModuleHandleListener listener) {
		listTingshuIndexByTab("topindex", listener);
	}

	/**
	 * Example: tab "x" requests &code=x and caches under "etata_article_newdaily_x", which
	 * loadNewDailyCache("x") reads. This keyed entry is separate from the unkeyed
	 * "etata_article_newdaily".
	 */
	public void listTingshuIndexByTab(final String tabCode, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTingShuNewIndexHandler";
		url += "&code=" + tabCode;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(tabCode, results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Has its own cache entry, written synchronously and read by loadKouyuCourseIndex.
	 */
	public void listKouyuCourseIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryKouyuCourseIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveKouyuCourseIndexCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Same as listKouyuCourseIndex but with its own entry, read by loadXgnyyCourseIndex.
	 */
	public void listXgnyyCourseIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryXgnyyCourseIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveXgnyyCourseIndexCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Another writer of the unkeyed new-daily entry.
	 */
	public void listNewDailyActicle(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryTataIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * The type is fixed to cet4 in the URL, so no caller input changes the request.
	 */
	public void listCetDailyIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryCetIndexHandler";
		url += "&type=cet4";

		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * The type is fixed to gaokao; the result also goes to the unkeyed new-daily entry.
	 */
	public void listGaokaoDailyIndex(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryGaokaoIndexHandler";
		url += "&type=gaokao";

		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * An article-level list kept in the shared "etata_article_daily" entry.
	 */
	public void listDuShuActicleByCategory(String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDuShuHistoryCategoryIndexHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Although code is captured as final, only the shared daily entry is written, not a per-code
	 * one.
	 */
	public void listDuotingDailyActicleByCategory(final String code, HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDuotingNewHistoryCategoryIndexHandler";
		url += "&code=" + code;
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * This method and listDailyLines both write "etata_article_dailyline", so getDailyLines
	 * returns whichever of them ran last.
	 */
	public void listPeiyinActicles(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryPeiyinListHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyLines(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Feeds the same daily-line entry as listPeiyinActicles.
	 */
	public void listDailyLines(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDailyLineHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicle.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveDailyLines(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Menu list stored in the unkeyed new-daily entry.
	 */
	public void listDuotingDailyActicle(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDuotingNewIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}

				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Another writer of the unkeyed new-daily entry.
	 */
	public void listDuShuDailyActicle(HttpModuleHandleListener listener) {
		String url = "http://listen.example/appapi/api.s?h=QueryDuShuIndexHandler";
		final Map maps = new HashMap<>();

		handle(url, maps, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List results = new ArrayList<>();
				try {
					Gson gson = ETMan.getMananger().getGson();
					Map<String, Object> stringObjectMap = gson.fromJson(json, HashMap.class);
					results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, stringObjectMap);
				} catch (Exception e) {
					return results;
				}
				try {
					saveNewDailyCache(results);
				} catch (Exception e) {
				}
				return results;
			}
		});
	}

	/**
	 * Stores the list as a JSON array; getDailyLines wraps it back under "datas" to rebuild it.
	 */
	public void saveDailyLines(List<TataActicle> datas) {
		String text = ETMan.getMananger().getGson().toJson(datas);
		savePref("etata_article_dailyline", text);
	}

	/**
	 * An empty or missing preference gives a new empty list; a parse error is not caught and
	 * reaches the caller.
	 */
	public List<TataActicle> getDailyLines() {
		List<TataActicle> results;

		String cache = getPref("etata_article_dailyline", "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
		}

		return results;
	}

	/**
	 * Written on the calling thread; loadXgnyyCourseIndex reads it back as TataActicleMenu.
	 */
	public void saveXgnyyCourseIndexCache(List<TataActicleMenu> datas) {
		String text = ETMan.getMananger().getGson().toJson(datas);
		savePref("etata_article_xgnyy_course_index", text);
	}

	/**
	 * Same rebuild as getDailyLines, but for menu objects.
	 */
	public List<TataActicleMenu> loadXgnyyCourseIndex() {
		List<TataActicleMenu> results;

		String cache = getPref("etata_article_xgnyy_course_index", "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
		}

		return results;
	}

	/**
	 * Written on the calling thread; loadKouyuCourseIndex reads it back.
	 */
	public void saveKouyuCourseIndexCache(List<TataActicleMenu> datas) {
		String text = ETMan.getMananger().getGson().toJson(datas);
		savePref("etata_article_kouyu_course_index", text);
	}

	/**
	 * Same rebuild as loadXgnyyCourseIndex, on the Kouyu course key.
	 */
	public List<TataActicleMenu> loadKouyuCourseIndex() {
		List<TataActicleMenu> results;

		String cache = getPref("etata_article_kouyu_course_index", "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
		}

		return results;
	}

	/**
	 * Example: code "topindex" reads "etata_article_newdaily_topindex", the entry that
	 * listTingshuNewIndex fills.
	 */
	public List<TataActicleMenu> loadNewDailyCache(String code) {
		List<TataActicleMenu> results;

		String cache = getPref("etata_article_newdaily_" + code, "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
		}

		return results;
	}

	/**
	 * datas is serialized when the background task runs, not at call time, so changes the caller
	 * makes to the list before then appear in the saved text.
	 */
	public void saveNewDailyCache(final String code, final List<TataActicleMenu> datas) {
		ThreadHelper.run(new BackThreadListener() {
			@Override
			public void background() {
				String text = ETMan.getMananger().getGson().toJson(datas);
				savePref("etata_article_newdaily_" + code, text);
			}
		});
	}

	/**
	 * Reads the unkeyed entry that several index fetches share.
	 */
	public List<TataActicleMenu> loadNewDailyCache() {
		List<TataActicleMenu> results;

		String cache = getPref("etata_article_newdaily", "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
		}

		return results;
	}

	/**
	 * Same deferred serialization as the keyed overload, but written under the unkeyed key.
	 */
	public void saveNewDailyCache(final List<TataActicleMenu> datas) {
		ThreadHelper.run(new BackThreadListener() {
			@Override
			public void background() {
				String text = ETMan.getMananger().getGson().toJson(datas);
				savePref("etata_article_newdaily", text);
			}
		});
	}

	/**
	 * Reads the shared entry written by saveDailyCache.
	 */
	public List<TataActicle> loadDailyCache() {
		List<TataActicle> results;

		String cache = getPref("etata_article_daily", "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
		}

		return results;
	}

	/**
	 * Runs on the calling thread. An empty list saves "[]", which is non-empty text, so
	 * loadDailyCache takes the parse branch for it.
	 */
	public void saveDailyCache(List<TataActicle> datas) {
		String text = ETMan.getMananger().getGson().toJson(datas);
		savePref("etata_article_daily", text);
	}

	/**
	 * Example: code "7" writes "etata_article_daily_7". The underscore keeps this key apart from
	 * the unkeyed "etata_article_daily", even for an empty code, which gives
	 * "etata_article_daily_".
	 */
	public void saveDailyCacheByCategory(String code, List<TataActicle> datas) {
		Gson gson = ETMan.getMananger().getGson();
		String text = gson.toJson(datas);
		TataDataMan.savePref("etata_article_daily_" + code, text);
	}

	/**
	 * Reads the per-code entry written by saveDailyCacheByCategory.
	 */
	public List<TataActicle> loadDailyCacheByCategory(String code) {
		List<TataActicle> results;

		String cache = getPref("etata_article_daily_" + code, "");
		if (TextUtils.isEmpty(cache)) {
			results = new ArrayList<>();
		} else {
			Gson gson = ETMan.getMananger().getGson();
			List datas = gson.fromJson(cache, List.class);
			Map map = new HashMap();
			map.put("datas", datas);
			results = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
		}

		return results;
	}

	/**
	 * Defaults to "true", so the tip shows until saveGoldTips stores "false". Any stored text
	 * other than exactly "true" counts as already shown.
	 */
	public boolean isGoldTip() {
		String v = getPref("config_goldcoinstip_v1.3.4", "true");
		boolean isTip = "true".equals(v);
		return isTip;
	}

	/**
	 * Clears the gold tip for good; nothing here sets it back to "true".
	 */
	public void saveGoldTips() {
		savePref("config_goldcoinstip_v1.3.4", "false");
	}

	/**
	 * Same rule as isGoldTip but on its own key, so the two flags are cleared independently.
	 */
	public boolean isSilverTip() {
		String v = getPref("config_silvercoinstip_v1.3.4", "true");
		boolean isTip = "true".equals(v);
		return isTip;
	}

	/**
	 * Clears only the silver flag; the gold flag is left as it was.
	 */
	public void saveSilverTips() {
		savePref("config_silvercoinstip_v1.3.4", "false");
	}
}
