/*
 * Hands out the class loader that loaded this class.
 */
package unnamed;

public class ClassLoaderHolder {

    public static ClassLoader getClassLoader() {
        return ClassLoaderHolder.class.getClassLoader();
    }
}
