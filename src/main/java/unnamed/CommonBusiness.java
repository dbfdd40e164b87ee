/*
 * Declares a Business subclass that adds no members of its own.
 */
package unnamed;

import com.tuya.smart.android.network.Business;

public class CommonBusiness extends Business {
}
