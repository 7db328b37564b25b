// Stand-in for Brigadier's CommandExceptionType (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.exceptions;

/** A kind of command error. */
public interface CommandExceptionType {}
