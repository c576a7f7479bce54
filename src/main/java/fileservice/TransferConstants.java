/*
 * Holds two fixed string names as public constants.
 */
package fileservice;

public class TransferConstants {
    public static final String FILE_PROVIDER_NAME = "amzn.file";

    public static final String FILE_TRANSFER_NAME = "filetransfer";
}
