/*
 * Holds a Thrift struct made of a 16-bit version and a string-to-string map, and reads and writes
 * it field by field through a TProtocol. The version's presence is tracked in a one-slot boolean
 * array, while the map counts as present whenever it is non-null. Setters, clear and the copy
 * constructor must therefore keep both notions in step. equals, hashCode and compareTo all consult
 * the map's presence, and read assigns incoming fields by numeric id and type code, skipping any
 * it does not recognise.
 */
package app.discovery2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.HashCodeBuilder;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import app.endpoint.StringBuffers;
import util.ClassMismatchError;

public class Capabilities implements TBase, Serializable {
    /**
     * Field id 1 with Thrift type code 6 (I16); read accepts field 1 only when it carries this
     * type code.
     */
    public static final TField VERSION_FIELD_DESC = new TField("version", (byte) 6, (short) 1);
    /**
     * Field id 2 with type code 13 (MAP); write pairs it with a map header whose key and value
     * types are both STRING.
     */
    public static final TField ENTRIES_FIELD_DESC = new TField("entries", (byte) 13, (short) 2);
    public static final int ISSET_VERSION_INDEX = 0;
    public java.util.Map<java.lang.String, java.lang.String> entries;
    /**
     * Slot 0 records whether version was assigned, because a primitive short of 0 cannot otherwise
     * be told apart from "never set".
     */
    public boolean[] __isset_bitfield;
    public short version;

    public Capabilities() {
        __isset_bitfield = new boolean[1];
    }

    /**
     * Marks version as set. The map reference is stored as given rather than copied, so later
     * changes by the caller show through here.
     */
    public Capabilities(short s, java.util.Map<java.lang.String, java.lang.String> map) {
        this();
        version = s;
        setVersionIsSet(true);
        entries = map;
    }

    /**
     * The bitfield and version are copied directly, and the map entries go into a new HashMap, so
     * later puts on either object leave the other unchanged. A null map stays null in the copy.
     */
    public Capabilities(Capabilities capabilities) {
        __isset_bitfield = new boolean[1];
        boolean[] zArr = capabilities.__isset_bitfield;
        System.arraycopy(zArr, 0, __isset_bitfield, 0, zArr.length);
        version = capabilities.version;
        if (capabilities.isSetEntries()) {
            HashMap hashMap = new HashMap();
            for (Map.Entry<java.lang.String, java.lang.String> entry : capabilities.entries.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
            entries = hashMap;
        }
    }

    /**
     * Leaves the object in the same state as the no-argument constructor: version unset and 0, map
     * null.
     */
    public void clear() {
        setVersionIsSet(false);
        version = (short) 0;
        entries = null;
    }

    public Capabilities deepCopy() {
        return new Capabilities(this);
    }

    /**
     * The version is compared by value even when unset. The maps match when both are null, or both
     * are non-null and Map.equals agrees. If exactly one is null the result is false.
     */
    public boolean equals(Capabilities capabilities) {
        if (capabilities == null || this.version != capabilities.version) {
            return false;
        }
        boolean isSetEntries = isSetEntries();
        boolean isSetEntries2 = capabilities.isSetEntries();
        // Example: this has a map and the other has null, so the left test is true and the ternary
        // yields true, and false is returned. With both null the left test is false and the method
        // falls through to true.
        if ((isSetEntries || isSetEntries2) && ((isSetEntries && isSetEntries2) ? !this.entries.equals(capabilities.entries) : true)) {
            return false;
        }
        return true;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Capabilities) {
            return equals((Capabilities) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The constant, the version and the presence flag are appended before the map, mirroring
        // equals, so objects that compare equal also hash alike.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(true);
        hashCodeBuilder.append(this.version);
        boolean isSetEntries = isSetEntries();
        hashCodeBuilder.append(isSetEntries);
        if (isSetEntries) {
            hashCodeBuilder.append(this.entries);
        }
        return hashCodeBuilder.toHashCode();
    }

    /**
     * Ordering is version presence, then version value, then map presence, then map contents.
     * Because false sorts before true, an unset field orders before a set one. A null argument
     * throws NullPointerException from getClass.
     */
    public int compareTo(Object obj) {
        if (!getClass().equals(obj.getClass())) {
            return ClassMismatchError.compareClassNames(obj, getClass().getName());
        }
        Capabilities capabilities = (Capabilities) obj;
        int compareTo = Boolean.valueOf(isSetVersion()).compareTo(Boolean.valueOf(capabilities.isSetVersion()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (isSetVersion() && (compareTo = TBaseHelper.compareTo(this.version, capabilities.version)) != 0) {
            return compareTo;
        }
        int compareTo2 = Boolean.valueOf(isSetEntries()).compareTo(Boolean.valueOf(capabilities.isSetEntries()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        if (!isSetEntries() || (compareTo2 = TBaseHelper.compareTo((java.util.Map) this.entries, (java.util.Map) capabilities.entries)) == 0) {
            return 0;
        }
        return compareTo2;
    }

    public java.util.Map<java.lang.String, java.lang.String> getEntries() {
        return this.entries;
    }

    /**
     * A null map reports 0, the same as an empty one.
     */
    public int getEntriesSize() {
        java.util.Map<java.lang.String, java.lang.String> map = this.entries;
        if (map == null) {
            return 0;
        }
        return map.size();
    }

    public short getVersion() {
        return this.version;
    }

    public boolean isSetEntries() {
        return this.entries != null;
    }

    public boolean isSetVersion() {
        return this.__isset_bitfield[0];
    }

    /**
     * Creates the map lazily on the first put, which also makes isSetEntries true from then on.
     */
    public void putToEntries(java.lang.String key, java.lang.String value) {
        if (this.entries == null) {
            this.entries = new HashMap<>();
        }
        this.entries.put(key, value);
    }

    @Override // org.apache.thrift.TBase
    public void read(TProtocol tProtocol) throws TException {
        TField readFieldBegin;
        tProtocol.readStructBegin();
        while (true) {
            readFieldBegin = tProtocol.readFieldBegin();
            byte b2 = readFieldBegin.type;
            if (b2 != 0) {
                short s = readFieldBegin.id;
                int i = 0;
                if (s != 1) {
                    if (s != 2) {
                        TProtocolUtil.skip(tProtocol, b2);
                    } else if (b2 == 13) {
                        TMap readMapBegin = tProtocol.readMapBegin();
                        // Sizing at twice the declared count avoids a rehash while filling. For
                        // example, 5 entries give a capacity of 10, rounded to a table of 16 with
                        // a threshold of 12.
                        this.entries = new HashMap(readMapBegin.size * 2);
                        while (i < readMapBegin.size) {
                            // The key is read before the value, matching the order write emits
                            // them in.
                            this.entries.put(tProtocol.readString(), tProtocol.readString());
                            i++;
                        }
                        tProtocol.readMapEnd();
                    } else {
                        TProtocolUtil.skip(tProtocol, b2);
                    }
                } else if (b2 == 6) {
                    this.version = tProtocol.readI16();
                    setVersionIsSet(true);
                } else {
                    TProtocolUtil.skip(tProtocol, b2);
                }
                tProtocol.readFieldEnd();
            } else {
                tProtocol.readStructEnd();
                validate();
                return;
            }
        }
    }

    public void setEntries(java.util.Map<java.lang.String, java.lang.String> map) {
        this.entries = map;
    }

    /**
     * Passing true has no effect; only false clears the map.
     */
    public void setEntriesIsSet(boolean z) {
        if (!z) {
            this.entries = null;
        }
    }

    public void setVersion(short s) {
        this.version = s;
        setVersionIsSet(true);
    }

    public void setVersionIsSet(boolean z) {
        this.__isset_bitfield[0] = z;
    }

    public String toString() {
        // The version is widened to int so it prints as a number.
        StringBuffer append = StringBuffers.concat("Dictionary(", "version:");
        append.append((int) this.version);
        append.append(", ");
        append.append("entries:");
        java.util.Map<java.lang.String, java.lang.String> map = this.entries;
        if (map == null) {
            append.append("null");
        } else {
            append.append(map);
        }
        append.append(")");
        return append.toString();
    }

    public void unsetEntries() {
        this.entries = null;
    }

    public void unsetVersion() {
        this.__isset_bitfield[0] = false;
    }

    public void validate() throws TException {
    }

    @Override // org.apache.thrift.TBase
    public void write(TProtocol tProtocol) throws TException {
        validate();
        tProtocol.writeStructBegin(new TStruct("Dictionary"));
        tProtocol.writeFieldBegin(VERSION_FIELD_DESC);
        tProtocol.writeI16(this.version);
        tProtocol.writeFieldEnd();
        if (this.entries != null) {
            tProtocol.writeFieldBegin(ENTRIES_FIELD_DESC);
            tProtocol.writeMapBegin(new TMap((byte) 11, (byte) 11, this.entries.size()));
            for (Map.Entry<java.lang.String, java.lang.String> entry : this.entries.entrySet()) {
                tProtocol.writeString(entry.getKey());
                tProtocol.writeString(entry.getValue());
            }
            tProtocol.writeMapEnd();
            tProtocol.writeFieldEnd();
        }
        // The STOP marker is what ends the field loop in read.
        tProtocol.writeFieldStop();
        tProtocol.writeStructEnd();
    }
}
