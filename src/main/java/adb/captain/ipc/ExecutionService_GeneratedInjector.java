/*
 * Declares the hook through which a component fills the injected members of an ExecutionService.
 */
package adb.captain.ipc;

/**
 * @see adb.captain.ipc.ExecutionService
 */
public interface ExecutionService_GeneratedInjector {
  void injectExecutionService(ExecutionService executionService);
}
