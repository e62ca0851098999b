// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class Pixelmon {
    /** Pixelmon's own event bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
