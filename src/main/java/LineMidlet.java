/*
 * MIDlet entry point that opens on the SunnetFlash screen and keeps one high score per level in
 * the "line9" record store, in records 1 to 3, as decimal text. openScore must run before setScore
 * or any score getter, because all of them use rs, and closeScore closes the store again.
 * commandAction handles the Back and alert-dismiss commands plus the save and cancel commands of
 * the form built by upScore, and each of these paths ends by showing the menu canvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class LineMidlet extends MIDlet implements CommandListener, GoldItem {

    public static SunnetFlash sunnetFlash = null;
    public Display display;
    public RecordStore rs;
    Command closedCmd = new Command("Back", Command.BACK, 1);
    SunnetCanvas sunnetCanvas;
    int vl = 0;

    public void startApp() {
        display = Display.getDisplay(this);
        sunnetFlash = new SunnetFlash(this);
        display.setCurrent(sunnetFlash);
    }

    public void openScore() {
        try {
            rs = RecordStore.openRecordStore("line9", true);
            // Records are added only when the store is empty, and a new store gives them IDs 1, 2
            // and 3, which the level numbers rely on. Any RecordStoreException is swallowed, so rs
            // can stay null.
            if (rs.getNumRecords() == 0) {
                byte[] record = new byte[5];
                rs.addRecord(record, 0, 5);
                rs.addRecord(record, 0, 5);
                rs.addRecord(record, 0, 5);
                // Overwrites each five-byte placeholder with the text "0", so later reads return a
                // number rather than five zero bytes.
                setScore(0, 1);
                setScore(0, 2);
                setScore(0, 3);
            }
        } catch (RecordStoreException ex) {
        }
    }

    public void closeScore() {
        try {
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * level is used directly as the record ID (1 easy, 2 normal, 3 hard, matching the getters).
     * The score is stored as its digits, so 1234 becomes the four bytes "1234". Any failure,
     * including a null rs, is ignored.
     */
    public void setScore(int score, int level) {
        String st = Integer.toString(score);
        byte[] rec = st.getBytes();
        try {
            rs.setRecord(level, rec, 0, rec.length);
        } catch (Exception e) {
        }
    }

    /**
     * The preallocated array is replaced by getRecord's result. Any failure returns "0".
     */
    public String getEasyScore() {
        try {
            byte[] data = new byte[5];
            data = rs.getRecord(1);
            return new String(data);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Same as getEasyScore, but reads record 3.
     */
    public String getHardScore() {
        try {
            byte[] data = new byte[5];
            data = rs.getRecord(3);
            return new String(data);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Same as getEasyScore, but reads record 2.
     */
    public String getNormalScore() {
        try {
            byte[] data = new byte[5];
            data = rs.getRecord(2);
            return new String(data);
        } catch (Exception e) {
            return "0";
        }
    }

    public void pauseApp() {
    }

    /**
     * Shows the Save canvas first, then releases the flash screen and asks for garbage collection
     * before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
        Save save = new Save(this);
        display.setCurrent(save);
        if (sunnetFlash != null) {
            sunnetFlash.destroy();
        }
        sunnetFlash = null;
        Runtime.getRuntime().gc();
        notifyDestroyed();
    }

    public SunnetFlash getSunnetFlash() {
        return sunnetFlash;
    }

    public void disPlayMenu() {
        sunnetFlash.getPlayMenu();
    }

    public SunnetCanvas getMenu() {
        return sunnetFlash.getMenu();
    }

    /**
     * index is not used. The fixed message is sent on its own thread so the caller's UI thread
     * does not wait for the send.
     */
    public void buyItem(int index) {
        SendMessageItem sendSMS = new SendMessageItem("QQLINE", "6711", this);
        new Thread(sendSMS).start();
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        try {
            // Back or alert dismissal refreshes the menu's scores before showing the menu.
            if (command == closedCmd || command == Alert.DISMISS_COMMAND) {
                getMenu().setMidlet(this);
                getMenu().updateScore();
                getDisplay().setCurrent(getMenu());
            }
            //SMS
            if (command == submit) {
                yourname = textfield.getString();
                if (yourname.length() > 0) {
                    yourname = yourname.replace('+', '_');
                    yourname = yourname.replace(' ', '_');
                }
                SendMessageItem sendSMS = new SendMessageItem("HCJ " + yourname + "+9+" + Score + "+",
                        "6511", null);
                new Thread(sendSMS).start();
                display.setCurrent(getMenu());
            } else {
                display.setCurrent(getMenu());
            }
        } catch (Exception ex) {
        }
    }
    private String yourname;
    public int Score;
    private Command submit, cancel;
    private TextField textfield;
    private Form ssForm;

    /**
     * Keeps name and score in fields for commandAction, then shows a form prefilled with the name
     * whose commands are routed back to this object.
     */
    public void upScore(String name, int score) {
        yourname = name;
        Score = score;
        ssForm = new Form("So sánh kỷ lục");
        submit = new Command("Lưu", Command.OK, 0);
        cancel = new Command("Hủy", Command.CANCEL, 0);
        textfield = new TextField("Tên:", "", 30, 0);
        ssForm.append(new String("Bạn có muốn so sánh kỷ lục với người khác?"));
        textfield.setString(yourname);
        ssForm.append(textfield);
        ssForm.append(new String("SMS: 5000VND"));
        ssForm.addCommand(submit);
        ssForm.addCommand(cancel);
        ssForm.setCommandListener(this);
        display.setCurrent(ssForm);
    }

    /**
     * Each call adds 150 to vl and publishes the total as text on sunnetCanvas, which must already
     * be set. For example, two calls give "300".
     */
    public void setGold() {
        vl += 150;
        sunnetCanvas.vl = vl + "";
    }
}
