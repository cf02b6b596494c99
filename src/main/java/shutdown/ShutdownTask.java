package shutdown;

/** Task for the push socket's handler; kind 7 closes the socket. */
public final class ShutdownTask implements Runnable {
    public final int kind;

    public ShutdownTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                push.PushWebSocket.close();
                return;
        }
    }
}
