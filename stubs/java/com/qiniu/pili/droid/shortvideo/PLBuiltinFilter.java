// Stand-in for the Qiniu short-video SDK built-in filter: a name and the asset path of its preview image.
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private static final String[] NAMES = {"warm", "cool", "mono", "vivid"};

    private final String name;

    private PLBuiltinFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAssetFilePath() {
        return "filters/" + name + "/thumb.png";
    }

    static PLBuiltinFilter[] list() {
        PLBuiltinFilter[] filters = new PLBuiltinFilter[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            filters[i] = new PLBuiltinFilter(NAMES[i]);
        }
        return filters;
    }
}
