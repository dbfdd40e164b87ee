package unnamed;

/**
 * Event: the scene's actions were changed elsewhere and are to be shown again.
 */
public class TaskChangedEventModel {
}
