// Stand-in for the missing lib.frame framework: form parameters of a post.
package lib.frame.module.http;

import okhttp3.FormBody;

public class RequestParams {

    private final FormBody.Builder mBody = new FormBody.Builder();

    public void add(String key, String value) {
        mBody.add(key, value);
    }

    FormBody build() {
        return mBody.build();
    }
}
