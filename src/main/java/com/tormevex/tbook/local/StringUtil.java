/*
 * Static string helpers: read a whole stream into a string, test for an empty string, and format a
 * byte count.
 */
package com.tormevex.tbook.local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 字符串辅助工具
 *
 */
public class StringUtil
{
    public static String readStream(InputStream is) throws IOException
    {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len = 0;
        // len starts at 0, so the first pass writes nothing; reading stops at -1, then the stream
        // is closed and its bytes are decoded with the default charset.
        while (len != -1)
        {
            sb.write(buf, 0, len);
            len = is.read(buf);
        }
        is.close();
        return sb.toString();
    }

    public static boolean isEmpty(String str)
    {
        // True only for a non-null, zero-length string; null gives false.
        return str != null && str.length() == 0;
    }

    public static String formatSize(long fileSize)
    {
        DecimalFormat df = new DecimalFormat("###.##");
        float f = ((float) fileSize / (float) (1024 * 1024));
        // Under 1 MiB the size is shown in KB, e.g. 512000 gives "500KB", otherwise in M, e.g.
        // 1572864 gives "1.5M".
        if (f < 1.0)
        {
            float f2 = ((float) fileSize / (float) 1024);
            return new StringBuilder().append(String.valueOf(df.format((double) f2))).append("KB").toString();
        }
        else
        {
            return new StringBuilder().append(String.valueOf(df.format((double) f))).append("M").toString();
        }
    }
}
