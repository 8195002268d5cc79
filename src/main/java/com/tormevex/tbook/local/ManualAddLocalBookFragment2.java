/*
 * A local-book picker like the first-level one, extended with folder navigation and a file-name
 * search. currentDir holds the folder being shown. setSearchKeyword relists it, and navigateBack
 * pops the last entry of selectedPaths as the new folder. toFilteredPaths applies the keyword and
 * sorts the paths before they reach a fresh LocalFileAdapter. Each relisting first runs
 * releasePending, which calls toggleLocalBookPath for every pending path and sets the button count
 * to zero. The live fragment is published in the static instance from onCreateView until
 * onDestroyView.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import java.util.Collections;
import java.util.List;

/**
 * 手动导入本地图书用的
 */
public class ManualAddLocalBookFragment2 extends Fragment implements LocalFileAdapter.OnSelectionChangedListener {
    /**
     * Holds the fragment only while its view exists and is null otherwise, so outside callers must
     * check for null.
     */
    public static ManualAddLocalBookFragment2 instance;
    private Bundle savedState;
    private TextView pathText;
    private ListView fileList;
    LocalFileAdapter<String> adapter;
    private RelativeLayout scanFileLayout;
    private Button loadButton; // 导入多少本图书的按钮！！！
    File currentDir; // 当前路径！！！
    private String searchKeyword;
    private List<File> scannedFiles = new ArrayList<>();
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
        instance = this;

		return view;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    /**
     * Relists currentDir at once, which also drops any pending picks; a null or empty keyword
     * shows every entry.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        loadCurrentDir();

    }

    private void loadCurrentDir() {
        if (currentDir != null) {
            this.showFiles(currentDir.listFiles());
        }
    }


	private void bindViews(View view){
		this.scanFileLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.scanFileRL);
		this.pathText = (TextView) view.findViewById(ResourceIds.Id.externalStorageDirectory);
		this.loadButton = (Button) view.findViewById(ResourceIds.Id.btn_loadtoshelf);
		loadButton.setOnClickListener(new ManualAddFragment2ConfirmClickListener(this));
		fileList = (ListView) view.findViewById(ResourceIds.Id.fileList);
		fileList.setOnItemClickListener(new ManualAddFragment2ItemClickListener(this));
	}

    // 供同包的监听器弹出导入确认框
    static void showImportDialog(ManualAddLocalBookFragment2 fragment, List<String> paths) {
        fragment.confirmImport(paths);
    }

    private void confirmImport(List<String> paths) {
        SwDialog dialog = new SwDialog(getActivity(), "导入本地图书", "确定导入选中的图书吗？");
        dialog.setOkListener(new ManualAddLocalBookFragment2Listener(this, paths));
        dialog.show();
    }

    public List<String> getSelectedPaths() {

        return selectedPaths;
    }

    private void loadExternalStorage(){

        currentDir = Environment.getExternalStorageDirectory();
    	this.showFiles(currentDir.listFiles());
    }

    /**
     * selectedPaths works as a stack of folder paths: its last entry becomes currentDir and is
     * removed only after that folder is listed. An empty list makes get(-1) throw, so callers must
     * go back only when an entry exists.
     */
    public void navigateBack() {
        List<String> selectedPaths = getSelectedPaths();
        currentDir = new File(selectedPaths.get(selectedPaths.size() - 1));
        this.showFiles(currentDir.listFiles());
        selectedPaths.remove(selectedPaths.size() - 1);
    }

    public void showFiles(File[] files) {
        // listFiles gives null for an unreadable folder or a non-directory, and either case shows
        // as an empty list.
        if (files == null) {
            files = new File[0];
        }
        if (files.length > 0) {
            String parent = files[0].getParent();
            pathText.setText(parent.replace("/", "  >  ")); // 设置位置的地方！！！
        }

        // One list is reused for every listing, so it is cleared rather than replaced.
        scannedFiles.clear();
        for (File file : files) {
            if (isBrowsable(file)) {
                scannedFiles.add(file);
            }
        }

        releasePending();

        adapter = new LocalFileAdapter<String>(this.getActivity(), toFilteredPaths(scannedFiles), this);
        fileList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private boolean isBrowsable(File file) {
        return file.isDirectory() || isBookFile(file);
    }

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

    /**
     * Matches the keyword against the file name only, ignoring case, but keeps the original-case
     * path. Example: with keyword "Nov", "/sdcard/Books/MyNovel.txt" has the name "mynovel.txt",
     * which contains "nov", so it is kept. "/sdcard/Nov/a.txt" is dropped because its name "a.txt"
     * does not contain the keyword.
     */
    private List<String> toFilteredPaths(List<File> files) { // 区别在这里对关键字进行过滤！！！
        List<String> newPaths = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i).getPath();
            if (TextUtils.isEmpty(searchKeyword)){
                newPaths.add(path);
            } else {
                String keyword = searchKeyword.toLowerCase();
                path = path.toLowerCase();
                int index = path.lastIndexOf("/");
                // While a keyword is set, a path whose last "/" is at index 0 or at the very end
                // is skipped, e.g. "/a.txt".
                if (index > 0 && index + 1 < path.length()){
                    path = path.substring(index + 1);
                    if (path.contains(keyword)) {
                        newPaths.add(files.get(i).getPath());
                    }
                }
            }
        }
        // Filtered and unfiltered results alike are ordered by FilePathComparator, which is given
        // this fragment.
        Collections.sort(newPaths, new FilePathComparator(this));
        return newPaths;
    }

    private void releasePending() {
        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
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
        // clear() empties the very list object that onSelectionChanged stored, which is the
        // caller's own list.
        pendingPaths.clear();
        selectedCount = 0;
        loadButton.setText("导入图书(" + selectedCount + ")");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pending toggles reversed in onStop are applied again when the fragment becomes visible.
        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pending toggles are reversed on stop and applied again in onStart, so a later release
        // reverses them only once.
        if (!pendingPaths.isEmpty()) {
            for (String path : pendingPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
    }

    @Override
    public void onSelectionChanged(int count, List<String> paths) {
        // Keeps the caller's list by reference, so releasePending's swap and resetSelection's
        // clear treat it differently.
        pendingPaths = paths;
        selectedCount = count;

        adapter.setCheckable(false);
        loadButton.setText("导入图书(" + count + ")");
    }
}
