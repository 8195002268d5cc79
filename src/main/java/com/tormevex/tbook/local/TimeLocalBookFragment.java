/*
 * Shows the files found by BookFileScanner, optionally filtered by name, sorted and grouped under
 * date header rows, together with a count of scanned files and an import or share button. A Timer
 * started in onCreateView runs a ClockTickTask every second until onDestroyView cancels it.
 * refreshCounts rebuilds the list only when the filtered file count changes. scannedFiles and
 * selectedFiles are the lists given to FileListAdapter, so they are refilled in place rather than
 * replaced. currentInstance points to the fragment while its view exists.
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

import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.tormevex.stat.core.StatReporter;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class TimeLocalBookFragment extends Fragment {
	public static TimeLocalBookFragment currentInstance = null;
	private ListView fileListView;
	private FileListAdapter fileAdapter;

	Handler uiHandler = new Handler();
	private List<String> scannedFiles = new ArrayList<String>();
	private int counter = 0;
	private int lastCount = 0;
	private Timer scanTimer;
	List<String> selectedFiles = new ArrayList<String>();
	private TextView scanCountText;
	private LinearLayout emptyLayout;
	private String filterKeyword;
	private RelativeLayout rootLayout;
	private Button loadButton;

	/**
	 * Picks the button label. "MyLocalBookFragment" and "ShareAndNearFragment" are recognised
	 * case-insensitively, and any other value leaves the layout's text.
	 */
	String source = "";

	public TimeLocalBookFragment() {
	}

	/**
	 * The system recreates fragments through the no-argument constructor, so after recreation
	 * source is empty.
	 */
	public TimeLocalBookFragment(String source) {
		this.source = source;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourceIds.Layout.rbook_new_fragment_scan_local_book,
				container, false);
		initViews(v);
		scanTimer = new Timer();
		ClockTickTask tickTask = new ClockTickTask(this);
		// Runs first at once and then every 1000 ms, on the Timer's own thread.
		scanTimer.schedule(tickTask, 0, 1000);
		currentInstance = this;
		return v;
	}

	public void setFilter(String filter) {
		filterKeyword = filter;
		// A new filter always rebuilds the list, even when it matches as many files as the last.
		lastCount = -1;
		refreshCounts();
	}

	/**
	 * With an empty or null keyword the same list is returned. Otherwise matching is
	 * case-insensitive on the part after the last '/', so "/sdcard/MyBook.txt" passes the filter
	 * "book". Paths with no '/', with only a leading '/', or ending in '/' are dropped.
	 */
	private List<String> filterByKeyword(List<String> files) {
		List<String> result = files;
		if (!TextUtils.isEmpty(filterKeyword)) {
			String filter = filterKeyword.toLowerCase();
			result = new ArrayList<String>();
			for (String file : files) {
				String fileName = file.toLowerCase();
				int loc = fileName.lastIndexOf("/");
				if (loc > 0 && loc + 1 < fileName.length()) {
					fileName = fileName.substring(loc + 1);
					if (fileName.contains(filter))
						result.add(file);
				}
			}
		}
		return result;
	}

	/**
	 * Times are millisecond strings parsed with Long.parseLong, and a file with no recorded time
	 * is dated now. A header row is added whenever a row's date differs from the previous row's,
	 * so files dated D1, D1, D2 in sorted order give [D1 header, f1, f2, D2 header, f3].
	 */
	private void sortByDate(List<String> files) {
		scannedFiles.clear();
		scannedFiles.addAll(files);
		Map<String, String> scannedTimes = BookFileScanner.getInstance()
				.getScannedTimes();
		Collections.sort(scannedFiles,new TitleNameComparator(this, scannedTimes));
		List<String> resultFiles = new ArrayList<String>();
		String lastDate = "";
		for (String file : scannedFiles) {
			String times = scannedTimes.get(file);
			if (times == null) {
				times = String.valueOf(System.currentTimeMillis());
			}
			String date = TimeUtil.getDate(Long.parseLong(times));
			if (!lastDate.equalsIgnoreCase(date)) {
				lastDate = date;
				// marker row that starts a new date group
				resultFiles.add("#1#2#3##a" + lastDate);
			}
			resultFiles.add(file);
		}
		scannedFiles.clear();
		scannedFiles.addAll(resultFiles);
	}

	/**
	 * Writes to fileAdapter, loadButton and scanCountText, so initViews must have run first. A
	 * different set of files of the same size does not rebuild the list.
	 */
	final void refreshCounts() {
		List<String> files = BookFileScanner.getInstance().getScannedFiles();
		files = filterByKeyword(files);
		// The list is rebuilt when the filtered count changes; setFilter forces a rebuild.
		if (files.size() != lastCount) {
			lastCount = files.size();
			sortByDate(files);
			fileAdapter.notifyDataSetChanged();
		}
		if (source.equalsIgnoreCase("MyLocalBookFragment")) {
			loadButton.setText("导入图书(" + selectedFiles.size() + ")");
		} else if (source.equalsIgnoreCase("ShareAndNearFragment")) {
			loadButton.setText("分享图书(" + selectedFiles.size() + ")");
		}
		scanCountText.setText("已扫描(" + files.size() + ")个文件");
	}

	private void initViews(View v) {
		emptyLayout = (LinearLayout) v.findViewById(ResourceIds.Id.emptyLL);
		loadButton = (Button) v.findViewById(ResourceIds.Id.btn_loadtoshelf);
		scanCountText = (TextView) v.findViewById(ResourceIds.Id.scanCountsText);
		if (source.equalsIgnoreCase("MyLocalBookFragment")) {
			loadButton.setText("导入图书(0)");
		} else if (source.equalsIgnoreCase("ShareAndNearFragment")) {
			loadButton.setText("分享图书(0)");
		}
		loadButton.setOnClickListener(new ImportButtonClickListener(this));

		fileListView = (ListView) v.findViewById(ResourceIds.Id.fileList);
		fileAdapter = new FileListAdapter(getActivity(), scannedFiles,
				selectedFiles);
		fileListView.setAdapter(fileAdapter);

	}

	/**
	 * Each selected path is created as a local book and also saved as a share temp. The whole
	 * selection, as its toString text, is then sent to MonitorDataMan and StatReporter under
	 * "localbook-import-time".
	 */
	final void importSharedBooks() {
		ToastUtils.show("正在导入分享...");
		for (String path : selectedFiles) {
			LocalBookMgr.getLocalBookMgr().createLocalBook(path);
			LocalBookMgr.getLocalBookMgr().saveShareBookTemp(path);
		}
		MonitorDataMan.getDataMan().transfer(selectedFiles.toString(),
				"localbook-import-time");
		StatReporter.report(getActivity(), "localbook-import-time",
				selectedFiles.toString(), new HashMap<>());
	}

	final void showImportDialog() {
		SwDialog dialog = new SwDialog(getActivity(), "导入图书", "确定导入选中的图书吗？");
		dialog.setOkListener(new ImportConfirmListener(this));
		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops the every-second task once the view is gone. This relies on
		// onCreateView having created the timer.
		scanTimer.cancel();
		currentInstance = null;
	}
}
