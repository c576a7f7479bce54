/*
 * Lists the source files under app/binding, loads the class named after each one and calls its
 * static inflate with an inflater themed by AppTheme. A layout that lacks a bound id, binds it to
 * another view class or has a broken include then fails with its cause. Failures are collected
 * instead of thrown, so one run reports every failing binding at once. The two counts of 104 catch
 * files that were skipped or added.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.alroren.tools.universal.tv.remote.control.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every binding in app/binding inflates its layout under the app theme: the layout has each bound
 * id with the bound view class, and the includes carry the nested bindings' layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {
    @Test
    public void everyBindingInflatesFromItsLayout() throws Exception {
        // Layouts can reference theme attributes, so they are inflated under AppTheme rather than
        // under the bare application.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative, so the test must run with the module directory as its working
        // directory, or list returns null and the next assert fails.
        String[] files = new File("src/main/java/app/binding").list();
        assertNotNull(files);
        // A pinned count: adding or removing a binding file means changing both 104s.
        assertEquals(104, files.length);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (String file : files) {
            String name = file.replace(".java", "");
            Class<?> type;
            try {
                type = Class.forName("app.binding." + name);
            } catch (ClassNotFoundException e) {
                failed.add(name + ": not in the build");
                continue;
            }
            try {
                ViewBinding binding;
                try {
                    Method inflate = type.getMethod("inflate", LayoutInflater.class);
                    // inflate is static, so invoke gets null as its receiver.
                    binding = (ViewBinding) inflate.invoke(null, inflater);
                } catch (NoSuchMethodException e) {
                    // The <merge> layout inflates into the parent it is given.
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    // A fresh LinearLayoutCompat serves only as the parent this overload requires.
                    binding = (ViewBinding) inflate.invoke(null, inflater, new LinearLayoutCompat(context));
                }
                assertNotNull(binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                // The cause is whatever inflate threw, recorded with the class name.
                failed.add(name + ": " + e.getCause());
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        // Must equal the file count, so every file was both loaded and inflated.
        assertEquals(104, inflated);
    }
}
