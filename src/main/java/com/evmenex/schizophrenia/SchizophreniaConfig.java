/*
 * Builds a Forge config spec in a static initializer, with display and tuning options under a
 * General section and feature switches under a Features section. Each define call adds a key with
 * its default, an optional range and the text written above it in the config file. It returns a
 * handle that other code reads with get(). SPEC is built only after every value is defined, and
 * Schizophrenia registers it as a client config. The handles hold no value until Forge loads the
 * file, and reading one earlier throws.
 */
package com.evmenex.schizophrenia;

import net.minecraftforge.common.ForgeConfigSpec;

public class SchizophreniaConfig {
    /**
     * The shared builder must exist before the static block uses it. Java guarantees this because
     * its initializer appears earlier in the class text.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.IntValue INTENSITY;
    public static final ForgeConfigSpec.IntValue EVENT_SPACING;
    public static final ForgeConfigSpec.BooleanValue SHOW_INTERFACE;
    public static final ForgeConfigSpec.BooleanValue REDUCED_MOTION;
    public static final ForgeConfigSpec.BooleanValue ALWAYS_STARE;

    public static final ForgeConfigSpec.BooleanValue AUDITORY_HALLUCINATIONS;
    public static final ForgeConfigSpec.BooleanValue VISUAL_HALLUCINATIONS;
    public static final ForgeConfigSpec.BooleanValue PARANOIA_EVENTS;
    public static final ForgeConfigSpec.BooleanValue COGNITIVE_EVENTS;
    public static final ForgeConfigSpec.BooleanValue REALITY_GLITCHES;
    public static final ForgeConfigSpec.BooleanValue DEREALIZATION_EPISODES;
    public static final ForgeConfigSpec.BooleanValue MANDELA_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue PAREIDOLIA_FACES;
    public static final ForgeConfigSpec.BooleanValue STALKER_ENTITY;
    public static final ForgeConfigSpec.BooleanValue ENVIRONMENT_OVERHAUL;
    public static final ForgeConfigSpec.BooleanValue INVENTORY_INTRUSIONS;
    public static final ForgeConfigSpec.BooleanValue GROUNDING_ITEMS;
    public static final ForgeConfigSpec.DoubleValue HUD_OPACITY;

    static {
        // push opens a section, so keys below sit under General, for example General.enabled,
        // until the matching pop.
        BUILDER.push("General");
        ENABLED = BUILDER
                .comment("Master switch for all client-side schizophrenia horror systems.")
                .define("enabled", true);
        // Integer kept within 1 to 10 with a default of 7. A file value outside the range, such as
        // 12, fails validation, and Forge replaces it with the default.
        INTENSITY = BUILDER
                .comment("Overall intensity from 1 to 10. Higher values make episodes stronger and more layered.")
                .defineInRange("intensity", 7, 1, 10);
        // Same scheme with a range of 1 to 5 and a default of 3, the middle of the range.
        EVENT_SPACING = BUILDER
                .comment("Event spacing from 1 to 5. Higher values add more time between hallucination events.")
                .defineInRange("event_spacing", 3, 1, 5);
        SHOW_INTERFACE = BUILDER
                .comment("Shows the diegetic instability interface and active perception events on the HUD.")
                .define("show_interface", true);
        REDUCED_MOTION = BUILDER
                .comment("Reduces camera shake, FOV pulsing, flashes, and other motion-heavy effects.")
                .define("reduced_motion", false);
        
        // Defaults to true, so constant staring is what a new config file starts with.
        ALWAYS_STARE = BUILDER
                .comment("If true, mobs will ALWAYS stare at the player, even when looked at. If false, they only grimace when the player turns away.")
                .define("always_stare", true);
        // Double multiplier from 0.15 to 1.0 with a default of 0.82. The lower bound means the
        // config cannot set the interface fully transparent.
        HUD_OPACITY = BUILDER
                .comment("HUD opacity multiplier for the schizophrenia interface.")
                .defineInRange("hud_opacity", 0.82D, 0.15D, 1.0D);
        // pop must balance push so that Features starts at the top level instead of nesting inside
        // General.
        BUILDER.pop();

        BUILDER.push("Features");
        // Every switch in this section defaults to true, so a fresh config enables all features,
        // and players turn off the ones they don't want.
        AUDITORY_HALLUCINATIONS = BUILDER
                .comment("Enables phantom voices, footsteps, breath, cave calls, and distorted sound substitutions.")
                .define("auditory_hallucinations", true);
        VISUAL_HALLUCINATIONS = BUILDER
                .comment("Enables particles, peripheral silhouettes, camera wobble, flashes, blackout pulses, and FOV distortion.")
                .define("visual_hallucinations", true);
        PARANOIA_EVENTS = BUILDER
                .comment("Enables fake chat/system messages, false damage cues, fake disconnects, and social paranoia events.")
                .define("paranoia_events", true);
        COGNITIVE_EVENTS = BUILDER
                .comment("Enables realistic-inspired cognitive/perceptual events: thought echo, salience misfires, memory doubt, ideas of reference, and agency uncertainty.")
                .define("cognitive_events", true);
        REALITY_GLITCHES = BUILDER
                .comment("Enables reversible world-unreality glitches where blocks, light, and screen fragments seem broken before returning to normal.")
                .define("reality_glitches", true);
        DEREALIZATION_EPISODES = BUILDER
                .comment("Enables gray derealization overlays and unreality episodes driven by instability.")
                .define("derealization_episodes", true);
        MANDELA_EFFECTS = BUILDER
                .comment("Enables short-lived client-side world block substitutions when the player looks away.")
                .define("mandela_effects", true);
        PAREIDOLIA_FACES = BUILDER
                .comment("Enables fleeting face-like overlays on nearby solid blocks.")
                .define("pareidolia_faces", true);
        STALKER_ENTITY = BUILDER
                .comment("Enables the hallucinated stalker entity that learns player dwell positions and moves closer over time.")
                .define("stalker_entity", true);
        ENVIRONMENT_OVERHAUL = BUILDER
                .comment("Enables thick night fog, darkness pressure, and atmosphere changes.")
                .define("environment_overhaul", true);
        INVENTORY_INTRUSIONS = BUILDER
                .comment("Enables intrusive hotbar/slot distortion events. Disable if you want visual-only paranoia.")
                .define("inventory_intrusions", true);
        GROUNDING_ITEMS = BUILDER
                .comment("Holding a clock, compass, recovery compass, torch, lantern, or campfire lowers instability pressure.")
                .define("grounding_items", true);
        BUILDER.pop();

        // Built last so the spec contains every value defined above. A define placed after this
        // line would not be part of SPEC.
        SPEC = BUILDER.build();
    }
}
