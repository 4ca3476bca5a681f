/*
 * Supplies ProfileDataDao instances by calling the argument-free
 * InventaAppModule.provideProfileDataDao. It does so through get() on the stored module or through
 * the static proxy on a given instance. Either way, checkNotNull turns a null DAO into a
 * NullPointerException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.dao.ProfileDataDao;

public final class InventaAppModule_ProvideProfileDataDaoFactory
    implements Factory<ProfileDataDao> {

  private final InventaAppModule module;

    public InventaAppModule_ProvideProfileDataDaoFactory(
      InventaAppModule module) {
    this.module = module;
  }

  public static InventaAppModule_ProvideProfileDataDaoFactory create(
      InventaAppModule module) {
      try{
          return new InventaAppModule_ProvideProfileDataDaoFactory(module);
      }catch(InventaAppModule_ProvideProfileDataDaoFactory$IOException e){
          return null;
      }
  }

  public static ProfileDataDao proxyProvideProfileDataDao(
      InventaAppModule instance) {
      try{
          // A null instance fails at this call with NullPointerException, before the result is
          // checked.
          return Preconditions.checkNotNull(
                  instance.provideProfileDataDao(),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideProfileDataDaoFactory$IOException e){
          return null;
      }
  }

  @Override
  public ProfileDataDao get() {
      try {
          // Each get() calls the module afresh; this factory holds no DAO of its own.
          return Preconditions.checkNotNull(
                  module.provideProfileDataDao(),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideProfileDataDaoFactory$IOException e){
          return null;
      }
  }
}
