/* Stand-in for kotlinx.coroutines' SharingStarted under its shrunk name: j0_2.a (Eagerly), j0_2.b (Lazily), or WhileSubscribed with its stop timeout and replay expiration. */
package k6;

public final class m0_2 {
    public final long stopTimeoutMillis;
    public final long replayExpirationMillis;

    public m0_2(long stopTimeoutMillis, long replayExpirationMillis) {
        this.stopTimeoutMillis = stopTimeoutMillis;
        this.replayExpirationMillis = replayExpirationMillis;
    }
}
