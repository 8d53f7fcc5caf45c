// Stand-in for XGetter, which no registry serves: only what the app calls. It resolves a Google
// Drive file link to its direct download link, without asking Drive.
package com.htetznaing.xgetter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.htetznaing.xgetter.Model.XModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XGetter {
    private static final Pattern DRIVE_FILE = Pattern.compile("^https://drive\\.google\\.com.*(?:/file/d/|[?&]id=)([\\w-]+)");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnTaskCompleted onComplete;

    public XGetter(Context context) {
    }

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * Hands the direct link of a Drive file to onTaskCompleted, or calls onError when url names no
     * file; either on the main thread.
     */
    public void find(String url) {
        final Matcher matcher = DRIVE_FILE.matcher(url);
        final boolean found = matcher.find();
        final ArrayList<XModel> models = new ArrayList<>();
        if (found) {
            models.add(new XModel("Normal", "https://drive.google.com/uc?export=download&id=" + matcher.group(1), null));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    onComplete.onTaskCompleted(models, false);
                } else {
                    onComplete.onError();
                }
            }
        });
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality);

        void onError();
    }
}
