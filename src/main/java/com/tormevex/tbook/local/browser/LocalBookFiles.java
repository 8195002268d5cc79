package com.tormevex.tbook.local.browser;

import android.text.TextUtils;

import com.tormevex.tbook.local.data.EPubBookMgr;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.local.util.CharsetDetector;
import com.tormevex.tbook.online.data.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalBookFiles {
    public static final String LOCAL_DIR = "/sdcard/bookreader/txtbook/localbook";

    public static void clearAll() {
        File dir = new File(LOCAL_DIR);
        if(dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    private static void ensureDir() {
        File file = new File(LOCAL_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean bookDirExists(String bookId) {
        String path = LOCAL_DIR + "/" + bookId;
        return new File(path).exists();
    }

    public static String cachePath(String bookId, String file) {
        return LOCAL_DIR + File.separator + bookId + File.separator + file;
    }

    public static String bookDir(String bookId) {
        return LOCAL_DIR + File.separator + bookId;
    }

    public static void saveChapter(String bookid, Long chapter, String content) {
        ensureDir();
        if (TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
        }

        File dir = new File(bookDir(bookid));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = chapter + "";
        File file = new File(dir, name);
        FileUtil.writeFileString(content, file.getAbsolutePath());
    }

    public static boolean hasChapter(String bookid, Long chapter) {
        File dir = new File(bookDir(bookid));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = chapter + "";
        File file = new File(dir, name);
        return file.exists();
    }

    public static String readChapter(String bookid, LocalBookChapter chapter) {
        String name = chapter.getChapter() + "";
        String content = FileUtil.getStrByFile(new File(bookDir(bookid), name).getAbsolutePath());
        return content;
    }

    public static void openBook(LocalBook book, LoadCallback callback) {
        if (callback != null) {
            File file = new File(book.getLocalPath());
            if (!file.exists()) {
                callback.onLoadError("文件不存在");
                return;
            }
            try {
                parseBook(book);
            } catch (IOException e) {
                callback.onLoadError("打开文件错误");
                return;
            }

            callback.onBookLoaded(book);
        }
    }

    private static void parseBook(LocalBook book) throws IOException {
        String encoding = CharsetDetector.detectCharset(book.getLocalPath());

        if (encoding == null) {
            encoding = "utf-8";
        }

        book.getChapters().clear();

        if ("epub".equalsIgnoreCase(book.getFileType())) {
            parseEpub(book.getLocalPath(), book, encoding);
        } else {
            parseTxt(book.getLocalPath(), book, encoding);
        }
    }

    private static void parseEpub(String fileName, final LocalBook book, String encoding) {
        EPubBookMgr.getDataMan().openNewEpub(book.getLocalPath(), new BookCopyListener(book));
    }

    private static void parseTxt(String fileName, LocalBook book, String encoding) throws IOException {
        long from = 0;
        long to = 0;
        File file = new File(fileName);
        InputStreamReader isr = new InputStreamReader(
                new FileInputStream(file), encoding);

        long chapterCnt = 1;
        try {
            // Each block of up to 20480 characters becomes one chapter
            int m = 20480;
            while (true) {
                char[] chars = new char[m];
                int res = isr.read(chars);
                if (res == -1) {
                    break;
                } else if (res != m) {
                    char[] t = chars;
                    chars = new char[res];
                    System.arraycopy(t, 0, chars, 0, res);
                }

                String test = new String(chars, 0, chars.length);
                test = test.replaceAll("\r\n+\\s*", "\r\n　　");
                test = test.replaceAll("\u0000", "");

                to = from + test.toCharArray().length;

                LocalBookChapter chapter = new LocalBookChapter();
                chapter.setChapter(chapterCnt);
                chapter.setName("第" + chapterCnt + "章");
                chapter.setFrom(from);
                chapter.setTo(to);
                book.getChapters().add(chapter);

                LocalBookFiles.saveChapter(book.id(), chapterCnt, test);
                chapterCnt++;

                from = to;
            }
        } catch (Exception e) {
        } finally {
            isr.close();
        }
    }

    public static interface LoadCallback {
        void onBookLoaded(LocalBook book);

        void onLoadError(String errorMsg);
    }
}
