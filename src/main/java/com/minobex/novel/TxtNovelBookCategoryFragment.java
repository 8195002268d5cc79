/*
 * Category list page. On resume, an empty list is filled first from cached JSON in preferences and
 * then, if still empty, from the network. The network is also asked when the tab becomes visible
 * while empty, and on each pull-to-refresh. Every loaded list is nested in place into top-level
 * categories whose children sit in their datas field, and only those top-level entries reach the
 * adapter's list.
 */
package com.minobex.novel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.DushuDataMan;
import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TxtNovelBookCategoryFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	SwipeRefreshLayout swipeRefresh;
	CatalogAdapter<DuShuCategory> categoryAdapter;
	private List<DuShuCategory> categories = new ArrayList<DuShuCategory>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.txtnovel_category_index,
				container, false);
		listView = (ListView) rootView.findViewById(R.id.xListView);

		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryAdapter = new CatalogAdapter<DuShuCategory>(getActivity(), categories);
		listView.setAdapter(categoryAdapter);
		listView.setVerticalScrollBarEnabled(false);

		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.main_color,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);
		return rootView;
	}

	@SuppressLint("NewApi")
	public void configureOverScroll() {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is tried first, and the network is asked only when the cache gives no
		// categories.
		if (categories.size() < 1) {
			loadCategoriesFromCache();
			if (categories.size() < 1) {
				refreshCategories();
			}
		}
	}

	public void loadCategoriesFromCache() {
		try {
			Class<DuShuCategory> clazz = DuShuCategory.class;
			String catstr = SuperDataMan.getPref(
					"voalisten_index_category_menus", "[]");
			// The stored array is wrapped as {"datas": [...]} so that fillMapByReflect returns a
			// map whose "datas" entry holds the parsed list. With nothing stored, the default "[]"
			// gives an empty list, which triggers the network fallback in onResume. Bad JSON is
			// only logged, and the list is left unchanged.
			String acatStr = "{\"datas\":" + catstr + "}";
			Map map = ReflectionUtil.fillMapByReflect(clazz, new JSONObject(
					acatStr));
			List<DuShuCategory> datas = (List<DuShuCategory>) map.get("datas");
			onCategoriesLoaded(datas);
		} catch (JSONException e) {
			Log.w("cache", e);
		}
	}

	public void onCategoriesLoaded(List<DuShuCategory> datas) {
		// A null result is ignored and the spinner keeps running. Any non-null list, even an empty
		// one, stops the spinner and replaces the shown categories.
		if (datas != null) {
			swipeRefresh.setRefreshing(false);
			nestCategories(datas);
			categories.clear();
			categories.addAll(datas);
			categoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Two passes build a single-level tree: first collect entries whose parentId is -1, then group
	 * the rest by parentId and attach each group to its matching top entry. For example, A(id 1,
	 * parent -1), B(id 2, parent 1) and C(id 3, parent 9) give [A] with A.datas = [B]. C is
	 * dropped, as are grandchildren, because only top entries receive children.
	 */
	private List<DuShuCategory> buildCategoryTree(List<DuShuCategory> categories) {
		Map<Long, DuShuCategory> map = new HashMap<Long, DuShuCategory>();
		List<DuShuCategory> clist = new ArrayList<DuShuCategory>();
		for (DuShuCategory c : categories) {
			if (c.getParentId() == -1) {
				map.put(c.getId(), c);
				clist.add(c);
			}
		}

		Map<Long, List<DuShuCategory>> m = new HashMap<Long, List<DuShuCategory>>();
		for (DuShuCategory c : categories) {
			long pid = c.getParentId();
			if (pid != -1) {
				List<DuShuCategory> cl = m.get(c.getParentId());
				if (cl == null) {
					cl = new ArrayList<DuShuCategory>();
					m.put(pid, cl);
				}
				cl.add(c);
			}
		}

		for (DuShuCategory c : clist) {
			List<DuShuCategory> dl = m.get(c.getId());
			// A top entry with no children keeps whatever datas it already had.
			if (dl != null)
				c.datas = dl;
		}
		return clist;
	}

	/**
	 * The caller's list is rewritten in place, so it holds only the top-level entries afterwards.
	 * An empty list is left as it is.
	 */
	public void nestCategories(List<DuShuCategory> datas) {
		if (datas.size() < 1) {
			return;
		}
		List<DuShuCategory> cats = buildCategoryTree(datas);
		datas.clear();
		datas.addAll(cats);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView has run, when listView and swipeRefresh are still
		// null, so the views are checked before a refresh is started.
		if (isVisibleToUser && listView != null) {
			if (categories.size() < 1) {
				refreshCategories();
			}
		}
	}

	/**
	 * The spinner is shown before the request goes out. onCategoriesLoaded stops it only when a
	 * non-null list comes back.
	 */
	private void refreshCategories() {
		swipeRefresh.setRefreshing(true);
		DushuDataMan.getDataMan().listCategorys(new CategoryListListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		refreshCategories();
	}
}
