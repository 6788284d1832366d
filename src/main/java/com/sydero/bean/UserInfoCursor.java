/*
 * ObjectBox cursor that writes UserInfo entities. put reads the token, hands it with the entity's
 * id to the store's collect call, then writes the id the store returns back into the entity. The
 * nested Factory, exposed by UserInfo_ as its cursor factory, lets the store wrap a native cursor
 * handle in this class.
 */
package com.sydero.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "UserInfo" entity.
 */
public final class UserInfoCursor extends Cursor<UserInfo> {
    private static final UserInfo_.UserInfoIdGetter ID_GETTER = UserInfo_.__ID_GETTER;

    /**
     * Cached property id of token, which is 2 as declared in UserInfo_.
     */
    private final static int __ID_token = UserInfo_.token.id;

    public UserInfoCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, UserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UserInfo entity) {
        String token = entity.getToken();
        // A null token sends property id 0 so the store leaves that slot unset; a non-null token
        // is sent under id 2.
        int __id2 = token != null ? __ID_token : 0;

        // An entity id of 0 asks the store to assign a new id. The trailing zeros and nulls fill
        // unused slots of the fixed-size collect call.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, token,
                0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back makes a later put of the same object update that stored record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserInfo> {
        @Override
        public Cursor<UserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
