/*
 * ConfigUpdate holding a non-null set of changed keys. It compares equal to any ConfigUpdate
 * reporting an equal key set.
 */
package config.update;


import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.ConfigUpdate;

import java.util.Set;

public final class UpdatedKeysConfigUpdate extends ConfigUpdate
{
    public final Set<String> updatedKeys;

    public UpdatedKeysConfigUpdate(Set<String> updatedKeys) {
        // Rejecting null here lets equals, hashCode and toString dereference updatedKeys without
        // checks.
        if (updatedKeys == null) {
            throw new NullPointerException("Null updatedKeys");
        } else {
            this.updatedKeys = updatedKeys;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            // Any ConfigUpdate qualifies, not only this class, so another implementation with an
            // equal key set also compares equal.
            if (obj instanceof ConfigUpdate) {
                ConfigUpdate update = (ConfigUpdate)obj;
                return updatedKeys.equals(update.getUpdatedKeys());
            } else {
                return false;
            }
        }
    }

    @Override
    @NonNull
    public Set<String> getUpdatedKeys()
    {
        return updatedKeys;
    }

    @Override
    public int hashCode()
    {
        // Equal key sets have equal set hashes, and XOR with a constant keeps that, so hashCode
        // stays consistent with equals within this class.
        return updatedKeys.hashCode() ^ 0xf4243;
    }

    @Override
    public String toString()
    {
        return new StringBuilder("ConfigUpdate{updatedKeys=").append(updatedKeys).append("}").toString();
    }
}
