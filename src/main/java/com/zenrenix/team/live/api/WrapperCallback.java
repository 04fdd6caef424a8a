/*
 * Turns each Retrofit result into one of four subclass callbacks: onSuccess, onFailed,
 * onHttpFailed or onNoMoredatas. onResponse splits on the HTTP status, and only a 200 reaches
 * CheckResponse. CheckResponse reads the code field of a Base, BaseList or None body and decides
 * between success and a business failure. onFailure maps transport and parsing exceptions to
 * localized texts. Session loss (HTTP 401, body code 2 or the fixed account message) also posts a
 * LogoutEvent on the default EventBus, and unreachable hosts post a NoNetWorkEvent, so listeners
 * elsewhere can react as well as the callback.
 */
package com.zenrenix.team.live.api;

import android.content.Context;
import android.util.Log;

import com.cpic.team.basetools.model.LogoutEvent;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.Base;
import com.zenrenix.team.live.bean.BaseList;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.NoNetWorkEvent;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.zip.DataFormatException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WrapperCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        showLog(response);
        // 404, 408 and 500 all end in the same api_server text; only the log line differs.
        if (response.code() == 404) {
            onHttpFailed(getContext().getString(R.string.api_server));
            Log.e("TAG", "请求错误");
        } else if (response.code() == 408) {
            Log.e("TAG", "请求超时");
            onHttpFailed(getContext().getString(R.string.api_server));
        } else if (response.code() == 500) {
            Log.e("TAG", "服务器错误");
            onHttpFailed(getContext().getString(R.string.api_server));
        } else if (response.code() == 200) {
            // Only status 200 inspects the body; other 2xx codes such as 201 fall to the final
            // else and are reported as api_server failures.
            CheckResponse(response);
        }else if (response.code()==401){
            // LogoutEvent is posted before the failure callback, so subscribers can start the
            // logout while the caller still gets onHttpFailed with a fixed text.
            EventBus.getDefault().post(new LogoutEvent());
            onHttpFailed("暂未登陆");

        }else {

            Log.e("Exceptioncode",response.code()+"");

            onHttpFailed(getContext().getString(R.string.api_server));
        }

    }

    /**
     * Returns the static application context that MyApplication.onCreate sets; every string lookup
     * in this class goes through it, so that onCreate must have run first.
     */
    public Context getContext() {

        return MyApplication.context;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Logs only when the throwable has a message, but the type checks below run either way.
        if (t.getMessage() != null) {
            Log.e("Exception", t.toString());

        }

        // Types are tested in this order with instanceof and the first match wins; an
        // UnknownHostException is reported as api_connet and also posts NoNetWorkEvent, like the
        // ConnectException branch.
        if (t instanceof UnknownHostException) {
            onHttpFailed(getContext().getString(R.string.api_connet));
            EventBus.getDefault().post(new NoNetWorkEvent());
        } else if (t instanceof DataFormatException) {
            onHttpFailed(getContext().getString(R.string.api_error));

        } else if (t instanceof NumberFormatException) {
            // Number parsing, IllegalStateException and the two Gson exception types all yield the
            // same api_parse text.
            onHttpFailed(getContext().getString(R.string.api_parse));

        } else if (t instanceof IllegalStateException) {

            onHttpFailed(getContext().getString(R.string.api_parse));

        } else if (t instanceof MalformedJsonException) {

            onHttpFailed(getContext().getString(R.string.api_parse));

        } else if (t instanceof JsonSyntaxException) {
            onHttpFailed(getContext().getString(R.string.api_parse));


        } else if (t instanceof ConnectException) {

            // ConnectException reports api_connet and posts NoNetWorkEvent.
            onHttpFailed(getContext().getString(R.string.api_connet));
            EventBus.getDefault().post(new NoNetWorkEvent());

        } else {

            // Any other throwable, including a socket timeout, which matches none of the types
            // above, ends here with api_server.
            onHttpFailed(getContext().getString(R.string.api_server));
        }

    }


    private void showLog(Response<T> response) {
    }

    /**
     * Dispatches on the runtime type of the body; a null body, or one that is not Base, BaseList
     * or None, matches no instanceof test and ends in onHttpFailed with api_parse, so onSuccess is
     * never reached for other body types.
     */
    private void CheckResponse(Response<T> response) {
        T datas = response.body();

        if (datas instanceof Base) {
            Base base = (Base) datas;
            // Body code 200 is success whatever the other fields hold; a Base with code 200 goes
            // straight to onSuccess with the whole body and the response.
            if (base.code == 200) {
                onSuccess(datas, response);

            } else {
                // Body code 2 is treated as an expired session: onFailed gets api_tokenout instead
                // of the server message, and LogoutEvent is posted afterwards.
                if (base.code == 2) {
                    onFailed(base.code, getContext().getString(R.string.api_tokenout));

                    EventBus.getDefault().post(new LogoutEvent());
                } else {
                    // The null check keeps equals from being called on a null message; a null
                    // message skips the comparison and is passed on to onFailed as null.
                    if (base.message!=null){
                        // A fixed server message is replaced by the api_notlogin text. This Base
                        // branch posts LogoutEvent here, as the BaseList and None branches
                        // do.
                        if (base.message.equals("账号已被封禁")){
                            onFailed(base.code, getContext().getString(R.string.api_notlogin));
                            EventBus.getDefault().post(new LogoutEvent());

                        }else {
                            onFailed(base.code, base.message);
                            // Only the Base branch also calls onFailedHome, handing over the whole
                            // body so a subclass can read more than the code and message.
                            onFailedHome(base.code, base.message,datas);

                        }
                    }else {
                        onFailed(base.code, base.message);
                        onFailedHome(base.code, base.message,datas);

                    }

                }

            }

        } else if (datas instanceof BaseList) {
            BaseList base = (BaseList) datas;
            if (base.code == 200) {
                // A 200 with an empty list is not a success: onNoMoredatas gets api_notdata, and
                // onSuccess runs only when data holds at least one item; data must be non-null
                // here.
                if (base.data.size() < 1) {
                    onNoMoredatas(getContext().getString(R.string.api_notdata));
                } else {
                    onSuccess(datas, response);

                }

            } else {
                if (base.code == 2) {
                    onFailed(base.code, getContext().getString(R.string.api_tokenout));
                    EventBus.getDefault().post(new LogoutEvent());
                } else {
                    if (base.message!=null) {
                        if (base.message.equals("账号已被封禁")) {
                            onFailed(base.code, getContext().getString(R.string.api_notlogin));
                            EventBus.getDefault().post(new LogoutEvent());

                        } else {
                            onFailed(base.code, base.message);

                        }
                    }else {
                        onFailed(base.code, base.message);
                    }

                }

            }
        } else if (datas instanceof None) {

            // Handled like Base, except that onFailedHome is never called.
            None base = (None) datas;
            if (base.code == 200) {
                onSuccess(datas, response);
            } else {
                if (base.code == 2) {
                    onFailed(base.code, getContext().getString(R.string.api_tokenout));

                    EventBus.getDefault().post(new LogoutEvent());
                } else {
                    if (base.message!=null){
                        if (base.message.equals("账号已被封禁")){
                            onFailed(base.code, getContext().getString(R.string.api_notlogin));

                            EventBus.getDefault().post(new LogoutEvent());

                        }else {
                            onFailed(base.code, base.message);

                        }
                    }else {
                        onFailed(base.code, base.message);

                    }


                }

            }
        } else {

            onHttpFailed(getContext().getString(R.string.api_parse));
        }


    }

    /**
     * Empty by default, so an empty-list result produces no callback at all unless a subclass
     * overrides this.
     */
    public void onNoMoredatas(String errorMsg) {

    }

    public abstract void onSuccess(T datas, Response<T> response);

    public abstract void onFailed(int errorCode, String errorMsg);
    /**
     * Optional hook, empty by default; it is reached only from the Base failure path that keeps
     * the server message.
     */
    public  void onFailedHome(int errorCode, String errorMsg,T datas){

    };

    /**
     * Receives status, transport and parse failures, and also the fixed text for 401 and api_parse
     * for unrecognised body types.
     */
    public abstract void onHttpFailed(String errorMsg);

}
