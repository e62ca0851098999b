// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.comm;

public enum EnumUpdateType {
    Status
}
