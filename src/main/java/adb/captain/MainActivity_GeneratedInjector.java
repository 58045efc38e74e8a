/*
 * Declares the injection method that ActivityC implements for MainActivity.
 */
package adb.captain;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
