// Stand-in for the voice vendor's config library (not served by Maven Central): holds the host app's package name.
package qrom.component.config;

public final class PackageNameHolder {
    private static String packageName;

    private PackageNameHolder() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
