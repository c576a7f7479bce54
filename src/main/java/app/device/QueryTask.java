package app.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs request.send().getResponseData() and casts the result to the type the command implies. Only IOException is
 * caught; any other exception, such as a failed cast, leaves call().
 */
public class QueryTask implements Callable {

  public Context context;
  public keypress.BaseRenewer request;
  public QueryCommand command;

  public QueryTask(Context context, keypress.BaseRenewer request, QueryCommand command) {
    this.context = context;
    this.request = request;
    this.command = command;
  }

  public class QueryResult {

    /**
     * Stays null when built from an exception, so callers see a failure only as a null result.
     */
    public Object result;

    // the error itself is not kept
    public QueryResult(Exception error) {
    }

    public QueryResult(Object result) {
      this.result = result;
    }
  }

  @Override
  public QueryResult call() {
    try {
      if (command.equals(QueryCommand.query_active_app)) {
        final List namedApps = (List) request.send().getResponseData();
        return new QueryResult(namedApps);
      } else if (command.equals(QueryCommand.query_device_info)) {
        final ConnectedDevice deviceInfo =
            (ConnectedDevice) request.send().getResponseData();
        return new QueryResult(deviceInfo);
      } else if (command.equals(QueryCommand.query_icon)) {
        ByteArrayOutputStream byteStream = (ByteArrayOutputStream) request.send().getResponseData();
        byte[] data = byteStream.toByteArray();
        return new QueryResult(data);
      } else {
        return new QueryResult(request.send().getResponseData());
      }
    } catch (IOException e) {
      // An unknown host may mean the device's address changed, so discovery runs again before the
      // failure is returned.
      if (e instanceof UnknownHostException) {
        reconnectIfKnown();
      }
      e.printStackTrace();
      return new QueryResult(e);
    }
  }

  /**
   * Runs discovery on the calling thread, which can take many seconds on a hotspot. It stores the
   * fresh entry for the current device, matched on its serial number. Every exception, including having no current
   * device, is ignored.
   */
  public final void reconnectIfKnown() {
    DeviceListLoader loadst = new DeviceListLoader(this.context, false);
    List<ConnectedDevice> earlierList = loadst.call();
    try {
      final ConnectedDevice connectedDevice = ActiveDeviceResolver.getConnectedDevice(context);
      for (ConnectedDevice cd : earlierList) {
        if (cd.serialNumber.equals(connectedDevice.serialNumber)) {
          RokuDeviceStore.storeDevice(context, cd);
          break;
        }
      }
    } catch (Exception e) {
    }
  }
}
