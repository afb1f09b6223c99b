/**
 * Sends one SMS on its own thread. Only a sent message tells the GoldItem, if one was given.
 */
public class SendMessageItem implements Runnable {

    private String content;
    private String number;
    private GoldItem goldItem;

    public SendMessageItem(String content, String number, GoldItem goldItem) {
        this.content = content;
        this.number = number;
        this.goldItem = goldItem;
    }

    public void run() {
        if (new SendMessage().sendSms(number, content) && goldItem != null) {
            goldItem.setGold();
        }
    }
}
