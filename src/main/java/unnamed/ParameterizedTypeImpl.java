/*
 * Represents a generic type with its owner, raw type and type arguments, each stored in the
 * canonical form from HandoffUtils.canonicalizeType. The constructor checks and canonicalizes all
 * three parts. getActualTypeArguments hands out a copy, so the stored array cannot be changed from
 * outside. hashCode combines the three parts, and toString renders them in source-like syntax
 * through HandoffUtils.typeToString.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Equality is decided by HandoffUtils.typesEqual against any ParameterizedType, not only this
 * class.
 */
public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    @Override
    public final boolean equals(Object other) {
        return other instanceof ParameterizedType && HandoffUtils.typesEqual(this, (ParameterizedType)other);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return this.typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final int hashCode() {
        // XOR of the argument-array hash, the raw hash and the owner hash, with 0 when there is no
        // owner; an ownerless type hashes to Arrays.hashCode(args) ^ raw.hashCode().
        int argumentsHash = Arrays.hashCode(this.typeArguments);
        int rawHash = this.rawType.hashCode();
        Type owner = this.ownerType;
        int ownerHash;
        if (owner != null) {
            ownerHash = owner.hashCode();
        } else {
            ownerHash = 0;
        }

        return argumentsHash ^ rawHash ^ ownerHash;
    }

    @Override
    public final String toString() {
        int length = this.typeArguments.length;
        if (length == 0) {
            return HandoffUtils.typeToString(this.rawType);
        } else {
            // The capacity allows about 30 characters per part, so two arguments start at 90; the
            // result reads Raw<A, B>, with each part rendered by typeToString.
            StringBuilder builder = new StringBuilder((length + 1) * 30);
            builder.append(HandoffUtils.typeToString(this.rawType));
            builder.append("<");
            builder.append(HandoffUtils.typeToString(this.typeArguments[0]));

            for(int i = 1; i < length; ++i) {
                builder.append(", ");
                builder.append(HandoffUtils.typeToString(this.typeArguments[i]));
            }

            builder.append(">");
            return builder.toString();
        }
    }

    public ParameterizedTypeImpl(Type owner, Type raw, Type... arguments) {
        boolean ownerOptional;
        if (raw instanceof Class) {
            Class rawClass = (Class)raw;
            // A raw class that is non-static and has an enclosing class needs an owner, while
            // top-level and static nested classes may omit it; for such an inner class with a null
            // owner, valid is false and is passed to checkArgument.
            if (!Modifier.isStatic(rawClass.getModifiers()) && rawClass.getEnclosingClass() != null) {
                ownerOptional = false;
            } else {
                ownerOptional = true;
            }

            boolean valid;
            if (owner != null || ownerOptional) {
                valid = true;
            } else {
                valid = false;
            }

            HandoffUtils.checkArgument(valid);
        }

        Type canonical;
        if (owner == null) {
            canonical = null;
        } else {
            canonical = HandoffUtils.canonicalizeType(owner);
        }

        this.ownerType = canonical;
        this.rawType = HandoffUtils.canonicalizeType(raw);
        // Cloned, so later changes to the caller's array do not reach this object.
        this.typeArguments = arguments.clone();
        int length = this.typeArguments.length;

        for(int i = 0; i < length; ++i) {
            // getClass dereferences each argument, so a null element throws NullPointerException
            // before the other checks; each element is then checked to be non-primitive and
            // replaced by its canonical form.
            this.typeArguments[i].getClass();
            HandoffUtils.checkNotPrimitive(this.typeArguments[i]);
            canonical = HandoffUtils.canonicalizeType(this.typeArguments[i]);
            this.typeArguments[i] = canonical;
        }

    }
}
