package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.formatting.Range;
import com.torrotra.android.utils.CloningBooth;

import java.io.Serializable;
import java.util.Objects;

/**
 * A mutable, serializable text entity whose equality covers all ten fields. Because every field is
 * public and writable, changing one after the entity is put in a hash-based collection changes its
 * hash.
 */
public class Entity implements Serializable {

    /**
     * A CloningBooth which can be used to copy data to/from other objects of
     * this type in the same process.
     */
    public static final CloningBooth<Entity> CLONING_BOOTH = Entity::new;

    public int indexStart;
    public int indexEnd;
    public String entityId;
    public String text;
    public String typeString;
    public String screenName;
    public String prettyName;
    public String userType;
    public String expandedUrl;
    public String messageId;

    /**
     * empty ctor.
     */
    public Entity() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        // Exact class comparison, so an instance of a subclass is never equal to a plain Entity.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        final Entity otherEntity = (Entity) obj;

        return (this.indexStart == otherEntity.indexStart)
                && (this.indexEnd == otherEntity.indexEnd)
                && Objects.equals(this.entityId, otherEntity.entityId)
                && Objects.equals(this.text, otherEntity.text)
                && Objects.equals(this.typeString, otherEntity.typeString)
                && Objects.equals(this.screenName, otherEntity.screenName)
                && Objects.equals(this.prettyName, otherEntity.prettyName)
                && Objects.equals(this.userType, otherEntity.userType)
                && Objects.equals(this.expandedUrl, otherEntity.expandedUrl)
                && Objects.equals(this.messageId, otherEntity.messageId);
    }

    /**
     * Returns the range of this entity relative to the given offset.
     *
     * @param offset position the range is measured from
     * @return Range, or null if the entity starts before the offset
     */
    @Nullable
    public Range getRange(final int offset) {
        // The second Range argument is a length, not an end. For example, indexStart 10, indexEnd
        // 15 and offset 4 give Range(6, 5). It returns null when the entity starts before the
        // offset.
        return ((indexStart >= offset) ? new Range(indexStart - offset, indexEnd - indexStart) : null);
    }

    /**
     * Returns the entity type parsed from its type string.
     *
     * @return EntityType
     */
    @NonNull
    public EntityType getType() {
        return EntityType.fromString(typeString);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. A field added to the class must go into equals, hashCode
        // and the copy constructor together.
        return Objects.hash(
                indexStart,
                indexEnd,
                entityId,
                text,
                typeString,
                screenName,
                prettyName,
                userType,
                expandedUrl,
                messageId);
    }

    /**
     * copy ctor.
     *
     * @param other entity to copy
     */
    public Entity(@NonNull final Entity other) {
        // Field-by-field copy. The copy shares String instances, which are immutable, so later
        // changes to either entity do not affect the other.
        indexStart = other.indexStart;
        indexEnd = other.indexEnd;
        entityId = other.entityId;
        text = other.text;
        typeString = other.typeString;
        screenName = other.screenName;
        prettyName = other.prettyName;
        userType = other.userType;
        expandedUrl = other.expandedUrl;
        messageId = other.messageId;
    }
}
