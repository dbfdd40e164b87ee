package unnamed;

/**
 * Posted on the event bus to close the login screens.
 */
public class LoginCloseEventMessage {
}
