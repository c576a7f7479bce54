/*
 * Carries activity change notifications between devices over Thrift. EventClient turns each
 * EventListener call into a CALL message whose body is one of the Args structs, and EventProcessor
 * reads such a message back, rebuilds the matching Args struct and passes its fields to a local
 * EventListener. The sending side always writes the message header with the method name and a
 * sequence number, then the argument struct, then the message end, then flushes the transport. The
 * receiving side reads the header, the struct and the message end before calling the handler. For
 * a handled call no reply is exchanged; only an unknown method name or a protocol error makes the
 * processor write an EXCEPTION message back, and each Args class's read and write must agree on
 * its numbered field ids and wire types for a notification to round-trip.
 */
package activity.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.property.rpc.EndpointInfo;
import fileservice.ApplicationExceptionWriter;
import fileservice.StructHeaderWriter;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * Holds no state of its own; it groups the listener contract, the sending client, the receiving
 * processor and one argument struct per notification.
 */
public class ActivityEvents {

	/**
	 * EventClient implements this contract to send calls, and the handler given to EventProcessor
	 * implements it to receive them, so the same calls work locally or across a protocol. On the
	 * client side a TException comes from the protocol or transport.
	 */
	public interface EventListener {

		public void activitiesFound(Device origin, List<Activity2> activities)
				throws TException;

		public void activityAdded(Device origin, Activity2 activity)
				throws TException;

		public void activityRemoved(Device origin, ActivityKey activityKey)
				throws TException;

		public void propertiesChanged(Device origin, ActivityKey activityKey,
				List<EndpointInfo> added) throws TException;

		public void propertyChanged(Device origin, ActivityKey activityKey,
				EndpointInfo added) throws TException;

		public void extendedPropertiesChanged(Device origin,
				ActivityKey activityKey, List<EndpointInfo> added,
				CallbackInfo dataSource) throws TException;

		public void extendedPropertyChanged(Device origin,
				ActivityKey activityKey, EndpointInfo added,
				CallbackInfo dataSource) throws TException;

		public void activityDevicesModified(Device origin,
				ActivityKey activityKey, List<Device> added) throws TException;

		/**
		 * Here the origin device is the last parameter. EventClient sends the first argument as
		 * the struct's origin field and the last as changeRequester, and EventProcessor maps them
		 * back in the same order, so both devices keep their positions across the wire.
		 */
		public void activityAccessLevelChanged(Device device,
				ActivityKey activityKey, AccessLevel accessLevel,
				Device origin) throws TException;

	}

	/**
	 * Client that only writes: no method here reads from inputProtocol. A call returns once its
	 * message has been written and the transport flushed, without waiting for any answer.
	 */
	public static class EventClient implements TServiceClient, EventListener {
		/**
		 * Pre-incremented by every send and shared by all methods of one instance, so the first
		 * message carries 1, the second 2, and so on, whichever notification each one is.
		 */
		public int sequenceId;
		public TProtocol inputProtocol;
		public TProtocol outputProtocol;

		/**
		 * The input protocol is only kept for getInputProtocol; every send goes through oprot.
		 */
		public EventClient(TProtocol iprot, TProtocol oprot) {
			inputProtocol = iprot;
			outputProtocol = oprot;
		}

		@Override
		public TProtocol getInputProtocol() {
			return inputProtocol;
		}

		@Override
		public TProtocol getOutputProtocol() {
			return outputProtocol;
		}

		@Override
		public void activitiesFound(Device origin, List<Activity2> activities)
				throws TException {
			// The name in the header is the key EventProcessor.dispatch matches on, so it must
			// equal that branch's string exactly, or the receiver answers with UNKNOWN_METHOD.
			outputProtocol.writeMessageBegin(new TMessage("activitiesFound",
					TMessageType.CALL, ++sequenceId));
			new ActivitiesFoundArgs(origin, activities).write(outputProtocol);
			outputProtocol.writeMessageEnd();
			// Flushing after each message pushes it out at once; a buffered or framed transport
			// could otherwise keep the notification in its buffer until a later flush.
			outputProtocol.getTransport().flush();
		}

		@Override
		public void activityAdded(Device origin, Activity2 activity)
				throws TException {
			outputProtocol.writeMessageBegin(new TMessage("activityAdded",
					TMessageType.CALL, ++sequenceId));
			// A null activity is dropped from the struct by ActivityAddedArgs.write, so the
			// receiver's handler gets null for it.
			new ActivityAddedArgs(origin, activity).write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void activityRemoved(Device origin, ActivityKey activityKey)
				throws TException {
			outputProtocol.writeMessageBegin(new TMessage("activityRemoved",
					TMessageType.CALL, ++sequenceId));
			new ActivityRemovedArgs(origin, activityKey).write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void propertiesChanged(Device origin, ActivityKey activityKey,
				List<EndpointInfo> added) throws TException {
			outputProtocol.writeMessageBegin(new TMessage("propertiesChanged",
					TMessageType.CALL, ++sequenceId));
			// A null list is omitted by the Args write, so the receiver sees properties as null;
			// an empty list is still sent, with size 0, and arrives as an empty list.
			new PropertiesChangedArgs(origin, activityKey, added)
					.write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void propertyChanged(Device origin, ActivityKey activityKey,
				EndpointInfo added) throws TException {
			outputProtocol.writeMessageBegin(new TMessage("propertyChanged",
					TMessageType.CALL, ++sequenceId));
			new PropertyChangedArgs(origin, activityKey, added)
					.write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void extendedPropertiesChanged(Device origin,
				ActivityKey activityKey, List<EndpointInfo> added,
				CallbackInfo dataSource) throws TException {
			outputProtocol.writeMessageBegin(new TMessage(
					"extendedPropertiesChanged", TMessageType.CALL,
					++sequenceId));
			// dataSource travels as field 4; when it is null the field is left out and the handler
			// receives null.
			new ExtendedPropertiesChangedArgs(origin, activityKey, added,
					dataSource).write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void extendedPropertyChanged(Device origin,
				ActivityKey activityKey, EndpointInfo added,
				CallbackInfo dataSource) throws TException {
			outputProtocol.writeMessageBegin(new TMessage(
					"extendedPropertyChanged", TMessageType.CALL, ++sequenceId));
			new ExtendedPropertyChangedArgs(origin, activityKey, added,
					dataSource).write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void activityDevicesModified(Device origin,
				ActivityKey activityKey, List<Device> added) throws TException {
			outputProtocol.writeMessageBegin(new TMessage(
					"activityDevicesModified", TMessageType.CALL, ++sequenceId));
			// The devices list is written as a STRUCT list in order, so the handler receives the
			// Device entries in the order given here.
			new ActivityDevicesModifiedArgs(origin, activityKey, added)
					.write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		@Override
		public void activityAccessLevelChanged(Device device,
				ActivityKey activityKey, AccessLevel accessLevel, Device origin)
				throws TException {
			outputProtocol.writeMessageBegin(new TMessage(
					"activityAccessLevelChanged", TMessageType.CALL,
					++sequenceId));
			// device becomes the struct's origin field and origin becomes changeRequester;
			// dispatch reverses this mapping when it calls the handler.
			new ActivityAccessLevelChangedArgs(device, activityKey,
					accessLevel, origin).write(outputProtocol);
			outputProtocol.writeMessageEnd();
			outputProtocol.getTransport().flush();
		}

		/**
		 * The one-argument form passes the same protocol for input and output, which fits a client
		 * that only ever writes.
		 */
		public static class EventClientFactory implements
				TServiceClientFactory<EventClient> {
			@Override
			public EventClient getClient(TProtocol prot) {
				return new EventClient(prot, prot);
			}

			@Override
			public EventClient getClient(TProtocol iprot, TProtocol oprot) {
				return new EventClient(iprot, oprot);
			}
		}

	}

	/**
	 * Receiving counterpart of EventClient: each process call reads one message from iprot and
	 * forwards the decoded arguments to handler. The type parameter is not used by the shown
	 * members; handler is typed as EventListener.
	 */
	public static class EventProcessor<I extends EventListener> implements
			TProcessor {
		/**
		 * Called synchronously from dispatch, so process does not return until the handler's
		 * method has returned.
		 */
		public EventListener handler;

		public EventProcessor(EventListener handler) {
			this.handler = handler;
		}

		@Override
		public boolean process(TProtocol iprot, TProtocol oprot)
				throws TException {
			// Passing null makes dispatch read the message header itself; a caller that has
			// already consumed the header can call dispatch directly and hand it in.
			return dispatch(iprot, oprot, null);
		}

		public boolean dispatch(TProtocol iprot, TProtocol oprot,
				TMessage message) throws TException {
			/*
			 * Read the message header unless one was passed in.
			 */
			if (message == null) {
				message = iprot.readMessageBegin();
			}

			TApplicationException e;
			// Captured before the try so the protocol-error reply in the catch can echo the
			// caller's sequence number.
			int seqid = message.seqid;

			try {
				// Every branch keeps the same order: read the args struct, end the message, then
				// call the handler, so the message is fully consumed before any handler code runs.
				// No result message is written on success, matching the client, which never reads
				// one.
				if (message.name.equals("activitiesFound")) {
					ActivitiesFoundArgs args = new ActivitiesFoundArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					// Fields missing from the stream arrive as null, because a fresh args instance
					// only fills the members whose id and type matched.
					handler.activitiesFound(args.origin, args.activities);

				} else if (message.name.equals("propertyChanged")) {
					PropertyChangedArgs args = new PropertyChangedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.propertyChanged(args.origin, args.activityKey,
							args.property);

				} else if (message.name.equals("propertiesChanged")) {
					PropertiesChangedArgs args = new PropertiesChangedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.propertiesChanged(args.origin, args.activityKey,
							args.properties);

				} else if (message.name.equals("extendedPropertyChanged")) {
					ExtendedPropertyChangedArgs args = new ExtendedPropertyChangedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.extendedPropertyChanged(args.origin,
							args.activityKey, args.property, args.dataSource);

				} else if (message.name.equals("extendedPropertiesChanged")) {
					ExtendedPropertiesChangedArgs args = new ExtendedPropertiesChangedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.extendedPropertiesChanged(args.origin,
							args.activityKey, args.properties, args.dataSource);

				} else if (message.name.equals("activityAdded")) {
					ActivityAddedArgs args = new ActivityAddedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.activityAdded(args.origin, args.activity);

				} else if (message.name.equals("activityRemoved")) {
					ActivityRemovedArgs args = new ActivityRemovedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.activityRemoved(args.origin, args.activityKey);

				} else if (message.name.equals("activityDevicesModified")) {
					ActivityDevicesModifiedArgs args = new ActivityDevicesModifiedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					handler.activityDevicesModified(args.origin,
							args.activityKey, args.devices);

				} else if (message.name.equals("activityAccessLevelChanged")) {
					ActivityAccessLevelChangedArgs args = new ActivityAccessLevelChangedArgs();
					args.read(iprot);
					iprot.readMessageEnd();

					// The struct's origin goes to the handler's first parameter and
					// changeRequester to its last, mirroring the mapping EventClient applied when
					// sending.
					handler.activityAccessLevelChanged(args.origin,
							args.activityKey, args.newAccessLevel,
							args.changeRequester);

				} else {
					// The unread body is skipped as one struct so the input stays aligned on
					// message boundaries. An UNKNOWN_METHOD exception is then written with the
					// same name and seqid; for a message named foo the text is Invalid method
					// name: 'foo'. True is returned because the input was consumed completely.
					TProtocolUtil.skip(iprot, TType.STRUCT);
					iprot.readMessageEnd();

					e = new TApplicationException(
							TApplicationException.UNKNOWN_METHOD,
							"Invalid method name: '" + message.name + "'");
					oprot.writeMessageBegin(new TMessage(message.name,
							TMessageType.EXCEPTION, message.seqid));
					e.write(oprot);
					oprot.writeMessageEnd();
					oprot.getTransport().flush();
					return true;
				}
				// True is returned for every handled message and for an unknown name; only the
				// protocol-error path below returns false.
				return true;
			} catch (TProtocolException ex) {
				// A malformed body lands here. The message end is still read, then a
				// PROTOCOL_ERROR carrying the parse error text is written under the failed call's
				// name and sequence number, and false reports the failure to the caller.
				iprot.readMessageEnd();

				e = new TApplicationException(
						TApplicationException.PROTOCOL_ERROR, ex.getMessage());
				ApplicationExceptionWriter.writeException(oprot, new TMessage(
						message.name, TMessageType.EXCEPTION, seqid),
						(TApplicationException) e, oprot);
				return false;
			}
		}

	}

	/**
	 * Wire form of activitiesFound: field 1 is origin as a Device struct, field 2 is activities as
	 * a list of Activity2 structs. The no-argument constructor serves dispatch, which fills the
	 * fields in place through read.
	 */
	public final static class ActivitiesFoundArgs implements Serializable {
		public Device origin;
		public List<Activity2> activities;

		public ActivitiesFoundArgs() {
		}

		public ActivitiesFoundArgs(Device origin, List<Activity2> activities) {
			this.origin = origin;
			this.activities = activities;
		}

		/**
		 * These ids are what read's switch cases match on; changing one on only the writing or
		 * only the reading side makes the receiver skip that field.
		 */
		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITIES_FIELD = new TField("activities",
				TType.LIST, (short) 2);

		/**
		 * Loops over fields until STOP. A known id with the expected type is decoded, and a wrong
		 * type or unknown id is skipped, so fields absent from the stream stay null on a fresh
		 * instance. If an id appears twice, the later value replaces the earlier one.
		 */
		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.LIST) {
						TList list = iprot.readListBegin();
						// The size from the list header sets the ArrayList capacity and bounds the
						// loop; a header with size 0 yields an empty, non-null list.
						activities = new ArrayList<Activity2>(list.size);
						for (int i = 0; i < list.size; ++i) {
							Activity2 element;
							element = new Activity2();
							element.read(iprot);
							activities.add(element);
						}
						iprot.readListEnd();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		/**
		 * Null members are left out entirely rather than written as empty values, and the STOP
		 * marker closes the field sequence that read loops over.
		 */
		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader("activitiesFound_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activities != null) {
				oprot.writeFieldBegin(ACTIVITIES_FIELD);
				// The list header declares STRUCT elements and the current size, and each item
				// then writes its own body, so the reader's loop count matches the number of items
				// written.
				oprot.writeListBegin(new TList(TType.STRUCT, activities.size()));
				for (Activity2 item : activities) {
					item.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of propertyChanged: origin, activityKey and a single EndpointInfo named property,
	 * all structs, at ids 1 to 3.
	 */
	public final static class PropertyChangedArgs implements Serializable {
		public Device origin;
		public ActivityKey activityKey;
		public EndpointInfo property;

		public PropertyChangedArgs() {
		}

		public PropertyChangedArgs(Device origin, ActivityKey activityKey,
				EndpointInfo property) {
			this.origin = origin;
			this.activityKey = activityKey;
			this.property = property;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);
		public static final TField PROPERTY_FIELD = new TField("property",
				TType.STRUCT, (short) 3);

		/**
		 * Same field loop as ActivitiesFoundArgs.read with three struct cases; a field sent with a
		 * non-STRUCT type is skipped and leaves that member null.
		 */
		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == TType.STRUCT) {
						property = new EndpointInfo();
						property.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		/**
		 * Writes only the non-null members, in id order 1, 2, 3; read accepts them in any order
		 * because it switches on the id.
		 */
		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader("propertyChanged_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			if (property != null) {
				oprot.writeFieldBegin(PROPERTY_FIELD);
				property.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of propertiesChanged: origin and activityKey as structs at ids 1 and 2, and
	 * properties as a list of EndpointInfo structs at id 3.
	 */
	public final static class PropertiesChangedArgs implements Serializable {
		public Device origin;
		public ActivityKey activityKey;
		public List<EndpointInfo> properties;

		public PropertiesChangedArgs() {
		}

		public PropertiesChangedArgs(Device origin, ActivityKey activityKey,
				List<EndpointInfo> properties) {
			this.origin = origin;
			this.activityKey = activityKey;
			this.properties = properties;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);
		public static final TField PROPERTIES_FIELD = new TField("properties",
				TType.LIST, (short) 3);

		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == TType.LIST) {
						TList list = iprot.readListBegin();
						// The capacity comes from the list header, so the list is allocated once
						// at the declared size before its elements are read.
						properties = new ArrayList<EndpointInfo>(list.size);
						for (int i = 0; i < list.size; ++i) {
							EndpointInfo element;
							element = new EndpointInfo();
							element.read(iprot);
							properties.add(element);
						}
						iprot.readListEnd();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter
					.writeStructHeader("propertiesChanged_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			if (properties != null) {
				oprot.writeFieldBegin(PROPERTIES_FIELD);
				// A two-element properties list is written as a STRUCT list header of size 2
				// followed by two EndpointInfo bodies, which read then loads into an ArrayList of
				// capacity 2.
				oprot.writeListBegin(new TList(TType.STRUCT, properties.size()));
				for (EndpointInfo item : properties) {
					item.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of extendedPropertyChanged: the three fields of PropertyChangedArgs at the same
	 * ids, plus dataSource as a CallbackInfo struct at id 4.
	 */
	public final static class ExtendedPropertyChangedArgs implements
			Serializable {
		public Device origin;
		public ActivityKey activityKey;
		public EndpointInfo property;
		public CallbackInfo dataSource;

		public ExtendedPropertyChangedArgs() {
		}

		public ExtendedPropertyChangedArgs(Device origin,
				ActivityKey activityKey, EndpointInfo property,
				CallbackInfo dataSource) {
			this.origin = origin;
			this.activityKey = activityKey;
			this.property = property;
			this.dataSource = dataSource;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);
		public static final TField PROPERTY_FIELD = new TField("property",
				TType.STRUCT, (short) 3);
		public static final TField DATA_SOURCE_FIELD = new TField("dataSource",
				TType.STRUCT, (short) 4);

		/**
		 * Decodes ids 1 to 4, each expecting a STRUCT; any other id or type is skipped, so a
		 * message without field 4 yields a null dataSource.
		 */
		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == TType.STRUCT) {
						property = new EndpointInfo();
						property.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 4:
					if (field.type == TType.STRUCT) {
						dataSource = new CallbackInfo();
						dataSource.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		/**
		 * Fields go out in id order 1 to 4, each only when non-null, followed by the STOP marker.
		 */
		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader("extendedPropertyChanged_args",
					oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			if (property != null) {
				oprot.writeFieldBegin(PROPERTY_FIELD);
				property.write(oprot);
				oprot.writeFieldEnd();
			}
			if (dataSource != null) {
				oprot.writeFieldBegin(DATA_SOURCE_FIELD);
				dataSource.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of extendedPropertiesChanged: PropertiesChangedArgs' three fields at the same ids,
	 * with dataSource as a CallbackInfo struct at id 4.
	 */
	public final static class ExtendedPropertiesChangedArgs implements
			Serializable {
		public Device origin;
		public ActivityKey activityKey;
		public List<EndpointInfo> properties;
		public CallbackInfo dataSource;

		public ExtendedPropertiesChangedArgs() {
		}

		public ExtendedPropertiesChangedArgs(Device origin,
				ActivityKey activityKey, List<EndpointInfo> properties,
				CallbackInfo dataSource) {
			this.origin = origin;
			this.activityKey = activityKey;
			this.properties = properties;
			this.dataSource = dataSource;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);
		public static final TField PROPERTIES_FIELD = new TField("properties",
				TType.LIST, (short) 3);
		public static final TField DATA_SOURCE_FIELD = new TField("dataSource",
				TType.STRUCT, (short) 4);

		/**
		 * Field 3 must arrive as a LIST to be decoded element by element as EndpointInfo; fields
		 * 1, 2 and 4 must arrive as STRUCT, and anything else is skipped.
		 */
		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == TType.LIST) {
						TList list = iprot.readListBegin();
						properties = new ArrayList<EndpointInfo>(list.size);
						for (int i = 0; i < list.size; ++i) {
							EndpointInfo element;
							element = new EndpointInfo();
							element.read(iprot);
							properties.add(element);
						}
						iprot.readListEnd();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 4:
					if (field.type == TType.STRUCT) {
						dataSource = new CallbackInfo();
						dataSource.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		/**
		 * The properties list is written before dataSource, following id order; read does not
		 * depend on that order.
		 */
		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader(
					"extendedPropertiesChanged_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			if (properties != null) {
				oprot.writeFieldBegin(PROPERTIES_FIELD);
				oprot.writeListBegin(new TList(TType.STRUCT, properties.size()));
				for (EndpointInfo item : properties) {
					item.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			if (dataSource != null) {
				oprot.writeFieldBegin(DATA_SOURCE_FIELD);
				dataSource.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of activityAdded: origin at id 1 and one Activity2 struct at id 2.
	 */
	public final static class ActivityAddedArgs implements Serializable {
		public Device origin;
		public Activity2 activity;

		public ActivityAddedArgs() {
		}

		public ActivityAddedArgs(Device origin, Activity2 activity) {
			this.origin = origin;
			this.activity = activity;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_FIELD = new TField("activity",
				TType.STRUCT, (short) 2);

		/**
		 * Two struct cases; a field with another id or type is skipped and leaves the member
		 * unchanged.
		 */
		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activity = new Activity2();
						activity.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader("activityAdded_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activity != null) {
				oprot.writeFieldBegin(ACTIVITY_FIELD);
				activity.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of activityRemoved: origin at id 1 and the key of the removed activity at id 2,
	 * both structs.
	 */
	public final static class ActivityRemovedArgs implements Serializable {
		public Device origin;
		public ActivityKey activityKey;

		public ActivityRemovedArgs() {
		}

		public ActivityRemovedArgs(Device origin, ActivityKey activityKey) {
			this.origin = origin;
			this.activityKey = activityKey;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);

		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		/**
		 * With both members null only the struct name header, the STOP marker and the struct end
		 * are written, and the receiver's handler gets two nulls.
		 */
		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader("activityRemoved_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of activityDevicesModified: origin and activityKey as structs at ids 1 and 2, and
	 * devices as a list of Device structs at id 3; the listener's parameter for that list is named
	 * added.
	 */
	public final static class ActivityDevicesModifiedArgs implements
			Serializable {
		public Device origin;
		public ActivityKey activityKey;
		public List<Device> devices;

		public ActivityDevicesModifiedArgs() {
		}

		public ActivityDevicesModifiedArgs(Device origin,
				ActivityKey activityKey, List<Device> devices) {
			this.origin = origin;
			this.activityKey = activityKey;
			this.devices = devices;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);
		public static final TField DEVICES_FIELD = new TField("devices",
				TType.LIST, (short) 3);

		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == TType.LIST) {
						TList list = iprot.readListBegin();
						// Each element gets a fresh Device that reads its own body, in the order
						// the list was written.
						devices = new ArrayList<Device>(list.size);
						for (int i = 0; i < list.size; ++i) {
							Device element;
							element = new Device();
							element.read(iprot);
							devices.add(element);
						}
						iprot.readListEnd();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader(
					"activityDevicesModified_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			if (devices != null) {
				oprot.writeFieldBegin(DEVICES_FIELD);
				oprot.writeListBegin(new TList(TType.STRUCT, devices.size()));
				for (Device item : devices) {
					item.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Wire form of activityAccessLevelChanged: origin and activityKey as structs, the new
	 * AccessLevel as an I32 at id 3, and changeRequester as a Device struct at id 4.
	 */
	public final static class ActivityAccessLevelChangedArgs implements
			Serializable {
		public Device origin;
		public ActivityKey activityKey;
		public AccessLevel newAccessLevel;
		public Device changeRequester;

		public ActivityAccessLevelChangedArgs() {
		}

		public ActivityAccessLevelChangedArgs(Device origin,
				ActivityKey activityKey, AccessLevel newAccessLevel,
				Device changeRequester) {
			this.origin = origin;
			this.activityKey = activityKey;
			this.newAccessLevel = newAccessLevel;
			this.changeRequester = changeRequester;
		}

		public static final TField ORIGIN_FIELD = new TField("origin",
				TType.STRUCT, (short) 1);
		public static final TField ACTIVITY_KEY_FIELD = new TField(
				"activityKey", TType.STRUCT, (short) 2);
		/**
		 * The only scalar field among these Args classes: the enum travels as the integer returned
		 * by AccessLevel.getValue.
		 */
		public static final TField NEW_ACCESS_LEVEL_FIELD = new TField(
				"newAccessLevel", TType.I32, (short) 3);
		public static final TField CHANGE_REQUESTER_FIELD = new TField(
				"changeRequester", TType.STRUCT, (short) 4);

		public void read(TProtocol iprot) throws TException {
			iprot.readStructBegin();
			while (true) {
				TField field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				switch (field.id) {
				case 1:
					if (field.type == TType.STRUCT) {
						origin = new Device();
						origin.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						activityKey = new ActivityKey();
						activityKey.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == TType.I32) {
						// The integer is mapped back through AccessLevel.findByValue, so a level
						// round-trips only while getValue and findByValue agree on each value.
						newAccessLevel = AccessLevel.findByValue(iprot
								.readI32());
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 4:
					if (field.type == TType.STRUCT) {
						changeRequester = new Device();
						changeRequester.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
		}

		public void write(TProtocol oprot) throws TException {
			StructHeaderWriter.writeStructHeader(
					"activityAccessLevelChanged_args", oprot);
			if (origin != null) {
				oprot.writeFieldBegin(ORIGIN_FIELD);
				origin.write(oprot);
				oprot.writeFieldEnd();
			}
			if (activityKey != null) {
				oprot.writeFieldBegin(ACTIVITY_KEY_FIELD);
				activityKey.write(oprot);
				oprot.writeFieldEnd();
			}
			// A null level is omitted from the struct, so the receiver's newAccessLevel stays null
			// and the handler gets null.
			if (newAccessLevel != null) {
				oprot.writeFieldBegin(NEW_ACCESS_LEVEL_FIELD);
				oprot.writeI32(newAccessLevel.getValue());
				oprot.writeFieldEnd();
			}
			if (changeRequester != null) {
				oprot.writeFieldBegin(CHANGE_REQUESTER_FIELD);
				changeRequester.write(oprot);
				oprot.writeFieldEnd();
			}
			// The STOP marker ends the loop in read on the receiving side; without it read would
			// take the struct end as a further field.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

}
