// Stand-in for ImagePicker's SelectionManager: the current selection and its limit (filled by ImagePicker2Adapter).
package com.lcw.library.imagepicker.manager;

import java.util.ArrayList;

public class SelectionManager {

    private static final SelectionManager INSTANCE = new SelectionManager();
    private final ArrayList<String> mSelectPaths = new ArrayList<>();
    private int mMaxCount = 1;

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public boolean isCanChoose() {
        return mSelectPaths.size() < mMaxCount;
    }

    public ArrayList<String> getSelectPaths() {
        return mSelectPaths;
    }
}
