/*
 * Builds the tutorial screen's view binding when TutorialFragment's base class asks for it. It
 * casts the boxed generic arguments back to typed ones and passes them to
 * TutorialFragmentBinding.inflate.
 */
package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.TutorialFragmentBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binding factory handed to BaseFragment. It adapts TutorialFragmentBinding.inflate to a
 * three-argument function. It holds no state, so one shared INSTANCE serves every fragment.
 */
public final class TutorialInflater extends FunctionReferenceImpl implements Function3 {
   public static final TutorialInflater INSTANCE = new TutorialInflater();

   public TutorialInflater() {
      // The arity 3 matches what invoke unpacks. The owner, name and signature describe the
      // referenced method and are not used by the inflate call.
      super(3, TutorialFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentTutorialBinding;", 0);
   }

   @NotNull
   public final TutorialFragmentBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Rejects a null inflater before any layout is inflated.
      Intrinsics.checkNotNullParameter(inflater, "p0");
      return TutorialFragmentBinding.inflate(inflater, parent, attachToParent);
   }

   @Override
   public Object invoke(Object inflater, Object parent, Object attachToParent) {
      // A null attach flag throws when unboxed; parent may be null.
      return this.inflate((LayoutInflater)inflater, (ViewGroup)parent, (Boolean)attachToParent);
   }
}
