/*
 * Wraps PlayerBinding.inflate as a Kotlin three-argument function reference, so a fragment base
 * class can inflate its view binding without naming the binding type. The shared INSTANCE is what
 * PlayerFragment hands to its superclass.
 */
package player.viewimage;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.PlayerBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerBindingInflater extends FunctionReferenceImpl implements Function3 {

    public static final PlayerBindingInflater INSTANCE = new PlayerBindingInflater();

    public PlayerBindingInflater() {
        super(3, PlayerBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentPlayerBinding;", 0);
    }

    @NotNull
    public final PlayerBinding invoke(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
        return PlayerBinding.inflate(p0, p1, p2);
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // The untyped entry point casts each argument and unboxes the attach flag, then delegates
        // to the typed overload.
        return invoke((LayoutInflater) p0, (ViewGroup) p1, ((Boolean) p2).booleanValue());
    }

}
