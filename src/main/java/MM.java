/*
 * Runs a console code-breaking game. main reads a mode choice, draws a secret of four values from
 * 1 to 6, and passes the secret, the invalid-input wording and an attempt count to checkLetters or
 * checkNumbers. Each of those reads one guess through readLine, validates it, scores exact and
 * misplaced hits, and then calls itself for the next guess, carrying the count forward. After a
 * full match the player is asked about replaying: yes calls main afresh with a new secret and a
 * count of zero, while no or the end of standard input stops the process through System.exit.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MM {
    /**
     * Holds the most recent line read, shared by main and checkNumbers; each prompt overwrites it.
     */
    static String lastLine = "";

    /**
     * Once a mode is chosen this never returns normally, because the check methods keep calling
     * themselves until System.exit. args is never read, which lets the replay path call
     * main(null).
     */
    public static void main(String args[]) {
        // Counts only valid guesses; checkLetters and checkNumbers increment it and pass it on to
        // their next call.
        int attempts = 0;

        String mode = "";
        int modeChosen = 0;
        int code[] = new int[4];

        // Each entry is (int)(Math.random()*100), so it lies in 0 to 99; the loop further down
        // buckets it into a code value.
        int random[] = new int[4];
        random[0] = (int) (Math.random() * 100);
        random[1] = (int) (Math.random() * 100);
        random[2] = (int) (Math.random() * 100);
        random[3] = (int) (Math.random() * 100);

        //welcome prompt
        lastLine = readLine("Welcome to MasterMind by Sam Ridley!\nIn this game you attempt to crack a code with only the aid of minor hints and you own ingenuity!\nPress enter to begin! ");

        //asks user what mode they want to play in
        lastLine = readLine("Would you like to play with letters (1) or numbers (2)? ");
        // Re-prompts until the answer is exactly letters, 1, numbers or 2. Matching is
        // case-sensitive and spaces count, so " 1" or "Letters" is rejected.
        do {
            if (lastLine.equals("letters") || lastLine.equals("1")) {
                mode = "letters";
                modeChosen = 1;
                System.out.println("The code will be made up 4 letters of either R,G,B,Y,P,T ");
            } else if (lastLine.equals("numbers") || lastLine.equals("2")) {
                mode = "numbers";
                modeChosen = 1;
                System.out.println("The code will be made up of 4 numbers of either 1,2,3,4,5,6 ");
            } else {
                lastLine = readLine("Sorry, I didn't quite get that. Would you like to play with letters (1) or numbers (2)? ");
            }
        } while (modeChosen == 0);

        //random numbers converted to weighted proportion for 6 colors
        for (int k = 0; k <= 3; k++) {
            // The thresholds are 17, 34, 51, 68 and 85. For example, 40 is above 34 but not above
            // 51, so it becomes 3, and 99 becomes 6. Because random values never exceed 99, the
            // last branch catches everything the earlier ones miss, so every code entry is set.
            if (random[k] <= 17) {
                code[k] = 1;
            } else if (random[k] <= 34) {
                code[k] = 2;
            } else if (random[k] <= 51) {
                code[k] = 3;
            } else if (random[k] <= 68) {
                code[k] = 4;
            } else if (random[k] <= 85) {
                code[k] = 5;
            } else if (random[k] <= 100) {
                code[k] = 6;
            }
        }

        //describes the allowed symbols for the invalid guess message
        String plural = "";
        // plural only feeds the invalid-guess message; scoring never reads it.
        if (mode.equals("numbers")) {
            plural = "numbers either 1,2,3,4,5 or 6";
        } else if (mode.equals("letters")) {
            plural = "letters either R,B,G,Y,P or T all caps";
        }

        //basic greeting and invoc of the checking methods
        System.out.println("The computer has thought of his sequence.");
        if(mode=="letters"){
            checkLetters(code,plural,attempts);
        }
        else if(mode=="numbers"){
            checkNumbers(plural,code,attempts);
        }
    }

    /**
     * Handles one guess per call and then calls itself, so each guess adds a stack frame. attempts
     * is an int passed by value, so the incremented count reaches the next guess only through that
     * argument.
     */
    public static void checkLetters(int[] code,String plural,int attempts) {
        //decls for letters mode only
        int exact;
        int misplaced = 0;
        String r = "R";
        String b = "B";
        String g = "G";
        String y = "Y";
        String p = "P";
        String t = "T";
        String finished = "";
        int valid = 0;

        //take a guess
        String guess = readLine("Take a guess! ");
        exact = 0;
        // The length test comes first so that && stops before charAt(1) to charAt(3) can run past
        // a short string. Each position must be exactly one of the six uppercase letters, so a
        // lowercase r or a space makes the guess invalid, and attempts is then not increased.
        if ((guess.length() == 4) && (guess.charAt(0) == r.charAt(0) || guess.charAt(0) == b.charAt(0) || guess.charAt(0) == g.charAt(0) || guess.charAt(0) == y.charAt(0) || guess.charAt(0) == p.charAt(0) || guess.charAt(0) == t.charAt(0)) && (guess.charAt(1) == r.charAt(0) || guess.charAt(1) == b.charAt(0) || guess.charAt(1) == g.charAt(0) || guess.charAt(1) == y.charAt(0) || guess.charAt(1) == p.charAt(0) || guess.charAt(1) == t.charAt(0)) && (guess.charAt(2) == r.charAt(0) || guess.charAt(2) == b.charAt(0) || guess.charAt(2) == g.charAt(0) || guess.charAt(2) == y.charAt(0) || guess.charAt(2) == t.charAt(0) || guess.charAt(2) == p.charAt(0)) && (guess.charAt(3) == r.charAt(0) || guess.charAt(3) == b.charAt(0) || guess.charAt(3) == g.charAt(0) || guess.charAt(3) == y.charAt(0) || guess.charAt(3) == t.charAt(0) || guess.charAt(3) == p.charAt(0))) {
            valid = 1;
            attempts++;

            int occurs[] = new int[6];
            int codeFreq[] = new int[6];

            char letters[] = new char[6];
            letters[0] = 'R';
            letters[1] = 'B';
            letters[2] = 'G';
            letters[3] = 'Y';
            letters[4] = 'P';
            letters[5] = 'T';

            char ans[] = new char[4];
            int input[] = new int[4];

            //runs through input string to add 1 to the appropriate value in corresp position
            for (int i = 0; i < 4; i++) {
                ans[i] = guess.charAt(i);
            }
            // Maps each letter to its index in letters plus one: R is 1, B 2, G 3, Y 4, P 5, T 6,
            // the same scale as code. A guess of RRBG therefore becomes 1,1,2,3.
            for (int i = 0; i < 4; i++) {
                for (int i2 = 0; i2 < 6; i2++) {
                    if (ans[i] == letters[i2]) {
                        input[i] = i2 + 1;
                    }
                }
            }
            // Tallies how often each value appears in the guess (occurs) and in the secret
            // (codeFreq), using index value minus one.
            for (int i = 0; i < 4; i++) {
                if (input[i] == 1) {
                    occurs[0]++;
                } else if (input[i] == 2) {
                    occurs[1]++;
                } else if (input[i] == 3) {
                    occurs[2]++;
                } else if (input[i] == 4) {
                    occurs[3]++;
                } else if (input[i] == 5) {
                    occurs[4]++;
                } else if (input[i] == 6) {
                    occurs[5]++;
                }
                if (code[i] == 1) {
                    codeFreq[0]++;
                } else if (code[i] == 2) {
                    codeFreq[1]++;
                } else if (code[i] == 3) {
                    codeFreq[2]++;
                } else if (code[i] == 4) {
                    codeFreq[3]++;
                } else if (code[i] == 5) {
                    codeFreq[4]++;
                } else if (code[i] == 6) {
                    codeFreq[5]++;
                }
            }

            //determines "exact" var
            for (int i = 0; i <= 3; i++) {
                if (code[i] == input[i]) {
                    exact++;
                }
            }
            //determines misplaced posint var
            for (int i = 0; i < 6; i++) {
                if (occurs[i] <= codeFreq[i]) {
                    misplaced = misplaced + occurs[i];
                } else {
                    misplaced = misplaced + codeFreq[i];
                }
            }
            misplaced = misplaced - exact;
        }

        //error handling or give the correct result
        if (valid == 0) {
            System.out.println("Invalid guess. Please guess four " + plural + " with no spaces. :)");
        } else {
            System.out.println("You guessed: " + guess);
            System.out.println("There are " + exact + " letters in the right place,\nand " + misplaced + " other letters which are right, but in the wrong place.");
        }

        //win text and replay text
        if (exact == 4) {
            System.out.print("Well done you cracked the code in " + attempts + " attempts!\n");
            // valid is still 1 from the winning guess; an unrecognised answer sets it to 0 so the
            // question repeats. After a yes the loop is not resumed, because the new main keeps
            // playing until an exit.
            do {
                finished = readLine("Do you want to play again? ");
                if (finished.equals("yes") || finished.equals("y") || finished.equals("YES")) {
                    //enters main method
                    main(null);
                } else if (finished.equals("no") || finished.equals("n") || finished.equals("NO")) {
                    System.out.println("I hope you enjoyed MasterMind by Sam Ridley!");
                    //escapes the program
                    System.exit(0);
                } else {
                    valid = 0;
                    System.out.print("Sorry I didn't quite get that. ");
                }
            } while (valid == 0);
        }

        //enters the checkLetters method again and goes from top
        checkLetters(code,plural,attempts);
    }

    /**
     * Numbers-mode twin of checkLetters. Note that it takes plural before code, unlike checkLetters.
     */
    public static void checkNumbers(String plural,int[] code,int attempts){
        //decl vars all the way down
        int exact;
        int misplaced = 0;
        int valid = 0;
        String one = "1";
        String two = "2";
        String three = "3";
        String four = "4";
        String five = "5";
        String six = "6";

        // The guess is stored in the shared lastLine, replacing whatever prompt answer was there
        // before.
        lastLine = readLine("Take a guess! ");
        exact = 0;
        // The same ordering rule as in letters mode applies: length is checked before any charAt
        // beyond index 0, and each character must be a digit from 1 to 6.
        if (lastLine.length() == 4 && (lastLine.charAt(0) == one.charAt(0) || lastLine.charAt(0) == two.charAt(0) || lastLine.charAt(0) == three.charAt(0) || lastLine.charAt(0) == four.charAt(0) || lastLine.charAt(0) == five.charAt(0) || lastLine.charAt(0) == six.charAt(0)) &&
                (lastLine.charAt(1) == one.charAt(0) || lastLine.charAt(1) == two.charAt(0) || lastLine.charAt(1) == three.charAt(0) || lastLine.charAt(1) == four.charAt(0) || lastLine.charAt(1) == five.charAt(0) || lastLine.charAt(1) == six.charAt(0)) &&
                (lastLine.charAt(2) == one.charAt(0) || lastLine.charAt(2) == two.charAt(0) || lastLine.charAt(2) == three.charAt(0) || lastLine.charAt(2) == four.charAt(0) || lastLine.charAt(2) == five.charAt(0) || lastLine.charAt(2) == six.charAt(0)) &&
                (lastLine.charAt(3) == one.charAt(0) || lastLine.charAt(3) == two.charAt(0) || lastLine.charAt(3) == three.charAt(0) || lastLine.charAt(3) == four.charAt(0) || lastLine.charAt(3) == five.charAt(0) || lastLine.charAt(3) == six.charAt(0))) {
            valid = 1;
            attempts++;

            int occurs[] = new int[6];
            int codeFreq[] = new int[6];
            String[] inputSeq = new String[4];
            int inputSeqNum[] = new int[4];

            //same as letters version with conversion to num for each charAt(i) position in input
            for (int i = 0; i <= 3; i++) {
                inputSeq[i] = String.valueOf(lastLine.charAt(i));
                // parseInt cannot fail here, because the validation already limited each character
                // to 1 through 6.
                inputSeqNum[i] = Integer.parseInt(inputSeq[i]);
                if (inputSeqNum[i] == 1) {
                    occurs[0]++;
                } else if (inputSeqNum[i] == 2) {
                    occurs[1]++;
                } else if (inputSeqNum[i] == 3) {
                    occurs[2]++;
                } else if (inputSeqNum[i] == 4) {
                    occurs[3]++;
                } else if (inputSeqNum[i] == 5) {
                    occurs[4]++;
                } else if (inputSeqNum[i] == 6) {
                    occurs[5]++;
                }
                if (code[i] == 1) {
                    codeFreq[0]++;
                } else if (code[i] == 2) {
                    codeFreq[1]++;
                } else if (code[i] == 3) {
                    codeFreq[2]++;
                } else if (code[i] == 4) {
                    codeFreq[3]++;
                } else if (code[i] == 5) {
                    codeFreq[4]++;
                } else if (code[i] == 6) {
                    codeFreq[5]++;
                }
            }
            // The guess is echoed only inside the valid branch, and before scoring, so rejected
            // input is never echoed.
            System.out.println("You guessed: " + lastLine);
            for (int i = 0; i <= 3; i++) {
                if (code[i] == inputSeqNum[i]) {
                    exact++;
                }
            }
            // Scores the match count the same way as letters mode; for secret 4,4,5,6 and guess
            // 4454, exact is 3 and misplaced is 0.
            for (int i = 0; i < 6; i++) {
                if (occurs[i] <= codeFreq[i]) {
                        misplaced = misplaced + occurs[i];
                } else {
                    misplaced = misplaced + codeFreq[i];
                }
            }
            // Same count as in checkLetters: matches ignoring position, minus exact hits.
            misplaced = misplaced - exact;
        }
        //error handling and giving of results
        if (valid == 0) {
            System.out.println("Invalid guess. Please guess four " + plural + " with no spaces. :)");
        } else {
            System.out.println("There are " + exact + " numbers in the right place,\nand " + misplaced + " other numbers which are right, but in the wrong place.");
        }

        // Reached only with exact at 4, which requires a valid guess equal to the secret in every
        // position.
        if (exact == 4) {
            //replay text
            System.out.print("Well done you cracked the code in " + attempts + " attempts!\n");
            do {
                lastLine = readLine("Do you want to play again? ");
                if (lastLine.equals("yes") || lastLine.equals("y") || lastLine.equals("YES")) {
                    // The new main call starts from zero attempts and draws a fresh secret. The
                    // old count and secret stay only in the abandoned frames.
                    main(null);
                } else if (lastLine.equals("no") || lastLine.equals("n") || lastLine.equals("NO")) {
                    System.out.println("I hope you enjoyed MasterMind by Sam Ridley!");
                    System.exit(0);
                } else {
                    valid = 0;
                    System.out.print("Sorry I didn't quite get that. ");
                }
            } while (valid == 0);
        }
        //goes again from top program
        checkNumbers(plural,code,attempts);
    }

    //one reader for standard input, kept between prompts so the lines it reads ahead are not lost
    static InputStream in;
    static BufferedReader buffered;

    //prints the prompt and reads one line from standard input
    public static String readLine(String prompt) {
        String line = "";

        System.out.print(prompt);

        // in starts as null, so the first call creates the reader. If System.setIn later replaces
        // System.in, the reference no longer matches and a new reader is built over the new
        // stream.
        if (in != System.in) {
            in = System.in;
            buffered = new BufferedReader(new InputStreamReader(System.in));
        }

        // An IOException is swallowed and line stays "", which the callers treat as invalid or
        // unrecognised input and prompt again.
        try {
            line = buffered.readLine();
        } catch (IOException e) {
        }
        //at the end of standard input there is nothing more to answer, so the program ends
        if (line == null) {
            System.exit(0);
        }

        return line;
    }
}
