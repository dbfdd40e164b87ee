package unnamed;

/**
 * The base of the app's micro-services (speech, IPC debug tool...): an implementation is registered under its API's
 * class name with ServiceLocator.registerService and found with ServiceLocator.findService.
 */
public abstract class BaseSpeechService {
}
