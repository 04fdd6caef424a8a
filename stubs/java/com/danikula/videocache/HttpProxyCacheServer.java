// Stand-in for AndroidVideoCache's HttpProxyCacheServer: a pass-through that serves a cached copy when one exists.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {

    private final File mCacheRoot;
    private final FileNameGenerator mFileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        mCacheRoot = builder.mCacheRoot;
        mFileNameGenerator = builder.mFileNameGenerator;
    }

    /** file:// url of the cached copy of url if there is one, else url itself. */
    public String getProxyUrl(String url) {
        File cached = new File(mCacheRoot, mFileNameGenerator.generate(url));
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    public static class Builder {
        private final File mCacheRoot;
        private FileNameGenerator mFileNameGenerator;

        public Builder(Context context) {
            File dir = context.getExternalCacheDir();
            mCacheRoot = new File(dir != null ? dir : context.getCacheDir(), "video-cache");
        }

        /** This pass-through never writes to the cache, so there is no size to enforce. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            mFileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
