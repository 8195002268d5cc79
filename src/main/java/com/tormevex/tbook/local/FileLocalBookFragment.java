/*
 * Shows the files found by BookFileScanner as a list filtered by a name query, sorted, and split
 * into groups headed by each name's first character, with a button that can count selected books.
 * setQuery stores the query and calls refresh, which filters the scanner's results, rebuilds
 * filePaths when needed and notifies the adapter. initViews must have run first, because refresh
 * uses the adapter and button it sets up. The static instance refers to the fragment while its
 * view exists.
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

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileLocalBookFragment extends Fragment {

    private LinearLayout emptyLayout;
    private RelativeLayout rootLayout;
    private ListView fileListView;
    private FileListAdapter adapter;
    private int selectedCount = 0;
    private Button loadButton;
    private Handler handler = new Handler();
    private String query;
    private List<String> filePaths = new ArrayList();
    private int lastListSize = 0;
    /**
     * This same list object is handed to the adapter in initViews, and refresh reads its size for
     * the button label.
     */
    List<String> selectedPaths = new ArrayList<String>();//已选中的图书列表

    public FileLocalBookFragment(){
    }

    public FileLocalBookFragment(String fromWhere){
        this.fromWhere = fromWhere;
    }
    /**
     * Although written after the constructors, this initializer runs before any constructor body,
     * so the value given to the one-argument constructor wins.
     */
    private String fromWhere = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout.rbook_new_fragment_scan_local_book, container, false);
        initViews(view);
        instance = this;
        return view;
    }

    public void setQuery(String query) {
        this.query = query;
        // A new query always rebuilds the list, even when it matches as many files as the last.
        lastListSize = -1;
        refresh();

    }

    private void sortAndGroup(List<String> paths) {

        // Refilled in place, so filePaths stays the list object initViews handed to the adapter.
        filePaths.clear();
        filePaths.addAll(paths);
        Collections.sort(filePaths, new FileNameComparator(this));

        List<String> fps = new ArrayList<String>();
        String flag = "";
        for (String path : filePaths) {
            int idx = path.lastIndexOf("/");
            String name = path;
            if (idx > -1 && idx + 1 < path.length()) {
                name = path.substring(idx + 1);
            }
            char c = name.charAt(0);
            // Case is ignored, so "apple.txt", "Art.txt", "b.txt" give a header for a, both
            // a-names, a header for b, then b.txt; each header is a fixed prefix plus the first
            // character seen in its group.
            if (!flag.equalsIgnoreCase(String.valueOf(c))) {
                flag = String.valueOf(c);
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
                // idx > 0 drops paths with no slash or only a leading one while a query is set;
                // e.g. query "Tx" matches "/sdcard/A.TXT" through its lowercased name "a.txt".
                if (idx > 0 && idx + 1 < lk.length()) {
                    String a = lk.substring(idx + 1);
                    if (a.contains(lq)) {
                        result.add(k);
                    }
                }
            }
            return result;
        }
        // An empty or null query returns the scanner's list itself, unfiltered.
        return paths;
    }

    private void refresh() {
        List<String> filteredFiles = BookFileScanner.getInstance()
                .getScannedFiles();
        filteredFiles = filterByQuery(filteredFiles);
        // Besides a new query, the list is rebuilt only when the filtered count changes.
        if (filteredFiles.size() != lastListSize) {
            lastListSize = filteredFiles.size();
            sortAndGroup(filteredFiles);
            adapter.notifyDataSetChanged();
        }
        // Only the caller named MyLocalBookFragment gets a selection count on the button; other
        // callers keep the layout's text.
        if(fromWhere.equalsIgnoreCase("MyLocalBookFragment")) {
            loadButton.setText("导入图书(" + selectedPaths.size() + ")");
        }
    }

    private void initViews(View view) {
        emptyLayout = (LinearLayout) view.findViewById(ResourceIds.Id.emptyLL);
        loadButton = (Button) view.findViewById(ResourceIds.Id.btn_loadtoshelf);

        if(fromWhere.equalsIgnoreCase("MyLocalBookFragment")){
            loadButton.setText("导入图书(0)");
        }
        loadButton.setOnClickListener(new FileImportClickListener(this));
        fileListView = (ListView) view.findViewById(ResourceIds.Id.fileList);
        adapter = new FileListAdapter(getActivity(),filePaths, selectedPaths);
        fileListView.setAdapter(adapter);

    }

    final void showImportDialog(){
        SwDialog dialog = new SwDialog(getActivity(), "导入图书", "确定导入选中的图书吗？");
        dialog.setOkListener(new FileImportConfirmListener(this));
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    public static FileLocalBookFragment instance;
}
