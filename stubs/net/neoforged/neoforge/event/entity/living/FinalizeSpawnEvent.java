// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.Event;

/** Posted as a mob spawns, before it joins the level. */
public class FinalizeSpawnEvent extends Event {
    private final Mob entity;
    private final MobSpawnType spawnType;

    public FinalizeSpawnEvent(Mob entity, MobSpawnType spawnType) {
        this.entity = entity;
        this.spawnType = spawnType;
    }

    public Mob getEntity() {
        return entity;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }
}
