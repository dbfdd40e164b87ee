/*
 * Two small conversions: joining the data of a list of request frames in list order into one
 * array, and unboxing a list of Integers into an int array.
 */
package unnamed;

import com.tuya.smart.ble.bean.RequestPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames' bytes in one array, and lists of ints as arrays.
 */
public class PackageDataConverter {
    public static byte[] extractData(List<RequestPackage> packages) {
        List<byte[]> parts = new ArrayList<>();
        for (RequestPackage p : packages) {
            parts.add(p.getData());
        }
        return ByteArrays.concatAll(parts);
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Unboxing throws NullPointerException for a null element.
            array[i] = list.get(i);
        }
        return array;
    }
}
