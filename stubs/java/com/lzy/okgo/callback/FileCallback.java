// Stand-in for OkGo's FileCallback (not served by any registry): writes the body to dir/name, posts
// downloadProgress to the main looper (at most every 300 ms, and once at the end) and hands back the File.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String dir;
    private final String name;

    public FileCallback(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File folder = new File(dir);
        folder.mkdirs();
        // A null name is not derived here, unlike OkGo's FileCallback, which takes the name from
        // the response headers or url; in this stub new File(folder, null) throws a
        // NullPointerException.
        File file = new File(folder, name);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long start = System.currentTimeMillis();
        long last = 0;
        long done = 0;
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - last >= 300) {
                    last = now;
                    final Progress progress = new Progress(total > 0 ? (float) done / total : 0, speed(done, start, now));
                    main.post(() -> downloadProgress(progress));
                }
            }
        }
        final Progress end = new Progress(1, speed(done, start, System.currentTimeMillis()));
        main.post(() -> downloadProgress(end));
        return file;
    }

    private static long speed(long bytes, long start, long now) {
        return bytes * 1000 / Math.max(1, now - start);
    }
}
