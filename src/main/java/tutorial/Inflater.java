/*
 * Carries HowToRemoteBinding.inflate as a Kotlin Function3 singleton for a base fragment to call.
 * The generic three-argument invoke casts its arguments and unboxes the Boolean flag, then calls
 * the typed invoke. That method null-checks the inflater and delegates to the binding's static
 * inflate. A null flag or wrong argument types throw before inflation.
 */
package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.HowToRemoteBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function value that inflates HowToRemoteBinding for whatever screen passes it as its inflater.
 */
public final class Inflater extends FunctionReferenceImpl implements Function3 {
    public static final Inflater INSTANCE = new Inflater();

    public Inflater() {
        // The constructor only records reference metadata: arity 3, the owner class, and the name
        // and signature of the inflate method.
        super(3, HowToRemoteBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/example/tvcast/databinding/How2RemoteBinding;", 0);
    }

    @NotNull
    public final HowToRemoteBinding invoke(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return HowToRemoteBinding.inflate(layoutInflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // The erased entry point required by Function3; casting happens here, so callers must pass
        // LayoutInflater, ViewGroup or null, and a non-null Boolean.
        return invoke((LayoutInflater) o, (ViewGroup) o1, ((Boolean) o2).booleanValue());
    }
}
