/*
 * Builds a multi-line log text from an int array, adding one "i = index [ value ]" line per
 * element after a fixed header; a null array gives only the header.
 */
package unnamed;

public class ArrayLogFormatter {
    public static String formatIntArray(int[] arrayToFormat) {
        StringBuilder idBuilder = new StringBuilder("log collection");
        if (arrayToFormat != null) {
            for (int i = 0; i < arrayToFormat.length; i++) {
                idBuilder.append("\n i = " + i + " [ ");
                idBuilder.append(arrayToFormat[i]);
                idBuilder.append(" ]");
            }
        }
        return idBuilder.toString();
    }
}
