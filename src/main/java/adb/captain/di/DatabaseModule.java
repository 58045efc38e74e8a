package adb.captain.di;

import adb.captain.data.local.AppDatabase;
import adb.captain.data.local.dao.CommandDao;
import adb.captain.data.local.dao.MacroDao;
import android.content.Context;
import androidx.room.Room;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;
import javax.inject.Singleton;

/**
 * Room database and its DAOs. Java, so that Dagger, which runs over the component and this file
 * in one round, writes its provider factories.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class DatabaseModule {
  private DatabaseModule() {
  }

  @Provides
  @Singleton
  public static AppDatabase provideDatabase(@ApplicationContext Context context) {
    return Room.databaseBuilder(context, AppDatabase.class, "adb_captain.db").build();
  }

  @Provides
  public static MacroDao provideMacroDao(AppDatabase db) {
    return db.macroDao();
  }

  @Provides
  public static CommandDao provideCommandDao(AppDatabase db) {
    return db.commandDao();
  }
}
