/* Stand-in for a dependency-injection module marker (Dagger's @Module classes). */
package app.module;

public interface ProvidesModule {
}
