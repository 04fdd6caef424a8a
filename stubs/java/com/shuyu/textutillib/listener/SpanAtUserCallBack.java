// Stand-in for the textutillib @-mention library (com.shuyu.textutillib): a tapped @-mention.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.UserModel;

public interface SpanAtUserCallBack {
    void onClick(View view, UserModel userModel);
}
