/*
 * Converts Java values to and from Thrift protocol calls by reflection, with no state besides the
 * log tag. getTType maps a java.lang.reflect.Type to a wire type byte. writeValue switches on that
 * byte and hands collections and structs to writeList, writeMap, writeSet and writeStruct, which
 * call back into writeValue for each element or field. readValue switches on the wire type read
 * from the stream, and uses the expected Java type to choose between the enum and Integer readings
 * and among the String, Device and binary readings, recursing the same way through readList,
 * readMap, readSet and readStructValue. Reflective structs use ThriftField annotations (id,
 * isSetIndex) plus an optional boolean[] field named "__isset_vector"; CallbackInfo uses its own
 * read and write, and Device travels as a string through an EndpointCodec.
 */
package app.connection;

import app.discovery2.CallbackInfo;
import app.discovery2.ServiceDescription2;
import app.util.Logger;
import app.util.WhisperLinkUtil;
import calbedor.api.Device;
import codec.EndpointCodec;
import protocol.ProtocolException;
import protocol.ThriftField;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Helps with marshalling of objects and values to and from Thrift protocols.
 */
public final class MarshalHelper {
	public static final String LOG_TAG = "MarshalHelper";

	/**
	 * The checks run in order, and isStruct accepts any Class, so enums and every specific class
	 * must be tested before it. Collections match only when parameterized: List<String> gives
	 * LIST, but the raw List.class is a plain Class and falls through to STRUCT. Enums share I32
	 * with int; readValue tells them apart by the expected type.
	 */
	public static byte getTType(Type type) {
		if (isVoid(type)) {
			return TType.VOID;
		} else if (isBoolean(type)) {
			return TType.BOOL;
		} else if (isByte(type)) {
			return TType.BYTE;
		} else if (isDouble(type)) {
			return TType.DOUBLE;
		} else if (isShort(type)) {
			return TType.I16;
		} else if (isInteger(type)) {
			return TType.I32;
		} else if (isLong(type)) {
			return TType.I64;
		} else if (isString(type) || isByteArray(type) || isDevice(type) || isByteVector(type)) {
			return TType.STRING;
		} else if (isList(type)) {
			return TType.LIST;
		} else if (isMap(type)) {
			return TType.MAP;
		} else if (isSet(type)) {
			return TType.SET;
		} else if (isEnum(type)) {
			// enums are written as their integer value
			return TType.I32;
		} else if (isStruct(type)) {
			return TType.STRUCT;
		} else {

			/*
			 * The type is not a Class instance and could not be mapped to a
			 * TType.
			 */

			Logger.info(LOG_TAG, "Unknown Type " + type + " is NOT Class instance, but is:" + type.getClass());

			// Parameterized types whose raw type is not exactly List, Map or Set land here, for
			// example ArrayList<String>, because the collection checks compare the raw type by
			// equality.
			if (type instanceof ParameterizedType) {
				Logger.warning(LOG_TAG,
						"Unknown Type " + type + " is a parameterized type with raw type "
								+ ((ParameterizedType) type).getRawType(), null);
			}

			Logger.errorWithCause(LOG_TAG, "classToTType: Cannot convert to TType.  Type to convert:" + type, null);
			// -1 matches no case in writeValue's switch, so no value bytes are written for such a
			// type.
			return -1;
		}
	}

	private static boolean isVoid(final Type type) {
		return Void.class.equals(type) || void.class.equals(type);
	}

	private static boolean isBoolean(final Type type) {
		return Boolean.class.equals(type) || boolean.class.equals(type);
	}

	private static boolean isByte(final Type type) {
		return Byte.class.equals(type) || byte.class.equals(type);
	}

	private static boolean isDouble(final Type type) {
		return Double.class.equals(type) || double.class.equals(type);
	}

	private static boolean isShort(final Type type) {
		return Short.class.equals(type) || short.class.equals(type);
	}

	private static boolean isInteger(final Type type) {
		return Integer.class.equals(type) || int.class.equals(type);
	}

	private static boolean isLong(final Type type) {
		return Long.class.equals(type) || long.class.equals(type);
	}

	private static boolean isString(final Type type) {
		return String.class.equals(type);
	}

	private static boolean isByteArray(final Type type) {
		return byte[].class.equals(type);
	}

	private static boolean isDevice(final Type type) {
		return Device.class.equals(type);
	}

	/**
	 * Only a GenericArrayType whose component is byte or Byte counts here; a plain byte[] Class is
	 * caught by isByteArray instead.
	 */
	private static boolean isByteVector(final Type type) {
		boolean result = false;
		if (type instanceof GenericArrayType) {
			final GenericArrayType gAT = (GenericArrayType) type;
			if (gAT.getGenericComponentType().equals(byte.class) || gAT.getGenericComponentType().equals(Byte.class)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Raw type equality means concrete implementations such as ArrayList are not treated as lists.
	 */
	private static boolean isList(final Type type) {
		return type instanceof ParameterizedType && ((ParameterizedType) type).getRawType().equals(List.class);
	}

	private static boolean isMap(final Type type) {
		return type instanceof ParameterizedType && ((ParameterizedType) type).getRawType().equals(Map.class);
	}

	private static boolean isSet(final Type type) {
		return type instanceof ParameterizedType && ((ParameterizedType) type).getRawType().equals(Set.class);
	}

	private static boolean isEnum(final Type type) {
		return (type instanceof Class) && Enum.class.isAssignableFrom((Class<?>) type);
	}

	/**
	 * Catch-all for any Class left over, including raw collection classes, Object and arrays other
	 * than byte[].
	 */
	private static boolean isStruct(final Type type) {
		return (type instanceof Class);
	}

	/**
	 * Passes no codec, so a Device value is read as raw binary rather than decoded.
	 */
	public static Object readValue(TProtocol iprot, int type, Type fieldType) throws ProtocolException {
		return readValue(iprot, type, fieldType, null);
	}

	/**
	 * Reads a value of the given wire type as the expected Java type. Returns
	 * null for an unknown wire type.
	 * 
	 * @param typeOnWire
	 *            TType read from the protocol
	 * @param fieldType
	 *            Java type expected for the value
	 * @throws ProtocolException
	 */
	public static Object readValue(TProtocol iprot, int typeOnWire, Type fieldType, EndpointCodec endpointCodec) throws ProtocolException {
		// Stays null for wire types the switch does not cover, such as VOID or STOP, and in that
		// case no bytes are consumed.
		Object result = null;
		switch (typeOnWire) {
		case TType.BOOL:
			result = iprot.readBool();
			break;
		case TType.DOUBLE:
			result = iprot.readDouble();
			break;
		case TType.BYTE:
			result = iprot.readByte();
			break;
		case TType.I16:
			result = iprot.readI16();
			break;
		case TType.I32:
			// Any I32 whose expected type is not int or Integer is treated as an enum: a static
			// findByValue(int) on the expected class maps the number to a constant.
			if (fieldType.equals(Integer.TYPE) || fieldType.equals(Integer.class)) {
				result = iprot.readI32();
			} else {
				// The int is read before the reflective lookup, so the stream stays aligned even
				// when the lookup, the cast to Class or the invoke fails and null is returned.
				final int intValue = iprot.readI32();
				try {
					final Method valueOf = ((Class<?>) fieldType).getMethod("findByValue", Integer.TYPE);
					if (valueOf != null) {
						result = valueOf.invoke(null, new Integer(intValue));
					}
				} catch (final Exception e) {
					Logger.errorWithCause(LOG_TAG, "Exception reading enum", e);
					result = null;
				}
			}
			break;
		case TType.I64:
			result = iprot.readI64();
			break;
		case TType.STRING:
			// The expected Java type picks the reading: String through readString, Device through
			// the codec from a string, and everything else, such as byte[], through readBinary.
			if (fieldType.equals(String.class)) {
				result = iprot.readString();
			} else if (fieldType.equals(Device.class)) {
				if (endpointCodec != null) {
					try {
						Device device = endpointCodec.deserialize(iprot.readString());
						result = device;
					} catch (IOException e) {
						// Codec IOExceptions surface as ProtocolException so callers see a single
						// failure type.
						throw new ProtocolException("Could not deserialize service endpoint");
					}
				} else {
					Logger.error(LOG_TAG, "Trying to deserialize endpoint without providing mechanism");
					result = iprot.readBinary();
				}
			} else {
				result = iprot.readBinary();
			}
			break;
		case TType.LIST:
			result = readList(iprot, fieldType);
			break;
		case TType.MAP:
			result = readMap(iprot, fieldType);
			break;
		case TType.SET:
			result = readSet(iprot, fieldType);
			break;
		case TType.STRUCT:
			result = readStructValue(iprot, fieldType);
			break;
		}
		return result;
	}

	/**
	 * Reads a Struct - Uses a field type map to determine the values
	 * 
	 * @param fieldIDs
	 *            IDs of the Values we expect from the struct
	 * @param fieldTypes
	 *            Java types of the fields, in the same order as the IDs
	 * @return An ordered array of values wrapped in objects. If a value is not
	 *         set, the Object in its place will be null.
	 * @throws ProtocolException
	 */
	public static Object[] readStruct(TProtocol iprot, short[] fieldIDs, Type[] fieldTypes, EndpointCodec endpointCodec)
			throws ProtocolException {
		// values is parallel to fieldIDs and fieldTypes; fields never seen stay null. Example:
		// fieldIDs {1, 3} with types {String, int} and wire fields 3 (I32), 2 (STRING), 1 (STRING)
		// give [the string, the int], and field 2 is skipped.
		final Object[] values = new Object[fieldIDs.length];
		iprot.readStructBegin();
		while (true) {
			final TField field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}

			// find the position of the field with this id
			int index = -1;
			// Linear search; if fieldIDs held the same id twice, only the first position would be
			// filled.
			for (int i = 0; i < fieldIDs.length; ++i) {
				if (fieldIDs[i] == field.id) {
					index = i;
					break;
				}
			}

			if (index == -1) {
				// we don't know this field
				TProtocolUtil.skip(iprot, field.type);
			} else {
				final Type fieldType = fieldTypes[index];

				// A field whose wire type differs from the expected one is skipped rather than
				// read, so a type mismatch leaves the slot null instead of failing the struct.
				if (field.type != getTType(fieldType)) {
					// we are getting a different value
					TProtocolUtil.skip(iprot, field.type);
				} else {
					// A repeated field id on the wire overwrites the value read earlier.
					values[index] = readValue(iprot, field.type, fieldType, endpointCodec);
				}
			}
			// Called for every non-STOP field, whichever branch ran, to keep the protocol's field
			// framing balanced.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		return values;
	}

	/**
	 * Requires exactly one type argument. Elements are read according to the wire element type;
	 * the declared argument only steers readValue's choices within that type, and no codec is
	 * passed, so Device elements are read as binary.
	 */
	public static List<Object> readList(TProtocol iprot, Type listTypeToRead) throws ProtocolException {
		Type[] listTypes = null;
		if (listTypeToRead instanceof ParameterizedType) {
			listTypes = ((ParameterizedType) listTypeToRead).getActualTypeArguments();
		}
		if ((listTypes == null) || (listTypes.length != 1)) {
			throw new ProtocolException("List expects too many types, or is not parameterized");
		}

		final TList tList = iprot.readListBegin();
		// A negative size from a malformed header is an error instead of being read as an empty
		// list.
		checkSize(tList.size);
		// The element type is checked only for non-empty lists, so an empty list with any element
		// type is accepted.
		if ((tList.size > 0) && !isReadableType(tList.elemType)) {
			throw new ProtocolException("Unsupported list element type: " + tList.elemType);
		}
		final ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < tList.size; i++) {
			list.add(readValue(iprot, tList.elemType, listTypes[0], null));
		}
		iprot.readListEnd();
		return list;
	}

	public static Map<Object, Object> readMap(TProtocol iprot, Type mapTypeToRead) throws ProtocolException {
		Type[] mapTypes = null;
		if (mapTypeToRead instanceof ParameterizedType) {
			mapTypes = ((ParameterizedType) mapTypeToRead).getActualTypeArguments();
		}

		if ((mapTypes == null) || (mapTypes.length != 2)) {
			throw new ProtocolException("Map expects too many types, or is not parameterized");
		}

		final TMap tMap = iprot.readMapBegin();
		checkSize(tMap.size);
		if ((tMap.size > 0) && (!isReadableType(tMap.keyType) || !isReadableType(tMap.valueType))) {
			throw new ProtocolException("Unsupported map key or value type: " + tMap.keyType + ", " + tMap.valueType);
		}
		final HashMap<Object, Object> map = new HashMap<Object, Object>();
		for (int i = 0; i < tMap.size; i++) {
			// The key is read before the value, matching the order writeMap writes them; a
			// repeated key keeps the last value.
			map.put(readValue(iprot, tMap.keyType, mapTypes[0], null), readValue(iprot, tMap.valueType, mapTypes[1], null));
		}
		iprot.readMapEnd();
		return map;
	}

	public static Set<Object> readSet(TProtocol iprot, Type setTypeToRead) throws ProtocolException {
		Type[] setTypes = null;
		if (setTypeToRead instanceof ParameterizedType) {
			setTypes = ((ParameterizedType) setTypeToRead).getActualTypeArguments();
		}

		if ((setTypes == null) || (setTypes.length != 1)) {
			throw new ProtocolException("Set expects too many types, or is not parameterized");
		}

		final TSet tSet = iprot.readSetBegin();
		checkSize(tSet.size);
		if ((tSet.size > 0) && !isReadableType(tSet.elemType)) {
			throw new ProtocolException("Unsupported set element type: " + tSet.elemType);
		}
		final HashSet<Object> set = new HashSet<Object>();
		for (int i = 0; i < tSet.size; i++) {
			// Duplicate elements collapse in the HashSet, so the result can be smaller than
			// tSet.size.
			set.add(readValue(iprot, tSet.elemType, setTypes[0], null));
		}
		iprot.readSetEnd();
		return set;
	}

	private static void checkSize(final int size) throws ProtocolException {
		if (size < 0) {
			throw new ProtocolException("Negative collection size: " + size);
		}
	}

	/**
	 * Lists the wire types readValue actually consumes; for any other type it returns null without
	 * reading, which would misalign every element after it.
	 */
	private static boolean isReadableType(final byte type) {
		switch (type) {
		case TType.BOOL:
		case TType.DOUBLE:
		case TType.BYTE:
		case TType.I16:
		case TType.I32:
		case TType.I64:
		case TType.STRING:
		case TType.LIST:
		case TType.MAP:
		case TType.SET:
		case TType.STRUCT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * CallbackInfo reads itself. Any other expected type must be a Class with a no-argument
	 * constructor; its declared fields (not inherited ones) are matched to wire ids through their
	 * ThriftField annotations, and validate runs after the whole struct is read.
	 */
	public static Object readStructValue(TProtocol iprot, Type structTypeToRead) throws ProtocolException {
		if (structTypeToRead.equals(CallbackInfo.class)) {
			Logger.debug(LOG_TAG, "legacy DeviceCallback readStruct marshaling");
			final CallbackInfo cb = new CallbackInfo();
			cb.read(iprot);
			return cb;
		} else {
			final Class<?> structClass = (Class<?>) structTypeToRead;
			Object struct;
			try {
				struct = structClass.newInstance();
			} catch (final Exception e) {
				Logger.error(LOG_TAG, "Exception reading struct - cannot create class:" + structClass);
				// Failure to construct the instance aborts the read, because there is nowhere to
				// store the fields.
				throw new ProtocolException("Cannot instanciate " + structClass);
			}

			final Field[] fields = structClass.getDeclaredFields();
			final ThriftField[] thriftFields = new ThriftField[fields.length];
			Field isSetField = null;

			for (int i = 0; i < fields.length; ++i) {
				thriftFields[i] = fields[i].getAnnotation(ThriftField.class);
				// The first field with this exact name is taken as the set-flag array; structs
				// without it simply get no flags updated.
				if ((isSetField == null) && (fields[i].getName().equals("__isset_vector"))) {
					isSetField = fields[i];
				}
			}

			boolean[] isSet = null;
			if (isSetField != null) {
				isSetField.setAccessible(true);
				try {
					// This is the struct's own array, so flags set below change it directly.
					isSet = (boolean[]) isSetField.get(struct);
				} catch (final Exception e) {
					Logger.error(LOG_TAG, "Exception reading struct - cannot get isSet vector");
				}
			}

			iprot.readStructBegin();
			while (true) {
				final TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}

				int index = -1;
				for (int i = 0; i < thriftFields.length; ++i) {
					if ((thriftFields[i] != null) && (thriftFields[i].id() == field.id)) {
						index = i;
						break;
					}
				}

				if (index == -1) {
					TProtocolUtil.skip(iprot, field.type);
					iprot.readFieldEnd();
				} else {
					// The generic type is used so collection fields keep their type arguments for
					// readList, readMap and readSet.
					final Type fieldType = fields[index].getGenericType();

					if (field.type != getTType(fieldType)) {
						TProtocolUtil.skip(iprot, field.type);
						iprot.readFieldEnd();
					} else {
						// The value is consumed and the field closed before the reflective set, so
						// a failed set only loses this one field and the stream stays aligned.
						final Object fieldValue = readValue(iprot, getTType(fieldType), fieldType);
						iprot.readFieldEnd();
						try {
							fields[index].set(struct, fieldValue);

							final int isSetIndex = thriftFields[index].isSetIndex();
							// Only fields with a non-negative isSetIndex have a flag; reference
							// fields use -1 and rely on being non-null instead.
							if ((isSetIndex >= 0) && (isSet != null)) {
								isSet[isSetIndex] = true;
							}
						} catch (final Exception e) {
							Logger.error(LOG_TAG, "Exception reading struct - cannot set field:" + fields[index].getName());
						}
					}
				}
			}

			// try to restore the isset Vector
			if (isSet != null) {
				try {
					isSetField.set(struct, isSet);
				} catch (final Exception e) {
					Logger.error(LOG_TAG, "Exception reading struct - cannot set isSet vector");
				}
			}
			iprot.readStructEnd();
			// Runs after readStructEnd so the struct is complete; a ProtocolException from the
			// struct's validate method propagates to the caller.
			validate(struct, structClass);
			return struct;
		}
	}

	/**
	 * Looks up a public no-argument validate method through getMethod, so inherited public ones
	 * count. Missing methods and reflection errors are only logged, leaving the data unvalidated.
	 */
	public static void validate(final Object struct, final Class<?> structClass) throws ProtocolException {
		try {
			final Method validate = structClass.getMethod("validate");
			if (validate != null) {
				validate.invoke(struct);
			}
		} catch (final SecurityException e) {
			Logger.error(LOG_TAG, "Exception calling validate.  data unvalidated");
		} catch (final NoSuchMethodException e) {
			Logger.verbose(LOG_TAG, "No validate method, data unvalidated");
		} catch (final IllegalArgumentException e) {
			Logger.errorWithCause(LOG_TAG, "Exception calling validate.  data unvalidated", e);
		} catch (final IllegalAccessException e) {
			Logger.errorWithCause(LOG_TAG, "Exception calling validate.  data unvalidated", e);
		} catch (final InvocationTargetException e) {
			// exceptions thrown by validate arrive wrapped; rethrow protocol
			// exceptions as they are
			final Throwable cause = e.getCause();
			// Only ProtocolException from validate propagates; other exceptions it throws are
			// logged and swallowed.
			if (cause instanceof ProtocolException) {
				throw (ProtocolException) cause;
			}
			Logger.errorWithCause(LOG_TAG, "Exception calling validate.  data unvalidated", e);

		}
	}

	/**
	 * Validation of nested structs is on by default.
	 */
	public static void writeValue(TProtocol oprot, Type objectType, Object value) throws ProtocolException {
		writeValue(oprot, objectType, value, true);
	}

	public static void writeValue(TProtocol oprot, Type objectType, Object value, boolean validate) throws ProtocolException {
		writeValue(oprot, objectType, value, validate, null);
	}

	/**
	 * Dispatches on the declared type, not the value's runtime class, so the value must match it;
	 * null values must not reach here, because the primitive cases unbox them (writeField filters
	 * nulls first).
	 */
	public static void writeValue(TProtocol oprot, Type objectType, Object value, boolean validate, EndpointCodec endpointCodec) throws ProtocolException {
		switch (getTType(objectType)) {
		case TType.BOOL:
			oprot.writeBool((Boolean) value);
			break;
		case TType.DOUBLE:
			oprot.writeDouble((Double) value);
			break;
		case TType.BYTE:
			oprot.writeByte((Byte) value);
			break;
		case TType.I16:
			oprot.writeI16((Short) value);
			break;
		case TType.I32:
			// Non-Integer values are taken to be enums with getValue() returning Integer. Failures
			// are logged and a ProtocolException is thrown.
			if (value instanceof Integer) {
				oprot.writeI32((Integer) value);
			} else {
				try {
					// The declared type must be the enum class itself, with a public getValue
					// returning Integer; an invalid enum value stops the write with an exception
					// instead of being skipped.
					final Method getValue = ((Class<?>) objectType).getMethod("getValue");
					if (getValue != null) {
						final Integer valueInt = (Integer) getValue.invoke(value);
						oprot.writeI32(valueInt.intValue());
					}
				} catch (final Exception e) {
					Logger.errorWithCause(LOG_TAG, "Exception reading enum", e);
					throw new ProtocolException("Could not serialize enum value");
				}
			}
			break;
		case TType.I64:
			oprot.writeI64((Long) value);
			break;
		case TType.STRING:
			// Device values need a codec; without one an error is logged and a ProtocolException is thrown.
			// Anything else that is not byte[] must be a String.
			if (value instanceof byte[]) {
				oprot.writeBinary((byte[]) value);
			} else if (value instanceof Device) {
				if (endpointCodec != null) {
					try {
						oprot.writeString(endpointCodec.serialize((Device) value));
					} catch (IOException e) {
						Logger.error(LOG_TAG, "We couldn't write JSON, something went REALLY wrong");
						throw new ProtocolException("Could not serialize service endpoint");
					}
				} else {
					Logger.error(LOG_TAG, "Trying to serialize endpoint without providing mechanism");
					throw new ProtocolException("Could not serialize service endpoint without a codec");
				}
			} else {
				oprot.writeString((String) value);
			}
			break;
		case TType.LIST:
			// Lists, maps and sets are handed the declared parameterized type, from which the
			// element types are taken.
			writeList(oprot, objectType, (List<?>) value);
			break;
		case TType.MAP:
			writeMap(oprot, objectType, (Map<?, ?>) value);
			break;
		case TType.SET:
			writeSet(oprot, objectType, (Set<?>) value);
			break;
		case TType.STRUCT:
			writeStruct(oprot, objectType, value, validate);
			break;
		}
	}

	public static void writeField(final TProtocol oprot, final short id, final Type objectType, final Object value, final String name) throws ProtocolException {
		writeField(oprot, id, objectType, value, name, true, null);
	}

	/**
	 * Writes nothing at all, not even the field header, when value is null, which is how optional
	 * fields are left out.
	 */
	public static void writeField(final TProtocol oprot, final short id, final Type objectType, 
			Object value, final String name, final boolean validate, EndpointCodec endpointCodec) throws ProtocolException {
		TField field;
		Type writeType = objectType;

		// special case for callback objects
		if (value instanceof Device && ((Device) value).getSerial().equals("DeviceCallback")) {
			final Device endpoint = (Device) value;
			Logger.info(LOG_TAG, "Writing ServiceEndpoint as DeviceCallback");
			final app.discovery2.Device newDevice = WhisperLinkUtil.getLocalDevice(false);
			final ServiceDescription2 newDescription = new ServiceDescription2();
			newDescription.serviceId = endpoint.getId();
			final CallbackInfo callback = new CallbackInfo();
			callback.device = newDevice;
			callback.callbackService = newDescription;
			// The field name is the given name with the id appended, for example "count" and 3
			// give "count3".
			field = new TField(name + (short) id, TType.STRUCT, id);
			// Switching the write type makes writeStruct take its CallbackInfo branch for the
			// substituted value.
			writeType = CallbackInfo.class;
			value = callback;
		} else {
			field = new TField(name + (short) id, getTType(objectType), (short) id);
			Logger.debug(LOG_TAG, "Writing Field. Type=" + objectType + "  TType=" + getTType(objectType));
		}

		if (value != null) {
			oprot.writeFieldBegin(field);
			writeValue(oprot, writeType, value, true, endpointCodec);
			oprot.writeFieldEnd();
		}
	}

	/**
	 * The header's element type comes from the declared type argument and the count from
	 * list.size(). Elements go through the default writeValue, so each nested struct is validated
	 * and no codec is available for Device elements.
	 */
	public static void writeList(final TProtocol oprot, final Type objectType, final List<?> list) throws ProtocolException {
		Type[] listTypeParams = null;
		if (objectType instanceof ParameterizedType) {
			listTypeParams = ((ParameterizedType) objectType).getActualTypeArguments();
		}
		if ((listTypeParams == null) || (listTypeParams.length != 1)) {
			Logger.debug(LOG_TAG, "List parameters not preserved");
			throw new ProtocolException("List has too many types, or is not parameterized");
		}

		oprot.writeListBegin(new TList(getTType(listTypeParams[0]), list.size()));
		for (final Object obj : list) {
			writeValue(oprot, listTypeParams[0], obj);
		}

		oprot.writeListEnd();
	}

	public static void writeMap(final TProtocol oprot, final Type objectType, final Map<?, ?> map) throws ProtocolException {

		Type[] listTypeParams = null;
		if (objectType instanceof ParameterizedType) {
			listTypeParams = ((ParameterizedType) objectType).getActualTypeArguments();
		}
		if ((listTypeParams == null) || (listTypeParams.length != 2)) {
			throw new ProtocolException("Map has too many types, or is not parameterized");
		}

		// Each entry writes its key, then its value, the order readMap expects; entries follow the
		// map's own iteration order.
		oprot.writeMapBegin(new TMap(getTType(listTypeParams[0]), getTType(listTypeParams[1]), map.size()));
		for (final Map.Entry<?, ?> entry : map.entrySet()) {
			writeValue(oprot, listTypeParams[0], entry.getKey());
			writeValue(oprot, listTypeParams[1], entry.getValue());
		}
		oprot.writeMapEnd();
	}

	public static void writeSet(final TProtocol oprot, final Type objectType, final Set<?> set) throws ProtocolException {
		Type[] listTypeParams = null;
		if (objectType instanceof ParameterizedType) {
			listTypeParams = ((ParameterizedType) objectType).getActualTypeArguments();
		}
		if ((listTypeParams == null) || (listTypeParams.length != 1)) {
			throw new ProtocolException("Set has too many types, or is not parameterized");
		}

		// As with lists, the element type comes from the declared argument and the count from
		// set.size().
		oprot.writeSetBegin(new TSet(getTType(listTypeParams[0]), set.size()));
		for (final Object obj : set) {
			writeValue(oprot, listTypeParams[0], obj);
		}
		oprot.writeSetEnd();
	}

	public static void writeStruct(final TProtocol oprot, final Type objectType, final Object objectToWrite, final boolean performValidate)
			throws ProtocolException {
		// CallbackInfo is written through a copy made with its copy constructor, and
		// performValidate does not apply to it.
		if (objectType.equals(CallbackInfo.class)) {
			Logger.debug(LOG_TAG, "legacy DeviceCallback writeStruct marshaling");
			final CallbackInfo copy = new CallbackInfo((CallbackInfo) objectToWrite);
			copy.write(oprot);
		} else {
			final Class<?> structClass = (Class<?>) objectType;
			final Field[] fields = structClass.getDeclaredFields();
			final ThriftField[] thriftFields = new ThriftField[fields.length];
			Field isSetField = null;

			// Validation runs before writeStructBegin, so a ProtocolException from validate leaves
			// no partial struct in the output.
			if (performValidate) {
				validate(objectToWrite, structClass);
			}

			boolean[] isSet = null;
			for (int i = 0; i < fields.length; ++i) {
				thriftFields[i] = fields[i].getAnnotation(ThriftField.class);
				if ((isSetField == null) && (fields[i].getName().equals("__isset_vector"))) {
					isSetField = fields[i];
				}
			}

			if (isSetField != null) {
				isSetField.setAccessible(true);
				try {
					isSet = (boolean[]) isSetField.get(objectToWrite);
				} catch (final Exception e) {
					Logger.error(LOG_TAG, "Exception writing struct - cannot get isSet vector");
				}
			}

			oprot.writeStructBegin(new TStruct(structClass.getSimpleName()));
			// Fields are written in the order getDeclaredFields returns them; fields without a
			// ThriftField annotation are ignored.
			for (int i = 0; i < fields.length; ++i) {
				final ThriftField fieldInfo = thriftFields[i];
				if (fieldInfo != null) {
					boolean notNull = false;
					final int isSetIndex = fieldInfo.isSetIndex();

					Object fieldObject = null;
					try {
						fieldObject = fields[i].get(objectToWrite);
					} catch (final Exception e) {
						Logger.error(LOG_TAG, "Exception writing struct - cannot get field:" + fields[i].getName());
					}
					// Fields with isSetIndex -1 are written when non-null.
					if ((isSetIndex == -1) && (fieldObject != null)) {
						notNull = true;
					}

					// Flagged fields are written only when their flag is set, whatever their
					// value: an int with isSetIndex 0 holding 5 is omitted if isSet[0] is false.
					if (notNull || ((isSet != null) && (isSetIndex >= 0) && isSet[isSetIndex])) {
						// This overload validates nested structs and passes no codec, so a Device
						// field that is not a callback cannot be written here.
						writeField(oprot, fieldInfo.id(), fields[i].getGenericType(), fieldObject, fields[i].getName());
					}
				}
			}

			// The STOP marker is what ends the field loops in readStruct and readStructValue.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

}
