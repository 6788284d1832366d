// Stand-in for the missing lib.frame framework: the HTTP result callback.
package lib.frame.module.http;

/**
 * Receives the outcome of a post on the main thread. resultType: 1 success, 2 the server answered
 * with a failure (non-2xx status, or a parsed result that is not a successful HttpResult), -1 no
 * answer or an unreadable one (network or parse error).
 */
public interface OnHttpCallBack {

    <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult);

    <T> void onHttpFinishCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult);
}
