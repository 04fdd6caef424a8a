// Stand-in for ImagePicker's CommonExecutor: runs media scans off the UI thread.
package com.lcw.library.imagepicker.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonExecutor {

    private static final CommonExecutor INSTANCE = new CommonExecutor();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static CommonExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
