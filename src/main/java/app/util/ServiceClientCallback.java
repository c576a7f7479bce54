/*
 * Callback interface that hands a Thrift TServiceClient to its single onClient method.
 */
package app.util;

import org.apache.thrift.TServiceClient;

public interface ServiceClientCallback {
    public void onClient(TServiceClient client);
}
