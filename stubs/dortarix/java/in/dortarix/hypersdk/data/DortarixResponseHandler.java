/*
 * Stand-in for the payment SDK's handler passed along with an event; the app calls none of its
 * members.
 */
package in.dortarix.hypersdk.data;

public interface DortarixResponseHandler {
}
