package app.di;

import javax.inject.Scope;

/**
 * Dagger scope annotation.
 */
@Scope
public @interface ActivityScope {}
