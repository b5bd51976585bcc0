/*
 * Builds an ObjectType that carries only the given type name.
 */
package apollo.types;

import com.apollographql.apollo3.api.ObjectType;

public final class ObjectTypes {
    public static ObjectType objectType(String typeName) {
        return new ObjectType.Builder(typeName).build();
    }
}
