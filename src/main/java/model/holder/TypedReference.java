/*
 * Pairs a resource.ResourceKey with a Class object behind getters. Both fields are public, so
 * either can change after construction.
 */
package model.holder;

public class TypedReference
{

    public TypedReference(resource.ResourceKey key, Class<?> type)
    {
        this.key = key;
        this.type = type;
    }

    public resource.ResourceKey getKey()
    {
        return key;
    }

    public Class<?> getType()
    {
        return type;
    }

    public resource.ResourceKey key;
    public Class<?> type;
}
