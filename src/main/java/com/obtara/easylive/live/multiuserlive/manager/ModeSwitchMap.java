/*
 * Maps each live mode's ordinal to a dense switch case number so a switch on the mode can use an
 * array lookup.
 */
package com.obtara.easylive.live.multiuserlive.manager;

import com.obtara.easylive.live.multiuserlive.ELMultiUserLiveMode;

// ELMultiUserLiveMode 的 switch 映射表
public final class ModeSwitchMap {
    /**
     * Sized from values() so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$com$obtara$easylive$live$multiuserlive$ELMultiUserLiveMode = new int[ELMultiUserLiveMode.values().length];

    static {
        // Case numbers follow switch order, not enum order: PK, ordinal 3, maps to case 2, and
        // NORMAL_LIVE, ordinal 0, maps to 4.
        $SwitchMap$com$obtara$easylive$live$multiuserlive$ELMultiUserLiveMode[ELMultiUserLiveMode.SINGLE_USER_LIVE.ordinal()] = 1;
        $SwitchMap$com$obtara$easylive$live$multiuserlive$ELMultiUserLiveMode[ELMultiUserLiveMode.PK.ordinal()] = 2;
        $SwitchMap$com$obtara$easylive$live$multiuserlive$ELMultiUserLiveMode[ELMultiUserLiveMode.MULTI_USER_LIVE.ordinal()] = 3;
        $SwitchMap$com$obtara$easylive$live$multiuserlive$ELMultiUserLiveMode[ELMultiUserLiveMode.NORMAL_LIVE.ordinal()] = 4;
    }
}
