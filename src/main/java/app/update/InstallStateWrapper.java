/*
 * Forwards each install state update to a wrapped listener. It then calls disposeAction with
 * itself when the status is one of four codes: 0, 11, 5 or 6. The owner supplies disposeAction and
 * can use it to unregister or release this wrapper. Both the listener and the action are fixed at
 * construction.
 */
package app.update;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InstallStateWrapper implements InstallStateUpdatedListener {
   @NotNull
   public final InstallStateUpdatedListener listener;

   @NotNull
   public final Function1<InstallStateWrapper, Unit> disposeAction;

   public InstallStateWrapper(@NotNull InstallStateUpdatedListener listener, @NotNull Function1<? super InstallStateWrapper, Unit> disposeAction) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      Intrinsics.checkNotNullParameter(disposeAction, "disposeAction");
      this.listener = listener;
      this.disposeAction = (Function1<InstallStateWrapper,Unit>) disposeAction;
   }

   @NotNull
   public final Function1<InstallStateWrapper, Unit> getDisposeAction() {
      return this.disposeAction;
   }

   @NotNull
   public final InstallStateUpdatedListener getListener() {
      return this.listener;
   }

   @Override
   public final void onStateUpdate(@NotNull InstallState state) {
      Intrinsics.checkNotNullParameter(state, "state");
      // The update is forwarded before any disposal, so the wrapped listener still receives the
      // final state.
      this.listener.onStateUpdate(state);
      int installStatus = state.installStatus();
      // Unknown, downloaded, failed and canceled states end this listener's use
      if (installStatus == 0 || installStatus == 11 || installStatus == 5 || installStatus == 6) {
         // Passing this lets the owner identify and remove this exact wrapper.
         this.disposeAction.invoke(this);
      }

   }
}
