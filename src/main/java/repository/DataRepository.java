package repository;

/**
 * The repository handed to every use case (App.getDataRepository()); the database itself is
 * reached through MultiCallback.
 */
public class DataRepository {
}
