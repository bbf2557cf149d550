package blocklist;

/**
 * Categories of blocked numbers. The label is also the tag stored on numbers of the category.
 */
public enum CategoryType {
    /**
     * All is the "no filter" value. Labels are saved as tags, so renaming one strands the numbers
     * already stored.
     */
    All("All"),
    Spam("Spam"),
    Telemarketing("Telemarketing"),
    Scam("Scam"),
    Other("Other");

    private final String label;

    CategoryType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
