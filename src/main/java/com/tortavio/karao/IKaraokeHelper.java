package com.tortavio.karao;

public interface IKaraokeHelper {

    void openSideTone(boolean open, int reverbMode, int echo);

    void closeSideTone();

    void setMicVolume(int percent);
}
