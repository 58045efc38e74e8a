/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package adb.captain;

public final class CommanderApp_ComponentTreeDeps {
}
