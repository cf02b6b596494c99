/* Stand-in for androidx.core's Consumer of a processing result. */
package consumers;

public interface ResultConsumer {
    void accept(imaging.ProcessingResult result);
}
