/*
 * Shows the user's local books in a grid, with an empty-state picture and text when there are
 * none. The grid's adapter is built over the books list, and setBooks replaces that list's
 * contents before notifying the adapter. Reloads are always deferred: onResume, becoming visible
 * with no books, and scrollToTopAndRefresh each go through scheduleRefresh, which posts a
 * MyLocalBookLoadRunnable to run 100 ms later.
 */
package com.tormevex.tbook.local;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBook;

import java.util.ArrayList;
import java.util.List;

public class MyLocalBookFragment extends Fragment{
	LocalBookAdapter<LocalBook> adapter;
	private GridView bookGrid;// 这是gridview
	/**
	 * The adapter is constructed with this exact list object, so it is only ever mutated, never
	 * reassigned.
	 */
	ArrayList<LocalBook> books = new ArrayList<LocalBook>();

	private View editCloseBtn;// 底部编辑列表
	private ImageView emptyImage;// 如果没有完成的，中间是空的

	private TextView editFinishedBtn;// 编辑完成
	private TextView emptyText;// 空的时候显示书架

	private View bookMallBtn; // 进入购买选择
	private View addLocalBookBtn;
	private View headBar;
	private TextView editTitle;// 书架台头

	private Handler handler = new Handler();
	private boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.Layout.tbook_local_book_index, container, false);

		this.emptyImage = (ImageView)view.findViewById(ResourceIds.Id.emptyIV);
		this.emptyText = (TextView)view.findViewById(ResourceIds.Id.TextView_empty);
		emptyText.setText("还没添加本地文件");
		Bitmap emptyBitmap = ImageUtils.readBitMap(getActivity(), ResourceIds.DrawableResIds.rbook_empty_book);
		emptyImage.setImageBitmap(emptyBitmap);

		headBar = view.findViewById(ResourceIds.Id.headBar);

		editFinishedBtn = (TextView)view.findViewById(ResourceIds.Id.editFinishedBtn_localbook);
		editCloseBtn = view.findViewById(ResourceIds.Id.editCloseBtn);

		bookGrid = (GridView)view.findViewById(ResourceIds.Id.topicList);

		// When the adapter is empty the grid hides and shows the emptyll view, which holds the
		// image and text set above.
		bookGrid.setEmptyView(view.findViewById(ResourceIds.Id.emptyll));
		editTitle = (TextView)view.findViewById(ResourceIds.Id.editTitle);
		disableOverScroll();

		bookMallBtn = view.findViewById(ResourceIds.Id.bookMallBtn);
		bookMallBtn.setOnClickListener(new MyLocalBookClickListener(this));

		adapter = new LocalBookAdapter<LocalBook>(this.getActivity(), books);
		adapter.setCountView(editTitle);

		bookGrid.setAdapter(adapter);

		bookGrid.setOnItemClickListener(new MyLocalBookItemClickListener(this));
		bookGrid.setOnItemLongClickListener(new MyLocalBookItemLongClickListener(this));

		editCloseBtn.setOnClickListener(new MyLocalBookNoopClickListener(this));

		// 添加本地图书的按钮
		addLocalBookBtn = view.findViewById(ResourceIds.Id.btn_addLocalBook);
		addLocalBookBtn.setOnClickListener(new MyLocalBookAddClickListener(this));

		return view;
	}

	@SuppressLint("NewApi")
	public void disableOverScroll() {
		// 设置滚动范围阴影为不绘制
		bookGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		scheduleRefresh();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can arrive before onCreateView, while bookGrid is still null; onResume then does
		// the refresh. A tab that already has books is not reloaded here.
		if (isVisibleToUser && this.bookGrid != null) {
			if (books.size() < 1) {
				scheduleRefresh();
			}
		}
	}

	public void scrollToTopAndRefresh() {
		if (this.bookGrid != null) {
			this.bookGrid.setSelection(0);
			scheduleRefresh();
		}
	}

	final void scheduleRefresh() {
		// Refresh this list in 100 ms
		handler.postDelayed(new MyLocalBookLoadRunnable(this), 100);
	}


	// 加载数据！！
	public void setBooks(List<LocalBook> shelfs) {
		// Keeps the list object the adapter was given. A null argument throws at addAll after the
		// list has already been cleared.
		this.books.clear();
		this.books.addAll(shelfs);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public interface BookRefreshListener {
		void onRefresh();
	}


}
