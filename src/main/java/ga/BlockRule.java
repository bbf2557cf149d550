package ga;

/**
 * A number to match stored numbers against, in normalized form.
 */
public class BlockRule {
    /**
     * Kept exactly as given; the constructor does not normalize it.
     */
    private final String number;

    public BlockRule(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
