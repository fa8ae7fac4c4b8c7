/*
 * Empty Callback, used as NetworkPrompt's default listener.
 */
package upload;

import callback.Callback;

final class DefaultCallback implements Callback {
	
}
