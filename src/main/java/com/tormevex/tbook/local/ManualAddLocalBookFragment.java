/*
 * Lists the folders and .txt/.html/.htm files at the top of external storage so the user can pick
 * files to import as local books. showFiles filters the entries and builds a LocalFileAdapter that
 * reports picks back through onSelectionChanged; the import button shows how many are picked.
 * Picked paths are kept in pendingPaths. Before each new listing and on resetSelection,
 * toggleLocalBookPath is called once for every pending path and the count goes back to zero, and
 * onStop and onStart make the same calls.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ManualAddLocalBookFragment extends Fragment implements LocalFileAdapter.OnSelectionChangedListener {
    private Bundle savedState;
    private TextView pathText;
    private ListView fileList;
    private LocalFileAdapter<String> adapter;
    private RelativeLayout scanFileLayout;
    private Button loadButton;
    List<File> nodes;
    private String fileNameKey = "fileName";
    List<String> selectedPaths = new ArrayList<String>();
    List<String> pendingPaths = new ArrayList<String>();
    private int selectedCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.Layout.rbook_local_fragment_local_directory_list, container, false);

		bindViews(view);
		loadExternalStorage();

		return view;
	}
	
	/**
	 * Must run before showFiles, which writes to pathText, fileList and loadButton; both listeners
	 * receive this fragment.
	 */
	private void bindViews(View view){
		this.scanFileLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.scanFileRL);
		this.pathText = (TextView) view.findViewById(ResourceIds.Id.externalStorageDirectory);
		this.loadButton = (Button) view.findViewById(ResourceIds.Id.btn_loadtoshelf);
		loadButton.setOnClickListener(new ManualAddClickListener(this));
		fileList = (ListView) view.findViewById(ResourceIds.Id.fileList);
		fileList.setOnItemClickListener(new ManualAddItemClickListener(this));
	}

    // 供同包的监听器弹出导入确认框
    static void showImportDialog(ManualAddLocalBookFragment fragment, List<String> paths) {
        fragment.confirmImport(paths);
    }

    private void confirmImport(List<String> paths) {
        SwDialog dialog = new SwDialog(getActivity(), "导入本地图书", "确定导入选中的图书吗？");
        dialog.setOkListener(new ManualAddLocalBookListener(this, paths));
        dialog.show();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    private void loadExternalStorage(){
    	File externalStorageDirectory = Environment.getExternalStorageDirectory();
    	// listFiles returns null when the folder cannot be read, so an empty array is passed
    	// instead to keep showFiles from failing on files.length.
    	File[] files = externalStorageDirectory.listFiles();
    	this.showFiles(files != null ? files : new File[0]);
    }

    public void showFiles(File[] files) {
        if (files.length > 0) {
            // The header shows the parent of the first entry with each "/" turned into "  >  ", so
            // "/storage/emulated/0" becomes "  >  storage  >  emulated  >  0"; an empty array
            // leaves the old header text in place.
            String parent = files[0].getParent();
            pathText.setText(parent.replace("/", "  >  "));
        }

        nodes = new ArrayList<>();
        for (File file : files) {
            if (isBrowsable(file)) {
                nodes.add(file);
            }
        }

        releasePending();

        adapter = new LocalFileAdapter<String>(this.getActivity(), toPaths(nodes), this);
        fileList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private boolean isBrowsable(File file) {
        return file.isDirectory() || isBookFile(file);
    }

    /**
     * The suffix test uses the lowercased name, so "Novel.TXT" passes, while a file that no longer
     * exists fails whatever its suffix. ".htm" needs its own test because "page.htm" does not end
     * with ".html".
     */
    public boolean isBookFile(File file) {
        if (file.exists()) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".txt")
                    || name.endsWith(".html")
                    || name.endsWith(".htm")) {
                return true;
            }
        }
        return false;
    }

    private List<String> toPaths(List<File> files) {
        List<String> newPaths = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            newPaths.add(files.get(i).getPath());
        }
        return newPaths;
    }

    private void releasePending() {
        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
        // Unlike resetSelection, this puts a new list in place instead of clearing the old one, so
        // a list object stored by onSelectionChanged keeps its contents.
        pendingPaths = new ArrayList<String>();
        selectedCount = 0;
        loadButton.setText("导入图书(" + selectedCount + ")");
    }

    public void resetSelection() {
        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
        pendingPaths.clear();
        selectedCount = 0;
        loadButton.setText("导入图书(" + selectedCount + ")");
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pending toggles are reversed when the fragment stops and reapplied in onStart, so the
        // list is kept for a later release.
        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
    }

    @Override
    public void onSelectionChanged(int count, List<String> paths) {
        // Stores the caller's list by reference, not a copy, so later changes to it show up here
        // and resetSelection's clear() empties that same object.
        pendingPaths = paths;
        selectedCount = count;

        // The adapter keeps the checkable flag without reading it, so further files can still be
        // checked.
        adapter.setCheckable(false);
        loadButton.setText("导入图书(" + count + ")");
    }
}
