/*
 * A Kotlin function-reference singleton that HowToRemoteFragment passes to its base class to
 * create its ChildHowRemoteBinding. The typed invoke rejects a null LayoutInflater and delegates
 * to the binding's static inflate. The erased three-argument invoke casts and unboxes its
 * arguments, so a null third argument throws on unboxing.
 */
package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.ChildHowRemoteBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChildHow2RemoteInflater extends FunctionReferenceImpl implements Function3 {
    public static final ChildHow2RemoteInflater INSTANCE = new ChildHow2RemoteInflater();

    public ChildHow2RemoteInflater() {
        // Arity 3 plus the owner, name and JVM signature string describe the referenced method for
        // the reference's metadata; the actual call goes through invoke.
        super(3, ChildHowRemoteBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/example/tvcast/databinding/ChildHow2RemoteBinding;", 0);
    }

    @NotNull
    public final ChildHowRemoteBinding invoke(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return ChildHowRemoteBinding.inflate(layoutInflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // This erased form satisfies Function3; the Boolean is unboxed to the attach-to-parent
        // flag for the typed overload.
        return invoke((LayoutInflater) o, (ViewGroup) o1, ((Boolean) o2).booleanValue());
    }
}
