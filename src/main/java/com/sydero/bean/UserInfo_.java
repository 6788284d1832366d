/*
 * Static metadata for the UserInfo entity, used by ObjectBox to map the class to its stored form
 * and by query code to refer to its two properties, id and token. Every interface method returns
 * one of the static constants. Static fields initialize in textual order, so __INSTANCE is created
 * before the Property objects that take it as their owner. UserInfoCursor reads __ID_GETTER and
 * the token property id from here, and __CURSOR_FACTORY builds those cursors.
 */
package com.sydero.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserInfo". Can be used for QueryBuilder and for referencing DB table/column names.
 */
public final class UserInfo_ implements EntityInfo<UserInfo> {

    public static final String __ENTITY_NAME = "UserInfo";
    public static final String __DB_NAME = "UserInfo";
    public static final int __ENTITY_ID = 1;
    public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;
    public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.Factory();
    @Internal
    static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();
    public final static UserInfo_ __INSTANCE = new UserInfo_();
    /**
     * Ordinal 0, property id 1, type long; the true flag marks it as the entity's id property,
     * stored under the name "id".
     */
    public final static Property<UserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1, property id 2; UserInfoCursor reads this id when it writes the token.
     */
    public final static Property<UserInfo> token = new Property<>(__INSTANCE, 1, 2, String.class, "token");
    /**
     * The array order follows the property ordinals, 0 then 1.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            token
    };
    public final static Property<UserInfo> __ID_PROPERTY = id;

    @Internal
    static final class UserInfoIdGetter implements IdGetter<UserInfo> {
        @Override
        public long getId(UserInfo object) {
            return object.getId();
        }
    }

    @Override
    public Class<UserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<UserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
