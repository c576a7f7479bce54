/*
 * Receives player status callbacks through a Thrift StatusCallback processor and forwards each
 * one, with its device uuid, status and position, to ConnectionListener.notifyStatusChanged.
 * asBinder returns this same object.
 */
package app.player;

import app.player.rpc.PlayerStatus;
import app.player.rpc.StatusCallback;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

import service.ServiceListenerBase;

public class ServiceHandler extends ServiceListenerBase implements StatusCallback.Iface {
    @Override
    public TProcessor createProcessor() {
        return new StatusCallback.Processor<>(this);
    }

    @Override
    public Object asBinder() {
        return this;
    }

    @Override // app.player.rpc.StatusCallback.Iface
    public void onStatusChanged(String uuid, PlayerStatus status, long position) throws TException {
        // The uuid is passed through unchanged, and the RPC status is not converted here.
        ConnectionListener.notifyStatusChanged(uuid, status, position);
    }
}
