/*
 * Lazily builds, then caches, a live query over the UserInfo box that is restricted to records
 * whose token is not null.
 */
package com.sydero.db;

import android.arch.lifecycle.ViewModel;

import com.sydero.bean.UserInfo;
import com.sydero.bean.UserInfo_;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;

//ViewModel是页面的数据提供者，且可以在页面变化时保留数据
public class UserViewModel extends ViewModel {
    private ObjectBoxLiveData<UserInfo> userLiveData;

    public ObjectBoxLiveData<UserInfo> getUserLiveData(Box<UserInfo> box) {
        // After the first call the box argument is ignored and the cached object is returned.
        if (userLiveData == null) {
            //订阅用户信息表中token不为空的记录，拿到用户信息
            userLiveData = new ObjectBoxLiveData<>(box.query().notNull(UserInfo_.token).build());
        }
        return userLiveData;
    }
}
