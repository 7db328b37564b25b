package com.melvenix.guild;

/**
 * Rarity tiers: weight sets the draw odds in pickWeighted and priceMultiplier scales offer prices;
 * rarer tiers weigh less and cost more.
 */
public enum ArmorerRarity {
    COMMON(55, 1.0), UNCOMMON(25, 1.5), RARE(12, 2.5), EPIC(5, 4.0), LEGENDARY(2, 7.0), UNIQUE(1, 12.0);
    public final int weight; public final double priceMultiplier;
    ArmorerRarity(int w, double p) { weight = w; priceMultiplier = p; }
}
