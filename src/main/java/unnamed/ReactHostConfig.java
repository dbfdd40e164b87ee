/*
 * Holds host settings with chained setters that each return this. Until set, the bundle name is
 * null and both flags are false.
 */
package unnamed;

public class ReactHostConfig {

    private String bundleName;
    private boolean developerSupport;
    private boolean cameraEnabled;

    /**
     * The constructor is package-private, so outside the package instances come from create().
     */
    ReactHostConfig() {
    }

    public ReactHostConfig setBundleName(String bundleName) {
        this.bundleName = bundleName;
        return this;
    }

    public ReactHostConfig setDeveloperSupport(boolean developerSupport) {
        this.developerSupport = developerSupport;
        return this;
    }

    public ReactHostConfig setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
        return this;
    }

    public String getBundleName() {
        return bundleName;
    }

    public boolean isDeveloperSupport() {
        return developerSupport;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public static ReactHostConfig create() {
        return new ReactHostConfig();
    }
}
