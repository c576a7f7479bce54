/*
 * AndroidTutorialItemFragment passes this Function3 singleton to its base class to build its
 * TutorialItemBinding. Calls arrive through the erased invoke, which casts the parent and unboxes
 * the attach flag. The typed overload then checks that the inflater is non-null and forwards to
 * the binding's static inflate. Because it is a stateless shared INSTANCE, one object serves every
 * tutorial page fragment.
 */
package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.TutorialItemBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutItemAndroidTutorialInflater extends FunctionReferenceImpl implements Function3 {
    public static final LayoutItemAndroidTutorialInflater INSTANCE = new LayoutItemAndroidTutorialInflater();

    public LayoutItemAndroidTutorialInflater() {
        // Reference metadata only: arity 3, owner class, method name and JVM signature. None of it
        // changes how invoke behaves.
        super(3, TutorialItemBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/example/tvcast/databinding/LayoutItemAndroidTutorialBinding;", 0);
    }

    @NotNull
    public final TutorialItemBinding invoke(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return TutorialItemBinding.inflate(layoutInflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // A null or non-Boolean third argument fails at the unboxing here, before the typed invoke
        // is reached.
        return invoke((LayoutInflater) o, (ViewGroup) o1, ((Boolean) o2).booleanValue());
    }
}
