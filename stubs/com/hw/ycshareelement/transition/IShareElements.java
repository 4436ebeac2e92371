package com.hw.ycshareelement.transition;

/** Stand-in for YcShareElement's IShareElements (com.hw.ycshareelement.transition): the views a page shares. */
public interface IShareElements {
    ShareElementInfo[] getShareElements();
}
