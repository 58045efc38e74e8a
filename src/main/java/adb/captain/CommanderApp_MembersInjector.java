/*
 * Fills CommanderApp's remoteAdbRepository field from a provider. Each injectMembers call takes
 * one repository from provider.get() and assigns it through the static helper, which callers can
 * also use directly with a repository they already hold.
 */
package adb.captain;

import adb.captain.domain.repository.RemoteAdbRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CommanderApp_MembersInjector implements MembersInjector<CommanderApp> {
  private final Provider<RemoteAdbRepository> remoteAdbRepositoryProvider;

  // Private, so instances come only from create.
  private CommanderApp_MembersInjector(Provider<RemoteAdbRepository> remoteAdbRepositoryProvider) {
    this.remoteAdbRepositoryProvider = remoteAdbRepositoryProvider;
  }

  public static MembersInjector<CommanderApp> create(
      Provider<RemoteAdbRepository> remoteAdbRepositoryProvider) {
    return new CommanderApp_MembersInjector(remoteAdbRepositoryProvider);
  }

  @Override
  public void injectMembers(CommanderApp instance) {
    injectRemoteAdbRepository(instance, remoteAdbRepositoryProvider.get());
  }

  public static void injectRemoteAdbRepository(CommanderApp instance,
      RemoteAdbRepository remoteAdbRepository) {
    // Writes the field directly, so remoteAdbRepository must stay non-private and reachable from
    // this package.
    instance.remoteAdbRepository = remoteAdbRepository;
  }
}
