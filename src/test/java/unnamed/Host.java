package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, in this JVM, and drives its canvas as
 * the host's keys do.
 */
final class Host
{
    /** The last URL that the MIDlet handed to the host, or null. */
    static volatile String requestedUrl;

    static void start() {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                // The headless host reports a URL request only as this message text, so the link
                // is cut from it.
                String prefix = "MIDlet requests that the device handle the following URL: ";
                if (text != null && text.startsWith(prefix)) {
                    requestedUrl = text.substring(prefix.length());
                }
            }
        });
        // The system class loader puts the game classes that the MIDlet runs in this JVM, so the
        // statics read here are live.
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "com.galdanex.zldcg.midlet.MainMidlet"});
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != null && canvas() != null);
    }

    /** Starts the MIDlet, answers the sound prompt with the right soft key and waits for the menu. */
    static MainMenuScreen startToMenu() {
        start();
        // GameRoot status 1 is the sound prompt; the right soft key below answers no.
        waitUntil(() -> waitFor(GameRoot.class).status == 1);
        press(-7);
        return waitFor(MainMenuScreen.class);
    }

    static GameCanvas canvas() {
        return (GameCanvas)Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Presses each key as the host does, waits for the game loop to take it and finish that frame, then for one more. */
    static void press(int... keys) {
        for (int key : keys) {
            canvas().keyPressed(key);
            // pendingKey -999 means the loop has taken the key; a pause also ends the wait, as the
            // loop stops taking keys.
            waitUntil(() -> (Integer)get(GameCanvas.class, "pendingKey") == -999 || GameCanvas.isPaused());
            int frame = (Integer)get(GameCanvas.class, "frameCount");
            // Then one finished frame; an exit request ends this wait too, as no more frames come.
            waitUntil(() -> (Integer)get(GameCanvas.class, "frameCount") > frame || GameCanvas.isPaused()
                    || (Boolean)get(GameCanvas.class, "exitRequested"));
            // Leaves time for one more frame to apply what the key did.
            sleep(150);
        }
    }

    /** The screen that the game loop is running, RestoreScene included. */
    static GameScreen scene() {
        return (GameScreen)get(GameCanvas.class, "scene");
    }

    /** Waits for the live screen to be a loaded screen of the given class, at most 20 seconds. */
    static <T extends GameScreen> T waitFor(Class<T> type) {
        // A screen counts as loaded once initialized turns false.
        waitUntil(() -> type.isInstance(GameCanvas.getReturnScene()) && !GameCanvas.getReturnScene().initialized);
        return type.cast(GameCanvas.getReturnScene());
    }

    interface Condition
    {
        boolean holds();
    }

    static void waitUntil(Condition condition) {
        // 400 tries of 50 ms give the 20 seconds that waitFor allows.
        for (int i = 0; i < 400; ++i) {
            if (condition.holds()) {
                return;
            }
            sleep(50);
        }
        throw new AssertionError("timed out on " + GameCanvas.getReturnScene());
    }

    /**
     * Runs a screen switch between two frames of the game loop, as a screen of the program does:
     * the loop is held while the switch is made.
     */
    static <T extends GameScreen> T open(T screen) {
        // ignoreHide holds the loop; the 300 ms lets the frame in progress finish before the
        // switch.
        GameCanvas.setIgnoreHide(true);
        sleep(300);
        // The old screen is flagged as leaving before the new one takes over.
        GameCanvas.getReturnScene().leaving = true;
        GameCanvas.setScene(screen);
        GameCanvas.setIgnoreHide(false);
        return screen;
    }

    /**
     * Waits for the quiz to show its next question, then moves the mark to the right option, or to
     * a wrong one, and presses OK. Returns the line of the bank that was asked.
     */
    private static QuestionData answered;

    static String answer(QuizScreen quiz, boolean right) {
        // Waits for a question other than the last one answered, compared by identity, so one
        // question is never answered twice.
        waitUntil(() -> quiz.status == 1 && get(quiz, "question") != answered);
        QuestionData question = answered = (QuestionData)get(quiz, "question");
        // A wrong pick is the option after the right one, wrapping: with 4 options and answer 3 it
        // picks 0.
        int pick = right ? question.answerIndex : (question.answerIndex + 1) % question.options.length;
        // The mark starts on option 0 and each down moves it one.
        for (int i = 0; i < pick; ++i) {
            press(-2);
        }
        assertEquals(pick, get(quiz, "selectedAnswer"));
        press(-5);
        // The asked line is found by matching this text against field 3 of the lines marked 1.
        String text = String.join("", question.questionLines);
        for (Object line : DataTables.getQuestions()) {
            String[] fields = ((String)line).split("#");
            if (fields[0].equals("1") && fields[3].equals(text)) {
                return (String)line;
            }
        }
        throw new AssertionError("not marked in the bank: " + text);
    }

    /** Reads a field that the game keeps private; target is an object or, for a static, its class. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object target, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            Field f = (target instanceof Class ? (Class<?>)target : target.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
