/*
 * Routes each Retrofit reply wrapped in ResultData to either onSuccess or the onError(int, String)
 * hook, and routes stream failures to the same hook with code -1. Subclasses supply onSuccess and
 * may override onError(int, String) or shouldShowErrorToast to change how failures reach the user.
 */
package com.sydetro.user.net.util;

import com.google.gson.JsonParseException;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.fragment.BaseLazyFragment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Checks a server reply: result_code 0 goes to onSuccess(message, result_data), any other code to
 * onError(code, message). Network and parse failures reach onError(-1, text) with the texts of
 * HttpManager. Either way the screen's waiting dialog is dismissed first.
 */
public abstract class ResultDataSubscriber<T> extends ResultSubscriber<ResultData<T>> {

    public ResultDataSubscriber(BaseActivity activity) {
        super(activity);
    }

    public ResultDataSubscriber(BaseLazyFragment fragment) {
        super(fragment);
    }

    @Override
    public void onNext(ResultData<T> resultData) {
        dismissDialog();
        // A null message becomes "", so neither callback receives null text.
        String msg = resultData.getMessage() == null ? "" : resultData.getMessage();
        // Only code 0 counts as success; every other code, positive or negative, goes to onError
        // with the server's message.
        if (resultData.getResult_code() == 0) {
            onSuccess(msg, resultData.getData());
        } else {
            onError(resultData.getResult_code(), msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dismissDialog();
        e.printStackTrace();
        // The checks run in order. JsonParseException, which Gson's syntax errors extend, picks
        // PARSER_ERROR; the three connection failures pick NET_ERROR; anything else keeps
        // REQUEST_ERROR.
        String msg = HttpManager.REQUEST_ERROR;
        if (e instanceof JsonParseException) {
            msg = HttpManager.PARSER_ERROR;
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            msg = HttpManager.NET_ERROR;
        }
        // Code -1 covers every local failure, so an override of onError(int, String) can tell
        // network and parse errors apart only by msg.
        onError(-1, msg);
    }

    public abstract void onSuccess(String msg, T data);

    /**
     * Shows msg as a toast unless shouldShowErrorToast() says no.
     */
    protected void onError(int code, String msg) {
        // The weak references are read at toast time, so a screen already collected gets no toast
        // and raises no exception. Only one of activities and fragments is set, depending on which
        // constructor was used.
        if (shouldShowErrorToast()) {
            if (activities != null && activities.get() != null) {
                activities.get().showToast(msg);
            }
            if (fragments != null && fragments.get() != null) {
                fragments.get().showToast(msg);
            }
        }
    }

    protected boolean shouldShowErrorToast() {
        return true;
    }

    private void dismissDialog() {
        if (activities != null && activities.get() != null) {
            activities.get().dismissDialog();
        }
        if (fragments != null && fragments.get() != null) {
            fragments.get().dismissDialog();
        }
    }
}
