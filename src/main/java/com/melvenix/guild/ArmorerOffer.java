package com.melvenix.guild;

/**
 * One armorer offer. price() scales basePrice by the rarity and config multipliers, rounds, and
 * returns at least 1; e.g. 60 at LEGENDARY with a config multiplier of 1.0 gives 420. armor()
 * matches armor-slot words in the base item id.
 */
public record ArmorerOffer(String id, String baseItem, String nameKey, int basePrice, int stock, int bonusDamage, int uses, String effect, ArmorerRarity rarity) {
    public int price() { return Math.max(1, (int) Math.round(basePrice * rarity.priceMultiplier * GuildConfig.armorerPriceMultiplier())); }
    public boolean armor() { return baseItem.contains("helmet") || baseItem.contains("chestplate") || baseItem.contains("leggings") || baseItem.contains("boots"); }
}
