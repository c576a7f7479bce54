/*
 * Wraps LoadingConnectBinding.inflate as a three-argument function object, handed to BaseFragment
 * through the shared INSTANCE when LoadingConnectFragment is constructed. The typed invoke does
 * the real inflation; the generic one unpacks untyped arguments and forwards to it.
 */
package app.loading;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.LoadingConnectBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function reference to {@link LoadingConnectBinding#inflate} used to create the fragment's view binding.
 */
public final class LoadingConnectInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Holds no state, so one shared instance serves every fragment.
     */
    public static final LoadingConnectInflater INSTANCE = new LoadingConnectInflater();

    public LoadingConnectInflater() {
        super(3, LoadingConnectBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/example/tvcast/databinding/FragmentLoadingConnectBinding;", 0);
    }

    @NotNull
    public final LoadingConnectBinding invoke(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Only the inflater is checked; viewGroup may be null.
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return LoadingConnectBinding.inflate(layoutInflater, viewGroup, z);
    }

    /**
     * Each argument is cast; a null or non-Boolean z throws on unboxing or casting, and wrong
     * inflater or parent types throw ClassCastException.
     */
    @Override
    public Object invoke(Object layoutInflater, Object viewGroup, Object z) {
        return invoke((LayoutInflater) layoutInflater, (ViewGroup) viewGroup, ((Boolean) z).booleanValue());
    }
}
