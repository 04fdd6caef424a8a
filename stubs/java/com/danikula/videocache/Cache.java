// Stand-in for AndroidVideoCache's Cache; the app only declares fields of this type.
package com.danikula.videocache;

public interface Cache {
}
