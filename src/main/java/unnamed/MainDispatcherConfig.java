package unnamed;

public abstract class MainDispatcherConfig {
    public static final int DELAY_FLAG;

    static {
        // DELAY_FLAG is always 0, whatever the property says.
        DELAY_FLAG = 0;
        // The reads below only force the dispatcher classes to initialize.
        int i2 = CoroutineDefaults.defaultValue;
        String str = null;
        try {
            // A SecurityException leaves the property unset, which is treated like a missing
            // value.
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        // A missing property, or any value other than "true" (case-insensitive), takes the default
        // dispatcher branch.
        if (str != null ? !Boolean.parseBoolean(str) : true) {
            DefaultMainDispatcher defaultMainDispatcher = DefaultMainDispatcher.INSTANCE;
        } else {
            DispatcherType dispatcherType = Defaults.defaultOptions;
            MainDispatcherInstance mainDispatcher = MainDispatchers.dispatcher;
            MainDispatcherInstance immediate = mainDispatcher != null ? mainDispatcher.immediate : null;
            if (mainDispatcher == null) {
                DefaultMainDispatcher defaultMainDispatcher2 = DefaultMainDispatcher.INSTANCE;
            }
        }
    }
}
