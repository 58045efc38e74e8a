/*
 * Declares the entry point that fills the injected fields of an OverlayService.
 */
package adb.captain.service;

public interface OverlayService_GeneratedInjector {
  void injectOverlayService(OverlayService overlayService);
}
