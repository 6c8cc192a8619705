package unnamed;

import org.json.JSONException;

public class JsonTokener {
    /**
     * Index of the next unread character, from 0 to text.length(); text.length() means the input
     * is exhausted.
     */
    private int position;
    private final String text;

    public JsonTokener(String str) {
        // Drops a leading marker character when present
        this.text = (str == null || !str.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) ? str : str.substring(1);
    }

    /**
     * Called after '[' has been consumed. An empty slot between separators is stored as null, and
     * z records that a separator was seen, so a separator just before ']' also adds a null: "[1,]"
     * gives 1 then null, "[,]" gives null, null, and "[]" gives an empty array.
     */
    private JsonArray readArray() throws JSONException {
        JsonArray jsonArray = new JsonArray();
        boolean z = false;
        while (true) {
            int nextClean = nextClean();
            if (nextClean == -1) {
                throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
            }
            // 44 is ',', 59 is ';' and 93 is ']'.
            if (nextClean != 44 && nextClean != 59) {
                if (nextClean == 93) {
                    if (z) {
                        jsonArray.put(null);
                    }
                    return jsonArray;
                }
                // Steps back so that nextValue rereads the element's first character.
                this.position--;
                jsonArray.put(nextValue());
                nextClean = nextClean();
                if (nextClean != 44 && nextClean != 59) {
                    if (nextClean != 93) {
                        throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
                    }
                    return jsonArray;
                }
            } else {
                jsonArray.put(null);
            }
            z = true;
        }
    }

    /**
     * Called after '{' has been consumed. Keys are read with nextValue, so quoted and bare keys
     * both work, but a key must come back as a String; any other result raises an error naming its
     * value and class.
     */
    private JsonObject readObject() throws JSONException {
        JsonObject jsonObject = new JsonObject();
        int nextClean = nextClean();
        if (nextClean == 125) {
            return jsonObject;
        }
        // At end of input the cursor is not moved back, so the nextValue call that follows reports
        // the end.
        if (nextClean != -1) {
            this.position--;
        }
        while (true) {
            Object nextValue = nextValue();
            if (nextValue instanceof String) {
                char nextClean2 = (char) nextClean();
                if (nextClean2 == ':' || nextClean2 == '=') {
                    // Accepts "=>" as a key separator
                    int i = this.position;
                    if (i < this.text.length() && this.text.charAt(i) == '>') {
                        this.position++;
                    }
                    jsonObject.put((String) nextValue, nextValue());
                    char nextClean3 = (char) nextClean();
                    // ';' is accepted like ','; after either, the loop goes back to read another
                    // key.
                    if (nextClean3 == ',' || nextClean3 == ';') {
                        continue;
                    }
                    if (nextClean3 != '}') {
                        throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
                    }
                    return jsonObject;
                }
                throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]) + nextValue);
            } else if (nextValue == null) {
                throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
            } else {
                throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]) + nextValue + StringDecoder.decode(new byte[0], new byte[0]) + nextValue.getClass().getName());
            }
        }
    }

    /**
     * Called with the cursor just past a backslash; consumes the escape letter and returns the
     * character it stands for. After 'u' the next four characters are read as hex, for example
     * "0041" gives 65, which is 'A'. Any other letter, such as a quote or a backslash, is returned
     * as itself.
     */
    private char unescape() throws JSONException {
        String substring;
        char charAt = this.text.charAt(this.position);
        this.position++;
        if (charAt != 'b') {
            if (charAt != 'f') {
                if (charAt != 'n') {
                    if (charAt != 'r') {
                        if (charAt != 't') {
                            if (charAt != 'u') {
                                return charAt;
                            }
                            // Fewer than four characters left is an error rather than a partial
                            // read.
                            if (this.position + 4 <= this.text.length()) {
                                String str = this.text;
                                int i = this.position;
                                substring = str.substring(i, i + 4);
                                this.position += 4;
                                try {
                                    return (char) Integer.parseInt(substring, 16);
                                } catch (NumberFormatException unused) {
                                    throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]) + substring);
                                }
                            }
                            throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
                        }
                        return '\t';
                    }
                    return '\r';
                }
                return '\n';
            }
            return '\f';
        }
        return '\b';
    }

    /**
     * Returns the text from the cursor up to, but not including, the first line break or character
     * in str, and leaves the cursor on that stop character; at the end of the text it returns the
     * rest.
     */
    private String nextUntil(String str) {
        int i = this.position;
        while (true) {
            if (this.position >= this.text.length()) {
                break;
            }
            char charAt = this.text.charAt(this.position);
            if (charAt == '\r' || charAt == '\n' || str.indexOf(charAt) != -1) {
                break;
            }
            this.position++;
        }
        String str2 = this.text;
        return str2.substring(i, this.position);
    }

    /**
     * Consumes everything up to and including the first '\r' or '\n', or up to the end of the
     * text.
     */
    private void skipToEol() {
        while (true) {
            int i = this.position;
            if (i < this.text.length()) {
                char charAt = this.text.charAt(this.position);
                this.position++;
                if (charAt == '\r' || charAt == '\n') {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * The cursor is on the literal's first character. The token runs until the first line break or
     * character from the decoded delimiter set. It is checked against three decoded words,
     * ignoring case; then as an integer if it has no '.'; then as a Double; and if all fail it is
     * returned as a String.
     */
    private Object readLiteral() throws JSONException {
        String nextUntil = nextUntil(StringDecoder.decode(new byte[0], new byte[0]));
        if (nextUntil.length() != 0) {
            if (StringDecoder.decode(new byte[0], new byte[0]).equalsIgnoreCase(nextUntil)) {
                return JsonObject.NULL;
            }
            if (StringDecoder.decode(new byte[0], new byte[0]).equalsIgnoreCase(nextUntil)) {
                return Boolean.TRUE;
            }
            if (StringDecoder.decode(new byte[0], new byte[0]).equalsIgnoreCase(nextUntil)) {
                return Boolean.FALSE;
            }
            // 46 is '.'.
            if (nextUntil.indexOf(46) == -1) {
                // Integer literal: hexadecimal, octal or decimal
                int i = 10;
                String str = nextUntil;
                // The first two prefixes select radix 16 and drop two characters; the third
                // selects radix 8 and drops one, but only when more follows, so a lone prefix
                // character is parsed as decimal.
                if (nextUntil.startsWith(StringDecoder.decode(new byte[0], new byte[0])) || nextUntil.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                    i = 16;
                    str = nextUntil.substring(2);
                } else if (nextUntil.startsWith(StringDecoder.decode(new byte[0], new byte[0])) && nextUntil.length() > 1) {
                    str = nextUntil.substring(1);
                    i = 8;
                }

                try {
                    long parseLong = Long.parseLong(str, i);
                    // A value within the 32-bit range becomes an Integer; for example, 5000000000
                    // is above 2147483647 and stays a Long.
                    if (parseLong <= 2147483647L && parseLong >= -2147483648L) {
                        return Integer.valueOf((int) parseLong);
                    }
                    return Long.valueOf(parseLong);
                } catch (NumberFormatException unused) {
                }
            }
            // Reached for tokens with '.' or failed integer parses, such as a number too large for
            // long; Double.valueOf also accepts exponents such as 1e3.
            try {
                return Double.valueOf(nextUntil);
            } catch (NumberFormatException unused2) {
                return new String(nextUntil);
            }
        } else {
            // An empty token means a delimiter or a line break sits at the cursor.
            throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
        }
    }

    // Returns the next character that is neither whitespace nor part of a comment, or -1 at the end
    private int nextClean() throws JSONException {
        while (true) {
            int i = this.position;
            if (i < this.text.length()) {
                String str = this.text;
                int i2 = this.position;
                this.position = i2 + 1;
                char charAt = str.charAt(i2);
                // 9, 10, 13 and ' ' are tab, line feed, carriage return and space.
                if (!(charAt == 9 || charAt == 10 || charAt == 13 || charAt == ' ')) {
                    if (charAt != '#') {
                        if (charAt != '/') {
                            return charAt;
                        }
                        // A '/' at the very end, or one not followed by '/' or '*', is returned as
                        // an ordinary character.
                        if (this.position == this.text.length()) {
                            return charAt;
                        }
                        char charAt2 = this.text.charAt(this.position);
                        if (charAt2 != '*') {
                            if (charAt2 != '/') {
                                return charAt;
                            }
                            this.position++;
                            skipToEol();
                        } else {
                            // Skips the '*', then searches for the decoded terminator and moves
                            // the cursor two characters past the start of the match; if none is
                            // found, the comment is unterminated and an error is raised.
                            this.position++;
                            int indexOf = this.text.indexOf(StringDecoder.decode(new byte[0], new byte[0]), this.position);
                            if (indexOf != -1) {
                                this.position = indexOf + 2;
                            } else {
                                throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
                            }
                        }
                    } else {
                        skipToEol();
                    }
                }
            } else {
                // -1 marks the end, which is why callers test for -1 before casting to char.
                return -1;
            }
        }
    }

    public String nextTo(char c) {
        // Stops before c or a line break without consuming it, then trims surrounding whitespace.
        return nextUntil(String.valueOf(c)).trim();
    }

    public JSONException syntaxError(String str) {
        // Returns the exception rather than throwing it; the message is followed by toString(),
        // which adds the cursor and the full text.
        return new JSONException(str + toString());
    }

    public String nextToAny(String str) {
        if (str == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[0], new byte[0]));
        }
        return nextUntil(str).trim();
    }

    public char expect(char c) throws JSONException {
        // Uses nextChar, so whitespace and comments are not skipped; at the end nextChar gives 0,
        // which matches only when c is 0.
        char nextChar = nextChar();
        if (nextChar == c) {
            return nextChar;
        }
        throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]) + c + StringDecoder.decode(new byte[0], new byte[0]) + nextChar);
    }

    public String next(int i) throws JSONException {
        // Returns exactly i characters, or throws without moving the cursor.
        if (this.position + i <= this.text.length()) {
            String str = this.text;
            int i2 = this.position;
            String substring = str.substring(i2, i2 + i);
            this.position += i;
            return substring;
        }
        throw syntaxError(i + StringDecoder.decode(new byte[0], new byte[0]));
    }

    public Object nextValue() throws JSONException {
        int nextClean = nextClean();
        if (nextClean == -1) {
            throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
        } else if (nextClean == 34 || nextClean == 39) {
            return nextString((char) nextClean);
        } else {
            if (nextClean != 91) {
                if (nextClean == 123) {
                    return readObject();
                }
                // Steps back so that readLiteral sees the token's first character.
                this.position--;
                return readLiteral();
            }
            return readArray();
        }
    }

    public char nextChar() {
        // At the end it returns 0 and leaves the cursor unchanged.
        if (this.position >= this.text.length()) {
            return 0;
        }
        String str = this.text;
        int i = this.position;
        this.position = i + 1;
        return str.charAt(i);
    }

    /**
     * The cursor starts just past the opening quote, and the same quote character closes the
     * string. Without escapes the content is one substring of text; at the first backslash, sb
     * collects each plain run plus each unescaped character, so a\"b yields a, ", b. Line breaks
     * inside the quotes are kept.
     */
    public String nextString(char quote) throws JSONException {
        int i = this.position;
        StringBuilder sb = null;
        while (true) {
            if (this.position >= this.text.length()) {
                break;
            } else {
                String str = this.text;
                int i2 = this.position;
                this.position = i2 + 1;
                char charAt = str.charAt(i2);
                if (charAt == quote) {
                    if (sb == null) {
                        String str2 = this.text;
                        return new String(str2.substring(i, this.position - 1));
                    }
                    sb.append(this.text, i, this.position - 1);
                    return sb.toString();
                } else if (charAt == '\\') {
                    // A backslash as the last character is an error, since unescape needs a
                    // character after it.
                    if (this.position != this.text.length()) {
                        if (sb == null) {
                            sb = new StringBuilder();
                        }
                        sb.append(this.text, i, this.position - 1);
                        sb.append(unescape());
                        i = this.position;
                    } else {
                        throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
                    }
                }
            }
        }
        // The loop ran out of text before the closing quote.
        throw syntaxError(StringDecoder.decode(new byte[0], new byte[0]));
    }

    public boolean more() {
        return this.position < this.text.length();
    }

    public void back() {
        // Moves back one character, clamped at 0, so calling it at the start leaves the cursor
        // there.
        int i = this.position - 1;
        this.position = i;
        if (i == -1) {
            this.position = 0;
        }
    }

    public void skipPast(String str) {
        int indexOf = this.text.indexOf(str, this.position);
        // For example, text "ab--cd" with str "--" from 0 finds index 2, and the cursor moves to
        // 4; if str is absent, the cursor moves to the end.
        this.position = indexOf == -1 ? this.text.length() : str.length() + indexOf;
    }

    public char nextCleanChar() throws JSONException {
        int nextClean = nextClean();
        // Maps the end marker -1 to 0.
        return nextClean == -1 ? (char) 0 : (char) nextClean;
    }

    public char skipTo(char c) {
        // If c is found the cursor moves onto it, not past it; otherwise the cursor stays where it
        // is and 0 is returned.
        int indexOf = this.text.indexOf(c, this.position);
        if (indexOf != -1) {
            this.position = indexOf;
            return c;
        }
        return (char) 0;
    }

    @Override
    public String toString() {
        // The cursor value is wrapped in decoded text, then the whole input is appended.
        String str = StringDecoder.decode(new byte[0], new byte[0]) + this.position + StringDecoder.decode(new byte[0], new byte[0]);
        return str + this.text;
    }

    public static int hexValue(char c) {
        // For example, '7' gives 7, 'F' and 'f' give 15, and any non-hex character gives -1.
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        }
        return -1;
    }
}
