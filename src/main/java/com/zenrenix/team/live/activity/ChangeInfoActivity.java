/*
 * Edits either a nickname or a signature on one screen and passes the result back through
 * EventBus. The type extra picks the mode: 1 means nickname, any other value means signature. The
 * mode sets the title, the intro text, single-line input and the length cap applied while typing.
 * The confirm button stays disabled while the field is empty and refuses input made only of
 * spaces; otherwise it posts a ChangeNameEvent with the type and text and leaves the screen.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.event.ChangeNameEvent;

import org.greenrobot.eventbus.EventBus;

public class ChangeInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.intro)
    TextView intro;
    /**
     * The initializer is overwritten in getIntentData, which falls back to 0, signature mode, when
     * the extra is absent.
     */
    private int type = 1;
    private String name = "";

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_changesign);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        if (type == 1) {
            title.setText("修改昵称");
            intro.setText("昵称可以是中英文、数字的任意组合");
            et.setSingleLine(true);
        } else {
            title.setText("个性签名");
            intro.setText("个性签名可以是中英文、数字的任意组合");
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initData() {
        // The empty string and the one literal tested here are not copied into the field; any
        // other value prefills it.
        if (!name.equals("未填写") && !name.equals("")) {
            et.setText(name);
        }
    }

    private InputMethodManager inputMethodManager;

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, then the keyboard is hidden.
        super.onBackPressed();
        hideSoftKeyboard();
    }

    @Override
    protected void registerListener() {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables confirm; any character, even a space, enables it.
                if (s.toString().equals("")) {
                    right.setEnabled(false);
                } else {
                    right.setEnabled(true);
                }

                if (type == 1) {
                    // Deleting from the Editable inside afterTextChanged triggers the watcher
                    // again; the second pass sees exactly 15 characters and stops. Pasting 20
                    // characters as a nickname keeps the first 15, and the signature cap works the
                    // same way at 140.
                    if (s.toString().length() > 15) {
                        et.getText().delete(15, s.length());
                        showShortToast("昵称不得超过15个字符");
                    }

                } else {
                    if (s.toString().length() > 140) {
                        et.getText().delete(140, s.length());
                        showShortToast("个性签名不得超过140个字符");
                    }

                }

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the text with a string of the same number of spaces: "   " matches and
                // is refused, " a " does not. An empty string would match too, but the button is
                // disabled then.
                String name = et.getText().toString();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < name.length(); i++) {
                    sb.append(" ");
                }
                if (name.equals(sb.toString())) {
                    showFailedToast("不得输入全空格");
                } else {
                    ChangeNameEvent event = new ChangeNameEvent();
                    // The event carries the type alongside the text, so one event class serves
                    // both modes.
                    event.type = type;
                    event.name = et.getText().toString();
                    EventBus.getDefault().post(event);
                    onBackPressed();
                }

            }
        });
    }

    /**
     * Hide the soft keyboard.
     */
    void hideSoftKeyboard() {
        // Only runs if there is a view that is currently selected.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
                getCurrentFocus() != null) {
            // Hiding is skipped when the window's soft input mode is state-hidden or nothing has
            // focus, since it needs a focused view's window token.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }
}
