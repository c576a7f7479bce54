package app.cast;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.SettingFragmentBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Function reference to SettingFragmentBinding.inflate, passed to the base fragment
public final class SettingBindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final SettingBindingInflater INSTANCE = new SettingBindingInflater();

    public SettingBindingInflater() {
        // Arity 3 and the descriptor name the static SettingFragmentBinding.inflate taking an
        // inflater, a nullable parent and an attach flag.
        super(3, SettingFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentSettingBinding;", 0);
    }

    @NotNull
    public final SettingFragmentBinding inflate(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return SettingFragmentBinding.inflate(layoutInflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // The untyped arguments are cast in order. A non-Boolean third argument throws
        // ClassCastException, and a null one throws NullPointerException.
        return inflate((LayoutInflater) p1, (ViewGroup) p2, ((Boolean) p3).booleanValue());
    }
}
