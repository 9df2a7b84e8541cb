/*
 * Compresses one image file with Luban into a fresh directory on external storage and reports
 * through a CompressionSuccess callback. getPath supplies the target directory. The listener maps
 * Luban's start, success and error events onto loading, complete and compressSuccess. Every call
 * to the callback is guarded, so a null callback just runs the compression silently.
 */
package com.pridalor.yyh.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pridalor.yyh.source.ServiceCallback;
import com.dorvafen.android.commonlib.utils.L;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressionUtils {

    public static void compressionPic(Context context, String photo, final CompressionSuccess compressionSuccess) {
        // ignoreBy(400) leaves files under Luban's 400 KB threshold uncompressed.
        Luban.with(context).load(new File(photo)).ignoreBy(400).setTargetDir(getPath()).filter(new
                CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Returning false skips compression: empty paths and GIFs, checked
                // case-insensitively so "a.GIF" is skipped too.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                if (compressionSuccess != null) {
                    compressionSuccess.loading();
                }
            }

            @Override
            public void onSuccess(File file) {
                if (compressionSuccess != null) {
                    compressionSuccess.complete();
                    compressionSuccess.compressSuccess(file.getPath(), file);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (compressionSuccess != null) {
                    compressionSuccess.complete();
                }
            }
        }).launch();
    }

    public static String getPath() {
        // Every call makes a new directory named by the current millisecond, so separate runs do
        // not write to the same folder.
        String path = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "/";
        L.e("path == " + path);
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    public interface CompressionSuccess extends ServiceCallback {
        void compressSuccess(String path, File file);
    }
}
