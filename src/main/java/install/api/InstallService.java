/*
 * Thrift RPC bindings for an install service with two calls: looking up the installed version of a
 * package and installing by product id. Client writes a CALL message holding an Args struct and
 * then reads the reply; Processor reads that Args struct on the server, invokes an Iface
 * implementation and writes a REPLY holding a Result struct. Each Result carries either the return
 * value in field 0 or an InstallException in field 1, which the client turns back into a return or
 * a throw. Failures outside that contract travel as a TApplicationException in an EXCEPTION
 * message instead.
 */
package install.api;

import java.io.Serializable;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

import fileservice.ApplicationExceptionWriter;
import fileservice.StructHeaderWriter;

@SuppressWarnings("all") public class InstallService {

		public interface Iface {

				/**
				 * A declared InstallException reaches the client as the result's exception field;
				 * any other throwable becomes an internal-error reply.
				 */
				public String getInstalledPackageVersion(String packageId) throws InstallException, TException;

				public void installByProductId(String productId) throws InstallException, TException;

		}

		public static class Client implements TServiceClient, Iface {

				public static class ClientFactory implements TServiceClientFactory<Client> {
					/**
					 * The single-protocol form uses one protocol for both directions.
					 */
					@Override
     public Client getClient(TProtocol prot) {
						return new Client(prot, prot);
					}

					@Override
     public Client getClient(TProtocol iprot, TProtocol oprot) {
						return new Client(iprot, oprot);
					}

				}

				public Client(TProtocol iprot, TProtocol oprot) {
					this.iprot_ = iprot;
					this.oprot_ = oprot;
				}

				public TProtocol iprot_;

				public TProtocol oprot_;

				/**
				 * Counter for request sequence ids; each call pre-increments it, so the first
				 * request carries 1, and the reply must echo the same value.
				 */
				public int seqid_;

				@Override
     public TProtocol getInputProtocol() {
					return this.iprot_;
				}

				@Override
     public TProtocol getOutputProtocol() {
					return this.oprot_;
				}

				/**
				 * Writes the request and reads the reply on the same protocol pair before
				 * returning, so calls on one Client must not overlap. An EXCEPTION reply is
				 * checked before the sequence id, so a server-side failure surfaces as its own
				 * TApplicationException even if the id differs.
				 */
				@Override
     public String getInstalledPackageVersion(String packageId) throws InstallException, TException
				{
					oprot_.writeMessageBegin(new TMessage("getInstalledPackageVersion", TMessageType.CALL, ++seqid_));
					GetInstalledPackageVersionArgs args = new GetInstalledPackageVersionArgs();
					args.packageId = packageId;
					args.write(oprot_);
					oprot_.writeMessageEnd();
					oprot_.getTransport().flush();

					TMessage msg = iprot_.readMessageBegin();
					if (msg.type == TMessageType.EXCEPTION) {
						TApplicationException x = TApplicationException.read(iprot_);
						iprot_.readMessageEnd();
						throw x;
					}
					// E.g. after two calls seqid_ is 2, and a reply tagged 1 is rejected with
					// BAD_SEQUENCE_ID.
					if (msg.seqid != seqid_) {
						throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getInstalledPackageVersion failed: out of sequence response");
					}
					GetInstalledPackageVersionResult result = new GetInstalledPackageVersionResult();
					result.read(iprot_);
					iprot_.readMessageEnd();
					// The result struct never writes a null success value, so a server returning
					// null also ends in MISSING_RESULT here.
					if (result.success != null) {
						return result.success;
					}
					if (result.installException != null) {
						throw result.installException;
					}
					throw new TApplicationException(TApplicationException.MISSING_RESULT, "getInstalledPackageVersion failed: unknown result");
				}

				/**
				 * With no return value, a reply without an exception field means success.
				 */
				@Override
     public void installByProductId(String productId) throws InstallException, TException
				{
					oprot_.writeMessageBegin(new TMessage("installByProductId", TMessageType.CALL, ++seqid_));
					InstallByProductIdArgs args = new InstallByProductIdArgs();
					args.productId = productId;
					args.write(oprot_);
					oprot_.writeMessageEnd();
					oprot_.getTransport().flush();

					TMessage msg = iprot_.readMessageBegin();
					if (msg.type == TMessageType.EXCEPTION) {
						TApplicationException x = TApplicationException.read(iprot_);
						iprot_.readMessageEnd();
						throw x;
					}
					if (msg.seqid != seqid_) {
						throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "installByProductId failed: out of sequence response");
					}
					InstallByProductIdResult result = new InstallByProductIdResult();
					result.read(iprot_);
					iprot_.readMessageEnd();
					if (result.installException != null) {
						throw result.installException;
					}
				}

		}

		/**
		 * Dispatches on the message name; the arguments and message end are read before the
		 * implementation runs, so the input sits at the next message whatever the call does.
		 */
		public static class Processor<I extends Iface> implements TProcessor {
			public Processor(Iface iface) {
				this.iface = iface;
			}

			public Iface iface;

			@Override
   public boolean process(TProtocol iprot, TProtocol oprot) throws TException
			{
				TMessage msg = iprot.readMessageBegin();
				int seqid = msg.seqid;
				try {
					if (msg.name.equals("getInstalledPackageVersion")) {
						GetInstalledPackageVersionArgs args = new GetInstalledPackageVersionArgs();
						args.read(iprot);
						iprot.readMessageEnd();
						GetInstalledPackageVersionResult result = new GetInstalledPackageVersionResult();
						// A declared InstallException is returned inside the REPLY; any other
						// throwable replaces the reply with an INTERNAL_ERROR message and makes
						// process return false.
						try {
							result.success = iface.getInstalledPackageVersion(args.packageId);
						} catch (InstallException ie) {
							result.installException = ie;
						} catch (Throwable th) {
							TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing getInstalledPackageVersion");
							oprot.writeMessageBegin(new TMessage("getInstalledPackageVersion", TMessageType.EXCEPTION, seqid));
							x.write(oprot);
							oprot.writeMessageEnd();
							oprot.getTransport().flush();
							return false;
						}
						// Reached on success or a declared InstallException; the REPLY echoes the
						// request's seqid so the client's sequence check passes.
						oprot.writeMessageBegin(new TMessage("getInstalledPackageVersion", TMessageType.REPLY, seqid));
						result.write(oprot);
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
					} else if (msg.name.equals("installByProductId")) {
						InstallByProductIdArgs args = new InstallByProductIdArgs();
						args.read(iprot);
						iprot.readMessageEnd();
						InstallByProductIdResult result = new InstallByProductIdResult();
						try {
							iface.installByProductId(args.productId);
						} catch (InstallException ie) {
							result.installException = ie;
						} catch (Throwable th) {
							TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing installByProductId");
							oprot.writeMessageBegin(new TMessage("installByProductId", TMessageType.EXCEPTION, seqid));
							x.write(oprot);
							oprot.writeMessageEnd();
							oprot.getTransport().flush();
							return false;
						}
						oprot.writeMessageBegin(new TMessage("installByProductId", TMessageType.REPLY, seqid));
						result.write(oprot);
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
					} else {
						// The unknown call's argument struct is skipped and its message end read
						// so the next request starts cleanly; this path still returns true.
						TProtocolUtil.skip(iprot, TType.STRUCT);
						iprot.readMessageEnd();
						TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + msg.name + "'");
						oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
						x.write(oprot);
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
					}
					return true;
				} catch (TProtocolException p) {
					// Reached when reading the arguments fails in the protocol; the reply becomes
					// a PROTOCOL_ERROR exception carrying the protocol error's text.
					iprot.readMessageEnd();
					TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR, p.getMessage());
					ApplicationExceptionWriter.writeException(oprot, new TMessage(msg.name, TMessageType.EXCEPTION, seqid), x, oprot);
					return false;
				}
			}

		}

		/**
		 * Request struct for getInstalledPackageVersion, with packageId as field 1.
		 */
		public static final class GetInstalledPackageVersionArgs implements Serializable {
			public static final TField PACKAGE_ID_FIELD = new TField("packageId", TType.STRING, (short)1);

			public String packageId;

			public GetInstalledPackageVersionArgs() {
			}

			public GetInstalledPackageVersionArgs(String packageId) {
				this.packageId = packageId;
			}

			/**
			 * Reads until STOP; unknown ids and a packageId with a non-string type are skipped,
			 * leaving packageId null.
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
								this.packageId = iprot.readString();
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
			}

			public void write(TProtocol oprot) throws TException {
				StructHeaderWriter.writeStructHeader("getInstalledPackageVersion_args", oprot);
				// A null packageId is left out, so the server reads it back as null.
				if (this.packageId != null) {
					oprot.writeFieldBegin(PACKAGE_ID_FIELD);
					oprot.writeString(this.packageId);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
			}

		}

		/**
		 * Reply struct: success (id 0) holds the version string, installException (id 1) the
		 * declared error.
		 */
		public static final class GetInstalledPackageVersionResult implements Serializable {
			public static final TField SUCCESS_FIELD = new TField("success", TType.STRING, (short)0);
			public static final TField IE_FIELD = new TField("ie", TType.STRUCT, (short)1);

			public String success;
			public InstallException installException;

			public GetInstalledPackageVersionResult() {
			}

			public GetInstalledPackageVersionResult(String success, InstallException installException) {
				this.success = success;
				this.installException = installException;
			}

			/**
			 * Field 0 must be a string and field 1 a struct; a mismatched type is skipped, so the
			 * client then falls back to MISSING_RESULT.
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
						case 0:
							if (tag.type == TType.STRING) {
								this.success = iprot.readString();
							} else {
								TProtocolUtil.skip(iprot, tag.type);
							}
							break;
						case 1:
							if (tag.type == TType.STRUCT) {
								this.installException = new InstallException();
								this.installException.read(iprot);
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
			}

			public void write(TProtocol oprot) throws TException {
				StructHeaderWriter.writeStructHeader("getInstalledPackageVersion_result", oprot);
				// The else-if writes at most one field; success wins if both are set.
				if (this.success != null) {
					oprot.writeFieldBegin(SUCCESS_FIELD);
					oprot.writeString(this.success);
					oprot.writeFieldEnd();
				} else if (this.installException != null) {
					oprot.writeFieldBegin(IE_FIELD);
					this.installException.write(oprot);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
			}

		}

		/**
		 * Request struct for installByProductId, with productId as field 1; read and write follow
		 * the same skip and omit-null rules as GetInstalledPackageVersionArgs.
		 */
		public static final class InstallByProductIdArgs implements Serializable {
			public static final TField PRODUCT_ID_FIELD = new TField("productId", TType.STRING, (short)1);

			public String productId;

			public InstallByProductIdArgs() {
			}

			public InstallByProductIdArgs(String productId) {
				this.productId = productId;
			}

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
								this.productId = iprot.readString();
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
			}

			public void write(TProtocol oprot) throws TException {
				StructHeaderWriter.writeStructHeader("installByProductId_args", oprot);
				if (this.productId != null) {
					oprot.writeFieldBegin(PRODUCT_ID_FIELD);
					oprot.writeString(this.productId);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
			}

		}

		/**
		 * Reply struct for the void call: only field 1, set when installByProductId threw
		 * InstallException; an empty struct means success.
		 */
		public static final class InstallByProductIdResult implements Serializable {
			public static final TField IE_FIELD = new TField("ie", TType.STRUCT, (short)1);

			public InstallException installException;

			public InstallByProductIdResult() {
			}

			public InstallByProductIdResult(InstallException installException) {
				this.installException = installException;
			}

			/**
			 * A field 1 of non-struct type is skipped, so it reads as success.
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
							if (tag.type == TType.STRUCT) {
								this.installException = new InstallException();
								this.installException.read(iprot);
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
			}

			public void write(TProtocol oprot) throws TException {
				StructHeaderWriter.writeStructHeader("installByProductId_result", oprot);
				if (this.installException != null) {
					oprot.writeFieldBegin(IE_FIELD);
					this.installException.write(oprot);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
			}

		}

}
