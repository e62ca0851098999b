// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.status.NoStatus;

public class PlayerPartyStorage extends PartyStorage {
    /** A party lent for an event, such as a battle tower; the trainer's own waits aside. */
    public boolean temporaryMode;

    public boolean inTemporaryMode() {
        return temporaryMode;
    }

    public void heal() {
        for (Pokemon pokemon : getAll()) {
            if (pokemon != null) {
                pokemon.setHealth(pokemon.getMaxHealth());
                pokemon.setStatus(NoStatus.noStatus);
            }
        }
    }
}
