/*
 * Fills the repository field of an already built ExecutionService through Dagger's MembersInjector
 * contract. create wraps an AdbRepository provider, and each injectMembers call takes one value
 * from that provider and hands it to the static injectRepository.
 */
package adb.captain.ipc;

import adb.captain.domain.repository.AdbRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExecutionService_MembersInjector implements MembersInjector<ExecutionService> {
  private final Provider<AdbRepository> repositoryProvider;

  private ExecutionService_MembersInjector(Provider<AdbRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(ExecutionService instance) {
    // The provider is queried on every call, so injecting twice may assign a different repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static MembersInjector<ExecutionService> create(Provider<AdbRepository> repositoryProvider) {
    return new ExecutionService_MembersInjector(repositoryProvider);
  }

  public static void injectRepository(ExecutionService instance, AdbRepository repository) {
    // A direct field write, which needs the field to be visible in this package; any earlier value
    // is overwritten.
    instance.repository = repository;
  }
}
