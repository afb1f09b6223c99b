package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only stand-in for MicroEmulator's "sms://" connection, which never delivers. It records
 * every message sent as "number payload" and delivers only while a test sets delivered.
 */
public class Connection implements MessageConnection, ClosedConnection {

    /**
     * Volatile because a test sets it while sends may run on another thread.
     */
    public static volatile boolean delivered;
    /**
     * Vector, the CLDC list with synchronized methods, shared across threads and tests.
     */
    public static final Vector sent = new Vector();

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        number = name.substring("sms://".length());
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            private String text;

            public String getPayloadText() {
                return text;
            }

            public void setPayloadText(String text) {
                this.text = text;
            }

            public String getAddress() {
                return "sms://" + number;
            }

            public void setAddress(String address) {
            }

            public Date getTimestamp() {
                return null;
            }
        };
    }

    public Message newMessage(String type, String address) {
        return newMessage(type);
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receive is not supported");
    }

    public void send(Message message) throws IOException {
        // Recorded first, so an undelivered message still appears in sent.
        sent.addElement(number + " " + ((TextMessage) message).getPayloadText());
        if (!delivered) {
            throw new IOException("not delivered");
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }
}
