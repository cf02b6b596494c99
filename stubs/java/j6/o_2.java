/* Stand-in for kotlinx.coroutines' ChannelResult (the boxed form) under its shrunk name: holder is Unit on success or an m_2/n_2. */
package j6;

public final class o_2 {
    public final Object holder;

    public o_2(Object holder) {
        this.holder = holder;
    }
}
