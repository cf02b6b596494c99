package a1;

/** Task for the push socket's handler; kind 8 reopens the socket. */
public final class b0_2 implements Runnable {
    public final int kind;

    public b0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                push.PushWebSocket.reconnect();
                return;
        }
    }
}
