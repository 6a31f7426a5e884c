/*
 * Marks an empty Dagger module class that contributes no bindings or providers.
 */
package co.renmevex.android.app.network;

import dagger.Module;

@Module
public class NetworkModule {

}
