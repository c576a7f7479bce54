/*
 * Describes an installer with a name and status: install takes an APK path and uninstall a package
 * name, and each returns a future that also accepts completion callbacks.
 */
package app.install;

import java.util.concurrent.Future;

public interface Installation {
    String NOT_INSTALLED = "PACKAGE_NOT_INSTALLED";
    interface InstallFuture<T> extends Future<T> {
        void addCallback(CompletionCallback<T> completeCallback);
    }
    interface CompletionCallback<T> {
        void onComplete(Future<T> result);
    }
    String getName();
    String getStatus();
    InstallFuture<String> install(final String apkPath);
    InstallFuture<Void> uninstall(final String pkgName);
}
