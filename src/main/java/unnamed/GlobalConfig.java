package unnamed;

/**
 * The Alipay SDK's dynamic settings, one instance; enabled picks how AppUpdateHelper.tryInstallPackage reads signatures.
 */
public final class GlobalConfig {
    private static final GlobalConfig instance = new GlobalConfig();
    public boolean enabled;

    public static GlobalConfig getInstance() {
        return instance;
    }
}
