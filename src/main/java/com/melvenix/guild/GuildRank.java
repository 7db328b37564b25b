/*
 * Seven guild ranks in ascending order from F to S; next steps up one and stays at S.
 * minimumReputation comes from GuildConfig, while fromReputation uses the built-in thresholds, so
 * 2500 reputation gives C.
 */
package com.melvenix.guild;

public enum GuildRank {
    F(0), E(300), D(900), C(2000), B(4000), A(7500), S(13000);
    private final int rep;
    GuildRank(int rep) { this.rep = rep; }
    public int minimumReputation() { return GuildConfig.requiredRep(this); }
    public GuildRank next() { int i = ordinal(); return i + 1 < values().length ? values()[i + 1] : this; }
    public static GuildRank fromReputation(int reputation) {
        GuildRank result = F;
        for (GuildRank r : values()) if (reputation >= r.rep) result = r;
        return result;
    }
}
