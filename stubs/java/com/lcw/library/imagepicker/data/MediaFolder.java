// Stand-in for ImagePicker's MediaFolder: a named group of media files.
package com.lcw.library.imagepicker.data;

import java.util.ArrayList;

/**
 * Unlike the library's MediaFolder, no folder id or cover path is kept.
 */
public class MediaFolder {

    private final String folderName;
    private final ArrayList<MediaFile> mediaFileList;

    public MediaFolder(String folderName, ArrayList<MediaFile> mediaFileList) {
        this.folderName = folderName;
        this.mediaFileList = mediaFileList;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<MediaFile> getMediaFileList() {
        return mediaFileList;
    }
}
