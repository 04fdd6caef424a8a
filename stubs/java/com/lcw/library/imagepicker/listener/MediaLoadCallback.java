// Stand-in for ImagePicker's MediaLoadCallback: receives the scanned folders (called on a worker thread).
package com.lcw.library.imagepicker.listener;

import com.lcw.library.imagepicker.data.MediaFolder;

import java.util.List;

public interface MediaLoadCallback {

    void loadMediaSuccess(List<MediaFolder> mediaFolderList);
}
