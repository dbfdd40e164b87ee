package unnamed;

/**
 * Posted on the event bus when the devices' warnings changed.
 */
public class WarnUpdateEventModel {
}
