// Stand-in for the Vivo push client's IPushActionListener: written from its callers in this app; state 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
