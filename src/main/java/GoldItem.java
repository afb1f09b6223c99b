/**
 * Told when a purchase SMS has been sent.
 */
public interface GoldItem {

    public void setGold();
}
