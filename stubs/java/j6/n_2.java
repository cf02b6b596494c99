/* Stand-in for kotlinx.coroutines' ChannelResult.Failed under its shrunk name: a send that did not happen. */
package j6;

public class n_2 {
}
