// Stand-in for the host (brigadier): bounded double argument, written from the mod's callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum, maximum;

    private DoubleArgumentType(double minimum, double maximum) { this.minimum = minimum; this.maximum = maximum; }

    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override
    public Double parse(String token) throws CommandSyntaxException {
        // Like StringReader.readDouble: take the leading run of digits, '.' and '-'.
        int end = 0;
        while (end < token.length() && isNumberChar(token.charAt(end))) end++;
        String number = token.substring(0, end);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected double");
        double result;
        try { result = Double.parseDouble(number); }
        catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid double '" + number + "'"); }
        if (result < minimum) throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + result);
        if (result > maximum) throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + result);
        // Brigadier raises this trailing-data error in the dispatcher after the argument has
        // parsed, whereas this stub raises it inside parse itself.
        if (end < token.length()) throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        return result;
    }

    private static boolean isNumberChar(char c) { return (c >= '0' && c <= '9') || c == '.' || c == '-'; }
}
