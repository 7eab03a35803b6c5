package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves.
 * Only the members the app calls: initialize, download(url, dir, file).build().start(listener).
 * The download is real (HTTP GET on a background thread into dir/file, written through a temporary
 * file); the listener is called on the main thread.
 */
public class PRDownloader {

    private static final AtomicInteger IDS = new AtomicInteger();

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        // nothing to set up: each download opens its own connection
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Request build() {
            return new Request(url, dirPath, fileName);
        }
    }

    public static class Request {
        private final String url, dirPath, fileName;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** Starts the download and returns its id. */
        public int start(OnDownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            int id = IDS.incrementAndGet();
            new Thread(() -> {
                Error error = fetch();
                main.post(() -> {
                    if (error == null) {
                        listener.onDownloadComplete();
                    } else {
                        listener.onError(error);
                    }
                });
            }, "PRDownloader-" + id).start();
            return id;
        }

        private Error fetch() {
            HttpURLConnection connection = null;
            File dir = new File(dirPath);
            File target = new File(dir, fileName);
            File temp = new File(dir, fileName + ".temp");
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code >= 400) {
                    return new Error(false, true, "HTTP " + code);
                }
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return new Error(false, false, "cannot create " + dir);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    return new Error(false, false, "cannot write " + target);
                }
                return null;
            } catch (IOException e) {
                temp.delete();
                return new Error(true, false, String.valueOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
