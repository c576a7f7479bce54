/*
 * Holds an Android Context and hands it, together with an InstallListener, to
 * InstallRegistrar.start; release calls InstallRegistrar.shutdown. The listener has callbacks for
 * start, success and failure.
 */
package app.install;

import android.content.Context;

import app.install2.InstallRegistrar;

public class Installer {

    public Context ctx;
    public Installer(Context ctx) {
        this.ctx = ctx;
    }
    public interface InstallListener {
        void onSuccess(final Installation installation);
        void onFailure(final Installation installation);
        void onStart();
    }
    public void register(final InstallListener listener) {
        InstallRegistrar.start(this.ctx, listener);
    }
    public void release() {
        InstallRegistrar.shutdown();
    }

   
 
}
