// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.battles;

public enum BattleMode {
    MAIN_MENU, ENFORCED_SWITCH
}
