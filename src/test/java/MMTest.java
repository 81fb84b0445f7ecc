/*
 * Tests drive the MM game by swapping System.in and System.out: play installs a LineInput holding
 * scripted lines and captures everything printed, and the game runs until it asks for a line past
 * the script, when OutOfInput unwinds it and the original streams are restored. Assertions then
 * count or match expected prompts and hints in the captured text. The "no" answer is checked in a
 * child JVM that runs this class's own main, so the test can see its exit value and its last
 * output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

public class MMTest {
    /**
     * LETTERS and NUMBERS are handed to MM as the prompt text; INVALID, one of them and " with no
     * spaces. :)" together make the rejection message that the tests count.
     */
    static final String LETTERS = "letters either R,B,G,Y,P or T all caps";
    static final String NUMBERS = "numbers either 1,2,3,4,5 or 6";
    static final String INVALID = "Invalid guess. Please guess four ";

    /** Thrown when the game asks for a line that the test did not give; it ends the game. */
    static class OutOfInput extends RuntimeException {
    }

    /** Hands over the given lines, and throws OutOfInput when the game reads past them. */
    static class LineInput extends ByteArrayInputStream {
        LineInput(String... lines) {
            // Every line, the last included, gets a newline, so "" stands for just pressing enter.
            super((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) {
            // A buffering reader may take every byte in one read, so this throws only on the next
            // read, when the game wants a line the script lacks, instead of returning -1.
            if (available() == 0) {
                throw new OutOfInput();
            }
            return super.read(b, off, len);
        }
    }

    /** Runs the game on the given lines until they run out, and returns what it printed. */
    static String play(Runnable game, String... lines) {
        // Saved so that finally restores them even when the game throws something other than
        // OutOfInput.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new LineInput(lines));
        System.setOut(new PrintStream(printed, true));
        try {
            game.run();
        } catch (OutOfInput e) {
            // the game asked for one more line: the test's input is over
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    static int count(String text, String part) {
        // Pattern.quote makes "?", "." and ")" literal, and limit -1 keeps trailing empty pieces:
        // count("abab", "ab") splits into three empty strings, giving 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    static String hint(int exact, int misplaced, String kind) {
        // hint(2, 1, "letters") gives "There are 2 letters in the right place,\nand 1 other
        // letters which are right, but in the wrong place."
        return "There are " + exact + " " + kind + " in the right place,\nand " + misplaced + " other " + kind + " which are right, but in the wrong place.";
    }

    @Test
    void startAsksForModeUntilItIsUnderstood() {
        // "Letters" and "3" are both refused, hence two retries, and the output ends at the first
        // guess prompt because the script ends there.
        String letters = play(() -> MM.main(null), "", "Letters", "3", "letters");
        assertTrue(letters.startsWith("Welcome to MasterMind by Sam Ridley!"));
        assertTrue(letters.contains("Press enter to begin!"));
        assertEquals(2, count(letters, "Sorry, I didn't quite get that. Would you like to play with letters (1) or numbers (2)?"));
        assertTrue(letters.endsWith("The code will be made up 4 letters of either R,G,B,Y,P,T \nThe computer has thought of his sequence.\nTake a guess! "));

        String numbers = play(() -> MM.main(null), "", "2", "5555");
        assertTrue(numbers.contains("The code will be made up of 4 numbers of either 1,2,3,4,5,6 \nThe computer has thought of his sequence.\nTake a guess! "));
        assertTrue(numbers.contains("You guessed: 5555"));
    }

    @Test
    void lettersGameCountsOnlyValidGuesses() {
        // Against R,B,G,Y, the lowercase, short, long and unknown-letter guesses are refused
        // without using an attempt, so RBYT (R and B placed, Y misplaced) and RBGY are attempts 1
        // and 2.
        String out = play(() -> MM.checkLetters(new int[] {1, 2, 3, 4}, LETTERS, 0), "rbgy", "RBG", "RBGYR", "RBGX", "RBYT", "RBGY");
        assertEquals(4, count(out, INVALID + LETTERS + " with no spaces. :)"));
        assertTrue(out.contains("You guessed: RBYT\n" + hint(2, 1, "letters")));
        assertTrue(out.contains("You guessed: RBGY\n" + hint(4, 0, "letters")));
        assertTrue(out.endsWith("Well done you cracked the code in 2 attempts!\nDo you want to play again? "));
    }

    @Test
    void numbersGameCountsOnlyValidGuesses() {
        // "0612" and "5617" hold digits outside 1 to 6; in 6512, 1 and 2 are placed and 5 and 6
        // are swapped.
        String out = play(() -> MM.checkNumbers(NUMBERS, new int[] {5, 6, 1, 2}, 0), "123", "56120", "5617", "0612", "6512", "5612");
        assertEquals(4, count(out, INVALID + NUMBERS + " with no spaces. :)"));
        assertTrue(out.contains("You guessed: 6512\n" + hint(2, 2, "numbers")));
        assertTrue(out.contains("You guessed: 5612\n" + hint(4, 0, "numbers")));
        assertTrue(out.endsWith("Well done you cracked the code in 2 attempts!\nDo you want to play again? "));
    }

    @Test
    void repeatedSymbolsAreCountedOnceEach() {
        assertTrue(play(() -> MM.checkLetters(new int[] {1, 2, 3, 4}, LETTERS, 0), "YGBR").contains(hint(0, 4, "letters")));
        // Code R,R,B,G against RBBY: positions 0 and 2 match, and the second B finds no unmatched
        // B left, so it is not misplaced.
        assertTrue(play(() -> MM.checkLetters(new int[] {1, 1, 2, 3}, LETTERS, 0), "RBBY").contains(hint(2, 0, "letters")));
        assertTrue(play(() -> MM.checkNumbers(NUMBERS, new int[] {1, 2, 3, 4}, 0), "4321").contains(hint(0, 4, "numbers")));
        assertTrue(play(() -> MM.checkNumbers(NUMBERS, new int[] {1, 1, 2, 3}, 0), "1224").contains(hint(2, 0, "numbers")));
    }

    @Test
    void playAgainAsksUntilYesStartsANewGame() {
        String again = "Sorry I didn't quite get that. Do you want to play again? ";
        // After the win, "maybe" is refused once and "yes" shows the welcome banner again.
        String letters = play(() -> MM.checkLetters(new int[] {1, 2, 3, 4}, LETTERS, 0), "RBGY", "maybe", "yes");
        assertTrue(letters.contains(again + "Welcome to MasterMind by Sam Ridley!"));
        String numbers = play(() -> MM.checkNumbers(NUMBERS, new int[] {1, 2, 3, 4}, 0), "1234", "maybe", "yes");
        assertTrue(numbers.contains(again + "Welcome to MasterMind by Sam Ridley!"));
    }

    @Test
    void noEndsTheProgram() throws Exception {
        // The same java launcher and class path let the child find MMTest and MM.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        for (String mode : new String[] {"letters", "numbers"}) {
            String win = mode.equals("letters") ? "RBGY" : "1234";
            Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "MMTest", mode, win, "no")
                    .redirectErrorStream(true).start();
            String out = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // Output is read to its end before waitFor, and it becomes the failure message, with
            // stderr merged in.
            assertEquals(0, child.waitFor(), out);
            assertTrue(out.endsWith("Do you want to play again? I hope you enjoyed MasterMind by Sam Ridley!\n"), out);
        }
    }

    /** The child JVM of noEndsTheProgram: plays one game with the code 1,2,3,4 on the given lines. */
    public static void main(String[] args) {
        // args[0] picks the mode and the rest become input lines; an OutOfInput here is uncaught,
        // so the child exits non-zero.
        System.setIn(new LineInput(Arrays.copyOfRange(args, 1, args.length)));
        if (args[0].equals("letters")) {
            MM.checkLetters(new int[] {1, 2, 3, 4}, LETTERS, 0);
        } else {
            MM.checkNumbers(NUMBERS, new int[] {1, 2, 3, 4}, 0);
        }
    }
}
