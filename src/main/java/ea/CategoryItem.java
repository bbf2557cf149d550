/*
 * A category's name, fixed at construction, with a count that setCount can change later;
 * CategoryAdapter shows them as "name (count)".
 */
package ea;

public class CategoryItem {
    private final String name;
    private int count;

    public CategoryItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
