// Stand-in for the textutillib @-mention library (com.shuyu.textutillib): configures a RichEditText.
package com.shuyu.textutillib;

import android.graphics.Color;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RichEditBuilder {
    private RichEditText editText;
    private List<UserModel> userModels;
    private int colorAtUser = Color.BLUE;
    private OnEditTextUtilJumpListener jumpListener;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    /** The list the edit text keeps its mentioned users in (shared with the caller). */
    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public RichEditBuilder setColorAtUser(String color) {
        colorAtUser = Color.parseColor(color);
        return this;
    }

    /** Accepted for the caller's chain; no topic is ever inserted, so the colour is not used. */
    public RichEditBuilder setColorTopic(String color) {
        return this;
    }

    public RichEditBuilder setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        jumpListener = listener;
        return this;
    }

    public void builder() {
        editText.setup(userModels == null ? new ArrayList<UserModel>() : userModels, colorAtUser, jumpListener);
    }
}
