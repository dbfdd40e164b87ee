package unnamed;

/**
 * Posted on the event bus when the user types a search in the country list.
 */
public class CountrySearchEvent {
    private final String keyword;

    public CountrySearchEvent(String keyword) {
        // The keyword is fixed when the event is created.
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
