/*
 * Moves bytes between URLs, streams and files, reading each source fully into memory. Files are
 * stored gzip-compressed: data written by writeGzipFile comes back unchanged through readGzipFile,
 * which decompresses it with gunzip.
 */
package com.alvotra.livefootball.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class FileUtils {

    /**
     * Read a web resource
     *
     * @throws Exception
     */
    public static byte[] downloadBytes(String url) throws Exception {

        // The whole response body is buffered in memory, read 1 KB at a time.
        URL u = new URL(url);

        URLConnection uc = u.openConnection();

        // 10000 ms bounds only the connection setup. Reads use the connection's default read
        // timeout.
        uc.setConnectTimeout(10000);

        uc.connect();

        InputStream is = uc.getInputStream();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        int number;

        while ((number = is.read(buffer)) != -1) {

            byteArrayOutputStream.write(buffer, 0, number);

        }

        is.close();

        byteArrayOutputStream.flush();

        byteArrayOutputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Decompress a gzip stream.
     *
     * @throws Exception
     */
    public static byte[] gunzip(InputStream is) throws Exception {

        // Reads to the end of the stream in 4 KB chunks. Closing the GZIPInputStream also closes
        // the caller's stream, so it cannot be reused afterward. Input that is not gzip makes the
        // constructor throw ZipException.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        GZIPInputStream gzipInputStream = new GZIPInputStream(is);

        byte[] buffer = new byte[4096];

        int number;

        while ((number = gzipInputStream.read(buffer)) != -1) {

            byteArrayOutputStream.write(buffer, 0, number);

        }

        gzipInputStream.close();

        byteArrayOutputStream.flush();

        byteArrayOutputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] readGzipFile(String filePath) throws Exception {

        InputStream is = new FileInputStream(new File(filePath));

        try {
            // gunzip already closes the stream on success. The close in finally still covers a
            // failure before that point, and a repeated close on a FileInputStream has no effect.
            return gunzip(is);
        } finally {
            is.close();
        }
    }

    /**
     * Write as gzip format to disk.
     *
     * @param filePath File Path
     * @param bytes    Source
     * @throws Exception Error
     */
    public static void writeGzipFile(String filePath, byte[] bytes) throws Exception {

        // Creates or truncates the file. The close in finally writes the gzip trailer, and without
        // it readGzipFile would fail with EOFException.
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(new File(filePath)));

        try {
            gzipOutputStream.write(bytes);

            gzipOutputStream.flush();
        } finally {
            gzipOutputStream.close();
        }
    }

}
