package com.vivo.push;

/** Stand-in for vivo Push's IPushActionListener (com.vivo.push). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
