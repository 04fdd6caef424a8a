// Stand-in for AndroidVideoCache's FileNameGenerator: maps a video url to its cache file name.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
