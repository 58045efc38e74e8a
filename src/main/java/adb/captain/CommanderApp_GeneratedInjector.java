/*
 * Declares the single injection method that SingletonC implements to fill a CommanderApp's fields.
 */
package adb.captain;

public interface CommanderApp_GeneratedInjector {
  void injectCommanderApp(CommanderApp commanderApp);
}
