// Stand-in for the vivo Push SDK's IPushActionListener: result of a push action (0 = success).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
