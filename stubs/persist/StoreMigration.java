// Stand-in for DataStore's DataMigration: turns the state read from the file into the migrated state.
package persist;

public interface StoreMigration {
    StoreState migrate(StoreState current);
}
