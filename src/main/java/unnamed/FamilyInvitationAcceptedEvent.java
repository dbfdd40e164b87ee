package unnamed;

public class FamilyInvitationAcceptedEvent {}
