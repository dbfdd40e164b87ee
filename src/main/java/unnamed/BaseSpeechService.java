package unnamed;

/**
 * The base of the speech engine services, registered by class name in {@link ServiceLocator}.
 */
public abstract class BaseSpeechService {
}
