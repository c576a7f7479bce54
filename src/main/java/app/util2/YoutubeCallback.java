/*
 * Adapts a stream-lookup result to the caller's callback: as a two-argument Kotlin function it
 * receives the URL and the media list, then calls the wrapped callback with the list first and the
 * URL second.
 */
package app.util2;

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YoutubeCallback extends Lambda implements Function2 {

    public final Function2<ArrayList<IModel>, String, Unit> onYoutubeCb;

    public YoutubeCallback(Function2<? super ArrayList<IModel>, ? super String, Unit> onYoutubeCb) {
        super(2);
        this.onYoutubeCb = (Function2<ArrayList<IModel>, String, Unit>) onYoutubeCb;
    }

    public final void deliver(@NotNull String url, @Nullable ArrayList<IModel> mediaList) {
        Intrinsics.checkNotNullParameter(url, "url");
        // A null list becomes a new empty list, so the caller's callback never receives null.
        ArrayList<IModel> list = mediaList != null ? mediaList : new ArrayList();
        onYoutubeCb.invoke(list, url);
    }

    /**
     * Casts the first argument to the URL and the second to the list; arguments of other types
     * fail these casts.
     */
    @Override
    public Object invoke(Object o1, Object o2) {
        deliver((String) o1, (ArrayList) o2);
        return Unit.INSTANCE;
    }
}
