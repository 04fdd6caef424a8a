// Stand-in for a UMeng share video (the app only declares fields of this type).
package com.umeng.socialize.media;

public class UMVideo {
}
