/*
 * Picks the level number and bar progress the HUD shows. It asks an optional Growthology client
 * state first, then an optional Worldology sync payload, and otherwise uses the two player fields.
 * Both optional sources are reached only by reflection. The class and member lookups run once, and
 * their success or failure is cached in static flags, so a missing mod costs one failed probe in
 * total. Any exception raised during a read marks that source unsynced, which lets the chain fall
 * through. tierName reuses the Worldology lookup and keeps the answer for the last level it was
 * asked about.
 */
package com.garnovel.dungeonhud.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_746;

/**
 * The level/xp-bar level-source chain, with reflectively cached resolvers.
 * Chain: Growthology -> Worldology world level -> the vanilla experience
 * level / progress.
 */
final class SystemLevelResolver {
    /**
     * initialized records that a probe has run; available records whether it succeeded. Both stay
     * fixed after the first call.
     */
    private static boolean growthologyInitialized;
    private static boolean growthologyAvailable;
    private static Method growthologyGetStateMethod;
    private static Method growthologyGetTotalLevelMethod;
    private static Method growthologyGetExperienceMethod;
    private static Method growthologyGetNextLevelXpMethod;
    private static Method growthologyGetPlayerNameMethod;

    private static boolean worldologyInitialized;
    private static boolean worldologyAvailable;
    private static Field worldologyLatestField;
    private static Method worldologyWorldLevelMethod;
    private static Method worldologyExpMethod;
    private static Method worldologyNextExpMethod;

    private static Method worldologyTierMethod;
    /**
     * Integer.MIN_VALUE acts as a sentinel, so the first tierName call always misses the cache.
     */
    private static int tierLevel = Integer.MIN_VALUE;
    private static String tierName;

    private SystemLevelResolver() {
    }

    /**
     * The first synced source wins; Growthology outranks Worldology even when both are present.
     */
    static LevelInfo resolve(class_746 player) {
        LevelInfo growthologyInfo = resolveGrowthology();
        if (growthologyInfo.synced()) {
            return growthologyInfo;
        }

        LevelInfo worldologyInfo = resolveWorldology();
        if (worldologyInfo.synced()) {
            return worldologyInfo;
        }

        // Last resort, marked unsynced, passing the player's own fields through unchanged.
        return new LevelInfo(player.field_7520, player.field_7510, false);
    }

    private static LevelInfo resolveGrowthology() {
        if (!initGrowthology()) {
            return LevelInfo.unsynced();
        }

        try {
            Object state = growthologyGetStateMethod.invoke(null);
            String playerName = (String) growthologyGetPlayerNameMethod.invoke(state);
            // A blank name is taken as state that has not been filled yet, so the chain moves on
            // to Worldology.
            if (playerName == null || playerName.isBlank()) {
                return LevelInfo.unsynced();
            }

            // The int casts unbox the returned objects; a non-Integer result throws
            // ClassCastException, which the RuntimeException catch turns into unsynced.
            int level = (int) growthologyGetTotalLevelMethod.invoke(state);
            int experience = (int) growthologyGetExperienceMethod.invoke(state);
            int nextLevelXp = (int) growthologyGetNextLevelXpMethod.invoke(state);
            // The level is floored at 1, so a reported 0 shows as LV 1.
            return new LevelInfo(Math.max(1, level), progress(experience, nextLevelXp), true);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return LevelInfo.unsynced();
        }
    }

    private static LevelInfo resolveWorldology() {
        if (!initWorldology()) {
            return LevelInfo.unsynced();
        }

        try {
            Object latest = worldologyLatestField.get(null);
            // The field holds null until a payload has been stored, which counts as not synced.
            if (latest == null) {
                return LevelInfo.unsynced();
            }

            int level = (int) worldologyWorldLevelMethod.invoke(latest);
            int experience = (int) worldologyExpMethod.invoke(latest);
            int nextExp = (int) worldologyNextExpMethod.invoke(latest);
            return new LevelInfo(Math.max(1, level), progress(experience, nextExp), true);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return LevelInfo.unsynced();
        }
    }

    private static boolean initGrowthology() {
        if (growthologyInitialized) {
            return growthologyAvailable;
        }
        // Set before probing, so a failed probe is not retried on later frames.
        growthologyInitialized = true;

        try {
            Class<?> clientClass = Class.forName("com.garnovel.growthology.client.GrowthologyClient");
            Class<?> stateClass = Class.forName("com.garnovel.growthology.client.GrowthologyClientState");
            growthologyGetStateMethod = clientClass.getMethod("getState");
            growthologyGetTotalLevelMethod = stateClass.getMethod("getTotalLevel");
            growthologyGetExperienceMethod = stateClass.getMethod("getExperience");
            growthologyGetNextLevelXpMethod = stateClass.getMethod("getNextLevelXp");
            growthologyGetPlayerNameMethod = stateClass.getMethod("getPlayerName");
            growthologyAvailable = true;
        } catch (ReflectiveOperationException ignored) {
            growthologyAvailable = false;
        }

        return growthologyAvailable;
    }

    private static boolean initWorldology() {
        if (worldologyInitialized) {
            return worldologyAvailable;
        }
        worldologyInitialized = true;

        try {
            Class<?> clientClass = Class.forName("com.garnovel.worldology.client.GarnovelWorldologyClient");
            Class<?> payloadClass = Class.forName("com.garnovel.worldology.net.WorldSyncPayload");
            worldologyLatestField = clientClass.getDeclaredField("latest");
            // getDeclaredField also finds non-public fields, but reading one needs setAccessible.
            worldologyLatestField.setAccessible(true);
            worldologyWorldLevelMethod = payloadClass.getMethod("worldLevel");
            worldologyExpMethod = payloadClass.getMethod("exp");
            worldologyNextExpMethod = payloadClass.getMethod("nextExp");
            worldologyAvailable = true;
        } catch (ReflectiveOperationException ignored) {
            worldologyAvailable = false;
        }

        return worldologyAvailable;
    }

    /**
     * The name of the world tier for a level, read from Worldology's own tier
     * table and cached for the last requested level. Null when Worldology or
     * the method is absent.
     */
    static String tierName(int level) {
        if (level == tierLevel) {
            return tierName;
        }
        // The level is cached before the lookup, so a failed lookup also caches null for that
        // level until a different level is requested.
        tierLevel = level;
        tierName = null;
        if (!initWorldology()) {
            return null;
        }
        try {
            // Resolved lazily on first need; if the lookup throws, the field stays null and is
            // tried again for the next new level.
            if (worldologyTierMethod == null) {
                worldologyTierMethod = Class.forName("com.garnovel.worldology.client.GarnovelWorldologyClient")
                        .getDeclaredMethod("tierNameForLevel", int.class);
                worldologyTierMethod.setAccessible(true);
            }
            tierName = (String) worldologyTierMethod.invoke(null, level);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // tier unavailable
        }
        return tierName;
    }

    /**
     * Example: 30 of 120 gives 0.25, 150 of 120 is clamped to 1, and a nextLevelXp of 0 or less
     * gives 0 instead of dividing.
     */
    private static float progress(int experience, int nextLevelXp) {
        if (nextLevelXp <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) experience / nextLevelXp));
    }

    /**
     * synced tells resolve whether to accept this result or try the next source.
     */
    record LevelInfo(int level, float progress, boolean synced) {
        private static LevelInfo unsynced() {
            return new LevelInfo(0, 0f, false);
        }

        String label() {
            return "LV " + level;
        }
    }
}
