package host;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;

/**
 * The host's part of ARouter's register plugin. On a device the plugin writes a register(...) call for
 * each generated route root, provider group and interceptor group into loadRouterMap(); here the
 * generated classes are found on the class path and registered the same way, so ARouter.init never
 * scans dex files.
 */
@Implements(LogisticsCenter.class)
public class ShadowLogisticsCenter {

    private static final String ROUTES = "com/alibaba/android/arouter/routes/";

    @Implementation
    protected static void loadRouterMap() {
        for (String name : generatedClasses()) {
            ReflectionHelpers.callStaticMethod(LogisticsCenter.class, "register",
                    ClassParameter.from(String.class, name));
        }
    }

    static TreeSet<String> generatedClasses() {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = ShadowLogisticsCenter.class.getClassLoader().getResources(ROUTES);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        add(names, entries.nextElement().getName());
                    }
                } else {
                    String[] files = new File(root.toURI()).list();
                    for (String file : files == null ? new String[0] : files) {
                        add(names, ROUTES + file);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void add(TreeSet<String> names, String path) {
        if (path.startsWith(ROUTES) && path.endsWith(".class") && path.indexOf('/', ROUTES.length()) < 0
                && (path.contains("$$Root$$") || path.contains("$$Providers$$") || path.contains("$$Interceptors$$"))) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
