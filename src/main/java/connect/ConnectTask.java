package connect;

import android.content.Context;

/** Task for the push socket's handler; kind 2 opens the socket with the given context. */
public final class ConnectTask implements Runnable {
    public final Context context;
    public final int kind;

    public ConnectTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                push.PushWebSocket.connect(context);
                return;
        }
    }
}
