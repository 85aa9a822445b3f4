// Stand-in for the host (brigadier): the syntax/usage error of a command, written from the mod's callers.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}
