package unnamed;

/**
 * The password flow in progress: 1 when a reset password is to be followed by a login.
 */
public class PasswordFlowState {
    /**
     * The field is static, so every screen of the process shares it. It starts at 0.
     */
    public static int state;
}
