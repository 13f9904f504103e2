package com.jaldevan.balthazar.android.core.datasources;

/**
 * Marker of the data sources that the presentation layer reaches through DatasourceFactory.
 */
public interface IDatasource {
}
