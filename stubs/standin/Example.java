// Stand-in for the game: a client with its integrated server does the host's part of one run of the mod.
package standin;

import com.elletia.pixelgoyourteamdieyoudie.PixelGoConfig;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PixelmonFaintEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A trainer logs in with two Pokémon, both faint, and the game runs past the grace period. */
public final class Example {
    private Example() {
    }

    /** The argument is the game folder. */
    public static void main(String[] args) throws Exception {
        Loader.load(Path.of(args[0]));
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerPlayer trainer = new ServerPlayer(server, "Ash");
        server.login(trainer);
        PlayerPartyStorage party = StorageProxy.getPartyNow(trainer);
        party.getAll()[0] = new Pokemon("Pikachu", 35);
        party.getAll()[1] = new Pokemon("Eevee", 55);

        for (int slot = 0; slot < 2; slot++) {
            party.getAll()[slot].setHealth(0);
            System.out.println(party.getAll()[slot].getDisplayName().getString() + " fainted.");
            Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(trainer));
            server.tick();
        }
        for (int tick = 0; tick < PixelGoConfig.GRACE_PERIOD_TICKS.get() + PixelGoConfig.CHECK_INTERVAL_TICKS.get(); tick++) {
            server.tick();
        }

        trainer.chat.forEach(line -> System.out.println("[chat] " + line.getString()));
        System.out.println(trainer.getGameProfile().getName() + (trainer.isAlive() ? " is still standing." : " is dead."));
        server.stop();
    }
}
