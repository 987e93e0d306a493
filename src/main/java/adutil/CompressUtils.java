/*
 * Gzips a byte array entirely in memory.
 */
package adutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 请求体压缩。
 */
public class CompressUtils {

    /**
     * @return data 的 gzip 压缩结果
     */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing finishes the gzip stream and writes its trailer, so out is read only after
            // close. The finally block closes the stream even when write throws.
            gzip.close();
        }
        return out.toByteArray();
    }
}
