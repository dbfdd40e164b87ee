// Stand-in for the Twitter SDK's result of a login (obfuscated name crs): written from its callers in this app.
package unnamed;

public class crs<T> {
}
