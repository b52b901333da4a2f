/*
 * Adds up the byte size of every file under the given directories on a background thread, then
 * writes the total into the TextView given at construction as a short size such as "12 MB".
 * doInBackground sums the recursive sizeOf over each argument, and onPostExecute shows that total
 * on the main thread.
 */
package com.alvivik.helpers;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;

/** Computes the size of Glide's disk cache directory in the background and shows it in a TextView. **/
public class GlideGetDiskCacheSize extends AsyncTask<File, Void, Long> {
    private final TextView textView;

    public GlideGetDiskCacheSize(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected Long doInBackground(File... dirs) {
        long size = 0;
        for (File dir : dirs) {
            size += sizeOf(dir);
        }
        return size;
    }

    @Override
    protected void onPostExecute(Long size) {
        if (textView != null) {
            textView.setText(Formatter.formatShortFileSize(textView.getContext(), size));
        }
    }

    private long sizeOf(File file) {
        // A null or missing path adds zero, so passing no directories at all still yields 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
