/*
 * Lists BookFileScanner's results with the same query filter, sorting and first-character grouping
 * as the other scan list, refreshed alongside a Timer. onCreateView starts the Timer, which runs a
 * task at once and then every second until onDestroyView cancels it. refresh rebuilds the grouped
 * list only when the filtered count changes, then updates the scanned-file count and a button
 * label that reads import or share depending on fromWhere. importSelectedBooks calls
 * createLocalBook and saveShareBookTemp for each selected path.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class LetterLocalBookFragment extends Fragment {

	private LinearLayout emptyLayout;
	private RelativeLayout rootLayout;
	private ListView fileListView;
	private FileListAdapter adapter;
	private int scanIndex = 0;
	private Button loadButton;
	private Timer scanTimer;
	private TextView countText;
	Handler handler = new Handler();
	private String query;
	private List<String> filePaths = new ArrayList();
	private int lastListSize = 0;
	List<String> selectedPaths = new ArrayList<String>();//已选中的图书列表
	/**
	 * Picks the button text; only MyLocalBookFragment and ShareAndNearFragment set one, compared
	 * ignoring case.
	 */
	String fromWhere = "";
	
    public LetterLocalBookFragment(){
    }

    public LetterLocalBookFragment(String where){
    	this.fromWhere = where;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.Layout.rbook_new_fragment_scan_local_book, container, false);
		initViews(view);
		scanTimer = new Timer();
		// Delay 0 and period 1000 ms; a Timer runs its tasks on its own background thread, not the
		// UI thread.
		scanTimer.schedule(new LetterScanTimerTask(this), 0, 1000);
		instance = this;
		return view;
	}

	public void setQuery(String query) {
		this.query = query;
		// A new query always rebuilds the list, even when it matches as many files as the last.
		lastListSize = -1;
		refresh();

	}
	
	private void sortAndGroup(List<String> paths){

		filePaths.clear();
		filePaths.addAll(paths);
		// Grouping relies on names with the same first character ending up next to each other; a
		// character that reappears after a different one opens a second header.
		Collections.sort(filePaths, new LetterNameComparator(this));

		List<String> fps = new ArrayList<String>();
		String flag = "";
		for (String path : filePaths) {
			int idx = path.lastIndexOf("/");
			String name = path;
			if (idx > -1 && idx + 1 < path.length()) {
				name = path.substring(idx + 1);
			}
			char c = name.charAt(0);
			if (!flag.equalsIgnoreCase(String.valueOf(c))) {
				flag = String.valueOf(c);
				// e.g. sorted names "a1.txt", "A2.txt", "b.txt" become header a, a1, A2, header b,
				// b.txt.
				fps.add("#1#2#3##a" + flag);
			}
			fps.add(path);
		}
		filePaths.clear();
		filePaths.addAll(fps);
	
		
	}

	private List<String> filterByQuery(List<String> paths) {
		if (!TextUtils.isEmpty(query)) {
			String lq = query.toLowerCase();
			List<String> result = new ArrayList<String>();

			for (String k : paths) {
				String lk = k.toLowerCase();
				int idx = lk.lastIndexOf("/");
				// Paths with no slash, or only a leading one, are dropped whenever a query is set.
				if (idx > 0 && idx + 1 < lk.length()) {
					String a = lk.substring(idx + 1);
					if (a.contains(lq)) {
						result.add(k);
					}
				}
			}
			return result;
		}
		return paths;
	}

	final void refresh() {
		List<String> filteredFiles = BookFileScanner.getInstance()
				.getScannedFiles();
		filteredFiles = filterByQuery(filteredFiles);
		// The count check avoids re-sorting when nothing new matched; setQuery forces a rebuild by
		// setting lastListSize to -1.
		if (filteredFiles.size() != lastListSize) {
			lastListSize = filteredFiles.size();
			sortAndGroup(filteredFiles);
			adapter.notifyDataSetChanged();
		}
		if(fromWhere.equalsIgnoreCase("MyLocalBookFragment")) {
			loadButton.setText("导入图书(" + selectedPaths.size() + ")");
		}else if(fromWhere.equalsIgnoreCase("ShareAndNearFragment"))
		{
			loadButton.setText("分享图书(" + selectedPaths.size() + ")");
		}
		// Shows the filtered count, which leaves out the header entries sortAndGroup adds.
		countText.setText("已扫描(" + filteredFiles.size() + ")个文件");
	}

	private void initViews(View view) {
		emptyLayout = (LinearLayout) view.findViewById(ResourceIds.Id.emptyLL);
		loadButton = (Button) view.findViewById(ResourceIds.Id.btn_loadtoshelf);
		countText = (TextView) view.findViewById(ResourceIds.Id.scanCountsText);
		if(fromWhere.equalsIgnoreCase("MyLocalBookFragment")){
			loadButton.setText("导入图书(0)");
		}else if(fromWhere.equalsIgnoreCase("ShareAndNearFragment"))
		{
			loadButton.setText("分享图书(0)");
		}
		loadButton.setOnClickListener(new LetterImportClickListener(this));
		fileListView = (ListView) view.findViewById(ResourceIds.Id.fileList);
		adapter = new FileListAdapter(getActivity(),filePaths, selectedPaths);
		fileListView.setAdapter(adapter);

	}

	final void importSelectedBooks(){
		// Walks the list shared with the adapter, making both manager calls for each path in list
		// order.
		for(String path :selectedPaths) {
            LocalBookMgr.getLocalBookMgr().createLocalBook(path);
			LocalBookMgr.getLocalBookMgr().saveShareBookTemp(path);
		}

    }

	final void showImportDialog(){
		SwDialog dialog = new SwDialog(getActivity(), "导入图书", "确定导入选中的图书吗？");
		dialog.setOkListener(new LetterImportConfirmListener(this));
		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the periodic task; if the view is recreated, onCreateView starts a new timer.
		scanTimer.cancel();
		instance = null;
	}
	public static LetterLocalBookFragment instance;
}
