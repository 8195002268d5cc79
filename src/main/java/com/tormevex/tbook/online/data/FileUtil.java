/*
 * Static helpers that read text files into strings, either whole or as a character range, write
 * strings to files in UTF-8, and build directory paths. The range readers and getStrCountByFile
 * share one offset model: each line from readLine counts its length plus two for a "\r\n" break
 * (the epub variant counts no break), so a count from getStrCountByFile can serve as the end bound
 * for getStrByFile. The File-based readers take their charset from getCharset, while the
 * String-path pair and the InputStream reader always decode UTF-8. I/O failures are printed and
 * reported as null, false, 0 or partial text rather than thrown.
 */
package com.tormevex.tbook.online.data;

import com.tormevex.base.util.EncodingDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class FileUtil {
    /**
     * Creates or truncates the file at filePath and writes fileStr in UTF-8; the return value
     * reflects only whether the file could be opened, e.g. false when its parent directory is
     * missing.
     */
    public static boolean writeFileString(String fileStr, String filePath) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new File(filePath), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        pw.print(fileStr);
        pw.flush();
        if (pw != null)
            pw.close();
        return true;
    }

    public static boolean writeFileString(String fileStr, File file) {
        // Delegates with the absolute path, so file must not be null.
        return writeFileString(fileStr, file.getAbsolutePath());
    }

    /**
     * Reads fileName inside directory filePath as UTF-8 and ends every line, the last one
     * included, with "\r\n", so "a\nb" gives "a\r\nb\r\n"; null comes back if the file cannot be
     * opened or a read fails.
     */
    public static String getStrByFile(String filePath, String fileName) {
        String strs = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(new File(filePath, fileName));
            br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
        } catch (Exception e) {
            return strs;
        }

        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return strs;
        } finally {
            // Closed in finally on both the normal and the IOException path; closing the
            // BufferedReader also closes fis.
            if (br != null)
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        strs = sb.toString();
        return strs;
    }

    public static String getStrByFile(File file) {
        // A range of 0 to 1000000000 returns every line of any shorter file, each ending in
        // "\r\n".
        return getStrByFile(file, 0, 1000000000);
    }

    public static String getStrByEpubFile(File file) {
        // Same range, but through the epub reader, so lines are joined with no breaks.
        return getStrByEpubFile(file, 0, 1000000000);
    }

    public static String getStrByFile(String filePath) {
        File file = new File(filePath);
        return getStrByFile(file, 0, 1000000000);
    }

    private static String getCharset(String filePath) {
        String charset = "utf-8";
        try {
            // If EncodingDetect throws, the utf-8 default is kept.
            charset = EncodingDetect.getJavaEncode(filePath);
        } catch (Exception e) {
        }

        return charset;
    }

    // Reads the characters between start and end, counting each line break as "\r\n".
    public static String getStrByFile(File file, int start, int end) {
        String strs = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis, getCharset(file.getAbsolutePath())));
        } catch (Exception e) {
            return strs;
        }

        String line = null;
        int offset = 0;
        try {
            // Example: lines "ab" and "c" with start 1 and end 5 give "b\r\n" from the first line
            // (offset 0, len 4) and "c" from the second (offset 4, end - offset 1), so the result
            // is "b\r\nc".
            while ((line = br.readLine()) != null) {
                // The break is counted as two characters, as getStrByFile(String, String) and
                // getStrCountByFile count it.
                line = line + "\r\n";
                int len = line.length();
                // Lines arrive in order, so once offset passes end no later line can add anything.
                if (offset > end) {
                    break;
                } else if (offset + len < start) {
                    offset += line.length();
                    continue;
                } else if (start >= offset && start < offset + len) {
                    // This line holds start; end is absolute, so it is taken relative to the line.
                    sb.append(line.substring(start - offset, Math.min(end - offset, len)));
                } else if (offset >= start && end >= offset + len) {
                    // A line lying wholly inside the range is copied together with its break.
                    sb.append(line);
                } else if (offset >= start && end < len + offset) {
                    // The last partial line keeps end - offset characters, which can stop between
                    // the \r and the \n.
                    sb.append(line.substring(0, end - offset));
                }

                offset += line.length();
            }
        } catch (IOException e) {
            // A read failure returns null and drops the text gathered so far.
            e.printStackTrace();
            return strs;
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        strs = sb.toString();

        return strs;
    }

    // Same as getStrByFile, but line breaks are dropped and not counted.
    public static String getStrByEpubFile(File file, int start, int end) {
        String strs = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis, getCharset(file.getAbsolutePath())));
        } catch (Exception e) {
            return strs;
        }

        String line = null;
        int offset = 0;
        try {
            while ((line = br.readLine()) != null) {
                // len excludes the break, so offsets here count only visible characters and do not
                // match getStrCountByFile.
                int len = line.length();
                if (offset > end) {
                    break;
                } else if (offset + len < start) {
                    offset += line.length();
                    continue;
                } else if (start >= offset && start < offset + len) {
                    // Example: lines "ab" and "cd" with start 1 and end 3 give "b" and then "c",
                    // so the result is "bc".
                    sb.append(line.substring(start - offset, Math.min(end - offset, len)));
                } else if (offset >= start && end >= offset + len) {
                    sb.append(line);
                } else if (offset >= start && end < len + offset) {
                    sb.append(line.substring(0, end - offset));
                }

                offset += line.length();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return strs;
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        strs = sb.toString();

        return strs;
    }

    /**
     * start and end are character offsets in the decoded text, not byte positions.
     */
    public static String getStrByFile(String filePath, int start, int end) {
        File file = new File(filePath);
        return getStrByFile(file, start, end);
    }

    /**
     * Counts each line break as "\r\n", as getStrByFile does, so lines "ab" and "c" give 7. An
     * unopenable file gives 0, and a read error returns the count so far.
     */
    public static int getStrCountByFile(File file) {
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis, getCharset(file.getAbsolutePath())));
        } catch (Exception e) {
            return 0;
        }

        String line = null;
        int offset = 0;
        try {
            while ((line = br.readLine()) != null) {
                // The +2 matches the "\r\n" that getStrByFile appends per line, whatever break the
                // file really uses.
                offset += (line.length() + 2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return offset;
    }


    /**
     * Reads the stream to its end in 100-char chunks and closes it, so the caller must not reuse
     * it; line breaks stay as they are in the stream, and a read error returns the text read
     * before it, not null.
     */
    public static String getStrByFile(InputStream is) {
        String strs = null;
        StringBuffer sb = new StringBuffer();

        // The stream is decoded as one UTF-8 sequence, so characters split across reads stay whole.
        char[] buffer = new char[100];
        try {
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            int len = 0;
            while ((len = reader.read(buffer)) >= 1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        strs = sb.toString();
        return strs;
    }

    public static String getStrByFileNoEncoding(String path) {
        String strs = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream is = null;
        // If the file is missing, null is returned.
        try {
            is = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return strs;
        }

        char[] buffer = new char[100];
        try {
            // No charset is given, so the platform default decodes the bytes; a read error yields
            // the partial text.
            InputStreamReader reader = new InputStreamReader(is);
            int len = 0;
            while ((len = reader.read(buffer)) >= 1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        strs = sb.toString();
        return strs;
    }

    /**
     * Maps a dotted package name to nested directories under baseDirName, e.g. "a.b" under "/x"
     * becomes "/x/a/b" where the separator is '/', creating any missing levels; a null or blank
     * name returns null without touching the disk.
     */
    public static String mkdirsByPackage(String packageName, String baseDirName) {
        String projectDirName = null;
        String dname = System.getProperty("file.separator");
        if (packageName == null || packageName.trim().equals("")) {
            return null;
        }

        if (packageName.indexOf(".") != -1) {
            packageName = packageName.replace(".", dname);
        }

        projectDirName = baseDirName + dname + packageName;
        File projectDirFile = new File(projectDirName);
        if (!projectDirFile.exists()) {
            projectDirFile.mkdirs();
        }

        return projectDirName;
    }

    /**
     * Joins name under baseDirName and creates it with any missing parents; unlike
     * mkdirsByPackage, dots in name are kept.
     */
    public static String mkdirByName(String name, String baseDirName) {
        String projectDirName = null;
        String dname = System.getProperty("file.separator");

        projectDirName = baseDirName + dname + name;
        File projectDirFile = new File(projectDirName);
        if (!projectDirFile.exists()) {
            projectDirFile.mkdirs();
        }

        return projectDirName;
    }

    /**
     * basePath must already exist, because the two-argument overload opens the file without
     * creating directories.
     */
    public static boolean writeFileString(String string, String basePath, String fileName) {
        String dname = System.getProperty("file.separator");
        return writeFileString(string, basePath + dname + fileName);
    }
}
