/*
 * Sets up an ObjectBox store for two entities, UserDetailsDocument and ReportDraftDocument, which
 * live apart from the ORMLite tables in this package. builder() turns the model from getModel()
 * into a new BoxStoreBuilder and then registers each entity's UserDetailsDocument_ and
 * ReportDraftDocument_ info object. It returns the builder unbuilt, so the caller finishes it. The
 * entity and property names in the model must match those entity classes.
 */
package com.alrevio.lib.data.persistence.db.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(UserDetailsDocument_.__INSTANCE);
        builder.entity(ReportDraftDocument_.__INSTANCE);
        return builder;
    }

    /**
     * Each entity and property gets a small id plus a long uid, and ObjectBox uses these pairs to
     * match the stored schema. Changing or reusing a pair breaks the mapping to existing data, and
     * a new property needs a fresh pair.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId must name the highest entity id in use: here that is 3, with the same uid
        // as UserDetailsDocument, while ReportDraftDocument has id 1.
        modelBuilder.lastEntityId(3, 9082531798851852198L);
        // No index or relation ids are assigned anywhere in this model.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserDetailsDocument");
        // lastPropertyId must equal the entity's highest property id: here 18, with the id and uid
        // given to lastName below. Property ids need not follow declaration order.
        entity.id(3, 9082531798851852198L).lastPropertyId(18, 3910796752663068104L);
        // The second argument of property() and the flags() value are ObjectBox type and flag
        // codes, and they must agree with the field types of the entity class.
        entity.property("id", 6).id(1, 5967713945277642928L).flags(5);
        entity.property("name", 9).id(2, 7920086885339928339L);
        entity.property("firstName", 9).id(17, 8495149326118551483L);
        entity.property("lastName", 9).id(18, 3910796752663068104L);
        entity.property("tel", 9).id(3, 1726189855265851283L);
        entity.property("isPhoneVerified", 1).id(10, 6049432909618961462L).flags(4);
        entity.property("email", 9).id(4, 8149762437708238417L);
        entity.property("isEmailVerified", 1).id(16, 6416919149521684888L).flags(4);
        entity.property("address", 9).id(5, 8900510096842908393L);
        entity.property("suburb", 9).id(6, 1109621273775522251L);
        entity.property("state", 9).id(11, 1109053366633557656L);
        entity.property("postcode", 9).id(7, 7522289559331185796L);
        entity.property("country", 9).id(12, 2006388567232474010L);
        entity.property("lga", 9).id(13, 7353703178503360649L);
        entity.property("isAddressValidated", 1).id(15, 7449074352901122532L).flags(4);
        entity.property("referralCode", 9).id(8, 4301974396471419214L);
        entity.property("remoteId", 6).id(9, 8610611202448318272L).flags(2);
        entity.entityDone();

        ModelBuilder.EntityBuilder entity1 = modelBuilder.entity("ReportDraftDocument");
        // Likewise, 25 is the highest property id of this entity, the one on incidentTypeIconUrl.
        entity1.id(1, 3529755654436990801L).lastPropertyId(25, 8254163964327276729L);
        entity1.property("id", 6).id(1, 1333701905786925060L).flags(5);
        entity1.property("date", 10).id(2, 2503562291907402510L);
        entity1.property("status", 9).id(3, 2642375278872481388L);
        entity1.property("photoLocalPaths", 9).id(4, 6774703184080674077L);
        entity1.property("latitude", 8).id(5, 8713949999389308900L).flags(2);
        entity1.property("longitude", 8).id(6, 7789624419627072257L).flags(2);
        entity1.property("address", 9).id(7, 8610716266062106227L);
        entity1.property("manualAddress", 9).id(24, 9084324836603737155L);
        entity1.property("incidentTypeId", 9).id(8, 1683410568331774743L);
        entity1.property("incidentTypeUniqueId", 9).id(9, 1946846327806975163L);
        entity1.property("incidentTypeName", 9).id(10, 3303897213675966176L);
        entity1.property("incidentTypeIconUrl", 9).id(25, 8254163964327276729L);
        entity1.property("compulsoryFields", 9).id(11, 1484135457054894209L);
        entity1.property("authorityId", 5).id(12, 7234464213242905263L).flags(2);
        entity1.property("authorityName", 9).id(13, 7427349915219748765L);
        entity1.property("authorityIsSubscribed", 1).id(21, 1768016352714565307L).flags(4);
        entity1.property("authorityIsBasic", 1).id(23, 5367762637198016177L).flags(4);
        entity1.property("categoryId", 5).id(14, 1306728007114829673L).flags(2);
        entity1.property("categoryName", 9).id(15, 8827549412563200764L);
        entity1.property("categoryIconUrl", 9).id(16, 4664935896473993542L);
        entity1.property("categorySortOrder", 5).id(17, 6010692275556704788L).flags(2);
        entity1.property("note", 9).id(18, 6544110041139676464L);
        entity1.property("additionalFieldValues", 9).id(19, 6087834060148428253L);
        entity1.property("includeUserDetails", 1).id(20, 5567581910579895991L).flags(4);
        entity1.property("maxNumberOfImages", 5).id(22, 4014451240150841114L).flags(4);
        entity1.entityDone();
        return modelBuilder.build();
    }
}
