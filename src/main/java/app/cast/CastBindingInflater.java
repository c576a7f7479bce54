/*
 * Wraps the binding class's static three-argument inflate method in a single Kotlin Function3
 * object. A base fragment can then hold one value that builds its view binding from an inflater,
 * an optional parent and an attach flag.
 */
package app.cast;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.FragmentCastBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CastBindingInflater extends FunctionReferenceImpl implements Function3 {
  public static final CastBindingInflater INSTANCE = new CastBindingInflater();

  public CastBindingInflater() {
    super(3, FragmentCastBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentCastBinding;", 0);
  }

  @NotNull
  public final FragmentCastBinding inflate4(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
    return FragmentCastBinding.inflate(p0, p1, p2);
  }

  @Override
  public Object invoke(Object p0, Object p1, Object p2) {
    // The untyped arguments are cast here. A non-Boolean third argument throws ClassCastException,
    // and a null one throws NullPointerException on unboxing.
    return inflate4((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
  }
}
