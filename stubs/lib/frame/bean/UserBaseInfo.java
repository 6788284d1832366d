// Stand-in for the missing lib.frame framework: the base user bean.
package lib.frame.bean;

public class UserBaseInfo {

    /** Transient: the ObjectBox subclass stores only its own id and token. */
    protected transient long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
