/*
 * Function object that creates a MainFragmentBinding from a LayoutInflater, a parent and an attach
 * flag. Its single INSTANCE is handed to the fragment's base class.
 */
package app.cast;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.MainFragmentBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    public BindingInflater() {
        // The arity of 3, the method name and the signature string tell the reference
        // implementation which function this stands for: MainFragmentBinding.inflate.
        super(3, MainFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/MainFragmentBinding;", 0);
    }

    @Override
    public Object invoke(Object layoutInflater, Object viewGroup, Object bool) {
        // The untyped entry casts each argument, and the third must be a Boolean.
        return invoke((LayoutInflater) layoutInflater, (ViewGroup) viewGroup, ((Boolean) bool).booleanValue());
    }

    @NotNull
    public final MainFragmentBinding invoke(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
        return MainFragmentBinding.inflate(p0, p1, p2);
    }
}
