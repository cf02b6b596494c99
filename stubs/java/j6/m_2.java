/* Stand-in for kotlinx.coroutines' ChannelResult.Closed under its shrunk name: a is the close cause (null when closed normally). */
package j6;

public final class m_2 extends n_2 {
    public final Throwable a;

    public m_2(Throwable cause) {
        this.a = cause;
    }
}
