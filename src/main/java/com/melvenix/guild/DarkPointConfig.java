/*
 * Builds a Forge config spec holding a Dark Point reward multiplier and two guild protection claim
 * prices, each clamped to a fixed range.
 */
package com.melvenix.guild;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * reward multiplies the raw amount, rounds to the nearest integer and floors at zero. For example,
 * 25 at 1.5 gives 37.5, which becomes 38.
 */
public final class DarkPointConfig{public static final ForgeConfigSpec SPEC;public static final ForgeConfigSpec.DoubleValue MULTIPLIER;public static final ForgeConfigSpec.IntValue FIRST_CLAIM_PRICE;public static final ForgeConfigSpec.IntValue SECOND_CLAIM_PRICE;static{ForgeConfigSpec.Builder b=new ForgeConfigSpec.Builder();b.push("dark_points");MULTIPLIER=b.comment("Global multiplier for Melvenix contract and promotion Dark Points").defineInRange("reward_multiplier",1.0D,0.0D,100.0D);b.pop();b.push("guild_protection");FIRST_CLAIM_PRICE=b.defineInRange("first_block_price",300,0,1_000_000);SECOND_CLAIM_PRICE=b.defineInRange("second_block_price",3000,0,1_000_000);b.pop();SPEC=b.build();}public static int reward(int raw){return Math.max(0,(int)Math.round(raw*MULTIPLIER.get()));}private DarkPointConfig(){}}
