package unnamed;

/**
 * Posted on the event bus when the user accepted an invitation into a home.
 */
public class FamilyInvitationAcceptedEvent {
}
