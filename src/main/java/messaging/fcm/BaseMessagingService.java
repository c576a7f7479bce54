/*
 * Base for a Firebase messaging service. handleMessageReceived passes each message to the
 * superclass, logs it, then calls the subclass's onPushReceived hook. Tokens arrive in two ways.
 * handleNewToken receives a refreshed token. requestToken asks FirebaseMessaging for the current
 * one and routes the result through onTokenFetched. Both paths end in sendTokenToServer.
 * scheduleWork builds a work request for MyWorker and enqueues it using this service as the
 * Context.
 */
package messaging.fcm;

import android.content.Context;
import android.util.Log;

import com.alroren.core.fcm.MyWorker;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

import w5.g0_2;
import w5.s_2;

import x5.x_2;

@SourceDebugExtension("SMAP\nFirebaseMessagingServiceAbs.kt\nKotlin\n*S Kotlin\n*F\n+ 1 FirebaseMessagingServiceAbs.kt\ncom/alroren/core/fcm/FirebaseMessagingServiceAbs\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,108:1\n1#2:109\n*E\n")
public abstract class BaseMessagingService extends FirebaseMessagingService {
   @NotNull
   public final String TAG = "MyFCMService";
   /**
    * getId returns this fixed value, 99.
    */
   public final int NOTIFICATION_ID = 99;

   public final void logShortLivedTask() {
      Log.d(this.TAG, "Short lived task is done.");
   }

   /**
    * Static, so the listener in requestToken passes the service in explicitly. Either argument
    * being null throws. A failed task is only logged, with its exception, and nothing is sent.
    */
   public static final void onTokenFetched(BaseMessagingService service, Task task) {
      Intrinsics.checkNotNullParameter(service, "this$0");
      Intrinsics.checkNotNullParameter(task, "task");
      if (!task.isSuccessful()) {
         Log.w(service.TAG, "Fetching FCM registration token failed", task.getException());
      } else {
         String token = (String)task.getResult();
         String tag = service.TAG;
         StringBuilder message = new StringBuilder();
         message.append("obtainToken = ");
         message.append(token);
         Log.d(tag, message.toString());
         // Throws if a successful task yields a null token, so sendTokenToServer never receives
         // null from this path.
         Intrinsics.checkNotNull(token);
         service.sendTokenToServer(token);
      }
   }

   public final int getId() {
      return this.NOTIFICATION_ID;
   }

   @NotNull
   public final String getTAG() {
      return this.TAG;
   }

   public final boolean isEnabled() {
      // Returns the constant false, whatever the service's state.
      return false;
   }

   public void initService() {
      // Does no setup of its own beyond the superclass onCreate.
      super.onCreate();
   }

   public void handleMessageReceived(@NotNull RemoteMessage remoteMessage) {
      Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
      // The superclass handling runs before the log line and before the subclass hook.
      super.onMessageReceived(remoteMessage);
      Log.d(this.TAG, "onMessageReceived: " + remoteMessage);
      this.onPushReceived();
   }

   public void handleMessageSent(@NotNull String msgId) {
      Intrinsics.checkNotNullParameter(msgId, "msgId");
      super.onMessageSent(msgId);
      Log.d(this.TAG, "onMessageSent msgId = " + msgId);
   }

   public abstract void onPushReceived();

   public void handleNewToken(@NotNull String token) {
      Intrinsics.checkNotNullParameter(token, "token");
      Log.d(this.TAG, "Refreshed token: " + token);
      this.sendTokenToServer(token);
   }

   public final void requestToken() {
      // Returns at once. The listener runs later, when the token task completes, and without an
      // executor the Tasks API runs it on the main thread.
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener((task -> onTokenFetched(this, task)));
   }

   public final void scheduleWork() {
      // Builds the request for MyWorker, and the next line checks that build(...) did not return
      // null.
      g0_2 request = new s_2.a_2(MyWorker.class).b();
      Intrinsics.checkNotNullExpressionValue(request, "build(...)");
      s_2 workRequest = (s_2)request;
      x_2.H((Context)this).d(workRequest).c();
   }

   public final void sendTokenToServer(String token) {
   }
}
