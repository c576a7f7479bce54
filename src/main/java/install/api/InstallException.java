/*
 * Checked exception that doubles as a Thrift struct with two optional string fields, message (id
 * 1) and trace (id 2), so a service can throw it and send it over the wire. A null field counts as
 * unset: the isSet, unset and setIsSet methods all reduce to null checks, and equality, ordering,
 * serialization and toString key off those checks. read fills the fields from a protocol and write
 * emits only the non-null ones; both call validate, which holds no checks and so never throws.
 */
package install.api;

import java.io.Serializable;

import app.endpoint.StringBuffers;
import compare.ClassNameOrder;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

@SuppressWarnings("all") public class InstallException extends Exception implements TBase, Serializable {
	/**
	 * Field descriptors used by write; the ids 1 and 2 must match the cases that read switches on.
	 */
	public static final TField MESSAGE_FIELD = new TField("message", TType.STRING, (short)1);
	public static final TField TRACE_FIELD = new TField("trace", TType.STRING, (short)2);

	public String message;
	public String trace;

	public InstallException() {
	}

	public InstallException(String message) {
		this();
		this.message = message;
	}

	/**
	 * Copies only set fields; String values are immutable, so sharing the references is enough for
	 * deepCopy.
	 */
	public InstallException(InstallException other) {
		if (other.isSetMessage()) {
			this.message = other.message;
		}
		if (other.isSetTrace()) {
			this.trace = other.trace;
		}
	}

	public InstallException deepCopy() {
		return new InstallException(this);
	}

	public void clear() {
		this.message = null;
		this.trace = null;
	}

	/**
	 * Overrides Throwable.getMessage to return the Thrift field; no constructor passes a message
	 * to the superclass, so this field is the only source of the text.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void unsetMessage() {
		this.message = null;
	}

	/**Returns true if field message is set (has been asigned a value) and false otherwise*/
	public boolean isSetMessage() {
		return message != null;
	}

	/**
	 * Passing true leaves the field as it is, since a field counts as set only by holding a
	 * non-null value.
	 */
	public void setMessageIsSet(boolean __value) {
		if (!__value) {
			this.message = null;
		}
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public void unsetTrace() {
		this.trace = null;
	}

	/**Returns true if field trace is set (has been asigned a value) and false otherwise*/
	public boolean isSetTrace() {
		return trace != null;
	}

	public void setTraceIsSet(boolean __value) {
		if (!__value) {
			this.trace = null;
		}
	}

	@Override
 public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		if (that instanceof InstallException) {
			return isEqualTo((InstallException)that);
		}

		return false;
	}

	/**
	 * Two unset fields compare equal, one set and one unset do not, and two set fields are
	 * compared with String.equals; e.g. ("a", null) equals ("a", null) but not ("a", "t").
	 */
	public boolean isEqualTo(InstallException that) {
		if (that == null) {
			return false;
		}

		boolean this_present_message = true && this.isSetMessage();
		boolean that_present_message = true && that.isSetMessage();
		if (this_present_message || that_present_message) {
			if (!(this_present_message && that_present_message)) {
				return false;
			}
			if (!this.message.equals(that.message)) {
				return false;
			}
		}

		boolean this_present_trace = true && this.isSetTrace();
		boolean that_present_trace = true && that.isSetTrace();
		if (this_present_trace || that_present_trace) {
			if (!(this_present_trace && that_present_trace)) {
				return false;
			}
			if (!this.trace.equals(that.trace)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A constant hash code keeps equal instances hashing alike without regard to their field
	 * values.
	 */
	@Override
 public int hashCode() {
		return 0;
	}

	/**
	 * Objects of another class are ordered through ClassNameOrder; otherwise each field is
	 * compared in id order, an unset field sorting before a set one and two set fields comparing
	 * as strings.
	 */
	public int compareTo(Object o_) {
		if (!o_.getClass().equals(this.getClass())) {
			return ClassNameOrder.compare(o_, this.getClass().getName());
		}
		InstallException o = (InstallException)o_;
		int lastComparison = 0;

		lastComparison = TBaseHelper.compareTo(isSetMessage(), o.isSetMessage());
		if (lastComparison != 0) {return lastComparison;}
		if (this.isSetMessage()) {
			lastComparison = TBaseHelper.compareTo(this.message, o.message);
			if (lastComparison != 0) {return lastComparison;}
		}
		lastComparison = TBaseHelper.compareTo(isSetTrace(), o.isSetTrace());
		if (lastComparison != 0) {return lastComparison;}
		if (this.isSetTrace()) {
			lastComparison = TBaseHelper.compareTo(this.trace, o.trace);
			if (lastComparison != 0) {return lastComparison;}
		}
		lastComparison = 0;
		return lastComparison;
	}

	/**
	 * Reads fields until STOP; an unknown id, or a known id with a non-string type, is skipped
	 * rather than rejected, so extra fields from a peer leave this struct readable.
	 */
	public void read(TProtocol iprot) throws TException {
		iprot.readStructBegin();
		while (true)
		{
			TField tag = iprot.readFieldBegin();
			if (tag.type == TType.STOP) {
				break;
			}
			switch (tag.id)
			{
				case 1:
					if (tag.type == TType.STRING) {
						this.message = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, tag.type);
					}
					break;
				case 2:
					if (tag.type == TType.STRING) {
						this.trace = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, tag.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, tag.type);
					break;
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();

		validate();
	}

	public void write(TProtocol oprot) throws TException {
		validate();

		oprot.writeStructBegin(new TStruct("InstallException"));
		// Null fields are omitted, so the reader sees them as unset.
		if (this.message != null) {
			oprot.writeFieldBegin(MESSAGE_FIELD);
			oprot.writeString(this.message);
			oprot.writeFieldEnd();
		}
		if (this.trace != null) {
			if (isSetTrace()) {
				oprot.writeFieldBegin(TRACE_FIELD);
				oprot.writeString(this.trace);
				oprot.writeFieldEnd();
			}
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
 public String toString() {
		StringBuffer sb = StringBuffers.concat("InstallException(", "message:");
		if (this.message == null) {
			sb.append("null");
		} else {
			sb.append(this.message);
		}

		// message is always printed, as null when unset, while trace appears only when set.
		if (isSetTrace()) {
			sb.append(", ");
			sb.append("trace:");
			if (this.trace == null) {
				sb.append("null");
			} else {
				sb.append(this.trace);
			}
		}
		sb.append(")");
		return sb.toString();
	}

	public void validate() throws TException {
	}

}
