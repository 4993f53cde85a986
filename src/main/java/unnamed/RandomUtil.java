package unnamed;

import java.util.Random;

/**
 * One shared generator for the dice, the lottery, the board decor and the quiz picks.
 */
public final class RandomUtil
{
    private static final Random random = new Random();

    /**
     * Uniform from min to max, both ends included: randomRange(1, 4) gives 1, 2, 3 or 4.
     */
    public static int randomRange(final int min, final int max) {
        // max must be at least min, or nextInt gets a bound below 1 and throws.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Uniform from 0 to n - 1.
     */
    public static int randomInt(final int n) {
        // n must be positive.
        return random.nextInt(n);
    }
}
