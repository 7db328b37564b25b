// Stand-in for Mojang's GameProfile (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account identity: UUID and name. */
public class GameProfile {
    private final UUID id;
    private final String name;
    public GameProfile(UUID id, String name) { this.id = id; this.name = name; }
    public UUID getId() { return id; }
    public String getName() { return name; }
    @Override public String toString() { return "GameProfile[" + name + ", " + id + "]"; }
}
