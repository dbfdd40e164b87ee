/*
 * Plain holder for one event log row with id, event id, timestamp and text; id has no setter, so
 * it stays null and EventDao lets SQLite assign the row id.
 */
package unnamed;

public class EventLog {
    private Long id;

    private String eventId;

    private long timestamp;

    private String log;

    public Long getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
