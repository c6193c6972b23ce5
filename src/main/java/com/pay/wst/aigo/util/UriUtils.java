/*
 * Turns a picked image Uri into a readable file path by copying the image's bytes.
 */
package com.pay.wst.aigo.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件路径
 */
public class UriUtils {

    /**
     * 把所选图片（content:// 或 file://）复制到应用缓存目录并返回该文件路径，
     * 这样无论图库返回哪种 Uri 都能得到可读、可上传的文件。失败时返回空串。
     */
    public static String getPath(Context context, Uri uri) {
        // The timestamp gives each call a new file in the cache directory, so earlier picks are
        // never overwritten.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop. Only the n bytes actually
            // read are written each time.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
