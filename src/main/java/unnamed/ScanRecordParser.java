package unnamed;

/**
 * Reads a Bluetooth advertisement (scan record): a run of length, type, data structures.
 */
public class ScanRecordParser {
    /** The data of the first structure of the type, or null. */
    public static byte[] findAdData(int type, byte[] scanRecord) {
        int i = 0;
        // A null record gives null. Each structure is one length byte L, a type byte and L - 1
        // data bytes, so the next one starts at i + L + 1.
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            // A zero length ends the record, and a structure running past the last byte is treated
            // as the end too. For a 10-byte record, length 9 at i = 0 is allowed but length 10 is
            // not.
            if (length == 0 || i + length > scanRecord.length - 1) {
                return null;
            }
            if ((scanRecord[i + 1] & 0xff) == type) {
                byte[] data = new byte[length - 1];
                System.arraycopy(scanRecord, i + 2, data, 0, length - 1);
                return data;
            }
            i += length + 1;
        }
        return null;
    }
}
