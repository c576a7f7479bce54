/*
 * Supplies AndroidTvTutorialFragment with its TutorialAndroidTvBinding. It does this as a Kotlin
 * function-reference singleton handed to the base fragment's constructor. The base class calls the
 * generic invoke, which casts the inflater and parent, unboxes the attach flag, and forwards to
 * the typed invoke. The typed invoke checks the inflater for null before calling the binding's
 * static inflate.
 */
package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.TutorialAndroidTvBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FragmentTutorialAndroidTvInflater extends FunctionReferenceImpl implements Function3 {
    public static final FragmentTutorialAndroidTvInflater INSTANCE = new FragmentTutorialAndroidTvInflater();

    public FragmentTutorialAndroidTvInflater() {
        // The arity, owner class, method name and signature string are reference metadata only and
        // do not affect which inflate is called.
        super(3, TutorialAndroidTvBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/example/tvcast/databinding/FragmentTutorialAndroidTvBinding;", 0);
    }

    @NotNull
    public final TutorialAndroidTvBinding invoke(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return TutorialAndroidTvBinding.inflate(layoutInflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // A non-Boolean or null third argument fails here with a cast or unboxing exception before
        // any inflation.
        return invoke((LayoutInflater) o, (ViewGroup) o1, ((Boolean) o2).booleanValue());
    }
}
