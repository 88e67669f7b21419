package app.datasource;

/**
 * Declares no members.
 */
public interface DataSources {

    interface Factory {
    }
}
