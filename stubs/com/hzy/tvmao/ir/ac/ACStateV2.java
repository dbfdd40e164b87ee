// Stand-in for the Kookong IR SDK: written from its callers in this app.
package com.hzy.tvmao.ir.ac;

/** An air conditioner's state kinds. */
public class ACStateV2 {

    /** The vertical wind keys: fixed positions or swing. */
    public enum UDWindDirectKey {
        UDDIRECT_KEY_FIX,
        UDDIRECT_KEY_SWING
    }

    /** What the remote can do with the vertical wind. */
    public enum UDWindDirectType {
        UDDIRECT_NONE,
        UDDIRECT_ONLY_SWING,
        UDDIRECT_ONLY_FIX,
        UDDIRECT_FULL
    }
}
