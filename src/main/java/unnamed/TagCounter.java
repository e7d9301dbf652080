package unnamed;

/**
 * Number of elements read so far at one level of the book.
 */
public class TagCounter {
    public int count;

    public TagCounter(BookNavigator navigator){
        // A new counter starts at zero.
        count = 0;
    }
}
