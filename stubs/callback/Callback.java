/*
 * Stand-in for the outside network SDK's listener type. The game hands it to the SDK's screens;
 * nothing calls a member of it.
 */
package callback;

public interface Callback {
}
