/*
 * Wraps the exit binding class's static three-argument inflate method in a single Function3
 * object. ExitFragment passes it to its base class, which uses it to build the view binding from
 * an inflater, an optional parent and an attach flag.
 */
package app.cast;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.ExitAppBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExitBindingInflater extends FunctionReferenceImpl implements Function3 {
  public static final ExitBindingInflater INSTANCE = new ExitBindingInflater();

  public ExitBindingInflater() {
    super(3, ExitAppBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentExitAppBinding;", 0);
  }

  @NotNull
  public final ExitAppBinding inflate5(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
    return ExitAppBinding.inflate(p0, p1, p2);
  }

  @Override
  public Object invoke(Object p0, Object p1, Object p2) {
    // Casts the untyped arguments. A null or non-Boolean attach flag throws when cast or unboxed.
    return inflate5((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
  }
}
