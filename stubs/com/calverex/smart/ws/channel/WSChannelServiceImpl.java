// Stand-in for the websocket channel bundle: the app's one channel to the cloud's AI services. The
// in-process cloud is always reachable, so connect succeeds at once (status 2) and a connected channel
// takes each message (kept in sent); the cloud's answers come in through deliver, which hands them to
// the channel's listeners. No speech recognizer runs here: a recognition started on the channel hears
// no text and ends with a failure when it is stopped.
package com.calverex.smart.ws.channel;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.ws.channel.api.IThingASRManager;
import com.calverex.smart.ws.channel.api.IWSChannel;
import com.calverex.smart.ws.channel.api.WSChannelService;
import com.calverex.smart.ws.channel.api.bean.WSChannelData;
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;
import com.calverex.smart.ws.channel.api.listener.IThingASRListener;
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WSChannelServiceImpl extends WSChannelService {
    public static final int STATUS_CONNECTED = 2;

    private static final Channel CHANNEL = new Channel();

    @Override
    public IWSChannel getWSChannel() {
        return CHANNEL;
    }

    @Override
    public IThingASRManager newAsrManager() {
        return new Asr();
    }

    /** The channel: its listeners, the messages it took, and the cloud's answers. */
    public static final class Channel implements IWSChannel {
        private final List<IWSChannelListener> listeners = new CopyOnWriteArrayList<>();
        public final List<WSChannelData> sent = new CopyOnWriteArrayList<>();
        private volatile int status;

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void connect() {
            if (status == STATUS_CONNECTED) return;
            status = STATUS_CONNECTED;
            for (IWSChannelListener l : listeners) l.statusChanged(status, null, null);
        }

        @Override
        public boolean send(WSChannelData data) {
            if (status != STATUS_CONNECTED || data == null) return false;
            sent.add(data);
            return true;
        }

        @Override
        public void add(IWSChannelListener listener) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        @Override
        public void remove(IWSChannelListener listener) {
            listeners.remove(listener);
        }

        /** The cloud sends a message on the channel; a connected channel hands it to its listeners. */
        public void deliver(WSChannelMessage message) {
            if (status != STATUS_CONNECTED) return;
            for (IWSChannelListener l : listeners) l.didReceiveMessage(message);
        }
    }

    public static Channel channel() {
        return CHANNEL;
    }

    /** A speech recognition on the channel: set up, created on a connected channel, started, stopped. */
    static final class Asr implements IThingASRManager {
        private final List<IThingASRListener> listeners = new CopyOnWriteArrayList<>();
        private IWSChannel channel;
        private volatile boolean created;
        private volatile boolean active;

        @Override
        public void init(IWSChannel channel, long homeId, int sampleRate, int channels, int codec) {
            this.channel = channel;
        }

        @Override
        public boolean create() {
            created = channel != null && channel.getStatus() == STATUS_CONNECTED;
            return created;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public boolean startDetect(Map<String, String> options) {
            if (!created || channel.getStatus() != STATUS_CONNECTED) return false;
            active = true;
            return true;
        }

        @Override
        public void stopDetect() {
            if (!active) return;
            active = false;
            for (IThingASRListener l : listeners) l.asrDidFailure("ASR_NO_SPEECH", "no speech was recognized");
        }

        @Override
        public void addListener(IThingASRListener listener) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        @Override
        public void removeListener(IThingASRListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void dispose() {
            active = false;
            created = false;
            listeners.clear();
        }
    }
}
