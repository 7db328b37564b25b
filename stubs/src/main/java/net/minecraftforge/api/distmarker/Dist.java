// Stand-in for Forge's Dist (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.api.distmarker;

/** The physical side; a stand-in run is a client with its integrated server, so it is CLIENT. */
public enum Dist { CLIENT, DEDICATED_SERVER }
