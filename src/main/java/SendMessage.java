import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text SMS through the Wireless Messaging API.
 */
public class SendMessage {

    /**
     * Returns true when the message was sent, false when the connection could not be opened or the
     * send failed.
     */
    public boolean sendSms(String number, String content) {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(content);
            connection.send(message);
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
