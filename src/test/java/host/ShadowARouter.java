package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The host runs each test in a new application but one JVM: when ARouter is initialised with another
 * application than the one it holds, it first forgets its application, routes and providers, as a new
 * process would, then initialises as usual.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) throws ClassNotFoundException {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        if (ReflectionHelpers.getStaticField(router, "mContext") != application) {
            ReflectionHelpers.setStaticField(router, "hasInit", false);
            ReflectionHelpers.setStaticField(router, "debuggable", false);
            ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
        }
        reflector(ARouterReflector.class).init(application);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
