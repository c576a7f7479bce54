/*
 * Finds the data exporter for a service through a device manager and has it stream data into a
 * local file. exportData strips the service id down to its parsed form, then uses fetchDataSource
 * to get the exporter callback from the source device's manager. startExport then opens the file,
 * hosts a StreamWriter in a callback server, and asks the exporter to transfer to the writer's
 * callback URI. The transfer ends asynchronously: the writer's listener passes the output path to
 * the caller's logger and stops the server.
 */
package app.util;

import java.io.IOException;

import org.apache.thrift.TException;

import app.auth.AuthException;
import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.DeviceService2;
import app.discovery2.ServiceDescription2;
import app.server.ServiceContainer;
import app.server.ServiceFeature;
import app.transfer.DataExporter;
import app.transfer.TransferSession;
import io.writer.FileWriter;
import io.writer.FileWriterFactory;
import io.writer.StreamWriter;

public class DataTransferUtil {
    public static final String TAG = "DataTransferUtil";

    /**
     * Works on a copy of the description, so the caller's serviceId is left as it was. Returns
     * null if connecting or the lookup fails.
     */
    public static CallbackInfo resolveDataSource(ServiceDescription2 srcDesc) {
        CallbackInfo ret = null;

        // Connect to device manager and get data exporter for the current service
        ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> connDatamgr = null;
        try {

            // Connect to device service
            connDatamgr = new ServiceConnection2<>( WhisperLinkUtil.createDeviceManagerDescription(), new DeviceService2.Client.Factory());
            DeviceService2.Iface clientDatamgr = connDatamgr.getConnectedClient();

            // Copy the description and replace its service id with the parsed one
            ServiceDescription2 newSrcDesc = new ServiceDescription2(srcDesc);
            // Only the service id part of the parsed activity id is sent to getDataExporterFor.
            newSrcDesc.serviceId = WhisperLinkUtil.parseActivityId(srcDesc.serviceId).serviceId;

            Logger.info(TAG, "New desc after decomposing :" + newSrcDesc + ": old  :" + srcDesc);

            // Get data exporter callback
            CallbackInfo dataSource = clientDatamgr.getDataExporterFor(newSrcDesc.serviceId);
            Logger.warn(TAG, "dataSoruce :" + WhisperLinkUtil.describeDeviceCb(dataSource), null);

            // Got a data source for this request
            ret = dataSource;

        } catch (AuthException ex) {
            Logger.debug(TAG, "Connection failed when notifying subscribers, reason=" + ex.getReason());
        } catch (TException ex) {
            Logger.error(TAG, "TException when calling back subscribers to notify properties changed.", ex);
        } catch (Exception ex) {
            // Every exception is logged and swallowed here, so ret stays null and the caller gets
            // null instead of an exception.
            Logger.debug(TAG, "Exception when calling back subscribers to notify properties changed.");
        } finally {
            // The null check is needed because the connection constructor may throw before
            // connDatamgr is assigned.
            if (connDatamgr != null) {
                connDatamgr.close();
            }
        }
        return ret;
    }

    // Export the data of the given key to the given output file.
    public static void exportData(ServiceDescription2 srcDesc, Device srcDevice, String dataAspect, String outputStream, io.writer.Logger logger) {

        // Get source service info
        srcDesc.serviceId = WhisperLinkUtil.parseActivityId(srcDesc.serviceId).serviceId;
        Logger.info(TAG, "getData: Source service :" + srcDesc + ": source device :" + WhisperLinkUtil.describeDevice(srcDevice) +
                ": data key :" + dataAspect + ": output file :" + outputStream);

        // If the lookup fails this is null, and startExport then throws IllegalArgumentException.
        CallbackInfo exporter = fetchDataSource(srcDevice, srcDesc.serviceId);

        startExport(srcDesc, dataAspect, exporter, outputStream, logger);

    }

    /**
     * The steps must run in this order: validate the exporter, open the file, start the callback
     * server, then request the transfer to the writer's callback URI.
     */
    public static void startExport(ServiceDescription2 srcService, String dataKey, CallbackInfo exporter, String outputStream, io.writer.Logger logger) {

        // Create data writer and callback handler
        FileWriterFactory fwFactory = new FileWriterFactory();
        FileWriter fw = null;

        Logger.info(TAG, "Getting extended info : source :" + srcService + ": key :" + dataKey + ": exporter :" + WhisperLinkUtil.describeDeviceCb(exporter) + ": file path :" + outputStream);

        // Validation runs before the output file is opened, so an invalid exporter creates no
        // file.
        if (exporter == null || exporter.device == null || exporter.description == null) {
            throw new IllegalArgumentException("Data Exporter is not valid :" + WhisperLinkUtil.describeDeviceCb(exporter));
        }

        StreamWriter dataWriter = null;

        // Create a file writer
        try {
            // If opening the file fails, the method returns quietly and throws nothing to the
            // caller.
            fw = new FileWriter(outputStream);
            dataWriter = new StreamWriter(fw);
        } catch (IOException e) {
            Logger.error(TAG, "Exception when instantiating data writer", e);
            return;
        }

        // Create a server instance
        ServiceContainer cbServer = WhisperLinkUtil.createServer(TAG, new ServiceFeature[]{dataWriter});

        // Register the completion listener
        dataWriter.listener = new StreamWriter.Listener() {

            // Runs only when the writer reports the transfer is done. This is the only place the
            // server is stopped on the success path.
            @Override
            public void onComplete(TransferSession session) {
                Logger.info(TAG, "Transfer complete for session :" + session);

                // The caller's logger gets the output path on completion; on success this is where
                // cbServer is stopped.
                logger.log(outputStream);

                // Cleanup
                cbServer.stop();
            }
        };

        // Start the callback service
        try {
            // The server has to be running before startTransfer so that the exporter can reach
            // dataWriter.callbackUri.
            cbServer.start();

            Logger.warn(TAG, "Started callback handler", null);

        } catch (TException e) {
            Logger.error(TAG, "Exception when starting the callback handler", e);
            // No transfer was requested, so the opened file is closed here.
            closeWriter(fw);
            return;
        }

        // Ask remote exporter to export data
        ServiceConnection2<DataExporter.Iface, DataExporter.Client> connExporter = new ServiceConnection2<>(exporter.device, exporter.description, new DataExporter.Client.Factory());
        try {
            DataExporter.Iface clientExporter = connExporter.getConnectedClient();

            TransferSession session = clientExporter.startTransfer(srcService, dataKey, dataWriter.callbackUri);
            Logger.warn(TAG, "Initiated data transfer. Session :" + session, null);

            // Set the session on the writer
            dataWriter.setSession(session);

        } catch (TException ex) {
            Logger.error(TAG, "Exception when connecting to data exporter", ex);
            // On failure the server is stopped and the file closed. On success both stay in use
            // until the transfer completes.
            cbServer.stop();
            closeWriter(fw);
        } finally {
            // The exporter connection is closed either way. Data then arrives through the callback
            // server, not through this connection.
            connExporter.close();
        }
    }

    /**
     * Any failure while closing is logged rather than rethrown, so the cleanup paths never throw.
     */
    private static void closeWriter(FileWriter fw) {
        try {
            fw.close();
        } catch (Exception e) {
            Logger.error(TAG, "Exception when closing the output file", e);
        }
    }

    // Fetch the data source for a given service
    public static CallbackInfo fetchDataSource(Device srcDevice, String srcService) {
        // Returns null only on TException. Unlike resolveDataSource, other exceptions reach the
        // caller.
        CallbackInfo exporter = null;
        ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> connDatamgr = null;
        try {

            // Connect to device service
            connDatamgr = new ServiceConnection2<>(srcDevice, WhisperLinkUtil.createDeviceManagerDescription(), new DeviceService2.Client.Factory());
            DeviceService2.Iface clientDatamgr = connDatamgr.getConnectedClient();

            // Get data exporter callback
            exporter = clientDatamgr.getDataExporterFor(srcService);
            Logger.info(TAG, "Callback obtained for data source is :" + WhisperLinkUtil.describeDeviceCb(exporter));

        } catch (TException ex) {
            Logger.error(TAG, "Exception when connecting to Device Manager", ex);
        } finally {
            if (connDatamgr != null) {
                connDatamgr.close();
            }
        }
        return exporter;
    }

}
