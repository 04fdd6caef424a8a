// Stand-in for the textutillib @-mention library (com.shuyu.textutillib): told when "@" or "#" is typed.
package com.shuyu.textutillib.listener;

public interface OnEditTextUtilJumpListener {
    void notifyAt();

    void notifyTopic();
}
