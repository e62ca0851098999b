/*
 * Builds the mod's single NeoForge config spec. A static initializer walks one shared builder
 * through six sections in fixed order: general, totem, respawn, aggression, trainers and battle.
 * For each section it pushes the section name, defines its values with defaults and allowed
 * ranges, and pops back out. Only after the last pop does it build SPEC, which PixelGo registers
 * as the COMMON config. Other classes read the public value handles with get(), as PixelmonEvents
 * does with ENABLED and CANCEL_PIXELMON_BLACKOUT. Two private predicates check the entries of the
 * list settings.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config for every PixelGO feature.
 */
public final class PixelGoConfig {
    /**
     * Shared mutable builder, used only while the static block runs. It is declared above the
     * static block because static initializers run in textual order, so it is already non-null
     * when the block starts calling it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ------------------------------------------------------------------ general

    public static final ModConfigSpec.BooleanValue ENABLED;
    /**
     * Stays unassigned until the static block. Its defineInRange lower bound of 1 means the sweep
     * interval read from it can never be zero, and 1200 ticks is one minute at 20 ticks per
     * second.
     */
    public static final ModConfigSpec.IntValue CHECK_INTERVAL_TICKS;
    /**
     * The upper bound of 72000 ticks works out to 3600 seconds, which is one hour of grace at 20
     * ticks per second. A value of 0 is allowed and gives no grace at all.
     */
    public static final ModConfigSpec.IntValue GRACE_PERIOD_TICKS;
    public static final ModConfigSpec.BooleanValue WAIT_FOR_BATTLE_END;
    public static final ModConfigSpec.BooleanValue IGNORE_EGGS;
    public static final ModConfigSpec.BooleanValue AFFECT_CREATIVE;
    public static final ModConfigSpec.BooleanValue AFFECT_SPECTATORS;
    public static final ModConfigSpec.BooleanValue CANCEL_PIXELMON_BLACKOUT;

    // --------------------------------------------------------------------- totem

    public static final ModConfigSpec.BooleanValue TOTEM_ENABLED;
    /**
     * Typed as a list of String subtypes because that is the type defineList and
     * defineListAllowEmpty return. Values read from it are lists of raw registry id strings, not
     * resolved items.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TOTEM_ITEMS;
    public static final ModConfigSpec.BooleanValue CONSUME_TOTEM;
    public static final ModConfigSpec.IntValue TOTEM_HEAL_AMOUNT;
    public static final ModConfigSpec.BooleanValue TOTEM_HEALS_WHOLE_TEAM;
    public static final ModConfigSpec.BooleanValue TOTEM_CLEARS_STATUS;
    public static final ModConfigSpec.BooleanValue TOTEM_EFFECT;
    public static final ModConfigSpec.BooleanValue TOTEM_MESSAGE;

    // -------------------------------------------------------------------- respawn

    public static final ModConfigSpec.BooleanValue HEAL_PARTY_ON_RESPAWN;

    // ---------------------------------------------------------------- aggression

    public static final ModConfigSpec.BooleanValue AGGRESSION_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> AGGRESSIVE_SPECIES;
    /**
     * A double radius in blocks. According to its own config comment, 0 switches the extra
     * targeting off.
     */
    public static final ModConfigSpec.DoubleValue FORCE_TARGET_RADIUS;
    public static final ModConfigSpec.IntValue RETARGET_INTERVAL_TICKS;
    public static final ModConfigSpec.BooleanValue SKIP_BOSS_POKEMON;

    // ---------------------------------------------------------- trainer aggression

    public static final ModConfigSpec.BooleanValue TRAINER_ENABLED;
    public static final ModConfigSpec.DoubleValue TRAINER_SIGHT_RADIUS;
    /**
     * Defined with its own independent 0 to 64 range. Nothing in this spec ties it to
     * TRAINER_SIGHT_RADIUS, so a config can set it larger than the sight radius.
     */
    public static final ModConfigSpec.DoubleValue TRAINER_CHALLENGE_RADIUS;
    public static final ModConfigSpec.DoubleValue TRAINER_VIEW_ANGLE;
    public static final ModConfigSpec.BooleanValue TRAINER_REQUIRE_LINE_OF_SIGHT;
    public static final ModConfigSpec.IntValue TRAINER_CHECK_INTERVAL_TICKS;
    /**
     * The upper bound 60 * 60 * 24 * 7 evaluates to 604800 seconds, which is one week.
     */
    public static final ModConfigSpec.IntValue TRAINER_BATTLE_COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue TRAINER_RETRY_DELAY_TICKS;
    public static final ModConfigSpec.BooleanValue TRAINER_SKIP_CREATIVE;
    public static final ModConfigSpec.BooleanValue TRAINER_SKIP_SPECTATORS;
    public static final ModConfigSpec.BooleanValue TRAINER_REQUIRE_ABLE_POKEMON;
    public static final ModConfigSpec.BooleanValue TRAINER_FACE_PLAYER;
    public static final ModConfigSpec.BooleanValue TRAINER_WALK_TO_PLAYER;
    public static final ModConfigSpec.DoubleValue TRAINER_WALK_SPEED;
    public static final ModConfigSpec.BooleanValue TRAINER_RESPECT_CONDITIONS;
    public static final ModConfigSpec.BooleanValue TRAINER_WITHOUT_BATTLE_INTERACTION;
    public static final ModConfigSpec.BooleanValue TRAINER_CHALLENGE_MESSAGE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TRAINER_EXCLUDED_NAMES;

    // -------------------------------------------------------------------- battle

    public static final ModConfigSpec.BooleanValue PREVENT_FLEEING;
    public static final ModConfigSpec.BooleanValue FLEE_BLOCKED_MESSAGE;
    public static final ModConfigSpec.BooleanValue ALLOW_FLEEING_IN_CREATIVE;

    /**
     * Declared final, so it must be assigned exactly once. That assignment happens as the last
     * statement of the static block, after every value has been defined.
     */
    public static final ModConfigSpec SPEC;

    static {
        // push opens a nested path, so each value below is stored under a key such as
        // general.enabled. The same key "enabled" is reused in the totem, aggression and trainers
        // sections without clashing, because each one lives under its own pushed path.
        BUILDER.comment("General behaviour of the team wipe rule.").push("general");

        ENABLED = BUILDER
                .comment(
                        "Master switch for the team wipe rule. When false PixelGO never touches the player.",
                        "The aggression and no-fleeing features have their own switches below.")
                .define("enabled", true);

        // The default is 20 ticks, one sweep per second. The bounds of 1 and 1200 are enforced by
        // the spec itself, so handlers reading this value need no range checks of their own.
        CHECK_INTERVAL_TICKS = BUILDER
                .comment(
                        "How often every online trainer is swept for a wiped party, in ticks.",
                        "Faints and battle endings are always checked immediately; this is only the safety net",
                        "that catches party changes PixelGO cannot hear about (poison, commands, other mods).")
                .defineInRange("checkIntervalTicks", 20, 1, 1200);

        // The default of 100 ticks is 5 seconds at 20 ticks per second.
        GRACE_PERIOD_TICKS = BUILDER
                .comment(
                        "Ticks of immunity granted after logging in, respawning or surviving with a totem.",
                        "Gives the party storage time to load and the trainer time to reach a healer.",
                        "20 ticks = 1 second.")
                .defineInRange("gracePeriodTicks", 100, 0, 72000);

        WAIT_FOR_BATTLE_END = BUILDER
                .comment(
                        "Hold the killing blow until the Pixelmon battle is over.",
                        "Recommended: dropping a trainer mid-battle can leave the battle screen hanging.")
                .define("waitForBattleToEnd", true);

        IGNORE_EGGS = BUILDER
                .comment(
                        "Ignore eggs when looking at the party.",
                        "true: a party of nothing but eggs is treated as empty and is never lethal.",
                        "false: eggs count as party members that can never fight, so they will not save you.")
                .define("ignoreEggs", true);

        AFFECT_CREATIVE = BUILDER
                .comment("Apply the rule to trainers in creative mode.")
                .define("affectCreativePlayers", false);

        AFFECT_SPECTATORS = BUILDER
                .comment("Apply the rule to trainers in spectator mode.")
                .define("affectSpectatorPlayers", false);

        CANCEL_PIXELMON_BLACKOUT = BUILDER
                .comment(
                        "Suppress Pixelmon's own blackout handling (the partyFaintRespawn game rule),",
                        "so a wiped party is resolved by PixelGO alone instead of both mods at once.")
                .define("cancelPixelmonBlackout", true);

        // Every push needs a matching pop. Without this one, the totem section would be nested
        // inside general and its keys would become general.totem.something.
        BUILDER.pop();

        BUILDER.comment("The second chance a held totem buys when the party goes down.").push("totem");

        TOTEM_ENABLED = BUILDER
                .comment("Let a totem held in either hand save the trainer from a team wipe.")
                .define("enabled", true);

        // The default list holds the vanilla totem id. The supplier provides the starting value
        // for a newly added list element, and isItemId validates each element.
        TOTEM_ITEMS = BUILDER
                .comment("Items accepted as a totem, by registry id. Only counts while held in a hand.")
                .defineList(
                        "totemItems",
                        List.of("minecraft:totem_of_undying"),
                        () -> "minecraft:totem_of_undying",
                        PixelGoConfig::isItemId);

        CONSUME_TOTEM = BUILDER
                .comment("Remove one totem from the stack when it saves the trainer.")
                .define("consumeTotem", true);

        // The lower bound of 1 means a configured heal amount can never be zero. The comment's cap
        // at max HP is applied where the heal happens, not here.
        TOTEM_HEAL_AMOUNT = BUILDER
                .comment("HP restored to the revived Pokemon. Capped at that Pokemon's max HP.")
                .defineInRange("healAmount", 1, 1, 10000);

        TOTEM_HEALS_WHOLE_TEAM = BUILDER
                .comment(
                        "false: only the first fainted Pokemon in the party gets back up.",
                        "true: every fainted Pokemon in the party gets back up.")
                .define("healWholeTeam", false);

        TOTEM_CLEARS_STATUS = BUILDER
                .comment("Also clear the status condition of the Pokemon brought back up.")
                .define("clearStatusConditions", true);

        TOTEM_EFFECT = BUILDER
                .comment("Play the vanilla totem animation and sound.")
                .define("playTotemEffect", true);

        TOTEM_MESSAGE = BUILDER
                .comment("Tell the trainer in chat which Pokemon the totem brought back.")
                .define("sendChatMessage", true);

        // This pop closes the totem section before respawn is pushed, so respawn sits at the top
        // level beside general and totem.
        BUILDER.pop();

        BUILDER.comment("What happens once a trainer has gone down.").push("respawn");

        HEAL_PARTY_ON_RESPAWN = BUILDER
                .comment(
                        "Fully heal the party when the trainer respawns.",
                        "Turning this off is brutal: the party is still wiped on respawn, so the trainer dies",
                        "again as soon as the grace period runs out.")
                .define("healPartyOnRespawn", true);

        BUILDER.pop();

        BUILDER.comment(
                        "Pokemon that come out of a vanilla Monster Spawner block are made hostile.",
                        "Naturally spawned Pokemon are never touched by this section.")
                .push("aggression");

        AGGRESSION_ENABLED = BUILDER
                .comment("Force Pokemon spawned by a Monster Spawner block to be AGGRESSIVE.")
                .define("enabled", true);

        // Uses defineListAllowEmpty because an empty list is meaningful here: it selects every
        // Pokemon from a spawner. isNonBlank only rejects blank entries and does not check whether
        // a name or Pokedex number exists.
        AGGRESSIVE_SPECIES = BUILDER
                .comment(
                        "Which species this applies to. Accepts English names or Pokedex numbers,",
                        "for example [\"Zubat\", \"Gengar\", \"94\"]. Case does not matter.",
                        "Leave the list EMPTY to make every Pokemon out of a spawner aggressive.",
                        "Unknown entries are reported in the server log on startup.")
                .defineListAllowEmpty("species", List.of(), () -> "Zubat", PixelGoConfig::isNonBlank);

        // The range is 0 to 128 blocks with a default of 16. Being a DoubleValue, fractional radii
        // such as 12.5 are accepted.
        FORCE_TARGET_RADIUS = BUILDER
                .comment(
                        "Blocks within which an affected Pokemon actively locks onto the nearest trainer,",
                        "on top of Pixelmon's own aggression AI. This is what makes them noticeably nastier,",
                        "and it keeps working even if Pixelmon's own 'enableWildAggression' setting is off.",
                        "Set to 0 to leave targeting entirely to Pixelmon.")
                .defineInRange("forceTargetRadius", 16.0D, 0.0D, 128.0D);

        // The lower bound of 5 ticks caps the retarget checks at four per second for each affected
        // Pokemon, at 20 ticks per second.
        RETARGET_INTERVAL_TICKS = BUILDER
                .comment(
                        "How often an affected Pokemon looks for a trainer to lock onto, in ticks.",
                        "Lower reacts faster and costs more; 20 ticks = 1 second.")
                .defineInRange("retargetIntervalTicks", 20, 5, 200);

        SKIP_BOSS_POKEMON = BUILDER
                .comment("Leave boss Pokemon alone. Bosses already have their own behaviour and rewards.")
                .define("skipBossPokemon", true);

        BUILDER.pop();

        BUILDER.comment(
                        "Trainer NPCs start the fight themselves as soon as they see a trainer.",
                        "Only NPCs that carry a party and know how to battle are touched: shopkeepers,",
                        "tutors and nurses have no battle interaction and are left alone.")
                .push("trainers");

        TRAINER_ENABLED = BUILDER
                .comment("Let trainer NPCs challenge a player on sight instead of waiting to be clicked.")
                .define("enabled", true);

        TRAINER_SIGHT_RADIUS = BUILDER
                .comment(
                        "Blocks within which a trainer NPC notices a player. This is the range it starts",
                        "walking over from; the challenge itself goes out at 'challengeRadius'.")
                .defineInRange("sightRadius", 16.0D, 0.0D, 64.0D);

        // The default of 6 sits inside the default sight radius of 16. With the defaults, a
        // trainer notices a player at 16 blocks and challenges at 6.
        TRAINER_CHALLENGE_RADIUS = BUILDER
                .comment(
                        "Blocks within which the battle actually starts. Set it equal to 'sightRadius' to",
                        "have trainers challenge from as far as they can see.")
                .defineInRange("challengeRadius", 6.0D, 0.0D, 64.0D);

        // The lower bound is 1 degree, so the cone can never be zero-width. The default of 360
        // covers every direction.
        TRAINER_VIEW_ANGLE = BUILDER
                .comment(
                        "Width of the cone the trainer can see, in degrees, measured around the way it faces.",
                        "360 means it notices a player standing anywhere around it, which is the safe choice",
                        "for NPCs that never turn. 120 gives the classic 'do not walk in front of them' feel.")
                .defineInRange("viewAngle", 360.0D, 1.0D, 360.0D);

        TRAINER_REQUIRE_LINE_OF_SIGHT = BUILDER
                .comment("Require a clear line of sight, so a wall or a door hides the player.")
                .define("requireLineOfSight", true);

        TRAINER_CHECK_INTERVAL_TICKS = BUILDER
                .comment(
                        "How often a trainer NPC looks around, in ticks. Lower reacts faster and costs more;",
                        "20 ticks = 1 second.")
                .defineInRange("checkIntervalTicks", 10, 1, 200);

        // The default of 300 seconds is five minutes.
        TRAINER_BATTLE_COOLDOWN_SECONDS = BUILDER
                .comment(
                        "Seconds a trainer leaves that player alone after a battle with them has ended.",
                        "Without a cooldown a beaten trainer re-challenges the moment the battle screen closes.",
                        "The cooldown is stored on the NPC, so it survives a restart. Set to 0 for no mercy.")
                .defineInRange("battleCooldownSeconds", 300, 0, 60 * 60 * 24 * 7);

        // The lower bound of 20 ticks means the retry delay is never under one second. The default
        // of 100 ticks is five seconds.
        TRAINER_RETRY_DELAY_TICKS = BUILDER
                .comment(
                        "Ticks a trainer waits before trying again after a challenge it sent out did not turn",
                        "into a battle. Mostly covers the half second Pixelmon takes to open the fight.")
                .defineInRange("retryDelayTicks", 100, 20, 1200);

        TRAINER_SKIP_CREATIVE = BUILDER
                .comment("Leave players in creative mode alone.")
                .define("skipCreativePlayers", true);

        TRAINER_SKIP_SPECTATORS = BUILDER
                .comment("Leave players in spectator mode alone.")
                .define("skipSpectatorPlayers", true);

        TRAINER_REQUIRE_ABLE_POKEMON = BUILDER
                .comment(
                        "Only challenge a player who still has a Pokemon that can fight.",
                        "Turning this off means a trainer can corner someone with a wiped party, which under",
                        "the team wipe rule is simply an execution.")
                .define("requireAblePokemon", true);

        TRAINER_FACE_PLAYER = BUILDER
                .comment("Turn the trainer towards the player it spotted.")
                .define("facePlayer", true);

        TRAINER_WALK_TO_PLAYER = BUILDER
                .comment(
                        "Walk the trainer over to the player it spotted. NPCs marked immovable, and NPCs",
                        "built without a movement AI, stay where they are regardless.")
                .define("walkToPlayer", true);

        // The range 0.1 to 2.0 keeps the multiplier positive, so a walking trainer is never frozen
        // or sent backwards by a zero or negative speed.
        TRAINER_WALK_SPEED = BUILDER
                .comment("Movement speed multiplier used while walking over to a player.")
                .defineInRange("walkSpeed", 0.6D, 0.1D, 2.0D);

        TRAINER_RESPECT_CONDITIONS = BUILDER
                .comment(
                        "Check the conditions on the NPC's own battle interaction before challenging,",
                        "so its cooldowns, permissions and 'already beaten' checks still apply.",
                        "Off by default: those conditions are written for a player who clicked the NPC, and a",
                        "condition that reads something only a real click provides makes the trainer passive.")
                .define("respectInteractionConditions", false);

        TRAINER_WITHOUT_BATTLE_INTERACTION = BUILDER
                .comment(
                        "Also challenge NPCs that carry a party but have no battle interaction at all.",
                        "Those fights use the default battle rules instead of anything the NPC was built with.")
                .define("challengeNPCsWithoutBattleInteraction", false);

        TRAINER_CHALLENGE_MESSAGE = BUILDER
                .comment("Tell the player in chat which trainer just spotted them.")
                .define("sendChallengeMessage", true);

        // An empty list is allowed and means no NPC is excluded by name. The default entry only
        // seeds newly added elements and is not part of the default list.
        TRAINER_EXCLUDED_NAMES = BUILDER
                .comment(
                        "NPC names that stay peaceful, matched against the name shown above their head.",
                        "Case does not matter. Use it to keep gym leaders, nurses and quest givers clickable.")
                .defineListAllowEmpty("excludedNames", List.of(), () -> "Nurse Joy", PixelGoConfig::isNonBlank);

        BUILDER.pop();

        BUILDER.comment("Running away from a fight.").push("battle");

        // This battle section holds the no-fleeing switches, which the general ENABLED switch does
        // not cover.
        PREVENT_FLEEING = BUILDER
                .comment(
                        "Block the Run button. Covers both wild battles and forfeiting a trainer battle,",
                        "since Pixelmon routes both through the same action.")
                .define("preventFleeing", true);

        FLEE_BLOCKED_MESSAGE = BUILDER
                .comment("Tell the trainer in chat why nothing happened when they pressed Run.")
                .define("sendBlockedMessage", true);

        // Defaults to true, so creative and spectator players keep the Run button even while
        // PREVENT_FLEEING is on.
        ALLOW_FLEEING_IN_CREATIVE = BUILDER
                .comment(
                        "Let trainers in creative or spectator mode run away anyway, so staff can leave a",
                        "battle they only joined to test or moderate.")
                .define("allowFleeingInCreative", true);

        BUILDER.pop();

        // Runs after the final pop so every section is closed. The resulting spec fixes the full
        // set of keys, defaults and ranges.
        SPEC = BUILDER.build();
    }

    /**
     * Private constructor, so this holder of static fields cannot be instantiated.
     */
    private PixelGoConfig() {
    }

    /**
     * Takes Object because the list validator is handed raw config values. Non-strings return
     * false. tryParse returns null instead of throwing on a malformed id. A parsed id also has to
     * be present in the item registry. For example, "minecraft:totem_of_undying" parses and is
     * registered, so it returns true, while "not an id!" fails to parse, so tryParse returns null
     * and the result is false.
     */
    private static boolean isItemId(Object value) {
        if (value instanceof String id) {
            ResourceLocation key = ResourceLocation.tryParse(id);
            return key != null && BuiltInRegistries.ITEM.containsKey(key);
        }
        return false;
    }

    /**
     * The pattern match returns false for null and for non-string values. isBlank rejects both ""
     * and whitespace-only text such as "   ", so only entries with at least one visible character
     * are kept.
     */
    private static boolean isNonBlank(Object value) {
        return value instanceof String text && !text.isBlank();
    }
}
