/*
 * Defines a Thrift struct that pairs one ServiceDescription2 publisher with a list of
 * SubscriptionUtil subscribers and can serialize, copy, compare and hash itself. A field counts as
 * set when it is non-null, so the isSet/unset methods, equality, hashing, ordering and
 * serialization all use that one test. read fills the fields from a protocol, skipping ids or
 * types it does not expect, and write emits only the non-null fields followed by a stop marker.
 * The copy constructor builds a new list and copies each element, so edits to a copy's list do not
 * reach the original.
 */
package app.device4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.discovery2.ServiceDescription2;
import app.endpoint.StringBuffers;

import util.ClassMismatchError;

import org.apache.thrift.HashCodeBuilder;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class PublisherProperties implements TBase, Serializable {
   public ServiceDescription2 publisher;
   public List<SubscriptionUtil> propertySubscribers;
   public static final TField PUBLISHER_FIELD = new TField("publisher", (byte)12, (short)1);
   /**
    * The wire name here and the toString label are both spelled "propertySubcribers", unlike the
    * Java field name; change them together.
    */
   public static final TField PROPERTY_SUBSCRIBERS_FIELD = new TField("propertySubcribers", (byte)15, (short)2);

   public PublisherProperties() {
   }

   public PublisherProperties(ServiceDescription2 publisher, List<SubscriptionUtil> propertySubcribers) {
      this();
      this.publisher = publisher;
      this.propertySubscribers = propertySubcribers;
   }

   /**
    * Fields left null in other stay null here; the publisher is copied with ServiceDescription2's
    * copy constructor.
    */
   public PublisherProperties(PublisherProperties other) {
      if (other.isSetPublisher()) {
         this.publisher = new ServiceDescription2(other.publisher);
      }

      if (other.isSetPropertySubscribers()) {
         // A fresh list is built, and each element is copied with SubscriptionUtil's copy
         // constructor, which the loop's update clause calls after each next().
         ArrayList<SubscriptionUtil> __this__propertySubscribers = new ArrayList<SubscriptionUtil>();

         SubscriptionUtil other_element;
         for(Iterator iterator = other.propertySubscribers.iterator(); iterator.hasNext(); __this__propertySubscribers.add(new SubscriptionUtil(other_element))) {
            other_element = (SubscriptionUtil)iterator.next();
         }

         this.propertySubscribers = __this__propertySubscribers;
      }

   }

   public PublisherProperties deepCopy() {
      return new PublisherProperties(this);
   }

   /**
    * Resets both fields to null, which leaves them in the same state as after the no-argument
    * constructor.
    */
   public void clear() {
      this.publisher = null;
      this.propertySubscribers = null;
   }

   public ServiceDescription2 getPublisher() {
      return this.publisher;
   }

   public void setPublisher(ServiceDescription2 publisher) {
      this.publisher = publisher;
   }

   public void unsetPublisher() {
      this.publisher = null;
   }

   public boolean isSetPublisher() {
      return this.publisher != null;
   }

   /**
    * Passing true does nothing, because a field becomes set only by assigning a value.
    */
   public void setPublisherIsSet(boolean value) {
      if (!value) {
         this.publisher = null;
      }

   }

   /**
    * Treats an unset list as empty, so callers get 0 instead of a NullPointerException.
    */
   public int getPropertySubscribersSize() {
      return this.propertySubscribers == null ? 0 : this.propertySubscribers.size();
   }

   public Iterator<SubscriptionUtil> getPropertySubscribersIterator() {
      // Unlike the size getter, this returns null rather than an empty iterator when the list is
      // unset.
      return this.propertySubscribers == null ? null : this.propertySubscribers.iterator();
   }

   /**
    * Creates the list on first use, so adding one element to an unset field produces a list of
    * size 1.
    */
   public void addPropertySubscriber(SubscriptionUtil elem) {
      if (this.propertySubscribers == null) {
         this.propertySubscribers = new ArrayList<SubscriptionUtil>();
      }

      this.propertySubscribers.add(elem);
   }

   public List<SubscriptionUtil> getPropertySubscribers() {
      return this.propertySubscribers;
   }

   public void setPropertySubscribers(List<SubscriptionUtil> propertySubcribers) {
      this.propertySubscribers = propertySubcribers;
   }

   public void unsetPropertySubscribers() {
      this.propertySubscribers = null;
   }

   public boolean isSetPropertySubscribers() {
      return this.propertySubscribers != null;
   }

   public void setPropertySubscribersIsSet(boolean value) {
      if (!value) {
         this.propertySubscribers = null;
      }

   }

   @Override
   public boolean equals(Object that) {
      if (that == null) {
         return false;
      } else {
         return that instanceof PublisherProperties ? this.isEqualTo((PublisherProperties)that) : false;
      }
   }

   /**
    * Fields unset on both sides count as equal, while a field set on only one side makes the
    * result false.
    */
   public boolean isEqualTo(PublisherProperties that) {
      if (that == null) {
         return false;
      } else {
         boolean this_present_publisher = this.isSetPublisher();
         boolean that_present_publisher = that.isSetPublisher();
         if (this_present_publisher || that_present_publisher) {
            if (!this_present_publisher || !that_present_publisher) {
               return false;
            }

            if (!this.publisher.isEqualTo(that.publisher)) {
               return false;
            }
         }

         boolean this_present_propertySubscribers = this.isSetPropertySubscribers();
         boolean that_present_propertySubscribers = that.isSetPropertySubscribers();
         if (this_present_propertySubscribers || that_present_propertySubscribers) {
            if (!this_present_propertySubscribers || !that_present_propertySubscribers) {
               return false;
            }

            // List.equals compares the elements in order using each element's equals.
            if (!this.propertySubscribers.equals(that.propertySubscribers)) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // Appends each presence flag before the value, so hashing follows the same set/unset rule as
      // isEqualTo and stays consistent with it.
      HashCodeBuilder hcb = new HashCodeBuilder();
      boolean present_publisher = this.isSetPublisher();
      hcb.append(present_publisher);
      if (present_publisher) {
         hcb.append(this.publisher);
      }

      boolean present_propertySubscribers = this.isSetPropertySubscribers();
      hcb.append(present_propertySubscribers);
      if (present_propertySubscribers) {
         hcb.append(this.propertySubscribers);
      }

      return hcb.toHashCode();
   }

   @Override
   public int compareTo(Object otherObj) {
      // Objects of a different class are ordered by ClassMismatchError.compareClassNames rather
      // than by field values.
      if (!this.getClass().equals(otherObj.getClass())) {
         return ClassMismatchError.compareClassNames(otherObj, this.getClass().getName());
      } else {
         PublisherProperties other = (PublisherProperties)otherObj;

         int lastComparison;
         int lastComparison1;
         // Presence is compared first, and false sorts before true, so an instance with no
         // publisher orders before one that has a publisher.
         lastComparison = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
         if (lastComparison != 0) {
            return lastComparison;
         } else {
            if (this.isSetPublisher()) {
               lastComparison1 = this.publisher.compareTo(other.publisher);
               if (lastComparison1 != 0) {
                  return lastComparison1;
               }
            }

            lastComparison = TBaseHelper.compareTo(this.isSetPropertySubscribers(), other.isSetPropertySubscribers());
            if (lastComparison != 0) {
               return lastComparison;
            } else {
               if (this.isSetPropertySubscribers()) {
                  // TBaseHelper compares list sizes before elements, so a one-element list sorts
                  // before a two-element list whatever their contents.
                  lastComparison1 = TBaseHelper.compareTo(this.propertySubscribers, other.propertySubscribers);
                  if (lastComparison1 != 0) {
                     return lastComparison1;
                  }
               }

               return 0;
            }
         }
      }
   }

   @Override
   public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();

      while(true) {
         field = iprot.readFieldBegin();
         // validate runs only after the STOP field, once every field has been read.
         if (field.type == 0) {
            iprot.readStructEnd();
            this.validate();
            return;
         }

         int __list0;
         SubscriptionUtil _elem2;
         switch(field.id) {
         case 1:
            // A field id 1 that is not a struct (type 12) is skipped, so any earlier publisher
            // value stays in place.
            if (field.type == 12) {
               this.publisher = new ServiceDescription2();
               this.publisher.read(iprot);
               break;
            } else {
               TProtocolUtil.skip(iprot, field.type);
               break;
            }
         case 2:
            if (field.type == 15) {
               TList _list0 = iprot.readListBegin();
               // Each list field read replaces the whole list rather than appending to it, sized
               // from the header count.
               this.propertySubscribers = new ArrayList<SubscriptionUtil>(_list0.size);
               __list0 = 0;

               while(true) {
                  if (__list0 < _list0.size) {
                     _elem2 = new SubscriptionUtil();
                     _elem2.read(iprot);
                     this.propertySubscribers.add(_elem2);
                     ++__list0;
                     continue;
                  }

                  iprot.readListEnd();
                  break;
               }
            } else {
               TProtocolUtil.skip(iprot, field.type);
            }
            break;
         default:
            TProtocolUtil.skip(iprot, field.type);
         }

         iprot.readFieldEnd();
      }
   }

   @Override
   public void write(TProtocol oprot_) throws TException {
      // validate runs before any bytes are written, so a failure would leave the output untouched.
      this.validate();
      TProtocol oprot = oprot_;
      TStruct struct = new TStruct("PublisherProperties");
      oprot.writeStructBegin(struct);
      // Null fields are omitted from the output, so a reader sees them as unset.
      if (this.publisher != null) {
         oprot.writeFieldBegin(PUBLISHER_FIELD);
         this.publisher.write(oprot);
         oprot.writeFieldEnd();
      }

      if (this.propertySubscribers != null) {
         oprot.writeFieldBegin(PROPERTY_SUBSCRIBERS_FIELD);
         oprot.writeListBegin(new TList((byte)12, this.propertySubscribers.size()));

         SubscriptionUtil _iter3;
         for(Iterator iterator = this.propertySubscribers.iterator(); iterator.hasNext(); _iter3.write(oprot)) {
            _iter3 = (SubscriptionUtil)iterator.next();
         }

         oprot.writeListEnd();
         oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
   }

   public void validate() throws TException {
   }

   @Override
   public String toString() {
      StringBuffer ret = StringBuffers.concat("PublisherProperties(", "publisher:");
      // Unset fields print as the text null; the list prints through the list's own toString,
      // which calls each element's toString.
      if (this.publisher == null) {
         ret.append("null");
      } else {
         ret.append(this.publisher);
      }

      ret.append(", ");
      ret.append("propertySubcribers:");
      if (this.propertySubscribers == null) {
         ret.append("null");
      } else {
         ret.append(this.propertySubscribers);
      }

      ret.append(")");
      return ret.toString();
   }
}
