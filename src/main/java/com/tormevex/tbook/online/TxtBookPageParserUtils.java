/*
 * Normalises raw chapter text into the CRLF-plus-indent form that the page parser splits on.
 */
package com.tormevex.tbook.online;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TxtBookPageParserUtils {
    public static String cleanBookContent(String content) {
        String res = "";
        res += content.replace("</br>", "\r\n").replace("<br/>", "\r\n").replace("</p>", "\r\n").replace("<p/>", "\r\n");
        res = res.replace("<p>", "").replace("<div>", "");
        res = res.replaceAll("\r\n+\\s*", "\r\n\u3000\u3000");
        res = res.replaceAll("\0", "");
        return res;
    }

    /**
     * Reads the file as UTF-8 in chunks of 512K characters and applies only the newline-indent and
     * NUL rules to each chunk, without the tag replacements. It writes the result to output as
     * UTF-16LE and returns it. Read errors propagate as IOException; write errors become a
     * RuntimeException naming the input file.
     */
    public static String cleanBookContent(File book, File output) throws IOException {
        String mEncoding = "utf-8";
        InputStreamReader isr = new InputStreamReader(
                new FileInputStream(book), mEncoding);

        StringBuilder res = new StringBuilder();
        while (true) {
            char[] data = new char[1024 * 512];
            int len = isr.read(data);
            if (len == -1)
                break;
            res.append(new String(data, 0, len).replaceAll("\r\n+\\s*",
                    "\r\n\u3000\u3000")
                    .replaceAll("\0", ""));

        }
        isr.close();

        try {
            if (!output.exists()) {
                output.createNewFile();
            }
            OutputStreamWriter fw = new OutputStreamWriter(
                    new FileOutputStream(output), "UTF-16LE");
            fw.write(res.toString());
            fw.close();
        } catch (IOException e) {
            throw new RuntimeException("Error during writing "
                    + book.getAbsolutePath());
        }
        return res.toString();
    }
}
