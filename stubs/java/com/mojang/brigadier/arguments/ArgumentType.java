// Stand-in for the host (brigadier): parser of one space-free argument token, written from the mod's callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses the whole token (the text up to the next space); trailing unparsed text is an error. */
    T parse(String token) throws CommandSyntaxException;
}
