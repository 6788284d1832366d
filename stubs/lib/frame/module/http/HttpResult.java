// Stand-in for the missing lib.frame framework: the parsed HTTP reply.
package lib.frame.module.http;

/**
 * A parsed reply. It declares no fields, so subclasses (Kotlin data classes) are free to name
 * their own.
 */
public abstract class HttpResult<T> {

    public abstract boolean isSuccess();

    public abstract int getCode();

    public abstract String getMsg();

    public abstract String getUserMsg();

    public abstract boolean isNeedlogin();

    public abstract T getResults();

    /** The payload of r, or null when r is null. */
    public static <T> T getResults(HttpResult<T> r) {
        return r == null ? null : r.getResults();
    }
}
