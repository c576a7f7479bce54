/*
 * Adapts BaseWebFragBinding.inflate into a three-argument Kotlin function, so BaseWebFragment can
 * pass the single INSTANCE to its base constructor as the binding factory.
 */
package app.browser;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.BaseWebFragBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    public BindingInflater() {
        super(3, BaseWebFragBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/BaseWebFragBinding;", 0);
    }

    @NotNull
    public final BaseWebFragBinding inflate(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10) {
        // Only the inflater is null-checked; the parent view group may be null.
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return BaseWebFragBinding.inflate(layoutInflater, viewGroup, z10);
    }

    @Override
    public Object invoke(Object layoutInflater, Object viewGroup, Object attachToParent) {
        // Casts the untyped arguments of the generic Function3 call. A non-Boolean or null third
        // argument fails at the cast or at unboxing.
        return inflate((LayoutInflater) layoutInflater, (ViewGroup) viewGroup, (Boolean) attachToParent);
    }
}
