/*
 * Checks in one test that each of the app's own layouts inflates under AppTheme, and that each
 * compiled *_ViewBinding class can be built against a matching target and that target's inflated
 * layout. Layout names come from the layout folders on disk, found through Robolectric's test
 * config, and are turned into ids by reflection on R.layout. Binding class names come from walking
 * the package's class folders. Failures are collected with their innermost cause instead of
 * stopping at the first, and the last assertion reports them all at once.
 */
package com.dorsavia.lianhuacertification;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app's in R.layout inflates in the app's theme, and every committed *_ViewBinding binds the
 * layout of its screen (or list item) without a missing view or a view of the wrong type.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static final String PACKAGE = "com.dorsavia.lianhuacertification";

    @Test
    public void everyLayoutInflatesAndEveryBindingBindsItsLayout() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes used in the layouts resolve
        // as they do in the running app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> failed = new ArrayList<>();

        List<String> layouts = ownLayouts();
        // Guards against the folder lookup quietly finding nothing, which would let the loop below
        // pass with no layouts checked.
        assertTrue(layouts.size() > 100);
        for (String name : layouts) {
            try {
                // Each file name is read as a static field of R.layout. A file without a matching
                // field fails with NoSuchFieldException and is recorded like any inflation error.
                assertTrue(inflate(context, R.layout.class.getField(name).getInt(null)) != null);
            } catch (Throwable e) {
                failed.add("layout " + name + ": " + cause(e));
            }
        }

        List<String> bindings = bindingClasses();
        // The count is fixed, so adding or removing a binding class means changing this number.
        assertEquals(49, bindings.size());
        for (String name : bindings) {
            try {
                bind(context, Class.forName(name));
            } catch (Throwable e) {
                // The reported name drops the package prefix and its dot, so it reads like
                // ui.activity.LoginActivity_ViewBinding.
                failed.add(name.substring(PACKAGE.length() + 1) + ": " + cause(e));
            }
        }
        // The joined failure list is the assertion message, so a single run reports every broken
        // layout and binding.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    private static View inflate(Context context, int layout) {
        // Passing a parent without attaching to it lets the root's layout params from the XML be
        // applied, as they are when a screen inflates.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    /**
     * The app's own layouts: the files in src/main/res/layout and stubs/res/layout (R.layout also
     * holds the libraries' layouts). The repository is found from the manifest path that
     * Robolectric's test_config.properties names.
     */
    private static List<String> ownLayouts() throws Exception {
        Properties config = new Properties();
        try (InputStream in = LayoutsTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The parent folder of the merged manifest path is used as the main source folder; the
        // stubs folder is two levels above it.
        Path main = Paths.get(config.getProperty("android_merged_manifest")).getParent();
        Set<String> names = new TreeSet<>();
        for (Path dir : new Path[]{main.resolve("res/layout"), main.resolve("../../stubs/res/layout")}) {
            // A folder that does not exist, such as a tree without stubs, is skipped rather than
            // failing.
            if (!Files.isDirectory(dir)) {
                continue;
            }
            try (Stream<Path> files = Files.list(dir)) {
                // The sorted set drops duplicates, so a layout file present in both folders is
                // checked only once.
                files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".xml"))
                        .forEach(n -> names.add(n.substring(0, n.length() - ".xml".length())));
            }
        }
        return new ArrayList<>(names);
    }

    /** new X_ViewBinding(target, the view of X's layout) */
    private static void bind(Context context, Class<?> binding) throws Exception {
        // The target class is the binding name without its suffix:
        // ui.activity.LoginActivity_ViewBinding gives ui.activity.LoginActivity, and nested
        // holders keep their $ form.
        String targetName = binding.getName().substring(0, binding.getName().length() - "_ViewBinding".length());
        Class<?> targetClass = Class.forName(targetName);
        Object target;
        View source;
        // These two holders are matched to item layouts by hand and built through their View
        // constructor, with the item view as the bound source.
        if (targetName.endsWith("ContractAdapter$ViewHolder") || targetName.endsWith("MemberAdapter$ViewHolder")) {
            // 列表项：ContractAdapter 用 item_contract，MemberAdapter 用 item_company_member
            source = inflate(context, targetName.endsWith("ContractAdapter$ViewHolder")
                    ? R.layout.item_contract : R.layout.item_company_member);
            Constructor<?> holder = targetClass.getDeclaredConstructor(View.class);
            holder.setAccessible(true);
            target = holder.newInstance(source);
        } else {
            if (Activity.class.isAssignableFrom(targetClass)) {
                // The activity is only constructed by Robolectric, not taken through its
                // lifecycle, which is enough to ask it for its layout id.
                target = Robolectric.buildActivity(targetClass.asSubclass(Activity.class)).get();
            } else {
                // Any other target must have a no-argument constructor; it is made accessible so
                // private ones work too.
                Constructor<?> plain = targetClass.getDeclaredConstructor();
                plain.setAccessible(true);
                target = plain.newInstance();
            }
            source = inflate(context, layoutId(target));
        }
        // The binding's public constructor taking the target and a View does the binding; a
        // missing id or a view of the wrong type throws here.
        binding.getConstructor(targetClass, View.class).newInstance(target, source);
    }

    private static int layoutId(Object screen) throws Exception {
        // Walks up from the screen's own class, so a getLayoutId declared on a base class is
        // found, private ones included. Running out of classes ends in the NoSuchMethodException
        // below.
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getLayoutId");
                m.setAccessible(true);
                // The reflective result is unboxed to int, so the method must return an int or
                // Integer.
                return (int) m.invoke(screen);
            } catch (NoSuchMethodException e) {
                // 父类里找
            }
        }
        throw new NoSuchMethodException(screen.getClass().getName() + ".getLayoutId");
    }

    /** The *_ViewBinding classes of the app's package, from the class folders. */
    private static List<String> bindingClasses() throws Exception {
        Set<String> names = new TreeSet<>();
        String dir = PACKAGE.replace('.', '/');
        // Every class-path root that holds the package folder is returned, such as both the app's
        // and the tests' class output.
        Enumeration<URL> roots = LayoutsTest.class.getClassLoader().getResources(dir);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            // Roots inside jars are skipped, since only folders can be walked as file paths.
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            Path base = Paths.get(url.toURI());
            try (Stream<Path> files = Files.walk(base)) {
                // A path like ui/activity/LoginActivity_ViewBinding.class becomes
                // ui.activity.LoginActivity_ViewBinding. Swapping separators keeps the length, so
                // trimming by the original length still drops exactly ".class".
                files.map(p -> base.relativize(p).toString())
                        .filter(p -> p.endsWith("_ViewBinding.class"))
                        .forEach(p -> names.add(PACKAGE + "." + p.replace(File.separatorChar, '.')
                                .substring(0, p.length() - ".class".length())));
            }
        }
        return new ArrayList<>(names);
    }

    private static String cause(Throwable e) {
        // Follows the cause chain to the innermost throwable, so a reflection wrapper such as
        // InvocationTargetException reports the real error. The self-cause check ends the loop on
        // a throwable that names itself.
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        return e.getClass().getSimpleName() + " " + e.getMessage();
    }
}
