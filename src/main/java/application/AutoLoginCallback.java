/*
 * Declares the two results that automatic login reports back to its caller.
 */
package application;

public interface AutoLoginCallback {
	void onLoginSuccess();
	void onLoginDefault(String errorMsg);
}
