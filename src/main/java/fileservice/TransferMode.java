package fileservice;

import java.io.Serializable;

import org.apache.thrift.TEnum;

/**
 * Works like an enum: READ is 0 and WRITE is 1, and getValue returns these numbers.
 */
public class TransferMode implements TEnum, Serializable {
    public static final TransferMode READ = new TransferMode(0);
    public static final TransferMode WRITE = new TransferMode(1);
    public final int value;

    /**
     * The public constructor accepts any number, but findByValue maps anything but 0 and 1 to
     * null. Equality is by identity, since equals is not overridden.
     */
    public TransferMode(int value) {
        this.value = value;
    }

    /**
     * @param name the name of the element
     *
     * @return the element, or null if not found
     */
    public static TransferMode findByName(String name) {
        // Matching is case-sensitive, and a null name returns null.
        if ("READ".equals(name)) {
            return READ;
        }
        if ("WRITE".equals(name)) {
            return WRITE;
        }
        return null;
    }

    /**
     * @param value the integer value of the element
     *
     * @return the element, or null if not found
     */
    public static TransferMode findByValue(int value) {
        switch (value) {
        case 0:
            return READ;
        case 1:
            return WRITE;
        default:
            return null;
        }
    }

    /**
     * @return the integer value corresponding to this element
     */
    @Override
    public int getValue() {
        return value;
    }
}
