/*
 * Base activity that sets its layout, then registers itself on the default EventBus and listens
 * for local WebBroadCast commands as a ServerListener. onCreate is final, which fixes that order;
 * onDestroy undoes both registrations.
 */
package com.soltara.core.cast.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.soltara.core.cast.event.MessageEvent;
import com.soltara.core.cast.webserver.WebBroadCast;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBrowserActivity extends AppCompatActivity implements WebBroadCast.ServerListener {
    public WebBroadCast webBroadCast;

    public abstract int getLayoutId();

    public abstract void onMessageEvent(MessageEvent messageEvent);

    public void setupBroadcast() {
        EventBus.getDefault().register(this);
        // The activity serves as both context and listener, so start, message and stop broadcasts
        // arrive at its own ServerListener methods.
        webBroadCast = new WebBroadCast(this, this);
        webBroadCast.register();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        webBroadCast.unregister();
    }
}
