/*
 * Receives the channel list that LgRemote's menu action requests and ignores it: the list, the
 * success result and any error all land in empty callbacks.
 */
package app.remote;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ChannelListSink implements TVControl.ChannelListListener {
    @Override
    public void onError(@Nullable ServiceCommandError error) {

    }


    public void onChannelList(@Nullable List<ChannelInfo> list) {
    }

    @Override
    public void onSuccess(List<ChannelInfo> list) {
    }
}
