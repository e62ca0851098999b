// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.controller.participants;

import com.pixelmonmod.pixelmon.api.storage.PartyStorage;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/** One side of a battle: who fights, with which party. */
public class BattleParticipant {
    public final LivingEntity entity;
    private final PartyStorage party;

    public BattleParticipant(LivingEntity entity, PartyStorage party) {
        this.entity = entity;
        this.party = party;
    }

    public int countAblePokemon() {
        return party.countAblePokemon();
    }

    public PixelmonWrapper getPokemonFromUUID(UUID id) {
        // This builds a new wrapper on each call, where Pixelmon returns the participant's
        // existing one.
        return Arrays.stream(party.getAll()).filter(Objects::nonNull).filter(p -> p.getUUID().equals(id))
                .findFirst().map(PixelmonWrapper::new).orElse(null);
    }
}
