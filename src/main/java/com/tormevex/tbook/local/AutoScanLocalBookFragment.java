/*
 * A fragment that finds local book files and lets the user pick some to import. Creating the view
 * wires up the list and the import button, then starts a background StorageScanRunnable thread and
 * a ScanProgressTimerTask that repeats every 100 ms. scanDirectory collects qualifying files into
 * scannedFiles, kept sorted by a China-locale collator. filePaths backs the adapter: onResume
 * rebuilds it from the saved "recent_scan_local_book" JSON preference, and the system file picker
 * can add to it. Adapter selection callbacks update selectedPaths and the button label, and
 * package listeners open the import dialog through showImportDialog.
 */
package com.tormevex.tbook.local;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.view.IndexableListView;
import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBookMgr;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class AutoScanLocalBookFragment extends Fragment implements LocalFilePathAdapter.OnSelectionChangedListener {

    /**
     * The same request code is matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_PICK_FILE = 1;
    private IndexableListView fileList;
    LocalFilePathAdapter adapter;
    private Button clearButton;
    private Button bookmarkButton;
    private RelativeLayout emptyLayout;
    private LinearLayout emptyContainer;
    private TextView emptyHintText;
    private TextView titleText;
    private Button loadButton;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    int maxFileBytes = 5 * 1024 * 1024;

    /**
     * The adapter holds this very list, so code that changes it must call adapter.refresh for the
     * display to follow.
     */
    List<String> filePaths = new ArrayList<String>();
    List<String> scannedFiles = new ArrayList<String>();
    private List<String> pendingPathsH = new ArrayList<String>();
    private List<String> pendingPathsI = new ArrayList<String>();
    private List<String> pendingPathsJ = new ArrayList<String>();
    private List<String> pendingPathsK = new ArrayList<String>();

    List<String> selectedPaths = new ArrayList<String>();
    boolean pendingFlagQ;
    Timer refreshTimer = new Timer();
    private Timer backgroundTimer = new Timer();

    boolean hasSelection;
    int selectedCount = 0;
    private int scannedFileCount = 0;
    int lastScanCount = 0;
    /** Timer ticks since the scan started, counted by ScanProgressTimerTask. */
    int scanTick = 0;
    boolean scanFinished;
    boolean scanCancelled;


    /**
     * Compares entries using the collation order for the China locale.
     */
    private Comparator<Object> pinyinComparator = Collator.getInstance(Locale.CHINA);
    Handler uiHandler = new AutoScanHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout.rbook_local_fragment_scan_book, container, false);

        // initViews must run first because startScan uses the adapter it creates.
        this.initViews(view);
        startScan();

        return view;
    }

    private void initViews(View view) {
        this.emptyContainer = (LinearLayout) view.findViewById(ResourceIds.Id.emptyLL);

        emptyHintText = (TextView) view.findViewById(ResourceIds.Id.emptyHintText);

        SystemDataMan.getSystemDataMan().getDayNight();

        this.loadButton = (Button) view.findViewById(ResourceIds.Id.btn_loadtoshelf);
        this.loadButton.setOnClickListener(new AutoScanConfirmClickListener(this));

        this.fileList = (IndexableListView) view.findViewById(ResourceIds.Id.fileList);
        // The adapter gets filePaths itself, not a copy, and this fragment as its selection
        // listener.
        adapter = new LocalFilePathAdapter<String>(this.getActivity(), filePaths, this);
        fileList.setAdapter(adapter);
        fileList.setFastScrollEnabled(true);
        fileList.setOnItemClickListener(new LocalBookItemClickListener(this));
    }

    private void startScan() {
        adapter.setSelectionMode(true);
        filePaths.clear();
        scannedFiles.clear();
        // The first tick comes after 100 ms and then every 100 ms, on the timer's own thread,
        // separate from the scan thread.
        refreshTimer.schedule(new ScanProgressTimerTask(this), 100, 100);
        Thread thread = new Thread(new StorageScanRunnable(this));
        thread.start();
    }

    /**
     * A null listFiles result (not a directory, or unreadable) ends this call. scannedFileCount
     * adds every entry listed, directories included. Subdirectories whose path contains "/." are
     * skipped, along with everything below them. Without isRecursion, the loop stops at the first
     * regular file it meets, whether or not that file qualified.
     */
    public void scanDirectory(String rootPath, boolean isRecursion) {
        File rootFile = new File(rootPath);

        File files[] = rootFile.listFiles();
        if (files == null) {
            return;
        }
        scannedFileCount += files.length;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];

            if (f.isFile()) {
                // The file must be larger than 10 * 1024 = 10,240 bytes and have a book extension.
                if (f.length() > 10 * 1024 && isBookFile(f)) {
                    // Entry format: file name, '#', containing directory
                    int index = f.getPath().lastIndexOf("/");
                    // For example, /sdcard/books/a.txt becomes "a.txt#/sdcard/books/".
                    String p = f.getPath().substring(index + 1) + "#" + f.getPath().substring(0, index + 1);
                    scannedFiles.add(p);
                    // The whole list is re-sorted after each add, so it stays ordered at every
                    // step of the scan.
                    Collections.sort(scannedFiles, pinyinComparator);
                }
                if (!isRecursion) {
                    break;
                }
            } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
                scanDirectory(f.getPath(), isRecursion);
            }
        }
    }

    // 供同包的监听器弹出导入确认框
    static void showImportDialog(AutoScanLocalBookFragment fragment, List<String> paths) {
        // Static so that listeners holding the fragment can reach the private confirmImport.
        fragment.confirmImport(paths);
    }

    private void confirmImport(final List<String> toLoad) {
        Log.d("sp", "toLoad:" + toLoad.size());
        // get(0) throws on an empty list, so callers must pass at least one path.
        Log.d("sp", "toLoad:" + toLoad.get(0).toString());
        SwDialog dialog = new SwDialog(getActivity(), "导入本地图书", "确定导入选中的图书吗？");
        // OK passes the same list to AutoScanImportListener. Cancel goes to ScanDismissListener.
        dialog.setOkListener(new AutoScanImportListener(this, toLoad));
        dialog.setCancelListener(new ScanDismissListener(this));
        dialog.show();
    }

    public boolean isBookFile(File f) {
        if (!f.exists()) {
            return false;
        } else {
            // The match ignores case, so "Book.TXT" and "a.HTM" both count. A file that does not
            // exist is rejected first.
            return f.getName().toLowerCase().endsWith(".txt") || f.getName().toLowerCase().endsWith(".html") || f.getName().toLowerCase().endsWith(".htm");
        }
    }

    public void openFilePicker() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");

        try {
            // Fails with an exception when no app handles GET_CONTENT. It is caught here and shown
            // as a toast.
            startActivityForResult(intent, REQUEST_PICK_FILE);
        } catch (Exception e) {
            Toast.makeText(this.getActivity(), "没有正确打开文件管理器", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are only logged. An OK result needs data and its Uri to be
        // non-null.
        if (resultCode != Activity.RESULT_OK) {
            Log.d("sp", "onActivityResult() error, resultCode: " + resultCode);
        } else if (requestCode == REQUEST_PICK_FILE) {
            Uri uri = data.getData();
            // A duplicate path only triggers a toast. A new one goes to the top of the list. The
            // list is refreshed in both cases.
            if (filePaths.contains(uri.getPath())) {
                Toast.makeText(this.getActivity(), "该文件已经存在", Toast.LENGTH_LONG).show();
            } else {
                filePaths.add(0, uri.getPath());
            }
            adapter.refresh();
            Log.d("sp", "------->" + uri.getPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        filePaths.clear();
        // The default "[]" parses to an empty list, which switches selection mode off.
        String txt = SuperDataMan.getPref("recent_scan_local_book", "[]");

        // Gson parses into a raw List. The JSON array is expected to hold strings.
        List<String> pathList = ETMan.getMananger().getGson().fromJson(txt, List.class);
        if (pathList != null && pathList.isEmpty() == false) {
            // Only hidden here and never shown again in this class.
            emptyContainer.setVisibility(View.GONE);
            adapter.setSelectionMode(true);
            filePaths.addAll(pathList);
            adapter.refresh();
        } else {
            adapter.setSelectionMode(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (String str : selectedPaths) {
            LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(str);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("sp", "onStop");
        // Each selected path is toggled back on stop and again in onStart, so the selection holds
        // while the screen shows.
        if (selectedPaths.isEmpty() == false) {
            for (String str : selectedPaths) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(str);
            }
        } else {
            return;
        }
    }

    @Override
    public void onSelectionChanged(int selectedCount, List<String> selectedPaths) {
        this.selectedCount = selectedCount;
        // Keeps the adapter's list reference, which onStart and onStop toggle through. Three
        // selected paths give the label "导入图书(3)".
        this.selectedPaths = selectedPaths;
        adapter.setSelectionMode(false);
        hasSelection = true;
        this.loadButton.setText("导入图书" + "(" + selectedCount + ")");
    }
}
