package in.dortarix.juspayppsafemode;

/**
 * Settings of the safe-mode payment page: the order API's base URL, the order statuses that are
 * not final yet, and the error codes the page can end with.
 */
public final class GlobalConstants {
    /** Statuses that a payment passes through before it is charged or fails. */
    public static final String[] NON_TERMINAL_STATUS = {"NEW", "PENDING", "STARTED", "AUTHORIZING"};

    /** The order API of each environment; the app's settings point them at its backend. */
    public static String prodBaseUrl = "http://127.0.0.1";
    public static String sandboxBaseUrl = "http://127.0.0.1";

    private static String env = "prod";

    private GlobalConstants() {
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    public static String getBaseURL() {
        return "prod".equalsIgnoreCase(env) ? prodBaseUrl : sandboxBaseUrl;
    }

    /** How the page ends when no final status was reached. */
    public enum ErrorCode {
        INVALID_REQUEST("Invalid request", "invalid_request"),
        API_FAILURE("Could not create the order", "api_failure"),
        SOMETHING_WENT_WRONG("Something went wrong", "failed"),
        USER_ABORTED("Transaction cancelled", "user_aborted");

        private final String errorMessage;
        private final String status;

        ErrorCode(String errorMessage, String status) {
            this.errorMessage = errorMessage;
            this.status = status;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getStatus() {
            return status;
        }
    }
}
