/* Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver under its shrunk name: A is attachCompleter. */
package m1;

public interface j_2 {
    Object A(i_2 completer) throws Exception;
}
