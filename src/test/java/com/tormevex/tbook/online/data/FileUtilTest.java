/*
 * Writes a short UTF-8 text to a temp file and checks that FileUtil's whole-file read, character
 * count and ranged reads agree. Reads of 7 characters at a time must join back into the whole
 * text.
 */
package com.tormevex.tbook.online.data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * FileUtil's range reads, as the local TXT reader pages a file with them.
 */
public class FileUtilTest {

    @Test
    public void pagesJoinUpToTheWholeText() throws Exception {
        File f = File.createTempFile("book", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "第一章 开始\n少年在山门前静静地看着远方。\n\n风从远处吹来。\n"
                .getBytes(StandardCharsets.UTF_8));
        String whole = FileUtil.getStrByFile(f.getAbsolutePath());
        assertEquals(whole.length(), FileUtil.getStrCountByFile(f));

        StringBuilder pages = new StringBuilder();
        // If the read keeps all 31 characters written, starts run 0, 7, 14, 21 and 28, so the last
        // range asks for 28 to 35, past the end.
        for (int start = 0; start < whole.length(); start += 7) {
            pages.append(FileUtil.getStrByFile(f.getAbsolutePath(), start, start + 7));
        }
        assertEquals(whole, pages.toString());
    }
}
