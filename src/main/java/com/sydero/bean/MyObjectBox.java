/*
 * Describes the stored model to ObjectBox and returns a store builder; LogicDB adds the directory
 * and builds the store. getModel first records the last ids used for entities, indexes and
 * relations. It then declares the one entity and its two properties and serializes the whole model
 * to bytes.
 */
package com.sydero.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Builds the BoxStore model for the entities, matching UserInfo_ (entity id 1, properties id 1
 * and token 2).
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers UserInfo_'s entity info, so boxFor(UserInfo.class) can serve this entity.
        builder.entity(UserInfo_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(1, 4326839102750241131L);
        // No indexes or relations are declared, so both last ids are 0.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserInfo");
        entityBuilder.id(1, 4326839102750241131L).lastPropertyId(2, 6710925893167425284L);
        // UserInfo is created with its no-arg constructor and its fields are then filled in.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // Flagged as the ID property, which matches @Id on UserInfo.id.
        entityBuilder.property("id", PropertyType.Long).id(1, 2548230417926671953L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("token", PropertyType.String).id(2, 6710925893167425284L);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
