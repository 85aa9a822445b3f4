/*
 * Holds pure scoring math with no game state. Stat arrays have six values indexed like STATS, and
 * angle indices select both a name in ANGLES and a row in WEIGHTS. angle and focus turn each
 * stat's deviation from the mean into a bounded shift; finalScore adds their capped sum plus aura
 * and gear to a base, and contributions splits that same total by stat. The remaining methods map
 * score gaps and peaks to rewards, gains, setbacks and verdict strings.
 */
package fun.mivovio;

import java.util.SplittableRandom;

public final class MogRules {
    private MogRules() {}
    public static final String[] STATS = {"JAWLINE","CHEEKBONES","BROW RIDGE","EYE AREA","MIDFACE","FACIAL HARMONY"};
    public static final String[] ANGLES = {"FRONT","3/4","LOW ANGLE"};
    /**
     * Each row sums to 1.00, so the weighted sum in angle is a weighted mean, and angle is 0 when
     * all six stats are equal.
     */
    private static final double[][] WEIGHTS = {{.12,.12,.12,.22,.20,.22},{.27,.27,.12,.12,.10,.12},{.31,.16,.27,.10,.07,.09}};
    /**
     * Non-finite input, such as NaN, returns the lower bound a.
     */
    public static double clamp(double v, double a, double b) { return Double.isFinite(v) ? Math.max(a, Math.min(b, v)) : a; }
    /**
     * An empty array divides zero by zero and gives NaN.
     */
    public static double mean(double[] s) { double total = 0; for (double v : s) total += v; return total / s.length; }
    public static double angle(double[] s, int a) { double raw = 0; for (int i = 0; i < 6; i++) raw += s[i] * WEIGHTS[a][i]; return clamp((raw - mean(s)) * 0.9, -0.28, 0.28); }
    /**
     * With s[f] = 8 and a mean of 6, 0.35 × 2 = 0.70 is clamped to 0.42.
     */
    public static double focus(double[] s, int f) { return clamp(0.35 * (s[f] - mean(s)), -0.42, 0.42); }
    /**
     * 8 wins gives 0.45 × (1 - e^-1) ≈ 0.284; the value approaches 0.45, and negative wins count
     * as 0.
     */
    public static double aura(int wins) { return 0.45 * (1 - Math.exp(-Math.max(0, wins) / 8.0)); }
    /**
     * angle and focus can reach ±0.28 and ±0.42, a combined ±0.70, but their sum is capped at
     * ±0.65.
     */
    public static double finalScore(double base, double[] s, int a, int f, double aura, double gear) { return base + clamp(angle(s, a) + focus(s, f), -0.65, 0.65) + aura + gear; }
    public static double[] contributions(double base, double[] s, int a, int f, double aura, double gear) {
        double[] out = new double[7]; double total = 0;
        // Each stat gets an even share of base plus unclamped linear angle and focus terms. out[6]
        // holds the remainder, so the seven entries always sum to exactly finalScore.
        for (int i = 0; i < 6; i++) { out[i] = base / 6 + 0.90 * (WEIGHTS[a][i] - 1 / 6.0) * s[i] + 0.35 * ((i == f ? 1 : 0) - 1 / 6.0) * s[i]; total += out[i]; }
        out[6] = finalScore(base, s, a, f, aura, gear) - total; return out;
    }
    /**
     * Ties keep the lower index.
     */
    public static int bestFocus(double[] s) { int best = 0; for (int i = 1; i < 6; i++) if (s[i] > s[best]) best = i; return best; }
    /**
     * The same seed always gives the same jitter of ±0.075 per angle; on a tie the earlier angle
     * wins.
     */
    public static int mobAngle(double[] s, long seed) { int best = 0; double score = -10; var r = new SplittableRandom(seed); for (int i = 0; i < 3; i++) { double value = angle(s, i) + r.nextDouble(-0.075, 0.075); if (value > score) { score = value; best = i; } } return best; }
    public static String reward(double player, double opp) { return opp < player - 1 ? "TOO EASY" : opp > player + 0.15 ? "UNDERDOG WIN" : "WORTHY"; }
    /**
     * With player 5, opponent 5 and highest 5: d = 0, factor 1, base 0.0192 and peak 0, so the
     * gain is 0.0192. A gap of d ≤ -1 gives 0, and the result never takes the player past 10.
     */
    public static double gain(double player, double opp, double highest) { double d = opp - player; if (d <= -1) return 0; double factor = d < 0 ? Math.pow(1 + d, 2) : 1 + Math.min(1.5, d * 2); double base = 0.0192 * Math.pow(Math.max(0.025, (10 - player) / 5), 1.25) * factor; double peak = Math.max(0, highest - 0.5 - player); double bonus = Math.min(Math.max(0, peak - base), base * 4 * (1 - Math.exp(-peak * 2))); return Math.max(0, Math.min(10 - player, base + bonus)); }
    /**
     * The setback stays at 0.35 up to highest 5 and grows by 0.40 per point after that, reaching
     * the 1.80 cap at 8.625.
     */
    public static double setback(double highest) { return clamp(0.35 + Math.max(0, highest - 5) * 0.40, 0.35, 1.80); }
    /**
     * Thresholds are strict: a gap of exactly 2 gives 2, and exactly 0.8 gives 1.
     */
    public static int loss(double gap) { return gap > 2 ? 3 : gap > 0.8 ? 2 : 1; }
    public static float outmogDamage(int classification) { return classification == 2 ? 10f : 6f; }
    public static String defeatedVerdict(double player, double opponent) { return verdict(false, loss(Math.abs(player - opponent))); }
    /**
     * Any loss value other than 2 or 3 maps to "OUTMOGGED".
     */
    public static String verdict(boolean won, int loss) { return won ? "WIN" : loss == 3 ? "MOGGED" : loss == 2 ? "HARD OUTMOGGED" : "OUTMOGGED"; }
}
