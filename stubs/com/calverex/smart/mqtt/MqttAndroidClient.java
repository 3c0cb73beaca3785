// Stand-in for the SDK's Android MQTT client: hands on to Eclipse Paho's asynchronous client
// (messages kept in memory), with the SDK's listener and token types.
package com.calverex.smart.mqtt;

import android.content.Context;

import com.calverex.smart.mqttclient.mqttv3.DisconnectedBufferOptions;
import com.calverex.smart.mqttclient.mqttv3.IMqttActionListener;
import com.calverex.smart.mqttclient.mqttv3.IMqttDeliveryToken;
import com.calverex.smart.mqttclient.mqttv3.IMqttToken;
import com.calverex.smart.mqttclient.mqttv3.MqttCallback;
import com.calverex.smart.mqttclient.mqttv3.MqttConnectOptions;
import com.calverex.smart.mqttclient.mqttv3.MqttException;
import com.calverex.smart.mqttclient.mqttv3.MqttMessage;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {

    private final MqttAsyncClient client;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCallback(MqttCallback callback) {
        // Paho's asynchronous client calls this callback and the action listeners on its own
        // threads, whereas Paho's Android client delivers them on the main thread.
        client.setCallback(callback == null ? null : new org.eclipse.paho.client.mqttv3.MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                // The copy keeps only the payload, QoS and retained flag; the message id and
                // duplicate flag, which Paho's Android client passes on, stay at their defaults.
                MqttMessage copy = new MqttMessage(message.getPayload());
                copy.setQos(message.getQos());
                copy.setRetained(message.isRetained());
                callback.messageArrived(topic, copy);
            }

            @Override
            public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
                callback.deliveryComplete(new Token(token));
            }
        });
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        try {
            return new Token(client.connect(options, userContext, listener(callback)));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public void setBufferOpts(DisconnectedBufferOptions bufferOpts) {
        client.setBufferOpts(bufferOpts);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) throws MqttException {
        try {
            return new Token(client.subscribe(topic, qos, userContext, listener(callback)));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener callback) throws MqttException {
        try {
            return new Token(client.unsubscribe(topic, userContext, listener(callback)));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) throws MqttException {
        try {
            return new Token(client.publish(topic, message, userContext, listener(callback)));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public void reconnect() throws MqttException {
        try {
            client.reconnect();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public IMqttToken disconnect() throws MqttException {
        return disconnect(null, null);
    }

    public IMqttToken disconnect(Object userContext, IMqttActionListener callback) throws MqttException {
        try {
            return new Token(client.disconnect(userContext, listener(callback)));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    /** The SDK's client unbinds its service and receiver here; this one has neither. */
    public void unregisterResources() {
    }

    private static org.eclipse.paho.client.mqttv3.IMqttActionListener listener(IMqttActionListener callback) {
        if (callback == null) {
            return null;
        }
        return new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
            @Override
            public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
                callback.onSuccess(new Token(asyncActionToken));
            }

            @Override
            public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
                callback.onFailure(new Token(asyncActionToken), exception);
            }
        };
    }

    /** Paho's token seen through the SDK's token types. */
    private static final class Token implements IMqttDeliveryToken {
        private final org.eclipse.paho.client.mqttv3.IMqttToken token;

        Token(org.eclipse.paho.client.mqttv3.IMqttToken token) {
            this.token = token;
        }

        @Override
        public boolean isComplete() {
            return token.isComplete();
        }

        @Override
        public Throwable getException() {
            return token.getException();
        }

        @Override
        public Object getUserContext() {
            return token.getUserContext();
        }
    }
}
