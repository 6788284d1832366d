// Stand-in for the missing lib.frame framework: form posts through OkHttp with Gson parsing.
package lib.frame.module.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

import lib.frame.base.AppBase;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms asynchronously and reports to the OnHttpCallBack on the main thread, first
 * onHttpCallBack and then onHttpFinishCallBack, with the resultType values described there.
 * The hint flag is accepted but nothing is shown.
 */
public class HttpHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    protected AppBase mAppBase;
    private OnHttpCallBack mCallBack;

    public HttpHelper(Context context) {
        mAppBase = (AppBase) context.getApplicationContext();
    }

    public void setOnHttpCallBack(OnHttpCallBack callBack) {
        mCallBack = callBack;
    }

    public void post(int reqId, String url, Map<String, String> params, Object obj, boolean hint) {
        post(reqId, url, params, obj, hint, null);
    }

    public <T> void post(int reqId, String url, Map<String, String> params, Object obj, boolean hint, TypeToken<T> token) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                requestParams.add(e.getKey(), e.getValue());
            }
        }
        postRequest(reqId, url, requestParams, obj, hint, mAppBase.defBuilder, token);
    }

    protected <T> void postRequest(final int reqId, String url, RequestParams params, final Object obj, boolean hint,
                                   Headers.Builder headers, final TypeToken<T> token) {
        Request request = new Request.Builder().url(url).headers(headers.build()).post(params.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(-1, reqId, e.toString(), obj, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                int resultType = response.isSuccessful() ? 1 : 2;
                HttpResult<T> result = null;
                if (token != null) {
                    try {
                        Object parsed = GSON.fromJson(body, token.getType());
                        if (parsed instanceof HttpResult) {
                            result = (HttpResult<T>) parsed;
                        }
                        if (result == null || !result.isSuccess()) {
                            resultType = 2;
                        }
                    } catch (RuntimeException e) {
                        if (resultType == 1) {
                            resultType = -1;
                        }
                    }
                }
                deliver(resultType, reqId, body, obj, result);
            }
        });
    }

    private <T> void deliver(final int resultType, final int reqId, final String content, final Object obj,
                             final HttpResult<T> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onHttpCallBack(resultType, reqId, content, obj, result);
                    mCallBack.onHttpFinishCallBack(resultType, reqId, content, obj, result);
                }
            }
        });
    }
}
